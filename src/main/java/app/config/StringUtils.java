/*
 * Independent static helpers for text checks, digit and version extraction, conversion through
 * TraditionalConverter, and a few device probes (an HDMI state file, the manufacturer, the
 * telephony type). Only matchesRule relies on another helper, calling isDigitsOnly before it
 * parses numbers.
 */
package app.config;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.text.TraditionalConverter;

import app.util.AppLog;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StringUtils {
    // 对中间条件进行字符串判断
    public static boolean matchesRule(String name, String rule) {
        if (null == rule) return true;
        if (rule.equals("null")) return true;
        if (rule.isEmpty()) return true;
        if (!rule.contains("&")) return true;
        String r[] = rule.split("&");
        if (">".equals(r[0])) {
            if (isDigitsOnly(name)) {
                // An empty name passes isDigitsOnly and makes parseInt throw
                // NumberFormatException, as does a number past int range. A rule like ">&" splits
                // to one element and throws ArrayIndexOutOfBoundsException.
                return Integer.parseInt(name) > Integer.parseInt(r[1]);
            }
        } else if ("<".equals(r[0])) {
            if (isDigitsOnly(name)) {
                return Integer.parseInt(name) < Integer.parseInt(r[1]);
            }
        }
        return false;
    }

    // 检测是否有HDMI
    public static boolean isHdmiConnected() {
        // The second path is tried only when the first file is missing. A read error, a missing
        // file or non-integer content all give false.
        final File f1 = new File("/sys/devices/virtual/switch/hdmi/state");
        File f2 = f1;
        if (!f1.exists()) {
            f2 = new File("/sys/class/switch/hdmi/state");
        }
        try {
            Scanner sc = new Scanner(f2);
            int status = sc.nextInt();
            sc.close();
            if (status > 0) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    // 判断是不是一个网址
    public static boolean isHttpUrl(String url) {
        if (url == null || "".equals(url)) {
            return false;
        }
        if (url.contains("http://") || url.contains("https://")) {
            return true;
        }
        return false;
    }

    // 检查手机是否是小米手机
    public static boolean isXiaomiDevice() {
        // equalsIgnoreCase matches any casing and returns false when MANUFACTURER is null.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    public static String extractDigits(String str) {
        Pattern compile = Pattern.compile("\\d+");
        Matcher m = compile.matcher(str);
        if (m.find()) {
            AppLog.logInfo("------截取数字s--------");
            // Returns only the first run of digits, so "v12.3" gives "12".
            return m.group();
        }
        return null;
    }

    public static boolean isDigitsOnly(String str) {
        // The * quantifier makes an empty string count as digits. Signs such as "-5" and non-ASCII
        // digits fail.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher m = pattern.matcher(str);
        if (!m.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 设备有通话功能时返回true，平板返回false
     */
    public static boolean isTablet(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns false for PHONE_TYPE_NONE and true for every other phone type.
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            AppLog.logInfo("is Tablet!");
            return false;
        } else {
            AppLog.logInfo("is phone!");
            return true;
        }
    }

    public static String transformText(String s) {
        try {
            return TraditionalConverter.getInstance().convert(s);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If conversion throws IOException, the input comes back unchanged.
        return s;
    }

    public static boolean containsLetters(String s) {
        // Only ASCII letters count. Because . does not match line breaks here, a string containing
        // a newline can fail to match even when it has letters.
        Pattern p = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher m = p.matcher(s);
        if (m.matches())
            return true;
        else
            return false;
    }

    /**
     * 去掉版本号中的.和V、v字符
     */
    public static String stripVersionPrefix(String ver) {
        // Removes every dot, V and v anywhere in the string, so "V1.2.3" gives "123", and both
        // "1.10" and "11.0" give "110".
        Pattern pattern = Pattern.compile("[.Vv]");
        Matcher m = pattern.matcher(ver);
        String after = m.replaceAll("");
        return after.trim();
    }
}
