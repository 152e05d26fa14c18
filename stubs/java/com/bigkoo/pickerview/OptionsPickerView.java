// Stand-in for com.bigkoo.pickerview.OptionsPickerView (Android-PickerView 3.x Builder API), which
// no registry serves. It shows a Dialog with one android.widget.NumberPicker per level.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Picker for one, two or three linked levels: the second wheel lists the children of the first
 * wheel's item, the third those of the second's. Items are shown by toString().
 */
public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final String submitText;
    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;
    private int option1, option2, option3;
    private Dialog dialog;

    private OptionsPickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        title = builder.title;
        submitText = builder.submitText;
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    /**
     * Indexes the wheels start at on the next show(). May be called before setPicker.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    /**
     * Builds and shows the dialog: a bar with 取消, the title and the submit button, then the
     * wheels. Submit dismisses it and calls the listener with the chosen indexes (0 for absent
     * levels) and the submit button as the view.
     */
    public void show() {
        if (dialog != null) dialog.dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        final Button submit = new Button(context);
        submit.setText(submitText == null ? "确定" : submitText);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheelRow = new LinearLayout(context);
        final NumberPicker wheel1 = newWheel(wheelRow);
        final NumberPicker wheel2 = options2Items == null ? null : newWheel(wheelRow);
        final NumberPicker wheel3 = options3Items == null ? null : newWheel(wheelRow);
        root.addView(wheelRow);

        fill(wheel1, options1Items, option1);
        if (wheel2 != null) fill(wheel2, options2Items.get(wheel1.getValue()), option2);
        if (wheel3 != null) fill(wheel3, options3Items.get(wheel1.getValue()).get(wheel2.getValue()), option3);
        if (wheel2 != null) {
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel2, options2Items.get(newVal), wheel2.getValue());
                    if (wheel3 != null)
                        fill(wheel3, options3Items.get(newVal).get(wheel2.getValue()), wheel3.getValue());
                }
            });
        }
        if (wheel3 != null) {
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel3, options3Items.get(wheel1.getValue()).get(newVal), wheel3.getValue());
                }
            });
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are capped to the chosen parent's children, in case a wheel was set
                // without its change listener running.
                option1 = wheel1.getValue();
                option2 = wheel2 == null ? 0 : Math.min(wheel2.getValue(), options2Items.get(option1).size() - 1);
                option3 = wheel3 == null ? 0
                        : Math.min(wheel3.getValue(), options3Items.get(option1).get(option2).size() - 1);
                dialog.dismiss();
                listener.onOptionsSelect(option1, option2, option3, submit);
            }
        });

        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private NumberPicker newWheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Shows items on the wheel and selects index (capped to the last item).
     */
    private static void fill(NumberPicker wheel, List<?> items, int index) {
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.min(index, values.length - 1));
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private String submitText;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        /**
         * Accepted for the callers; NumberPicker rows keep their own spacing.
         */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
