/*
 * Loads the configuration entries for one home tab on a background thread and shows them in one of
 * two ways: as a row of big images with a small grid below, or as a stack of paged grids inside a
 * ViewFlipper with a row of page-number labels. initView reads the arguments and preferences,
 * chooses pageParam and requestType, and calls loadData. The worker thread stores the raw response
 * in result and posts message 101, which the handler parses on the main thread. An empty pageParam
 * goes to showConfigs; any other value goes to showPagedConfigs, which adds one grid per page and
 * fetches the next page until none is left. Key presses, touch drags and label clicks all change
 * the page and keep currentPage and the label backgrounds in step.
 */
package com.priritro.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ConfigGridAdapter2;
import com.priritro.appstore.adapter.HomeCenterAdapter;
import com.priritro.appstore.activity.HomeActivity;
import com.priritro.appstore.activity.TopicAnswerActivity;
import com.priritro.appstore.activity.TopicsActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.callback.KeyNavigationCallback;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.manager.view.CenterImage;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ConfigResultRes;
import com.priritro.common.AppUtils;
import com.priritro.appstore.utils.ViewAnimUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCourseFragment extends BaseFragment implements View.OnClickListener
        , View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener
        , KeyNavigationCallback {

    /**
     * Tab index taken from the arguments. It sets the next-focus-up id (position + 2184), picks
     * the HomeActivity radio button that gets focus back, and is also the configs index that
     * onItemSelected reads.
     */
    private int position;
    private Intent intent;
    /**
     * Zero-based index of the page grid now shown in viewFlipper. onKey, the touch handlers,
     * onClick and onFocusChange all read or change it.
     */
    private int currentPage = 0;
    private Config config;
    private float touchStartY, touchCurrentY;
    private String apkType;
    private String channelType;
    /**
     * Stays null for the non-paged layout. It is set to "1" for some apk types and then advanced
     * to each next page number as responses arrive.
     */
    private String pageParam = null; // 第几页
    private LinearLayout oddModelLayout, bigImageLayout, smallGridLayout, newModelLayout;
    private ImageView yysdImage;
    private LinearLayout.LayoutParams itemLayoutParams;
    private CenterImage[] bigImages;
    private GridView smallImageGrid;
    private ConfigGridAdapter2 smallImageAdapter;
    private ViewFlipper viewFlipper;
    /**
     * Allocated when the first paged response arrives and sized to that response's total page
     * count. Each slot is filled when its page loads, so slots for pages not yet loaded stay null.
     */
    private GridView[] pageGrids;
    private LinearLayout pageNoLayout;
    /**
     * One label per page, with view id 1365 + index. onClick turns the id back into a page index.
     */
    private TextView[] pageNoViews;
    private HomeCenterAdapter pageGridAdapter;
    // 滑动的累计偏移量
    private float scrollOffset = 0f;
    /**
     * Written by the worker thread in loadData and read by the handler. The handler always parses
     * this field, not the message object.
     */
    private String result;
    private List<Config> configs;
    private String requestType;
    /**
     * swipeAnimation, nextPageAnim and prevPageAnim are kept in fields so that onTouchUp can
     * shorten them once the finger lifts.
     */
    private TranslateAnimation swipeAnimation, nextPageAnim, prevPageAnim;
    private ConfigResultRes configResult;
    private TranslateAnimation outAnim, inAnim;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // A missing response, or one of two characters or fewer such as "[]", counts
                    // as a failure and only shows a toast.
                    if (!TextUtils.isEmpty(result) && result.length() > 2) {
                        // The value of pageParam chooses the response format. Non-paged responses
                        // are a bare JSON array, and paged responses are an object with page
                        // fields.
                        if (TextUtils.isEmpty(pageParam)) {
                            try {
                                configs = new ArrayList<>();
                                // Each array element is parsed again on its own into a Config, and
                                // the list replaces configs.
                                JSONArray jsonArray = new JSONArray(result);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Config config = JsonUtils.parseObject(jsonArray.optString(i), Config.class);
                                    configs.add(config);
                                }
                                showConfigs(configs);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // The page fields (page number, total pages, next page) come from
                                // parsing the whole object. The config list is then rebuilt from
                                // the "result" array and attached to it.
                                configResult = JsonUtils.parseObject(result, ConfigResultRes.class);
                                configs = new ArrayList<>();
                                JSONObject jsonObject = new JSONObject(result);
                                // A response without a "result" key throws JSONException here. The
                                // catch only logs it, so nothing is drawn for that page.
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                if (null != jsonArray) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Config config = JsonUtils.parseObject(jsonArray.optString(i), Config.class);
                                        configs.add(config);
                                    }
                                    configResult.setConfigs(configs);
                                    showPagedConfigs(configResult);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        showToast("获取数据失败");
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_course;
    }

    @Override
    protected void initListeners(View view) {
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The arguments must supply both "position" and "config". config is dereferenced below and
        // again in every fetch.
        position = getArguments().getInt("position");
        config = (Config) getArguments().getSerializable("config");
        oddModelLayout = (LinearLayout) view.findViewById(R.id.ll_odl_model);
        newModelLayout = (LinearLayout) view.findViewById(R.id.ll_new_model);
        bigImageLayout = (LinearLayout) view.findViewById(R.id.ll_home_activity_bigImage);
        smallGridLayout = (LinearLayout) view.findViewById(R.id.ll_fragment_home_small_gridview);
        smallImageGrid = (GridView) view.findViewById(R.id.gv_home_activity_smallImage);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.vf_home_fragment_viewflipper_v2);
        pageNoLayout = (LinearLayout) view.findViewById(R.id.ll_home_fragment_pageNo_v2);
        // Gives the flipper focus early so key navigation starts inside the content area.
        viewFlipper.requestFocus();

        yysdImage = (ImageView) findViewById(R.id.gv_home_activity_yysd_img);
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        // Only these three apk types use the paged layout, by starting at page "1". All others
        // leave pageParam null and take the non-paged path.
        if ("zk_yw".equals(apkType) || "pyd_v2".equals(apkType) || "xx_zw".equals(apkType)) {
            pageParam = "1";
        }
        if (channelType.contains("XiaoMi")) {
            yysdImage.setImageResource(R.drawable.xiaomi_yysd);
            yysdImage.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("DalsaRia", channelType)
                || TextUtils.equals("DalsaRia_2", channelType)) {
            yysdImage.setImageResource(R.drawable.dalsaria_yysd);
            yysdImage.setVisibility(View.VISIBLE);
        } else {
            yysdImage.setVisibility(View.GONE);
        }

        // requestType is "8" only when apkType is "xx_zw" and the tab's entity id is not
        // "xx_zw_05". In every other case it is "9".
        if ("xx_zw".equals(apkType)) {
            if ("xx_zw_05".equals(config.getEntityId())) {
                requestType = "9";
            } else {
                requestType = "8";
            }
        } else {
            requestType = "9";
        }
        // Called last, so every view field above is bound before the handler can use it.
        loadData(pageParam);
    }

    /**
     * Fetches one page, or the whole non-paged list when pageParam is null. The fetch blocks, so
     * it runs on a new thread rather than the UI thread.
     */
    private void loadData(final String pageParam) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                result = OttApi.fetchConfigPage(config.getEntityId(), apkType, channelType, pageParam, requestType, 0, authManager
                        .getAuthority());
                // Message 101 hands control to the handler. The next fetch in a paged chain starts
                // only after this one is handled, so pages are fetched one at a time.
                handler.obtainMessage(101, result).sendToTarget();
            }
        }).start();
    }

    // 翻页逻辑
    @SuppressLint("InflateParams")
    private void showPagedConfigs(ConfigResultRes configResultRes) {
        // A null list or a total of zero pages leaves the view unchanged and stops the chain of
        // fetches.
        if (configResultRes.getConfigs() == null || configResultRes.getTotalPages() <= 0) {
            return;
        }
        // The column count depends on the tab kind. Any other kind leaves 0.
        int columnCount = 0;
        if ("module_9".equals(config.getKind())) {
            columnCount = 3;
        } else if ("module_2X4".equals(config.getKind())) {
            columnCount = 4;
        } else if ("module_3X3".equals(config.getKind())) {
            columnCount = 3;
        }
        oddModelLayout.setVisibility(View.GONE);
        viewFlipper.requestFocus();
        // The array is created only on the first page, using that response's total page count.
        // Later pages fill it in.
        if (pageGrids == null) {
            pageGrids = new GridView[configResultRes.getTotalPages()];
        }
        // getPageNo is one-based, so page 1 goes into slot 0. Grids are added to the flipper in
        // arrival order, which matches page order because fetches run one after another.
        pageGrids[configResultRes.getPageNo() - 1] = (GridView) LayoutInflater.from(mActivity).inflate(R.layout
                .item_gridview_home_fragment_v2, null);
        pageGrids[configResultRes.getPageNo() - 1].setNumColumns(columnCount);
        pageGridAdapter = new HomeCenterAdapter(mActivity, config, configResultRes, position, columnCount);
        pageGridAdapter.setKeyHandler(this);
        // When the adapter reports that its last item was shown, focus returns to this tab's radio
        // button after 500 ms.
        pageGridAdapter.setOnListener(new HomeCenterAdapter.OnLastItemListener() {
            @Override
            public void onLastItemShown() {
                final HomeActivity homeActivity = (HomeActivity)mActivity;
                if (homeActivity != null) {
                    handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                homeActivity.getRadioButton(position).requestFocus();
                            }
                        }, 500);
                }
            }
        });
        pageGrids[configResultRes.getPageNo() - 1].setAdapter(pageGridAdapter);
        pageGrids[configResultRes.getPageNo() - 1].setOnTouchListener(this);
        viewFlipper.addView(pageGrids[configResultRes.getPageNo() - 1]);
        // The labels are built only once, for every page in the total, including pages not loaded
        // yet. For example, the label for page 3 gets id 1367.
        if (pageNoViews == null) {
            AppUtils appUtils = new AppUtils(mActivity);
            pageNoViews = new TextView[configResultRes.getTotalPages()];
            for (int i = 0; i < configResultRes.getTotalPages(); i++) {
                pageNoViews[i] = new TextView(mActivity);
                pageNoViews[i].setText((i + 1) + "");
                pageNoViews[i].setId(i + 1365);
                pageNoViews[i].setFocusable(true);
                pageNoViews[i].setOnFocusChangeListener(this);
                pageNoViews[i].setTextColor(Color.parseColor("#888888"));
                pageNoViews[i].setTextSize(appUtils.getDimenPx(R.dimen.w_22));
                pageNoViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
                pageNoViews[i].setOnClickListener(this);
                itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                        .LayoutParams.WRAP_CONTENT);
                itemLayoutParams.setMargins(5, 5, 5, 5);
                pageNoViews[i].setLayoutParams(itemLayoutParams);
                pageNoLayout.addView(pageNoViews[i]);
            }
            // Pressing up from the first label, like pressing up from a big image, goes to the
            // view with id position + 2184.
            pageNoViews[0].setNextFocusUpId(position + 2184);
            pageNoViews[0].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            // A single page has no label row.
            if (configResultRes.getTotalPages() > 1) {
                pageNoLayout.setVisibility(View.VISIBLE);
            } else {
                pageNoLayout.setVisibility(View.GONE);
            }
        }
        // This chains the fetches. For example, with 3 pages: page 1 reports next page 2, so page
        // 2 is fetched, and so on until isHasNext is false.
        if (configResultRes.isHasNext()) {
            this.pageParam = configResultRes.getNextPage() + "";
            loadData(this.pageParam);
        }
    }

    // 非翻页逻辑
    private void showConfigs(List<Config> configs) {
        // Reads the stored screen width and height into width and height before the empty check,
        // so they are updated even when nothing is shown.
        width = (int) PreferenceUtils.get(mActivity, "tv_width", 0);
        height = (int) PreferenceUtils.get(mActivity, "tv_height", 0);

        // A null or empty list leaves the layout as it is.
        if (configs == null || configs.size() <= 0) {
            return;
        }
        // "module_8" and the default branch behave the same: up to two big images, and the rest in
        // the small grid. For example, 7 configs give 2 big images and a grid of 5. "module_4"
        // shows up to four big images and hides the small grid.
        if ("module_8".equals(config.getKind())) {
            setupBigImages(configs.size() > 2 ? 2 : configs.size());
            setupSmallGrid(configs.size() > 2 ? configs.size() - 2 : 0);
            newModelLayout.setVisibility(View.GONE);
        } else if ("module_4".equals(config.getKind())) {
            setupBigImages(configs.size() > 4 ? 4 : configs.size());
            smallGridLayout.setVisibility(View.GONE);
            newModelLayout.setVisibility(View.GONE);
        } else {
            setupBigImages(configs.size() > 2 ? 2 : configs.size());
            setupSmallGrid(configs.size() > 2 ? configs.size() - 2 : 0);
            newModelLayout.setVisibility(View.GONE);
        }
    }

    // 小网格界面
    private void setupSmallGrid(int size) {
        // The column count is size / 2 rounded up, so the grid lays out in two rows. For example,
        // 5 items give 3 columns and 4 items give 2. A size of 0 gives 0 columns.
        int columnCount = size % 2 == 1 ? size / 2 + 1 : size / 2;
        smallImageGrid.setNumColumns(columnCount);
        // The adapter gets the full configs list together with the column count.
        smallImageAdapter = new ConfigGridAdapter2(mActivity, config, configs, position, columnCount);
        smallImageAdapter.setOnListener(new ConfigGridAdapter2.NearEndListener() {
            @Override
            public void onNearEnd() {
                // Near the end of the grid, focus goes back to this tab's radio button after 500
                // ms, the same way as in the paged grid.
                final HomeActivity homeActivity = (HomeActivity)mActivity;
                if (homeActivity != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            homeActivity.getRadioButton(position).requestFocus();
                        }
                    }, 500);
                }
            }
        });
        smallImageGrid.setAdapter(smallImageAdapter);
    }

    private void setupBigImages(int size) {
        // Clears the images from any earlier call so repeated loads do not stack up.
        bigImageLayout.removeAllViews();
        bigImages = new CenterImage[size];
        for (int index = 0; index < size; index++) {
            bigImages[index] = new CenterImage(mActivity);
            // Width 0 with weight 1 splits the row evenly among the images.
            itemLayoutParams = new LinearLayout.LayoutParams(0, (int) mActivity.getResources().getDimension(R.dimen
                    .w_391), 1);
            itemLayoutParams.setMargins((int) mActivity.getResources().getDimension(R.dimen.w_13), (int) mActivity
                    .getResources().getDimension(R.dimen.w_13), (int) mActivity.getResources().getDimension(R.dimen
                    .w_13), (int) mActivity.getResources().getDimension(R.dimen.w_13));
            bigImages[index].setScaleType(ImageView.ScaleType.CENTER_CROP);
            bigImages[index].setSize((int) mActivity.getResources().getDimension(R.dimen.w_290), (int) mActivity.getResources().getDimension(R.dimen.h_405));
            ViewAnimUtils.bindFocusScale(bigImages[index], 1.05f);
            bigImages[index].setLayoutParams(itemLayoutParams);
            // Ids start at 1911 so each image has its own id for focus lookups.
            bigImages[index].setId(index + 1911);
            bigImages[index].setClickable(true);
            bigImages[index].setFocusable(true);
            bigImages[index].setNextFocusUpId(position + 2184);
            bigImages[index].setTopImageId(R.drawable.kuang1_05);
            // The index is copied into a final variable so the click listener can capture it.
            final int itemIndex = index;
            bigImages[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Focus moves to the clicked image before the next screen opens.
                    v.requestFocus();
                    openConfig(itemIndex);
                }
            });
            showSnackbar(bigImages[index], configs.get(index).getPicture());
            bigImageLayout.addView(bigImages[index]);
        }
    }

    private void openConfig(int index) {
        // An item of kind "testid" opens TopicAnswerActivity. Every other kind opens
        // TopicsActivity.
        if ("testid".equals(configs.get(index).getKind())) {
            intent = new Intent(mActivity, TopicAnswerActivity.class);
            intent.putExtra("start_activity_zt_id", configs.get(index).getEntityId());
            mActivity.startActivity(intent);
        } else {
            intent = new Intent(mActivity, TopicsActivity.class);
            intent.putExtra("start_activity_zt_id", configs.get(index).getEntityId());
            intent.putExtra("start_activity_zt_string", "start_activity_zt_string");
            mActivity.startActivity(intent);
            // Saves this tab's picture in preferences under "home_to_course_backgroup" only when
            // it is non-empty. The TopicAnswerActivity path never saves it.
            if (!TextUtils.isEmpty(config.getPicture())) {
                PreferenceUtils.put(mActivity, "home_to_course_backgroup", config.getPicture());
            }
        }
    }

    @Override
    public boolean onKey(View container, int nextIndex, KeyEvent event, int delay, int gesture) {
        // Focus passes through the label row before it lands on the target grid below.
        pageNoLayout.requestFocus();
        if (gesture == 0) {
            pageGrids[nextIndex - 2].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.out_view_flipper_course_up));
            pageGrids[nextIndex - 1].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.in_view_flipper_course_down));
            viewFlipper.showNext();
        } else if (gesture == 1) {
            pageGrids[nextIndex - 1].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.in_view_flipper_course_up));
            pageGrids[nextIndex].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.out_view_flipper_course_down));
            viewFlipper.showPrevious();
        }
        pageGrids[nextIndex - 1].requestFocus();
        currentPage = nextIndex - 1;
        // Marks the label for currentPage as current and resets the others. Labels that are null
        // are skipped.
        for (int index = 0; index < configResult.getTotalPages(); index++) {
            if (index == currentPage && pageNoViews[index] != null) {
                pageNoViews[index].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else {
                if (pageNoViews[index] != null) {
                    pageNoViews[index].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
                }
            }
        }
        // Returning true consumes the key event.
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused label shows the focus background. When it loses focus it goes back to the
        // current-page or normal background, depending on whether its id matches the label for
        // currentPage.
        if (hasFocus) {
            ((TextView) v).setBackgroundResource(R.drawable.fragment_home_grid_view_page_focus);
        } else {
            if (pageNoViews[currentPage].getId() == v.getId()) {
                ((TextView) v).setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else {
                ((TextView) v).setBackgroundResource(R.drawable.fragment_home_grid_view_page);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every page grid uses this listener, and returning true consumes all touch events on the
        // grids.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        // The distance is measured since the last move event, because touchStartY is set to the
        // current Y at the end of the method.
        touchCurrentY = event.getY();
        // After onTouchUp resets touchStartY to 0, move events are ignored until the next
        // ACTION_DOWN. A real starting Y of exactly 0 is ignored as well.
        if (touchStartY != 0) {
            if (currentPage == 0) {
                // On the first page, a downward drag only adds to the offset while the total stays
                // under 200, so the first page cannot be pulled far down.
                if (scrollOffset + (touchCurrentY - touchStartY) < 200) {
                    scrollOffset += (touchCurrentY - touchStartY);
                }
                swipeAnimation = new TranslateAnimation(0, 0, scrollOffset, scrollOffset + (touchCurrentY - touchStartY));
                swipeAnimation.setDuration(3000);
                pageGrids[currentPage].startAnimation(swipeAnimation);
            } else {
                scrollOffset += (touchCurrentY - touchStartY);
                swipeAnimation = new TranslateAnimation(0, 0, scrollOffset, scrollOffset + (touchCurrentY - touchStartY));
                swipeAnimation.setDuration(3000);
                pageGrids[currentPage].startAnimation(swipeAnimation);
            }
            // The loaded neighbour pages follow the drag, placed one grid height plus 100 px below
            // or above the current page.
            if (currentPage + 1 <= configResult.getTotalPages() - 1 && pageGrids[currentPage + 1] != null) {
                nextPageAnim = new TranslateAnimation(0, 0, scrollOffset + 100 + pageGrids[0].getHeight(), pageGrids[0]
                        .getHeight() + 100 + scrollOffset + (touchCurrentY - touchStartY));
                nextPageAnim.setDuration(3000);
                pageGrids[currentPage + 1].startAnimation(nextPageAnim);
            }
            if (currentPage - 1 >= 0 && pageGrids[currentPage - 1] != null) {
                prevPageAnim = new TranslateAnimation(0, 0, scrollOffset - 100 - pageGrids[0].getHeight(), scrollOffset
                        + (touchCurrentY - touchStartY) - pageGrids[0].getHeight() - 100);
                prevPageAnim.setDuration(3000);
                pageGrids[currentPage - 1].startAnimation(prevPageAnim);
            }
        }
        touchStartY = touchCurrentY;
    }

    private void onTouchUp(MotionEvent event) {
        // The offset decides the page when the finger lifts. Over +200 (dragged down) goes back
        // one page, and under -200 goes forward one page, each only if that page is loaded. For
        // example, an upward drag of 250 gives -250, which calls showNext.
        if (scrollOffset > 200) {
            if (currentPage - 1 >= 0 && pageGrids[currentPage - 1] != null) {
                outAnim = new TranslateAnimation(0, 0, scrollOffset, pageGrids[currentPage].getHeight());
                outAnim.setDuration(800);
                pageGrids[currentPage].setAnimation(outAnim);
                inAnim = new TranslateAnimation(0, 0, scrollOffset - pageGrids[currentPage - 1].getHeight() - 100, 0);
                inAnim.setDuration(800);
                pageGrids[currentPage - 1].setAnimation(inAnim);
                viewFlipper.showPrevious();
                currentPage = currentPage - 1 >= 0 ? currentPage - 1 : 0;
            }
        } else if (scrollOffset < -200) {
            if (currentPage + 1 <= configResult.getTotalPages() - 1 && pageGrids[currentPage + 1] != null) {
                outAnim = new TranslateAnimation(0, 0, scrollOffset, -pageGrids[currentPage].getHeight());
                outAnim.setDuration(800);
                pageGrids[currentPage].setAnimation(outAnim);
                inAnim = new TranslateAnimation(0, 0, pageGrids[currentPage].getHeight() + scrollOffset + 100, 0);
                inAnim.setDuration(800);
                pageGrids[currentPage + 1].setAnimation(inAnim);
                viewFlipper.showNext();
                currentPage = currentPage + 1 <= configResult.getTotalPages() - 1 ? currentPage + 1 : currentPage;
            }
        }
        // Resets the drag state so the next gesture starts fresh.
        scrollOffset = 0f;
        touchStartY = 0;
        // Running drag animations are cut to 100 ms so the views settle quickly after release.
        if (swipeAnimation != null) {
            swipeAnimation.setDuration(100);
        }
        if (nextPageAnim != null) {
            nextPageAnim.setDuration(100);
        }
        if (prevPageAnim != null) {
            prevPageAnim.setDuration(100);
        }
        // Updates the label backgrounds to match the new currentPage.
        for (int index = 0; index < configResult.getTotalPages(); index++) {
            if (index == currentPage) {
                pageNoViews[index].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else {
                if (pageNoViews[index] != null) {
                    pageNoViews[index].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A label whose page has not been loaded yet does nothing.
        int target = v.getId() - 1365;
        if (target >= 0 && target < pageGrids.length && pageGrids[target] == null) {
            return;
        }
        for (int index = 0; index < configResult.getTotalPages(); index++) {
            // The flipper moves one page per step toward the clicked label. For example, from page
            // 0 to label index 2 takes two showNext steps, and the remaining loop passes do
            // nothing once currentPage equals index.
            if (v.getId() == pageNoViews[index].getId() && index != currentPage) {
                for (int j = 0; j < configResult.getTotalPages(); j++) {
                    if (index < currentPage) {
                        viewFlipper.showPrevious();
                        pageGrids[currentPage].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim
                                .out_view_flipper_course_down));
                        pageGrids[currentPage - 1].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim
                                .in_view_flipper_course_up));
                        currentPage = currentPage - 1 >= 0 ? currentPage - 1 : 0;
                    } else if (index > currentPage) {
                        viewFlipper.showNext();
                        pageGrids[currentPage].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim
                                .out_view_flipper_course_up));
                        pageGrids[currentPage + 1].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim
                                .in_view_flipper_course_down));
                        currentPage = currentPage + 1 <= configResult.getTotalPages() - 1 ? currentPage + 1 : currentPage;
                    }
                }
                // Sets currentPage to the clicked index even if stepping stopped early.
                currentPage = index;
                pageNoViews[index].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else if (v.getId() != pageNoViews[index].getId()) {
                pageNoViews[index].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads configs at this.position, the fragment's tab index, not at the selected position
        // passed in. It then starts VideoAuthActivity with that entry's id, grade and link rule.
        intent = new Intent(getActivity(), VideoAuthActivity.class);
        intent.putExtra("course_play_video_id", configs.get(this.position).getEntityId());
        intent.putExtra("course_play_grade_id", configs.get(this.position).getEntitygrade());
        intent.putExtra("play_video_list_course", configs.get(this.position).getLinkrule());
        mActivity.startActivity(intent);
        // Like openConfig, this saves the tab picture only when it is non-empty.
        if (!TextUtils.isEmpty(config.getPicture())) {
            PreferenceUtils.put(getActivity(), "home_to_course_backgroup", config.getPicture());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
