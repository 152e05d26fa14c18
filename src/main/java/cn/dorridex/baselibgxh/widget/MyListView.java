package cn.dorridex.baselibgxh.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.jiyunbang_business.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * ListView with a load-more footer. The footer is hidden until setFooterState: 1 = more can be
 * loaded ("加载更多"), 2 = nothing more ("没有更多了"). In state 1, the footer coming into view
 * calls onScrollToBottom once; the next call waits for the next setFooterState. The footer is not
 * selectable, so tapping it is no item click.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

    private static final int FOOTER_STATE_MORE = 1;

    private final TextView mFooter;

    private int mFooterState;

    /**
     * Set when onScrollToBottom was called and the page it asked for has not been reported yet.
     */
    private boolean mLoading;

    private FooterListViewUtil.FooterScrollListener mListener;

    private PauseOnScrollListener mPauseListener;

    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        mFooter.setPadding(0, padding, 0, padding);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setTextColor(ContextCompat.getColor(context, R.color.C8));
        mFooter.setVisibility(View.GONE);
        addFooterView(mFooter, null, false);
        super.setOnScrollListener(this);
    }

    /**
     * listener gets every scroll callback and onScrollToBottom. pauseOnScroll and pauseOnFling
     * pause Universal-Image-Loader while the list is dragged or flung.
     */
    public void setOnMyScrollListener(FooterListViewUtil.FooterScrollListener listener,
            boolean pauseOnScroll, boolean pauseOnFling) {
        mListener = listener;
        mPauseListener = new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll,
                pauseOnFling);
    }

    public void setFooterState(int state) {
        mFooterState = state;
        mLoading = false;
        mFooter.setText(state == FOOTER_STATE_MORE ? "加载更多" : "没有更多了");
        mFooter.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mPauseListener != null) {
            mPauseListener.onScrollStateChanged(view, scrollState);
        }
        if (mListener != null) {
            mListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (mListener == null) {
            return;
        }
        mListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The footer is the last row, so the last row showing means the footer is in view.
        if (mFooterState == FOOTER_STATE_MORE && !mLoading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoading = true;
            mListener.onScrollToBottom();
        }
    }
}
