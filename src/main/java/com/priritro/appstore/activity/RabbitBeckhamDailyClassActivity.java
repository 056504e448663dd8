/*
 * Shows a week of daily practice entries as fourteen image tiles, a practice tile and a day label
 * for each weekday from Monday to Sunday. initViews reads the launch extras, draws the background
 * and the locked day labels, then asks DailyClassPresenter to load entries for the apk type.
 * onDailyClassLoaded receives the result and either binds the list to the tiles or shows a toast.
 * Each entry's position picks its weekday, and its publish flag and date string, compared with the
 * current_time extra, choose locked, finished or current art and decide which tile gets initial
 * focus. The stored list is shared by the binding, click and focus handlers: focus swaps tiles
 * between plain and focused art, and a click opens the course details screen for that entry's id.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.presenter.DailyClassPresenter;
import com.priritro.appstore.pojo.DailyClassDateFreeEntity;

import java.util.List;

/**
 * The activity is its own click listener, focus listener and presenter callback, so one handler of
 * each kind serves all seven practice tiles and tells them apart by view id.
 */
public class RabbitBeckhamDailyClassActivity extends BaseOneActivity implements View.OnClickListener,View.OnFocusChangeListener, DailyClassPresenter.DailyClassCallback {

    /**
     * Read from the launch intent in initViews; when it is null no load is started.
     */
    private String apkType;
    /**
     * Not used here except to be passed on unchanged to the details screen on click.
     */
    private String gradeName;
    /**
     * Background image reference from the launch intent; null skips the background load.
     */
    private String backgroundImage;
    /**
     * Compared by plain string equality with each entry's date_str to find today's tile, with no
     * date parsing, so both strings must use the same format. TextUtils.equals treats two nulls as
     * equal, so a missing extra matches entries whose date_str is also null.
     */
    private String currentTime;
    /**
     * Last list delivered to onDailyClassLoaded, null until then, so the click and focus handlers
     * do nothing before data arrives. Index 0 is Monday and index 6 is Sunday.
     */
    private List<DailyClassDateFreeEntity> dailyClassList;

    /**
     * Container that receives the background image from the intent.
     */
    private RelativeLayout backgroundLayout;
    /**
     * Each weekday has a practice tile, which becomes focusable and clickable once published, and
     * a day label whose image is the only thing that changes; the fields below pair up the same
     * way for all seven days.
     */
    private ImageView mondayPractice;
    private ImageView monday;
    private ImageView tuesdayPractice;
    private ImageView tuesday;
    private ImageView wednesdayPractice;
    private ImageView wednesday;
    private ImageView thursdayPractice;
    private ImageView thursday;
    private ImageView fridayPractice;
    private ImageView friday;
    private ImageView saturdayPractice;
    private ImageView saturday;
    private ImageView sundayPractice;
    private ImageView sunday;

    /**
     * Layout holding the background container and the fourteen tiles looked up in initViews.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_rabbit_beckham_daily_class;
    }

    /**
     * Builds the presenter through newDailyClassPresenter; the rest of this class casts presenter
     * to DailyClassPresenter, so the type returned here has to match.
     */
    @Override
    public Object createPresenter() {
        return newDailyClassPresenter();
    }

    public DailyClassPresenter newDailyClassPresenter() {
        // Passes this activity for both constructor arguments; it is both an Activity and a
        // DailyClassCallback.
        return new DailyClassPresenter(this, this);
    }

