/*
 * Builds the quit screen: three image buttons whose pictures change with focus, a banner area, a
 * row of indicator dots and a download progress bar. initViews loads the images and chooses which
 * button gets first focus from the presenter's channelType and apkType, then calls the presenter's
 * loadQuit. The presenter reports back through the FinishCallback methods. onConfigsLoaded starts
 * a background thread that shows each banner picture in turn and posts its index to the
 * presenter's handler. The volatile running flag is shared with that thread and is cleared in
 * onDestroy.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.presenter.FinishPresenter;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.ApkDownloader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出界面
 */
public class FinishNewActivity extends BaseOneActivity implements View.OnClickListener, View.OnFocusChangeListener, FinishPresenter.FinishCallback {

    /**
     * Public so code outside the activity can reach these views; they are assigned in initViews.
     */
    public ImageView educationCenterButton, lookButton, exitButton, bannerImage;
    private ImageView wpcPic;
    public ImageView bannerBackground;
    private LinearLayout roundLayout;
    private RelativeLayout pageBackground;
    private ProgressBar downloadProgress;
    /**
     * Rebuilt on every showRoundIndicators call, with one dot per entry in configs.
     */
    private ImageView[] roundButtons;
    /**
     * One ApkDownloader per banner entry, rebuilt together with roundButtons; onClick picks the
     * entry at number.
     */
    private ApkDownloader[] bannerItems;
    /**
     * Filled from the list passed to onConfigsLoaded. It is created first in initViews because the
     * indicator and click code read it.
     */
    private List<Config> configs;

