/*
 * Builds the order confirmation screen for a container pick-up: the user picks a take-box address,
 * one or more packing points, packing and cut-off times, a box type, extra fees, a message and a
 * driver, and the screen submits them as an order. Sub-screens are opened with
 * startActivityForResult, and onActivityResult writes their answers into shared fields such as
 * portId, takeBoxId, siteId and the packing-point list. A price is fetched from
 * "/Order/getOrderPrice" whenever the take-box address, the first packing point or the box type
 * changes, and that price gates the confirm button against the user's balance. Confirming posts
 * "/Order/addOrder"; its order_id then drives "/Order/payOrder", and the activity finishes once
 * payment succeeds. The time pickers are built on a worker thread and attached on the UI thread,
 * so taps that arrive before then are remembered and served later.
 */
package com.dorridex.jiyunbang_business.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorridex.baselibgxh.adapter.BaseViewHolder;
import cn.dorridex.baselibgxh.adapter.CommonAdapter;
import cn.dorridex.baselibgxh.base.BaseActivity;
import cn.dorridex.baselibgxh.base.WebViewActivity;
import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.JsonElementRequest;
import cn.dorridex.baselibgxh.network.NetworkManager;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.DefaultMamahaoServerError;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.CommonUtils;
import cn.dorridex.baselibgxh.utils.Constant;
import cn.dorridex.baselibgxh.utils.ImageUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MainActivity;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.home.domain.AddressData;
import com.dorridex.jiyunbang_business.home.domain.PackagePointData;
import com.dorridex.jiyunbang_business.order.domain.OrderListData;
import com.dorridex.jiyunbang_business.order.fragment.OrderFragment;
import com.dorridex.jiyunbang_business.person.login.activity.LoginActivity;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds one draft order as the fields below; all requests are sent through BaseActivity's queue
 * and answered in onResponseSuccess by request id.
 */
public class ConfirmOrderActivity extends BaseActivity {