    /**
     * Order matters: views are found first, then extras are read, and the load is started last,
     * because the result callback writes to these views and reads currentTime.
     */
    @Override
    public void initViews() {

        // Each cast assumes the layout declares these ids with these view types; a mismatch throws
        // ClassCastException at startup.
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_rabbit_beckham_daily_class_bg);
        mondayPractice = (ImageView) findViewById(R.id.iv_rabbit_beckham_daily_class_monday_practice);
        monday = (ImageView) findViewById(R.id.iv_rabbit_beckham_daily_class_monday);
        tuesdayPractice = (ImageView) findViewById(R.id.iv_rabbit_beckham_daily_class_tuesday_practice);
        tuesday = (ImageView) findViewById(R.id.iv_rabbit_beckham_daily_class_tuesday);
        wednesdayPractice = (ImageView) findViewById(R.id.iv_rabbit_beckham_daily_class_wednesday_practice);
        wednesday = (ImageView) findViewById(R.id.iv_rabbit_beckham_daily_class_wednesday);
        thursdayPractice = (ImageView) findViewById(R.id.iv_rabbit_beckham_daily_class_thursday_practice);
        thursday = (ImageView) findViewById(R.id.iv_rabbit_beckham_daily_class_thursday);
        fridayPractice = (ImageView) findViewById(R.id.iv_rabbit_beckham_daily_class_friday_practice);
        friday = (ImageView) findViewById(R.id.iv_rabbit_beckham_daily_class_friday);
        saturdayPractice = (ImageView) findViewById(R.id.iv_rabbit_beckham_daily_class_saturday_practice);
        saturday = (ImageView) findViewById(R.id.iv_rabbit_beckham_daily_class_saturday);
        sundayPractice = (ImageView) findViewById(R.id.iv_rabbit_beckham_daily_class_sunday_practice);
        sunday = (ImageView) findViewById(R.id.iv_rabbit_beckham_daily_class_sunday);

