/*
 * Builds a TV home screen from two network requests: a grid of highlighted topics on top and a
 * vertical list of rows below it, each row a RecyclerView of topics. initView registers a focus
 * broadcast receiver, reads the arguments and preferences, and calls loadHomeData. That method
 * fetches the page config on a worker thread and posts it as message 101 to HomeHandler. setData
 * then parses it, picks the grid column count and fetches the topic list as message 102.
 * setTopicConfigs fills the grid, and setupGrid then calls buildRows. A MainUpView highlight
 * follows focus, and the shared focusedView field remembers where it was last placed. An empty
 * response at either stage shows a retry button that restarts the chain.
 */
package com.priritro.appstore.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.TopicsActivity;
import com.priritro.appstore.adapter.HomeGridAdapter;
import com.priritro.appstore.adapter.SpecialAdapter;
import com.priritro.appstore.manager.callback.ItemFocusListener;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.payment.manager.broadcast.LocalBroadcaster;
import com.priritro.payment.manager.view.CustomGridView;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.ListViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment2 extends BaseFragment implements
        View.OnFocusChangeListener, View.OnKeyListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Passed unchanged as a query argument to both the page fetch and the list fetch.
     */
    private static final String query_Config_List = "9";

    private CustomGridView gridView;
    private HomeGridAdapter gridAdapter;
    private List<Config> topConfigs;
    /**
     * Starts at 1 and is replaced in setData by 6 or 4 from the first config's kind. The arrow
     * logic uses it to decide what counts as the first two rows.
     */
    private int numColumns = 1;

    /**
     * Read from the fragment arguments. It is handed to HomeGridAdapter, and bindRowKeys uses it
     * as the base of the up-focus id for the first column of a row.
     */
    private int position;
    private Config config;
    private String apkType;
    private int configCount = 0;
    private List<SpecialAdapter> rowAdapters;
    private View lastSelectedView;
    private List<Config> categoryConfigs;
    private List<Config> configs;
    private LinearLayout container;
    private String channelType;
    private String userId;
    private ImageView upArrow;
    private ImageView downArrow;
    /**
     * Last grid position selected or clicked. onItemClick opens a topic only when the clicked
     * position already equals it.
     */
    private int selectedPosition = 0;

    /**
     * The view the highlight was last moved to. It is passed as the previous view on the next
     * setFocusView call and then overwritten.
     */
    private View focusedView;
    private MainUpView mainUpView;
    private EffectNoDrawBridge mEffectBridge;
    private boolean isFocus;
    private int spare1 = 0;
    private int spare2 = 0;
    private int spare3 = 0;
    private int spare4 = 0;
    private HomeHandler handler;
    private FocusReceiver receiver;
    private boolean firstLoad = true;
    /**
     * Set by onKey when DPAD_LEFT goes down on a ListViewTV. onFocusChange reads it and resets it
     * when a GridViewTV gains focus.
     */
    private boolean leftKeyPressed = false;
    private Gson gson;
    private Button upNextButton;
    private static final int ITEM_CLICK_DELAY = 1000; // 1秒防抖延时
    /**
     * Starts at 0, so the first openTopic passes the debounce check. It is updated only when an
     * open is accepted.
     */
    private long lastClickTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_v2_new;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        gson = new Gson();
        // HomeHandler is created here on the main thread, so results posted by the worker threads
        // are handled on the main looper.
        handler = new HomeHandler(this);
        receiver = new FocusReceiver();
        // Listens for the "hasFocuable" action. The matching unregister is in onDestroyView.
        LocalBroadcaster.getInstance().registerReceiver(mActivity, receiver, "hasFocuable");

        // The "config" argument must be present, because both fetches call config.getEntityId() on
        // a worker thread and would fail on null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            config = (Config) arguments.getSerializable("config");
            position = arguments.getInt("position");
        }

        // Both preferences default to an empty string and are sent with every fetch. channelType
        // equal to "HuanWang" also selects the simple branch of moveFocusTo.
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");

        gridView = view.findViewById(R.id.home_fragment_gridView);
        container = view.findViewById(R.id.home_fragment_main_layout);
        downArrow = view.findViewById(R.id.iv_home_fragment_image_down);
        upArrow = view.findViewById(R.id.iv_home_fragment_image_up);
        mainUpView = view.findViewById(R.id.mainUpView);
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        // The bridge is read back and cast so the same instance set above can be configured. Its
        // move animation is set to 200 ms.
        mEffectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        mEffectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        // The Rect is left, top, right, bottom padding around the highlight, taken from dimension
        // resources.
        mainUpView.setDrawUpRectPadding(new Rect((int) mActivity.getResources().getDimension(R.dimen.w_10), (int) mActivity.getResources().getDimension(R.dimen.w_10), (int) mActivity.getResources().getDimension(R.dimen.w_3), (int) mActivity.getResources().getDimension(R.dimen.w_10)));
        mainUpView.bringToFront();

        // These lists must exist before loadHomeData runs, since setData and setTopicConfigs fill
        // them in place.
        configs = new ArrayList<>();
        topConfigs = new ArrayList<>();
        rowAdapters = new ArrayList<>();
        firstLoad = true;
        upNextButton = view.findViewById(R.id.upNextButton);
        // Retry restarts the full two-stage load. setTopicConfigs appends to topConfigs, and
        // buildRows adds row views to container, without clearing either.
        upNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHomeData();
            }
        });

        loadHomeData();
    }

    @Override
    protected void initListeners(View view) {

    }

    @Override
    protected void onFirstVisible() {
        // On first visibility the adapters are told to rebind, because data may already have
        // arrived before the fragment became visible.
        super.onFirstVisible();
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        if (rowAdapters != null && rowAdapters.size() > 0) {
            for (SpecialAdapter adapter : rowAdapters) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onVisible() {
        // On later visibility, the grid adapter's recycle and each row adapter's releaseImages are
        // called, then a collection is requested. System.gc is only a hint to the VM.
        super.onVisible();
        if (gridAdapter != null) {
            gridAdapter.recycle();
        }
        if (rowAdapters != null && rowAdapters.size() > 0) {
            for (SpecialAdapter adapter : rowAdapters) {
                adapter.releaseImages();
            }
        }
        System.gc();
    }

    /**
     * The request runs on a new thread because Android rejects network calls on the main thread.
     * The raw response is posted as message 101, with the string as msg.obj.
     */
    private void loadHomeData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Integer.parseInt throws on the worker thread if the channel code is not numeric.
                // userId is never assigned in this class, so it is sent as null.
                String channelCode = DeviceInfoUtils.getChannelCode(mActivity);
                String configPage = OttApi.fetchConfigPage(config.getEntityId(), apkType, channelType, userId, query_Config_List, Integer.parseInt(channelCode), authManager.getAuthority());
                handler.obtainMessage(101, configPage).sendToTarget();
            }
        }).start();
    }

    /**
     * 初始化主题列表
     */
    private void setupGrid() {
        // The adapter gets the topConfigs list itself and the fragment's position argument.
        gridAdapter = new HomeGridAdapter(mActivity, topConfigs, position);
        gridView.setNumColumns(numColumns);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setFocusListener(new ItemFocusListener() {
            @Override
            public void onItemFocus(View v, boolean hasFocus, final int position) {
                if (hasFocus) {
                    // 更新适配器状态选中项
                    gridAdapter.setFocusedPosition(position);
                    // Arrows change only when there are more than two rows of items. For example,
                    // with 6 columns that means 13 or more items.
                    if (topConfigs.size() > numColumns * 2) {
                        // The up arrow is hidden while focus is in the first two rows. With 6
                        // columns, that is positions 0 to 11.
                        if (numColumns * 2 > position) {
                            upArrow.setVisibility(View.GONE);
                        } else {
                            upArrow.setVisibility(View.VISIBLE);
                        }
                        // The down arrow is hidden on the last four positions whatever numColumns
                        // is. With 13 items, that is positions 9 to 12.
                        if (position == topConfigs.size() - 1 || position == topConfigs.size() - 2 || position == topConfigs.size() - 3 || position == topConfigs.size() - 4) {
                            downArrow.setVisibility(View.GONE);
                        } else {
                            downArrow.setVisibility(View.VISIBLE);
                        }
                    }
                    // While a grid item has focus, the MainUpView highlight is hidden and the
                    // adapter is given the focused position instead. -1 below clears it.
                    mainUpView.setVisibility(View.GONE);
                } else {
                    gridAdapter.setFocusedPosition(-1);
                }
            }
        });
        // Sets the initial down arrow before any focus event, using the same more-than-two-rows
        // rule.
        if (topConfigs != null && topConfigs.size() > numColumns * 2) {
            downArrow.setVisibility(View.VISIBLE);
        }
        // Must run after setTopicConfigs has set categoryConfigs, because buildRows matches rows
        // against that list.
        buildRows();
    }

    /**
     * 解析首页配置
     */
    private List<Config> parseConfigs(String response, final int size) {
        // Gson maps the JSON array onto Config objects. The size argument is not read. A body
        // that is not a list, or the literal null, gives an empty list.
        List<Config> list;
        try {
            list = gson.fromJson(response, new TypeToken<List<Config>>() {
            }.getType());
        } catch (JsonParseException e) {
            list = null;
        }
        // Callers can iterate the result without a null check.
        return list != null ? list : new ArrayList<Config>();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        if (view != null) {

            view.bringToFront();
            // The new view and the previous focusedView are passed together. focusedView is then
            // updated so the next move starts from here.
            mainUpView.setFocusView(view, focusedView, 1.0f);
            focusedView = view;
            this.selectedPosition = position;
            lastSelectedView = view;

            if (gridView != null && topConfigs.size() > numColumns * 2) {
                if (numColumns * 2 > position) {
                    upArrow.setVisibility(View.GONE);
                } else {
                    upArrow.setVisibility(View.VISIBLE);
                }

                // num is the number of items in a partial last row. The down arrow hides when the
                // position is past size-1-num. Example: 14 items and 6 columns give num 2 and
                // threshold 11, so positions 12 and 13 hide it. With 12 items, num is 0 and the
                // threshold is 11, which no position exceeds.
                int num = topConfigs.size() % numColumns;
                if (topConfigs.size() - 1 - num < position) {
                    downArrow.setVisibility(View.GONE);
                } else {
                    downArrow.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * 移动焦点到焦点view
     */
    private void moveFocusTo(View selectedView, final int selectedPosition) {
        // Screen size comes from preferences, defaulting to 1280x720.
        int width = (Integer) PreferenceUtils.get(mActivity, "tv_width", 1280);
        int height = (Integer) PreferenceUtils.get(mActivity, "tv_height", 720);

        // On the "HuanWang" channel the highlight simply follows the view. On other channels it
        // moves only when the width is below 2048 or the height below 1536; otherwise nothing
        // happens.
        if ("HuanWang".equals(channelType)) {
            if (selectedView != null) {
                selectedView.requestFocus();
                mainUpView.setFocusView(selectedView, focusedView, 1.0f);
                selectedView.bringToFront();
                focusedView = selectedView;
            }
        } else {
            if (width < 2048 || height < 1536) {
                if (selectedView != null) {
                    selectedView.requestFocus();
                    int h = (int) mActivity.getResources().getDimension(R.dimen.w_186);
                    int w = (int) mActivity.getResources().getDimension(R.dimen.w_305);
                    int[] location = new int[2];
                    selectedView.getLocationOnScreen(location);
                    int dx = (int) mActivity.getResources().getDimension(R.dimen.w_10);
                    // The vertical offset grows by one w_82 step per row. For example,
                    // selectedPosition 0 gives w_82 - w_17, and 1 gives 2*w_82 - w_17.
                    int dy = (int) mActivity.getResources().getDimension(R.dimen.w_82) * (selectedPosition + 1) - ((int) mActivity.getResources().getDimension(R.dimen.w_17));
                    mainUpView.setFocusView(selectedView, focusedView, dx,
                            dy, w, h, 1.0f);
                    selectedView.bringToFront();
                    focusedView = selectedView;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Only views with the grid item id are handled. The first click on a different item just
        // moves focus and the highlight, and a click on the already selected position opens it. A
        // D-pad selection also updates selectedPosition through onItemSelected, so one click then
        // opens.
        int id = view.getId();
        if (id == R.id.item_gridview_home_fragment) {
            if (selectedPosition == position) {
                openTopic(position, topConfigs);
            } else {
                view.requestFocus();
                mainUpView.setFocusView(view, focusedView, 1.0f);
                view.bringToFront();
                focusedView = view;
            }
            selectedPosition = position;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When a ListViewTV gains focus, the highlight and selection jump to its first child. When
        // it loses focus, the highlight is hidden.
        if (v != null && v instanceof ListViewTV) {
            ListViewTV listViewTV = (ListViewTV) v;
            if (listViewTV.getChildCount() > 0) {
                if (hasFocus) {
                    listViewTV.getChildAt(0).bringToFront();
                    mainUpView.setFocusView(listViewTV.getChildAt(0), focusedView, 1.0f);
                    listViewTV.setSelection(0);
                    focusedView = listViewTV.getChildAt(0);
                } else {
                    mainUpView.setVisibility(View.GONE);
                }
            }
        }

        if (v != null && v instanceof GridViewTV) {
            if (hasFocus) {
                GridViewTV gridViewTV = (GridViewTV) v;
                if (gridViewTV.getChildCount() > 0) {
                    int num = 0;
                    // After a left press on a list, focus lands on child numColumns-1 of the grid
                    // instead of child 0. With 6 columns that is child 5, the right end of the
                    // first visible row.
                    if (leftKeyPressed) {
                        num = numColumns - 1;
                    }
                    gridViewTV.getChildAt(num).bringToFront();
                    mainUpView.setFocusView(gridViewTV.getChildAt(num), focusedView, 1.0f);
                    gridViewTV.setSelection(num);
                    focusedView = gridViewTV.getChildAt(num);
                    leftKeyPressed = false;
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (v != null && v instanceof ListViewTV) {
                leftKeyPressed = true;
            }
        }
        // Returns false so the key still gets its normal handling. This method only records the
        // left press.
        return false;
    }

    // 防抖方法
    private void openTopic(int position, List<Config> list) {
        // 防抖动处理
        if (System.currentTimeMillis() - lastClickTime < ITEM_CLICK_DELAY) {
            // A second open within 1000 ms of the last accepted one is dropped. Example: opens at
            // t and t+400 ms, so the second is ignored, while one at t+1000 ms passes.
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // 跳转到专题页
        Intent intent = new Intent(mActivity, TopicsActivity.class);
        // position must be a valid index into list, otherwise list.get throws. The extras are
        // copied from the chosen Config.
        intent.putExtra("position", position);
        intent.putExtra("menuId", list.get(position).getLinkrule());
        intent.putExtra("start_activity_zt_id", list.get(position).getEntityId());
        intent.putExtra("start_activity_menu_id", list.get(position).getEntityteacher());
        intent.putExtra("grade_name", list.get(position).getTitle());
        intent.putExtra("config_kind", list.get(position).getKind());
        mActivity.startActivity(intent);
    }

    private void setData(String json) {
        if (configs != null) {
            configs.clear();
            // The list is cleared and refilled in place rather than replaced, so other holders of
            // the reference see the new contents.
            configs.addAll(parseConfigs(json, 0));
        }

        if (configs != null && configs.size() > 0) {
            // Only the first config's kind is checked: "3XN" gives 6 columns and "2XN" gives 4.
            // Any other kind leaves numColumns unchanged.
            if ("3XN".equals(configs.get(0).getKind())) {
                numColumns = 6;
            } else if ("2XN".equals(configs.get(0).getKind())) {
                numColumns = 4;
            }
        }

        if (configs != null) {
            configCount = configs.size();
        }

        // The second request starts only after the first response has been parsed. Its result
        // arrives as message 102 with the same arguments as the page fetch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(mActivity);
                String configList = OttApi.fetchConfigList(config.getEntityId(), apkType, channelType, userId, query_Config_List, Integer.parseInt(channelCode), authManager.getAuthority());
                handler.obtainMessage(102, configList).sendToTarget();
            }
        }).start();
    }

    private void setTopicConfigs(String response) {
        // The full list is kept in categoryConfigs for the rows. Only entries whose categorykind
        // contains "_tb" also go into the grid list. Every entry needs a non-null categorykind
        // here.
        categoryConfigs = parseConfigs(response, 0);
        if (categoryConfigs != null && categoryConfigs.size() > 0) {
            for (int i = 0; i < categoryConfigs.size(); i++) {
                if (categoryConfigs.get(i).getCategorykind().contains("_tb")) {
                    topConfigs.add(categoryConfigs.get(i));
                }
            }
        }
        setupGrid();
    }

    /**
     * 动态分行
     */
    private void buildRows() {
        // 动态创建RecyclerView
        if (configs != null && configs.size() > 0) {
            // Every config after the first becomes one row. The first one only decides the column
            // count in setData.
            for (int i = 0; i < configs.size(); i++) {
                // 创建RecyclerView
                if (i != 0) {
                    // A row holds the category entries whose categorykind equals that row config's
                    // entityId. A row with no matches is still added, just empty.
                    final List<Config> rowConfigs = new ArrayList<>();
                    for (Config config : categoryConfigs) {
                        if (TextUtils.equals(configs.get(i).getEntityId(), config.getCategorykind())) {
                            rowConfigs.add(config);
                        }
                    }
                    LinearLayout rowLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_home_zx_list_layout, null);
                    TextView tv = rowLayout.findViewById(R.id.home_fragment_zx_title);
                    final RecyclerView recyclerView = rowLayout.findViewById(R.id.home_fragment_zx_list);

                    tv.setTextSize(screenUtil.getFontSize(R.dimen.w_25));

                    Drawable drawable1 = getResources().getDrawable(R.drawable.special_icon);
                    drawable1.setBounds(0, 0, (int) getResources().getDimension(R.dimen.w_20), (int) getResources().getDimension(R.dimen.h_20));
                    tv.setCompoundDrawables(drawable1, null, null, null);

                    if (configs.get(i).getTitle().contains("专项")) {
                        // For titles containing "专项", the text after the first "_" is shown. For
                        // example, "专项_A" becomes "|A". With no "_", indexOf gives -1, so the
                        // whole title is kept.
                        tv.setText("|" + configs.get(i).getTitle().substring(configs.get(i).getTitle().indexOf("_") + 1));
                    } else {
                        tv.setText("|" + configs.get(i).getTitle());
                    }

                    // The RecyclerView id is the row index, so the rowIndex+1 and rowIndex-1 ids
                    // set in bindRowKeys point at neighbouring rows.
                    recyclerView.setId(i);
                    final SpecialAdapter rowAdapter = new SpecialAdapter(mActivity, rowConfigs, apkType);
                    LinearLayoutManager manage = new LinearLayoutManager(mActivity);
                    manage.setOrientation(LinearLayoutManager.VERTICAL);
                    manage.setSmoothScrollbarEnabled(true);
                    recyclerView.setLayoutManager(manage);
                    recyclerView.setHasFixedSize(true);
                    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);                       //防闪烁
                    recyclerView.setAdapter(rowAdapter);
                    // Kept so the visibility callbacks can refresh or release every row adapter.
                    rowAdapters.add(rowAdapter);
                    final int rowIndex = i;
                    rowAdapter.setListener(new com.priritro.appstore.manager.callback.ItemClickListener() {
                        @Override
                        public void onItemSelected(View view, int position) {
                            // Row clicks open the topic from that row's own list and share the
                            // grid's debounce timer.
                            openTopic(position, rowConfigs);
                        }

                        @Override
                        public void onItemSelected(View view, int column, boolean hasFocus) {
                            // Each focus gain records the column and rebinds the key listener, so
                            // the listener always sees the column at which the view last gained
                            // focus.
                            if (hasFocus) {
                                rowAdapter.setSelectedPosition(column);
                                bindRowKeys(recyclerView, view, column, rowIndex);
                            }
                        }
                    });

                    // 添加到LinearLayout并显示
                    container.addView(rowLayout);
                }
            }
        }
    }

    private void bindRowKeys(final RecyclerView recyclerView, View convertView, final int column, final int rowIndex) {
        // The listener only sets next-focus ids and posts scrolls. It returns false, so the
        // default focus search still runs and uses those ids on the same key press.
        convertView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View view, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // From the first column, up focus targets an id of the fragment's
                            // position field plus a fixed offset.
                            if (column == 0) {
                                view.setNextFocusUpId(position + 2184);
                            }
                            if (column <= 8) {
                                // Scrolls are posted to HomeHandler with a 200 ms delay, so they
                                // run after the key event has been handled. onDestroy removes any
                                // that are still pending.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.scrollBy(0, -((int) getResources().getDimension(R.dimen.h_80)));
                                    }
                                }, 200);
                            }
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // The last row gets no down or right target. Other rows point at the
                            // next row's RecyclerView id.
                            if (rowIndex != configs.size() - 1) {
                                view.setNextFocusDownId(rowIndex + 1);
                            }
                            // Scrolling down happens only from column 5 onward, by one item height
                            // plus h_20.
                            if (column >= 5) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.scrollBy(0, (int) (view.getHeight() + getResources().getDimension(R.dimen.h_20)));
                                    }
                                }, 200);
                            }
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Left always targets the previous row's id. For row 1 that is id 0,
                            // and no RecyclerView gets id 0 because index 0 is never built.
                            view.setNextFocusLeftId(rowIndex - 1);
                        }

                        if (rowIndex != configs.size() - 1 && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // On every row but the last, a left press scrolls down by one item
                            // height plus h_20. On row 1 this happens only past column 2.
                            if (rowIndex == 1) {
                                if (column > 2) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.scrollBy(0, (int) (view.getHeight() + getResources().getDimension(R.dimen.h_20)));
                                        }
                                    }, 200);
                                }
                            } else {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.scrollBy(0, (int) (view.getHeight() + getResources().getDimension(R.dimen.h_20)));
                                    }
                                }, 200);
                            }
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (rowIndex != configs.size() - 1) {
                                view.setNextFocusRightId(rowIndex + 1);
                            }
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
        private int num;

        public ItemSelectedListener(int num) {
            this.num = num;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }

    }

    //点击事件//
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        private int num;

        public ItemClickListener(int num) {
            this.num = num;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int num, long l) {
        }
    }

    // 通过反射调用 GridView.setSelectionInt(-1) 取消选中
    public void settleUnselected(View gridView) {
        try {
            Class<?> clazz = Class.forName("android.widget.GridView");
            // Declared methods are searched because setSelectionInt is not public. Every method
            // with that name is made accessible and called with -1. Any exception is printed and
            // swallowed.
            Method methods[] = clazz.getDeclaredMethods();
            for (Method method : methods) {
                if ("setSelectionInt".equals(method.getName())) {
                    method.setAccessible(true);
                    method.invoke(gridView, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 静态Handler，弱引用持有Fragment
    public static class HomeHandler extends Handler {
        /**
         * The handler keeps only a weak reference, so pending messages do not keep a destroyed
         * fragment alive.
         */
        private final WeakReference<HomeFragment2> fragmentRef;

        public HomeHandler(HomeFragment2 fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeFragment2 fragment = fragmentRef.get();
            if (fragment == null) return; // 防止Fragment已销毁

            switch (msg.what) {
                case 101:
                    // An empty or null page response shows the retry button instead of continuing
                    // to the second fetch.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        fragment.setData((String) msg.obj);
                    } else {
                        fragment.showUpNext(true);
                    }
                    break;
                case 102:
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        fragment.setTopicConfigs((String) msg.obj);
                        // The retry button is hidden only after the second stage succeeds.
                        fragment.showUpNext(false);
                    } else {
                        fragment.showUpNext(true);
                    }
                    break;
            }
        }
    }

    private void showUpNext(boolean isShow) {
        if (isShow) {
            upNextButton.setVisibility(View.VISIBLE);
            // The retry button takes focus and the highlight, so a remote can press it straight
            // away.
            upNextButton.requestFocus();
            upNextButton.requestFocus();
            mainUpView.setFocusView(upNextButton, focusedView, 1.0f);
            upNextButton.bringToFront();
            focusedView = upNextButton;
        } else {
            upNextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the "hasFocuable" broadcast. When the extra is true, focus is cleared from the
     * highlight view and the view is hidden 200 ms later through HomeHandler.
     */
    class FocusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra counts as true.
                isFocus = intent.getBooleanExtra("isFocus", true);
                if (isFocus) {
                    mainUpView.clearFocus();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mainUpView.setVisibility(View.GONE);
                        }
                    }, 200);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            // Balances the registration made in initView.
            LocalBroadcaster.getInstance().unregisterReceiver(mActivity, receiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理未处理的消息
        if (handler != null) {
            // A null token removes every pending message and posted runnable, including the
            // delayed scrolls and the highlight hide.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
