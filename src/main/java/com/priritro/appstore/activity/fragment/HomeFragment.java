/*
 * Builds a TV home page of one grid and up to three short lists from server config data, and moves
 * a shared highlight frame onto whichever item has focus. initView reads the page Config from the
 * fragment arguments and calls loadData(-1). Each fetch runs on its own thread and posts the JSON
 * to handler: what 101 parses the child configs and starts one fetch per child, 102 fills the
 * grid, and 103 to 105 fill lists one to three. Selection, click, focus and key callbacks share
 * focusedView, the selected index fields and focusRightmostColumn. A click on the item that is
 * already selected opens TopicsActivity through openTopic.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.TopicsActivity;
import com.priritro.appstore.adapter.HomeGridAdapter;
import com.priritro.appstore.adapter.HomeListAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.ListViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;

/**
 * The fragment is its own listener for grid selection, grid clicks, focus changes of the grid and
 * all three lists, and key events of the first list. The lists use the inner listener classes for
 * selection and clicks.
 */
public class HomeFragment extends BaseFragment implements
        View.OnFocusChangeListener,
        AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener,
        View.OnKeyListener {

    // 频道类型
    private String channelType;
    // 应用类型
    private String apkType;
    /**
     * Page config passed in the arguments; its kind decides the first fetch in loadData, and
     * openTopic saves its picture.
     */
    private Config config;
    /**
     * Grid column count. The fetch thread writes it before it posts what 102, and the handler
     * reads it when that message runs. It stays 1 until a 3XN or 2XN child loads.
     */
    private int numColumns = 1;
    private GridViewTV gridView;
    private ListViewTV listView;
    private ListViewTV listView2;
    private ListViewTV listView3;
    private LinearLayout listLayout1;
    private LinearLayout listLayout2;
    private LinearLayout listLayout3;
    private TextView titleText1;
    private TextView titleText2;
    private TextView titleText3;
    private ImageView arrowUpImage;
    private ImageView arrowDownImage;
    /**
     * Child configs of the page, parsed in what 101; loadData indexes into this list on worker
     * threads.
     */
    private List<Config> configs;
    /**
     * Grid items. onItemSelected reads the size of this list to place the arrows, so it starts as
     * an empty list.
     */
    private List<Config> gridConfigs;
    private HomeGridAdapter gridAdapter;
    private int position;
    private String requestKey;
    private MainUpView mainUpView;
    /**
     * Item the highlight frame sits on. It is passed as the previous view to each setFocusView
     * call, so the frame moves from it.
     */
    private View focusedView;
    private EffectNoDrawBridge effectBridge;
    /**
     * Items of lists one to three; parseConfigs caps each of them at five.
     */
    private List<Config> gridList1;
    private List<Config> gridList2;
    private List<Config> gridList3;
    private HomeListAdapter listAdapter1;
    private HomeListAdapter listAdapter2;
    private HomeListAdapter listAdapter3;

    private boolean needsReload = true;
    /**
     * Set by onKey when left is pressed in the first list. onFocusChange reads and clears it when
     * the grid regains focus.
     */
    private boolean focusRightmostColumn = false;
    /**
     * Number of child configs from what 101. Cases 103 and 104 compare it with 2 and 3 to hide the
     * list columns that are not used.
     */
    private int firstConfigCount = 0;

    // 记录焦点位置
    private int selectedGridPosition = 0;
    /**
     * Row last selected in each list, or -1 after a click in another list. A click on the row
     * equal to this value opens the topic.
     */
    private int selectedIndex1 = 0;
    private int selectedIndex2 = 0;
    private int selectedIndex3 = 0;

    // 两次进入专题的最小时间间隔（毫秒）
    private long lastClickTime = 0;
    private static final int ITEM_CLICK_INTERVAL_MS = 1000;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_v2;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The fragment needs a config argument, because loadData reads config.getKind(). position
        // chooses the up-focus target id and is handed to HomeGridAdapter.
        Bundle arguments = getArguments();
        if (arguments != null) {
            config = (Config) arguments.getSerializable("config");
            position = arguments.getInt("position");
        }

        gridView = (GridViewTV) view.findViewById(R.id.home_fragment_gridView);
        listView = (ListViewTV) view.findViewById(R.id.home_fragment_listview);
        listView2 = (ListViewTV) view.findViewById(R.id.home_fragment_listview2);
        listView3 = (ListViewTV) view.findViewById(R.id.home_fragment_listview3);
        listLayout1 = (LinearLayout) view.findViewById(R.id.home_fragment_llayout);
        listLayout2 = (LinearLayout) view.findViewById(R.id.home_fragment_llayout2);
        listLayout3 = (LinearLayout) view.findViewById(R.id.home_fragment_llayout3);

        titleText1 = (TextView) view.findViewById(R.id.home_fragment_textview);
        titleText2 = (TextView) view.findViewById(R.id.home_fragment_textview2);
        titleText3 = (TextView) view.findViewById(R.id.home_fragment_textview3);
        arrowDownImage = (ImageView) view.findViewById(R.id.iv_home_fragment_image_down);
        arrowUpImage = (ImageView) view.findViewById(R.id.iv_home_fragment_image_up);
        mainUpView = (MainUpView) view.findViewById(R.id.mainUpView);
        // The bridge is set and then read back so its animation time can be configured: the frame
        // takes 200 ms to slide between items.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);

        mainUpView.setUpRectResource(R.drawable.white_light_10);// 设置移动边框的图片.
        mainUpView.setDrawUpRectPadding(new Rect(
                (int) mActivity.getResources().getDimension(R.dimen.w_10),
                (int) mActivity.getResources().getDimension(R.dimen.w_10),
                (int) mActivity.getResources().getDimension(R.dimen.w_3),
                (int) mActivity.getResources().getDimension(R.dimen.w_10)));
        // Kept on top so the frame draws over the grid and list items.
        mainUpView.bringToFront();

        gridConfigs = new ArrayList<>();
        gridList1 = new ArrayList<>();
        gridList2 = new ArrayList<>();
        gridList3 = new ArrayList<>();
        // Pressing up from the grid or from any list goes to the view whose id is the fragment
        // position plus 2184.
        gridView.setNextFocusUpId(position + 2184);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnItemClickListener(this);
        gridView.setOnFocusChangeListener(this);
        listView.setNextFocusUpId(position + 2184);
        // Left from each list goes to the column before it: list one to the grid, list two to list
        // one, and list three to list two.
        listView.setNextFocusLeftId(R.id.home_fragment_gridView);
        listView.setOnItemSelectedListener(new ListItemSelectedListener(0));
        listView.setOnItemClickListener(new ListItemClickListener(0));
        listView.setOnFocusChangeListener(this);
        // Only the first list gets the key listener, because its left neighbour is the grid.
        listView.setOnKeyListener(this);

        listView2.setNextFocusUpId(position + 2184);
        listView2.setNextFocusLeftId(R.id.home_fragment_listview);
        listView2.setOnItemSelectedListener(new ListItemSelectedListener(1));
        listView2.setOnItemClickListener(new ListItemClickListener(1));
        listView2.setOnFocusChangeListener(this);
        listView3.setNextFocusUpId(position + 2184);
        listView3.setNextFocusLeftId(R.id.home_fragment_listview2);
        listView3.setOnItemSelectedListener(new ListItemSelectedListener(2));
        listView3.setOnItemClickListener(new ListItemClickListener(2));
        listView3.setOnFocusChangeListener(this);
        titleText1.setTextSize(screenUtil.getTextSize(R.dimen.w_25));
        titleText2.setTextSize(screenUtil.getTextSize(R.dimen.w_25));
        titleText3.setTextSize(screenUtil.getTextSize(R.dimen.w_25));

        channelType = (String) PreferenceUtils.get(getActivity(), "channel_type", "");
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        needsReload = true;
        // Index -1 asks for the page config itself; requestKey is passed to each fetch as it
        // stands.
        loadData(-1, requestKey);

    }

    @Override
    protected void initListeners(View view) {
    }

    /**
     * Fetches one config page on a new thread and posts the raw JSON to handler, so parsing and
     * view changes run on the handler's thread. Index -1 with a page kind of module_v2 or one of
     * the four grade kinds fetches the page's own entity and posts what 101. Another index fetches
     * configs.get(index) and picks the message by the child's kind: 3XN sets 6 columns and 2XN
     * sets 4, and both post 102. 1XN posts index + 102, so children 1, 2 and 3 become 103, 104 and
     * 105. Other kinds post nothing.
     */
    private void loadData(final int index, final String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(mActivity);
                if (index == -1 && ("module_v2".equals(config.getKind())
                        || "grade_xx".equals(config.getKind())
                        || "grade_cgz".equals(config.getKind())
                        || "grade_cz".equals(config.getKind())
                        || "grade_gz".equals(config.getKind()))) {
                    String data = OttApi.fetchConfigPage(config.getEntityId(),
                            apkType, channelType, key, "9",
                            Integer.parseInt(channelCode), authManager.getAuthority());
                    handler.obtainMessage(101, data).sendToTarget();
                } else {
                    String data = OttApi.fetchConfigPage(configs.get(index).getEntityId(),
                            apkType, channelType, key, "9",
                            Integer.parseInt(channelCode), authManager.getAuthority());
                    String kind = configs.get(index).getKind();
                    if ("3XN".equals(kind)) {
                        numColumns = 6;
                        handler.obtainMessage(102, data).sendToTarget();
                    } else if ("2XN".equals(kind)) {
                        numColumns = 4;
                        handler.obtainMessage(102, data).sendToTarget();
                    } else if ("1XN".equals(kind)) {
                        handler.obtainMessage(index + 102, data).sendToTarget();
                    }
                }
            }
        }).start();
    }

    /**
     * Created by a field initializer, so it is bound to the looper of the thread that builds the
     * fragment. It handles messages one at a time, in the order they were posted.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 101:
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        // parseConfigs returns null when the JSON cannot be parsed; the next check
                        // covers that case.
                        configs = parseConfigs((String) msg.obj, 0);
                        if (configs != null && configs.size() > 0) {
                            // firstConfigCount is assigned after these fetches start. Their
                            // replies cannot be handled until this case returns, so cases 103 and
                            // 104 always see the final count.
                            for (int i = 0; i < configs.size(); i++) {
                                loadData(i, requestKey);
                            }
                            firstConfigCount = configs.size();
                        }
                    }
                    break;
                case 102:
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        if (gridAdapter != null) {
                            gridAdapter = null;
                        }
                        gridConfigs = parseConfigs((String) msg.obj, 0);
                        // Each reply builds a new adapter instead of updating the old one.
                        gridAdapter = new HomeGridAdapter(mActivity, gridConfigs, position);
                        gridView.setNumColumns(numColumns);
                        gridView.setAdapter(gridAdapter);
                        // With 4 columns, the grid's right neighbour is list one; with 6 columns,
                        // no right target is set here.
                        if (numColumns == 4) {
                            gridView.setNextFocusRightId(R.id.home_fragment_listview);
                        }
                        // The down arrow shows when there are more than two rows: for example, 4
                        // columns and 9 items give 9 > 8.
                        if (null != gridConfigs && gridConfigs.size() > numColumns * 2) {
                            arrowDownImage.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 103:
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        if (listAdapter1 != null) {
                            listAdapter1 = null;
                        }
                        gridList1 = parseConfigs((String) msg.obj, 5);
                        listAdapter1 = new HomeListAdapter(mActivity, gridList1, apkType);
                        listView.setAdapter(listAdapter1);
                        listLayout1.setVisibility(View.VISIBLE);
                        // Two children mean the grid plus one list, so the second and third list
                        // views and their titles are hidden.
                        if (firstConfigCount == 2) {
                            listView2.setVisibility(View.GONE);
                            listView3.setVisibility(View.GONE);
                            titleText2.setVisibility(View.GONE);
                            titleText3.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 104:
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        if (listAdapter2 != null) {
                            listAdapter2 = null;
                        }
                        gridList2 = parseConfigs((String) msg.obj, 5);
                        listAdapter2 = new HomeListAdapter(mActivity, gridList2, apkType);
                        listView2.setAdapter(listAdapter2);
                        listLayout2.setVisibility(View.VISIBLE);
                        // Three children mean two lists: list one's right neighbour becomes list
                        // two, and the third column is hidden.
                        if (firstConfigCount == 3) {
                            listView.setNextFocusRightId(R.id.home_fragment_listview2);
                            listView3.setVisibility(View.GONE);
                            titleText3.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 105:
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        if (listAdapter3 != null) {
                            listAdapter3 = null;
                        }
                        gridList3 = parseConfigs((String) msg.obj, 5);
                        listAdapter3 = new HomeListAdapter(mActivity, gridList3, apkType);
                        listView3.setAdapter(listAdapter3);
                        listLayout3.setVisibility(View.VISIBLE);
                        // Right from list two reaches list three only once list three has been
                        // filled.
                        listView2.setNextFocusRightId(R.id.home_fragment_listview3);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parses a JSON array into Config objects and skips entries that parse to null. A limit of 0,
     * or an array of at most five entries, keeps every entry; otherwise only the first limit
     * entries are kept. With limit 5, an eight-entry array yields five entries and a three-entry
     * array yields three. Returns null if the array cannot be parsed.
     */
    private List<Config> parseConfigs(String jsonData, int limit) {
        List<Config> configs = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            if ((jsonArray.length() <= 5) || (limit == 0)) {
                limit = jsonArray.length();
            }
            for (int i = 0; i < limit; i++) {
                Config config = JsonUtils.parseObject(jsonArray.optString(i), Config.class);
                if (null != config) {
                    configs.add(config);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return configs;
    }

    /**
     * Selection listener for list num (0 to 2). It marks the row in that list's adapter, records
     * the row in the matching selectedIndex field and moves the highlight with focusItem. A null
     * item view is ignored.
     */
    private class ListItemSelectedListener implements AdapterView.OnItemSelectedListener {
        private int num;

        public ListItemSelectedListener(int num) {
            this.num = num;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View itemView,
                                   int position, long id) {
            if (itemView != null) {
                switch (num) {
                    case 0:
                        listAdapter1.setFocusedPosition(position);
                        selectedIndex1 = position;
                        break;
                    case 1:
                        listAdapter2.setFocusedPosition(position);
                        selectedIndex2 = position;
                        break;
                    case 2:
                        listAdapter3.setFocusedPosition(position);
                        selectedIndex3 = position;
                        break;
                    default:
                        break;
                }
                focusItem(itemView, position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> view) {
        }

    }

    /**
     * Grid selection moves the frame onto the item and records the position that the click handler
     * compares against. The arrows are updated only when the grid has more than two rows.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        if (null == itemView) {
            return;
        }
        itemView.bringToFront();
        mainUpView.setFocusView(itemView, focusedView, 1.0f);
        focusedView = itemView;

        selectedGridPosition = position;

        // 处理箭头的上下显示
        if ((null != gridView) && (gridConfigs.size() > (numColumns * 2))) {
            // The up arrow is hidden on the first two rows; with 4 columns, that is positions 0 to
            // 7.
            if ((numColumns * 2) > position) {
                arrowUpImage.setVisibility(View.GONE);
            } else {
                arrowUpImage.setVisibility(View.VISIBLE);
            }
            // The down arrow is hidden past the last index minus the partial-row remainder. With
            // 10 items in 4 columns, 10 - 1 - 2 = 7, so positions 8 and 9 hide it.
            if ((gridConfigs.size() - 1 - (gridConfigs.size() % numColumns)) < position) {
                arrowDownImage.setVisibility(View.GONE);
            } else {
                arrowDownImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Click listener for list num. Selection already records the row, so a D-pad confirm on the
     * selected row opens the topic at once. A click on another row only moves the highlight, and
     * the next click there opens the topic. The other two lists' indices are set to -1, so the
     * first click in either of them after this one only highlights.
     */
    private class ListItemClickListener implements AdapterView.OnItemClickListener {
        private int num;

        public ListItemClickListener(int num) {
            this.num = num;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView,
                                int position, long id) {
            switch (num) {
                case 0:
                    if (selectedIndex1 == position) {
                        openTopic(position, gridList1);
                    } else {
                        listAdapter1.setFocusedPosition(position);
                        focusItem(itemView, position);
                    }
                    selectedIndex1 = position;
                    selectedIndex2 = -1;
                    selectedIndex3 = -1;
                    break;
                case 1:
                    if (selectedIndex2 == position) {
                        openTopic(position, gridList2);
                    } else {
                        listAdapter2.setFocusedPosition(position);
                        focusItem(itemView, position);
                    }
                    selectedIndex2 = position;
                    selectedIndex1 = -1;
                    selectedIndex3 = -1;
                    break;
                case 2:
                    if (selectedIndex3 == position) {
                        openTopic(position, gridList3);
                    } else {
                        listAdapter3.setFocusedPosition(position);
                        focusItem(itemView, position);
                    }
                    selectedIndex3 = position;
                    selectedIndex1 = -1;
                    selectedIndex2 = -1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Moves the frame onto a list row. With channel type HuanWang, it uses the default frame size.
     * Otherwise it acts only when the stored screen size, which defaults to 1280 by 720, is under
     * 2048 wide or under 1536 high; on larger screens it does nothing. The small-screen path
     * passes explicit frame paddings and sizes taken from dimension resources.
     */
    private void focusItem(View itemView, int position) {
        int width = (Integer) PreferenceUtils.get(mActivity, "tv_width", 1280);
        int height = (Integer) PreferenceUtils.get(mActivity, "tv_height", 720);
        if ("HuanWang".equals(channelType)) {
            if (null != itemView) {
                itemView.requestFocus();
                mainUpView.setFocusView(itemView, focusedView, 1.0f);
                itemView.bringToFront();
                focusedView = itemView;
            }
        } else if ((width < 2048 || height < 1536) && null != itemView) {
            itemView.requestFocus();
            int focusWidthSize = (int) (mActivity.getResources().getDimension(R.dimen.w_186));
            int focusHeightSize = (int) (mActivity.getResources().getDimension(R.dimen.w_305));
            int[] pos = new int[2];
            itemView.getLocationOnScreen(pos);
            int paddingTop = (int) (mActivity.getResources().getDimension(R.dimen.w_10));
            // Bottom padding grows with the row: row 2 gives 3 × w_82 − w_17, and w_82 is rounded
            // to an int before it is multiplied.
            int paddingBottom = (int) (mActivity.getResources().getDimension(R.dimen.w_82)) * (position + 1)
                    - (int) (mActivity.getResources().getDimension(R.dimen.w_17));
            mainUpView.setFocusView(itemView, focusedView, paddingTop, paddingBottom, focusHeightSize, focusWidthSize, 1.0f);
            itemView.bringToFront();
            focusedView = itemView;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // When a list gains focus, row 0 is selected and highlighted, whatever row was used last.
        if ((view != null) && (view instanceof ListViewTV) && hasFocus) {
            ListViewTV listViewTV = (ListViewTV) view;
            if (listViewTV.getChildCount() > 0) {
                listViewTV.setSelection(0);
                View itemView = listViewTV.getChildAt(0);
                focusItem(itemView, 0);
                mainUpView.setUnFocusView(focusedView);
            }
        }
        // 从列表按左键回到网格时，焦点落在最右一列，否则落在第一项
        if ((view != null) && (view instanceof GridViewTV) && hasFocus) {
            GridViewTV gridViewTV = (GridViewTV) view;
            if (gridViewTV.getChildCount() > 0) {
                int rightPosition = 0;
                if (focusRightmostColumn) {
                    // The target is the rightmost item of the first row, clamped to the children
                    // shown: 4 columns with 3 children gives index 2.
                    rightPosition = Math.min(numColumns, gridViewTV.getChildCount()) - 1;
                } else {
                    rightPosition = 0;
                }
                gridViewTV.getChildAt(rightPosition).bringToFront();
                mainUpView.setFocusView(gridViewTV.getChildAt(rightPosition), focusedView, 1.0f);
                gridViewTV.setSelection(rightPosition);
                focusedView = gridViewTV.getChildAt(rightPosition);
                // Cleared so that focus arriving from elsewhere lands on the first item.
                focusRightmostColumn = false;
            }
        }
    }

    /**
     * Grid click, counted only for items with the grid item layout id. A click on the selected
     * position opens the topic. Otherwise focus and the frame move to that item and its position
     * is recorded, so the next click there opens the topic.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView,
                            int position, long id) {
        int itemId = itemView.getId();
        if (itemId == R.id.item_gridview_home_fragment) {
            if (selectedGridPosition == position) {
                openTopic(position, gridConfigs);
            } else {
                itemView.requestFocus();
                mainUpView.setFocusView(itemView, focusedView, 1.0f);
                itemView.bringToFront();
                focusedView = itemView;
            }
            selectedGridPosition = position;
        }
    }

    /**
     * A left key-down in the first list sets focusRightmostColumn and returns false. The normal
     * focus search then still moves focus to the grid, where onFocusChange reads the flag.
     */
    @Override
    public boolean onKey(View view, int keycode, KeyEvent keyEvent) {  // TV机顶盒按键 ---> 左
        if ((keycode == KeyEvent.KEYCODE_DPAD_LEFT) &&
                (keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                (view != null) &&
                (view instanceof ListViewTV)) {
            focusRightmostColumn = true;
            return false;
        }
        // 如果没有跳转到对应位置则在onFocusChange方法中获取焦点修正
        return false;
    }

    /**
     * Opens the topic for the given position in the given list. It passes the row position and
     * that row's link rule, entity id, teacher id and title. When the page config has a picture,
     * the picture is saved under home_to_course_backgroup.
     */
    private void openTopic(int position, List<Config> gridConfigs) {
        if (System.currentTimeMillis() - lastClickTime < ITEM_CLICK_INTERVAL_MS) {
            // 在1000ms内的重复点击不响应
            return;
        }
        // The timestamp is taken only when a topic actually opens, so clicks that are ignored do
        // not extend the 1000 ms window.
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent(mActivity, TopicsActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("menuId", gridConfigs.get(position).getLinkrule());
        intent.putExtra("start_activity_zt_id", gridConfigs.get(position).getEntityId());
        intent.putExtra("start_activity_menu_id", gridConfigs.get(position).getEntityteacher());
        intent.putExtra("grade_name", gridConfigs.get(position).getTitle());
        mActivity.startActivity(intent);
        if (!TextUtils.isEmpty(config.getPicture())) {
            PreferenceUtils.put(mActivity, "home_to_course_backgroup", config.getPicture());
        }
    }

}
