/*
 * Shows an activity advertising popup: ad data is fetched through PopNewPresenter, shown as an
 * image carousel and an auto-scrolling text list, and an order button opens a payment or
 * teacher-selection screen. initViews reads the user ID, channel type and apk type from
 * preferences, wires the button, then asks the presenter for data. onPopLoaded, the PopNewCallback
 * method this activity hands to the presenter, fills adPictures and contentItems and sets
 * page_type. A click runs jumpToPaymentActivity, which picks a target from page_type, apkType,
 * channelType, screen size and package name, passes session and user extras, then closes the
 * popup.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ContentListAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.ActivityPopNewEntity;
import com.priritro.appstore.presenter.PopNewPresenter;
import com.priritro.appstore.presenter.PopNewPresenter.PopNewCallback;
import com.priritro.appstore.utils.AutoPollRecyclerView;
import com.priritro.appstore.utils.GlideImageLoader;
import com.priritro.constants.AppConstants;
import com.priritro.payment.activity.PaymentFamousDoctorActivity;
import com.priritro.payment.activity.PaymentGjb_V2_Activity;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PaymentPolymerizeActivity;
import com.priritro.payment.activity.PaymentQyktActivity;
import com.priritro.payment.activity.PhonePaymentActivity;
import com.priritro.payment.util.DeviceUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动弹窗广告
 */
public class ActivityPopNewActivity extends BaseOneActivity implements PopNewCallback {

    /**
     * Carousel of ad pictures; started in onPopLoaded and stopped in onDestroy.
     */
    private Banner bannerView;
    /**
     * Collects every non-empty ad picture across all entries, not just the first.
     */
    private List<String> adPictures;
    private ImageView logoView;
    private AutoPollRecyclerView autoPollRecyclerView;
    /**
     * Rows for the scrolling list, built by splitting the first entry's content on '#'.
     */
    private List<String> contentItems;
    private ImageView titlePictureView;
    /**
     * Taken only from the first ad entry and stays 0 until onPopLoaded runs; a value of 1 can send
     * the click to teacher selection.
     */
    private int page_type;
    private ImageView activityButton; //下单

