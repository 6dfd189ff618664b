/*
 * Collects device identity values from android.os.Build and system properties, and derives a
 * per-device UUID that AppDataStore persists so that later calls return the same value. getSerial
 * tries two system property keys through a reflective SystemProperties lookup and falls back to
 * Build.SERIAL. getUUID reuses any stored text and calls setUUID only when nothing is stored.
 * setUUID mixes TVApplication.androidId with the hash codes of the model and the serial, then
 * saves the result.
 */
package com.pelsatro.goddess.live.bean;

import android.os.Build;

import com.pelsatro.goddess.publics.TVApplication;

import app.util.AppLog;

import java.lang.reflect.Method;
import java.util.UUID;

import app.session.AppDataStore;

public class DeviceInfo
{
    private String manufacturer;
    private String model;
    private String product;
    private String release;
    private String serial;
    
    /**
     * 获取设备厂商
     * 
     * @return 当前设备厂商
     */
    public String getManufacturer()
    {
        return Build.MANUFACTURER;
    }
    
    /**
     * 获取设备型号
     * 
     * @return 当前设备型号
     */
    public String getModel()
    {
        return Build.MODEL;
    }
    
    /**
     * 获取设备产品信息
     * 
     * @return 当前设备产品信息
     */
    public String getProduct()
    {
        return Build.PRODUCT;
    }
    
    /**
     * 获取系统版本信息
     * 
     * @return 当前系统版本信息
     */
    public String getRelease()
    {
        return Build.VERSION.RELEASE;
    }
    
    /**
     * 获取设备序列号
     * 
     * @return 当前设备的序列号
     */
    public String getSerial()
    {
        // The keys are tried in order. The first value that is non-null, not "unknown" and not
        // empty is returned at once, so "ro.serialno" is read only when the first key gives
        // nothing usable.
        String result = null;
        final String key[] = new String[]
                {"ro.boot.serialno", "ro.serialno"};
        for ( int i = 0; i < key.length; i++ )
        {
            result = DeviceInfo.getAndroidOsSystemProperties( key[i] );
            AppLog.logDebug(" + key + " + result);
            if ( result == null || result.equals( "unknown" ) || result.equals( "" ) )
            {
                continue;
            }
            else
            {
                return result;
            }
        }
        // This is reached only when both property keys gave null, "unknown" or an empty string.
        return Build.SERIAL;
}
    
    /**
     * 获取SystemProperties属性
     * 
     * @param key 属性的键值
     * @return 属性值，读取失败时返回null
     */
    private static String getAndroidOsSystemProperties(String key)
    {
        String ret;
        try
        {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Any
            // failure in loading the class, finding the method or invoking it is caught and
            // returned as null, which makes getSerial move on to the next key.
            Class<?> SystemProperties = Class.forName( "android.os.SystemProperties" );
            Method method = SystemProperties.getMethod( "get", String.class );
            ret = (String)method.invoke( null, key );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            return null;
        }
        // A null property value becomes the empty string, which getSerial treats the same as a
        // missing value.
        if ( ret != null )
            return ret;
        else
            return "";
    }
    
    /**
     * 获取一个UUID
     * 
     * @return 该设备持久化存储所保存的UUID
     */
    public String getUUID()
    {
        String uuid = null;
        
        // 读取本地存储的UUID
        String savedUUID = AppDataStore.loadSdText();
        // A non-null stored value is reused as it is, so the UUID stays stable even if the device
        // values later change. Only a null load leads to a new UUID.
        if ( savedUUID != null )
            uuid = savedUUID;
        else
            uuid = setUUID();
        
        return uuid;
    }
    
    //生成一个UUID并保存防止重新生成
    private String setUUID()
    {
        
        // The high 64 bits are the androidId hash widened to long. The low 64 bits put the model
        // hash in the upper 32 bits, ORed with the serial hash. For example, model hash 1 and
        // serial hash 2 give 0x0000000100000002.
        String uuid = new UUID(TVApplication.androidId.hashCode(), ((long) getModel().hashCode() << 32) | getSerial().hashCode()).toString();
        AppLog.logDebug("uuid=" +uuid);
        // The UUID is saved before it is returned, so the next getUUID call loads it instead of
        // generating a new one.
        AppDataStore.saveSdText(uuid);
        return uuid;
    }
}
