package cn.dorridex.baselibgxh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over a list, one row layout for all items. Subclasses fill a row in
 * convert; views given to addClickListener report their clicks to processClick.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;

    /**
     * Kept by reference: the caller changes this list and then calls notifyDataSetChanged.
     */
    protected List<T> mDatas;

    private final int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position, parent);
        return holder.getConvertView();
    }

    public abstract void convert(BaseViewHolder holder, T itemData, int position, ViewGroup parent);

    /**
     * A click on v calls processClick(v.getId(), item at position).
     */
    protected void addClickListener(View v, final int position) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processClick(view.getId(), getItem(position));
            }
        });
    }

    /**
     * Called for clicks on views passed to addClickListener; does nothing here.
     */
    public void processClick(int viewId, T itemData) {
    }
}
