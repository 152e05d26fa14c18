// Stand-in for me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener
// (PagerBottomTabStrip), which no registry serves.
package me.majiajie.pagerbottomtabstrip.listener;

/**
 * Told when the bottom bar's selection changes, or when the selected tab is chosen again.
 */
public interface OnTabItemSelectedListener {
    void onSelected(int index, int old);

    void onRepeat(int index);
}
