package cn.dorridex.baselibgxh.widget;

import android.widget.AbsListView;

/**
 * Holder of the scroll callback of MyListView.
 */
public class FooterListViewUtil {

    /**
     * The usual scroll callbacks plus onScrollToBottom, called when the list's last row (the
     * "more" footer) comes into view.
     */
    public interface FooterScrollListener extends AbsListView.OnScrollListener {
        void onScrollToBottom();
    }
}
