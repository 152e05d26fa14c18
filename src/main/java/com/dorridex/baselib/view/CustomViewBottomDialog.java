/*
 * Shows a caller-supplied view in a dialog pinned to the bottom left of the screen and at least as
 * wide as the screen. Calls must run setView, then builder, then show. builder returns null when
 * no view is set, and show returns null when builder has not built the dialog, so chaining further
 * calls on those results throws a NullPointerException.
 */
package com.dorridex.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorridex.baselib.R;

public class CustomViewBottomDialog {

    private Context context;
    private Dialog dialog;
    private View rootView;
    private Display display;

    public CustomViewBottomDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The display is read once here, and builder takes its width on each run to size the view.
        display = windowManager.getDefaultDisplay();
    }

    public CustomViewBottomDialog setView(View view) {
        this.rootView = view;
        return this;
    }

    /**
     * 创建CustomViewDialog
     */
    public CustomViewBottomDialog builder() {
        if (rootView == null) {
            return null;
        }
        // 设置Dialog最小宽度为屏幕宽度
        rootView.setMinimumWidth(display.getWidth());
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(rootView);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with x and y set to 0 below puts the window flush against the
        // bottom-left corner.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 新位置X坐标
        lp.x = 0;
        // 新位置Y坐标
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * 显示CustomViewDialog
     */
    public CustomViewBottomDialog show() {
        // Without a dialog from builder nothing is shown, and null is returned instead of this.
        if (dialog != null) {
            dialog.show();
        } else {
            return null;
        }
        return this;
    }

    /**
     * 隐藏CustomViewDialog
     */
    public void dismiss() {
        // Before builder has run there is no dialog, so nothing happens.
        if (dialog != null) {
            dialog.dismiss();
        } else {
            return;
        }
    }
}
