/*
 * Shows one order fetched from the server by the intent's "id" extra, and lets the user pay extra
 * fees, cancel, call contacts, open the map, view logistics and look at box photos. initView
 * builds the title bar, initData starts the detail request, and onResponseSuccess routes each
 * reply by request id. For the detail reply, setDatas stores detailData and builds the screen for
 * the order's status through setDriverDatas, setWuliuDatas and addOther. Most click listeners are
 * attached inside those methods, so the click branches that read detailData can only fire after it
 * is set. A successful pay or cancel returns RESULT_OK and closes the screen.
 */
package com.dorridex.jiyunbang_business.order;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dorridex.baselibgxh.adapter.BaseViewHolder;
import cn.dorridex.baselibgxh.adapter.CommonAdapter;
import cn.dorridex.baselibgxh.base.BaseActivity;
import cn.dorridex.baselibgxh.dialog.YesOrNoDialog;
import cn.dorridex.baselibgxh.dialog.YesOrNoDialogEntity;
import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.BeanRequest;
import cn.dorridex.baselibgxh.network.JsonElementRequest;
import cn.dorridex.baselibgxh.network.NetworkManager;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.DefaultMamahaoServerError;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.CommonUtils;
import cn.dorridex.baselibgxh.utils.Constant;
import cn.dorridex.baselibgxh.utils.ImageUtils;

