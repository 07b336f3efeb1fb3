/*
 * Reformats compact yyyyMMdd date strings for display. Each call creates its own SimpleDateFormat
 * pair, and input that fails to parse is logged and yields an empty string.
 */
package com.example.electricity.monitor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtil {
    /**
     * Keeps only month and day, as two-digit numbers joined by a dash; the year is dropped.
     */
    public static String formatDateToMD(String date){
        SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat md = new SimpleDateFormat("MM-dd");
        String strMD = "";
        try {
            strMD = md.format(ymd.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strMD;
    }

    /**
     * Same parse as formatDateToMD but keeps the four-digit year, joining year, month and day with
     * dashes.
     */
    public static String formatDateToYMD(String date){
        SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat md = new SimpleDateFormat("yyyy-MM-dd");
        String strYMD = "";
        try {
            strYMD = md.format(ymd.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strYMD;
    }
}
