/*
 * Stand-in for JPush's Android SDK (not served by any registry here): the push service itself
 * is not rebuilt. setAlias keeps the alias the app registers and logs it; nothing is sent.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static String alias;

    /**
     * Unlike the SDK, no alias result callback ever follows this call.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        Log.i("JPush", "setAlias " + sequence + ": " + alias);
    }
}
