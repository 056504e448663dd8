/*
 * Shows an English subject screen made of a row of config buttons, a row of tb items and a row of
 * zx items. initViews asks EnglishSubjectPresenter for the subject named by the "entityId" intent
 * extra, and the presenter answers through onConfigsLoaded and onSubjectLoaded. Config buttons are
 * built from the Config list; focusing one swaps its image and calls requestSubjectDetail for that
 * config. onSubjectLoaded rebuilds the tb and zx rows, and clicking any item opens TopicsActivity
 * with that item's id. selectedIndex is shared state between the config focus listeners, tracking
 * which button currently shows the focused or current image.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.presenter.EnglishSubjectPresenter;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.EnglishSubjectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 英语同步主题
 */
public class EnglishSubjectActivity extends BaseOneActivity implements EnglishSubjectPresenter.Callback2 {
    /**
     * 聚焦的对象
     */
    private ImageView[] configButtons;

    /**
     * 同步的每一个item
     */
    private ImageView[] tbImages;

    /**
     * 专项的每一个item
     */
    private ImageView[] zxImages;

    /**
     * Index into list and configButtons of the config button focused last; -1 until the first
     * focus, which tells ConfigFocusListener there is no earlier button to reset.
     */
    private int selectedIndex = -1;

    /**
     * Replaced as a whole by onConfigsLoaded; entry i supplies the three images and the entity id
     * for configButtons[i].
     */
    private List<Config> list = new ArrayList<>();

    private LinearLayout rootLayout;

    private LinearLayout frameLayout;

    private LinearLayout tbLayout;

    private LinearLayout zxLayout;

    /**
     * Cleared and refilled by onSubjectLoaded, so the list object itself never changes;
     * tbImages[i] is built from entry i.
     */
    private List<EnglishSubjectEntity.TbListBean> tbList = new ArrayList<>();

    /**
     * Refilled the same way as tbList; zxImages[i] is built from entry i.
     */
    private List<EnglishSubjectEntity.ZxListBean> zxList = new ArrayList<>();

    private ImageView zxLeftArrow;

    private ImageView zxRightArrow;

    private ImageView backImage;

    private ImageView bgImage;

    /**
     * Holds the launching intent's extras, from which initViews reads the "entityId" it requests.
     */
    private Bundle extras;

    private ImageView tbdcToTbktImage;

    @Override
    public Object createPresenter() {
        // The casts of presenter throughout this class expect an EnglishSubjectPresenter, which is
        // what newPresenter returns.
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_english_subject;
    }

    public EnglishSubjectPresenter newPresenter() {
        // The activity is passed for both arguments; it implements Callback2, so the presenter's
        // results come back to onConfigsLoaded and onSubjectLoaded.
        return new EnglishSubjectPresenter(this, this);
    }

    @Override
    public void initViews() {
        frameLayout = findViewById(R.id.frame_linear);
        bgImage = findViewById(R.id.iv_word_subject_bg);
        extras = new Bundle();
        // The empty Bundle made above is replaced by the intent's own extras.
        extras = getIntent().getExtras();
        ((EnglishSubjectPresenter) presenter).requestEnglishSubject(extras.getString("entityId"));
        // Binds the rows, arrows and images that showTbItems, showZxItems and the focus listeners
        // use.
        bindViews();
    }

