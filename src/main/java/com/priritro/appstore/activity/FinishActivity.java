/*
 * Shows an exit screen that offers up to four recommended items, a QR image and buttons to go
 * back, quit or open the education center. onCreate reads the channel and apk type, wires the
 * views and picks images by channel, then loadQuitConfig fetches the recommendation list on a
 * worker thread and posts the raw JSON to handler as message 10. The handler parses the "result"
 * array into Config objects held in configResult and binds entry i to itemViews[i]. A click on an
 * item reads the same index back from configResult and passes it to itemLaunchers[i]. Each
 * launcher is given the shared handler, whose messages 1, 2, 3 and -2 carry a slot index in obj
 * and start or stop that slot's animation.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.manager.view.ProgressImageView;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ConfigResultRes;
import com.priritro.appstore.utils.ApkDownloader;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinishActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener{
    private ImageView lookButton;
    private ImageView finishButton;
    private ImageView educationButton;
    private ImageView qrImage;
    private String apkType;
    private String channelType;
    private RelativeLayout rootLayout;
    private LinearLayout layoutFirst;
    private LinearLayout layoutSecond;
    private RelativeLayout recommendLayout;
    private ConfigResultRes configResult;
    /**
     * Index i ties together itemViews[i], itemLaunchers[i] and the configs entry i parsed in the
     * handler.
     */
    private ProgressImageView[] itemViews = new ProgressImageView[4];
    private ApkDownloader[] itemLaunchers = new ApkDownloader[4];
    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * main thread. Message 10 sent from the worker thread in loadQuitConfig is therefore handled
     * on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Message 1 starts the progress animation of slot obj. Slots hidden by bindConfigItem
            // are skipped.
            if (msg.what == 1) {
                int seq = (int) msg.obj;
                // seq indexes the four-slot arrays, so values of 4 and above are ignored.
                if (seq < 4 && itemViews[seq] != null) {
                    if (itemViews[seq].getVisibility() == ImageView.VISIBLE) {
                        itemViews[seq].startAnimation();
                    }
                }
            } else if (msg.what == 2) {
                // Messages 2, 3 and -2 all stop the slot's animation in the same way.
                int seq = (int) msg.obj;
                if (seq < 4 && itemViews[seq] != null) {
                    if (itemViews[seq].getVisibility() == ImageView.VISIBLE) {
                        itemViews[seq].stopAnimation();
                    }
                }
            } else if (msg.what == 3) {
                int seq = (int) msg.obj;
                if (seq < 4 && itemViews[seq] != null) {
                    if (itemViews[seq].getVisibility() == ImageView.VISIBLE) {
                        itemViews[seq].stopAnimation();
                    }
                }
            } else if (msg.what == -2) {
                int seq = (int) msg.obj;
                if (seq < 4 && null != itemViews[seq]) {
                    if (itemViews[seq].getVisibility() == ImageView.VISIBLE) {
                        itemViews[seq].stopAnimation();
                    }
                }
            } else if (10 == msg.what) {
                // quit recommendation config loaded
                try {
                    // channelType defaults to "" in onCreate, and contains or equals on "" are
                    // false, so an empty channel takes the else branch.
                    final String type = channelType;
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        // The channels listed here get the no-recommend background even when
                        // recommendations arrive. Every other channel gets quit_bg.
                        if (type.contains("LeTV") || "FunTV".equals(type) || type.contains("YunOS") || "Hisense".equals(type)) {
                            loadBackgroundWithCache("https://assets.example/upload/pics/" + "ott_3jd_v2" + "/ad/quit/quit_no_recommend_bg.png", rootLayout, DiskCacheStrategy.NONE, false);
                        } else {
                            loadBackgroundWithCache("https://assets.example/upload/pics/" + "ott_3jd_v2" + "/ad/quit/quit_bg.png", rootLayout, DiskCacheStrategy.NONE, false);
                        }
                        layoutFirst.setVisibility(View.VISIBLE);
                        layoutSecond.setVisibility(View.VISIBLE);
                        configResult = new ConfigResultRes();
                        List<Config> configs = new ArrayList<>();
                        // If result is not JSON or has no "result" array, a JSONException jumps to
                        // the catch. The layouts then stay visible and configResult is left
                        // without configs set.
                        JSONObject jsonObj = new JSONObject(result);
                        JSONArray jsonarray = jsonObj.getJSONArray("result");
                        if (jsonarray != null) {
                            for (int i = 0; i < jsonarray.length(); i++) {
                                // optString(i) turns each array element into a JSON string, which
                                // JsonUtils maps onto a Config.
                                configs.add(JsonUtils.parseObject(jsonarray.optString(i), Config.class));
                            }
                        }
                        // An empty array is treated like an empty response: a no-recommend
                        // background, everything hidden, and the return skips binding.
                        if (configs.size() == 0) {
                            loadBackgroundWithCache("https://assets.example/upload/pics/" + "ott_3jd_v2" + "/ad/quit/quit_no_recommend_bg.png", rootLayout, DiskCacheStrategy.NONE, false);
                            recommendLayout.setVisibility(View.GONE);
                            layoutFirst.setVisibility(View.GONE);
                            layoutSecond.setVisibility(View.GONE);
                            return;
                        }
                        configResult.setConfigs(configs);
                        if (configResult != null && configResult.getConfigs() != null && configResult.getConfigs().size() > 0) {
                            // Entry i goes to slot i. For example, three configs fill slots 0 to 2
                            // and leave slot 3 in its layout state.
                            for (int i = 0; i < configResult.getConfigs().size(); i++) {
                                bindConfigItem(configResult.getConfigs().get(i), itemViews[i]);
                            }
                        }
                    } else {
                        loadBackgroundWithCache("https://assets.example/upload/pics/" + "ott_3jd_v2" + "/ad/quit/quit_no_recommend_bg.png", rootLayout, DiskCacheStrategy.NONE, false);
                        recommendLayout.setVisibility(View.GONE);
                        layoutFirst.setVisibility(View.GONE);
                        layoutSecond.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A non-null config with a picture makes the view visible, loads the image and registers
        // this activity's listeners, so only bound items reach onClick. Otherwise the view is
        // GONE, which also makes the handler skip its animation messages.
        private void bindConfigItem(Config config, ImageView imageView) {
            if (null != config && !TextUtils.isEmpty(config.getPicture())) {
                imageView.setVisibility(View.VISIBLE);
                displayBitmap(imageView, config.getPicture());
                imageView.setOnFocusChangeListener(FinishActivity.this);
                imageView.setOnClickListener(FinishActivity.this);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The network call runs off the UI thread. Its result, possibly null or empty, is handed back
     * as message 10, and TextUtils.isEmpty treats both the same way.
     */
    private void loadQuitConfig(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(FinishActivity.this);
                // channelCode is converted with Integer.parseInt, and appManager must already
                // exist; onCreate assigns it before calling this method.
                String result = OttApi.fetchConfigList("V2_OTT_QUIT",apkType,channelType,"1","4",Integer.parseInt(channelCode),appManager.getAuthority());
                handler.obtainMessage(10, result).sendToTarget();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        // Both values default to "" and are read before any channel check or request uses them.
        channelType = (String) PreferenceUtils.get(getApplication(), "channel_type", "");
        apkType = (String) PreferenceUtils.get(getApplication(), "apk_type", "");

        appManager = new AuthManager(this);

        lookButton = (ImageView) findViewById(R.id.iv_finish_activity_button_look);
        finishButton = (ImageView) findViewById(R.id.iv_finish_activity_button_finish);
        qrImage = (ImageView) findViewById(R.id.iv_finish_activity_qr);
        rootLayout = (RelativeLayout) findViewById(R.id.relativelayout);
        layoutFirst = (LinearLayout) findViewById(R.id.ll_layout_1);
        layoutSecond = (LinearLayout) findViewById(R.id.ll_layout_2);
        recommendLayout = (RelativeLayout) findViewById(R.id.relative_recommend);

        educationButton = (ImageView) findViewById(R.id.iv_finish_activity_button_education);
        // flag is true when the package name ends with "xxtbkt" or contains either of the other
        // two names. Even then, channel "LT" hides the button.
        boolean flag = getPackageName().endsWith("xxtbkt")  || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo");
        if (flag) {
            if ("LT".equals(channelType)) {
                educationButton.setVisibility(View.GONE);
            } else {
                displayBitmap(educationButton, "https://assets.example/upload/pics/" + "ott_3jd_v2" + "/menu_bg/btn/v2_xxtb/btn_education_center.png");
                educationButton.setVisibility(View.VISIBLE);
                educationButton.setOnFocusChangeListener(this);
                // Opens the education center and closes this screen.
                educationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEducationCenter();
                    }
                });
            }
        } else {
            educationButton.setVisibility(View.GONE);
        }

        itemViews[0] = (ProgressImageView) findViewById(R.id.tv_item_finish_activity_item_1);
        itemViews[1] = (ProgressImageView) findViewById(R.id.tv_item_finish_activity_item_2);
        itemViews[2] = (ProgressImageView) findViewById(R.id.tv_item_finish_activity_item_3);
        itemViews[3] = (ProgressImageView) findViewById(R.id.tv_item_finish_activity_item_4);
        // Each slot gets its own launcher sharing the handler, starts with its animation stopped,
        // and is made focusable so focus can move onto it. Click and focus listeners are added
        // later, in bindConfigItem.
        for(int i=0;i<itemLaunchers.length;i++){
            itemLaunchers[i] = new ApkDownloader(FinishActivity.this, handler);
            itemViews[i].stopAnimation();
            itemViews[i].setFocusable(true);
            itemViews[i].setFocusableInTouchMode(true);
        }

        lookButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        lookButton.setOnFocusChangeListener(this);
        finishButton.setOnFocusChangeListener(this);

        // Uses the same channel list as the handler's background choice to pick between the two QR
        // images.
        if (channelType.contains("LeTV") || "FunTV".equals(channelType) || channelType.contains("YunOS") || "Hisense".equals(channelType)) {
            loadImageWithOptionsCache("https://assets.example/upload/pics/" + "ott_3jd_v2" + "/ad/quit/finish_activity_kf_qr.png", qrImage, DiskCacheStrategy.NONE, true);
        } else {
            loadImageWithOptionsCache("https://assets.example/upload/pics/" + "ott_3jd_v2" + "/ad/quit/finish_activity_gzh_qr.png", qrImage, DiskCacheStrategy.NONE, true);
        }

        // Initial focus goes to the look button. The config load is started last so every view is
        // found before the handler can touch it.
        lookButton.requestFocus();
        loadQuitConfig();
    }

    private void openEducationCenter() {
        Intent intent;
        // Forwards apkType and channelType as extras, then finishes this activity.
        intent = new Intent(this, ProvidedClassroomActivity.class);
        intent.putExtra("apkType", apkType);
        intent.putExtra("channelType", channelType);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onClick(View v) {
        // Look returns result code 1, the same code the back key sets.
        if (v.getId() == R.id.iv_finish_activity_button_look) {
            setResult(1);
            finish();
        } else if (v.getId() == R.id.iv_finish_activity_button_finish) {
            // Quit reports the process kill to analytics, starts a logout it does not wait for,
            // and returns RESULT_OK.
            MobclickAgent.onKillProcess(getApplicationContext());
            logout();
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.tv_item_finish_activity_item_1) {
            // These ids get a click listener only through bindConfigItem, which runs after
            // configResult has been filled.
            launchEntity(configResult.getConfigs().get(0),itemLaunchers[0],0);
        } else if (v.getId() == R.id.tv_item_finish_activity_item_2) {
            launchEntity(configResult.getConfigs().get(1),itemLaunchers[1],1);
        } else if (v.getId() == R.id.tv_item_finish_activity_item_3) {
            launchEntity(configResult.getConfigs().get(2),itemLaunchers[2],2);
        } else if (v.getId() == R.id.tv_item_finish_activity_item_4) {
            launchEntity(configResult.getConfigs().get(3),itemLaunchers[3],3);
        }
    }

    private void launchEntity(Config config, ApkDownloader entityLauncher, int seq) {
        // Launches only when entitygrade is non-empty and kind is not "2". seq is the slot index,
        // matching the index the handler reads from msg.obj.
        if (null != config && !TextUtils.isEmpty(config.getEntitygrade())) {
            if (!config.getKind().equals("2")) {
                entityLauncher.downloadOrInstall(config.getEntitysubject(), config.getEntitygrade(), seq);
            }
        }
    }

    /**
     * Runs OttApi.logout on a new thread so the network call stays off the UI thread. finish()
     * does not wait for it.
     */
    private void logout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OttApi.logout();
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back sets result code 1, like the look button.
        super.onBackPressed();
        setResult(1);
        finish();
    }
}
