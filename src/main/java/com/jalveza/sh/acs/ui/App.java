package com.jalveza.sh.acs.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.jalveza.sh.acs.common.utils.DensityUtil;
import com.jalveza.sh.acs.entity.UserEntity;
import com.mob.MobSDK;

import java.util.HashMap;

/**
 * The application. It keeps the logged-in user across restarts, the selected main tab, and wraps
 * ShareSDK sharing and third-party login.
 */
public class App extends Application {

    private static final String PREFS_NAME = "acs";
    private static final String KEY_USER = "user";

    private static App instance;

    // 1-based number of the selected main tab
    private static int currentTab = 1;

    /**
     * Result of a share, as reported to a ShareHandler.
     */
    public interface ShareHandler {
        enum CallbackType {
            success, cancel, error
        }

        void callback(String platformName, String msg, CallbackType type);
    }

    /**
     * Result of a third-party login: the authorised platform, whose PlatformDb holds the user's id,
     * name and avatar, or a hint to show.
     */
    public interface AuthorizeHandler {
        void onAuthorize(Platform platform);

        void onError(String hint);
    }

    /**
     * Third-party login platforms. The ordinal is sent to the server as the login type, so the
     * order must not change.
     */
    public enum PlatformID {
        QQ, SINA_WEIBO, WECHAT
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MobSDK.init(this);
        JPushInterface.init(this);
        DensityUtil.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public static App getInstance() {
        return instance;
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(instance);
    }

    private static SharedPreferences getPreferences() {
        return instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The logged-in user, read from the preferences each time; null when logged out. The returned
     * object is a copy: changes to it are kept only through setUser.
     * <p>
     * There is no static getUser(): the framework's Context has an instance getUser() (hidden API,
     * present in the android-all jar this is compiled against), which a static method may not hide.
     */
    public static UserEntity getLoggedInUser() {
        String json = getPreferences().getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserEntity.class);
    }

    /**
     * Stores the user as JSON; null logs out.
     */
    public static void setUser(UserEntity user) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (user == null) {
            editor.remove(KEY_USER);
        } else {
            editor.putString(KEY_USER, new Gson().toJson(user));
        }
        editor.apply();
    }

    public static void setCurrentTab(int tab) {
        currentTab = tab;
    }

    public static int getCurrentTab() {
        return currentTab;
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shares a link with text and image to the platform. The title is the app's label. The handler
     * hears success, cancel, or error with the platform's message.
     */
    public void sharePlatform(Platform platform, String url, String text, String imageUrl, final ShareHandler handler) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(getApplicationInfo().loadLabel(getPackageManager()).toString());
        params.setText(text);
        params.setUrl(url);
        params.setTitleUrl(url);
        params.setImageUrl(imageUrl);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                handler.callback(platform.getName(), "", ShareHandler.CallbackType.success);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                String msg = t == null || t.getMessage() == null ? "" : t.getMessage();
                handler.callback(platform.getName(), msg, ShareHandler.CallbackType.error);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                handler.callback(platform.getName(), "", ShareHandler.CallbackType.cancel);
            }
        });
        platform.share(params);
    }

    /**
     * Logs in through the platform's own account. On success the handler gets the platform, whose
     * PlatformDb then holds the user; a failure or a cancel gives the handler a hint to show.
     */
    public void shareSDKAuthorize(Platform platform, final AuthorizeHandler handler) {
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                handler.onAuthorize(platform);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                handler.onError(t == null || t.getMessage() == null ? "授权失败" : t.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int action) {
                handler.onError("授权已取消");
            }
        });
        platform.authorize();
    }
}
