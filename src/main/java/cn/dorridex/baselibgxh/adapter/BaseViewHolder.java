package cn.dorridex.baselibgxh.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holds one CommonAdapter row and caches the views looked up in it. The holder is the row view's
 * tag.
 */
public class BaseViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    private final View mConvertView;

    private BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row inflated from layoutId.
     */
    static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new BaseViewHolder(context, parent, layoutId);
        }
        return (BaseViewHolder) convertView.getTag();
    }

    View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    /**
     * Loads url into the ImageView with Universal-Image-Loader.
     */
    public void setImageByUrl(int viewId, String url, DisplayImageOptions options) {
        ImageView iv = getView(viewId);
        ImageLoader.getInstance().displayImage(url, iv, options);
    }

    /**
     * Sets the resource directly; options may be null and are not needed for a local resource.
     */
    public void setImageByResource(int viewId, int resId, DisplayImageOptions options) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
    }
}