    /**
     * Renders packagePointDatas with item_end_address rows and handles each row's add, delete and
     * address taps.
     */
    private CommonAdapter<PackagePointData> adapter;
    /**
     * Packing points in screen order. Row 0 is the one whose loadarea_id drives the price request,
     * and every row with an id is sent in addOrder.
     */
    private List<PackagePointData> packagePointDatas;
    private OptionsPickerView startTimePickerView;
    private OptionsPickerView endTimePickerView;
    /**
     * Chosen packing time as {"MM月dd日", "HH点", "N0分"}; element 0 stays null until a pick or a
     * reorder fills it, and bt_ok checks that.
     */
    private String[] startTimes = new String[3];
    /**
     * Chosen cut-off time in the same three-part form as startTimes, checked the same way before
     * an order is created.
     */
    private String[] endTimes = new String[3];
    private TextView bt_pay, bt_take_box_address;
    private View view_mask;
    private List<String> days;
    private List<List<String>> hours;
    private List<List<List<String>>> minutes;
    /**
     * Order values filled from the launching intent or from sub-screen results, and later copied
     * into request params.
     */
    private String weight_desc, dock_id, dock_name, driverId, order_num, portId, portName, siteName, siteId, province, city, weight_id;
    private String takeBoxId;// 拿箱单地址ID
    /**
     * isShowStartTime and isShowEndTime record a tap made before the matching picker existed, so
     * the picker opens itself once built; isAgain marks a reorder from an existing order.
     */
    private boolean isShowEndTime, isShowStartTime, isAgain;
    /**
     * Row that the next packing-address result is written into; bt_ok also requires it to have an
     * id.
     */
    private PackagePointData packagePointData;
    private String box_address_id, priceDetailHtml;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private final int REQUEST_ACTIVITY_CODE_TAKEBOXADDRESS = 10, REQUEST_ACTIVITY_CODE_ENDADDRESS = 11,
            REQUEST_ACTIVITY_CODE_FEE = 12, REQUEST_ACTIVITY_CODE_MSG = 13, REQUEST_ACTIVITY_CODE_DRIVER = 14;
    /**
     * Request ids passed to addRequestQueue and matched in onResponseSuccess.
     */
    private final int REQUEST_PRICE = 0, REQUEST_CREATE_ORDER = 1, REQUEST_PAY = 2, REQUEST_PRICE_DETAIL = 3;
    private OptionsPickerView boxTypePickerView;
    /**
     * Parallel lists filled by getOrderType: the label at index i pairs with the server order type
     * at index i.
     */
    private List<String> boxTypes, orderTypes;
    /**
     * Latest order price; a price above the user's balance disables the confirm button.
     */
    private float shouldPayPrice;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_confirm_order);
        initTitleBar("完善装箱信息", Constant.DEFAULT_LEFT_BACK, getIntentExtra("boxSpec"));
        bt_take_box_address = findTextView(R.id.bt_take_box_address);
        bt_pay = findTextView(R.id.bt_ok);
        // The balance line is only filled for a logged-in user, because getUserInfo is read for
        // it.
        if (MyApp.hasLogin()) {
            setText(R.id.tv_balance, "余额：¥" + MyApp.getUserInfo().balance);
        }
        findViewById(R.id.rl_start_time).setOnClickListener(this);
        findViewById(R.id.rl_end_time).setOnClickListener(this);
        findViewById(R.id.rl_take_box_address).setOnClickListener(this);
        findViewById(R.id.rl_extra_fee).setOnClickListener(this);
        findViewById(R.id.rl_take_msg).setOnClickListener(this);
        findViewById(R.id.rl_driver_first).setOnClickListener(this);
        findViewById(R.id.iv_often).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.tv_price_detail).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Creates the packing-point list, reads the launch extras, prefills everything for a
        // reorder, then starts the price-detail request and the picker build.
        ListView listview = (ListView) findViewById(R.id.listview);
        packagePointDatas = new ArrayList<>();
        // The list starts with one empty row created with both boolean flags true; it is also the
        // row that isLastOne checks at first.
        packagePointDatas.add(new PackagePointData("", "", "", true, true));
        adapter = new CommonAdapter<PackagePointData>(context, packagePointDatas, R.layout.item_end_address) {
            @Override
            public void convert(BaseViewHolder holder, PackagePointData itemData, int position, ViewGroup parent) {
                EditText tv_address = holder.getView(R.id.tv_address);
                // The hint only shows while the row has no packing area, so a filled row does not
                // show hint and text together.
                if (!TextUtils.isEmpty(itemData.getPackageArea())) {
                    tv_address.setHint("");
                } else {
                    tv_address.setHint("请选择装箱点地址");
                }
                holder.setText(R.id.tv_start_address, itemData.getPackageArea());
                holder.setText(R.id.tv_end_address, itemData.getDetailAddress());
                // The three row views report clicks with their position, and processClick below
                // receives the row's data item.
                addClickListener(holder.getView(R.id.iv_add), position);
                addClickListener(holder.getView(R.id.tv_address), position);
                addClickListener(holder.getView(R.id.iv_often), position);
                // The last row's iv_add icon differs from the other rows', matching processClick,
                // where the same view either appends a row or deletes this one.
                if (itemData.isLastOne()) {// 最后一个
                    holder.setImageByResource(R.id.iv_add, R.mipmap.xd_icon_tj, ImageUtils.imgOptionsSmall);
                } else {
                    holder.setImageByResource(R.id.iv_add, R.mipmap.xd_icon_sc, ImageUtils.imgOptionsSmall);
                }
            }

            @Override
            public void processClick(int viewId, PackagePointData itemData) {
                super.processClick(viewId, itemData);
                switch (viewId) {
                    case R.id.iv_add:
                        // Tapping the add icon on the last row moves the last flag to a new empty
                        // row. On any other row the same icon deletes that row; a deleted row that
                        // was the remembered one hands that over to the first row.
                        if (itemData.isLastOne()) {// 最后一个
                            // itemData is the last row here, so this clears its own last flag
                            // before the new empty row takes it over.
                            packagePointDatas.get(packagePointDatas.size() - 1).setLastOne(false);
                            packagePointDatas.add(new PackagePointData("", "", "", false, true));
                        } else {
                            packagePointDatas.remove(itemData);
                            // Identity comparison: the remembered row was just removed, so later
                            // address results go to row 0 instead of a detached object.
                            if (itemData == packagePointData) {
                                packagePointData = packagePointDatas.get(0);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_address:
                        // Remembered so onActivityResult knows which row the chosen address
                        // belongs to.
                        packagePointData = itemData;
                        startActivityForResult(new Intent(context, ConfirmAddressActivity.class).putExtra("isPackgePoint", true),
                                REQUEST_ACTIVITY_CODE_ENDADDRESS);
                        break;
                    case R.id.iv_often:
                        packagePointData = itemData;
                        // Only the first row opens with the launch site, province and city preset;
                        // every other row opens with empty strings.
                        startActivityForResult(new Intent(context, EditPackingAddressActivity.class)
                                .putExtra("siteName", packagePointData.isFirstOne() ? siteName : "")
                                .putExtra("siteId", packagePointData.isFirstOne() ? siteId : "")
                                .putExtra("province", packagePointData.isFirstOne() ? province : "")
                                .putExtra("city", packagePointData.isFirstOne() ? city : "")
                                .putExtra("isGoOften", true), REQUEST_ACTIVITY_CODE_ENDADDRESS);

                        break;
                }
            }
        };
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // 接收数据
        portId = getIntentExtra("portId");
        portName = getIntentExtra("portName");
        siteName = getIntentExtra("siteName");
        siteId = getIntentExtra("siteId");
        province = getIntentExtra("province");
        city = getIntentExtra("city");
        // The launch price is shown only when both a port and a site came in, and the site becomes
        // row 0's loadarea_id so requestPrices can reuse it.
        if (!TextUtils.isEmpty(portId) && !TextUtils.isEmpty(siteId)) {
            setText(R.id.tv_price, "¥" + getIntentExtra("price"));
            packagePointDatas.get(0).setLoadarea_id(siteId);
        }
        isAgain = getIntentExtra("isAgain", false);
        if (isAgain) {
            // A reorder copies the previous order's fields in so the user can submit it again with
            // changes.
            final OrderListData od = (OrderListData) getIntent().getSerializableExtra("data");
            isAgain = true;
            box_address_id = od.getBox_address_id();
            // The title button shows the box label mapped back from the order's server type;
            // getOrderType later reads this text to send the type.
            bt_title_right.setText(getOrderType(true, od.getOrder_type()));
            bt_title_right.setOnClickListener(this);
            String st = od.getShipment_time(), et = od.getCutoff_time();
            // The substrings take month, day, hour and minute from a "yyyy-MM-dd HH:mm" layout;
            // for example a time part "14:20" gives "14点" and "20分", which getFormatTime turns
            // back into "14:20:00".
            startTimes[0] = st.substring(5, 7) + "月" + st.substring(8, 10) + "日";
            startTimes[1] = st.substring(11, 13) + "点";
            startTimes[2] = st.substring(14, 16) + "分";
            endTimes[0] = et.substring(5, 7) + "月" + et.substring(8, 10) + "日";
            endTimes[1] = et.substring(11, 13) + "点";
            endTimes[2] = et.substring(14, 16) + "分";
            setText(R.id.tv_start_time, startTimes[0] + startTimes[1] + startTimes[2]);
            setText(R.id.tv_end_time, endTimes[0] + endTimes[1] + endTimes[2]);
            order_num = od.getPick_no();
            setText(R.id.tv_take_msg, od.getMessage());
            portId = od.getPort_id();
            // The take-box fields are set as if the user had picked them, so bt_ok's check on
            // tv_take_box_order passes.
            bt_take_box_address.setHint("");
            takeBoxId = od.getBox_address_id();
            setText(R.id.tv_take_box_address, od.getPort_name());
            setText(R.id.tv_take_box_order, "提单号:" + order_num);
            // An empty shipment_address list or other failure here is swallowed, leaving the rows
            // as far as they were filled.
            try {
                AddressData ad = od.getShipment_address().get(0);
                packagePointData = packagePointDatas.get(0);
                packagePointData.setId(od.getShipment_address_id());
                packagePointData.setLoadarea_id(ad.getLoadarea_id());
                packagePointData.setDetailAddress(ad.getAddress_desc());
                packagePointData.setPackageArea(ad.getLoadarea_name());
                // siteId follows row 0, the same source requestPrices uses.
                siteId = packagePointData.getLoadarea_id();
                int size = od.getShipment_address().size();
                for (int i = 1; i < size; i++) {
                    AddressData addressData = od.getShipment_address().get(i);
                    // Extra rows are created with both flags false; the loop then leaves the last
                    // flag to be set on the final row below.
                    packagePointDatas.add(new PackagePointData(addressData.getShipment_address_id(), addressData.getLoadarea_name(),
                            addressData.getAddress_desc(), false, false));
                }
                // With more rows, the last flag moves from row 0 to the final row so only that row
                // shows the add icon.
                if (packagePointDatas.size() > 1) {
                    packagePointDatas.get(0).setLastOne(false);
                    packagePointDatas.get(packagePointDatas.size() - 1).setLastOne(true);
                }
            } catch (Exception e) {
            }
            adapter.notifyDataSetChanged();
            findViewById(R.id.tv_balance).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_tip2).setVisibility(View.GONE);
            // The stored order price is used without a new price request, with the same balance
            // check as the REQUEST_PRICE response.
            shouldPayPrice = od.getOrder_price();
            setText(R.id.tv_price, CommonUtils.getPriceFormat(shouldPayPrice));
            if (shouldPayPrice > MyApp.getUserInfo().getBalance()) { // 余额不足
                bt_pay.setEnabled(false);
                bt_pay.setText("余额不足,请充值");
                bt_pay.setBackgroundResource(R.drawable.btn_unable);
            } else {
                bt_pay.setEnabled(true);
                bt_pay.setText("确认下单");
                bt_pay.setBackgroundResource(R.drawable.bt_common);
            }
        }
        // The price-detail HTML is always fetched, so tv_price_detail has content once the
        // response arrives.
        requestPriceDetail();
        // Building the nested picker lists runs off the UI thread; initStartPickView posts the
        // view work back itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initStartPickView();
            }
        }).start();
    }

    private void initStartPickView() {
        // Day 0 (今天) gets hours 08 to 23 (16 entries); every later day gets 00 to 23 (24 entries).
        days = getDays();
        hours = new ArrayList<>();
        for (int i = 0, size = days.size(); i < size; i++) {
            if (i == 0) {
                hours.add(getHours(8));
            } else {
                hours.add(getHours(0));
            }
        }
        // For every day, the first hour in its list offers only 30, 40 and 50分; each other hour
        // offers 00 to 50分 in steps of ten.
        minutes = new ArrayList<>();
        for (int i = 0, size = days.size(); i < size; i++) {
            List<List<String>> dayMinutes = new ArrayList<>();
            for (int j = 0, sizej = hours.get(i).size(); j < sizej; j++) {
                if (j == 0) {
                    dayMinutes.add(getMinute(3));
                } else {
                    dayMinutes.add(getMinute(0));
                }
            }
            minutes.add(dayMinutes);
        }
        // The pickers create views, so they are built on the UI thread once the lists are ready.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startTimePickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The three indexes address the same nested lists given to setPicker, so
                        // day, hour and minute stay consistent.
                        startTimes[0] = days.get(options1);
                        startTimes[1] = hours.get(options1).get(options2);
                        startTimes[2] = minutes.get(options1).get(options2).get(options3);
                        // The 今天 and 明天 labels are replaced by real "MM月dd日" dates, so startTimes
                        // never keeps a relative label after a pick.
                        if ("今天".equals(startTimes[0])) {
                            startTimes[0] = new SimpleDateFormat("MM月dd日").format(new Date());
                        } else if ("明天".equals(startTimes[0])) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date());
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                            startTimes[0] = new SimpleDateFormat("MM月dd日").format(calendar.getTime());
                        }
                        setText(R.id.tv_start_time, startTimes[0] + startTimes[1] + startTimes[2]);
                        if (endTimePickerView != null) {
                            // The "下一步" step chains into the cut-off picker, preselected one day
                            // after the packing day at the same time. The index is capped at the
                            // last day to stay in range. Day 0's hours start at 08 and only its
                            // first hour starts at 30分, so its indexes shift on a later day.
                            endTimePickerView.setSelectOptions(options1 != days.size() - 1 ? options1 + 1 : options1,
                                    options1 == 0 ? options2 + 8 : options2,
                                    options1 == 0 && options2 == 0 ? options3 + 3 : options3);
                            endTimePickerView.show();
                        }
                    }
                }).setLineSpacingMultiplier(1.9F).setTitleText("请选择装箱时间").setSubmitText("下一步").build();
                // Preselects 明天 at index 8 of a 24-hour list, "08点", and index 0 of that hour's
                // minutes, "00分".
                startTimePickerView.setSelectOptions(1, 8, 0);
                startTimePickerView.setPicker(days, hours, minutes);
                // The end picker copies this picker's lists, so it must be built after they are
                // filled.
                initEndPickView();
                // A tap made while the lists were being built is served now, and the progress bar
                // shown for it is hidden.
                if (isShowStartTime) {
                    hideProgressBar(null);
                    startTimePickerView.show();
                }
            }
        });
    }

    private void initEndPickView() {
        // The outer lists are new, but the inner hour and minute lists are the same objects as the
        // start picker's.
        final List<String> days = new ArrayList<>();
        days.addAll(this.days);
        final List<List<String>> hours = new ArrayList<>();
        hours.addAll(this.hours);
        final List<List<List<String>>> minutes = new ArrayList<>();
        minutes.addAll(this.minutes);
        endTimePickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Maps the chosen indexes back to labels and turns a relative day label into a
                // "MM月dd日" date, as the start picker does.
                endTimes[0] = days.get(options1);
                if ("今天".equals(endTimes[0])) {
                    endTimes[0] = new SimpleDateFormat("MM月dd日").format(new Date());
                } else if ("明天".equals(endTimes[0])) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    endTimes[0] = new SimpleDateFormat("MM月dd日").format(calendar.getTime());
                }
                endTimes[1] = hours.get(options1).get(options2);
                endTimes[2] = minutes.get(options1).get(options2).get(options3);
                setText(R.id.tv_end_time, endTimes[0] + endTimes[1] + endTimes[2]);
            }
        }).setLineSpacingMultiplier(1.9F).setTitleText("请选择截关时间").build();
        // Preselects the third day entry, the first dated one, at "08点00分".
        endTimePickerView.setSelectOptions(2, 8, 0);
        endTimePickerView.setPicker(days, hours, minutes);
        if (isShowEndTime) {
            hideProgressBar(null);
            endTimePickerView.show();
        }
    }

    /**
     * Returns 14 labels: 今天, 明天, then the dates two to thirteen days ahead.
     */
    private List<String> getDays() {
        List<String> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Adds the dates 1 to 14 days ahead; removing the first and last leaves days 2 to 13, and
        // the two labels go in front.
        for (int i = 0; i < 14; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            days.add(new SimpleDateFormat("MM月dd日").format(calendar.getTime()));
        }
        days.remove(0);
        days.remove(days.size() - 1);

        days.add(0, "今天");
        days.add(1, "明天");
        return days;
    }

    /**
     * 两位数的字符串
     */
    private String getTwoStr(int i) {
        // Pads to two digits: 7 gives "07" and 12 gives "12".
        return i < 10 ? ("0" + i) : ("" + i);
    }

    /**
     * @param startHour 从几点开始，正点结束
     */
    private List<String> getHours(int startHour) {
        // getHours(8) gives "08点" to "23点"; getHours(0) gives 24 entries from "00点".
        List<String> hours = new ArrayList<>();
        for (int i = startHour; i < 24; i++) {
            hours.add(getTwoStr(i) + "点");
        }
        return hours;
    }

    /**
     * @param startMinute 从几 0分 开始，50分结束
     */
    private List<String> getMinute(int startMinute) {
        // getMinute(3) gives "30分", "40分", "50分"; getMinute(0) gives the six values "00分" to
        // "50分".
        List<String> minutes = new ArrayList<>();
        for (int i = startMinute; i < 6; i++) {
            minutes.add(i + "0分");
        }
        return minutes;
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            // Before the worker thread finishes the picker is null, so the tap is recorded and a
            // progress bar shown until initStartPickView opens it.
            case R.id.rl_start_time:
                if (startTimePickerView != null) {
                    startTimePickerView.show();
                } else {
                    isShowStartTime = true;
                    showProgressBar(null);
                }
                break;
            case R.id.rl_end_time:
                if (endTimePickerView != null) {
                    endTimePickerView.show();
                } else {
                    isShowEndTime = true;
                    showProgressBar(null);
                }
                break;
            case R.id.rl_take_box_address:
                // isGoOften is true only for a new order, not a reorder; the same screen is also
                // opened from iv_often below.
                startActivityForResult(new Intent(context, PerfectTakeBoxAddressActivity.class)
                        .putExtra("portName", portName)
                        .putExtra("isGoOften", !isAgain)
                        .putExtra("box_address_id", box_address_id), REQUEST_ACTIVITY_CODE_TAKEBOXADDRESS);
                break;
            case R.id.rl_extra_fee:
                // Extra fees are per port, so a take-box address has to be chosen first.
                if (TextUtils.isEmpty(portId)) {
                    showToast("请先选择拿箱单地址");
                    return;
                }
                startActivityForResult(new Intent(context, FixedFeeActivity.class).putExtra("portId", portId)
                        .putExtra("weight_id", weight_id)
                        .putExtra("dock_id", dock_id), REQUEST_ACTIVITY_CODE_FEE);
                break;
            case R.id.rl_take_msg:
                startActivityForResult(new Intent(context, SendMsgActivity.class).putExtra("portId", portId),
                        REQUEST_ACTIVITY_CODE_MSG);
                break;
            case R.id.rl_driver_first:
                startActivityForResult(new Intent(context, MyDriverActivity.class).putExtra("id", driverId),
                        REQUEST_ACTIVITY_CODE_DRIVER);
                break;
            case R.id.iv_often:
                startActivityForResult(new Intent(context, PerfectTakeBoxAddressActivity.class)
                        .putExtra("portName", portName)
                        .putExtra("isGoOften", !isAgain)
                        .putExtra("box_address_id", box_address_id), REQUEST_ACTIVITY_CODE_TAKEBOXADDRESS);
                break;
            case R.id.iv_add:
                // The screen-level add button appends an empty row and moves the last flag onto
                // it, as the row's own add icon does.
                packagePointDatas.get(packagePointDatas.size() - 1).setLastOne(false);
                packagePointDatas.add(new PackagePointData("", "", "", false, true));
                adapter.notifyDataSetChanged();
                break;
            case R.id.bt_ok:
                // Checks run in order: packing time, cut-off time, take-box address, then a
                // packing point with an id. A logged-out user goes to login instead.
                if (TextUtils.isEmpty(startTimes[0])) {
                    showToast("请选择装箱时间");
                } else if (TextUtils.isEmpty(endTimes[0])) {
                    showToast("请选择截关时间");
                } else {
                    String takeBoxAddress = findTextView(R.id.tv_take_box_order).getText().toString();
                    if (TextUtils.isEmpty(takeBoxAddress)) {
                        showToast("请选择拿箱单地址");
                    } else if (packagePointData == null || TextUtils.isEmpty(packagePointData.getId())) {
                        showToast("请选择装箱点地址");
                    } else if (MyApp.hasLogin()) {
                        // When the price exceeds the balance the tap does nothing, matching the
                        // disabled button.
                        if (shouldPayPrice <= MyApp.getUserInfo().getBalance()) {
                            requestCreateOrder();
                        }
                    } else {
                        jumpToNextActivity(LoginActivity.class, false);
                    }
                }
                break;
            case R.id.view_mask:
                view_mask.setVisibility(View.GONE);
                findViewById(R.id.view_pay).setVisibility(View.GONE);
                break;
            case R.id.bt_pay:
                requestCreateOrder();
                break;
            case R.id.bt_title_right:
                // The box-type picker is built on first use and reused; its choice becomes the
                // title text that getOrderType reads.
                if (boxTypePickerView == null) {
                    final List<String> boxTypes = new ArrayList<>();
                    boxTypes.add("1×20GP(拼)");
                    boxTypes.add("1×20GP");
                    boxTypes.add("1×40GP");
                    boxTypes.add("1×40HQ");
                    boxTypes.add("1×45HQ");
                    boxTypePickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            setText(R.id.bt_title_right, boxTypes.get(options1));
                            // The price depends on the box type, so it is fetched again.
                            requestPrices();
                        }
                    }).build();
                    boxTypePickerView.setPicker(boxTypes);
                }
                boxTypePickerView.show();
                break;
            case R.id.tv_price_detail:
                // priceDetailHtml stays null until the "/Public/jgmx" response arrives.
                startActivity(new Intent(context, WebViewActivity.class).putExtra("htmlContent", priceDetailHtml));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data, such as backing out of the sub-screen, changes nothing;
        // resultCode is not checked.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_ACTIVITY_CODE_TAKEBOXADDRESS:
                    // A new take-box address changes the port, so the price is fetched again.
                    portId = data.getStringExtra("portId");
                    bt_take_box_address.setHint("");
                    takeBoxId = data.getStringExtra("id");
                    setText(R.id.tv_take_box_address, data.getStringExtra("port"));// 港口名称
                    order_num = data.getStringExtra("order_num");
                    setText(R.id.tv_take_box_order, "提单号:" + order_num);
                    requestPrices();
                    break;
                case REQUEST_ACTIVITY_CODE_ENDADDRESS:
                    // Fills the row remembered when the sub-screen was opened, and only a change
                    // to row 0 changes the price.
                    packagePointData.setLoadarea_id(data.getStringExtra("siteId"));
                    packagePointData.setId(data.getStringExtra("shipment_address_id"));
                    packagePointData.setPackageArea(data.getStringExtra("siteName"));
                    packagePointData.setDetailAddress(data.getStringExtra("addressDesc"));
                    adapter.notifyDataSetChanged();
                    if (packagePointData.isFirstOne()) {
                        requestPrices();
                    }
                    break;
                case REQUEST_ACTIVITY_CODE_FEE:
                    // Dock and weight ids are kept for addOrder and for reopening the fee screen
                    // with the current choice.
                    dock_id = data.getStringExtra("dock_id");
                    dock_name = data.getStringExtra("dock_name");
                    weight_desc = data.getStringExtra("weight_desc");
                    weight_id = data.getStringExtra("weight_id");
                    setText(R.id.tv_extra_fee, dock_name + " " + weight_desc);
                    break;
                case REQUEST_ACTIVITY_CODE_MSG:
                    setText(R.id.tv_take_msg, data.getStringExtra("msg"));
                    break;
                case REQUEST_ACTIVITY_CODE_DRIVER:
                    driverId = data.getStringExtra("id");
                    setText(R.id.tv_driver_first, data.getStringExtra("name"));
                    break;
            }
        }
    }

    private void requestPrices() {
        // Without a packing area on row 0 no price request is sent, because loadarea_id is
        // required.
        if (!TextUtils.isEmpty(packagePointDatas.get(0).getLoadarea_id())) {
            siteId = packagePointDatas.get(0).getLoadarea_id();
            showProgressBar(null);
            JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context,
                    "/Order/getOrderPrice", this);
            req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
            req.setParam("prot_id", portId);
            // The order type comes from the title text, so the title must show one of the five box
            // labels or the lookup fails.
            req.setParam("order_type", getOrderType(false, ""));
            req.setParam("loadarea_id", siteId);
            // The token is computed from the params set so far, so it has to be added after all
            // the others.
            String token = NetworkManager.getInstance().getPostToken(req.getParam());
            req.setParam("token", token);
            addRequestQueue(req, REQUEST_PRICE);
        }
    }

    private void requestPriceDetail() {
        showProgressBar(null);
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context,
                "/Public/jgmx", this);
        // This request carries only the token; the response is stored as priceDetailHtml.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_PRICE_DETAIL);
    }

    private String getOrderType(boolean isGetName, String orderType) {
        // Both lists are filled once, in matching order, on the first call.
        if (boxTypes == null) {
            boxTypes = new ArrayList<>();
            boxTypes.add("1×20GP(拼)");
            boxTypes.add("1×20GP");
            boxTypes.add("1×40GP");
            boxTypes.add("1×40HQ");
            boxTypes.add("1×45HQ");

            orderTypes = new ArrayList<>();
            orderTypes.add("small_carpool");
            orderTypes.add("small_single");
            orderTypes.add("big_cabinet");
            orderTypes.add("tall_cabinet");
            orderTypes.add("super_tall_cabinet");
        }
        // With isGetName true, "big_cabinet" is index 2 and gives "1×40GP"; otherwise the title
        // text "1×40GP" gives "big_cabinet".
        return isGetName ? boxTypes.get(orderTypes.indexOf(orderType)) : orderTypes.get(boxTypes.indexOf(bt_title_right.getText().toString()));
    }

    private void requestCreateOrder() {
        showProgressBar(null);
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context,
                "/Order/addOrder", this);
        req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
        req.setParam("prot_id", portId);
        req.setParam("order_type", getOrderType(false, ""));
        // Both times are converted to "yyyy-MM-dd HH:mm:00" strings by getFormatTime.
        req.setParam("shipment_time", getFormatTime(startTimes));
        req.setParam("cutoff_time", getFormatTime(endTimes));
        req.setParam("pick_no", order_num);
        req.setParam("box_address_id", takeBoxId);
        req.setParam("loadarea_id", siteId);
        StringBuilder shipment_address_id = new StringBuilder();
        // Joins the ids of all rows that have one; "a" and "b" build ",a,b", and substring(1)
        // drops the leading comma to give "a,b", so at least one row needs an id.
        for (PackagePointData pd : packagePointDatas) {
            if (!TextUtils.isEmpty(pd.getId())) {
                shipment_address_id.append(",").append(pd.getId());
            }
        }
        req.setParam("shipment_address_id", shipment_address_id.substring(1));// 装箱点
        req.setParam("dock_id", dock_id);
        req.setParam("weight_id", weight_id);
        req.setParam("driver_id", driverId);
        req.setParam("message", findTextView(R.id.tv_take_msg).getText().toString());
        // Token last, computed over every param above, as in the other requests.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_CREATE_ORDER, new ReqTag.Builder().handleSimpleRes(true));
    }

    private void requestPay(String order_id) {
        showProgressBar(null);
        // Pays the order just created, using the order_id from the addOrder response.
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context,
                "/Order/payOrder", this);
        req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
        req.setParam("order_id", order_id);
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_PAY, new ReqTag.Builder().handleSimpleRes(true));
    }

    /**
     * 获取格式化后的时间
     *
     * @param times "今天" "明天" "10月02日" "05点"  "05分"
     */
    private String getFormatTime(String[] times) {
        // Only the 今天 and 明天 labels carry their own year. Other "MM月dd日" dates are given the
        // current year, but the pickers offer the next 14 days, so a January date picked in
        // December lies in the next year.
        Calendar now = Calendar.getInstance();
        // Adds one to the year only when it is December now and the chosen month starts with "01".
        String year = String.valueOf(now.get(Calendar.YEAR)
                + (now.get(Calendar.MONTH) == Calendar.DECEMBER && times[0].startsWith("01") ? 1 : 0));
        String date;
        if ("今天".equals(times[0])) {
            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        } else if ("明天".equals(times[0])) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            date = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        } else {
            // Replacing 月 with "-" and dropping 日 turns "MM月dd日" into "MM-dd" after the year.
            date = year + "-" + times[0].replace("月", "-").replace("日", "");
        }
        // The last character is cut from each part: "14点" and "20分" give "14:20:00".
        return date + " " + times[1].substring(0, times[1].length() - 1)
                + ":" + times[2].substring(0, times[2].length() - 1) + ":00";
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_PRICE:
                // A price response shows the balance line and hides tv_tip2.
                findViewById(R.id.tv_balance).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_tip2).setVisibility(View.GONE);
                if (((JsonElement) data).getAsJsonObject().has("order_price")) {
                    String price = ((JsonElement) data).getAsJsonObject().get("order_price").getAsString();
                    // A missing, empty or unparsable price leaves 0, which then passes the balance
                    // check.
                    shouldPayPrice = 0;
                    if (!TextUtils.isEmpty(price)) {
                        try {
                            shouldPayPrice = Float.valueOf(price);
                        } catch (Exception e) {
                        }
                    }
                    setText(R.id.tv_price, CommonUtils.getPriceFormat(shouldPayPrice));
                    if (shouldPayPrice > MyApp.getUserInfo().getBalance()) { // 余额不足
                        bt_pay.setEnabled(false);
                        bt_pay.setText("余额不足,请充值");
                        bt_pay.setBackgroundResource(R.drawable.btn_unable);
                    } else {
                        bt_pay.setEnabled(true);
                        bt_pay.setText("确认下单");
                        bt_pay.setBackgroundResource(R.drawable.bt_common);
                    }
                }
                break;
            case REQUEST_CREATE_ORDER:
                // Sets the static flags on MainActivity and OrderFragment once the order exists,
                // before payment is requested.
                MainActivity.isChangeToOrder = true;
                OrderFragment.isRefresh = true;
                // Payment is only requested when the response carries an order_id.
                if (((JsonElement) data).getAsJsonObject().has("order_id")) {
                    requestPay(((JsonElement) data).getAsJsonObject().get("order_id").getAsString());
                }
                break;
            case REQUEST_PAY:
                // The screen closes only after payment succeeds; a failed payment leaves it open.
                finish();
                break;
            case REQUEST_PRICE_DETAIL:
                // Read as a plain string and passed unchanged to WebViewActivity from
                // tv_price_detail.
                priceDetailHtml = ((JsonElement) data).getAsString();
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        // All failures go to BaseActivity's default handling; no request here has its own
        // recovery.
        super.onResponseFailure(tag, error, clientError);
    }

    @Override
    public void onBackPressed() {
        // While the mask is showing, Back hides it and the pay panel instead of leaving the
        // screen.
        if (view_mask != null && view_mask.getVisibility() == View.VISIBLE) {
            view_mask.setVisibility(View.GONE);
            findViewById(R.id.view_pay).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
