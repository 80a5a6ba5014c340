package com.widget.linearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * LinearLayout whose content can be scrolled smoothly to a given scroll position.
 */
public class ScrollLinearLayout extends LinearLayout {

    private Scroller mScroller;

    public ScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    /** Scrolls from the current scroll position to (x, y) over duration milliseconds. */
    protected void smoothScrollTo(int x, int y, int duration) {
        int startX = getScrollX();
        int startY = getScrollY();
        mScroller.startScroll(startX, startY, x - startX, y - startY, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called on each draw; moves one step and asks for the next frame until the scroll ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
