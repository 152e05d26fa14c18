package cn.dorridex.baselibgxh.widget.pagerindicator;

/**
 * 给IndicatorViewPager使用的图片适配器
 */
public interface IconPagerAdapter {
    /**
     * 返回当前page图片的resId
     *
     * @param index
     * @return
     */
    public int getIconResId(int index);
    /**
     * 返回viewpager个数
     * @return 数量
     */
    public int getCount();
}
