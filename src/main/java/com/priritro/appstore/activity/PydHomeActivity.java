/*
 * Runs a home screen of three course tiles and several buttons over looping background music. The
 * music starts in onResume, pauses in onPause and onStop, and is released in onDestroy. Network
 * calls run on plain threads and post their result to the main-thread handler as message 100 (ad
 * data) or 666 (change-code config), and the handlers update the UI. Packages whose name contains
 * any of four substrings skip the ad request, hide the user and education buttons, and close on
 * back without the exit confirmation screen.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.pojo.OttAdApkVO;
import com.priritro.appstore.utils.AppManager;
import com.priritro.payment.util.DateUtils2;
import com.priritro.payment.manager.prefs.SharedPrefsHelper;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PydHomeActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {

    private MediaPlayer bgmPlayer;
    private Integer days = 0;//可试用天数
    private ImageView leftImage;
    private ImageView centerImage;
    private ImageView rightImage;
    private ImageView userImage;
    private ImageView turnImage;
    private ImageView educationImage;
    private String gradePosition = "";
    /**
     * -1 means no grade was passed. Values 1 to 3 choose which tile gets focus, and anything else
     * focuses the center tile.
     */
    private int gradeIndex = -1;
    private String apkType;
    private String channelType;
    /**
     * The field's default of true is replaced by the intent extra, which defaults to false when
     * absent.
     */
    private boolean endTimeFlag = true;
    private ImageView bgImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pyd);
        AppManager.getInstance().addActivity(this);
        initViews();
    }

    /**
     * Reads channel and apk type from preferences and builds the change-code key from the channel.
     * Example: gradePosition "2" gives gradeIndex 2, so the backgrounds load at once and the
     * center tile takes focus. "5" is reset to 0, so the center tile is focused after 200 ms.
     */
    private void initViews() {
        days = (Integer) SharedPrefsHelper.get(this, "days", 0);
        channelType = (String) SharedPrefsHelper.get(this, "channel_type", "");
        apkType = (String) SharedPrefsHelper.get(this, "apk_type", "");
        showKey = "is_show_" + channelType;
        Intent intent = getIntent();
        if (intent != null) {
            gradePosition = intent.getStringExtra("gradePosition");
            endTimeFlag = intent.getBooleanExtra("pEndTime", false);
        }
        if (!TextUtils.isEmpty(gradePosition) && !"".equals(gradePosition))
            gradeIndex = Integer.parseInt(gradePosition);
        if (gradeIndex >= 4) {
            gradeIndex = 0;
        }
        leftImage = (ImageView) findViewById(R.id.imageview_left);
        rightImage = (ImageView) findViewById(R.id.imageview_right);
        centerImage = (ImageView) findViewById(R.id.imageview_center);
        userImage = (ImageView) findViewById(R.id.imageview_user);
        turnImage = (ImageView) findViewById(R.id.imageview_turn);
        educationImage = (ImageView) findViewById(R.id.imageview_education);
        bgImage = (ImageView) findViewById(R.id.imageview_bg);
        centerImage.setOnFocusChangeListener(this);
        leftImage.setOnFocusChangeListener(this);
        rightImage.setOnFocusChangeListener(this);
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        centerImage.setOnClickListener(this);
        educationImage.setOnClickListener(this);
        userImage.setOnClickListener(this);
        turnImage.setOnClickListener(this);

        // Only channels containing this marker start the change-code fetch. The "LT" channel
        // instead hides the education button.
        if (channelType.contains("LeTV")) {
            changeCodeImage = (ImageView) findViewById(R.id.imageview_changecode);
            fetchChangeCodeConfig(showKey);//获取换机码显示配置
        } else {
            if ("LT".equals(channelType)) {
                educationImage.setVisibility(View.INVISIBLE);
            }
        }


        // The player is created once, set to loop and started. onResume calls start again, which
        // keeps it playing.
        if (bgmPlayer == null) {
            bgmPlayer = MediaPlayer.create(this, R.raw.home_media);
            bgmPlayer.setLooping(true);
            bgmPlayer.start();
        } else {
            bgmPlayer.start();
        }

        if (gradeIndex >= 1) {
            loadBackgrounds();
            if (gradeIndex == 1) {
                leftImage.requestFocus();
            } else if (gradeIndex == 2) {
                centerImage.requestFocus();
            } else if (gradeIndex == 3) {
                rightImage.requestFocus();
            }
        } else {
            // With the pEndTime flag set and outside the four packages, the tile backgrounds wait
            // for the ad response, because handleAdResponse loads them. Every other path loads
            // them now.
            if(endTimeFlag){
                if(getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")){
                    loadBackgrounds();
                }else {
                    requestResultAsync();
                }
            }else {
                loadBackgrounds();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    centerImage.requestFocus();
                }
            }, 200);
        }
        if(getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")){
            userImage.setVisibility(View.INVISIBLE);
            educationImage.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The ad request blocks, so it runs on a new thread. Its result, possibly null or empty, is
     * sent as message 100 and handled on the main thread.
     */
    private void requestResultAsync(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchAd(channelType, apkType, appManager.getAuthority());
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    private String uCode;

    /**
     * A response holding an ottAdApk object opens ActivityActivityPop with the ad picture, button
     * picture and video. A missing key, empty input or a JSON parse error shows no pop-up.
     * loadBackgrounds runs in every case, after any pop-up is started.
     */
    private void handleAdResponse(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                String adPic = null;
                String btnPic = null;
                String adVieo = null;
                boolean isAdShow = false;
                if (object.has("ottAdApk")) {
                    OttAdApkVO vo = JsonUtils.parseObject(object.getString("ottAdApk"), OttAdApkVO.class);
                    adPic = vo.getAd_picture();
                    btnPic = vo.getButton01_pic();
                    adVieo = vo.getAd_video();
                    isAdShow = true;
                }
                if (isAdShow) {
                    Intent adIntent = new Intent(this, ActivityActivityPop.class);
                    adIntent.putExtra("adPic", adPic);
                    adIntent.putExtra("btnPic", btnPic);
                    adIntent.putExtra("adVieo", adVieo);
                    adIntent.putExtra("uCode", uCode);
                    startActivity(adIntent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loadBackgrounds();
    }

    /**
     * A Handler built with no looper argument binds to the thread creating the activity, which is
     * the main thread, so both message handlers can touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    handleAdResponse((String) msg.obj);
                    break;
                case 666:
                    handleConfigResult((String) msg.obj);
                    break;
            }

        }
    };

    private void loadBackgrounds() {
        loadImageAnimatedCached(bgImage, R.drawable.home_activity_bg);
        loadImageAnimatedCached(leftImage, R.drawable.yunmu);
        loadImageAnimatedCached(centerImage, R.drawable.shengmu);
        loadImageAnimatedCached(rightImage, R.drawable.renduyinjie);
    }

    /**
     * Each tile swaps to its _one drawable while focused and back to its plain drawable when focus
     * leaves. Other views are ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.imageview_left) {
            if (hasFocus) {
                loadImageAnimatedCached(leftImage, R.drawable.yunmu_one);
            } else {
                loadImageAnimatedCached(leftImage, R.drawable.yunmu);
            }
        } else if (v.getId() == R.id.imageview_center) {
            if (hasFocus) {
                loadImageAnimatedCached(centerImage, R.drawable.shengmu_one);
            } else {
                loadImageAnimatedCached(centerImage, R.drawable.shengmu);
            }
        } else if (v.getId() == R.id.imageview_right) {
            if (hasFocus) {
                loadImageAnimatedCached(rightImage, R.drawable.renduyinjie_one);
            } else {
                loadImageAnimatedCached(rightImage, R.drawable.renduyinjie);
            }
        }
    }

    /**
     * The tiles pass different course positions: center 0, right 1, left 2.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageview_user) {
            Intent intent = new Intent(this, UserPolymerizeActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.imageview_center) {
            Intent intent = new Intent(this, TwoCourse_v2_Activity.class);
            intent.putExtra("position", 0);
            startActivity(intent);
        } else if (v.getId() == R.id.imageview_right) {
            Intent intent = new Intent(this, TwoCourse_v2_Activity.class);
            intent.putExtra("position", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.imageview_left) {
            Intent intent = new Intent(this, TwoCourse_v2_Activity.class);
            intent.putExtra("position", 2);
            startActivity(intent);
        } else if (v.getId() == R.id.imageview_turn) {
            Intent intent = new Intent(this, TurnActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.imageview_education) {
            Intent intent = new Intent(this, ProvidedClassroomActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bgmPlayer != null)
            bgmPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bgmPlayer != null)
            bgmPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bgmPlayer != null)
            bgmPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The four listed packages close at once. Others open FinishActivity with request code 1,
        // and onActivityResult ends the process only when that screen returns RESULT_OK.
        if(getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")){
            finish();
        }else {
            startActivityForResult(new Intent(this, FinishActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                finish();
                // System.exit stops the whole process, including the music and any running
                // threads, not just this activity.
                System.exit(1);
            }
        }
    }
    //换机码

    private ImageView changeCodeImage;
    private String showKey;

    /**
     * Runs on a new thread and returns the result as message 666. It is only called for channels
     * containing the marker checked in initViews, which sets changeCodeImage just before.
     */
    private void fetchChangeCodeConfig(final String showKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchXhVersionByKind(showKey);
                handler.obtainMessage(666, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Parses a JSON array and reads each element's "icon" field as a date. The loop overwrites
     * showTime, so only the last element counts, and the button appears if now is at or before
     * that time. Example: icons for yesterday then next week make showTime next week, so the
     * button shows. Empty input or "[]" leaves it hidden.
     */
    private void handleConfigResult(String showCode) {
        if (!TextUtils.isEmpty(showCode) && !TextUtils.equals("[]", showCode)) {
            long showTime = 0L;
            try {
                JSONArray array = new JSONArray(showCode);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    String shopTimeStr = object.optString("icon");
                    showTime = DateUtils2.parseDateToMillis(shopTimeStr);
                }
                long currTime = System.currentTimeMillis();
                if (currTime <= showTime) {
                    showChangeCodeButton();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The button is made visible and its focus and click listeners are attached only here, so it
     * stays inert until a config result allows it.
     */
    private void showChangeCodeButton() {
        changeCodeImage.setVisibility(View.VISIBLE);
        loadImageAnimated(changeCodeImage, R.drawable.btn_change_code_default_pyd);
        changeCodeImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImageAnimated(changeCodeImage, R.drawable.btn_change_code_focus_pyd);
                } else {
                    loadImageAnimated(changeCodeImage, R.drawable.btn_change_code_default_pyd);
                }
            }
        });
        changeCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeCode();
            }
        });
    }

    private void openChangeCode() {
        Intent intent = new Intent(this, ChangeCodeActivity_V2.class);
        startActivity(intent);
    }

}
