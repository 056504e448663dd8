/*
 * Shows the home screen of the app: a background image and up to five image buttons, each opening
 * PreparatorySubjectActivity for one menu entry. initView reads the grade and end-time flags from
 * the intent, starts looping background music, finds the views and asks the presenter for either
 * the home menu or channel info. Results arrive through onMenuLoaded, which stores the entries and
 * binds the buttons, or onChannelLoaded, which may open an ad pop-up. The lifecycle methods start,
 * pause and release the shared MediaPlayer, and back-press asks FinishActivity before the process
 * exits.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.presenter.PreparatoryPresenter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;

import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首界面
 */
public class PreparatoryMainActivity extends BaseOneActivity implements PreparatoryPresenter.PreparatoryView {

    /**
     * Menu entries in button order: entry 0 supplies the background and the first button, entries
     * 1 to 4 the other buttons; focus and click listeners read it by fixed index.
     */
    private List<Config> configs;

    private ImageView bgImage;
    private ImageView oneButton;
    private ImageView twoButton;
    private ImageView threeButton;
    private ImageView tyButton;
    private ImageView userButton;

    private String uCode;
    private String musicUrl;
    /**
     * Starts true but is replaced by the pEndTime extra, which defaults to false, whenever an
     * intent is present; with no grade, true selects the channel-info request.
     */
    private boolean pEndTimeFlag = true;

    private String channelType;
    private String gradePosition = "";
    /**
     * Parsed from the gradePosition extra; -1 means none was given. It decides both which request
     * initView makes and which button gets focus after binding.
     */
    private int gradeIndex = -1;

    private MediaPlayer mediaPlayer;
    /**
     * Together with activityResumed this lets playback start whichever comes last: the stream
     * finishing preparation or the activity resuming.
     */
    private boolean mediaPrepared = false;
    private boolean activityResumed = false;

