// Stand-in for q.rorbin.badgeview.QBadgeView (BadgeView), which no registry serves. A small red
// TextView placed at the top right corner of its target.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QBadgeView extends TextView implements Badge {
    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(100);
        setBackground(background);
        setVisibility(GONE);
    }

    /**
     * Puts this badge over the target's top right corner. In a RelativeLayout the target keeps
     * its place and the badge is added beside it, aligned to it, so rules naming the target still
     * work. Elsewhere the target is wrapped, at its index and with its layout params, in a
     * FrameLayout that also holds the badge.
     */
    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof RelativeLayout && target.getId() != View.NO_ID) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_TOP, target.getId());
            lp.addRule(RelativeLayout.ALIGN_RIGHT, target.getId());
            parent.addView(this, parent.indexOfChild(target) + 1, lp);
        } else {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.RIGHT));
            parent.addView(container, index, targetParams);
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        float dp = getResources().getDisplayMetrics().density;
        if (badgeNum == 0) {
            setVisibility(GONE);
            return this;
        }
        if (badgeNum > 0) {
            setText(String.valueOf(badgeNum));
            setMinWidth((int) (16 * dp));
            setMaxWidth(Integer.MAX_VALUE);
            setMinHeight((int) (16 * dp));
            setMaxHeight(Integer.MAX_VALUE);
            setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
        } else {
            // A fixed 8dp square without text draws as a dot.
            setText("");
            setWidth((int) (8 * dp));
            setHeight((int) (8 * dp));
            setPadding(0, 0, 0, 0);
        }
        setVisibility(VISIBLE);
        return this;
    }
}
