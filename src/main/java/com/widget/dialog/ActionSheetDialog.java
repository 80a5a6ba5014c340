package com.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalveza.sh.acs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: an optional title, the added items in a vertical list and a cancel row.
 * Usage: new ActionSheetDialog(context).builder(), then the setters and addSheetItem, then show().
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView tv_sheet_title;
    private LinearLayout ll_sheet_items;
    private List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /** Creates the dialog; it must be called before any other method. */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        tv_sheet_title = view.findViewById(R.id.tv_sheet_title);
        ll_sheet_items = view.findViewById(R.id.ll_sheet_items);
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A transparent window leaves only the sheet's own backgrounds, across the full width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        tv_sheet_title.setText(title);
        tv_sheet_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Adds an item below the earlier ones. A null color gives the default blue. The listener gets
     * the 1-based position of the item.
     */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(text, color == null ? SheetItemColor.Blue : color, listener));
        return this;
    }

    /** Lays out the added items and shows the sheet. */
    public void show() {
        show(false);
    }

    /**
     * @param shown true when an earlier show() already laid out the items, so the built sheet is
     *              shown again as it is (the callers build the sheet once and reuse it).
     */
    public void show(boolean shown) {
        if (!shown) {
            setSheetItems();
        }
        dialog.show();
    }

    private void setSheetItems() {
        ll_sheet_items.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < sheetItemList.size(); i++) {
            final int which = i + 1;
            final SheetItem item = sheetItemList.get(i);

            // A divider above every item except a first one without a title over it.
            if (i > 0 || tv_sheet_title.getVisibility() == View.VISIBLE) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                ll_sheet_items.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));
            }

            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            int padding = (int) (14 * density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.parseColor(item.color.argb));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (item.itemClickListener != null) {
                        item.itemClickListener.onClick(which);
                    }
                }
            });
            ll_sheet_items.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OnSheetItemClickListener {
        /** @param which the 1-based position of the clicked item */
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String argb;

        SheetItemColor(String argb) {
            this.argb = argb;
        }
    }
}