    private String uCode, channelType, apkType;//用户ID、渠道类型、版本类型

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_activity_pop_new;
    }

    /**
     * Passes this activity twice, once as the context and once as the PopNewCallback that receives
     * the loaded data.
     */
    public PopNewPresenter newPresenter() {
        return new PopNewPresenter(this, this);
    }

    @Override
    public void initViews() {
        //初始化广告图片列表、内容列表、用户ID
        adPictures = new ArrayList<>();
        contentItems = new ArrayList<>();
        // Each value falls back to an empty string, so the later contains, startsWith and equals
        // checks have a non-null default to work with.
        uCode = (String) PreferenceUtils.get(this, "uCode", "");
        //初始化渠道类型
        channelType = (String) PreferenceUtils.get(getApplication(), "channel_type", "");
        //初始化版本类型
        apkType = (String) PreferenceUtils.get(getApplication(), "apk_type", "");
        bannerView = (Banner) findViewById(R.id.banner);
        titlePictureView = (ImageView) findViewById(R.id.right_image);
        logoView = (ImageView) findViewById(R.id.activity_logo);

        activityButton = (ImageView) findViewById(R.id.activity_btn);

        loadImage(activityButton,
                "https://cdn.example/upload/pics/activity/act_01/activity_order_btn3.gif",
                true);

        // Focus goes to the order button so it can be pressed straight away on remote-driven
        // screens.
        activityButton.requestFocus();
        activityButton.setFocusable(true);
        activityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPaymentActivity();
            }
        });
        autoPollRecyclerView = (AutoPollRecyclerView) findViewById(R.id.auto_recycle);

        ((PopNewPresenter) presenter).fetchPopData();
    }

    @Override
    public void onPopLoaded(ActivityPopNewEntity activityEntity) {
        // Stays empty when there is no usable content, which skips the text list below.
        String indexText = "";
        for (int idx = 0; idx < activityEntity.getOttAdApk().size(); idx++) {
            // The logo, content, title picture and page type all come from the first entry only;
            // later entries add nothing but their ad picture.
            if (idx == 0) {
                if (!TextUtils.isEmpty(activityEntity.getOttAdApk().get(idx).getLogo_img())) {
                    loadImage(logoView, activityEntity.getOttAdApk().get(idx).getLogo_img(), true);
                }
                if (!TextUtils.isEmpty(activityEntity.getOttAdApk().get(idx).getContent())) {
                    indexText = activityEntity.getOttAdApk().get(idx).getContent();
                }
                if (!TextUtils.isEmpty(activityEntity.getOttAdApk().get(idx).getTitle_picture())) {
                    loadImage(titlePictureView, activityEntity.getOttAdApk().get(idx).getTitle_picture(), true);
                }

                page_type = activityEntity.getOttAdApk().get(idx).getPage_type();
            }
            // With an empty ad list the loop does nothing, and the banner starts with no images.
            if (!TextUtils.isEmpty(activityEntity.getOttAdApk().get(idx).getAd_picture())) {
                adPictures.add(activityEntity.getOttAdApk().get(idx).getAd_picture());
            }
        }
        //配置轮播图
        bannerView.setBannerStyle(1);
        bannerView.setImageLoader(new GlideImageLoader());
        bannerView.setImages(adPictures);
        bannerView.setBannerAnimation(Transformer.Fade);
        bannerView.isAutoPlay(true);
        bannerView.setDelayTime(2000);
        bannerView.setIndicatorGravity(6);
        // setImages must come before start so the carousel builds its pages from the collected
        // pictures.
        bannerView.start();

        if (!"".equals(indexText)) {
            // Java's split keeps empty items in the middle and drops trailing ones, so "a##b#"
            // gives three rows: "a", "" and "b".
            String stringIdx[] = indexText.split("#");
            for (String valuesIdx : stringIdx) {
                contentItems.add(valuesIdx);
            }
            ContentListAdapter contentListAdapter = new ContentListAdapter(contentItems, this);
            autoPollRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            autoPollRecyclerView.setAdapter(contentListAdapter);
            autoPollRecyclerView.start();
        }
    }

    /**
     * Click handler that chooses where ordering continues; the teacher-selection path skips the
     * order-entry report.
     */
    private void jumpToPaymentActivity() {//mobile-m版本跳转话费支付-其它支付跳转不同版本/不同类型支付页面
        // For example, apkType "v1_xxtbkt" with page_type 1 goes to teacher selection, while
        // page_type 0 falls through to payment routing.
        if (apkType.contains("xxtbkt") && page_type == 1) {
            jumpToTeacherSelection();
        } else {
            ((PopNewPresenter) presenter).reportOrderEntry();
            Class clazz;
            // The large-screen checks match the later chain except that they leave out the
            // mobile-m and phone channel prefixes, so on large screens those channels fall through
            // to the package and apk checks.
            if (DeviceUtils.isLargeScreen(this)) {
                if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo") || getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")) {
                    // For example, a package ending in "xxtbkt" with channelType "LT" opens
                    // PaymentOneQRActivity; any other channel opens PaymentPolymerizeActivity.
                    clazz = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                } else if (getPackageName().contains("xxyw002")) {
                    clazz = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                } else if (apkType.startsWith("v4")) {
                    clazz = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class;
                } else if ("jkmy".equals(apkType)) {
                    clazz = PaymentFamousDoctorActivity.class;
                } else if (channelType.contains("_by")) {
                    clazz = PaymentQyktActivity.class;
                } else if ("v1_ott_gjb".equals(apkType)) {
                    clazz = PaymentGjb_V2_Activity.class;
                } else {
                    clazz = PaymentOneQRActivity.class;
                }
            } else if (channelType.startsWith("mm_10086_")) {
                clazz = MobileMActivity.class;
            } else if (channelType.startsWith("3jidi_phone_")) {
                clazz = PhonePaymentActivity.class;
            } else if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo") || getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")) {
                clazz = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
            } else if (getPackageName().contains("xxyw002")) {
                clazz = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
            } else if (apkType.startsWith("v4")) {
                clazz = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class;
            } else if ("jkmy".equals(apkType)) {
                clazz = PaymentFamousDoctorActivity.class;
            } else if (channelType.contains("_by")) {
                clazz = PaymentQyktActivity.class;
            } else if ("v1_ott_gjb".equals(apkType)) {
                clazz = PaymentGjb_V2_Activity.class;
            } else {
                clazz = PaymentOneQRActivity.class;
            }
            // Each branch assigns clazz, so the intent always has a target.
            Intent intent = new Intent(this, clazz);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", appSession.getAuthority());
            intent.putExtra("packageName", (String) PreferenceUtils.get(getApplication(), "packageName", ""));
            intent.putExtra("uCode", uCode);
            // The stored fromType gets "dialogAD" appended, so an empty fromType gives just
            // "dialogAD".
            intent.putExtra("orderFrom", (String) PreferenceUtils.get(this, "fromType", "") + "dialogAD");
            intent.putExtra("entityId", "dialogADID");
            // Converts the stored day count to a string, so the default 0 is sent as "0".
            intent.putExtra("days", "" + PreferenceUtils.get(getApplication(), "days", 0));
            intent.putExtra("isOpenPayment", true);
            // finish runs right after launch, which removes the popup from the back stack.
            startActivityForResult(intent, AppConstants.limitDefault);
            finish();
        }
    }

    /**
     * Opens TeacherSelectionActivity and closes the popup so that going back does not return to
     * it.
     */
    private void jumpToTeacherSelection() {
        startActivity(new Intent(this, TeacherSelectionActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both views are assigned in initViews, and the null checks guard against onDestroy
        // running before they exist.
        if (autoPollRecyclerView != null) {
            autoPollRecyclerView.stop();
        }
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }

}
