/*
 * Builds its views in code and works in a fixed order: builder() creates the dialog, title row,
 * item container and cancel row, so setTitle, setCancelable and show all need it first.
 * addSheetItem only records text, colour and listener; show turns the recorded items into rows
 * each time it runs, and items stay in the list between shows.
 */
package com.dorridex.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridex.baselib.R;
import com.dorridex.baselib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of items with an optional title and a 取消 row. A tap on item n (counted from 1,
 * top to bottom) calls its listener with n and dismisses the sheet.
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private LinearLayout itemsLayout;
    private List<SheetItem> items = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * 创建ActionSheetDialog
     */
    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // This grey shows in the 8 dp gap above the cancel row.
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        // The screen width as minimum width makes the sheet span the whole bottom edge.
        root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);

        tvTitle = newRow(13, context.getResources().getColor(R.color.C8));
        tvTitle.setVisibility(View.GONE);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsLayout);

        TextView tvCancel = newRow(16, context.getResources().getColor(R.color.actionsheet_blue));
        tvCancel.setText("取消");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned further down, but a click can only come once the dialog is
                // shown.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = dp(8);
        root.addView(tvCancel, cancelParams);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
        items.add(new SheetItem(text, color, listener));
        return this;
    }

    /**
     * Builds the item rows from the items added so far, then shows the sheet.
     */
    public void show() {
        // Rows are rebuilt from items on every show, so clearing first avoids duplicates.
        itemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // The number passed to the listener, captured as a final copy for the click callback;
            // the second item gets 2.
            final int index = i + 1;
            final SheetItem item = items.get(i);
            // A divider goes above every row except the first one when there is no title, so a
            // visible title is also separated from item 1.
            if (i > 0 || tvTitle.getVisibility() == View.VISIBLE) {
                View line = new View(context);
                line.setBackgroundColor(context.getResources().getColor(R.color.devider_line));
                // Height 1 is one pixel, not converted from dp.
                itemsLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // The item's colour must be non-null; its hex name is parsed here, e.g. BLACK gives
            // #333333.
            TextView row = newRow(16, Color.parseColor(item.color.getName()));
            row.setText(item.name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be non-null; it runs before the dismiss.
                    item.listener.onClick(index);
                    dialog.dismiss();
                }
            });
            itemsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
        dialog.show();
    }

    private TextView newRow(int sp, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // TextView.setTextSize(float) takes sp, so 16 means 16 sp.
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    private int dp(float value) {
        // Rounded pixels, e.g. 50 dp at density 3 gives 150 px.
        return DensityUtil.dip2px(context, value);
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * Each constant carries a hex colour string that show passes to Color.parseColor.
     */
    public enum SheetItemColor {
        BLACK("#333333");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