    /**
     * 展示配置按钮
     */
    private void showConfigButtons() {
        configButtons = new ImageView[list.size()];
        for (int i = 0; i < list.size(); i++) {
            int index = i;
            configButtons[index] = (ImageView) LayoutInflater.from(this).inflate(R.layout.image_english, null);
            // Each button gets its own id from its index, for example index 2 gives 1640.
            configButtons[index].setId(index + 1638);
            configButtons[index].setFocusable(true);
            configButtons[index].setFocusableInTouchMode(true);
            configButtons[index].setClickable(true);
            // The listener keeps the button's index so it can pick that Config's images and entity
            // id.
            configButtons[index].setOnFocusChangeListener(new ConfigFocusListener(index));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_250),
                    (int) getResources().getDimension(R.dimen.h_80));
            params.gravity = Gravity.CENTER;
            configButtons[index].setLayoutParams(params);
            configButtons[index].setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Buttons start on the btn_default image; ConfigFocusListener switches between
            // default, focused and current.
            Glide.with(this).load(list.get(index).getBtn_default()).into(configButtons[index]);
            frameLayout.addView(configButtons[index]);
        }
        // Focusing the first button fires its ConfigFocusListener, so config 0's detail is
        // requested without user input; the length check skips this for an empty list.
        if (configButtons.length > 0) {
            configButtons[0].requestFocus();
        }
    }

    /**
     * 展示同步
     */
    private void showTbItems() {
        // Removing the old views first makes a second onSubjectLoaded replace the row instead of
        // appending to it.
        tbLayout.removeAllViews();
        tbImages = null;
        tbImages = new ImageView[tbList.size()];
        for (int i = 0; i < tbList.size(); i++) {
            int index = i;
            tbImages[index] = (ImageView) LayoutInflater.from(this).inflate(R.layout.image_tb_english, null);
            tbImages[index].setId(index + 1911);
            tbImages[index].setFocusable(true);
            tbImages[index].setClickable(true);
            // Only the last item points its right focus at its own id, so pressing right at the
            // end keeps focus there; with 3 items that id is 1913.
            if (index == tbList.size() - 1) {
                tbImages[index].setNextFocusRightId(index + 1911);
            }
            // -1 is MATCH_PARENT for width and height, and weight 1 makes every item share
            // tbLayout equally.
            tbImages[index].setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1));
            tbImages[index].setScaleType(ImageView.ScaleType.FIT_XY);
            // Clicking opens TopicsActivity with this item's entity id.
            tbImages[index].setOnClickListener(new TopicClickListener(tbList.get(index).getEntityId()));
            Glide.with(this).load(tbList.get(index).getPicture()).into(tbImages[index]);
            tbLayout.addView(tbImages[index]);
        }
    }

    /**
     * 展示专项
     */
    private void showZxItems() {
        // Same rebuild as showTbItems, but with fixed item sizes and ids starting at 2184.
        zxLayout.removeAllViews();
        zxImages = null;
        zxImages = new ImageView[zxList.size()];
        for (int i = 0; i < zxList.size(); i++) {
            int index = i;
            zxImages[index] = (ImageView) LayoutInflater.from(this).inflate(R.layout.image_zx_english, null);
            zxImages[index].setId(index + 2184);
            zxImages[index].setFocusable(true);
            zxImages[index].setClickable(true);
            // The listener shows or hides the zx arrows depending on which item has focus.
            zxImages[index].setOnFocusChangeListener(new ZxArrowFocusListener(index));
            zxImages[index].setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_190),
                    (int) getResources().getDimension(R.dimen.h_230)));
            zxImages[index].setScaleType(ImageView.ScaleType.FIT_XY);
            zxImages[index].setOnClickListener(new TopicClickListener(zxList.get(index).getEntityId()));
            Glide.with(this).load(zxList.get(index).getPicture()).into(zxImages[index]);
            zxLayout.addView(zxImages[index]);
        }
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        tbLayout = findViewById(R.id.tb_linear);
        zxLayout = findViewById(R.id.zx_linear);
        zxLeftArrow = findViewById(R.id.zx_left);
        zxRightArrow = findViewById(R.id.zx_right);
        tbdcToTbktImage = findViewById(R.id.iv_tbdc_to_tbkt_img);
        backImage = findViewById(R.id.english_back_image);
        // The back button shows a selection drawable while focused and a vacant one otherwise.
        backImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Glide.with(EnglishSubjectActivity.this).load(R.drawable.back_selection).into(backImage);
                } else {
                    Glide.with(EnglishSubjectActivity.this).load(R.drawable.back_vacant).into(backImage);
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The background comes from a fixed remote image; DiskCacheStrategy.RESULT keeps the final
        // decoded result on disk.
        Glide.with(this).load("https://cdn.example/upload/pics/ott_v2/tbdc/url/tbdc_subject_bg_190530.jpg")
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(bgImage);

        // Starts on the default image; the focus listener below swaps between focused and default
        // images.
        loadImageWithPlaceholder(tbdcToTbktImage, "https://cdn.example/upload/pics/ott_v2/menu_bg/tbdc/tbdc_tbkt_d.png");
        tbdcToTbktImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main activity with the presenter's channelType.
                startMainActivity(((EnglishSubjectPresenter) presenter).channelType);
            }
        });
        tbdcToTbktImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImageWithPlaceholder(tbdcToTbktImage, "https://cdn.example/upload/pics/ott_v2/menu_bg/tbdc/tbdc_tbkt_f.png");
                } else {
                    loadImageWithPlaceholder(tbdcToTbktImage, "https://cdn.example/upload/pics/ott_v2/menu_bg/tbdc/tbdc_tbkt_d.png");
                }
            }
        });
    }

    @Override
    public void onConfigsLoaded(List<Config> list) {
        // The reference is replaced before building, since showConfigButtons sizes its array from
        // list.
        this.list = list;
        showConfigButtons();
    }

    @Override
    public void onSubjectLoaded(EnglishSubjectEntity entity) {
        // A null entity, or a null tbList or zxList, leaves the matching row as it was; each row
        // is handled on its own.
        if (entity != null) {
            if (entity.getTbList() != null) {
                tbList.clear();
                tbList.addAll(entity.getTbList());
                showTbItems();
            }
            if (entity.getZxList() != null) {
                zxList.clear();
                zxList.addAll(entity.getZxList());
                showZxItems();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((EnglishSubjectPresenter) presenter).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume: when the package name contains "tbdc" and the stored "apk_type"
        // (read as "" if absent) differs from "xxyy_tbdc", that value is written.
        if (getPackageName().contains("tbdc") && !TextUtils.equals("xxyy_tbdc",
                (String) PreferenceUtils.get(this, "apk_type", ""))) {
            PreferenceUtils.put(this, "apk_type", "xxyy_tbdc");
        }
    }

    /**
     * 主题跳转
     */
    private class TopicClickListener implements View.OnClickListener {

        private String entityId;

        public TopicClickListener(String entityId) {
            this.entityId = entityId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(EnglishSubjectActivity.this, TopicsActivity.class);
            // EnglishSubjectCourseListActivity reads this same "start_activity_zt_id" key as its
            // entity id.
            intent.putExtra("start_activity_zt_id", entityId);
            startActivity(intent);
        }
    }

    /**
     * 配置按钮聚焦
     */
    private class ConfigFocusListener implements View.OnFocusChangeListener {
        private int number;

        public ConfigFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Before marking the new button, the previously focused one is set back to its
                // default image; then the detail is requested, the focused image loaded and the
                // index recorded.
                if (selectedIndex != -1) {
                    Glide.with(EnglishSubjectActivity.this)
                            .load(list.get(selectedIndex).getBtn_default())
                            .into(configButtons[selectedIndex]);
                }
                ((EnglishSubjectPresenter) presenter).requestSubjectDetail(list.get(number).getEntityId());
                Glide.with(EnglishSubjectActivity.this)
                        .load(list.get(number).getBtn_focused())
                        .into(configButtons[number]);
                selectedIndex = number;
            } else {
                // Only the selected button reacts to losing focus, switching to btn_current so it
                // stays marked while focus moves to another row.
                if (selectedIndex == number) {
                    Glide.with(EnglishSubjectActivity.this)
                            .load(list.get(number).getBtn_current())
                            .into(configButtons[number]);
                }
            }
        }
    }

    /**
     * 箭头控制
     */
    private class ZxArrowFocusListener implements View.OnFocusChangeListener {
        private int position;

        public ZxArrowFocusListener(int position) {
            this.position = position;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // First item hides the left arrow, last hides the right, others show both; with a
                // single zx item position 0 hits the first branch, so only the right arrow shows.
                if (position == 0) {
                    zxLeftArrow.setVisibility(View.GONE);
                    zxRightArrow.setVisibility(View.VISIBLE);
                } else if (position == (zxImages.length - 1)) {
                    zxLeftArrow.setVisibility(View.VISIBLE);
                    zxRightArrow.setVisibility(View.GONE);
                } else {
                    zxLeftArrow.setVisibility(View.VISIBLE);
                    zxRightArrow.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