    @Override
    public Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preparatory_main;
    }

    public PreparatoryPresenter buildPresenter() {
        return new PreparatoryPresenter(this, this);
    }

    @Override
    public void initView() {
        if(getIntent() != null) {
            pEndTimeFlag = getIntent().getBooleanExtra("pEndTime", false);
            uCode = (String)PreferenceUtils.get(PreparatoryMainActivity.this, "uCode", "");
            gradePosition = getIntent().getStringExtra("gradePosition");
        }

        // With no gradePosition extra, gradeIndex stays -1; a non-numeric string makes
        // Integer.parseInt throw NumberFormatException.
        if(!TextUtils.isEmpty(gradePosition) && !"".equals(gradePosition)) {
            gradeIndex = Integer.parseInt(gradePosition);
        }

        if(gradeIndex >= 1 && gradeIndex >= 5) {
            gradeIndex = 0;
        }

        // The music is streamed and prepared asynchronously here. A setup failure is logged and
        // the player is released, so the screen carries on silently without music.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource("https://media.example/upload/music/home_bg_music.mp3");
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPrepared = true;
                    // Looping is set before start(), so the player keeps repeating the track.
                    mp.setLooping(true);
                    // If the activity is paused when preparation ends, playback waits for onResume
                    // instead.
                    if(activityResumed) {
                        mp.start();
                    }
                }
            });
            // prepareAsync returns at once, so the stream loads without blocking initView;
            // onPrepared runs when it is ready.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if(mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        bgImage = (ImageView) findViewById(R.id.preparatory_bg);
        oneButton = (ImageView) findViewById(R.id.preparatory_one);
        twoButton = (ImageView) findViewById(R.id.preparatory_two);
        threeButton = (ImageView) findViewById(R.id.preparatory_three);
        tyButton = (ImageView) findViewById(R.id.preparatory_ty);
        userButton = (ImageView) findViewById(R.id.preparatory_user);

        // A grade from the intent always loads the home menu; without one, pEndTimeFlag chooses
        // between channel info and the home menu.
        if(gradeIndex >= 1) {
            ((PreparatoryPresenter) presenter).loadHomeMenu();
        } else {
            if(pEndTimeFlag) {
                ((PreparatoryPresenter) presenter).loadChannelInfo();
            } else {
                ((PreparatoryPresenter) presenter).loadHomeMenu();
            }
        }
    }

    /**
     * Needs configs set and the views found by initView. It hides unused buttons, loads button
     * images, wires clicks and focus image swaps, then sets the initial focus.
     */
    private void bindConfigViews() {
        // 隐藏多余的按钮（依次向下贯穿）
        switch (configs.size()) {
            case 1:
                twoButton.setVisibility(View.INVISIBLE);
            case 2:
                threeButton.setVisibility(View.INVISIBLE);
            case 3:
                tyButton.setVisibility(View.INVISIBLE);
            case 4:
                userButton.setVisibility(View.INVISIBLE);
            default:
                break;
        }

        for (int i = 0; i < configs.size(); i++) {

            switch (i) {
                // Only entry 0 sets the background, so the background changes only when at least
                // one entry exists.
                case 0:
                    // 背景图
                    loadImage(bgImage, buildIndexImageUrl(configs.get(i).getPicture()));

                    // 按钮一
                    loadButtonImage(oneButton, buildIndexImageUrl(configs.get(i).getBtn_default()));
                    break;
                case 1:
                    // 按钮二
                    loadButtonImage(twoButton, buildIndexImageUrl(configs.get(i).getBtn_default()));
                    break;
                case 2:
                    // 按钮三
                    loadButtonImage(threeButton, buildIndexImageUrl(configs.get(i).getBtn_default()));
                    break;
                case 3:
                    // 按钮四
                    loadButtonImage(tyButton, buildIndexImageUrl(configs.get(i).getBtn_default()));
                    break;
                case 4:
                    // 按钮五
                    loadButtonImage(userButton, buildIndexImageUrl(configs.get(i).getBtn_default()));
                    break;
            }

            // Each click passes that button's entity id to the subject screen; focus gain shows
            // the btn_focused image and focus loss restores btn_default.
            oneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 按钮一
                    openSubjectActivity(configs.get(0).getEntityId());
                }
            });
            oneButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        loadImage(oneButton, buildIndexImageUrl(configs.get(0).getBtn_focused()));
                    } else {
                        loadImage(oneButton, buildIndexImageUrl(configs.get(0).getBtn_default()));
                    }
                }
            });

            twoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 按钮二
                    openSubjectActivity(configs.get(1).getEntityId());
                }
            });
            twoButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        loadImage(twoButton, buildIndexImageUrl(configs.get(1).getBtn_focused()));
                    } else {
                        loadImage(twoButton, buildIndexImageUrl(configs.get(1).getBtn_default()));
                    }
                }
            });

            threeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 按钮三
                    openSubjectActivity(configs.get(2).getEntityId());
                }
            });
            threeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        loadImage(threeButton, buildIndexImageUrl(configs.get(2).getBtn_focused()));
                    } else {
                        loadImage(threeButton, buildIndexImageUrl(configs.get(2).getBtn_default()));
                    }
                }
            });

            tyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 按钮四
                    openSubjectActivity(configs.get(3).getEntityId());
                }
            });
            tyButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        loadImage(tyButton, buildIndexImageUrl(configs.get(3).getBtn_focused()));
                    } else {
                        loadImage(tyButton, buildIndexImageUrl(configs.get(3).getBtn_default()));
                    }
                }
            });

            userButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 按钮五
                    openSubjectActivity(configs.get(4).getEntityId());
                }
            });
            userButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        loadImage(userButton, buildIndexImageUrl(configs.get(4).getBtn_focused()));
                    } else {
                        loadImage(userButton, buildIndexImageUrl(configs.get(4).getBtn_default()));
                    }
                }
            });
        }

        // Focusable in touch mode too, so requestFocus below works and the remote's arrow keys can
        // move between the buttons.
        oneButton.setFocusable(true);
        oneButton.setFocusableInTouchMode(true);

        twoButton.setFocusable(true);
        twoButton.setFocusableInTouchMode(true);

        threeButton.setFocusable(true);
        threeButton.setFocusableInTouchMode(true);

        tyButton.setFocusable(true);
        tyButton.setFocusableInTouchMode(true);

        userButton.setFocusable(true);
        userButton.setFocusableInTouchMode(true);

        // Grades 1 to 4 focus the matching button; with no grade the second button takes focus.
        if(gradeIndex >= 1) {
            if(gradeIndex == 1) {
                oneButton.requestFocus();
            } else if(gradeIndex == 2) {
                twoButton.requestFocus();
            } else if(gradeIndex == 3) {
                threeButton.requestFocus();
            } else if(gradeIndex == 4) {
                tyButton.requestFocus();
            }
        } else {
            twoButton.requestFocus();
        }
    }

    /**
     * Inserts a suffix before the last extension. Example: "pic/home.png" gives prefix "png", then
     * "pic/home" plus "_index_yx_xj.png". String.replace removes every ".png", not only the last
     * one.
     */
    private String buildIndexImageUrl(String url) {
        String prefix = url.substring(url.lastIndexOf(".") + 1, url.length());
        return url.replace("." + prefix, "") + "_index_yx_xj" + "." + prefix;
    }

    @Override
    public void onMenuLoaded(List<Config> configs) {
        // An empty list replaces the stored entries only when none are held yet, so an empty
        // reload keeps the earlier buttons.
        if(configs.size() > 0 || this.configs == null) {
            this.configs = configs;
        }
        bindConfigViews();
    }

    @Override
    public void onChannelLoaded(String json) {
        // Only a JSON object with an ottAdApk key opens the pop-up; empty input, a missing key or
        // a JSONException leaves this screen unchanged.
        String adPicUrl = null;
        String btnPicUrl = null;
        String adVideoUrl = null;

        boolean result = false;
        // 将广告信息转换为VO实体
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("ottAdApk")) {
                    OttAdApkVO ottAdApkVO = JsonUtils.parseObject(jsonObject.getString("ottAdApk"), OttAdApkVO.class);
                    result = true;
                    adPicUrl = ottAdApkVO.getAd_picture();
                    btnPicUrl = ottAdApkVO.getButton01_pic();
                    adVideoUrl = ottAdApkVO.getAd_video();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (result) {
            Intent intent = new Intent(PreparatoryMainActivity.this,
                    ActivityActivityPop.class);
            intent.putExtra("adPic", adPicUrl);
            intent.putExtra("btnPic", btnPicUrl);
            intent.putExtra("adVieo", adVideoUrl);
            intent.putExtra("uCode", uCode);
            startActivity(intent);
        }
    }

    /**
     * Opens the second-level screen, where the entity id picks the initially selected tab.
     */
    private void openSubjectActivity(String entityId) {
        Intent intent = new Intent(this, PreparatorySubjectActivity.class);
        intent.putExtra("entityId", entityId);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back does not close this screen directly: it opens FinishActivity with request code 1,
        // and onActivityResult quits only if that returns RESULT_OK.
        Intent intent = new Intent(PreparatoryMainActivity.this, FinishActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == 0) {//回调成功
            oneButton.requestFocus();
        } else if(resultCode == RESULT_OK && requestCode == 1) {
            finish();
            // System.exit ends the whole process after finish(), not just this activity.
            System.exit(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResumed = true;
        // Starts music only once prepared; otherwise onPrepared starts it because activityResumed
        // is now true.
        if(mediaPlayer != null && mediaPrepared) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityResumed = false;
        if(mediaPlayer != null && mediaPrepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mediaPlayer != null && mediaPrepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((PreparatoryPresenter) presenter).release();

        // The presenter is released first, then the player, which is set to null so the lifecycle
        // null checks skip it.
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
