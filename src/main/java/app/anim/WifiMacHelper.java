/*
 * Resolves a device identifier that is normally a MAC address. It tries, in turn, sysfs address
 * files read through a shell cat, NetworkInterface hardware addresses, WifiManager connection info
 * and a busybox ifconfig line. When nothing usable comes back, or only "error" or
 * "02:00:00:00:00:00", it falls back to the id from DeviceIdUtils. fetchMac returns a stored value
 * if AppDataStore has one; otherwise it resolves directly, or switches Wi-Fi on in the background
 * and lets WifiHandler resolve after a delay and switch Wi-Fi off again. openWifiForDeviceInfo
 * follows the same path but saves an AppSettings holding both a local and a Wi-Fi address.
 */
package app.anim;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.pelsatro.goddess.NetworkResponse.BackgroundRunner;
import com.pelsatro.goddess.NetworkResponse.ResponseData;
import com.pelsatro.goddess.publics.TVApplication;

import setting.AppSettings;
import app.session.AppDataStore;
import app.util.AppLog;
import app.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WifiMacHelper {
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * helper, so that thread needs a looper, and WifiHandler callbacks run there.
     */
    private Handler mHandler = new WifiHandler();
    /**
     * Set by the two open methods and read by WifiHandler to switch Wi-Fi back off; the handler
     * skips that step while this is null.
     */
    private WifiManager mWifiManager = null;
    /**
     * May be null, in which case dispatchMac drops results.
     */
    private MacCallback listener;

    // 获取本地mac地址
    private String getLocalMac(){
        // Builds the wired-side address. On API 23+ it reads the lan0 file, then the lan0
        // interface; failure there becomes "error".
        String localMac=null;


        if(Build.VERSION.SDK_INT>=23){//6.0 or new
            localMac =readLanMacFile(null);
            AppLog.logInfo("6.0 local mac:"+localMac);
            if(localMac==null||"".equals(localMac)){
                localMac =getLanMac(null);
                AppLog.logInfo("7.0 local mac:"+localMac);
            }

            if(localMac==null||"".equals(localMac)){
                localMac="error";
            }


        }


        // Reached with an empty value only below API 23, since the branch above leaves either an
        // address or "error".
        if(localMac==null||"".equals(localMac)){

            localMac =readEth0Mac();
        }


        String deviceId =  DeviceIdUtils.getOrCreateDeviceId(TVApplication.getInstance().getApplicationContext());
        AppLog.logInfo("android 35 设备号:" + deviceId);

        // For example, below API 23 with no eth0 address file, readEth0Mac returns null and the
        // device id is returned instead.
        if (localMac == null || "".equals(localMac) || "error".equals(localMac)||"02:00:00:00:00:00".equals(localMac)) {
            localMac = deviceId;
        }


        return  localMac;
    }
    // 获取mac地址
    private String resolveMac() {

        // On API 23+ the order is lan0 file, wlan0 file, lan0 interface, wlan0 interface, then
        // "error". readLanMacFile itself falls back to the eth0 file when its cat yields nothing.
        String WifiMacAddress = null;
        if(Build.VERSION.SDK_INT>=23){//6.0 or new
            WifiMacAddress =readLanMacFile(null);
            AppLog.logInfo("6.0 local mac:"+WifiMacAddress);
            if(WifiMacAddress==null||"".equals(WifiMacAddress)){
                WifiMacAddress =readLanMacFile("w");
                AppLog.logInfo("6.0 wifi mac:"+WifiMacAddress);
            }

            if(WifiMacAddress==null||"".equals(WifiMacAddress)){
                WifiMacAddress =getLanMac(null);
                AppLog.logInfo("7.0 local mac:"+WifiMacAddress);
            }
            if(WifiMacAddress==null||"".equals(WifiMacAddress)){
                WifiMacAddress =getLanMac("w");
                AppLog.logInfo("7.0 wifi mac:"+WifiMacAddress);
            }

            if(WifiMacAddress==null||"".equals(WifiMacAddress)){
                WifiMacAddress="error";
            }


        }
        else if(Build.VERSION.SDK_INT>=24){//7.0 or new
            if(getWlanMacFromInterface()!=null)
                WifiMacAddress =getWlanMacFromInterface();
            else
                WifiMacAddress="02:00:00:00:00:00";
        }else{//小于N
            // Below API 23 the address comes from WifiManager connection info; null becomes
            // "error".
            if(getWifiMacFromManager(TVApplication.getInstance())!=null)
                WifiMacAddress =getWifiMacFromManager(TVApplication.getInstance());
            else
                WifiMacAddress="error";
        }
        // The branches above never leave null, so these two steps run only when an earlier step
        // returned an empty string.
        if (WifiMacAddress == null || "".equals(WifiMacAddress)) {
            WifiMacAddress =readEth0Mac();
        }
        if (WifiMacAddress == null || WifiMacAddress.equals("")) {
            WifiMacAddress = getConnectionMac();
        }

        // "error" is returned only when every source gave null or empty. A sentinel value from the
        // branches is instead swapped for the device id below.
        if (WifiMacAddress == null || "".equals(WifiMacAddress)) {
            return "error";
        }else {
            String deviceId = DeviceIdUtils.getOrCreateDeviceId(TVApplication.getInstance().getApplicationContext());
            AppLog.logInfo("android 35 设备号:" + deviceId);
            if ("error".equals(WifiMacAddress)||"02:00:00:00:00:00".equals(WifiMacAddress)) {
                WifiMacAddress = deviceId;
            }
        }
        return WifiMacAddress;
    }


    /**
     * Both addresses are computed fresh and persisted through AppDataStore.saveSettings before
     * returning. The callers in this class ignore the returned object.
     */
    private AppSettings buildDeviceInfo() {

        AppSettings deviceModel =new AppSettings();
        deviceModel.setLocalMac(getLocalMac());
        deviceModel.setWifiMac(resolveWifiMac());
        AppDataStore.saveSettings(deviceModel);
        return deviceModel;
    }

    /**
     * A Wi-Fi-first variant of resolveMac. On API 23+ it tries the wlan0 file, then the wlan0
     * interface. Because readLanMacFile("w") falls back to the eth0 file, the result can be the
     * wired address. Unlike resolveMac, this never returns "error".
     */
    private String resolveWifiMac() {

        String WifiMacAddress = null;

        if (Build.VERSION.SDK_INT >= 23) {//6.0 or new
            WifiMacAddress = readLanMacFile("w");
            AppLog.logInfo("6.0 wifi mac:" + WifiMacAddress);
            if (WifiMacAddress == null || "".equals(WifiMacAddress)) {
                WifiMacAddress = getLanMac("w");
                AppLog.logInfo("7.0 wifi mac:" + WifiMacAddress);
            }

            if (WifiMacAddress == null || "".equals(WifiMacAddress)) {
                WifiMacAddress = "error";
            }


        } else if (Build.VERSION.SDK_INT >= 24) {//7.0 or new
            AppLog.logInfo("大于 api 24 wifi mac:" + WifiMacAddress);
            if (getWlanMacFromInterface() != null)
                WifiMacAddress = getWlanMacFromInterface();
            else
                WifiMacAddress = "02:00:00:00:00:00";
        } else {//小于N
            if (getWifiMacFromManager(TVApplication.getInstance().getApplicationContext()) != null)
                WifiMacAddress = getWifiMacFromManager(TVApplication.getInstance().getApplicationContext());
            else
                WifiMacAddress = "error";
            AppLog.logInfo("小于 api 24 wifi mac:" + WifiMacAddress);
        }
        AppLog.logInfo("-------------------------------------");
        AppLog.logInfo("-------wifi--------" + WifiMacAddress);

        // The branches above always assign a non-null value, so the connection-info and busybox
        // steps run only after an empty string.
        if (WifiMacAddress == null || "".equals(WifiMacAddress)) {
            WifiMacAddress = getConnectionMac();
            AppLog.logInfo("-------getWifiMacAddress--------" + WifiMacAddress);
        }

        if (WifiMacAddress == null || "".equals(WifiMacAddress)) {
            WifiMacAddress = getBusyboxMac();
            AppLog.logInfo("-------getNetMacAddress--------" + WifiMacAddress);
        }




        String deviceId =  DeviceIdUtils.getOrCreateDeviceId(TVApplication.getInstance().getApplicationContext());

        AppLog.logInfo("-------DeviceId--------:" + deviceId);

        // Empty values and both sentinel strings all end up as the device id, so the caller never
        // sees "error" from this method.
        if (WifiMacAddress == null || "".equals(WifiMacAddress)) {
            WifiMacAddress = deviceId;
        }
        if ("error".equals(WifiMacAddress) || "02:00:00:00:00:00".equals(WifiMacAddress)) {
            WifiMacAddress = deviceId;
        }

        return WifiMacAddress;

    }


    /**
     * 根据网卡名(type + "lan0")获取MAC地址
     * @return 小写的MAC地址，找不到时返回null
     */
    public static String getLanMac(String type) {
        // Matches the interface named type + "lan0", ignoring case; type "w" matches "wlan0".
        // Bytes are printed as upper-case hex pairs joined by colons, then lower-cased, e.g.
        // {0x0A, 0x1B, ...} gives "0a:1b:...". It returns null when no interface matches, the
        // match has no hardware address, or enumeration throws, since the catch swallows the
        // exception.
        String strMacAddr = null;
        try {
            //获取所有的网络接口
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase(type+"lan0")) continue;
                //获取硬件地址
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:",b));
                }

                // Drops the trailing colon left by the format loop. The length check handles a
                // zero-length address, which yields "".
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                strMacAddr = res1.toString().toLowerCase(Locale.ENGLISH);
                break;
            }

        } catch (Exception e) {
        }
        return strMacAddr;
    }


    /**
     * Returns the connection's reported MAC, or null when the service or connection info is
     * missing. macSerial stays null, so the final return is reached only after an exception.
     */
    private static String getWifiMacFromManager(Context context) {
        String macSerial = null;
        try {
            WifiManager mWifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (mWifiManager == null) return null;
            if(mWifiManager.getConnectionInfo()==null) return null;
            String mac = mWifiManager.getConnectionInfo().getMacAddress();
            return mac;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }



    /**7.0
     * 根据网卡名获取wlan0的MAC地址
     * @return 大写的MAC地址，找不到时返回null
     */
    private static String getWlanMacFromInterface() {

        // Same scan as getLanMac but fixed to wlan0, and the result keeps upper case, e.g.
        // "0A:1B:...", unlike the lower-cased addresses from the other sources.
        try {
            //获取所有的网络接口
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;

                //获取硬件地址
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:",b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }




    /**
     * Returns the access point BSSID with its colons removed, e.g. "aa:bb:cc:dd:ee:ff" becomes
     * "aabbccddeeff". Null or empty gives null.
     */
    public static String getBssid(Context context) {
        WifiManager wifiManager =(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String bssid = wifiInfo.getBSSID();
        if(bssid!=null&&!bssid.equals("")){
            return bssid.replace(":", "");
        }else
            return null;
    }


    /**
     * 读取文件的全部内容
     *
     * @param path 文件路径
     * @return 文件内容
     * @throws IOException 读取失败时抛出
     */
    public static String readFile(String path) throws IOException {
        // Whole-file read through readAll; the reader is closed after a successful read.
        FileReader reader = new FileReader(path);
        String str = readAll(reader);
        reader.close();
        return str;
    }

    /**
     * Appends 4096-character chunks until read returns -1. The reader is not closed here; the
     * caller owns it.
     */
    public static String readAll(Reader r) throws IOException {

        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        int readed;
        while ((readed = r.read(buf)) >= 0) {
            sb.append(buf, 0, readed);
        }

        return sb.toString();
    }
    // 回调mac地址
    private void dispatchMac(String mac) {
        if (listener != null) {
            listener.onMacResolved(mac);
        }
    }
    // 运行命令获取数据
    public String runCommandForLine(String cmd, String returnKeyWords) {
        // 执行程序命令
        try {
            Process process = Runtime.getRuntime().exec(cmd); // 执行命令
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);

            String line = null;

            // 查找返回的关键字返回
            while ((line = input.readLine()) != null) {
                if (line.contains(returnKeyWords)) {
                    break;
                }
            }
            return line;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only the first output line of the cat is used, trimmed; the loop exits after one pass
     * because of the break. No output, or an exec failure, leaves "". That triggers the eth0
     * fallback, which keeps the first 17 characters, the length of "aa:bb:cc:dd:ee:ff", and so
     * drops any trailing newline. Shorter content throws inside the try, and the method returns
     * "".
     */
    public String readLanMacFile(String type) {
        String mac = "";
        try {
            //读取网卡对应的mac地址
            Process ipProcess=Runtime.getRuntime().exec("cat /sys/class/net/"+type+"lan0/address ");
            InputStreamReader inReader=new InputStreamReader(ipProcess.getInputStream());
            LineNumberReader lineReader=new LineNumberReader(inReader);
            String line="";
            while(mac!=null){
                line=lineReader.readLine();
                mac =line!=null?line.trim():"";
                AppLog.logInfo("6.0mac------"+mac);
                break;

            }


        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if(mac==null||"".equals(mac)){
            try {
                String ret = readFile("/sys/class/net/eth0/address").toLowerCase(Locale.ENGLISH).substring(0, 17);
                return ret;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return mac!=null?mac.toString().toLowerCase(Locale.ENGLISH):null;
    }
    // 读取物理地址文件
    public String readEth0Mac() {
        StringBuilder builder = null;
        File nicAddressFile = new File("/sys/class/net/eth0/address");
        if (!nicAddressFile.exists()) return null;
        BufferedReader fileReader = null;
        try {
            fileReader = new BufferedReader(new FileReader(nicAddressFile));
            builder = new StringBuilder();
            String readText;
            while ((readText = fileReader.readLine()) != null)
                builder.append(readText);
        } catch (Exception exception) {
            exception.printStackTrace();
            builder = null;
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
        return builder != null ? builder.toString().toLowerCase(Locale.ENGLISH) : null;
    }
    // 获取busybox物理地址
    public String getBusyboxMac() {
        String busybox = null;
        String text = runCommandForLine("busybox ifconfig", "HWaddr");
        if (text == null) return null;

        if (text.length() > 0 && text.contains("HWaddr")) {
            busybox = text.substring(text.indexOf("HWaddr") + 6, text.length() - 1);
        }
        return busybox != null ? busybox.toString().toLowerCase(Locale.ENGLISH) : null;
    }

    /**
     * Returns WifiInfo's MAC as reported, without changing its case.
     */
    public String getConnectionMac() {
        WifiManager wifi = (WifiManager) TVApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();

    }
    /**
     * 获取mac地址并回调
     */
    public void fetchMac() {
        // A non-null stored value short-circuits everything. On the Wi-Fi path the callback fires
        // later from WifiHandler, and only if Wi-Fi was off when openWifiForMac checked; otherwise
        // nothing is dispatched.
        String wifiMac = AppDataStore.loadConfig();
        if (wifiMac!=null) {
            dispatchMac(wifiMac);
            return;
        }
        if(NetworkUtil.shouldEnableWifi(TVApplication.getInstance())){
            openWifiForMac();

        }else{
            wifiMac =resolveMac();
            dispatchMac(wifiMac);
        }
    }

    /**
     * The listener is read when the result is dispatched, so on the delayed Wi-Fi path it can
     * still be set during the wait.
     */
    public void setListener(MacCallback callback) {
        this.listener = callback;
    }

    /**
     * Receives the resolved value on the thread that called fetchMac for stored or direct results,
     * and on mHandler's looper for the Wi-Fi path.
     */
    public interface  MacCallback{
        void onMacResolved(String mac);
    }

    // 打开wifi用来获取wifi mac地址
    public void openWifiForMac() {
        // When Wi-Fi is already on it returns at once. Otherwise BackgroundRunner runs getData,
        // which calls setWifiEnabled(true), and passes the outcome to setData.
        Context context = TVApplication.getInstance().getApplicationContext();
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) return;
        {
            AppLog.logInfo("正在打开wifi");
            BackgroundRunner.execute(new ResponseData<Boolean>() {

                @Override
                public void setData(Boolean aBoolean) {
                    onWifiEnabled(aBoolean);
                }

                @Override
                public Boolean getData() {
                    return mWifiManager.setWifiEnabled(true);
                }

                public void onWifiEnabled(Boolean enabled) {
                    // The message is posted whatever setWifiEnabled returned. The 2000 ms delay
                    // gives the interface time to come up before resolveMac reads it, and the code
                    // selects the fetchMac branch in WifiHandler.
                    mHandler.sendEmptyMessageDelayed(0x00010001, 2000);
                }
            });
        }
    }
    // 打开wifi用来获取设备参数
    public void openWifiForDeviceInfo() {
        // When Wi-Fi is already on it builds the settings synchronously and leaves Wi-Fi on.
        // Otherwise it follows openWifiForMac with a different message code.
        Context context = TVApplication.getInstance().getApplicationContext();
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            buildDeviceInfo();
            return;
        }

        {
            AppLog.logInfo("正在打开wifi");
            BackgroundRunner.execute(new ResponseData<Boolean>() {

                @Override
                public void setData(Boolean aBoolean) {
                    onWifiEnabled(aBoolean);
                }

                @Override
                public Boolean getData() {
                    return mWifiManager.setWifiEnabled(true);
                }

                public void onWifiEnabled(Boolean enabled) {
                    mHandler.sendEmptyMessageDelayed(0x00010002, 2000);
                }
            });
        }
    }

    /**
     * Each branch resolves first and then switches Wi-Fi off; these messages are posted only after
     * this class asked to enable it. Other codes are ignored.
     */
    private class WifiHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0x00010001:
                    String wifiMac = resolveMac();// 拿到mac地址
                    dispatchMac(wifiMac);

                    if(mWifiManager != null) {
                        mWifiManager.setWifiEnabled(false);
                    }
                    break;
                case 0x00010002:

                    buildDeviceInfo();

                    if (mWifiManager != null) {
                        mWifiManager.setWifiEnabled(false);
                    }
                    break;
            }
        }
    }

}
