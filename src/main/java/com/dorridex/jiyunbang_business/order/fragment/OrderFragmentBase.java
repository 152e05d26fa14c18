/*
 * Lists the user's orders one page at a time, with pull-to-refresh and loading more at the bottom
 * of the list, and lets a wait-pay order be confirmed from a pay sheet that draws on the wallet
 * balance. The first view, a pull, reaching the bottom, an OK activity result and a successful
 * payment all go through refreshDatas, which moves PageLoadUtil and calls requestOrderDatas.
 * Responses come back in onResponseSuccess or onResponseFailure, sorted by request id, and
 * handleDatas merges each page into datas, the list the adapter shares. The pay path runs from
 * bt_01 to startPay, which opens the sheet and stores order_id, then to bt_pay, requestPay, and
 * finally a close and reload. setStatus must be called before the first load, because status picks
 * the server filter.
 */
package com.dorridex.jiyunbang_business.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.dorridex.baselibgxh.adapter.BaseViewHolder;
import cn.dorridex.baselibgxh.adapter.CommonAdapter;
import cn.dorridex.baselibgxh.base.BaseFragment;
import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.JsonElementRequest;
import cn.dorridex.baselibgxh.network.NetworkManager;
import cn.dorridex.baselibgxh.network.PureListRequest;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.DefaultMamahaoServerError;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.CommonUtils;
import cn.dorridex.baselibgxh.utils.PageLoadUtil;
import cn.dorridex.baselibgxh.widget.FooterListViewUtil;
import cn.dorridex.baselibgxh.widget.MyListView;

import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.home.ConfirmOrderActivity;
import com.dorridex.jiyunbang_business.order.OrderDetailActivity;
import com.dorridex.jiyunbang_business.order.domain.OrderListData;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's footer scroll listener and its row click handler, and gets view clicks
 * through BaseFragment's processClick.
 */
