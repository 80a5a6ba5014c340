// Stand-in for the MobSDK core of the ShareSDK share and sign-in service: it only keeps the
// application context that the app hands over at start-up and gives it back to whoever asks.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static Context context;

    private MobSDK() {
    }

    /** Keeps the application context (the given context itself when it has none). */
    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /** The context given to {@link #init(Context)}, or null before it. */
    public static Context getContext() {
        return context;
    }
}
