// Stand-in for the JPush push service: no push connection; it only keeps the alias this device is
// registered under, in the SharedPreferences "jpush" under the key "alias", so it can be read back.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private static final String PREFS = "jpush";
    private static final String KEY_ALIAS = "alias";

    private JPushInterface() {
    }

    /** Nothing to set up: there is no push server to connect to. */
    public static void init(Context context) {
    }

    /** Keeps the alias; the sequence number only tags the request and is not used here. */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_ALIAS, alias).commit();
    }

    /** Removes the kept alias. */
    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .remove(KEY_ALIAS).commit();
    }
}
