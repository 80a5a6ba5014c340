// Small working replacement of Android-PickerView: collects the texts, sizes, colours and modes of
// an options picker and builds it (see OptionsPickerView).
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private String cancelText = "Cancel";
    private String submitText = "OK";
    private String titleText = "";
    private int contentTextSize = 18;
    private int titleSize = 18;
    private boolean outSideCancelable = true;
    private int titleBgColor = 0xFFF5F5F5;
    private int titleColor = Color.BLACK;
    private int submitColor = 0xFF057DFF;
    private int cancelColor = 0xFF057DFF;
    private boolean dialog;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    /** Text size of the items, in sp. */
    public OptionsPickerBuilder setContentTextSize(int sp) {
        contentTextSize = sp;
        return this;
    }

    /** Text size of the title, in sp. */
    public OptionsPickerBuilder setTitleSize(int sp) {
        titleSize = sp;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    /** true: the caller gets the picker's dialog from getDialog() to place it itself. */
    public OptionsPickerBuilder isDialog(boolean isDialog) {
        dialog = isDialog;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, titleText, cancelText, submitText,
                titleSize, contentTextSize, titleBgColor, titleColor, submitColor, cancelColor,
                outSideCancelable, dialog);
    }
}
