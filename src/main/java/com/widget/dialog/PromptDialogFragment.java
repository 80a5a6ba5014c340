/*
 * Shows a modal prompt with a title, a message and one confirm button, built from values passed
 * through its static factory methods. newInstance stores the texts and an optional color resource
 * id in the arguments Bundle, onCreate copies them into fields, and onCreateView inflates the
 * layout and applies them. onStart then sizes and centers the window from the screen size and sets
 * its animation. A click on the button calls the listener given to setOnButtonClickListener, if
 * any, and then dismisses the dialog.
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

public class PromptDialogFragment extends DialogFragment {

    /**
     * Held by this instance only, so a fragment recreated by the system has none and its button
     * just dismisses.
     */
    private onDialogButtonClickListener buttonOnClickListener;

    /**
     * Bound in onCreateView from view_prompt_dialog and null before it runs.
     */
    private TextView title;
    private TextView content;
    private Button confirm;

    /**
     * A color resource id, not a color value; 0 means none was given, because Bundle.getInt
     * returns 0 for an absent key.
     */
    private int contentColor; // 内容颜色
    private String titleText;
    private String contentText;
    private String buttonText;
    /**
     * Recomputed by setDialogSize on every onStart, so a rotation gets a fresh size.
     */
    private int width, height;

    /**
     * Values go into the arguments Bundle rather than straight into fields so that onCreate can
     * read them back, also after the system recreates the fragment.
     */
    public static PromptDialogFragment newInstance(String title, String content, String confirmButtonText) {

        PromptDialogFragment fragment = new PromptDialogFragment();
        Bundle b = new Bundle();
        b.putString("titleText", title);
        b.putString("contentText", content);
        b.putString("buttonText", confirmButtonText);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Same as the three-argument form plus a color resource id; passing 0 gives the same result as
     * the shorter form.
     */
    public static PromptDialogFragment newInstance(String title, String content, String confirmButtonText, int contentColor) {
        PromptDialogFragment fragment = new PromptDialogFragment();
        Bundle b = new Bundle();
        b.putString("titleText", title);
        b.putString("contentText", content);
        b.putString("buttonText", confirmButtonText);
        b.putInt("contentColor", contentColor);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText = getArguments().getString("titleText");
        contentText = getArguments().getString("contentText");
        buttonText = getArguments().getString("buttonText");
        contentColor = getArguments().getInt("contentColor");

        setStyle(DialogFragment.STYLE_NORMAL,0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown as a plain embedded fragment, and then
        // there is no window to size.
        if (getDialog() == null) {
            return;
        }

        setDialogSize();
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, which DialogFragment does
        // only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.view_prompt_dialog, container, false);
        title = view.findViewById(R.id.tv_title);
        content = view.findViewById(R.id.tv_content);
        confirm = view.findViewById(R.id.btn_confrim);

        // Both null and "" hide the title, so the message moves up into its place.
        if (TextUtils.isEmpty(titleText)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }

        title.setText(titleText);
        content.setText(contentText);

        // Resolved through getResources because the stored value is a resource id; 0 keeps the
        // layout's text color.
        if(contentColor != 0){
            content.setTextColor(getResources().getColor(contentColor));
        }


        // An empty or null text keeps whatever label the layout declares.
        if (!TextUtils.isEmpty(buttonText)) {
            confirm.setText(buttonText);
        }


        // An empty message is not hidden here; the view keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(contentText)) {
            content.setVisibility(View.VISIBLE);
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal, so it still sees the dialog as showing.
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.confrimButtonClcik();
                }
                getDialog().dismiss();
            }
        });


        return view;
    }

    /**
     * 点击事件的监听器
     * @param listener
     * @return void
     */
    public void setOnButtonClickListener(onDialogButtonClickListener listener) {
        buttonOnClickListener = listener;
    }


    public interface onDialogButtonClickListener {
        /** 点击确认按钮的回调方法 */
        public void confrimButtonClcik();
    }

    /**
     * 设置Dialog的宽、高
     * @return void
     */
    private void setDialogSize() {

        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams wl = window.getAttributes();

        // Portrait example: a 1080x1920 display gives a dialog 810 wide and 480 high; landscape
        // keeps the same size.
        if (outMetrics.widthPixels < outMetrics.heightPixels) { // 竖屏
            width = (int) (outMetrics.widthPixels * 0.75);
            height = (int) (outMetrics.heightPixels * 0.25);
        } else { // 横屏
            width = (int) (outMetrics.heightPixels * 0.75);
            height = (int) (outMetrics.widthPixels * 0.25);
        }

        wl.width = width;  // 设置width、height
        wl.height = height;
        // 1.0 makes the whole window fully opaque.
        wl.alpha = 1.0f;

        window.setAttributes(wl);
    }
}
