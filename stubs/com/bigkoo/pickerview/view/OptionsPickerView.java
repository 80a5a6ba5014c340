// Small working replacement of Android-PickerView: a one-column options picker shown in a dialog.
// A title bar holds the cancel text, the title and the submit text; below it a list shows the
// items' toString(). Tapping an item selects it, submit reports the selected index to the
// listener and closes, cancel just closes.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int contentTextSize;
    private final boolean isDialog;
    private final Dialog dialog;
    private final LinearLayout container;
    private final ListView listView;
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String titleText,
                             String cancelText, String submitText, int titleSize, int contentTextSize,
                             int titleBgColor, int titleColor, int submitColor, int cancelColor,
                             boolean outSideCancelable, boolean isDialog) {
        this.context = context;
        this.listener = listener;
        this.contentTextSize = contentTextSize;
        this.isDialog = isDialog;

        int pad = dp(16);
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(titleBgColor);

        TextView cancel = textView(cancelText, 17, cancelColor);
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title = textView(titleText, titleSize, titleColor);
        title.setGravity(Gravity.CENTER);
        final TextView submit = textView(submitText, 17, submitColor);
        submit.setPadding(pad, pad / 2, pad, pad / 2);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = listView.getCheckedItemPosition();
                dialog.dismiss();
                if (position != AbsListView.INVALID_POSITION && listener != null) {
                    // This stub always reports 0 for the second and third columns, because it has
                    // only one column; the library reports the chosen index of each linked column.
                    listener.onOptionsSelect(position, 0, 0, submit);
                }
            }
        });
        titleBar.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, dp(48), 1f));
        titleBar.addView(submit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));

        // A single-choice list stands in for the library's scrolling wheel columns.
        listView = new ListView(context);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(240)));

        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // This stub always shows the picker in a Dialog, even when isDialog is false. The library
        // instead adds a non-dialog picker to the activity's decor view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (!isDialog) {
                // Not handed to the caller: the picker places itself along the bottom edge.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /** The items to choose from; each is shown by its toString(). */
    public void setPicker(List<T> items) {
        // This stub always shows items by toString(). The library shows getPickerViewText() for
        // items that implement its IPickerViewData.
        listView.setAdapter(new ArrayAdapter<T>(context,
                android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                return view;
            }
        });
        applySelection();
    }

    /** Preselects the item at that index. */
    public void setSelectOptions(int option1) {
        selected = option1;
        applySelection();
    }

    /** The dialog the picker shows in, when it was built with isDialog(true); else null. */
    public Dialog getDialog() {
        return isDialog ? dialog : null;
    }

    /** The picker's content (title bar and list), laid out in a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        dialog.show();
    }

    private void applySelection() {
        if (listView.getAdapter() == null) {
            return;
        }
        int count = listView.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        int position = Math.max(0, Math.min(selected, count - 1));
        listView.setItemChecked(position, true);
        listView.setSelection(position);
    }

    private TextView textView(String text, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
