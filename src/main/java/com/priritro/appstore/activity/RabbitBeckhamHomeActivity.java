/*
 * Home screen with seven icon buttons built from a menu list. initView checks the "pEndTime"
 * extra: when true it asks the presenter for the ad config and onAdLoaded opens a popup activity
 * with the ad pictures, video and stored uCode; otherwise it asks for the head menu.
 * onHeadMenuLoaded keeps the list and binds the views only when it has at least six entries, and
 * entries 0 to 5 then feed the hot recommendation, daily class, enlightenment, young cohesion,
 * safe education and mine icons. Focus and click handlers use the same indices: focus swaps each
 * icon between its default and focused image, and a click opens the target screen with that
 * entry's data. Back opens a finish screen for a result, and RESULT_OK ends the process.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.presenter.HomePresenter4;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.payment.util.DateUtils2;

import java.util.List;

public class RabbitBeckhamHomeActivity extends BaseOneActivity<HomePresenter4> implements View.OnClickListener, View.OnFocusChangeListener, HomePresenter4.HomeCallback {

    /**
     * Read from the "pEndTime" extra with false as default; it picks the ad path or the menu path
     * in initView.
     */
    private boolean endTimeReached;
    /**
     * Read from preferences with "" as default and used only as an extra for the ad popup.
     */
    private String uCode;
    private ImageView bgImage, dailyClassIcon, enlightenmentIcon, youngCohesionIcon,
            hotRecommendIcon, safeEducationIcon, mineIcon, backToOldVersionIcon;

    /**
     * Set only by onHeadMenuLoaded; an entry's index decides which icon and target screen it
     * drives.
     */
    private List<Config> list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rabbit_beckham_home;
    }

    @Override
    public HomePresenter4 createPresenter() {
        return new HomePresenter4(this, this);
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            endTimeReached = getIntent().getBooleanExtra("pEndTime", false);
            uCode = (String) PreferenceUtils.get(this, "uCode", "");
        }

        if (endTimeReached) {
            presenter.loadAdConfig();
        } else {
            presenter.loadHeadMenu();
        }
    }

    @Override
    public void onHeadMenuLoaded(List<Config> list) {
        this.list = list;
        // With fewer than six entries no views are bound, so the icons get no images or listeners,
        // and a short toast is shown instead.
        if (list.size()>=6){
            bindViews();
        }else {
            Toast.makeText(RabbitBeckhamHomeActivity.this,"该页面暂时没有数据，请稍后重试!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAdLoaded(String adPic, String btnPic, String adVieo) {
        Intent intent = new Intent(this, ActivityActivityPop.class);
        // The popup receives the keys "adPic", "btnPic", "adVieo" and "uCode" spelled exactly as
        // written here.
        intent.putExtra("adPic", adPic);
        intent.putExtra("btnPic", btnPic);
        intent.putExtra("adVieo", adVieo);
        intent.putExtra("uCode", uCode);
        startActivity(intent);
    }

    private void bindViews() {
        bgImage = findViewById(R.id.iv_rabbit_beckham_home_bg);
        dailyClassIcon = findViewById(R.id.iv_rabbit_beckham_home_daily_class);
        enlightenmentIcon = findViewById(R.id.iv_rabbit_beckham_home_enlightenment_education);
        youngCohesionIcon = findViewById(R.id.iv_rabbit_beckham_home_young_cohesion);
        hotRecommendIcon = findViewById(R.id.iv_rabbit_beckham_home_hot_recommendation);
        safeEducationIcon = findViewById(R.id.iv_rabbit_beckham_home_safe_education);
        mineIcon = findViewById(R.id.iv_rabbit_beckham_home_mine);
        backToOldVersionIcon = findViewById(R.id.iv_rabbit_beckham_home_back_to_the_old_version);

        dailyClassIcon.setOnClickListener(this);
        enlightenmentIcon.setOnClickListener(this);
        youngCohesionIcon.setOnClickListener(this);
        hotRecommendIcon.setOnClickListener(this);
        safeEducationIcon.setOnClickListener(this);
        mineIcon.setOnClickListener(this);
        backToOldVersionIcon.setOnClickListener(this);

        dailyClassIcon.setOnFocusChangeListener(this);
        enlightenmentIcon.setOnFocusChangeListener(this);
        youngCohesionIcon.setOnFocusChangeListener(this);
        hotRecommendIcon.setOnFocusChangeListener(this);
        safeEducationIcon.setOnFocusChangeListener(this);
        mineIcon.setOnFocusChangeListener(this);
        backToOldVersionIcon.setOnFocusChangeListener(this);

        // Entry 0 supplies both the page background and the hot recommendation icon.
        loadBackground(list.get(0).getPicture(), bgImage, DiskCacheStrategy.ALL);
        loadImage(hotRecommendIcon, list.get(0).getBtn_default());
        loadImage(dailyClassIcon, list.get(1).getBtn_default());
        loadImage(enlightenmentIcon, list.get(2).getBtn_default());
        loadImage(youngCohesionIcon, list.get(3).getBtn_default());
        loadImage(safeEducationIcon, list.get(4).getBtn_default());
        loadImage(mineIcon, list.get(5).getBtn_default());
        // This icon does not come from the list; its two fixed images are swapped in
        // onFocusChange.
        loadImage(backToOldVersionIcon, "https://static.example/upload/pics/nav/rabbit_return.png");
        // Focus is requested 200 ms later through the view's message queue; gaining focus triggers
        // onFocusChange, which loads entry 3's focused image.
        youngCohesionIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                youngCohesionIcon.requestFocus();
            }
        }, 200);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Repeats the six-entry check before indexing into the list.
        if (list.size() >= 6) {
            if (viewId == R.id.iv_rabbit_beckham_home_daily_class) {
                // Daily class gets the presenter's apkType, entry 1's picture and title, and the
                // current time formatted by DateUtils2.
                startActivity(new Intent(RabbitBeckhamHomeActivity.this, RabbitBeckhamDailyClassActivity.class)
                        .putExtra("apk_type",presenter.apkType)
                        .putExtra("background_image", list.get(1).getRelationalpic())
                        .putExtra("current_time", DateUtils2.formatTime(System.currentTimeMillis()))
                        .putExtra("grade_name", list.get(1).getTitle())
                );
            } else if (viewId == R.id.iv_rabbit_beckham_home_enlightenment_education) {
                startActivity(new Intent(RabbitBeckhamHomeActivity.this, RabbitBeckhamEnlightenmentEducationActivity.class)
                        .putExtra("entity_id", list.get(2).getEntityId())
                        .putExtra("background_image", list.get(2).getRelationalpic()));

            } else if (viewId == R.id.iv_rabbit_beckham_home_young_cohesion) {
                // Young cohesion, hot recommendation and safe education all open the same activity
                // and differ only in using entry 3, 0 or 4.
                startActivity(new Intent(RabbitBeckhamHomeActivity.this, RabbitBeckhamYoungCohesionActivity.class)
                        .putExtra("entity_id", list.get(3).getEntityId())
                        .putExtra("background_image", list.get(3).getRelationalpic()));

            } else if (viewId == R.id.iv_rabbit_beckham_home_hot_recommendation) {
                startActivity(new Intent(RabbitBeckhamHomeActivity.this, RabbitBeckhamYoungCohesionActivity.class)
                        .putExtra("entity_id", list.get(0).getEntityId())
                        .putExtra("background_image", list.get(0).getRelationalpic()));

            } else if (viewId == R.id.iv_rabbit_beckham_home_safe_education) {
                startActivity(new Intent(RabbitBeckhamHomeActivity.this, RabbitBeckhamYoungCohesionActivity.class)
                        .putExtra("entity_id", list.get(4).getEntityId())
                        .putExtra("background_image", list.get(4).getRelationalpic()));

            } else if (viewId == R.id.iv_rabbit_beckham_home_mine) {
                // Mine receives only entry 5's background picture.
                startActivity(new Intent(RabbitBeckhamHomeActivity.this, RabbitBeckhamMineActivity.class)
                        .putExtra("background_image", list.get(5).getRelationalpic()));

            } else if (viewId == R.id.iv_rabbit_beckham_home_back_to_the_old_version) {
                // Opens the other home screen with no extras.
                startActivity(new Intent(RabbitBeckhamHomeActivity.this, BaoBei_Home_Activity.class));
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int viewId = view.getId();
        // Each branch loads btn_focused on gain and btn_default on loss; moving focus from daily
        // class to enlightenment, for example, loads entry 1's default image and entry 2's focused
        // one.
        if (list.size() >= 6) {
            if (viewId == R.id.iv_rabbit_beckham_home_daily_class) {
                if (hasFocus) {
                    loadImage(dailyClassIcon, list.get(1).getBtn_focused());
                } else {
                    loadImage(dailyClassIcon, list.get(1).getBtn_default());
                }

            } else if (viewId == R.id.iv_rabbit_beckham_home_enlightenment_education) {
                if (hasFocus) {
                    loadImage(enlightenmentIcon, list.get(2).getBtn_focused());
                } else {
                    loadImage(enlightenmentIcon, list.get(2).getBtn_default());
                }

            } else if (viewId == R.id.iv_rabbit_beckham_home_young_cohesion) {
                if (hasFocus) {
                    loadImage(youngCohesionIcon, list.get(3).getBtn_focused());
                } else {
                    loadImage(youngCohesionIcon, list.get(3).getBtn_default());
                }

            } else if (viewId == R.id.iv_rabbit_beckham_home_hot_recommendation) {
                if (hasFocus) {
                    loadImage(hotRecommendIcon, list.get(0).getBtn_focused());
                } else {
                    loadImage(hotRecommendIcon, list.get(0).getBtn_default());
                }

            } else if (viewId == R.id.iv_rabbit_beckham_home_safe_education) {
                if (hasFocus) {
                    loadImage(safeEducationIcon, list.get(4).getBtn_focused());
                } else {
                    loadImage(safeEducationIcon, list.get(4).getBtn_default());
                }

            } else if (viewId == R.id.iv_rabbit_beckham_home_mine) {
                if (hasFocus) {
                    loadImage(mineIcon, list.get(5).getBtn_focused());
                } else {
                    loadImage(mineIcon, list.get(5).getBtn_default());
                }

            } else if (viewId == R.id.iv_rabbit_beckham_home_back_to_the_old_version) {
                if (hasFocus) {
                    loadImage(backToOldVersionIcon, "https://static.example/upload/pics/nav/rabbit_return_f.png");
                } else {
                    loadImage(backToOldVersionIcon, "https://static.example/upload/pics/nav/rabbit_return.png");
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it opens FinishNewActivity with request code 1
        // and waits for its result.
        startActivityForResult(new Intent(this, FinishNewActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the code and the result must match; any other result leaves the home screen open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
            // After finish, the process is terminated with exit status 1.
            System.exit(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has run its own teardown.
        presenter.release();
    }

}
