/*
 * Builds a two-button confirmation dialog from an entity's title and labels. Both buttons go
 * through one click handler, which closes the dialog before telling the listener which button was
 * pressed.
 */
package cn.dorridex.baselibgxh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorridex.jiyunbang_business.R;

/**
 * Question dialog with a cancel and an OK button. Either button closes it and reports which one
 * was tapped.
 */
public class YesOrNoDialog extends Dialog implements View.OnClickListener {

    private final OnYesOrNoDialogClickListener mListener;

    public YesOrNoDialog(Context context, YesOrNoDialogEntity entity,
            OnYesOrNoDialogClickListener listener) {
        super(context, R.style.BMF_Dialog);
        mListener = listener;
        // The layout is set before the lookups below, since findViewById on the dialog finds
        // nothing until it is.
        setContentView(R.layout.dialog_yes_or_no);
        ((TextView) findViewById(R.id.tv_yes_or_no_title)).setText(entity.title);
        TextView cancel = (TextView) findViewById(R.id.bt_yes_or_no_cancel);
        cancel.setText(entity.btnCancelLabel);
        cancel.setOnClickListener(this);
        TextView ok = (TextView) findViewById(R.id.bt_yes_or_no_ok);
        ok.setText(entity.btnOkLabel);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any id other than the OK button's maps to BtnCancel, so the two buttons registered above
        // are told apart by id alone.
        mListener.onYesOrNoDialogClick(v.getId() == R.id.bt_yes_or_no_ok
                ? YesOrNoType.BtnOk : YesOrNoType.BtnCancel);
    }

    public enum YesOrNoType {
        BtnOk, BtnCancel
    }

    public interface OnYesOrNoDialogClickListener {
        void onYesOrNoDialogClick(YesOrNoType yesOrNoType);
    }
}
