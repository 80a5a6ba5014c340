/*
 * Gives every subclass fragment a shared shell. onCreateView inflates a base layout, puts the
 * subclass layout from getLayoutId into its ll_content container, and then calls initView followed
 * by setListener. View lookups search only that container, and the toast and progress-dialog
 * helpers use the context captured when the view is created.
 */
package com.jalveza.sh.acs.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.utils._Toast;
import com.jalveza.sh.acs.mvp.presenter.BaseView;
import com.widget.dialog.DialogProgressView;

/**
 * Fragment基类
 *
 */
public abstract class BaseFragment<T> extends Fragment implements BaseView {

    protected Context mContext;

    private View view;
    private LinearLayout ll_content;

    protected T presenter;

    private DialogProgressView dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured first because setContentView and the toast and dialog helpers all read
        // mContext.
        mContext = getContext();
        view = inflater.inflate(R.layout.fragment_base, container, false);
        ll_content = view.findViewById(R.id.ll_content);
        // initView runs before setListener, so subclasses can create views and adapters in
        // initView and attach listeners to them in setListener.
        setContentView(getLayoutId());
        initView();
        setListener();
        return view;
    }

    public void setContentView(@LayoutRes int layoutId) {
        View childView = View.inflate(mContext, layoutId, null);
        setContentView(childView);
    }

    /**
     * Each call appends another full-size child to ll_content; earlier children stay in place.
     */
    public void setContentView(View childView) {

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll_content.addView(childView, layout);

    }

    /**
     * Searches only the ll_content subtree, so ids in the base shell outside that container are
     * not found.
     */
    public View findViewById(@IdRes int id) {
        return ll_content.findViewById(id);
    }

    public void showToast(int resId) {
        _Toast.showToast(mContext, resId);
    }

    public void showToast(String msg) {
        _Toast.showToast(mContext, msg);
    }

    public void showDialog(String content) {
        // Created once on first use and then reused; closeDialog does nothing until this has run.
        if (dialog == null) dialog = new DialogProgressView(mContext);
        dialog.showDialog(content);
    }

    public void closeDialog() {
        if (dialog != null) dialog.closeDialog();
    }

    public abstract int getLayoutId();

    public void initView() {

    }

    public void setListener() {

    }

    @Override
    public void showError() {
    }
}
