package cn.dorridex.baselibgxh.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of views. The page count is set with setSize and may exceed the number
 * of views (e.g. Integer.MAX_VALUE for an endless banner): page p shows views.get(p % views.size()).
 */
public class MyViewPagerAdapter extends PagerAdapter {

    private final List<View> views;

    private int size;

    public MyViewPagerAdapter(List<View> views) {
        this.views = views;
        this.size = views.size();
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        // The view may still sit at another page that is about to go, so it is moved here.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Left in place: the same view may already be in use at another position, and
        // instantiateItem moves it when it is needed again.
    }
}