    /**
     * Volatile because the banner thread reads it while onDestroy writes it on the UI thread.
     */
    private volatile boolean running = true;
    /**
     * Index of the highlighted banner. It stays -1 until onProgressChanged first sets it.
     */
    private int number = -1;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_finish_new;
    }

    public FinishPresenter newPresenter() {
        // The activity is passed twice: once as the Android context and once as the callback that
        // receives results.
        return new FinishPresenter(this, this);
    }

    @Override
    public void initViews() {
        configs = new ArrayList<>();
        pageBackground = (RelativeLayout) findViewById(R.id.rl_finish_new_activity_bg);
        bannerBackground = (ImageView) findViewById(R.id.iv_finish_new_activity_banner_bg);
        bannerImage = (ImageView) findViewById(R.id.iv_finish_new_activity_banner_image);
        educationCenterButton = (ImageView) findViewById(R.id.iv_finish_new_activity_education_center_btn);
        lookButton = (ImageView) findViewById(R.id.iv_finish_new_activity_look_btn);
        exitButton = (ImageView) findViewById(R.id.iv_finish_new_activity_exit_btn);
        roundLayout = (LinearLayout) findViewById(R.id.ll_finish_new_activity_round_bg);
        downloadProgress = (ProgressBar) findViewById(R.id.pb_finish_new_activity_apk_download);
        wpcPic = (ImageView) findViewById(R.id.iv_finish_new_activity_wpc_x_3jd_pic);

        // For the listed channel types the banner background uses the image without a QR code;
        // every other channel gets the QR version.
        if (((FinishPresenter) presenter).channelType.contains("LeTV") || "FunTV".equals(((FinishPresenter) presenter).channelType)
                || ((FinishPresenter) presenter).channelType.contains("YunOS") || "Hisense".equals(((FinishPresenter) presenter).channelType)) {
            loadImageWithPlaceholder(bannerBackground, "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/finish_new_page_banner_bg_no_qr.png");
        } else {
            loadImageWithPlaceholder(bannerBackground, "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/finish_new_page_banner_bg_qr.png");
        }

        String bgUrl = "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/finish_new_page_bg.jpg";
        // DiskCacheStrategy.NONE stops Glide from caching the page background on disk, so each
        // visit fetches it again.
        loadBackground(bgUrl, pageBackground, DiskCacheStrategy.NONE);

        String educationCenterButtonUnfocusUrl = "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/finish_new_page_education_center_unfocus_btn.png";
        loadImageWithPlaceholder(educationCenterButton, educationCenterButtonUnfocusUrl);

        String lookButtonUnfocusUrl = "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/finish_new_page_look_unfocus_btn.png";
        loadImageWithPlaceholder(lookButton, lookButtonUnfocusUrl);

        String exitButtonUnfocusUrl = "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/finish_new_page_exit_unfocus_btn.png";
        loadImageWithPlaceholder(exitButton, exitButtonUnfocusUrl);

        educationCenterButton.setOnClickListener(this);
        lookButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        educationCenterButton.setOnFocusChangeListener(this);
        lookButton.setOnFocusChangeListener(this);
        exitButton.setOnFocusChangeListener(this);

        // Decides whether the education-centre button is shown and which button gets first focus.
        // When that button is hidden, focus goes to the look button so the remote still has a
        // starting point.
        if ("LT".equals(((FinishPresenter) presenter).channelType)){
            educationCenterButton.setVisibility(View.INVISIBLE);
            lookButton.requestFocus();
            wpcPic.setVisibility(View.GONE);
        } else {
            if ("zhhkt".equals(((FinishPresenter) presenter).apkType) || "mszz".equals(((FinishPresenter) presenter).apkType)) {
                educationCenterButton.setVisibility(View.INVISIBLE);
                lookButton.requestFocus();
                wpcPic.setVisibility(View.GONE);
            } else if ("sekp".equals(((FinishPresenter) presenter).apkType)) {
                educationCenterButton.setVisibility(View.INVISIBLE);
                lookButton.requestFocus();
                wpcPic.setVisibility(View.VISIBLE);
                String wpcPicUrl = "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/sekp_finish_page_wpc_x_pic.png";
                loadImageWithPlaceholder(wpcPic, wpcPicUrl);
            } else {
                educationCenterButton.setVisibility(View.VISIBLE);
                educationCenterButton.requestFocus();
                wpcPic.setVisibility(View.GONE);
            }
        }
        ((FinishPresenter) presenter).loadQuit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_finish_new_activity_education_center_btn) {
            openClassroom();
        } else if (id == R.id.iv_finish_new_activity_look_btn) {
            // Result code 1 is different from RESULT_OK (-1), so the calling activity can tell
            // staying apart from exiting.
            setResult(1);
            finish();
        } else if (id == R.id.iv_finish_new_activity_exit_btn) {
            // The analytics library is told the process is ending, and logout starts on its own
            // thread, before the result is set and the screen finishes.
            MobclickAgent.onKillProcess(getApplicationContext());
            logout();
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.iv_finish_new_activity_banner_image) {
            // number is the index from the last onProgressChanged. bannerItems must already have
            // been built by showRoundIndicators.
            playBannerEntity(configs, bannerItems[number], number);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.iv_finish_new_activity_education_center_btn) {
            if (hasFocus) {
                String educationCenterButtonFocusUrl = "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/finish_new_page_education_center_focus_btn.png";
                loadImageWithPlaceholder(educationCenterButton, educationCenterButtonFocusUrl);
            } else {
                String educationCenterButtonUnfocusUrl = "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/finish_new_page_education_center_unfocus_btn.png";
                loadImageWithPlaceholder(educationCenterButton, educationCenterButtonUnfocusUrl);
            }
        } else if (id == R.id.iv_finish_new_activity_look_btn) {
            if (hasFocus) {
                String lookButtonFocusUrl = "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/finish_new_page_look_focus_btn.png";
                loadImageWithPlaceholder(lookButton, lookButtonFocusUrl);
            } else {
                String lookButtonUnfocusUrl = "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/finish_new_page_look_unfocus_btn.png";
                loadImageWithPlaceholder(lookButton, lookButtonUnfocusUrl);
            }
        } else if (id == R.id.iv_finish_new_activity_exit_btn) {
            if (hasFocus) {
                String exitButtonFocusUrl = "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/finish_new_page_exit_focus_btn.png";
                loadImageWithPlaceholder(exitButton, exitButtonFocusUrl);
            } else {
                String exitButtonUnfocusUrl = "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/finish_new_page_exit_unfocus_btn.png";
                loadImageWithPlaceholder(exitButton, exitButtonUnfocusUrl);
            }
        } else if (id == R.id.iv_finish_new_activity_banner_image) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.finish_new_page_banner_image_selector);
            } else {
                v.setBackgroundResource(0);
            }
        }
    }

    /**
     * Passes the presenter's apkType and channelType on to the classroom screen. It then finishes,
     * so Back does not return to this screen.
     */
    private void openClassroom() {
        Intent intent = new Intent(this, ProvidedClassroomActivity.class);
        intent.putExtra("apkType", ((FinishPresenter) presenter).apkType);
        intent.putExtra("channelType", ((FinishPresenter) presenter).channelType);
        startActivity(intent);
        finish();
    }

    private void logout() {
        // OttApi.logout runs off the UI thread, because it is an API call made while the activity
        // is finishing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OttApi.logout();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // running is cleared before teardown so the banner thread ends its loop the next time it
        // checks the flag.
        running = false;
        super.onDestroy();
        ((FinishPresenter) presenter).onDestroy();
    }

    @Override
    public void onConfigsLoaded(List<Config> configList) {
        startBannerRotation(configList);
    }

    /**
     * With a non-empty list, its entries are copied into configs and the rotation thread starts.
     * With a null or empty list, a fixed banner is shown, chosen by apkType. The banner is made
     * non-clickable and non-focusable in both cases.
     */
    private void startBannerRotation(final List<Config> configList) {
        if (configList != null && configList.size() > 0) {
            configs.clear();
            configs.addAll(configList);
            bannerImage.setClickable(false);
            bannerImage.setFocusable(false);

            // Cycles the banner pictures every 2.5 s and tells the presenter which one is shown
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The flag is checked only before each full pass over the list, so a pass
                        // that has started runs to its end, sleep included.
                        while (FinishNewActivity.this.running) {
                            for (int i = 0; i < configList.size(); i++) {
                                final int index = i;
                                // Image loading has to run on the UI thread, so each picture is
                                // posted there. index is a final copy of i so the Runnable can
                                // capture it.
                                FinishNewActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadImageWithPlaceholder(bannerImage, toV2Url(configList.get(index).getPicture()));
                                    }
                                });
                                // Message 8 carries the shown index in arg1 to the presenter's
                                // handler.
                                Message message = Message.obtain();
                                message.what = 8;
                                message.arg1 = index;
                                ((FinishPresenter) presenter).handler.sendMessage(message);
                                // Each picture stays for 2.5 s. A list of 4 entries takes 10 s per
                                // pass.
                                Thread.sleep(2500);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            bannerImage.setClickable(false);
            bannerImage.setFocusable(false);
            if ("zhhkt".equals(((FinishPresenter) presenter).apkType)) {
                String bannerImageUrl = "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/txb_banner_image.png";
                loadImageWithPlaceholder(bannerImage, bannerImageUrl);
            } else {
                String bannerImageUrl = "https://cdn.appstore.example/upload/pics/ott_v2/ad/quit/v3_xxtbkt_tj_v2.png";
                loadImageWithPlaceholder(bannerImage, bannerImageUrl);
            }
        }
    }

    @Override
    public void onProgressChanged(int arg1) {
        showRoundIndicators(arg1);
    }

    @Override
    public void onStatusChanged(int arg1) {
        // Status 1 shows the progress bar and gives it focus. Statuses 2, 3, 4 and -2 hide it. Any
        // other value leaves it unchanged.
        switch (arg1) {
            case 1:
                downloadProgress.setVisibility(View.VISIBLE);
                downloadProgress.requestFocus();
                break;
            case 2:
                downloadProgress.setVisibility(View.GONE);
                break;
            case 3:
                downloadProgress.setVisibility(View.GONE);
                break;
            case 4:
                downloadProgress.setVisibility(View.GONE);
                break;
            case -2:
                downloadProgress.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clears the row and builds one w_24 × h_24 dot for each config, with a w_16 left margin. Only
     * the dot whose index equals number gets the focus drawable. For example, with 3 configs and
     * number 1, the dots are unfocus, focus, unfocus.
     */
    private void showRoundIndicators(int number) {
        this.number = number;
        roundLayout.removeAllViews();
        roundButtons = new ImageView[configs.size()];
        bannerItems = new ApkDownloader[configs.size()];

        int roundBtnWidth = (int) getResources().getDimension(R.dimen.w_24);
        int roundBtnHeight = (int) getResources().getDimension(R.dimen.h_24);

        for (int i = 0; i < configs.size(); i++) {
            roundButtons[i] = new ImageView(this);
            // A new downloader is made for each entry on every call, all bound to the presenter's
            // handler.
            bannerItems[i] = new ApkDownloader(FinishNewActivity.this, ((FinishPresenter) presenter).handler);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(roundBtnWidth, roundBtnHeight);
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.w_16), 0, 0, 0);
            roundButtons[i].setLayoutParams(layoutParams);
            Integer resId = R.drawable.round_unfocus;
            if (i == number) {
                resId = R.drawable.round_focus;
            }
            loadImageResource(roundButtons[i], resId);
            roundLayout.addView(roundButtons[i]);
        }

    }

    /**
     * Inserts "_v2" before the extension found after the last dot. For example, "pics/a.png" gives
     * picType "png", then "pics/a", then "pics/a_v2.png". replace removes every ".png" in the
     * string, not only the last one.
     */
    private String toV2Url(String url) {
        int index = url.lastIndexOf(".");
        String picType = url.substring((index + 1), url.length());
        url = url.replace("." + picType,"");
        url = url + "_v2." + picType;
        return url;
    }

    /**
     * The config is read at the field this.number. The number parameter is only passed on to
     * downloadOrInstall.
     */
    private void playBannerEntity(List<Config> configs, ApkDownloader bannerItem, int number) {
        if (configs != null && configs.size() > 0) {
            bannerItem.downloadOrInstall(configs.get(this.number).getEntitysubject(), configs.get(this.number).getEntitygrade(), number);
        }
    }
}
