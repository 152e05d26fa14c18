/*
 * Keeps the tab row and a ViewPager in step both ways: setViewPager registers the indicator as the
 * pager's page-change listener and builds one tab per page, a tab tap goes through setCurrentItem
 * to the pager, and a swipe comes back through onPageSelected to recolour the tabs. The pager's
 * callbacks are then passed on to the single listener given to setOnPageChangeListener.
 * setViewPager must come first, since every other method except setOnPageChangeListener reads
 * mViewPager or the tabs it creates.
 */
package cn.dorridex.baselibgxh.widget.pagerindicator;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridex.jiyunbang_business.R;

/**
 * A row of text tabs, one per page title of the bound ViewPager. Tapping a tab shows its page;
 * the tab of the current page is drawn in the title_bg colour, the others in C8. Tabs share the
 * width equally and scroll sideways when they do not fit.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    private final LinearLayout mTabLayout;

    private ViewPager mViewPager;

    private ViewPager.OnPageChangeListener mListener;

    /**
     * A tab's position in mTabLayout is its page index, because notifyDataSetChanged adds the tabs
     * in page order and nothing else goes in the row.
     */
    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setCurrentItem(mTabLayout.indexOfChild(v));
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the tab row to the scroll view's width when the row is narrower,
        // so the weighted tabs spread over the whole view.
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // Without this listener, swiping the pager would leave the old tab coloured as selected.
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Rebuilds the tabs from the adapter's page titles.
     */
    @Override
    public void notifyDataSetChanged() {
        // Clearing first keeps a repeated call from doubling the tabs. The pager must already hold
        // an adapter.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        // 12 dp in pixels, e.g. 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setSingleLine();
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(mTabClickListener);
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(mViewPager.getCurrentItem());
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        // Colouring here does not wait for the pager to call onPageSelected back.
        selectTab(item);
    }

    /**
     * index must be an existing tab; the next notifyDataSetChanged puts the adapter's title back.
     */
    public void changeTabText(int index, String text) {
        ((TextView) mTabLayout.getChildAt(index)).setText(text);
    }

    private void selectTab(int index) {
        int selectedColor = ContextCompat.getColor(getContext(), R.color.title_bg);
        int normalColor = ContextCompat.getColor(getContext(), R.color.C8);
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            // An index outside the tabs leaves every tab unselected and in the normal colour.
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? selectedColor : normalColor);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The indicator itself holds the pager's listener slot, so other code listens through this
        // one forwarded listener.
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