        // Extras are read only when an intent exists; any missing key leaves its field null.
        if (getIntent() != null) {
            apkType = getIntent().getStringExtra("apk_type");
            backgroundImage = getIntent().getStringExtra("background_image");
            currentTime = getIntent().getStringExtra("current_time");
            gradeName = getIntent().getStringExtra("grade_name");
        }
        // With no background image the layout keeps whatever background it declares.
        if (backgroundImage != null) {
            loadBackground(backgroundImage, backgroundLayout, DiskCacheStrategy.ALL);
        }
        // All day labels start with locked art; bindDayViews later switches published days to
        // their normal art, and days beyond the list length stay locked.
        loadImageWithPlaceholder(monday, R.drawable.iv_rabbit_beckham_monday_unopen);
        loadImageWithPlaceholder(tuesday, R.drawable.iv_rabbit_beckham_tuesday_unopen);
        loadImageWithPlaceholder(wednesday, R.drawable.iv_rabbit_beckham_wednesday_unopen);
        loadImageWithPlaceholder(thursday, R.drawable.iv_rabbit_beckham_thursday_unopen);
        loadImageWithPlaceholder(friday, R.drawable.iv_rabbit_beckham_friday_unopen);
        loadImageWithPlaceholder(saturday, R.drawable.iv_rabbit_beckham_saturday_unopen);
        loadImageWithPlaceholder(sunday, R.drawable.iv_rabbit_beckham_sunday_unopen);
        // Without an apk_type this class starts no request, so no tile gets listeners and the
        // screen stays in its locked state.
        if (apkType != null) {
            ((DailyClassPresenter) presenter).loadDailyClass(apkType);
        }
    }

    @Override
    public void onDailyClassLoaded(List<DailyClassDateFreeEntity> dailyClassList) {
        // The list is stored even when null or empty, so the handlers' null and size checks see
        // the latest result.
        this.dailyClassList = dailyClassList;
        // Binding needs at least one entry; shorter lists than seven are allowed and only fill the
        // first days.
        if (dailyClassList != null && dailyClassList.size() > 0) {
            bindDayViews();
        } else {
            // Missing or empty data leaves every tile locked and without listeners, and a short
            // toast tells the user the page could not get data and asks them to exit and retry.
            Toast.makeText(this, "该页面暂时请求不到数据，请退出重试~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 周一-周日练习监听。
     */
    private void bindDayViews() {
        // Repeats the caller's check so the method stays safe if called from elsewhere.
        if (dailyClassList != null && dailyClassList.size() > 0) {
            // Listeners go on all seven practice tiles even when the list is shorter; the handlers
            // skip ids whose index lies past the list end. In Android, setting a click listener
            // also makes a view clickable, so these calls must come before the setClickable(false)
            // calls for unpublished days, or those days would turn clickable again.
            mondayPractice.setOnClickListener(this);
            tuesdayPractice.setOnClickListener(this);
            wednesdayPractice.setOnClickListener(this);
            thursdayPractice.setOnClickListener(this);
            fridayPractice.setOnClickListener(this);
            saturdayPractice.setOnClickListener(this);
            sundayPractice.setOnClickListener(this);

            // Focus listeners are attached before the loop so that requestFocus on today's tile
            // fires onFocusChange and loads its focused image.
            mondayPractice.setOnFocusChangeListener(this);
            tuesdayPractice.setOnFocusChangeListener(this);
            wednesdayPractice.setOnFocusChangeListener(this);
            thursdayPractice.setOnFocusChangeListener(this);
            fridayPractice.setOnFocusChangeListener(this);
            saturdayPractice.setOnFocusChangeListener(this);
            sundayPractice.setOnFocusChangeListener(this);

            // Position alone decides the day: i from 0 to 6 maps to Monday through Sunday, entries
            // from index 7 on are ignored, and days past the list end keep their initial state.
            // For example, a five-entry list updates Monday to Friday and leaves the Saturday and
            // Sunday labels locked.
            for (int i = 0; i < dailyClassList.size(); i++) {
                if (i == 0) {
                    // Only is_publish equal to 0 locks a day; any other value takes the published
                    // branch.
                    if (dailyClassList.get(i).getIs_publish() == 0) {//未发布
                        // Locked day: both tiles get locked art and the practice tile can neither
                        // take focus nor be clicked.
                        loadImageWithPlaceholder(mondayPractice, R.drawable.iv_rabbit_beckham_practice_unopen);
                        loadImageWithPlaceholder(monday, R.drawable.iv_rabbit_beckham_monday_unopen);
                        mondayPractice.setFocusable(false);
                        mondayPractice.setClickable(false);
                    } else {
                        // Focusable must be set before requestFocus below, because a view that
                        // cannot take focus ignores the request.
                        mondayPractice.setFocusable(true);
                        mondayPractice.setClickable(true);
                        // Today's tile is the published entry whose date_str equals currentTime.
                        // For example, if entry 2's date_str matches, Wednesday's practice tile
                        // requests focus, while published Monday and Tuesday show finished art. If
                        // several entries match, the last one to request focus ends up holding it.
                        if (TextUtils.equals(currentTime, dailyClassList.get(i).getDate_str())) {
                            mondayPractice.requestFocus();
                            // For channelType "3jidi_BOE" the focused current image is also loaded
                            // directly here, not only through onFocusChange.
                            if ("3jidi_BOE".equals(((DailyClassPresenter) presenter).channelType)) {
                                loadImageWithPlaceholder(mondayPractice, R.drawable.iv_rabbit_beckham_practice_current_focus);
                            }
                        } else {
                            // Published but not today gets finished art. Today's tile gets no
                            // image here on other channels and relies on onFocusChange for it.
                            loadImageWithPlaceholder(mondayPractice, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                        // A published day's label switches from locked art to its normal art.
                        loadImageWithPlaceholder(monday, R.drawable.iv_rabbit_beckham_monday);
                    }
                } else if (i == 1) {
                    // Same rules as Monday, applied to index 1 and the Tuesday tiles.
                    if (dailyClassList.get(i).getIs_publish() == 0) {//未发布
                        loadImageWithPlaceholder(tuesdayPractice, R.drawable.iv_rabbit_beckham_practice_unopen);
                        loadImageWithPlaceholder(tuesday, R.drawable.iv_rabbit_beckham_tuesday_unopen);
                        tuesdayPractice.setFocusable(false);
                        tuesdayPractice.setClickable(false);
                    } else {
                        tuesdayPractice.setFocusable(true);
                        tuesdayPractice.setClickable(true);
                        if (TextUtils.equals(currentTime, dailyClassList.get(i).getDate_str())) {
                            tuesdayPractice.requestFocus();
                            if ("3jidi_BOE".equals(((DailyClassPresenter) presenter).channelType)) {
                                loadImageWithPlaceholder(tuesdayPractice, R.drawable.iv_rabbit_beckham_practice_current_focus);
                            }
                        } else {
                            loadImageWithPlaceholder(tuesdayPractice, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                        loadImageWithPlaceholder(tuesday, R.drawable.iv_rabbit_beckham_tuesday);
                    }
                } else if (i == 2) {
                    // Same rules as Monday, applied to index 2 and the Wednesday tiles.
                    if (dailyClassList.get(i).getIs_publish() == 0) {//未发布
                        loadImageWithPlaceholder(wednesdayPractice, R.drawable.iv_rabbit_beckham_practice_unopen);
                        loadImageWithPlaceholder(wednesday, R.drawable.iv_rabbit_beckham_wednesday_unopen);
                        wednesdayPractice.setFocusable(false);
                        wednesdayPractice.setClickable(false);
                    } else {
                        wednesdayPractice.setFocusable(true);
                        wednesdayPractice.setClickable(true);
                        if (TextUtils.equals(currentTime, dailyClassList.get(i).getDate_str())) {
                            wednesdayPractice.requestFocus();
                            if ("3jidi_BOE".equals(((DailyClassPresenter) presenter).channelType)) {
                                loadImageWithPlaceholder(wednesdayPractice, R.drawable.iv_rabbit_beckham_practice_current_focus);
                            }
                        } else {
                            loadImageWithPlaceholder(wednesdayPractice, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                        loadImageWithPlaceholder(wednesday, R.drawable.iv_rabbit_beckham_wednesday);
                    }
                } else if (i == 3) {
                    // Same rules as Monday, applied to index 3 and the Thursday tiles, plus an
                    // explicit focus target.
                    if (dailyClassList.get(i).getIs_publish() == 0) {//未发布
                        loadImageWithPlaceholder(thursdayPractice, R.drawable.iv_rabbit_beckham_practice_unopen);
                        loadImageWithPlaceholder(thursday, R.drawable.iv_rabbit_beckham_thursday_unopen);
                        thursdayPractice.setFocusable(false);
                        thursdayPractice.setClickable(false);
                    } else {
                        thursdayPractice.setFocusable(true);
                        thursdayPractice.setClickable(true);
                        // Only Thursday sets a right-focus target, sending D-pad right to Friday's
                        // practice tile instead of leaving the choice to the framework's focus
                        // search.
                        thursdayPractice.setNextFocusRightId(R.id.iv_rabbit_beckham_daily_class_friday_practice);
                        if (TextUtils.equals(currentTime, dailyClassList.get(i).getDate_str())) {
                            thursdayPractice.requestFocus();
                            if ("3jidi_BOE".equals(((DailyClassPresenter) presenter).channelType)) {
                                loadImageWithPlaceholder(thursdayPractice, R.drawable.iv_rabbit_beckham_practice_current_focus);
                            }
                        } else {
                            loadImageWithPlaceholder(thursdayPractice, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                        loadImageWithPlaceholder(thursday, R.drawable.iv_rabbit_beckham_thursday);
                    }
                } else if (i == 4) {
                    // Same rules as Monday, applied to index 4 and the Friday tiles.
                    if (dailyClassList.get(i).getIs_publish() == 0) {//未发布
                        loadImageWithPlaceholder(fridayPractice, R.drawable.iv_rabbit_beckham_practice_unopen);
                        loadImageWithPlaceholder(friday, R.drawable.iv_rabbit_beckham_friday_unopen);
                        fridayPractice.setFocusable(false);
                        fridayPractice.setClickable(false);
                    } else {
                        fridayPractice.setFocusable(true);
                        fridayPractice.setClickable(true);
                        if (TextUtils.equals(currentTime, dailyClassList.get(i).getDate_str())) {
                            fridayPractice.requestFocus();
                            if ("3jidi_BOE".equals(((DailyClassPresenter) presenter).channelType)) {
                                loadImageWithPlaceholder(fridayPractice, R.drawable.iv_rabbit_beckham_practice_current_focus);
                            }
                        } else {
                            loadImageWithPlaceholder(fridayPractice, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                        loadImageWithPlaceholder(friday, R.drawable.iv_rabbit_beckham_friday);
                    }
                } else if (i == 5) {
                    // Same rules as Monday, applied to index 5 and the Saturday tiles.
                    if (dailyClassList.get(i).getIs_publish() == 0) {//未发布
                        loadImageWithPlaceholder(saturdayPractice, R.drawable.iv_rabbit_beckham_practice_unopen);
                        loadImageWithPlaceholder(saturday, R.drawable.iv_rabbit_beckham_saturday_unopen);
                        saturdayPractice.setFocusable(false);
                        saturdayPractice.setClickable(false);
                    } else {
                        saturdayPractice.setFocusable(true);
                        saturdayPractice.setClickable(true);
                        if (TextUtils.equals(currentTime, dailyClassList.get(i).getDate_str())) {
                            saturdayPractice.requestFocus();
                            if ("3jidi_BOE".equals(((DailyClassPresenter) presenter).channelType)) {
                                loadImageWithPlaceholder(saturdayPractice, R.drawable.iv_rabbit_beckham_practice_current_focus);
                            }
                        } else {
                            loadImageWithPlaceholder(saturdayPractice, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                        loadImageWithPlaceholder(saturday, R.drawable.iv_rabbit_beckham_saturday);
                    }
                } else if (i == 6) {
                    // Same rules as Monday, applied to index 6 and the Sunday tiles.
                    if (dailyClassList.get(i).getIs_publish() == 0) {//未发布
                        loadImageWithPlaceholder(sundayPractice, R.drawable.iv_rabbit_beckham_practice_unopen);
                        loadImageWithPlaceholder(sunday, R.drawable.iv_rabbit_beckham_sunday_unopen);
                        sundayPractice.setFocusable(false);
                        sundayPractice.setClickable(false);
                    } else {
                        sundayPractice.setFocusable(true);
                        sundayPractice.setClickable(true);
                        if (TextUtils.equals(currentTime, dailyClassList.get(i).getDate_str())) {
                            sundayPractice.requestFocus();
                            if ("3jidi_BOE".equals(((DailyClassPresenter) presenter).channelType)) {
                                loadImageWithPlaceholder(sundayPractice, R.drawable.iv_rabbit_beckham_practice_current_focus);
                            }
                        } else {
                            loadImageWithPlaceholder(sundayPractice, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                        loadImageWithPlaceholder(sunday, R.drawable.iv_rabbit_beckham_sunday);
                    }
                }
            }
        }
    }


    /**
     * Opens the course details screen for the clicked tile's entry. Locked tiles are set not
     * clickable, so they normally produce no click.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Before data arrives, or after an empty result, clicks are ignored.
        if (dailyClassList != null && dailyClassList.size() > 0) {
            // Monday needs only the non-empty check above; every later day also checks that the
            // list reaches its index, so on a five-entry list a Saturday click (index 5) does
            // nothing.
            if (id == R.id.iv_rabbit_beckham_daily_class_monday_practice) {
                // Sends the entry id, a flag marking the launch as coming from the daily class
                // screen, and the grade name from this screen's own intent.
                startActivity(new Intent(RabbitBeckhamDailyClassActivity.this, RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("entity_id", dailyClassList.get(0).getId())
                        .putExtra("is_daily_class", true)
                        .putExtra("grade_name", gradeName));
            } else if (id == R.id.iv_rabbit_beckham_daily_class_tuesday_practice && dailyClassList.size() > 1) {
                startActivity(new Intent(RabbitBeckhamDailyClassActivity.this, RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("entity_id", dailyClassList.get(1).getId())
                        .putExtra("is_daily_class", true)
                        .putExtra("grade_name", gradeName));
            } else if (id == R.id.iv_rabbit_beckham_daily_class_wednesday_practice && dailyClassList.size() > 2) {
                startActivity(new Intent(RabbitBeckhamDailyClassActivity.this, RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("entity_id", dailyClassList.get(2).getId())
                        .putExtra("is_daily_class", true)
                        .putExtra("grade_name", gradeName));
            } else if (id == R.id.iv_rabbit_beckham_daily_class_thursday_practice && dailyClassList.size() > 3) {
                startActivity(new Intent(RabbitBeckhamDailyClassActivity.this, RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("entity_id", dailyClassList.get(3).getId())
                        .putExtra("is_daily_class", true)
                        .putExtra("grade_name", gradeName));
            } else if (id == R.id.iv_rabbit_beckham_daily_class_friday_practice && dailyClassList.size() > 4) {
                startActivity(new Intent(RabbitBeckhamDailyClassActivity.this, RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("entity_id", dailyClassList.get(4).getId())
                        .putExtra("is_daily_class", true)
                        .putExtra("grade_name", gradeName));
            } else if (id == R.id.iv_rabbit_beckham_daily_class_saturday_practice && dailyClassList.size() > 5) {
                startActivity(new Intent(RabbitBeckhamDailyClassActivity.this, RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("entity_id", dailyClassList.get(5).getId())
                        .putExtra("is_daily_class", true)
                        .putExtra("grade_name", gradeName));
            } else if (id == R.id.iv_rabbit_beckham_daily_class_sunday_practice && dailyClassList.size() > 6) {
                startActivity(new Intent(RabbitBeckhamDailyClassActivity.this, RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("entity_id", dailyClassList.get(6).getId())
                        .putExtra("is_daily_class", true)
                        .putExtra("grade_name", gradeName));
            }
        }
    }

    /**
     * Swaps the practice tile between plain and focused art for published entries only; locked
     * entries keep their locked image. Uses the same per-day size guards as onClick.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (dailyClassList != null && dailyClassList.size() > 0) {
            if (id == R.id.iv_rabbit_beckham_daily_class_monday_practice) {
                // Requires is_publish to be exactly 1, unlike bindDayViews, which locks only on 0.
                if (dailyClassList.get(0).getIs_publish() == 1) {
                    // Today's tile toggles between current and current-focus art; other published
                    // tiles toggle between finished and finished-focus art. For example, moving
                    // focus from today's Wednesday to Tuesday sets Wednesday to current and
                    // Tuesday to finished-focus.
                    if (TextUtils.equals(currentTime, dailyClassList.get(0).getDate_str())) {
                        if (hasFocus) {
                            loadImageWithPlaceholder(mondayPractice, R.drawable.iv_rabbit_beckham_practice_current_focus);
                        } else {
                            loadImageWithPlaceholder(mondayPractice, R.drawable.iv_rabbit_beckham_practice_current);
                        }
                    } else {
                        if (hasFocus) {
                            loadImageWithPlaceholder(mondayPractice, R.drawable.iv_rabbit_beckham_practice_finish_focus);
                        } else {
                            loadImageWithPlaceholder(mondayPractice, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                    }

                }
            } else if (id == R.id.iv_rabbit_beckham_daily_class_tuesday_practice && dailyClassList.size() > 1) {
                if (dailyClassList.get(1).getIs_publish() == 1) {
                    if (TextUtils.equals(currentTime, dailyClassList.get(1).getDate_str())) {
                        if (hasFocus) {
                            loadImageWithPlaceholder(tuesdayPractice, R.drawable.iv_rabbit_beckham_practice_current_focus);
                        } else {
                            loadImageWithPlaceholder(tuesdayPractice, R.drawable.iv_rabbit_beckham_practice_current);
                        }
                    } else {
                        if (hasFocus) {
                            loadImageWithPlaceholder(tuesdayPractice, R.drawable.iv_rabbit_beckham_practice_finish_focus);
                        } else {
                            loadImageWithPlaceholder(tuesdayPractice, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                    }

                }
            } else if (id == R.id.iv_rabbit_beckham_daily_class_wednesday_practice && dailyClassList.size() > 2) {
                if (dailyClassList.get(2).getIs_publish() == 1) {
                    if (TextUtils.equals(currentTime, dailyClassList.get(2).getDate_str())) {
                        if (hasFocus) {
                            loadImageWithPlaceholder(wednesdayPractice, R.drawable.iv_rabbit_beckham_practice_current_focus);
                        } else {
                            loadImageWithPlaceholder(wednesdayPractice, R.drawable.iv_rabbit_beckham_practice_current);
                        }
                    } else {
                        if (hasFocus) {
                            loadImageWithPlaceholder(wednesdayPractice, R.drawable.iv_rabbit_beckham_practice_finish_focus);
                        } else {
                            loadImageWithPlaceholder(wednesdayPractice, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                    }

                }
            } else if (id == R.id.iv_rabbit_beckham_daily_class_thursday_practice && dailyClassList.size() > 3) {
                if (dailyClassList.get(3).getIs_publish() == 1) {
                    if (TextUtils.equals(currentTime, dailyClassList.get(3).getDate_str())) {
                        if (hasFocus) {
                            loadImageWithPlaceholder(thursdayPractice, R.drawable.iv_rabbit_beckham_practice_current_focus);
                        } else {
                            loadImageWithPlaceholder(thursdayPractice, R.drawable.iv_rabbit_beckham_practice_current);
                        }
                    } else {
                        if (hasFocus) {
                            loadImageWithPlaceholder(thursdayPractice, R.drawable.iv_rabbit_beckham_practice_finish_focus);
                        } else {
                            loadImageWithPlaceholder(thursdayPractice, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                    }

                }
            } else if (id == R.id.iv_rabbit_beckham_daily_class_friday_practice && dailyClassList.size() > 4) {
                if (dailyClassList.get(4).getIs_publish() == 1) {
                    if (TextUtils.equals(currentTime, dailyClassList.get(4).getDate_str())) {
                        if (hasFocus) {
                            loadImageWithPlaceholder(fridayPractice, R.drawable.iv_rabbit_beckham_practice_current_focus);
                        } else {
                            loadImageWithPlaceholder(fridayPractice, R.drawable.iv_rabbit_beckham_practice_current);
                        }
                    } else {
                        if (hasFocus) {
                            loadImageWithPlaceholder(fridayPractice, R.drawable.iv_rabbit_beckham_practice_finish_focus);
                        } else {
                            loadImageWithPlaceholder(fridayPractice, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                    }

                }
            } else if (id == R.id.iv_rabbit_beckham_daily_class_saturday_practice && dailyClassList.size() > 5) {
                if (dailyClassList.get(5).getIs_publish() == 1) {
                    if (TextUtils.equals(currentTime, dailyClassList.get(5).getDate_str())) {
                        if (hasFocus) {
                            loadImageWithPlaceholder(saturdayPractice, R.drawable.iv_rabbit_beckham_practice_current_focus);
                        } else {
                            loadImageWithPlaceholder(saturdayPractice, R.drawable.iv_rabbit_beckham_practice_current);
                        }
                    } else {
                        if (hasFocus) {
                            loadImageWithPlaceholder(saturdayPractice, R.drawable.iv_rabbit_beckham_practice_finish_focus);
                        } else {
                            loadImageWithPlaceholder(saturdayPractice, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                    }

                }
            } else if (id == R.id.iv_rabbit_beckham_daily_class_sunday_practice && dailyClassList.size() > 6) {
                if (dailyClassList.get(6).getIs_publish() == 1) {
                    if (TextUtils.equals(currentTime, dailyClassList.get(6).getDate_str())) {
                        if (hasFocus) {
                            loadImageWithPlaceholder(sundayPractice, R.drawable.iv_rabbit_beckham_practice_current_focus);
                        } else {
                            loadImageWithPlaceholder(sundayPractice, R.drawable.iv_rabbit_beckham_practice_current);
                        }
                    } else {
                        if (hasFocus) {
                            loadImageWithPlaceholder(sundayPractice, R.drawable.iv_rabbit_beckham_practice_finish_focus);
                        } else {
                            loadImageWithPlaceholder(sundayPractice, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                    }

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Base teardown runs first, then the presenter is told to release; this class makes no
        // further presenter calls after that.
        super.onDestroy();
        ((DailyClassPresenter) presenter).release();
    }

}
