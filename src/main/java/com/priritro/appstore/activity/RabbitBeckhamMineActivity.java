/*
 * Builds a remote-navigable user-centre screen with account buttons, a choice of playback line
 * kept in preferences, the user's account details and a row of product tiles built from price
 * data. The presenter is given this activity as its MineCallback, and results come back through
 * onUserLoaded and onPriceLoaded. priceList, productImages and focusedIndex are shared with the
 * two inner listener classes, which index into them by tile position. remainingDays is computed in
 * onUserLoaded and later sent with each payment request. Returning from login, register or payment
 * screens can trigger a fresh price load through onActivityResult.
 */
package com.priritro.appstore.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.presenter.MinePresenter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.User;
import com.priritro.payment.util.DateUtils2;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.constants.AppConstants;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.UserLoginNewActivity;
import com.priritro.payment.activity.UserRegisterNewActivity;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.pojo.SetPriceRes;
import com.priritro.payment.pojo.SetPriceResVo;

import java.util.Date;

public class RabbitBeckhamMineActivity extends BaseOneActivity implements View.OnClickListener, MinePresenter.MineCallback {

    private ImageView bgImage;
    private String backgroundImage;
    private ImageView loginButton, registerButton, switchButton, userImage;
    private RelativeLayout minePanel;
    private LinearLayout productContainer, phoneContainer, userProductContainer;
    private TextView vipTimeText, phoneText, ucodeText, productNameText, deviceText, versionText, endTimeText, userNameText, mineUserNameText;
    /**
     * Price data behind the current tiles; tile i reads entry i of its result list for its images
     * and grade.
     */
    private SetPriceResVo priceList;
    private String channelType, apkType;
    private ImageView phoneImage, lineOneImage, lineTwoImage;
    /**
     * focusedIndex is the tile now showing its large picture, or -1 when none is. remainingDays
     * stays 0 until onUserLoaded sets it.
     */
    private int focusedIndex = -1, remainingDays;
    /**
     * One view per price entry, in the same order as priceList's result list, so positions match.
     */
    private ImageView[] productImages;
    private ImageView vipImage;
    private User user;

    @Override
    public Object createPresenter() {
        return createMinePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rabbit_beckham_mine;
    }

    public MinePresenter createMinePresenter() {
        return new MinePresenter(this, this);
    }

