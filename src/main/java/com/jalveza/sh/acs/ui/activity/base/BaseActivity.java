/*
 * Provides the shared screen frame for the app's activities. onCreate inflates a base layout that
 * holds a status-bar spacer, a toolbar and a content container. It then places the subclass layout
 * from getLayoutId into that container and calls initView, then setListener. Because findViewById
 * is narrowed to the container, subclass lookups only see their own layout. A local-broadcast
 * receiver, live from onCreate to onDestroy, shows or hides one shared progress dialog. The
 * permission helpers share a list that checkPermission fills and requestPermission sends, and a
 * denied result leads to a dialog offering the system settings page.
 */
package com.jalveza.sh.acs.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.utils.AppActivityManager;
import com.jalveza.sh.acs.common.utils._Toast;
import com.jalveza.sh.acs.mvp.presenter.BaseView;
import com.jalveza.sh.acs.ui.App;
import com.widget.dialog.CustomDialogFragment;
import com.widget.dialog.DialogProgressView;
import com.widget.toolbar.ToolBarX;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the presenter type; this class never creates the presenter, and the subclasses shown assign
 * it in initView.
 */
public abstract class BaseActivity<T> extends AppCompatActivity implements BaseView {

    private LinearLayout ll_content;
    private Toolbar mToolbar;

    public static final int REQ_PERMISSION = 1;

    private ToolBarX toolBarX;
    /**
     * Read only once, inside onCreate on Android 4.4 and later, so a subclass must set it before
     * calling super.onCreate for it to matter; when false the spacer keeps whatever the base
     * layout gives it.
     */
    public boolean statusVisible = true; // 状态栏是否显示沉浸式

    protected Context mContext;

    protected T presenter;

    /**
     * Registered for both progress actions in onCreate and unregistered in onDestroy, so
     * broadcasts reach the dialog only while the activity exists.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handlerAction(intent);
        }
    };

    /**
     * The show_progress action takes its dialog message from the "data" extra, hide_progress
     * closes the dialog if one exists, and any other action is ignored.
     */
    private void handlerAction(Intent intent) {
        if ("show_progress".equals(intent.getAction())) {
            String msg = intent.getStringExtra("data");
            showDialog(msg);
        } else if ("hide_progress".equals(intent.getAction())) {
            closeDialog();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration with AppActivityManager is balanced by the removal in onDestroy.
        AppActivityManager.getInstance().addActivity(this);

        mContext = this;

        // The super version is used because this class's override would add the frame into
        // ll_content, which is still null at this point.
        super.setContentView(R.layout.activity_base);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //4.4
            // A translucent status bar lets content draw beneath it, which is why the spacer below
            // is sized to the status bar height to push the toolbar down.
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //透明状态栏
            if (statusVisible) {
                // The super lookup is needed because the overridden findViewById only searches
                // ll_content, which is not yet set and does not contain the bar.
                LinearLayout ll_bar= super.findViewById(R.id.ll_bar);
                ll_bar.setVisibility(View.VISIBLE);
                //必须拿到状态栏的高度，设置布局，否则会被toolbar遮挡
                int statusHeight = getStatusBarHeight();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_bar.getLayoutParams();
                lp.height = statusHeight;
                ll_bar.setLayoutParams(lp);
            }
        }

        mToolbar = super.findViewById(R.id.toolbar);
        ll_content = super.findViewById(R.id.ll_content);

        // Goes through the overrides below into ll_content, so it must come after ll_content is
        // assigned.
        setContentView(getLayoutId());

        App.getLocalBroadcastManager().registerReceiver(receiver,new IntentFilter("show_progress"));
        App.getLocalBroadcastManager().registerReceiver(receiver,new IntentFilter("hide_progress"));

        // initView runs before setListener because subclasses attach listeners to views they fetch
        // or build in initView.
        initView();
        setListener();
    }

    /**
     * Reads the internal status_bar_height resource id by reflection and converts it to pixels;
     * any failure is caught and yields 0, leaving the spacer with no height.
     */
    public int getStatusBarHeight() {
        int sbar = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    /**
     * Created lazily around mToolbar, which is only found in onCreate, so subclasses call this
     * after super.onCreate returns.
     */
    public ToolBarX getToolBarX() {
        if (toolBarX == null) {
            toolBarX = new ToolBarX(this,mToolbar);
        }

        return toolBarX;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflates without a parent and hands the view to the View overload, so layout ids end up
        // in the content container too.
        setContentView(View.inflate(this,layoutResID,null));
    }

    @Override
    public void setContentView(View view) {
        // Each call appends another full-size child to ll_content rather than replacing the
        // previous content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        ll_content.addView(view,params);
    }

    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        // Only views inside the content container can be found, not the toolbar or spacer, which
        // is why subclasses search their custom title view directly.
        return ll_content.findViewById(id);
    }

