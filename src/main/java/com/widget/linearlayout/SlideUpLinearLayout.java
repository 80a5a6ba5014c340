/*
 * Panel that hides by scrolling its content down by its own height and slides back to offset 0
 * over duration milliseconds through the parent class's smoothScrollTo. The offset is the height
 * given to setHeight if it is positive, otherwise the measured height. Every move is posted to the
 * UI thread, so opend changes only when the posted runnable runs.
 */
package com.widget.linearlayout;

import android.content.Context;
import android.util.AttributeSet;

public class SlideUpLinearLayout extends ScrollLinearLayout {
    static final String TAG = "SlideUpLinearLayout";

    /** 滑动时间 */
    private int duration = 600;
    /** 上滑Layout的打开状态 */
    private boolean opend = false;
    /** 上滑Layout的高度 */
    private int height = -1;

    public SlideUpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 向下滑出
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, -(height > 0 ? height : getMeasuredHeight()));
            }
        });
    }


    /** 设置滑动时间 */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** 设置高度 */
    public void setHeight(int height) {
        // Example: setHeight(200) makes the closed position scrollY -200; 0 or a negative value
        // falls back to the measured height.
        this.height = height;
    }

    /** post一个打开动画。 */
    public void postOpen() {
        post(new Runnable() {

            @Override
            public void run() {
                smoothScrollTo(0, 0, duration);
                opend = true;
            }
        });
    }

    /** post一个关闭动画。 */
    public void postClose() {
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, -(height > 0 ? height : getMeasuredHeight()),
                        duration);
                opend = false;
            }
        });
    }

    /** 切换打开、关闭两种状态。 */
    public void toggle() {
        // opend changes only inside the posted runnable, so two calls in a row before it runs both
        // see false and both post an open.
        if (opend) {
            postClose();
        } else {
            postOpen();
        }
    }

    /** 上滑Layout是否是打开状态。 */
    public boolean isOpend() {
        return opend;
    }
}
