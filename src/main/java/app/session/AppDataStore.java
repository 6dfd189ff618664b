/*
 * Stores the app's settings and cached objects in two places: key/value preferences, reached
 * through helperSharedPreferences or the default SharedPreferences, and small hidden files in the
 * directory from StorageUtil.getStorageDir or CacheCleaner.getCacheDir. Flags and numbers are
 * static setter/getter pairs on fixed keys. Objects are saved in one of two ways: as Gson JSON
 * encrypted with CipherUtil, or as Java-serialized bytes written as Base64 text. Instance methods
 * use the Context held by the singleton, while static methods use TVApplication.getInstance().
 * Channel lists are read whole, changed in memory and written back whole, so every list edit goes
 * through getChannelList and then saveChannelList.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.util.AppLog;
import app.util.CipherUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import setting.ServerConfig;
import setting.AppSettings;

import app.anim.FileUtils;
import app.anim.StorageUtil;
import app.anim.CacheCleaner;
import app.anim.StringUtils;

public class AppDataStore {
    /**
     * The one shared instance. Both getInstance overloads create it lazily under the class lock,
     * and it then lives for the rest of the process.
     */
    private static AppDataStore instance;
    private Context context;
    /**
     * The first call to either overload fixes the context. If this overload runs first, the
     * application object from TVApplication becomes the context for all instance methods.
     */
    public static AppDataStore getInstance() {
        synchronized (AppDataStore.class) {
            if (AppDataStore.instance == null) {
                AppDataStore.instance = new AppDataStore();
                AppDataStore.instance.context = TVApplication.getInstance();
            }
        }
        return AppDataStore.instance;
    }
    /**
     * The context argument is used only when this call creates the instance. Any later call
     * ignores it and returns the instance that already exists with its original context.
     */
    public static AppDataStore getInstance(Context context) {
        synchronized (AppDataStore.class) {
            if (AppDataStore.instance == null) {
                AppDataStore.instance = new AppDataStore();
                AppDataStore.instance.context = context;
            }
        }
        return AppDataStore.instance;
    }
    //设置频道图标开/关
    public static void setChannelLogoClose(boolean b){
        helperSharedPreferences.putBoolean("channel_logo_close",b, TVApplication.getInstance());
    }
    //频道logo图标是否显示
    public static boolean isChannelLogoClose(){
        return helperSharedPreferences.getBoolean("channel_logo_close",TVApplication.getInstance());
    }
    //设置频道ID
    public static void setChannelId(int id){
        helperSharedPreferences.putInt("channelID",id,TVApplication.getInstance());
    }

    //获取频道ID
    public static int getChannelId() {

        return helperSharedPreferences.getInt("channelID",TVApplication.getInstance());
    }

    //设置频道展示类型
    public static void setChannelViewStyle(int style){
        helperSharedPreferences.putInt("ChannelViewStyle1",style, TVApplication.getInstance());
    }
    //获取频道展示类型
    public static int getChannelViewStyle(){
        // Reads through getChannelStylePref rather than the helper, so an unset key gets the
        // per-package default chosen there.
        return getChannelStylePref("ChannelViewStyle1", TVApplication.getInstance());
    }
    //读取频道样式
    private static int getChannelStylePref(String key, Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        String packageName=TVApplication.getInstance().getPackageName();
        if("com.pelsatro.global.box".equals(packageName)){
            return pref.getInt(key,0);
        }else {
            return pref.getInt(key, 3);
        }
    }

    //自定义开/关
    public static boolean isCustomOpenClose(){
        return helperSharedPreferences.getBoolean("custom_open_close",TVApplication.getInstance());
    }
    //设置显示时间
    public static void setTimeShow(boolean b){
        helperSharedPreferences.putBoolean("time_show",b, TVApplication.getInstance());
    }
    //显示时间开/关
    public static boolean isTimeShow(){
        return helperSharedPreferences.getBoolean("time_show",TVApplication.getInstance());
    }

    //设置加载显示开/关
    public static void setLoadOpenClose(boolean b){
        helperSharedPreferences.putBoolean("load_open_close",b, TVApplication.getInstance());
    }

    //加载开/关
    public static boolean isLoadOpenClose(){
        return helperSharedPreferences.getBoolean("load_open_close",TVApplication.getInstance());
    }

    //设置TaiwanZY开/关
    public static void setTaiwanZyOpenClose(boolean b){
        helperSharedPreferences.putBoolean("TaiwanZY_open_close",b, TVApplication.getInstance());
    }

    //TaiwanZY开/关
    public static boolean isTaiwanZyOpenClose(){
        return helperSharedPreferences.getBoolean("TaiwanZY_open_close",TVApplication.getInstance());
    }

    //设置网速显示开/关
    public static void setSpeedOpenClose(boolean b){
        helperSharedPreferences.putBoolean("speed_open_close",b, TVApplication.getInstance());
    }

    //网速开/关
    public static boolean isSpeedOpenClose(){
        return helperSharedPreferences.getBoolean("speed_open_close",TVApplication.getInstance());
    }

    //设置屏幕比例
    public static void setScreenType(int screenType){
        helperSharedPreferences.putInt("ScreenType",screenType,TVApplication.getInstance());
    }

    //获取屏幕比例
    public static int getScreenType() {

        // Reads the default SharedPreferences directly, so an unset screen type comes back as 0.
        return getScreenTypePref("ScreenType",TVApplication.getInstance());
    }
    //读取屏幕比例
    private static int getScreenTypePref(String key, Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getInt(key, 0);
    }

    public static void setDecodeHs(int decodeHs){
        helperSharedPreferences.putInt("decode_hs",decodeHs,TVApplication.getInstance());
    }
    public static int getDecodeHs() {

        // An unset decode setting reads as 0 through getIntPref.
        return getIntPref("decode_hs",TVApplication.getInstance());
    }
    //读取整型配置
    private static int getIntPref(String key, Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getInt(key, 0);
    }

    public static void setTypeApp(String typeApp){
        helperSharedPreferences.putString("type_app",typeApp,TVApplication.getInstance());
    }
    public static String getTypeApp(){
        return helperSharedPreferences.getString("type_app",TVApplication.getInstance());
    }
    public static void setDataApp(String dataApp){
        helperSharedPreferences.putString("data_app",dataApp,TVApplication.getInstance());
    }
    public static String getDataApp(){
        return helperSharedPreferences.getString("data_app",TVApplication.getInstance());
    }

    public void setChannelNumber(String channelNumber) {
        // Uses the singleton's context, so it needs getInstance to have run first, unlike the
        // static setters.
        helperSharedPreferences.putString("channelNumber",channelNumber,context);

    }
    /**
     * Turns the user into JSON with Gson, encrypts it with the fixed key literal, and writes the
     * result to the "client" file in the storage directory. loadUser reverses these same steps.
     */
    public void saveUser(User user){

        Gson gson = new Gson();
        String strUser= gson.toJson(user);
        String tmp=CipherUtil.encrypt(strUser,"CIPHER_KEY_PLACEHOLDER");
        FileUtils.writeFile(this.getSdFile(this.context, "client"), tmp);
    }

    /**
     * Returns null when the "client" file gives back nothing StringUtils treats as empty.
     * Otherwise the file is decrypted with the same key literal as saveUser and parsed as JSON
     * into a User.
     */
    public User loadUser() {
        Gson gson = new Gson();
        String str = FileUtils.readFile(this.getSdFile(this.context, "client"));
        AppLog.logDebug("===============================" + str);
        if (StringUtils.isEmpty(str))
            return null;
        String strUser=CipherUtil.decrypt(str,"CIPHER_KEY_PLACEHOLDER");
        return gson.fromJson(strUser, User.class);
    }
    /**
     * Only builds the path. It neither creates nor checks the file, and StorageUtil is asked for
     * the directory with true as its second argument.
     */
    private File getSdFile(Context context, String fileName) {
        File sdCardDir = StorageUtil.getStorageDir(context, true);
        AppLog.logDebug("sdCardDir:" + sdCardDir);
        return new File(sdCardDir, fileName);

    }

    //读取.info中保存的用户，失败时回退到client文件
    public static User loadUserInfo() {
        // This empty User is returned only when the .info content fails to decrypt to a non-null
        // string. Every other failure path falls back to loadUser.
        User user = new User();
        StringBuilder sb = new StringBuilder();
        String s=null;
        // Lines are joined without separators, so the content is treated as a single token. If the
        // file is missing, s stays null.
        try {
            File cacheDir = CacheCleaner.getCacheDir(TVApplication.getInstance(), true);
            File sdfile = new File(cacheDir, ".info");
            AppLog.logDebug("sdfile="+sdfile);
            if(sdfile.exists()){
                FileInputStream fis = new FileInputStream(sdfile);
                BufferedReader bureader = new BufferedReader(new InputStreamReader(fis));
                String line = null;
                while ((line = bureader.readLine()) != null) {
                    sb.append(line);
                }
                s = sb.toString();
                fis.close();
            }
        } catch (FileNotFoundException e) {
        } catch (IOException ioe){
            ioe.printStackTrace();
        }
        AppLog.logDebug("strUser==============" + s);
        // Unlike the "client" file, .info holds decrypted text that is Base64 of a Java-serialized
        // User, not JSON. Content of one character or less, for example an empty file, goes
        // straight to the "client" fallback.
        if(s!=null){
            if(s.length() > 1) {
                CipherUtil cu=new CipherUtil();
                String strUser=cu.decrypt(s, "CIPHER_KEY_PLACEHOLDER");
                AppLog.logDebug("strUser==============" + strUser);
                if(strUser==null){
                    return user;
                }
                byte[] buffer = Base64.decode(strUser, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                try {
                    ObjectInputStream in = new ObjectInputStream(bais);
                    Object o = in.readObject();
                    return (User)o;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logDebug(e);
                    // Any failure to decode, deserialize or cast ends up here, and the user is
                    // read from the "client" file through the singleton instead.
                    return getInstance().loadUser();
                }
            }else{
                return getInstance().loadUser();
            }
        }else{
            return getInstance().loadUser();
        }
    }


    /**
     * Java-serializes the config, Base64-encodes it and stores it under "configFile". It returns
     * false only if serialization throws an IOException, for example a NotSerializableException
     * from a field that is not serializable.
     */
    public boolean saveConfigInfo(ServerConfig config) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean success = true;
        try {
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(config);

            String configStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

            helperSharedPreferences.putString("configFile", configStr,context);
            return true;
        } catch (IOException ioe) {
            success = false;
        }
        return success;
    }

    /**
     * Writes the Base64 text of the serialized settings to ".moaoc" in the storage directory,
     * where loadSettings looks for it. It returns true in every case, and any IO failure is only
     * printed.
     */
    public static boolean saveSettings(AppSettings settings){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(settings);

            String settingsStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            File sdCardDir = StorageUtil.getStorageDir(TVApplication.getInstance(), true);
            AppLog.logDebug(sdCardDir.toString());
            File path = new File(sdCardDir.toString());
            if (path.exists()) {
                path.delete();
            }
            // mkdirs makes sure the directory exists before the output file is opened in it.
            path.mkdirs();
            FileOutputStream fos = new FileOutputStream(path + File.separator + ".moaoc");
            fos.write(settingsStr.getBytes());
            fos.close();
            AppLog.logDebug(" save sd");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * There are three outcomes. A missing file gives a default new AppSettings. Content of three
     * characters or fewer gives null; for example, an existing empty file reads as "" of length 0.
     * Content that fails to deserialize or cast gives a default AppSettings again.
     */
    public static AppSettings loadSettings(){
        StringBuilder sb = new StringBuilder();
        String s=null;
        try {
            File sdCardDir = StorageUtil.getStorageDir(TVApplication.getInstance(), true);
            File sdfile = new File(sdCardDir, ".moaoc");
            AppLog.logDebug("sdfile="+sdfile);
            if(sdfile.exists()){
                FileInputStream fis = new FileInputStream(sdfile);
                BufferedReader bureader = new BufferedReader(new InputStreamReader(fis));
                String line = null;
                // Joining lines drops the line breaks that Base64.DEFAULT inserts, which the
                // decoder does not need.
                while ((line = bureader.readLine()) != null) {
                    sb.append(line);
                }

                s = sb.toString();
                fis.close();
            }
        } catch (IOException ioe){
            ioe.printStackTrace();
        }

        if (s == null) {
            AppSettings res = new AppSettings();
            return res;
        }

        if(s.length() > 3) {
            byte[] buffer = Base64.decode(s, Base64.DEFAULT);

            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            try {
                ObjectInputStream in = new ObjectInputStream(bais);
                Object o = in.readObject();

                return (AppSettings) o;
            } catch (Exception ioe) {
                AppSettings res = new AppSettings();
                return res;
            }
        }else{
            return null;
        }


    }

    /**
     * Reverses saveConfigInfo. An empty stored string means nothing was saved and returns null.
     * Anything that fails to deserialize, or is not a ServerConfig, also yields null.
     */
    public ServerConfig getConfigInfo(){
        ServerConfig config = null;
        String configStr = helperSharedPreferences.getString("configFile",context);
        if( configStr.equals("")) {
            return null;
        }
        byte[] baos = Base64.decode(configStr,Base64.DEFAULT);

        ByteArrayInputStream bais = new ByteArrayInputStream(baos);
        try {
            ObjectInputStream in = new ObjectInputStream(bais);
            Object o = in.readObject();
            if( o instanceof ServerConfig) {
                config = (ServerConfig)o;
            }
        } catch (Exception ioe) {
            config = null;
        }

        return config;
    }

    /**
     * Saves the string through ObjectOutputStream rather than as plain text, so the file holds
     * Base64 of a serialized String object. loadSdText must deserialize it the same way. It always
     * returns true.
     */
    public static boolean saveSdText(String sdText){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(sdText);

            sdText = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            File sdCardDir = StorageUtil.getStorageDir(TVApplication.getInstance(), true);
            AppLog.logDebug(sdCardDir.toString());
            File path = new File(sdCardDir.toString());
            if (path.exists()) {
                path.delete();
            }
            path.mkdirs();
            FileOutputStream fos = new FileOutputStream(path + File.separator + ".conchuu");
            fos.write(sdText.getBytes());
            fos.close();
            AppLog.logDebug(" save sd");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Encrypts the text with TVApplication.androidId as the key and writes it to ".conf" in the
     * storage directory. IO failures are silently ignored.
     */
    public static void saveEncryptedConfig(String config){
        try {
            CipherUtil cu=new CipherUtil();
            String s3d=cu.encrypt(config, TVApplication.androidId);
            File sdCardDir = StorageUtil.getStorageDir(TVApplication.getInstance(), true);
            AppLog.logDebug(sdCardDir.toString());
            File path = new File(sdCardDir.toString());
            if (path.exists()) {
                path.delete();
            }
            path.mkdirs();
            FileOutputStream fos = new FileOutputStream(path + File.separator + ".conf");
            fos.write(s3d.getBytes());
            fos.close();
            AppLog.logDebug(" save sd");
        } catch (IOException e) {

        }
    }

    /**
     * Tries the androidId key first and then the fixed key literal, which lets loadConfig read
     * files encrypted with either key. It returns "error" when both keys decrypt to null. It
     * returns null when the file is missing or holds three characters or fewer.
     */
    public static String loadConfig(){
        String s=null;
        StringBuilder sb = new StringBuilder();
        try {
            File sdCardDir = StorageUtil.getStorageDir(TVApplication.getInstance(), true);
            File sdfile = new File(sdCardDir, ".conf");
            AppLog.logDebug("sdfile="+sdfile);
                // There is no existence check. A missing file throws FileNotFoundException, which
                // is caught as an IOException below and leaves s null.
                FileInputStream fis = new FileInputStream(sdfile);
                BufferedReader bureader = new BufferedReader(new InputStreamReader(fis));
                String line = null;
                while ((line = bureader.readLine()) != null) {
                    sb.append(line);
                }

                s = sb.toString();
            AppLog.logDebug("从保存文件中获取mac="+s);
                fis.close();
        } catch (IOException ioe){
            ioe.printStackTrace();
        }

        if(s!=null){
            if(s.length() > 3) {
                String s3d=decrypt(s, TVApplication.androidId);
                if(s3d==null){
                    s3d=decrypt(s, "CIPHER_KEY_PLACEHOLDER");
                    if(s3d==null){
                        return "error";
                    }
                }
                AppLog.logDebug("从保存文件中获取mac3des="+s3d);
                // Lowercasing with Locale.ENGLISH keeps the result the same on devices whose
                // default locale has different case rules, such as Turkish with its dotless i.
                return s3d.toLowerCase(Locale.ENGLISH);
            }else{
                return null;
            }
        }else{

            return null;
        }

    }

    /**
     * Mirrors saveSdText. The file is read, and text longer than three characters is
     * Base64-decoded and deserialized as a String. A missing file, short content, or a failed
     * decode or cast all return null.
     */
    public static String loadSdText(){
        String sdText=null;
        StringBuilder sb = new StringBuilder();
        try {
            File sdCardDir = StorageUtil.getStorageDir(TVApplication.getInstance(), true);
            File sdfile = new File(sdCardDir, ".conchuu");
            AppLog.logDebug("sdfile="+sdfile);
            FileInputStream fis = new FileInputStream(sdfile);
            BufferedReader bureader = new BufferedReader(new InputStreamReader(fis));
            String line = null;
            while ((line = bureader.readLine()) != null) {
                sb.append(line);
            }

            sdText = sb.toString();
            fis.close();
        } catch (IOException ioe){
            ioe.printStackTrace();
        }
        if(sdText != null){
            if(sdText.length() > 3) {
                byte[] buffer = Base64.decode(sdText, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                try {
                    ObjectInputStream in = new ObjectInputStream(bais);
                    Object o = in.readObject();
                    return (String)o;
                } catch (Exception ioe) {
                    return null;
                }
            } else{
                return null;
            }
        } else{
            return null;
        }

    }

    /**
     * A null channel removes cacheKey from preferences and returns false. Otherwise the channel is
     * stored as encrypted Gson JSON under cacheKey, and getChannel reads it back.
     */
    public boolean saveChannel(String cacheKey, Channel ch) {
        if( ch == null) {
            // 频道为空时清除该缓存
            helperSharedPreferences.remove(cacheKey,context);
            return false;
        }else {
            Gson gson = new Gson();
            String strCh = gson.toJson(ch);

            String tmp=CipherUtil.encrypt(strCh,"CIPHER_KEY_PLACEHOLDER");
            helperSharedPreferences.putString(cacheKey, tmp,context);
            return true;
        }
    }
    /**
     * Serializes the whole list under the key src + "channelList", so every element must be
     * serializable. A failure is logged and returns false, and the earlier stored list stays as it
     * was.
     */
    public boolean saveChannelList(List ch, String src) {
        boolean success = true;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(ch);
            String chlist = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

            helperSharedPreferences.putString(src + "channelList", chlist,context);
        } catch (IOException ioe) {
            success = false;
            AppLog.logError("Save Fav list err " + ioe);
        }

        return success;
    }


    /**
     * An empty stored string is taken to mean nothing is cached and returns null. Otherwise the
     * value is decrypted with the same key literal that saveChannel used and parsed as a Channel.
     */
    public Channel getChannel(String cacheKey) {

        String channelStr = helperSharedPreferences.getString(cacheKey,context);
        if ( channelStr.equals("") ) {
            return null;
        }
        else {

            AppLog.logDebug(channelStr);
            Gson gson = new Gson();
            String strCh = CipherUtil.decrypt(channelStr, "CIPHER_KEY_PLACEHOLDER");
            AppLog.logDebug("===============================" + channelStr);
            if (StringUtils.isEmpty(channelStr))
                return null;
            return gson.fromJson(strCh, Channel.class);
        }
    }


    /**
     * Matches on getChannelNumber, not on object identity or getNumber, so any stored entry with
     * the same channel number counts as present.
     */
    public boolean containsChannel(Channel ch, String src) {
        List localflist = getChannelList(src);
        if( localflist == null) {
            return false;
        }
        boolean existflag = false;
        for(int i = 0; i < localflist.size(); i++) {
            Channel htmp = (Channel)localflist.get(i);
            if( htmp.getChannelNumber() == ch.getChannelNumber() ) {
                existflag = true;
            }
        }
        return existflag;
    }


    /**
     * If any entry shares the channel number, matching entries are removed and the method returns
     * false. Otherwise the channel is appended and it returns true. Either way the list is saved,
     * and its order is set again by the sort in getChannelList on the next read.
     */
    public boolean toggleChannel(Channel ch, String src) {
        boolean addflag = true;
        List localflist = getChannelList(src);
        if( localflist == null) {
            ArrayList newlist = new ArrayList();
            newlist.add(ch);
            saveChannelList(newlist, src);
            return true;
        }
        boolean existflag = false;
        for(int i = 0; i < localflist.size(); i++) {
            Channel htmp = (Channel)localflist.get(i);
            if( htmp.getChannelNumber() == ch.getChannelNumber() ) {
                localflist.remove(i);
                existflag = true;
            }
        }
        if (existflag) {
            addflag = false;
            saveChannelList(localflist, src);
        }
        else {
            addflag = true;
            localflist.add(ch);
            saveChannelList(localflist, src);
        }

        return addflag;
    }
    /**
     * Removes at most the first entry with the same channel number, then appends ch and saves, so
     * the stored copy is replaced by the new object. It always returns true.
     */
    public boolean addOrReplaceChannel(Channel ch, String src) {
        List localflist = getChannelList(src);
        if( localflist == null) {
            ArrayList newlist = new ArrayList();
            newlist.add(ch);
            saveChannelList(newlist, src);
            return true;
        }
        for(int i = 0; i < localflist.size(); i++) {
            Channel htmp = (Channel)localflist.get(i);

            if(htmp.getChannelNumber() == ch.getChannelNumber() ) {

                localflist.remove(i);
                break;
            }
        }
        localflist.add(ch);

        saveChannelList(localflist, src);
        return true;
    }

    public void removePref(String prefName){
        helperSharedPreferences.remove(prefName,context);
    }

    /**
     * Removes entries that match by channel number, and saves only if at least one was removed.
     * The return value tells whether anything was removed.
     */
    public boolean removeChannel(Channel ch, String src) {
        boolean delflag = false;
        List localflist = getChannelList(src);
        for(int i = 0; i < localflist.size(); i++) {
            Channel htmp = (Channel)localflist.get(i);
            if( htmp.getChannelNumber() == ch.getChannelNumber() ) {
                localflist.remove(i);
                delflag = true;
            }
        }
        if (delflag) {
            saveChannelList(localflist, src);
            delflag = true;
        }

        return delflag;
    }

    /**
     * Reverses saveChannelList for the key cacheKey + "channelList". It never returns null: an
     * unset key, a stored object that is not a List, or any decode error all give a new empty
     * list.
     */
    public List getChannelList(String cacheKey) {

        List flist;
        String chlistStr = helperSharedPreferences.getString(cacheKey + "channelList",context);

        if ( chlistStr.equals("") ) {
            flist = new ArrayList();
        }
        else {

            byte[] baos = Base64.decode(chlistStr, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos);
            try {
                ObjectInputStream in = new ObjectInputStream(bais);
                Object o = in.readObject();
                if ( o instanceof List) {
                    flist = (List)o;
                    // 按频道序号升序排列
                    Collections.sort(flist,new Comparator<Channel>() {

                        @Override
                        public int compare(Channel lhs, Channel rhs) {
                            // Subtraction gives the order. For example, numbers 5 and 2 give 3,
                            // which is positive, so 2 sorts first.
                            return lhs.getNumber() - rhs.getNumber();
                        }
                    });
                }
                else {
                    flist = new ArrayList();
                }
            } catch (Exception ioe) {
                flist = new ArrayList();
            }
        }
        return flist;
    }

    /**
     * Static wrapper that lets loadConfig decrypt through a new CipherUtil instance with whichever
     * key it is trying.
     */
    private static String decrypt(String token, String f)
    {
        CipherUtil cu=new CipherUtil();
        return cu.decrypt(token, f);
    }
}
