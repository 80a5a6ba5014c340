package com.widget.toolbar;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Wraps the activity's Toolbar: it becomes the support action bar without the default title,
 * and screens either hide it or fill it with their own title view.
 */
public class ToolBarX {
    private Toolbar mToolbar;

    public ToolBarX(AppCompatActivity activity, Toolbar toolbar) {
        mToolbar = toolbar;
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public void hide() {
        mToolbar.setVisibility(View.GONE);
    }

    /** Adds view across the whole toolbar; the start inset is removed so it reaches both edges. */
    public void setCustomView(View view) {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.addView(view, new Toolbar.LayoutParams(
                Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));
    }
}
