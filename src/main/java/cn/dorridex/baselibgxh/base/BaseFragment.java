package cn.dorridex.baselibgxh.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;

import com.dorridex.jiyunbang_business.R;

/**
 * Fragment counterpart of BaseActivity. The root view from initView is made once and kept, and
 * initData runs once right after it. onFirstUserVisible runs once, after initData, as soon as the
 * page is visible to the user: at once for a plain fragment, when its page is first shown for a
 * ViewPager page. The host may be any FragmentActivity.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        AbstractRequest.ApiCallBack {

    protected Context context;

    protected FragmentActivity baseActivity;

    private View rootView;

    private boolean firstVisibleDone;

    private final String requestGroup = getClass().getName() + "@" + System.identityHashCode(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = getActivity();
        this.context = baseActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = initView(inflater, container);
            initData(savedInstanceState);
            checkFirstUserVisible();
        } else if (rootView.getParent() != null) {
            // The kept view comes back when the pager re-attaches this page.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstUserVisible();
    }

    private void checkFirstUserVisible() {
        if (rootView != null && !firstVisibleDone && getUserVisibleHint()) {
            firstVisibleDone = true;
            onFirstUserVisible();
        }
    }

    @Override
    public void onDestroy() {
        FutureApi.getInstance().cancelAll(requestGroup);
        super.onDestroy();
    }

    /**
     * Inflates and returns the root view (not attached to container).
     */
    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void processClick(View v);

    /**
     * Called once when the page first becomes visible to the user; does nothing here.
     */
    protected void onFirstUserVisible() {
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    protected TextView findTextView(int id) {
        return (TextView) rootView.findViewById(id);
    }

    protected void setText(int viewId, String text) {
        findTextView(viewId).setText(text);
    }

    protected void addRequestQueue(AbstractRequest<?> req, int reqId) {
        addRequestQueue(req, reqId, new ReqTag.Builder());
    }

    /**
     * Tags req with reqId (and this fragment's group) and queues it.
     */
    protected void addRequestQueue(AbstractRequest<?> req, int reqId, ReqTag.Builder builder) {
        req.setTag(builder.setTag(requestGroup).build(reqId));
        FutureApi.getInstance().add(req);
    }

    @Override
    public void onApiOnSuccess(ReqTag tag, Object data) {
        hideProgressBar();
        onResponseSuccess(tag, data);
    }

    @Override
    public void onApiFailure(ReqTag tag, MamaHaoServerError serverError,
            AbstractRequest.MamaHaoError clientError) {
        hideProgressBar();
        onResponseFailure(tag, serverError, clientError);
    }

    private void hideProgressBar() {
        View progress = rootView == null ? null : rootView.findViewById(R.id.view_progress_bar);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    protected void onResponseSuccess(ReqTag tag, Object data) {
    }

    /**
     * Shows the server's msg, or a network-error text when the failure is on this side.
     */
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error,
            AbstractRequest.MamaHaoError clientError) {
        String text = error != null && !TextUtils.isEmpty(error.msg) ? error.msg : "网络异常，请稍后重试";
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
