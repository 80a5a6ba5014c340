package com.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Non-cancelable progress dialog: a spinner and a message. One instance is reused for every
 * request of its screen.
 */
public class DialogProgressView {
    private Context context;
    private Dialog dialog;
    private TextView tv_msg;

    /** The context must be an activity, since the dialog needs its window. */
    public DialogProgressView(Context context) {
        this.context = context;
    }

    /** Shows the dialog with msg, or only updates msg when it is already showing. */
    public void showDialog(String msg) {
        if (dialog == null) {
            createDialog();
        }
        // An empty message leaves only the spinner.
        tv_msg.setText(msg);
        tv_msg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void createDialog() {
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        layout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_msg = new TextView(context);
        tv_msg.setPadding(padding, 0, 0, 0);
        layout.addView(tv_msg, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }
}
