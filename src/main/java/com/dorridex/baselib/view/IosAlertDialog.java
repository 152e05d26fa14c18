/*
 * Builds an alert dialog entirely in code, with a title, a message, a divider and two equal-width
 * buttons. builder() must run before any setter or show(), because it creates the views and the
 * Dialog they use. Each view starts GONE, and its setter fills it and makes it visible, so parts
 * that are never set take no space. A button tap runs the caller's listener first and then
 * dismisses the dialog.
 */
package com.dorridex.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridex.baselib.R;
import com.dorridex.baselib.utils.DensityUtil;

/**
 * A centred iOS-style alert: optional title and message, and two buttons side by side. A tap
 * on a button runs its listener and dismisses the dialog. It can be shown again afterwards.
 */
public class IosAlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView btnNeg;
    private TextView btnPos;

    public IosAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * 创建IosAlertDialog: everything starts hidden until its setter is called.
     */
    public IosAlertDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);
        // Example: a 1080 px wide screen gives a minimum width of 864 px.
        root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);

        tvTitle = newText(18, Color.parseColor("#333333"));
        tvTitle.setPadding(dp(15), dp(15), dp(15), 0);
        root.addView(tvTitle);
        tvMsg = newText(15, Color.parseColor("#333333"));
        tvMsg.setPadding(dp(15), dp(15), dp(15), dp(15));
        root.addView(tvMsg);
        // One-pixel horizontal divider between the message and the buttons.
        root.addView(newLine(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        btnNeg = newText(16, Color.parseColor("#333333"));
        btnPos = newText(16, context.getResources().getColor(R.color.actionsheet_blue));
        // Width 0 with weight 1 makes the two buttons share the row equally. When one stays GONE,
        // the other takes the remaining width.
        buttons.addView(btnNeg, new LinearLayout.LayoutParams(0, dp(45), 1));
        buttons.addView(newLine(), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(btnPos, new LinearLayout.LayoutParams(0, dp(45), 1));
        root.addView(buttons);

        // Every builder() call creates a new Dialog and new views, replacing those in the fields.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(root);
        return this;
    }

    public IosAlertDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public IosAlertDialog setMsg(String msg) {
        tvMsg.setText(msg);
        tvMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public IosAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    public IosAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Wraps the listener, so the dialog closes only after it returns.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Text sizes are in sp. The view starts GONE until a setter shows it.
     */
    private TextView newText(int sp, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setVisibility(View.GONE);
        return tv;
    }

    private View newLine() {
        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.devider_line));
        return line;
    }

    /**
     * Converts dp to pixels through DensityUtil.dip2px. The result is used for padding, corner
     * radius and button height.
     */
    private int dp(float value) {
        return DensityUtil.dip2px(context, value);
    }
}