    @Override
    public void initViews() {
        // Both extras are optional; without a background image the layout's own background stays.
        if (getIntent() != null) {
            backgroundImage = getIntent().getStringExtra("background_image");
        }
        // Both values default to an empty string, so the startsWith and contains checks below
        // still run when nothing has been stored.
        channelType = (String) PreferenceUtils.get(RabbitBeckhamMineActivity.this, "channel_type", "");
        apkType = (String) PreferenceUtils.get(RabbitBeckhamMineActivity.this, "apk_type", "");
        bgImage = (ImageView) findViewById(R.id.rl_rabbit_beckham_mine_bg);
        if (backgroundImage != null) {
            loadBackground(backgroundImage, bgImage, DiskCacheStrategy.ALL);
        }
        loginButton = (ImageView) findViewById(R.id.rabbit_user_login);
        registerButton = (ImageView) findViewById(R.id.rabbit_user_register);
        switchButton = (ImageView) findViewById(R.id.rabbit_user_switch);
        userImage = (ImageView) findViewById(R.id.rabbit_user_image);
        userImage.setBackgroundResource(R.drawable.rabbit_mine_selected_one_bg);
        loginButton.setBackgroundResource(R.drawable.rabbit_mine_selected_bg);
        registerButton.setBackgroundResource(R.drawable.rabbit_mine_selected_bg);
        switchButton.setBackgroundResource(R.drawable.rabbit_mine_selected_bg);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        userImage.setOnClickListener(this);
        productContainer = (LinearLayout) findViewById(R.id.rabbit_product_linear);
        minePanel = (RelativeLayout) findViewById(R.id.mine_relative);
        phoneContainer = (LinearLayout) findViewById(R.id.rabbit_mine_user_phone_linear);
        userProductContainer = (LinearLayout) findViewById(R.id.rabbit_mine_user_product_linear);
        vipImage = (ImageView) findViewById(R.id.rabbit_mine_vip_image);
        vipTimeText = (TextView) findViewById(R.id.rabbit_mine_user_viptime);
        phoneText = (TextView) findViewById(R.id.rabbit_mine_user_phone);
        ucodeText = (TextView) findViewById(R.id.rabbit_mine_user_ucode);
        productNameText = (TextView) findViewById(R.id.rabbit_mine_user_product);
        deviceText = (TextView) findViewById(R.id.rabbit_mine_user_device);
        versionText = (TextView) findViewById(R.id.rabbit_mine_user_version);
        phoneImage = (ImageView) findViewById(R.id.rabbit_mine_user_phone_image);
        lineOneImage = (ImageView) findViewById(R.id.rabbit_mine_user_line_one);
        lineTwoImage = (ImageView) findViewById(R.id.rabbit_mine_user_line_two);
        endTimeText = (TextView) findViewById(R.id.tv_rabbit_user_endtime);
        userNameText = (TextView) findViewById(R.id.rabbit_user_name);
        mineUserNameText = (TextView) findViewById(R.id.rabbit_mine_user_name);
        lineOneImage.setOnClickListener(this);
        lineTwoImage.setOnClickListener(this);
        lineOneImage.setBackgroundResource(R.drawable.rabbit_mine_selected_one_bg);
        lineTwoImage.setBackgroundResource(R.drawable.rabbit_mine_selected_one_bg);
        userNameText.setTextSize(cacheManager.getDimensionSize(R.dimen.w_26));
        mineUserNameText.setTextSize(cacheManager.getDimensionSize(R.dimen.w_26));
        // Shows the version name and channel joined by an underscore; an empty channel leaves a
        // trailing underscore.
        versionText.setText(DeviceInfoUtils.getAppVersionName(this) + "_" + channelType);
        deviceText.setText(DeviceInfoUtils.getDeviceBrand() + "_" + DeviceInfoUtils.getModel());
        endTimeText.setTextSize(cacheManager.getDimensionSize(R.dimen.w_15));
        // 0 highlights line one and 1 highlights line two; any other stored value leaves both line
        // images unset.
        int type = (int) PreferenceUtils.get(RabbitBeckhamMineActivity.this, "play_video_line_type", 0);
        if (type == 0) {
            loadImageWithPlaceholder(lineOneImage,R.drawable.rabbit_mine_line_one_true);
            loadImageWithPlaceholder(lineTwoImage,R.drawable.rabbit_mine_line_two_false);
        } else if (type == 1) {
            loadImageWithPlaceholder(lineOneImage,R.drawable.rabbit_mine_line_one_false);
            loadImageWithPlaceholder(lineTwoImage,R.drawable.rabbit_mine_line_two_true);
        }
        // Channels starting with "L" hide all three account buttons. Within them, only names
        // containing "LeTV" or exactly "LT" get a greeting here; other "L" channels keep the
        // layout's text.
        if (channelType.startsWith("L")) {
            if (channelType.contains("LeTV")) {
                userNameText.setText("尊敬的用户");
                mineUserNameText.setText("尊敬的用户");
            } else if ("LT".equals(channelType)) {
                userNameText.setText("尊敬的" + PaymentApi.USER_CARRIER_KEY + "用户");
                mineUserNameText.setText("尊敬的" + PaymentApi.USER_CARRIER_KEY + "用户");
            }
            loginButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            switchButton.setVisibility(View.GONE);
        } else {
            userNameText.setText("尊敬的用户");
            mineUserNameText.setText("尊敬的用户");
            // DalsaRia channels offer only line one.
            if (channelType.startsWith("DalsaRia")) {
                lineTwoImage.setVisibility(View.GONE);
            }
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            switchButton.setVisibility(View.VISIBLE);
        }
        // Focus starts on the login button; loading prices and pay info follows once all views are
        // bound.
        loginButton.requestFocus();
        ((MinePresenter) presenter).loadPriceData();
        ((MinePresenter) presenter).loadPayInfo();
    }

