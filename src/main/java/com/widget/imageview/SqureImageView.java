package com.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 正方ImageView。
 * 
 */
public class SqureImageView extends ImageView {

    private boolean fitScreenWidth = false;

    public SqureImageView(Context context) {
        super(context);
        init(context);
    }

    public SqureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SqureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public void setFitScreenWidth(boolean fit) {
        fitScreenWidth = fit;
    }

    /**
     * Keeps the view square by setting both layout sizes to the measured width after a layout
     * pass.
     */
    private void init(Context context) {
        /** 在各个视图的 onLayout 过程结束后进行一些操作。比如测量wrap_content的控件的宽高就需要在onLayout结束后测量。 */
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener is never removed and fires on every layout. This check ends the
                // cycle: measured 300x200 gives 300x300 params, and the next pass is already
                // square.
                if (getMeasuredWidth() != getMeasuredHeight()) {
                    int width = getMeasuredWidth();
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    lp.width = width;
                    lp.height = width;
                    setLayoutParams(lp);
                }
            }
        });

    }
}
