/*
 * Shows the splash layout full screen with the toolbar hidden, then opens MainActivity after STAY
 * seconds and finishes itself. The back key is swallowed, so the screen cannot be left before
 * that. startAnim offers another route to MainActivity: a 1.15x scale animation that opens it when
 * the animation ends.
 */
package com.jalveza.sh.acs.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity{

    ImageView mIv;

    private static int STAY = 2; // 停留时间（秒）
    private static final float SCALE_END = 1.15F; // 缩放比例值
    /**
     * Duration in milliseconds of the scale animation in startAnim; 2000 ms.
     */
    private static final int ANIM_TIME = 2000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // statusVisible is set before super.onCreate so the flag is already false while the base
        // class builds the screen.
        statusVisible = false;
        super.onCreate(savedInstanceState);
        getToolBarX().hide();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        super.initView();
        // Full-screen flags hide the system status bar for the splash.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mIv = (ImageView) findViewById(R.id.iv);

        // A background thread waits STAY seconds, then opens MainActivity and finishes this
        // screen, unless this instance was destroyed meanwhile (a recreated one has its own).
        new Thread() {
            @Override
            public void run() {
                try {
                    // STAY is in seconds, so 2 gives a 2000 ms wait. If the sleep is interrupted,
                    // the trace is printed and the thread goes on to the destroyed check.
                    Thread.sleep(STAY * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isDestroyed()) {
                    return;
                }
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        }.start();
    }

    private void startAnim() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mIv, "scaleX", 1F,
                SCALE_END);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mIv, "scaleY", 1F,
                SCALE_END);
        AnimatorSet animSet = new AnimatorSet();
        // Both scale animators run together for ANIM_TIME, taking the image from 1x to 1.15x on
        // each axis.
        animSet.setDuration(ANIM_TIME).play(anim1).with(anim2);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation ends, MainActivity is opened and the splash is closed, the
                // same as after the thread's wait.
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                WelcomeActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;// 不退出欢迎界面
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startMainActivity() {
    }
}
