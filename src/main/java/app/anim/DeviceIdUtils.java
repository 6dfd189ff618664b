/*
 * Makes a random MAC-style id on the first call, stores it under device_id, and returns the stored
 * value on every later call. It is synchronized so two first calls can't create two different ids.
 */
package app.anim;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * A MAC-style device id for devices whose hardware address can't be read: made once (random,
 * locally administered) and kept in the default preferences.
 */
public abstract class DeviceIdUtils {
    private static final String KEY_DEVICE_ID = "device_id";

    public static synchronized String getOrCreateDeviceId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            byte[] b = new byte[6];
            new SecureRandom().nextBytes(b);
            // Clears the two low bits of the first byte, then sets bit 1: the multicast bit is off
            // and the locally administered bit is on. For example, 0xAB becomes 0xAA.
            b[0] = (byte) ((b[0] & 0xFC) | 0x02);
            // %02x formats a negative byte by its unsigned value, so (byte) 0xAA prints as aa.
            id = String.format(Locale.ENGLISH, "%02x:%02x:%02x:%02x:%02x:%02x", b[0], b[1], b[2], b[3], b[4], b[5]);
            prefs.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }
}