    @Override
    public void onClick(View v) {
        // Login and register both use request code 0, so onActivityResult reloads prices when they
        // return with result code 0.
        if (v.getId() == R.id.rabbit_user_login) {
            Intent it = new Intent(this, UserLoginNewActivity.class);
            // A normal login is not forced, unlike the one opened after switching accounts.
            it.putExtra("isForceLogin", false);
            it.putExtra("apkType", apkType);
            it.putExtra("channelType", channelType);
            it.putExtra("JSESSIONID", authManager.getAuthority());
            startActivityForResult(it, 0);
        } else if (v.getId() == R.id.rabbit_user_register) {
            Intent it = new Intent(this, UserRegisterNewActivity.class);
            it.putExtra("apkType", apkType);
            it.putExtra("channelType", channelType);
            it.putExtra("JSESSIONID", authManager.getAuthority());
            startActivityForResult(it, 0);
        } else if (v.getId() == R.id.rabbit_user_switch) {
            // Switching asks for confirmation first. The neutral button serves as OK, and the
            // negative button only closes the dialog.
            new AlertDialog.Builder(RabbitBeckhamMineActivity.this).setTitle(R.string.dialog_hint).setMessage(R.string.dialog_message).setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The login flag is cleared before prices reload and before the forced login
                    // opens, so the reload already runs as logged out.
                    PreferenceUtils.put(RabbitBeckhamMineActivity.this, "is_login", false);
                    ((MinePresenter) presenter).loadPriceData();
                    Intent it = new Intent(RabbitBeckhamMineActivity.this, UserLoginNewActivity.class);
                    it.putExtra("isForceLogin", true);
                    it.putExtra("apkType", apkType);
                    it.putExtra("channelType", channelType);
                    it.putExtra("JSESSIONID", authManager.getAuthority());
                    startActivityForResult(it, 0);
                }
            }).setNegativeButton(R.string.dialog_canel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().show();
        } else if (v.getId() == R.id.rabbit_user_image) {
            // Opens the detail panel and moves focus into it; onBackPressed closes it again.
            minePanel.setVisibility(View.VISIBLE);
            lineOneImage.requestFocus();
        } else if (v.getId() == R.id.rabbit_mine_user_line_one) {
            loadImageWithPlaceholder(lineOneImage,R.drawable.rabbit_mine_line_one_true);
            loadImageWithPlaceholder(lineTwoImage,R.drawable.rabbit_mine_line_two_false);
            // The choice is saved at once, so the next initViews shows the same line highlighted.
            PreferenceUtils.put(RabbitBeckhamMineActivity.this, "play_video_line_type", 0);
        } else if (v.getId() == R.id.rabbit_mine_user_line_two) {
            loadImageWithPlaceholder(lineOneImage,R.drawable.rabbit_mine_line_one_false);
            loadImageWithPlaceholder(lineTwoImage,R.drawable.rabbit_mine_line_two_true);
            PreferenceUtils.put(RabbitBeckhamMineActivity.this, "play_video_line_type", 1);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open panel and returns focus to the user image. The
        // next one leaves the screen.
        if (minePanel.getVisibility() == View.VISIBLE) {
            minePanel.setVisibility(View.GONE);
            userImage.requestFocus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onUserLoaded(User user) {
        this.user = user;
        String phoneNum = user.getuPhoneNum();
        String pName = user.getpName();
        String uCode = user.getuCode();
        String pEndTime = user.getpEndTime();
        // Reset on each load so a failed date parse below leaves 0 rather than a value from an
        // earlier load.
        remainingDays = 0;

        // The phone and a bound flag are saved first; an empty number then turns the flag back to
        // false.
        PreferenceUtils.put(RabbitBeckhamMineActivity.this, "phone", phoneNum);
        PreferenceUtils.put(RabbitBeckhamMineActivity.this, "bind", true);
        ucodeText.setText(uCode);

        if (TextUtils.isEmpty(phoneNum)) {
            phoneContainer.setVisibility(View.GONE);
            PreferenceUtils.put(RabbitBeckhamMineActivity.this, "bind", false);
        } else {
            // The number is shown only while logged in. Otherwise the row stays hidden even when a
            // number exists.
            if ((boolean) PreferenceUtils.get(RabbitBeckhamMineActivity.this, "is_login", false)) {
                PreferenceUtils.put(RabbitBeckhamMineActivity.this, "phone", phoneNum);
                PreferenceUtils.put(RabbitBeckhamMineActivity.this, "bind", true);
                // Mask the middle digits of the phone number
                if (!TextUtils.isEmpty(phoneNum)) {
                    // Only strings of at least 11 characters are masked: "13812345678" becomes
                    // "138****5678". Characters after the eleventh are dropped, and shorter
                    // numbers are shown unchanged.
                    if (phoneNum.length() >= 11)
                        phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11);
                }
                // LeTV and LT channels never show the phone row, even when logged in.
                if (channelType.contains("LeTV") || "LT".equals(channelType)) {
                    phoneContainer.setVisibility(View.GONE);
                } else {
                    phoneContainer.setVisibility(View.VISIBLE);
                }
                phoneText.setText(phoneNum);
            } else {
                phoneContainer.setVisibility(View.GONE);
            }
        }
        // The product row is only ever made visible here; an empty name leaves it as it was.
        if (!TextUtils.isEmpty(pName)) {
            userProductContainer.setVisibility(View.VISIBLE);
            productNameText.setText(pName);
        }
        if (!TextUtils.isEmpty(pEndTime)) {
            try {
                // daysBetween may give zero or a negative count for a past date. That value is
                // still kept in remainingDays, but the VIP badge and dates appear only when it is
                // positive.
                remainingDays = DateUtils2.daysBetween(new Date(), DateUtils2.parseDateTime(pEndTime));
                if (remainingDays > 0) {
                    vipImage.setVisibility(View.VISIBLE);
                    vipTimeText.setText("会员服务截止至" + pEndTime);
                    endTimeText.setText("到期时间：" + pEndTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no end time, a fixed message replaces the date and no VIP badge is shown.
            endTimeText.setText("到期时间：暂未订购课程套餐~");
        }
    }

    @Override
    public void onPriceLoaded(SetPriceResVo setPriceResVo) {
        // Old tiles are removed before rebuilding, so repeated price loads do not stack duplicate
        // tiles. A focused old tile still reads the old priceList as it loses focus.
        productContainer.removeAllViews();
        priceList = setPriceResVo;
        productImages = null;
        // Reset so the focus listener does not use an index from the old tiles against the new
        // array.
        focusedIndex = -1;
        productImages = new ImageView[setPriceResVo.getResult().size()];
        for (int i = 0; i < setPriceResVo.getResult().size(); i++) {
            productImages[i] = (ImageView) LayoutInflater.from(RabbitBeckhamMineActivity.this).inflate(R.layout.image_rabbit_product, null);
            // Gives each tile a distinct id offset from its position.
            productImages[i].setId(i + 2184);
            productImages[i].setFocusable(true);
            productImages[i].setClickable(true);
            productImages[i].setOnFocusChangeListener(new ProductFocusListener(i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_200), (int) getResources().getDimension(R.dimen.h_210));
            lp.setMargins((int) getResources().getDimension(R.dimen.w_40), 0, 0, 0);
            productImages[i].setLayoutParams(lp);
            productImages[i].setScaleType(ImageView.ScaleType.FIT_XY);
            productImages[i].setOnClickListener(new ProductClickListener(i));
            // Tiles start with the small picture; ProductFocusListener swaps in the large one on
            // focus.
            loadImageWithPlaceholder(productImages[i], setPriceResVo.getResult().get(i).getApk().getSetprice_apk_small_prcture());
            productContainer.addView(productImages[i]);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads prices after login or register return with result code 0, which is
        // Activity.RESULT_CANCELED, or after request code 1000.
        if ((requestCode == 0 && resultCode == 0) || requestCode == 1000) {
            ((MinePresenter) presenter).loadPriceData();
        }
    }

    /**
     * Swaps a tile between its small and large pictures as focus moves across the row.
     */
    private class ProductFocusListener implements View.OnFocusChangeListener {
        private int productIndex;

        public ProductFocusListener(int productIndex) {
            this.productIndex = productIndex;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Restores the previously enlarged tile before enlarging this one, so only one
                // tile shows its large picture.
                if (focusedIndex != -1) {
                    loadImageWithPlaceholder(productImages[focusedIndex], priceList.getResult().get(focusedIndex).getApk().getSetprice_apk_small_prcture());
                }
                loadImageWithPlaceholder(productImages[productIndex], priceList.getResult().get(productIndex).getApk().getSetprice_apk_big_prcture());
                focusedIndex = productIndex;
            } else {
                loadImageWithPlaceholder(productImages[productIndex], priceList.getResult().get(productIndex).getApk().getSetprice_apk_small_prcture());
            }
        }
    }

    /**
     * Opens the payment QR screen for the price entry at this tile's position.
     */
    private class ProductClickListener implements View.OnClickListener {
        private int position;

        public ProductClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent it = new Intent(RabbitBeckhamMineActivity.this, PaymentOneQRActivity.class);
            it.putExtra("apkType", apkType);
            it.putExtra("channelType", channelType);
            it.putExtra("JSESSIONID", authManager.getAuthority());
            it.putExtra("number", position);
            it.putExtra("packageName", getPackageName());
            // Sent as a string; it is 0 if onUserLoaded has not run, the end time was empty or
            // parsing failed.
            it.putExtra("days", remainingDays + "");
            // The stored "fromType" prefix, empty by default, is joined with "userCenterPage" to
            // mark where the order came from.
            it.putExtra("orderFrom", (String) PreferenceUtils.get(RabbitBeckhamMineActivity.this, "fromType", "") + "userCenterPage");
            it.putExtra("entityId", "userCenterPageID");
            it.putExtra("isOpenPayment",true);
            it.putExtra("gradeId",priceList.getResult().get(position).getApk().getAuto_grade());
            // The result comes back to onActivityResult under this request code.
            startActivityForResult(it, AppConstants.limitDefault);
        }
    }
}
