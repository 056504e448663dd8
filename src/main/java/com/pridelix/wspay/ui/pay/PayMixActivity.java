/*
 * Checkout screen that reads the order request, the order-creation response and the calling app's
 * package name from its Intent. It shows the product name, price and app icon, and builds one tab
 * per payment channel. Each tab selection goes through onTabChange and switchChannel to
 * showPayFragment, which creates one fragment per channel type on first use, caches it in
 * fragmentMap and swaps visibility. The cancel button and the back key both open an abandon dialog
 * that records and cancels the order before finishing.
 */
package com.pridelix.wspay.ui.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.util.AppLogger;
import com.pridelix.wspay.model.pay.OrderCreateReqEntity;
import com.pridelix.wspay.model.pay.OrderCreateResEntity;
import com.pridelix.wspay.model.pay.OrderCreateResEntity.Channel;
import com.pridelix.wspay.model.pay.OrderQueryReqEntity;
import com.pridelix.wspay.model.pay.PayOrderApi;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.view.SlideTab;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 支付主UI
 */
public class PayMixActivity extends FragmentActivity implements View.OnClickListener, SlideTab.OnTabChangeListener {

	private Context                  context;
	private TextView                 priceView;
	private TextView                 payNameView;
	private Button                   cancelButton;
	private TextView                 versionView;
	private Fragment                 currentFragment;
	/**
	 * Holds one fragment per channel type, filled on first use by showPayFragment. Revisiting a
	 * tab reuses the hidden fragment instead of adding a new one.
	 */
	private Map<String, Fragment>    fragmentMap;
	private SlideTab tabView;
	private OrderCreateReqEntity     createRequest;
	private OrderCreateResEntity     createResponse;
	private OrderQueryReqEntity      queryRequest;
	/**
	 * The response's channel list after filtering, whose positions match the tab positions. It is
	 * assigned only for non-test orders.
	 */
	private List<Channel>            channels;
	private ImageView                payIcon;
	private String                   thirdPackageName;
	private FillPageView     fillPageView;
	private boolean isDebug = false;

	/**
	 * The map is created per instance, so a freshly recreated activity always starts with it
	 * empty.
	 */
	public PayMixActivity(){
		this.fragmentMap = new HashMap<String, Fragment>();
	}

	/**
	 * 收银台界面初始化
	 */
	private void initViews() {
		//快捷支付方式列表
		tabView = (SlideTab) findViewById(R.id.tab_view);
		tabView.setOnTabChangeListener(this);
		tabView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		tabView.setFocusable(true);
		// Gives the channel tabs initial focus so that D-pad input starts on them.
		tabView.requestFocus();

		//支付类型
		payNameView = (TextView) findViewById(R.id.tv_pop_pay_name);
		//支付金额
		priceView = (TextView) findViewById(R.id.tv_pop_pay_money);

		//显示版本号
		versionView = (TextView) findViewById(R.id.tv_version);
		versionView.setText("v3.0.0");

		//取消按钮
		cancelButton = (Button) findViewById(R.id.btn_pop_pay_cancel);
		cancelButton.setOnClickListener(this);

		//获取APP图标
		payIcon = (ImageView) findViewById(R.id.iv_pay_icon);
		//填充时页面
		fillPageView = (FillPageView) findViewById(R.id.fillPageView_pay_mode_apli);
		// Shown while the views are being filled and hidden again at the end of this method.
		fillPageView.setVisibility(View.VISIBLE);

		//初始化显示
		if(createRequest != null) {

			//获取支付时传入的商品名称和金额
			payNameView.setText(createRequest.getProName());
			priceView.setText(createRequest.getPrice());

			//获取支付APP<packageName>的图标
			loadAppIcon(thirdPackageName);

			//格式化金额
			String price = createRequest.getPrice() + "元";
			SpannableString sp = new SpannableString(price);
			sp.setSpan(new AbsoluteSizeSpan(27), createRequest.getPrice().length(), price.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_txt_price)), 0, createRequest.getPrice().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceView.setText(sp);
		}

		//获取订单创建请求结果
		createResponse = (OrderCreateResEntity) getIntent().getSerializableExtra("OrderCreateResEntity");
		queryRequest =  new OrderQueryReqEntity();
		queryRequest.setOrderCode(createResponse.getOrderCode());
		AppLogger.debug("PayMixActivity", "--------------" + queryRequest.toString());

		// Defaults used for test orders, which get a single tab and a SCAN fragment for channel
		// type "test".
		int index = 0;
		String firstChannelType = "test";
		String firstPayReqType = "SCAN";

