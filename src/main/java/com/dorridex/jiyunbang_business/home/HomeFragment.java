/*
 * Runs the home screen: a banner carousel, a port picker, a loading-site field, a quick price
 * query and shortcut tiles that open order confirmation. initView wires the clicks and starts the
 * banner request; each network request carries a ReqTag id, and the shared ApiCallBack methods
 * route the reply by that id to fill the carousel, build the port picker or show a price dialog.
 * The state shared across these paths is selPort, siteId, province, city and isPositive, which is
 * set by the picker, the site selection result and the direction toggle. A price query needs a
 * chosen port and a filled site field first.
 */
package com.dorridex.jiyunbang_business.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorridex.baselibgxh.adapter.BaseViewHolder;
import cn.dorridex.baselibgxh.adapter.CommonAdapter;
import cn.dorridex.baselibgxh.adapter.MyViewPagerAdapter;
import cn.dorridex.baselibgxh.base.FutureApi;
import cn.dorridex.baselibgxh.base.WebViewActivity;
import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.BeanRequest;
import cn.dorridex.baselibgxh.network.NetworkManager;
import cn.dorridex.baselibgxh.network.PureListRequest;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.CommonUtils;
import cn.dorridex.baselibgxh.utils.ImageUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dorridex.baselib.activity.BaseFragment;
import com.dorridex.baselib.utils.ToastUtils;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MainActivity;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.home.domain.Banner;
import com.dorridex.jiyunbang_business.home.domain.PortData;
import com.dorridex.jiyunbang_business.home.domain.PriceListDatas;
import com.dorridex.jiyunbang_business.home.domain.QuickOrderList;
import com.dorridex.jiyunbang_business.person.activity.MessageActivity;
import com.dorridex.jiyunbang_business.person.login.activity.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the click listener for every tappable view and as the callback for all three
 * requests, so both onClick and the response handlers branch on ids.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AbstractRequest.ApiCallBack{

    /**
     * Two alternative rows for the port and site; turnDirection keeps one visible and the other
     * gone.
     */
    private View rl_port01, rl_port02;
    private TextView tv_port01, tv_port02;
    private EditText et_port01, et_port02;
    private OptionsPickerView pickerView;
    private ViewPager vp_home_banner;
    /**
     * One dot per real banner, created by initBannerDots; it stays null when there is only one
     * banner.
     */
    private View[] dots;
    private LinearLayout layout;
    private View view_progress_bar;
    /**
     * Request ids stored in each ReqTag and matched in onResponseSuccess and onResponseFailure.
     */
    private final int REQUEST_BANNER = 1;
    private final int REQUEST_PORTS = 2;
    private final int REQUEST_PRICES = 3;
    /**
     * Index of the dot currently drawn red, so updateDot can turn it gray again.
     */
    private int lastPos;
    /**
     * True only when there are two or more banners; it selects the endless adapter size and is the
     * only case in which the timer task pages.
     */
    private boolean isLoopTopPic;
    /**
     * Banner count before any duplication; onPageSelected uses it as the modulus that maps a page
     * to a dot.
     */
    private int bannerSize;
    /**
     * Picker labels, built in the same order as ports.
     */
    private List<String> portTexts;
    /**
     * Loading-site id taken from the site selection result and sent with the price query and the
     * order.
     */
    private String siteId;
    /**
     * Stays null until the port list arrives; while it is null, tapping a port label requests the
     * list instead of opening the picker.
     */
    private List<PortData> ports;
    /**
     * Chosen port, set from the picker or restored from MyApp; bt_query requires it to be
     * non-null.
     */
    private PortData selPort;
    /**
     * Says which row is active; the bt_query check reads et_port01 when it is true and et_port02
     * when it is false.
     */
    private boolean isPositive;
    private Timer timer;
    /**
     * Current banner page, set by swipes in onPageSelected and advanced by the timer.
     */
    private int bannerCurrent = 0;
    /**
     * Region of the chosen site from the selection result, passed on to the order screen.
     */
    private String city, province;

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Nullable
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        rl_port01 = view.findViewById(R.id.rl_port01);
        rl_port02 = view.findViewById(R.id.rl_port02);
        tv_port01 = view.findViewById(R.id.tv_port01);
        tv_port02 = view.findViewById(R.id.tv_port02);
        et_port01 = view.findViewById(R.id.et_port01);
        et_port02 = view.findViewById(R.id.et_port02);
        vp_home_banner = view.findViewById(R.id.vp_banners);
        layout = view.findViewById(R.id.dot_views);
        view_progress_bar = view.findViewById(R.id.view_progress_bar);

        // The query button, the two direction toggles, the tiles, the title buttons and all four
        // port and site fields share onClick.
        view.findViewById(R.id.bt_query).setOnClickListener(this);

        view.findViewById(R.id.iv_turn01).setOnClickListener(this);
        view.findViewById(R.id.iv_turn02).setOnClickListener(this);

        view.findViewById(R.id.rl_01).setOnClickListener(this);
        view.findViewById(R.id.rl_02).setOnClickListener(this);
        view.findViewById(R.id.rl_03).setOnClickListener(this);
        view.findViewById(R.id.rl_04).setOnClickListener(this);
        view.findViewById(R.id.rl_05).setOnClickListener(this);
        view.findViewById(R.id.rl_06).setOnClickListener(this);

        view.findViewById(R.id.bt_title_left).setOnClickListener(this);
        view.findViewById(R.id.bt_title_right).setOnClickListener(this);

        tv_port01.setOnClickListener(this);
        tv_port02.setOnClickListener(this);
        et_port01.setOnClickListener(this);
        et_port02.setOnClickListener(this);

        // The query check starts on row 01.
        isPositive = true;
        requestBanners();

        // Rebuilds the last chosen port from MyApp so a query can run without reopening the
        // picker; ports stays null, so a tap on the label still loads the list.
        if (!TextUtils.isEmpty(MyApp.getInstance().getPort_id())) {
            selPort = new PortData();
            selPort.setPort_name(MyApp.getInstance().getPort_name());
            selPort.setPort_id(MyApp.getInstance().getPort_id());
            tv_port01.setText(selPort.getPort_name());
            tv_port02.setText(selPort.getPort_name());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_title_left:
                // Casts the host to MainActivity and dials its phone field.
                CommonUtils.readyCall(getContext(), ((MainActivity) getActivity()).phone);
                break;
            case R.id.bt_title_right:
                if (!MyApp.getInstance().hasLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(new Intent(getContext(), MessageActivity.class));
                }
                break;

            // Each tile sends a logged-out user to login; otherwise it opens ConfirmOrderActivity
            // with only a fixed box spec, which matches the row of the same type in the price
            // dialog.
            case R.id.rl_01:
                if (!MyApp.getInstance().hasLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(new Intent(getContext(), ConfirmOrderActivity.class).putExtra("boxSpec", "1×20GP(拼)"));
                }
                break;
            case R.id.rl_02:
                if (!MyApp.getInstance().hasLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(new Intent(getContext(), ConfirmOrderActivity.class).putExtra("boxSpec", "1×20GP"));
                }
                break;
            case R.id.rl_03:
                if (!MyApp.getInstance().hasLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(new Intent(getContext(), ConfirmOrderActivity.class).putExtra("boxSpec", "1×40GP"));
                }
                break;
            case R.id.rl_04:
                if (!MyApp.getInstance().hasLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(new Intent(getContext(), ConfirmOrderActivity.class).putExtra("boxSpec", "1×40HQ"));
                }
                break;
            case R.id.rl_05:
                if (!MyApp.getInstance().hasLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(new Intent(getContext(), ConfirmOrderActivity.class).putExtra("boxSpec", "1×45HQ"));
                }
                break;


            // Checks run in order: the port first, then the site text, and only then the request.
            case R.id.bt_query:
                if (selPort == null) {
                    Toast.makeText(getContext(), "请选择装箱点", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(isPositive ? et_port01.getText() : et_port02.getText())) {
                    Toast.makeText(getContext(), "请输入装箱地点", Toast.LENGTH_SHORT).show();
                } else {
                    requestPrices();
                }
                break;


            case R.id.tv_port01:
                // The first tap loads the list, and initPickDialog opens the picker as soon as it
                // arrives, so one tap is enough; later taps reuse the picker they built.
                if (ports == null) {
                    requestPorts();
                } else {
                    pickerView.show();
                }
                break;
            case R.id.tv_port02:
                if (ports == null) {
                    requestPorts();
                } else {
                    pickerView.show();
                }
                break;

            case R.id.et_port01:
                // Both site fields open the same selector with request code 101, and
                // onActivityResult fills both fields from it.
                startActivityForResult(SelectSiteActivity.class, 101);
                break;
            case R.id.et_port02:
                startActivityForResult(SelectSiteActivity.class, 101);
                break;

            case R.id.iv_turn01:
                turnDirection();
                break;
            case R.id.iv_turn02:
                turnDirection();
                break;
        }
    }

    /**
     * Flips the active row and copies the site text into the row that becomes visible, putting the
     * cursor at its end. For example, going from true to false copies et_port01 "A" into
     * et_port02, moves the cursor to 1 and shows rl_port02.
     */
    private void turnDirection() {
        isPositive = !isPositive;
        if (isPositive) {
            String port = et_port02.getText().toString();
            et_port01.setText(port);
            if (!TextUtils.isEmpty(port)) {
                et_port01.setSelection(port.length());
            }
            rl_port01.setVisibility(View.VISIBLE);
            rl_port02.setVisibility(View.GONE);
        } else {
            String port = et_port01.getText().toString();
            et_port02.setText(port);
            if (!TextUtils.isEmpty(port)) {
                et_port02.setSelection(port.length());
            }
            rl_port01.setVisibility(View.GONE);
            rl_port02.setVisibility(View.VISIBLE);
        }
    }

    //请求广告
    private void requestBanners() {
        // Banner list request with no parameters; the reply comes back through onApiOnSuccess as a
        // List of Banner.
        PureListRequest<Banner, MamaHaoServerError> req = new PureListRequest<>(getContext(), "/Index/getBanner", this, Banner.class);
        req.setTag(new ReqTag.Builder().build(REQUEST_BANNER));
        FutureApi.getInstance().add(req);
    }

    //请求港口
    private void requestPorts() {
        // Shows the progress bar, which both callbacks hide for any tagged reply.
        view_progress_bar.setVisibility(View.VISIBLE);
        PureListRequest<PortData, MamaHaoServerError> req = new PureListRequest<>(getContext(), "/Public/getPortList", this, PortData.class);
        req.setTag(new ReqTag.Builder().build(REQUEST_PORTS));
        FutureApi.getInstance().add(req);
    }

    //快速询价
    private void requestPrices() {
        // Relies on the bt_query checks: selPort must be non-null here.
        view_progress_bar.setVisibility(View.VISIBLE);
        BeanRequest<QuickOrderList, MamaHaoServerError> req = new BeanRequest<>(getContext(), "/Public/quickOrderList", this, QuickOrderList.class);
        req.setParam("prot_id", selPort.getPort_id());
        req.setParam("loadarea_id", siteId);
        req.setParam("userId", MyApp.getInstance().getUserIdOrEmpty());
        // The token is computed from the parameters set so far, so it comes after the other
        // setParam calls and is added last.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        req.setTag(new ReqTag.Builder().build(REQUEST_PRICES));
        FutureApi.getInstance().add(req);
    }

    @Override
    public void onApiOnSuccess(ReqTag reqTag, Object object) {
        // Replies with no tag are ignored; every tagged reply hides the progress bar, including
        // banner replies, which never showed it.
        if (reqTag != null) {
            view_progress_bar.setVisibility(View.GONE);
            onResponseSuccess(reqTag, object);
        }
    }

    @Override
    public void onApiFailure(ReqTag reqTag, MamaHaoServerError mamaHaoServerError, AbstractRequest.MamaHaoError mamaHaoError) {
        if (reqTag != null) {
            view_progress_bar.setVisibility(View.GONE);
            onResponseFailure(reqTag, mamaHaoServerError, mamaHaoError);
        }
    }

    /**
     * Casts the untyped result to the type that the request with this id was built for.
     */
    private void onResponseSuccess(ReqTag reqTag, Object object) {
        switch (reqTag.getReqId()) {
            case REQUEST_BANNER:
                setBanners((List<Banner>) object);
                break;
            case REQUEST_PORTS:
                ports = (List<PortData>) object;
                portTexts = new ArrayList<>();
                // portTexts keeps the same order as ports, so a picker index selects the matching
                // PortData. A null list leaves it empty and ends in the toast below.
                if (ports != null) {
                    for (PortData pd : ports) {
                        portTexts.add(pd.getPort_name());
                    }
                }
                if (ports != null && ports.size() > 0) {
                    initPickDialog();
                } else {
                    Toast.makeText(getContext(), "没有港口数据", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_PRICES:
                QuickOrderList quickOrderList = (QuickOrderList) object;
                // Any missing part of the reply shows a toast instead of an empty dialog.
                if (quickOrderList == null || quickOrderList.getFreight_list() == null || quickOrderList.getCash_list() == null) {
                    ToastUtils.shortToast(getActivity(), "未查到港口数据");
                } else {
                    // Builds five fixed rows, in the same order and with the same box specs as the
                    // tiles, pairing each freight price with its cash price from the two lists.
                    List<PriceListDatas> priceListDatas = new ArrayList<PriceListDatas>();
                    priceListDatas.add(new PriceListDatas("1", "小柜拼车", "1×20GP(拼)", quickOrderList.getFreight_list().getSmall_carpool(), quickOrderList.getCash_list().getSmall_carpool()));
                    priceListDatas.add(new PriceListDatas("1", "小柜单放", "1×20GP", quickOrderList.getFreight_list().getSmall_single(), quickOrderList.getCash_list().getSmall_single()));
                    priceListDatas.add(new PriceListDatas("1", "大柜", "1×40GP", quickOrderList.getFreight_list().getBig_cabinet(), quickOrderList.getCash_list().getBig_cabinet()));
                    priceListDatas.add(new PriceListDatas("1", "高柜", "1×40HQ", quickOrderList.getFreight_list().getTall_cabinet(), quickOrderList.getCash_list().getTall_cabinet()));
                    priceListDatas.add(new PriceListDatas("1", "超高柜", "1×45HQ", quickOrderList.getFreight_list().getSuper_tall_cabinet(), quickOrderList.getCash_list().getSuper_tall_cabinet()));
                    new PriceDialog(getContext(), priceListDatas).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A banner failure hides the pager through setBanners(null), and a price failure shows a
     * toast. A port failure falls to default and leaves ports null, so the next tap on a port
     * label retries.
     */
    private void onResponseFailure(ReqTag reqTag, MamaHaoServerError mamaHaoServerError, AbstractRequest.MamaHaoError mamaHaoError) {
        switch (reqTag.getReqId()) {
            case REQUEST_BANNER:
                setBanners(null);
                break;
            case REQUEST_PRICES:
                Toast.makeText(getContext(), "没有港口数据", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * 价格列表弹框
     */
    public class PriceDialog extends Dialog {

        /**
         * An inner class, so it reads the fragment's selPort, siteId, province, city and et_port01
         * when a row is tapped.
         */
        public PriceDialog(Context context, final List<PriceListDatas> priceListDatas) {
            super(context, R.style.BMF_Dialog);
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.dialog_price);
            initViews(priceListDatas);
        }

        /**
         * Each row shows type, spec, freight price and cash price, with a currency sign placed
         * before the two prices.
         */
        private void initViews(final List<PriceListDatas> priceListDatas) {
            ListView listview = findViewById(R.id.listview);
            listview.setAdapter(new CommonAdapter<PriceListDatas>(getContext(), priceListDatas, R.layout.item_dialog_price) {
                @Override
                public void convert(BaseViewHolder baseViewHolder, PriceListDatas priceListDatas, int i, ViewGroup viewGroup) {
                    baseViewHolder.setText(R.id.tv_box_type, priceListDatas.getBoxType());
                    baseViewHolder.setText(R.id.tv_box_spec, priceListDatas.getBoxSpec());
                    baseViewHolder.setText(R.id.tv_send_price, " ¥ " + priceListDatas.getSendPrice());
                    baseViewHolder.setText(R.id.tv_cash_price, "现金价 ¥ " + priceListDatas.getCashPrice());
                }
            });
            //项点击
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Dialog has no startActivity, so this calls the fragment's helper; the dialog
                    // stays open while the user logs in.
                    if (!MyApp.getInstance().hasLogin()) {
                        startActivity(LoginActivity.class);
                    } else {
                        // Passes everything the order screen needs. The site name is read from
                        // et_port01, which carries the selected name because onActivityResult
                        // writes it to both fields.
                        getContext().startActivity(
                                new Intent(getContext(), ConfirmOrderActivity.class)
                                        .putExtra("boxSpec", priceListDatas.get(position).getBoxSpec())
                                        .putExtra("portId", selPort.getPort_id())
                                        .putExtra("portName", selPort.getPort_name())
                                        .putExtra("siteName", et_port01.getText().toString())
                                        .putExtra("siteId", siteId)
                                        .putExtra("province", province)
                                        .putExtra("city", city)
                                        .putExtra("price", priceListDatas.get(position).getSendPrice())
                        );
                        // Dismissed only after moving on to the order screen.
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * 初始化港口选择器
     */
    private void initPickDialog() {
        pickerView = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes ports directly, because portTexts was built from ports in the
                // same order.
                selPort = ports.get(options1);
                tv_port01.setText(selPort.getPort_name());
                tv_port02.setText(selPort.getPort_name());
                // Saved in MyApp so that initView can restore this port the next time the view is
                // created.
                MyApp.getInstance().setPort_id(selPort.getPort_id());
                MyApp.getInstance().setPort_name(selPort.getPort_name());
            }
        }).setLineSpacingMultiplier(2.0f).build();
        pickerView.setPicker(portTexts);
        // Shown at once, because the picker is built in response to a tap on a port label.
        pickerView.show();
    }

    /**
     * 设置广告
     *
     * @param banners
     */
    protected void setBanners(final List<Banner> banners) {
        // An empty list, a null list or a failure all end in the else branch, which hides the
        // pager.
        if (banners != null && banners.size() > 0) {
            // The timer is started even for one banner, but its task only pages when isLoopTopPic
            // is true.
            startBannerTimer();
            bannerSize = banners.size();
            //如果只有两张广告，再复制一遍，滚动才正常
            if (bannerSize == 2) {
                // Mutates the caller's list: two banners become four views (A, B, A, B) while
                // bannerSize stays 2, so the dots and the modulus still count two.
                banners.addAll(banners);
            }
            isLoopTopPic = bannerSize == 1 ? false : true;
            // Builds bannerSize dots with the first one red; with maxSize at Integer.MAX_VALUE the
            // size check always passes.
            if (isLoopTopPic) initBannerDots(0, bannerSize, Integer.MAX_VALUE);
            List<View> viewList = new ArrayList<>();
            // Creates one 180dp-high view per list entry, duplicates included, and tags each view
            // with its index as a string.
            for (int i = 0; i < banners.size(); i++) {
                final Banner banner = banners.get(i);
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(getContext(), 180)));
                ImageLoader.getInstance().displayImage(banner.getAd_img(), iv, ImageUtils.imgOptionsSmall);
                viewList.add(iv);
                iv.setTag(i + "");
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Reads the tag back as an index into the same list, so a duplicate
                            // view opens its original's link; any error during the lookup is
                            // swallowed.
                            Banner b = banners.get(Integer.parseInt((String) v.getTag()));
                            if (!TextUtils.isEmpty(b.getAd_link())) {
                                startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("URI", b.getAd_link()));
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
            MyViewPagerAdapter homeBannerAdapter = new MyViewPagerAdapter(viewList);
            // With looping, the adapter is given a size of Integer.MAX_VALUE so that paging can
            // keep moving forward; a single banner is given size 1.
            if (isLoopTopPic) homeBannerAdapter.setSize(Integer.MAX_VALUE);
            else homeBannerAdapter.setSize(1);
            vp_home_banner.setAdapter(homeBannerAdapter);
            vp_home_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    bannerCurrent = position;
                    // Maps the page to a dot. For example, with two banners, page 5 gives 5 % 2 =
                    // 1, the second dot.
                    updateDot((position) % bannerSize);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else {
            // Hides the carousel entirely; the dots stay null and isLoopTopPic keeps its previous
            // value.
            vp_home_banner.setVisibility(View.GONE);
        }
    }

    private void initBannerDots(int position, int size, int maxSize) {
        // Each dot is 6dp square with 4dp margins on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dip2px(getContext(), 6), CommonUtils.dip2px(getContext(), 6));
        params.setMargins(CommonUtils.dip2px(getContext(), 4), 0, CommonUtils.dip2px(getContext(), 4), 0);
        // The dots are appended to layout; the array holds exactly size entries.
        dots = new View[size];
        for (int i = 0; i < size; i++) {
            if (i < maxSize) {
                View dot = new View(getContext());
                dot.setLayoutParams(params);
                dots[i] = dot;
                layout.addView(dot);
            }
        }
        for (int i = 0; i < dots.length; i++) {
            // Marks dot position % length red and the rest gray; position 0 makes the first dot
            // red.
            if (i == position % dots.length) {
                dots[i].setBackgroundResource(R.drawable.dot_red_7);
            } else {
                dots[i].setBackgroundResource(R.drawable.dot_gray_7);
            }
        }
    }

    private void updateDot(int pos) {
        // Assumes dots were built by initBannerDots. With a single banner, dots stays null.
        dots[lastPos].setBackgroundResource(R.drawable.dot_gray_7);
        // lastPos starts at 0, which matches the dot initBannerDots drew red, so the first page
        // change grays that dot and then reds the new one.
        dots[pos].setBackgroundResource(R.drawable.dot_red_7);
        lastPos = pos;
    }

    //广告轮播计时器
    private void startBannerTimer() {
        // The null check keeps to at most one timer; onDestroyView clears it so a recreated view
        // can start a new one.
        if (timer == null) {
            timer = new Timer();
            // The first page change comes 5000ms after start, then one every 5000ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the timer thread. The page count and change are posted to the
                    // UI thread, where swipes also set the count and ViewPager must be touched.
                    if (isLoopTopPic) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Pre-increments so the pager moves one page past the current one;
                                // after a swipe, onPageSelected resets bannerCurrent, so the timer
                                // carries on from the page the user left.
                                vp_home_banner.setCurrentItem(++bannerCurrent);
                            }
                        });
                    }
                }
            }, 5000, 5000);
        }
    }

    /**
     * onDestoryview时取消定时器
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops later runs, and nulling the field lets startBannerTimer create a fresh
        // timer next time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data changes nothing.
        if(data == null) return;
        // Code 101 covers both site fields, so a single branch handles either tap.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            siteId = data.getStringExtra("id");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            // Fills both fields so the row visible after any later toggle already shows the chosen
            // site.
            et_port01.setText(data.getStringExtra("name"));
            et_port02.setText(data.getStringExtra("name"));
        }
    }
}