import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MainActivity;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.home.domain.AddressData;
import com.dorridex.jiyunbang_business.order.domain.ExtraFeeData;
import com.dorridex.jiyunbang_business.order.domain.LatLon;
import com.dorridex.jiyunbang_business.order.domain.MapLatLonData;
import com.dorridex.jiyunbang_business.order.domain.OrderDetailData;
import com.dorridex.jiyunbang_business.order.domain.WuliuData;
import com.dorridex.jiyunbang_business.order.domain.WuliuDatas;
import com.dorridex.jiyunbang_business.order.fragment.LocationFragment;
import com.dorridex.jiyunbang_business.order.fragment.OrderFragment;
import com.dorridex.jiyunbang_business.order.fragment.OrderFragmentBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {
	/**
	 * Request ids are passed to addRequestQueue and matched again in onResponseSuccess through
	 * tag.getReqId().
	 */
	private final int REQUEST_ORDER_DATAS = 0;
	private final int REQUEST_PAY = 1;
	private final int REQUEST_CANCEL = 2;
	/**
	 * Null until the detail response arrives and setDatas assigns it.
	 */
	private OrderDetailData detailData;
	private TextView bt_pay;
	/**
	 * view_mask and bt_pay are looked up lazily on the first insufficient-balance startPay, so
	 * they stay null until then, which onBackPressed checks.
	 */
	private View view_mask;
	private int status;
	/**
	 * Public static flag another screen can set. onResume consumes it and resets it to false.
	 */
	public static boolean isRefresh;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_detail);
		initTitleBar(getIntentExtra("statusname"), Constant.DEFAULT_LEFT_BACK,
				null);
		// Turns the right title button into a customer-service call button. processClick dials
		// MainActivity.phone when it is pressed.
		bt_title_right.setText("客服");
		bt_title_right.setCompoundDrawables(
				CommonUtils.GetDrawable(context, R.mipmap.nav_icon_dh), null,
				null, null);
		bt_title_right.setOnClickListener(this);
		findViewById(R.id.view_dot).setBackgroundResource(
				R.drawable.bg_circle_blue);
	}

	@Override
	protected void initData() {
		// Clearing the flag here means a value left over from an earlier screen cannot close this
		// one unless something sets it again.
		isRefresh = false;
		requestOrderDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the flag is set, this screen marks OrderFragment for refresh and closes instead of
		// reloading itself.
		if (isRefresh) {
			isRefresh = false;
			OrderFragment.isRefresh = true;
			finish();
		}
	}

	private void requestOrderDatas() {
		showProgressBar(null);
		// The reply is parsed into OrderDetailData and delivered to onResponseSuccess under
		// REQUEST_ORDER_DATAS.
		BeanRequest<OrderDetailData, DefaultMamahaoServerError> req = new BeanRequest<>(
				context, "/Order/orderDetail", this, OrderDetailData.class);
		req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
		req.setParam("order_id", getIntentExtra("id"));
		// The token is computed from the params already set, so user_id and order_id must be added
		// first. The token itself is added last.
		String token = NetworkManager.getInstance().getPostToken(req.getParam());
		req.setParam("token", token);
		addRequestQueue(req, REQUEST_ORDER_DATAS);
	}

	/**
	 * Pays the order's extra price. It has the same request shape as requestCancel; only the path
	 * and the request id differ.
	 */
	private void requestPay(String order_id) {
		showProgressBar(null);
		JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<DefaultMamahaoServerError>(
				context, "/Order/payOrderOtherPrice", this);
		req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
		req.setParam("order_id", order_id);
		String token = NetworkManager.getInstance().getPostToken(req.getParam());
		req.setParam("token", token);
		addRequestQueue(req, REQUEST_PAY, new ReqTag.Builder()
				.handleSimpleRes(true));
	}

	private void requestCancel(String order_id) {
		showProgressBar(null);
		JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<DefaultMamahaoServerError>(
				context, "/Order/cancelOrder", this);
		req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
		req.setParam("order_id", order_id);
		String token = NetworkManager.getInstance().getPostToken(req.getParam());
		req.setParam("token", token);
		addRequestQueue(req, REQUEST_CANCEL, new ReqTag.Builder()
				.handleSimpleRes(true));
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.bt_title_right:
			CommonUtils.readyCall(context, MainActivity.phone);
			break;
		case R.id.bt_pay:
			// Sends the payment request directly, without the balance check that startPay
			// performs.
			requestPay(detailData.getId());
			break;
		case R.id.view_mask:
			view_mask.setVisibility(View.GONE);
			findViewById(R.id.view_pay).setVisibility(View.GONE);
			break;
		case R.id.iv_driver_phone:
			CommonUtils.readyCall(context, detailData.getDriver_phone());
			break;
		case R.id.bt_map:
			// The map opens only when at least one shipment address exists. The driver position
			// becomes posnow, and each shipment address adds one point, in list order.
			if (detailData.getShipment_address() != null
					&& detailData.getShipment_address().size() > 0) {
				MapLatLonData mapLatLonData = new MapLatLonData();
				mapLatLonData.setPosnow(new LatLon(detailData.getDriver_lat(),
						detailData.getDriver_lon()));
				List<LatLon> latLngs = new ArrayList<>();
				for (AddressData ad : detailData.getShipment_address()) {
					latLngs.add(new LatLon(ad.getLatd(), ad.getLond()));
				}
				mapLatLonData.setLatlons(latLngs);
				startActivity(new Intent(context, LocationActivity.class)
						.putExtra("lat", detailData.getDriver_lat())
						.putExtra("lon", detailData.getDriver_lon())
						.putExtra("mapLatLonData", mapLatLonData));
			}
			break;
		case R.id.view_last_wuliu:
			// Passes the whole logistics list, wrapped in WuliuDatas, to the logistics screen.
			startActivity(new Intent(context, WuliuActivity.class).putExtra(
					"data", new WuliuDatas(detailData.getLogistics())));
			break;
		case R.id.tv_call:
			if (detailData.getBox_address() != null) {
				CommonUtils.readyCall(context, detailData.getBox_address()
						.getBox_linkman_phone());
			}
			break;
		case R.id.bt_ok:
			// The action of the main button depends on status. Waiting-for-payment goes to
			// startPay, and sending asks for confirmation before cancelling. Other statuses do
			// nothing; setDatas shows this button only for those two.
			switch (detailData.getStatus()) {
			case OrderFragmentBase.ORDER_STATUS_WAIT_PAY:
				startPay();
				break;
			case OrderFragmentBase.ORDER_STATUS_SENDING:
				new YesOrNoDialog(
						context,
						new YesOrNoDialogEntity("确定取消该订单吗?", "取消", "确定"),
						new YesOrNoDialog.OnYesOrNoDialogClickListener() {
							@Override
							public void onYesOrNoDialogClick(
									YesOrNoDialog.YesOrNoType yesOrNoType) {
								switch (yesOrNoType) {
								// Only the confirm choice sends the cancel request; any other
								// choice just closes the dialog.
								case BtnOk:
									requestCancel(detailData.getId());
									break;
								default:
									break;
								}
							}
						}).show();
				break;
			default:
				break;
			}
			break;
		case R.id.tv_look_fee:
			// Builds the same fee breakdown as the tv_pay_price_detail branch below, from the
			// dock, weight, yard and other fees plus the images.
			startActivity(new Intent(context, ExtraFeeActivity.class).putExtra(
					"data",
					new ExtraFeeData("", "", detailData.getDock_name(),
							detailData.getDock_price(), detailData
									.getWeight_desc(), detailData
									.getWeight_price(), detailData
									.getYard_name(), detailData
									.getYard_price(), detailData.getExtraFee(),
							detailData.getOther_price_desc(), detailData
									.getImgs())));
			break;
		case R.id.bt_pay_now:
			startPay();
			break;
		case R.id.tv_pay_price_detail:
			startActivity(new Intent(context, ExtraFeeActivity.class).putExtra(
					"data",
					new ExtraFeeData("", "", detailData.getDock_name(),
							detailData.getDock_price(), detailData
									.getWeight_desc(), detailData
									.getWeight_price(), detailData
									.getYard_name(), detailData
									.getYard_price(), detailData.getExtraFee(),
							detailData.getOther_price_desc(), detailData
									.getImgs())));
			break;
		}
	}

	private void startPay() {
		// Compares the extra fee with the wallet balance. With a fee of 150.0 and a balance of
		// 100, the pay panel opens with a disabled button. With a fee of 80, payment is requested
		// at once. A fee equal to the balance also pays at once.
		float shouldPayPrice = detailData.getExtraFeeFloat();
		if (shouldPayPrice > MyApp.getUserInfo().getBalance()) {
			// Views and listeners are bound only once. The balance text is therefore written only
			// on the first display and keeps that value on later calls.
			if (view_mask == null) {
				view_mask = findViewById(R.id.view_mask);
				view_mask.setOnClickListener(this);
				bt_pay = findTextView(R.id.bt_pay);
				bt_pay.setOnClickListener(this);
				setText(R.id.tv_balance, "钱包余额：¥"
						+ MyApp.getUserInfo().balance);
			}
			view_mask.setVisibility(View.VISIBLE);
			findViewById(R.id.view_pay).setVisibility(View.VISIBLE);
			setText(R.id.tv_pay_price, "¥" + shouldPayPrice);
			// The button is disabled with a recharge label, so the panel can only be closed
			// through the mask or the back key.
			bt_pay.setEnabled(false);
			bt_pay.setText("余额不足,请充值");
			bt_pay.setBackgroundResource(R.drawable.btn_unable);
		} else {
			requestPay(detailData.getId());
		}
	}

	@Override
	protected void onResponseSuccess(ReqTag tag, Object data) {
		super.onResponseSuccess(tag, data);
		switch (tag.getReqId()) {
		case REQUEST_ORDER_DATAS:
			setDatas((OrderDetailData) data);
			break;
		// Pay and cancel both report RESULT_OK to the caller and close this screen.
		case REQUEST_PAY:
			setResult(RESULT_OK);
			finish();
			break;
		case REQUEST_CANCEL:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	protected void onResponseFailure(ReqTag tag, MamaHaoServerError error,
			AbstractRequest.MamaHaoError clientError) {
		super.onResponseFailure(tag, error, clientError);
	}

	private void setDatas(OrderDetailData detailData) {
		this.detailData = detailData;
		status = detailData.getStatus();
		setText(R.id.tv_address, "提单号:" + detailData.getPickNo());
		// Only the sending status shows the box pickup address and its contact, and only when
		// box_address is present. Other statuses hide both and make the call link invisible, so it
		// still takes up its space.
		if (detailData.getStatus() == OrderFragmentBase.ORDER_STATUS_SENDING) {
			if (detailData.getBox_address() != null) {
				setText(
						R.id.tv_address_detail,
						"拿箱单地址  "
								+ detailData.getBox_address()
										.getBox_address_desc());
				setText(
						R.id.tv_contacts,
						"联系人          "
								+ detailData.getBox_address()
										.getBox_linkman()
								+ " "
								+ detailData.getBox_address()
										.getBox_linkman_phone());
			}
		} else {
			findViewById(R.id.tv_address_detail).setVisibility(View.GONE);
			findViewById(R.id.tv_contacts).setVisibility(View.GONE);
			findViewById(R.id.tv_call).setVisibility(View.INVISIBLE);
		}
		// The listener is attached whatever the status; the tv_call branch in processClick guards
		// against a missing box_address.
		findViewById(R.id.tv_call).setOnClickListener(this);
		// Each shipment address gets one row showing its address, detail and box contact, plus its
		// own call link.
		if (detailData.getShipment_address() != null
				&& detailData.getShipment_address().size() > 0) {
			ListView listview_address = (ListView) findViewById(R.id.listview_address);
			listview_address
					.setAdapter(new CommonAdapter<AddressData>(context,
							detailData.getShipment_address(),
							R.layout.item_order_address) {

						@Override
						public void convert(BaseViewHolder holder,
								AddressData itemData, int position,
								ViewGroup parent) {
							holder.setText(R.id.tv_address,
									itemData.getAddress());
							holder.setText(R.id.tv_address_detail, "装箱地址  "
									+ itemData.getAddress_desc());
							holder.setText(R.id.tv_contacts, "联系人      "
									+ itemData.getBoxman_name() + " "
									+ itemData.getBoxman_phone());
							// The row position is registered with the click, so processClick
							// receives that row's AddressData and dials its boxman phone.
							addClickListener(holder.getView(R.id.tv_call),
									position);
						}

						@Override
						public void processClick(int viewId,
								AddressData itemData) {
							super.processClick(viewId, itemData);
							switch (viewId) {
							case R.id.tv_call:
								CommonUtils.readyCall(OrderDetailActivity.this.context,
										itemData.getBoxman_phone());
								break;
							}
						}
					});
		}
		// Box type, packing time and cut-off time rows are always present. addOther appends pickup
		// time, box number, seal number and photos for handling and later statuses.
		List<InfoData> infoDatas = new ArrayList<>();
		infoDatas.add(new InfoData("箱型", getBoxType(detailData.getBoxType()),
				R.mipmap.dzf_icon_xx));
		infoDatas.add(new InfoData("装箱时间", detailData.getStartTime(),
				R.mipmap.xx_icon_sj));
		infoDatas.add(new InfoData("截关时间", detailData.getEndTime(),
				R.mipmap.xx_icon_sj));
		TextView bt_ok = findTextView(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		System.out.println("detailData.getStatus()==" + detailData.getStatus());
		// Picked-up orders show only the driver. Handling orders also get the live map and
		// logistics. The finished-waiting, arrived-port and finish states get logistics without
		// the map. Arrived-port adds a pay-now panel, and finish adds a fee summary.
		switch (detailData.getStatus()) {
		case OrderFragmentBase.ORDER_STATUS_WAIT_PAY:
			bt_ok.setVisibility(View.VISIBLE);
			bt_ok.setBackgroundResource(R.drawable.btn_price);
			bt_ok.setText("确认费用");
			title_name.setText("待确认");
			break;
		case OrderFragmentBase.ORDER_STATUS_SENDING:
			findViewById(R.id.tv_cancel_tip).setVisibility(View.VISIBLE);
			bt_ok.setVisibility(View.VISIBLE);
			bt_ok.setText("取消订单");
			break;
		case OrderFragmentBase.ORDER_STATUS_PICKED:
			setDriverDatas();
			break;
		case OrderFragmentBase.ORDER_STATUS_HANDING:
			setDriverDatas();
			setWuliuDatas(true);
			addOther(infoDatas);
			break;
		case OrderFragmentBase.ORDER_STATUS_FINISH_WAIT_PAY_CHECK:
		case OrderFragmentBase.ORDER_STATUS_FINISH_WAIT_PAY_REFUSE:
			setDriverDatas();
			setWuliuDatas(false);
			addOther(infoDatas);
			break;
		case OrderFragmentBase.ORDER_STATUS_ARRIVED_PORT:
			setDriverDatas();
			setWuliuDatas(false);
			addOther(infoDatas);
			// Shows the outstanding extra fee and wires the detail link and pay-now button. The
			// pay-now button goes through the startPay balance check.
			setText(R.id.tv_pay_price_other, "¥" + detailData.getExtraFee());
			findViewById(R.id.view_pay_now).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_pay_price_detail).setOnClickListener(this);
			findViewById(R.id.bt_pay_now).setOnClickListener(this);
			break;
		case OrderFragmentBase.ORDER_STATUS_FINISH:
			setDriverDatas();
			setWuliuDatas(false);
			addOther(infoDatas);
			findViewById(R.id.rl_fee).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_look_fee).setOnClickListener(this);
			setText(R.id.tv_fee, "¥" + detailData.getExtraFee());
			break;
		}
		ListView listview_details = (ListView) findViewById(R.id.listview_details);
		// The adapter is set after the switch, so the rows that addOther appended are included.
		listview_details.setAdapter(new CommonAdapter<InfoData>(context,
				infoDatas, R.layout.item_order_info) {
			@Override
			public void convert(BaseViewHolder holder, InfoData itemData,
					int position, ViewGroup parent) {
				holder.setImageByResource(R.id.iv_img, itemData.getImgRes(),
						null);
				holder.setText(R.id.tv_title, itemData.getTitle());
				holder.setText(R.id.tv_info, itemData.getInfo());
			}
		});
		setText(R.id.tv_note, detailData.getNote());
		setText(R.id.tv_send_fee, "¥" + detailData.getSendFee());
		setText(
				R.id.tv_order_num,
				"订单编号:" + detailData.getOrderNo() + "\n下单时间:"
						+ detailData.getOrderTime());
	}

	/**
	 * 司机信息
	 */
	private void setDriverDatas() {
		findViewById(R.id.view_driver).setVisibility(View.VISIBLE);
		findViewById(R.id.view_driver_divider).setVisibility(View.VISIBLE);
		showImage(detailData.getDriver_face(),
				findImageView(R.id.iv_driver_img),
				ImageUtils.getImageOptions(R.mipmap.ddxq_icon));
		setText(R.id.tv_driver_name, "司机:" + detailData.getDriver_name());
		// The score is a fixed text and is not taken from detailData.
		setText(R.id.tv_driver_score, "5分");
		findViewById(R.id.iv_driver_phone).setOnClickListener(this);
		// The plate number is masked by replacing its second and third characters. For example,
		// "ABC1234" becomes "A" + "**" + "1234" = "A**1234". Empty values and values of three
		// characters or fewer are shown unchanged.
		String carNo = detailData.getCar_no();
		if (!TextUtils.isEmpty(carNo) && carNo.length() > 3) {
			carNo = carNo.substring(0, 1) + "**" + carNo.substring(3);
		}
		setText(R.id.tv_driver_brand, carNo);
	}

	/**
	 * 物流信息
	 */
	private void setWuliuDatas(boolean isShowMap) {
		// The map fragment is added only for the handling status, centred on the driver
		// coordinates. Any other status hides the map area instead.
		if (isShowMap) {
			findViewById(R.id.view_map).setVisibility(View.VISIBLE);
			findViewById(R.id.bt_map).setOnClickListener(this);
			LocationFragment mapFragment = new LocationFragment();
			mapFragment.setDatas(detailData.getDriver_lat(),
					detailData.getDriver_lon());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, mapFragment).commit();
		} else {
			findViewById(R.id.view_map_fragment).setVisibility(View.GONE);
		}

		// Without logistics entries, the method returns before showing the latest-entry row. The
		// map handling above has already run.
		if (detailData.getLogistics() == null
				|| detailData.getLogistics().size() == 0) {
			return;
		}
		findViewById(R.id.view_last_wuliu).setVisibility(View.VISIBLE);
		// The last element of the logistics list is the one summarised. The full list opens from
		// this row through processClick.
		WuliuData wd = detailData.getLogistics().get(
				detailData.getLogistics().size() - 1);
		setText(R.id.tv_wuliu, wd.getContent());
		setText(R.id.tv_time, wd.getTime());
		findViewById(R.id.view_last_wuliu).setOnClickListener(this);
	}

	/**
	 * 提箱时间 箱号和封号 箱子照片
	 */
	private void addOther(List<InfoData> infoDatas) {
		infoDatas.add(new InfoData("提箱时间", detailData.getGetTime(),
				R.mipmap.xx_icon_sj));
		infoDatas.add(new InfoData("箱号", detailData.getBoxNum(),
				R.mipmap.ddxq_icon_xh));
		infoDatas.add(new InfoData("封号", detailData.getEndNum(),
				R.mipmap.ddxq_icon_fh));
		// The photo grid appears only when the order has at least one box image URL.
		if (detailData.getBox_img() != null
				&& detailData.getBox_img().size() > 0) {
			findViewById(R.id.rl_photos).setVisibility(View.VISIBLE);
			GridView girdview_photos = (GridView) findViewById(R.id.girdview_photos);
			girdview_photos.setAdapter(new CommonAdapter<String>(context,
					detailData.getBox_img(), R.layout.item_order_img) {

				@Override
				public void convert(BaseViewHolder holder, String itemData,
						int position, ViewGroup parent) {
					holder.setImageByUrl(R.id.iv_img, itemData,
							ImageUtils.imgOptionsSmall);
				}
			});
			girdview_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				private ImageView iv;
				private PopupWindow pw;

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The popup and its image view are created on the first tap and reused for
					// later taps. Tapping the image dismisses the popup.
					if (pw == null) {
						View image = View.inflate(context,
								R.layout.image_view, null);
						iv = (ImageView) image.findViewById(R.id.image);
						// Full width and 0.9 of CommonUtils.getScreenSize(context)[1] in height.
						// It is focusable, so it takes key input while shown.
						pw = new PopupWindow(image, ViewGroup.LayoutParams.FILL_PARENT,
								(int) (CommonUtils.getScreenSize(context)[1] * .9),
								true);
						pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
							}
						});
						iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pw.dismiss();
							}
						});
						pw.setBackgroundDrawable(new BitmapDrawable());
					}
					// Loads the tapped position's URL into the shared image view before showing
					// the popup centred over the title bar's parent.
					ImageLoader.getInstance().displayImage(
							detailData.getBox_img().get(position), iv,
							ImageUtils.imgOptionsSmall);
					pw.showAtLocation((View) title_bar.getParent(), Gravity.CENTER, 0,
							0);
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open pay panel; only otherwise does it leave the screen.
		if (view_mask != null && view_mask.getVisibility() == View.VISIBLE) {
			view_mask.setVisibility(View.GONE);
			findViewById(R.id.view_pay).setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Parallel lists, built on the first getBoxType call. The same index links a server code to
	 * its display label.
	 */
	private List<String> boxTypes;
	private List<String> orderTypes;

	private String getBoxType(String orderType) {
		if (boxTypes == null) {
			boxTypes = new ArrayList<String>();
			boxTypes.add("小柜拼车 1×20GP(拼)");
			boxTypes.add("小柜单放 1×20GP");
			boxTypes.add("大柜 1×40GP");
			boxTypes.add("高柜 1×40HQ");
			boxTypes.add("超高柜 1×45HQ");
			orderTypes = new ArrayList<String>();
			orderTypes.add("small_carpool");
			orderTypes.add("small_single");
			orderTypes.add("big_cabinet");
			orderTypes.add("tall_cabinet");
			orderTypes.add("super_tall_cabinet");
		}
		// The label sits at the code's index. For example, "big_cabinet" is at index 2 and yields
		// "大柜 1×40GP". An unknown or null code gives indexOf -1, and get then throws
		// IndexOutOfBoundsException.
		return boxTypes.get(orderTypes.indexOf(orderType));
	}

	/**
	 * One row of the details list: a title, its value and an icon resource, read by the
	 * listview_details adapter.
	 */
	public class InfoData {
		private String title;
		private String info;
		private int imgRes;

		public InfoData(String title, String info, int imgRes) {
			super();
			this.title = title;
			this.info = info;
			this.imgRes = imgRes;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public int getImgRes() {
			return imgRes;
		}

		public void setImgRes(int imgRes) {
			this.imgRes = imgRes;
		}

	}
}
