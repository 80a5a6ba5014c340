// Stand-in for the ShareSDK share and sign-in service: one social platform. No network is used:
// share() succeeds whenever the parameters carry text, and authorize() signs in a local account
// whose id is stable for this device and platform (kept in the SharedPreferences "sharesdk" of
// MobSDK's context). Listener callbacks are posted to the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private static final String PREFS = "sharesdk";

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void share(ShareParams params) {
        if (params == null || params.getText() == null || params.getText().isEmpty()) {
            reportError(ACTION_SHARE, new IllegalArgumentException("nothing to share: no text"));
            return;
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("text", params.getText());
        reportComplete(ACTION_SHARE, res);
    }

    /**
     * No path here ever reports onCancel, whereas ShareSDK calls it when the user backs out of
     * signing in.
     */
    public void authorize() {
        Context context = MobSDK.getContext();
        if (context == null) {
            reportError(ACTION_AUTHORIZING, new IllegalStateException("MobSDK.init was not called"));
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "user_id_" + getName();
        String userId = prefs.getString(key, null);
        if (userId == null) {
            userId = getName() + "_" + UUID.randomUUID();
            prefs.edit().putString(key, userId).commit();
        }
        String userName = getName() + " user";
        String userIcon = "http://avatar.example/" + userId + ".png";
        db.fill(userId, userName, userIcon);

        HashMap<String, Object> res = new HashMap<>();
        res.put("id", userId);
        res.put("nickname", userName);
        res.put("icon", userIcon);
        reportComplete(ACTION_AUTHORIZING, res);
    }

    private void reportComplete(final int action, final HashMap<String, Object> res) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    private void reportError(final int action, final Throwable t) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, action, t);
                }
            }
        });
    }

    /** What to share: title, text, link, title link and image URL. */
    public static class ShareParams {
        /**
         * Only the text is read back. The title, links and image URL are kept but never used,
         * while ShareSDK passes them on to the platform.
         */
        private String title;
        private String text;
        private String url;
        private String titleUrl;
        private String imageUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
