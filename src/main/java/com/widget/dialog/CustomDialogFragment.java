/*
 * Shows a centred dialog whose texts travel as fragment arguments: newInstance packs five strings
 * into a Bundle, onCreate reads them back into fields, and onCreateView hides the title, content
 * and any button whose text is empty. All three buttons share one click handler that picks the
 * callback by view id and then dismisses. The callback receiver is not in the arguments and must
 * be set with setOnButtonClickListener after creation. onStart, which runs after the dialog
 * exists, sizes its window.
 */
package com.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalveza.sh.acs.R;

/**
 * Dialog with a title, a content text and up to three buttons (sure, cancel, more). Each button
 * calls its own callback and then dismisses the dialog; a button without text is hidden.
 */
public class CustomDialogFragment extends DialogFragment {

    private OnDialogClickListener listener;

    private String titleText;
    private String contentText;
    private String sureText;
    private String cancelText;
    private String moreText;

    public static CustomDialogFragment newInstance(String title, String content, String sureTxt,
                                                   String cancelTxt, String moreTxt) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        // The texts go in the arguments rather than in fields so that the system restores them
        // when it recreates the fragment; the keys must match the ones read in onCreate.
        Bundle b = new Bundle();
        b.putString("titleText", title);
        b.putString("contentText", content);
        b.putString("sureText", sureTxt);
        b.putString("cancelText", cancelTxt);
        b.putString("moreText", moreTxt);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to come from newInstance, since only that sets the arguments.
        titleText = getArguments().getString("titleText");
        contentText = getArguments().getString("contentText");
        sureText = getArguments().getString("sureText");
        cancelText = getArguments().getString("cancelText");
        moreText = getArguments().getString("moreText");

        // setStyle must run before the dialog is created, which is why it sits in onCreate; theme
        // 0 keeps the default theme and only drops the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // There is no dialog when the fragment is shown as a plain view, so there is no window to
        // size.
        if (getDialog() == null) {
            return;
        }
        setDialogSize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The transparent window lets the layout's own background give the dialog its shape. With
        // outside touches ignored, only a button or the back key closes it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.view_custom_dialog, container, false);
        TextView title = view.findViewById(R.id.tv_title);
        TextView content = view.findViewById(R.id.tv_content);

        // GONE rather than INVISIBLE, so a missing title or content takes no space.
        title.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        title.setText(titleText);
        content.setVisibility(TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE);
        content.setText(contentText);

        // The three buttons share one click handler, which tells them apart by view id.
        setButton(view.findViewById(R.id.btn_sure), sureText);
        setButton(view.findViewById(R.id.btn_cancel), cancelText);
        setButton(view.findViewById(R.id.btn_more), moreText);

        return view;
    }

    /** Hides the button when its text is empty; otherwise shows the text and listens for clicks. */
    private void setButton(Button button, String text) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(buttonClickListener);
    }

    /** Each button calls its own callback, before the dialog is dismissed. */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.btn_sure:
                        listener.onSureClick();
                        break;
                    case R.id.btn_cancel:
                        listener.onCancelClick();
                        break;
                    case R.id.btn_more:
                        listener.onMoreClick();
                        break;
                }
            }
            // The dialog is dismissed after any click, with or without a receiver.
            dismiss();
        }
    };

    /**
     * 点击事件的监听器. Held by this instance only, so a fragment recreated by the system has none
     * and its buttons just dismiss.
     */
    public void setOnButtonClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        /** 点击确认按钮的回调方法 */
        void onSureClick();

        /** 点击取消按钮的回调方法 */
        void onCancelClick();

        /** 点击更多按钮的回调方法 */
        void onMoreClick();
    }

    /** Centres the dialog at 80% of the screen width; the height follows the content. */
    private void setDialogSize() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        WindowManager.LayoutParams wl = window.getAttributes();
        // Using the shorter side keeps the width equal in both orientations: on a 1080×1920 screen
        // it gives 864 px whether portrait or landscape.
        wl.width = (int) (Math.min(outMetrics.widthPixels, outMetrics.heightPixels) * 0.8);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }
}