		List<String> channelTypeNames = new LinkedList<String>();
		if ("1".equals(createResponse.getIsTest())) {
			channelTypeNames.add("全额免单");
		} else {
			firstChannelType = createResponse.getDefaultChannelType();
			int i = 0;
			// Keeps only CLICK and SCAN channels and removes the rest from the response's own
			// list, so tab i and channels.get(i) refer to the same channel. The counter i counts
			// only kept channels: with [A CLICK, B other, C SCAN] and default C, the tabs are A
			// and C and index is 1. If the default is not found, index stays 0.
			for (Iterator<OrderCreateResEntity.Channel> it = createResponse.getChannels().iterator(); it.hasNext(); ) {
				OrderCreateResEntity.Channel channel = it.next();
				if ("CLICK".equals(channel.getPayReqType()) ||
						"SCAN".equals(channel.getPayReqType())) {
					channelTypeNames.add(channel.getChannelTypeShowName());
					if (firstChannelType.equals(channel.getChannelType())) {
						index = i;
					}
					i++;
				} else {
					it.remove();
				}
			}
			channels = createResponse.getChannels();
			// Needs at least one kept channel; with none, get(index) throws.
			firstPayReqType = channels.get(index).getPayReqType();
		}
		showPayFragment(firstChannelType, firstPayReqType);
		AppLogger.info("PayMixActivity", "-createOrder-onJsonSuccess-index = " + index);
		// The tabs are set after the first fragment is shown, with the default channel
		// preselected.
		tabView.setTabs(channelTypeNames, index);
		fillPageView.setVisibility(View.GONE);
	}

	private void switchChannel(int index, List<Channel> channels) {
		showPayFragment(channels.get(index).getChannelType(), channels.get(index).getPayReqType());
	}

	/**
	 * 获取支付APP的图标显示在左上方
	 * @param packageName 支付APP的包名
	 */
	private void loadAppIcon(String packageName) {
		// When the package is not installed, the exception is only printed and the icon keeps
		// whatever the layout gave it.
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			Drawable icon = info.applicationInfo.loadIcon(packageManager);
			payIcon.setImageDrawable(icon);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理支付方式访问（分CLICK方式跳转和SCAN方式显示二维码）
	 * @param channelType 渠道类型
     * @param payReqType CLICK或SCAN
     */
	private void showPayFragment(String channelType, String payReqType) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The cache lookup uses the channel type only, so once a fragment is created it is reused
		// even if a later call passes a different payReqType.
		Fragment fragment = fragmentMap.get(channelType);
		if (null == fragment) {
			// Only CLICK and SCAN produce a fragment; initViews filters the channel list down to
			// those two.
			switch (payReqType) {
				case "CLICK":
					fragment = PayModeGdFragment.newInstance(channelType, createRequest.getAppKey(), createResponse.getOrderCode());
					break;
				case "SCAN":
					fragment = PayModeOthersFragment.newInstance(channelType, createRequest.getAppKey(), "1".equals(createResponse.getIsTest()), createResponse.getOrderCode());
					break;
				default:

					break;
			}
			transaction.add(R.id.view_pager, fragment, null);
			fragmentMap.put(channelType, fragment);
		}
		// Hiding the previous fragment instead of removing it keeps its state for when its tab is
		// chosen again.
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		currentFragment = fragment;
		transaction.show(currentFragment);
		// Allows the commit even after the activity state has been saved, at the cost of losing
		// this change if the activity is recreated.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 显示支付放弃对话框
	 */
	private void showAbandonDialog() {
		final PayAbandonDialog dialog = new PayAbandonDialog(this);
		dialog.getMessageView().setText("是否放弃本次支付？");
		dialog.getCancelButton().setText("取消");
		dialog.getConfirmButton().setText("确定");

		dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The cancel request's outcome is ignored, and finish() runs without waiting for
				// it. With no order code, an empty string is recorded instead.
				if (queryRequest != null && !TextUtils.isEmpty(queryRequest.getOrderCode()))
				{
					PayOrderApi.recordAbandonedOrder(queryRequest.getOrderCode());
					PayOrderApi.cancelOrder(context, queryRequest.getOrderCode(), new ResponseCallback<String>() {
						@Override
						public void onError(int errorNo, Exception error) {}
						@Override
						public void onSuccess(String result) {}
					});
				}
				else
					PayOrderApi.recordAbandonedOrder("");
				finish();
			}
		});
		dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 滑块改变时通知切换渠道
	 * @param index 当前滑块指向
	 */
	@Override
	public void onTabChange(int index) {
		AppLogger.info("PayMixActivity", "onTabChange index = " + index);
		switchChannel(index, channels);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_pop_pay_cancel) {
			showAbandonDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_mix);
		// On restore, the new instance's fragmentMap is always empty, so the activity finishes
		// instead of rebuilding the checkout from saved state.
		if (savedInstanceState != null && fragmentMap.size() == 0) {
			finish();
			return;
		}
		context = this;
		//获取SDK接口调用数据
		createRequest = (OrderCreateReqEntity) getIntent().getSerializableExtra("entity");
		thirdPackageName = getIntent().getStringExtra("thirdPackageName");
		isDebug = getIntent().getBooleanExtra("isDebug", false);
		//初始化收银台
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and only opens the abandon dialog, so leaving always goes through that
		// confirmation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showAbandonDialog();
			return true;
		}
		// Up moves focus to the tabs but still falls through to the default key handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			tabView.requestFocus(View.FOCUS_UP, null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Makes the cancel button focusable once the window gains or loses focus, so D-pad
		// navigation can reach it from then on.
		cancelButton.setFocusable(true);
	}
}
