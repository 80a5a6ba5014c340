package com.jalveza.sh.acs.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * InputManager管理软键盘
 */

public class SoftInputUtils {

    /**
     * 关闭软键盘
     */
    public static void closedSoftInput(Activity activity) {
        // Nothing is done unless some view has focus.
        if (activity == null || activity.getCurrentFocus() == null || activity.getWindow()==null){
            return;
        }
        // Focus is cleared before hiding so the focused view does not keep the keyboard open.
        activity.getWindow().getDecorView().clearFocus();
        InputMethodManager inputManager = (InputMethodManager) activity
                .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 打开软键盘
     */
    public static void openSoftInput(final Activity acitivity) {
        // Each call starts a new Timer. The task runs on the timer's thread after 300 ms and then
        // cancels the timer, which ends its thread.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) acitivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Shows the keyboard for the focused view, if any; one already shown stays shown.
                View focus = acitivity.getCurrentFocus();
                if (focus != null)
                    inputMethodManager.showSoftInput(focus, 0);
                timer.cancel();
            }
        };
        timer.schedule(task, 300);
    }

}
