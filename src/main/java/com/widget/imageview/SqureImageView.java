/*
 * Makes an image view square by forcing its height to equal its measured width once a layout pass
 * has measured it. Each constructor calls init, which registers a global-layout listener that
 * rewrites the layout params and requests a new pass.
 */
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
     * The listener is removed only after it has changed the size; while width and height already
     * match, it stays registered and is checked on every layout.
     */
    private void init(Context context) {
        /** 在各个视图的 onLayout 过程结束后进行一些操作。比如测量wrap_content的控件的宽高就需要在onLayout结束后测量。 */
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Measured 300x200 gives 300x300 params. The listener is then removed, so a parent
                // that keeps the height below the width does not start layout passes endlessly.
                if (getMeasuredWidth() != getMeasuredHeight()) {
                    // Width drives the result, so a view measured 200x300 also ends up 200x200.
                    int width = getMeasuredWidth();
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    lp.width = width;
                    lp.height = width;
                    // setLayoutParams requests a new layout, and that pass measures the square
                    // size.
                    setLayoutParams(lp);
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }
}