public class OrderFragmentBase extends BaseFragment implements FooterListViewUtil.FooterScrollListener,
        AdapterView.OnItemClickListener {

    /**
     * Status codes sent to the server as order_status. ORDER_STATUS_ALL is only used on this side,
     * and requestOrderDatas sends it as an empty filter.
     */
    public static final int ORDER_STATUS_ALL = 999;
    /**
     * Any status not listed here, or any unknown value, gets an empty label from getStatusName and
     * takes the default branch in the adapter's button switch.
     */
    public static final int ORDER_STATUS_WAIT_PAY = 0;
    public static final int ORDER_STATUS_SENDING = 10;
    public static final int ORDER_STATUS_PICKED = 20;
    public static final int ORDER_STATUS_HANDING = 30;
    /**
     * Codes 31 and 32 have no case in the adapter's button switch, so their rows keep the reorder
     * button and hide the contact button.
     */
    public static final int ORDER_STATUS_FINISH_WAIT_PAY_CHECK = 31;
    public static final int ORDER_STATUS_FINISH_WAIT_PAY_REFUSE = 32;
    public static final int ORDER_STATUS_ARRIVED_PORT = 40;
    public static final int ORDER_STATUS_FINISH = 50;
    public static final int ORDER_STATUS_CANCEL = 60;

    protected MyListView listview;
    private CommonAdapter<OrderListData> adapter;
    protected List<OrderListData> datas;
    /**
     * Built in initData with a page size of 10. It stays null until then, and refreshDatas checks
     * for that.
     */
    protected PageLoadUtil pageLoadUtil;
    private PtrClassicFrameLayout mPtrFrame;

    private View view_mask;
    private TextView bt_pay;
    /**
     * Set only when the balance covers the price, and read by requestPay when bt_pay is tapped.
     */
    private String order_id;

    /**
     * Starts at 0, which equals ORDER_STATUS_WAIT_PAY, so without setStatus the fragment asks for
     * wait-pay orders only.
     */
    private int status;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.home_fragment_rob, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listview = findView(R.id.listview);
        // The pull header is set up here, before any load is started. Pulls begin loading only
        // after initData has also built pageLoadUtil.
        mPtrFrame = findView(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Asks about listview, not the content view it is given, so a pull can start a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets to the first page without the progress overlay, because the pull header
                // already shows that a refresh is running.
                refreshDatas(true, false);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold, not while pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setHeaderView(View.inflate(context, R.layout.refresh_top_item, null));
        // Sends reaching the list end to onScrollToBottom, which loads the next page.
        listview.setOnMyScrollListener(this, true, true);

        datas = new ArrayList<OrderListData>();
        // The adapter holds the same datas list that handleDatas changes, so notifyDataSetChanged
        // is enough to show new rows.
        adapter = new CommonAdapter<OrderListData>(context, datas, R.layout.item_order_list) {
            @Override
            public void convert(BaseViewHolder holder, OrderListData itemData, int position,
                                   ViewGroup parent) {

                holder.setText(R.id.tv_statusname, getStatusName(itemData.getOrder_status()));
                holder.setText(R.id.tv_price, "¥" + itemData.getOrder_price());
                holder.setText(R.id.tv_startAddress, itemData.getPort_name() + "\n"+itemData.getDock_name());
                holder.setText(R.id.tv_startTime, "装箱时间\n" + itemData.getShipment_time());

                // Only the first shipment address is shown. A null or empty list gives a blank
                // field, so get(0) is never reached on empty input.
                if (itemData.getShipment_address() != null && itemData.getShipment_address().size() > 0) {
                    holder.setText(R.id.tv_endAddress, itemData.getShipment_address().get(0).getLoadarea_name());
                } else {
                    holder.setText(R.id.tv_endAddress, "");
                }
                holder.setText(R.id.tv_endTime, "截关时间\n" + itemData.getCutoff_time());
                holder.setText(R.id.tv_orderNum, "提单号:" + itemData.getPick_no());

                TextView bt_01 = holder.getView(R.id.bt_01);
                TextView bt_contact_driver = holder.getView(R.id.bt_contact_driver);

                // Listeners are attached again on every bind so that recycled row views point at
                // their current position.
                addClickListener(bt_01, position);
                addClickListener(bt_contact_driver, position);

                // Defaults are set before the switch because row views are reused. Without them, a
                // recycled wait-pay row could show its confirm styling on a finished order.
                bt_contact_driver.setVisibility(View.GONE);
                bt_01.setText("再次下单");
                bt_01.setTextColor(getResources().getColor(R.color.C8));
                bt_01.setBackgroundResource(R.drawable.bg_order_again);
                switch (itemData.getOrder_status()) {
                    case ORDER_STATUS_WAIT_PAY:
                        bt_contact_driver.setVisibility(View.GONE);
                        bt_01.setText("确认费用");
                        bt_01.setTextColor(getResources().getColor(R.color.title_bg));
                        bt_01.setBackgroundResource(R.drawable.bg_contact_driver);
                        break;
                    case ORDER_STATUS_SENDING:
                        bt_contact_driver.setVisibility(View.GONE);
                        break;
                    case ORDER_STATUS_PICKED:
                        bt_contact_driver.setVisibility(View.VISIBLE);
                        break;
                    case ORDER_STATUS_HANDING:
                        bt_contact_driver.setVisibility(View.VISIBLE);
                        break;
                    case ORDER_STATUS_ARRIVED_PORT:
                        bt_contact_driver.setVisibility(View.VISIBLE);
                        break;
                    case ORDER_STATUS_FINISH:
                        bt_contact_driver.setVisibility(View.GONE);
                        break;
                    case ORDER_STATUS_CANCEL:
                        bt_contact_driver.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

            }


            @Override
            public void processClick(int viewId, OrderListData itemData) {
                super.processClick(viewId, itemData);
                switch (viewId) {
                    case R.id.bt_01:
                        // The same button confirms the cost on wait-pay orders and reorders on all
                        // other statuses, so the order's status, not its label text, picks the
                        // action.
                        if (itemData.getOrder_status() == ORDER_STATUS_WAIT_PAY) {
                            startPay(itemData);
                        } else {
                            // Opens the order screen with isAgain set and the whole item passed as
                            // data, so it can be filled from this order.
                            startActivity(new Intent(context, ConfirmOrderActivity.class)
                                    .putExtra("isAgain", true)
                                    .putExtra("data", itemData));

                        }
                        break;
                    case R.id.bt_contact_driver:
                        CommonUtils.readyCall(context, itemData.getDriver_phone());
                        break;
                    default:
                        break;
                }
            }
        };

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        pageLoadUtil = new PageLoadUtil(10);

    }

    private String getStatusName(int status) {
        String statusName = "";
        switch (status) {
            case ORDER_STATUS_WAIT_PAY:
                statusName = "待确认";
                break;
            case ORDER_STATUS_SENDING:
                statusName = "派单中";
                break;
            case ORDER_STATUS_PICKED:
                statusName = "已接单";
                break;
            case ORDER_STATUS_HANDING:
                statusName = "运输中";
                break;
            // Codes 31 and 32 both get the same label.
            case ORDER_STATUS_FINISH_WAIT_PAY_CHECK:
                statusName = "已进港(额外费用待确认)";
                break;
            case ORDER_STATUS_FINISH_WAIT_PAY_REFUSE:
                statusName = "已进港(额外费用待确认)";
                break;
            case ORDER_STATUS_ARRIVED_PORT:
                statusName = "确认额外费用";
                break;
            case ORDER_STATUS_FINISH:
                statusName = "已完成";
                break;
            case ORDER_STATUS_CANCEL:
                statusName = "已取消";
                break;
            default:
                break;
        }
        return statusName;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Any OK result refreshes from page one, whatever the request code. This covers the detail
     * screen started with code 101.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            refreshDatas(true, true);
        }
    }

    /**
     * The sheet's views are looked up and given listeners only on the first open. The balance line
     * is written then too, so later opens show that first value.
     */
    private void startPay(OrderListData itemData) {
        if (view_mask == null) {
            view_mask = findView(R.id.view_mask);
            view_mask.setOnClickListener(this);
            bt_pay = findTextView(R.id.bt_pay);
            bt_pay.setOnClickListener(this);
            setText(R.id.tv_balance, "钱包余额：¥" + MyApp.getUserInfo().balance);
        }

        view_mask.setVisibility(View.VISIBLE);
        findView(R.id.view_pay).setVisibility(View.VISIBLE);
        // A strict greater-than is used, so a price equal to the balance can be paid. For example,
        // a price of 100 with a balance of 100 enables confirm, while 100.5 disables it.
        if (itemData.getOrder_price() > MyApp.getUserInfo().getBalance()) {
            bt_pay.setEnabled(false);
            bt_pay.setText("余额不足,请充值");
            bt_pay.setBackgroundResource(R.drawable.btn_unable);
        } else {
            order_id = itemData.getOrder_id();
            bt_pay.setEnabled(true);
            bt_pay.setText("确认");
            bt_pay.setBackgroundResource(R.drawable.btn_price);
        }

    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Does the first load for this tab, from page one, with the progress overlay.
        refreshDatas(true, true);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pay:
                // bt_pay is clickable only after startPay has enabled it, and that is also the
                // point where order_id was set for the shown order.
                requestPay(order_id);
                break;
            case R.id.view_mask:
                // Both the mask and the pay panel are hidden. onResponseSuccess uses this branch
                // to close the sheet after a payment.
                view_mask.setVisibility(View.GONE);
                findView(R.id.view_pay).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used straight as an index into datas, and the label is passed along
        // so the detail screen shows the same text. Code 101 brings the result back to
        // onActivityResult.
        startActivityForResult(new Intent(context,
                OrderDetailActivity.class).putExtra("id", datas.get(position).getOrder_id())
                        .putExtra("status", datas.get(position).getOrder_status())
                        .putExtra("statusname",
                                getStatusName(datas.get(position).getOrder_status())),
                101);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    @Override
    public void onScrollToBottom() {
        // Loads the next page without resetting: isRefresh is false, so updatePage moves the page
        // forward.
        refreshDatas(false, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        // Calls made before the fragment is attached, or before initData has built pageLoadUtil,
        // are dropped without any request.
        if (isAdded() && pageLoadUtil != null) {
            pageLoadUtil.updatePage(isRefresh);

            if (isRefresh && isShowProgress) {
                findView(R.id.view_progress_bar).setVisibility(View.VISIBLE);
            }

            // updatePage must run first so the page number reflects a reset or an advance.
            requestOrderDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
        }
    }

    /**
     * Hides the progress overlay, then lets PageLoadUtil merge newDatas into datas for a first
     * page or an appended one. The footer gets state 1 when more pages are reported and 2
     * otherwise.
     */
    protected void handleDatas(List<OrderListData> newDatas) {
        findView(R.id.view_progress_bar).setVisibility(View.GONE);
        pageLoadUtil.handleDatas(datas, newDatas);

        if (pageLoadUtil.judgeHasMoreData(newDatas)) {
            listview.setFooterState(1);
        } else {
            listview.setFooterState(2);
        }
        adapter.notifyDataSetChanged();
    }

    protected void requestOrderDatas(int currentPage, int pageSize) {
        PureListRequest<OrderListData, MamaHaoServerError> req = new PureListRequest<OrderListData, MamaHaoServerError>(
                context, "/Order/orderList", this,
                OrderListData.class);

        req.setParam("apiCode", "_index_good_001");
        req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
        // ORDER_STATUS_ALL becomes an empty filter. Any other status is sent as its number, for
        // example 10 becomes "10".
        req.setParam("order_status", status == ORDER_STATUS_ALL ? "" : "" + status);
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));

        // The token is computed from the parameters already set, so any new parameter must be set
        // above this line to be covered by it.
        final String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);

        addRequestQueue(req, REQUEST_ORDER_DATAS, new ReqTag.Builder()
                .handleSimpleRes(true));
    }

    /**
     * These are final fields with constant initializers, so they count as constants and can be
     * case labels in the response switches, even though they are declared after their first use.
     */
    private final int REQUEST_ORDER_DATAS = 0;
    private final int REQUEST_PAY = 1;

    private void requestPay(String order_id) {
        // The button stays disabled until startPay opens the sheet again, so one tap pays once.
        findView(R.id.view_progress_bar).setVisibility(View.VISIBLE);
        bt_pay.setEnabled(false);
        JsonElementRequest<DefaultMamahaoServerError> req
                = new JsonElementRequest<DefaultMamahaoServerError>(context, "/Order/payOrder", this);
        req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
        req.setParam("order_id", order_id);

        // As in requestOrderDatas, the token covers only user_id and order_id, which are set
        // before it.
        final String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);

        addRequestQueue(req, REQUEST_PAY, new ReqTag.Builder()
                .handleSimpleRes(true));
    }

    /**
     * 重写响应成功的回调方法
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);

        switch (tag.getReqId()) {

            case REQUEST_ORDER_DATAS:
                // Ends the pull-header animation whether or not a pull started this request.
                mPtrFrame.refreshComplete();
                handleDatas((List<OrderListData>) data);
                break;
            case REQUEST_PAY:
                processClick(view_mask); // closes the pay sheet, as a tap on its mask does
                // Reloads from page one so the paid order shows its new status.
                refreshDatas(true, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error,
                                     AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);

        switch (tag.getReqId()) {
            case REQUEST_ORDER_DATAS:
                // The header is closed on failure too, or it would stay open after a failed pull.
                mPtrFrame.refreshComplete();
                // Passes null, so the progress overlay is hidden and the footer state comes from
                // what PageLoadUtil does with a null page.
                handleDatas(null);
                break;
            // A failed payment takes no action here: bt_pay stays disabled until startPay opens
            // the sheet again.
            case REQUEST_PAY:
                break;
            default:
                break;
        }
    }
}
