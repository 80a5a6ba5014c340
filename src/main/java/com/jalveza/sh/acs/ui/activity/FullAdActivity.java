/*
 * Shows a full-screen ad image and closes itself after a countdown, or when the user taps the
 * close icon or presses back. initView loads the image URL from the PIC_URL extra with Glide. It
 * also starts MyCount using the TIME extra in seconds, and MyCount updates tv_count_down once a
 * second. Each exit path follows one rule: if AppActivityManager reports no MainActivity,
 * MainActivity is started and this screen closes one second later; otherwise it closes at once.
 */
package com.jalveza.sh.acs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.utils.AppActivityManager;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;

public class FullAdActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_title;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_more;

    private ImageView iv_ad;
    private TextView tv_count_down;
    /**
     * Created in initView and used by onClick, onKeyDown and onDestroy, so those methods depend on
     * initView having run.
     */
    private MyCount myCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs.
        statusVisible=false;
        super.onCreate(savedInstanceState);
        getToolBarX().hide();

    }

    @Override
    public void initView() {
        super.initView();
        getWindow().setFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN, WindowManager.LayoutParams. FLAG_FULLSCREEN);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        // The back icon is hidden, so iv_more, which shows the delete icon, is the close control
        // the user sees.
        iv_back.setVisibility(View.GONE);
        iv_more = (ImageView)findViewById(R.id.iv_more);
        iv_more.setVisibility(View.VISIBLE);
        iv_more.setImageResource(R.mipmap.delete);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("");


        /**
         * 修正顶部title与状态栏重叠
         */
        rl_title.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) rl_title.getLayoutParams();
                layoutParams.topMargin=getStatusBarHeight();
                rl_title.setLayoutParams(layoutParams);
            }
        }, 100);

        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        tv_count_down = (TextView) findViewById(R.id.tv_count_down);

        Intent intent = getIntent();
        String imgUrl = intent.getStringExtra("PIC_URL");
        // While the full image loads, thumbnail(0.1f) first shows a copy at a tenth of full size.
        // The placeholder is shown until either image arrives.
        Glide.with(mContext)
                .load(imgUrl)
                .placeholder(R.mipmap.icon_default)
                .thumbnail(0.1f)
                .into(iv_ad);
        // TIME is in seconds and defaults to 5. For example, 5 gives a 5000 ms timer that ticks
        // every 1000 ms.
        int time = intent.getIntExtra("TIME", 5);
        myCount = new MyCount(time * 1000, 1000);
        myCount.start();
    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls once the activity is gone.
        myCount.cancel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_full_ad;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
            case R.id.iv_more:
                myCount.cancel();
                // If MainActivity is not open, it is started and onBackPressed is delayed by 1000
                // ms, so MainActivity is launched before this screen closes.
                if (!AppActivityManager.getInstance().isExist(MainActivity.class)) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    iv_back.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();

                        }
                    }, 1000);

                } else {
                    onBackPressed();
                }


                break;


            default:
                showToast("未知操作");
                break;
        }

    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so a tick with 4300 ms left shows 4.
            tv_count_down.setText((millisUntilFinished / 1000) + " 秒後關閉");
        }

        @Override
        public void onFinish() {
            // Uses the same closing rule as onClick and runs when the countdown ends.
            if (!AppActivityManager.getInstance().isExist(MainActivity.class)) {
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                iv_back.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();

                    }
                }, 1000);

            } else {
                onBackPressed();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the timer. If MainActivity is missing, it is started, closing is delayed
        // and the key is consumed; otherwise the key goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myCount.cancel();
            if (!AppActivityManager.getInstance().isExist(MainActivity.class)) {
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                iv_back.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 1000);
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }
}
