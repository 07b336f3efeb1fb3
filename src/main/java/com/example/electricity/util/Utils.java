/*
 * Process-wide helpers and shared state. It covers login details kept in the private "login"
 * SharedPreferences file and static flags and lists that screens use to pass role, alarm and
 * device data to each other. It also covers epoch-time formatting and parsing, keyboard hiding and
 * installed-version lookup. The static fields last as long as the process, so any screen can read
 * a value another set earlier, and they return to their defaults when the process restarts. The
 * time helpers mix units: the formatters take milliseconds, while date2TimeStamp and timeStamp
 * produce seconds.
 */
package com.example.electricity.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.electricity.Model.AgentData;
import com.example.electricity.Model.Applist;
import com.example.electricity.Model.EnterpriseData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Utils {
    // save login info
    public static String SP_NAME = "login";
    public static String SP_ACCOUNT = "sp_account";
    /**
     * Same string as Constant.BundleKey.SP_TOKEN; MyInfoctivity reads the token with this key.
     */
    public static String SP_TOKEN = "sp_token";
    public static String SP_PASSWORD = "sp_password";
    public static int exit = 0;
    /**
     * MyInfoctivity treats 0, the value before any assignment, as an end user and any other value
     * as an agent.
     */
    public static int Authority ;//区分供应商or管理员
    public static int seriousnum ;//区分供应商燃弧告警or管理员燃弧告警

    public static int urgentnum ;//区分供应商非燃弧告警or管理员非燃弧告警
    public static List<Applist> devlist = new ArrayList<>();
    public static List<AgentData> supplierlist = new ArrayList<>();//用户管理设备列表
    public static List<EnterpriseData> enterpriselist = new ArrayList<>();//用户管理燃弧业务
    public static int enterpriseids ;//用户id
    /**
     * All start at 0.0 until assigned.
     */
    public static double temperaturea,temperatureb,temperaturec,electricitya,electricityb,electricityc,voltagea,voltageb,voltagec,residualcurrenta,residualcurrentb,residualcurrentc,residualcurrent,boxtemperature;
    public static int enterpriseid;

    /**
     * Returns null when no token has been saved in the "login" file.
     */
    public static String getSpToken(Context context) {
        return context.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE).getString(SP_TOKEN, null);
    }

    public static String getSpAccount(Context context) {
        return context.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE).getString(SP_ACCOUNT, null);
    }

    public static void setSpAccount(Context context, String account) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SP_ACCOUNT, account);
        // commit writes synchronously and returns whether it succeeded; that result is not checked
        // here.
        editor.commit();
    }

    public static void setSpPasswd(Context context, String password) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SP_PASSWORD, password);
        editor.commit();
    }

    //时间戳转日期
    public static String timeStamp2Date(String timestamp) {
        // Null or empty input and the text "null" give an empty string; any other non-numeric text
        // makes Long.valueOf throw NumberFormatException.
        if (timestamp == null || timestamp.isEmpty() || timestamp.equals("null")) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The value is read as milliseconds since the epoch and shown in the device's default time
        // zone: "86400000" is one day, so in UTC it prints 1970-01-02 00:00:00.
        String date = sdf.format(new Date(Long.valueOf(timestamp)));
        return date;
    }

    //时间戳转时间
    public static String timeStamp2Time(String timestamp) {
        if (timestamp == null || timestamp.isEmpty() || timestamp.equals("null")) {
            return "";
        }
        // Only hour and minute are kept: "5400000", which is 90 minutes, prints 01:30 in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String date = sdf.format(new Date(Long.valueOf(timestamp)));
        return date;
    }

    //时间转时间戳
    public static String date2TimeStamp(String date_str, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // getTime is in milliseconds, so dividing by 1000 gives seconds: "1970-01-01 00:00:10"
            // with pattern yyyy-MM-dd HH:mm:ss in UTC gives "10". A parse error, a bad pattern or
            // a null input is printed and yields an empty string.
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Takes milliseconds and uses the same full pattern as timeStamp2Date, without any string
     * parsing.
     */
    public static String longToDate(long ms) {
        Date date = new Date(ms);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(date);
    }

    /**
     * @desc 获取时间戳
     */
    public static String timeStamp() {
        // 获取当前时间戳
        long time = System.currentTimeMillis() / 1000;
        // Seconds, not milliseconds, so this value must be multiplied by 1000 before it goes into
        // timeStamp2Date.
        return String.valueOf(time);
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        final View v = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so there is nothing to hide.
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was forced open.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
 /*版本号*/
 public static synchronized long getVersionCode(Context context) {
     // getLongVersionCode exists only from API 28 (P); older releases read the int versionCode
     // field instead.
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         try {
             PackageInfo packageInfo = context.getPackageManager()
                     .getPackageInfo(context.getPackageName(), 0);
             // On API 28 and later this long also carries versionCodeMajor in its upper 32 bits.
             return packageInfo.getLongVersionCode();
         } catch (Exception e) {
             e.printStackTrace();
         } catch (NoSuchMethodError noSuchMethodError) {
             noSuchMethodError.printStackTrace();
         }
         // 0 signals that the package lookup failed.
         return 0;
     } else {
         try {
             PackageInfo packageInfo = context.getPackageManager()
                     .getPackageInfo(context.getPackageName(), 0);
             // The int field widens to long on return.
             return packageInfo.versionCode;
         } catch (Exception e) {
             e.printStackTrace();
         } catch (NoSuchMethodError noSuchMethodError) {
             noSuchMethodError.printStackTrace();
         }
         return 0;
     }
 }

    /*版本名称*/
    public static synchronized String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // versionName can be null when the manifest sets none, even on a successful lookup.
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoSuchMethodError noSuchMethodError) {
            noSuchMethodError.printStackTrace();
        }
        // A failed lookup also returns null, so callers get null in both cases.
        return null;
    }
}