    @Override
    public void showError() {

    }

    public void showToast(int resId) {
        _Toast.showToast(mContext,resId);
    }

    public void showToast(String msg) {
        _Toast.showToast(mContext,msg);
    }

    private DialogProgressView dialog;

    public void initView() {

    }

    public void setListener() {

    }

    public abstract @LayoutRes int getLayoutId();

    /**
     * The progress dialog is built on first use and reused by later calls and by closeDialog.
     */
    public void showDialog(String msg) {
        if (dialog == null) {
            dialog = new DialogProgressView(mContext);
        }

        dialog.showDialog(msg);
    }


    /**
     * Does nothing if showDialog was never called.
     */
    public void closeDialog() {
        if (dialog != null) {
            dialog.closeDialog();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppActivityManager.getInstance().removeActivity(this);
        App.getLocalBroadcastManager().unregisterReceiver(receiver);
    }

    /*************************************** 权限申请工具方法 **********************************************/


    List<String> permissionLists = new ArrayList<>();

    /**
     * Returns true when every given permission is granted and records the denied ones for
     * requestPermission. Below Android 6.0 nothing is checked and the result is true, as it is for
     * an empty array. Example: three permissions with one denied leave a list of one and return
     * false.
     */
    public boolean checkPermission(String[] permissions) {
        boolean isSuccess = false;

        permissionLists.clear();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            for (int i=0;i<permissions.length;i++) {
                int s = ContextCompat.checkSelfPermission(
                        this.getApplicationContext(),permissions[i]);

                if (s != PackageManager.PERMISSION_GRANTED) {
                    permissionLists.add(permissions[i]);
                }
            }
        }

        if (permissionLists.size() == 0) {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Requests the permissions gathered by the most recent checkPermission call, not the argument,
     * so checkPermission must run first; REQ_PERMISSION routes the answer to
     * onRequestPermissionsResult.
     */
    public void requestPermission(String[] permissions) {
        ActivityCompat.requestPermissions(this,permissionLists.toArray(new String[permissionLists.size()]),REQ_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQ_PERMISSION:
                // Walks the results in order: each grant before the first denial shows a success
                // toast, and the first denial shows the error toast and the settings dialog and
                // then returns. Example: granted, denied, granted gives one success toast, then
                // the dialog, and the third entry is never read; an empty result array shows
                // nothing.
                for (int i=0;i<grantResults.length;i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // The dialog below gets a title and content, an empty sure label,
                        // permission_dialog_ok in the cancel slot, and an empty more label.
                        showToast(R.string.permission_hint_error);

                        //弹出对话框
                        showCustomDialog(new CustomDialogFragment.OnDialogClickListener() {
                            @Override
                            public void onSureClick() {

                            }

                            @Override
                            public void onCancelClick() {
                                //跳转到权限设置页面
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package",
                                        mContext.getPackageName(), null));

                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onMoreClick() {

                            }

                        },R.string.permission_dialog_title,
                                R.string.permission_dialog_content,
                                0,
                                R.string.permission_dialog_ok,
                                0
                        );

                        return;

                    } else {
                        showToast(R.string.permission_hint_success);
                    }
                }

        }
    }

    /**
     * Maps up to five string ids, in order, to title, content, sure, cancel and more text; an id
     * of 0 or a missing id leaves an empty string, and more than five ids index past the array and
     * throw.
     */
    public void showCustomDialog(CustomDialogFragment.OnDialogClickListener listener, int...res) {

        String[] msg = new String[]{"","","","",""};

        Resources resources = getResources();

        for (int i=0;i<res.length;i++) {
            if (res[i] != 0) {
                msg[i] = resources.getString(res[i]);
            }
        }

        showCustomDialog(listener,msg[0],msg[1],msg[2],msg[3],msg[4]);
    }

    public void showCustomDialog(CustomDialogFragment.OnDialogClickListener listener,
                                   String title , String content , String sureTxt ,
                                   String cancelTxt , String moreTxt) {
        // Any earlier dialog tagged customDialog is removed in the same transaction that shows the
        // new one, so only one is on screen; the back-stack entry lets Back undo it, and show
        // commits the transaction.
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("customDialog");

        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        CustomDialogFragment mainFragment = CustomDialogFragment.newInstance(
                title,content,sureTxt,cancelTxt,moreTxt
        );
        mainFragment.setOnButtonClickListener(listener);
        mainFragment.show(ft,"customDialog");
    }


}
