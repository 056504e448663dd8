/*
 * Shows a two-level catalogue on a TV screen: a row of radio buttons built from one server
 * response, and a two-column grid of items fetched for whichever button is chosen. Network calls
 * run on short-lived threads and hand their JSON strings back through the handler, whose message
 * code picks the parser. Code 200 builds the buttons and requests items for the first one; code
 * 201 refills the list that the grid adapter shares. selectedResult, questionPage and resultBacks
 * are set by those parsers and read by openVideo when a grid cell is clicked, while focus
 * listeners on the buttons and the grid decide which cell, if any, is highlighted.
 */
package com.priritro.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ResultListAdapter;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Composition;
import com.priritro.appstore.pojo.QuestionPage;
import com.priritro.appstore.pojo.ResultBack;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.SessionAuthenticator;
import com.priritro.payment.util.DeviceUtils;
import com.open.androidtvwidget.view.GridViewTV;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the grid's focus, click and selection callbacks itself; the title buttons use the inner
 * listener classes instead.
 */
public class CompositionFragment extends BaseFragment implements View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Minimum gap in milliseconds between two accepted openVideo calls.
     */
    private static final int CLICK_INTERVAL = 1000;

    private View view;
    private RadioGroup titleGroup;

    /**
     * One button per parsed composition, index-aligned with compositions; it stays null until
     * parseCompositions has run.
     */
    private RadioButton[] titleButtons;
    private GridViewTV gridView;


    /**
     * Read from the arguments and used only as the base for next-focus-up ids; the inner listeners
     * and the grid callbacks have their own position variables that shadow this one.
     */
    private int position;


    private int width;
    private int height;

    private ImageView backgroundImage;
    private List<Composition.Result> compositions;
    private String result;

    private List<ResultBack> resultBacks;
    private QuestionPage questionPage;
    private ResultListAdapter resultAdapter;
    /**
     * Backing list handed to ResultListAdapter; parseArticles clears and refills this same
     * instance, so reassigning it would leave the adapter showing the old list.
     */
    private List<ResultBack> list;
    /**
     * Index of the title button that last gained focus, written through handler message 3 and used
     * by onItemSelected to index titleButtons.
     */
    private int selectedIndex;
    /**
     * Composition whose items the grid currently shows; its id becomes the treeId extra in
     * openVideo.
     */
    private Composition.Result selectedResult;
    private Ztgroup ztGroup;
    private String gradeId;
    private String uniqueStr;
    private String deviceName;
    private ResultBack resultBack;
    private SessionAuthenticator deviceHelper = null;
    private String apkType;
    private String fromType;
    private String courseType;
    /**
     * When true, the adapter starts with selected position -1 and is reset to -1 whenever the grid
     * loses focus.
     */
    private boolean isFocus;
    /**
     * Time of the last accepted openVideo call; the start value 0 lets the first click through,
     * because the current time is far beyond 1000 ms.
     */
    private long lastClickTime = 0;
    private String zt_type;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_composition_tb;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Screen size is kept only to load the background at half of each dimension, e.g.
        // 1920x1080 gives a 960x540 bitmap.
        width = com.priritro.payment.util.ConvertUtils.toInt(com.priritro.payment.util.DisplayUtil.getScreenWidth(getActivity()));
        height =com.priritro.payment.util.ConvertUtils.toInt(com.priritro.payment.util.DisplayUtil.getScreenHeight(getActivity()));
        titleGroup = (RadioGroup) view.findViewById(R.id.rg_fragment_composition_tb_composition_title);
        gridView = (GridViewTV) view.findViewById(R.id.gv_fragment_composition_tb_composition_list);
        backgroundImage = (ImageView) view.findViewById(R.id.view_composition_bg);
        // Glide decodes the drawable at half screen size and keeps the resized result in its disk
        // cache.
        Glide.with(mActivity).load(Integer.valueOf(R.drawable.bg_tbzw_fragment)).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).override(width / 2, height / 2).into(backgroundImage);
        uniqueStr = DeviceUtils.getDeviceIdentifier(mActivity);
        deviceName = DeviceInfoUtils.getDeviceType(mActivity);
        deviceHelper = new SessionAuthenticator(mActivity);
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        // All launch settings come from the arguments bundle; a missing key leaves position at 0
        // and the strings null.
        if (getArguments() != null) {
            ztGroup = (Ztgroup) getArguments().getSerializable("ztgroup");
            position = getArguments().getInt("position");
            gradeId = getArguments().getString("gradeId");
            fromType = getArguments().getString("fromType");
            zt_type = getArguments().getString("zt_type");
            isFocus = getArguments().getBoolean("isFocus");
        }
        list = new ArrayList<>();
        gridView.setNumColumns(2);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnItemClickListener(this);
        gridView.setOnFocusChangeListener(this);
        // The grid's up-neighbour id depends on apk_type, as position offset by 2457 or by 819;
        // any other type keeps the default focus search.
        if ("xxtbkt".equals(apkType)) {
            gridView.setNextFocusUpId(position + 2457);
        } else if ("xx_zw".equals(apkType)) {
            gridView.setNextFocusUpId(position + 819);
        }
        resultAdapter = new ResultListAdapter(mActivity, list);
        gridView.setAdapter(resultAdapter);
        // With isFocus set, the adapter starts with selected position -1 instead of its default.
        if (isFocus) {
            resultAdapter.setSelectedPosition(-1);
        }
        loadCompositions();
    }


    @Override
    protected void initListeners(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that a response arriving after destruction is not parsed;
        // handleMessage also returns early once the fragment has no activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Worker threads post
     * responses here so that parsing and view changes run on that thread, and TitleFocusListener
     * delivers message 3 to it directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (getActivity() == null) {
                return;
            }
            switch (message.what) {
                case 200:
                    parseCompositions((String) message.obj);
                    break;
                case 201:
                    parseArticles((String) message.obj);
                    break;
                case 3:
                    selectedIndex = message.arg1;
                    break;
            }
        }
    };

    private void loadCompositions() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 此处调用接口获取服务端数据 拼接成字符串赋值给result
                result = OttApi.fetchTbfwList(ztGroup.getZhztinfoid(), authManager.getAuthority());
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    private void loadArticles(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests the items for one composition id with the fixed arguments "150" and
                // "1"; the reply goes back as message 201.
                String articles = OttApi.fetchAppQuestion(id,  "150","1", authManager.getAuthority());
                handler.obtainMessage(201,articles).sendToTarget();
            }
        }).start();
    }

    /**
     * Expects a JSON object whose result field is an array; each element becomes a ResultBack
     * stored both in resultBacks and in the adapter's list. An empty reply changes nothing, but
     * any non-empty reply first clears the grid, so a reply without result, or one that fails to
     * parse, leaves the grid empty.
     */
    private void parseArticles(String articles) {
        if (!TextUtils.isEmpty(articles)) {
            if (list != null) {
                list.clear();
            }

            try {
                JSONObject json = new JSONObject(articles);
                questionPage = JsonUtils.parseObject(articles, QuestionPage.class);
                if (json.has("result")) {
                // result is read as a string and reparsed, so the array is rebuilt from its text
                // form.
                JSONArray jsonArray = new JSONArray(json.optString("result"));
                resultBacks = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    resultBack = JsonUtils.parseObject(jsonArray.get(i).toString(), ResultBack.class);
                    resultBacks.add(resultBack);
                }
                // Replaces whatever result the generic parse produced with the list built element
                // by element.
                questionPage.setResult(resultBacks);

                    if (questionPage != null) {
                        list.addAll(questionPage.getResult());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a parse failure, so the adapter redraws the cleared list.
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns a JSON array into compositions and builds one title button per entry; on the first
     * call, invalid JSON or an empty array returns before any button is made.
     */
    private void parseCompositions(String compositionsJson) {
        if (!TextUtils.isEmpty(compositionsJson)) {
            try {
                JSONArray jsonArray = new JSONArray(compositionsJson);
                compositions = new ArrayList<Composition.Result>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Composition.Result result = JsonUtils.parseObject(
                            jsonArray.optString(i), Composition.Result.class);
                    compositions.add(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Nothing to show when the list could not be parsed or is empty
            if (compositions == null || compositions.isEmpty()) {
                return;
            }

            // Each button is inflated from its own layout and gets margins, padding, and click and
            // focus listeners that carry its index.
            titleButtons = new RadioButton[compositions.size()];
            for (int i = 0; i < compositions.size(); i++) {
                titleButtons[i] = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radio_button_composition_title, null);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(10, 10, 10, 10);
                titleButtons[i].setLayoutParams(layoutParams);
                titleButtons[i].setPadding(10, 10, 10, 10);
                titleButtons[i].setFocusable(true);
                titleButtons[i].setClickable(true);
                titleButtons[i].setOnFocusChangeListener(new TitleFocusListener(i));
                titleButtons[i].setBackgroundResource(R.drawable.tbcomposition_tree_selector);
                titleButtons[i].setTextColor(Color.parseColor("#ffffff"));
                titleButtons[i].setText(compositions.get(i).getName());
                titleButtons[i].setOnClickListener(new TitleClickListener(i));
                // Ids run from 1365 upward in button order, e.g. the third button gets 1367.
                titleButtons[i].setId(i+1365);
                titleGroup.addView(titleButtons[i]);
            }
            // Checks and focuses the first title; if it takes focus, TitleFocusListener(0) sets
            // selectedIndex to 0 and clears the grid highlight.
            titleButtons[0].setChecked(true);
            titleButtons[0].requestFocus();
            if ("xxtbkt".equals(apkType)) {
                titleButtons[0].setNextFocusUpId(position + 2457);
            } else if ("xx_zw".equals(apkType)) {
                titleButtons[0].setNextFocusUpId(position + 819);
            }
            // Items for the first title are requested at once, so the grid fills without a click,
            // and selectedResult matches that title.
            loadArticles(compositions.get(0).getId());

            if (compositions != null && compositions.size() > 0) {
                selectedResult = compositions.get(0);
            }
        }
    }

    /**
     * Selects a title by click: marks it checked, makes it the current composition and reloads the
     * grid with its items.
     */
    private class TitleClickListener implements View.OnClickListener {
        private int position;

        public TitleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ((RadioButton) v).setChecked(true);
            selectedResult = compositions.get(position);
            loadArticles(compositions.get(position).getId());
        }
    }

    /**
     * Records which title holds focus. dispatchMessage calls handleMessage directly, so
     * selectedIndex is updated before onFocusChange returns rather than later from the queue.
     */
    private class TitleFocusListener implements View.OnFocusChangeListener {
        private int position;

        public TitleFocusListener(int position) {
            this.position = position;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.arg1 = position;
                handler.dispatchMessage(msg);
                resultAdapter.setSelectedPosition(-1);
            }
        }
    }

    /**
     * Focus entering the grid jumps to the first cell and highlights it; leaving the grid clears
     * the highlight only when isFocus is set.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            gridView.setSelection(0);
            resultAdapter.setSelectedPosition(0);
        } else {
            if (isFocus) {
                resultAdapter.setSelectedPosition(-1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openVideo(position);
    }

    /**
     * Highlights the newly selected cell unless the current title still holds focus, in which case
     * the adapter gets -1; titleButtons must already be built for the index lookup.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            if (titleButtons[selectedIndex].hasFocus()) {
                resultAdapter.setSelectedPosition(-1);
            } else {
                resultAdapter.setSelectedPosition(position);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Starts VideoAuthActivity for the clicked cell, passing the grade, the group id, the current
     * composition id as treeId, and the cell's is_free flag and id. Clicks closer than
     * CLICK_INTERVAL to the last accepted one are ignored, e.g. a click 400 ms later is dropped
     * while one 1200 ms later goes through.
     */
    public void openVideo(int position) {
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (selectedResult != null) {
            Intent intent = new Intent(mActivity, VideoAuthActivity.class);
            intent.putExtra("course_play_grade_id", gradeId);
            intent.putExtra("play_video_list_course", ztGroup.getZhztinfoid());
            // Both this extra and articleId index the parsed lists by grid position, which lines
            // up because list, questionPage's result and resultBacks hold the same elements in the
            // same order.
            intent.putExtra("is_free", ((ResultBack) questionPage.getResult().get(position)).getIs_free());
            intent.putExtra("zt_type", zt_type);
            intent.putExtra("articleId", resultBacks.get(position).getId());
            intent.putExtra("treeId", selectedResult.getId());
            intent.putExtra("is_start_tbfw_page", "is_tbfw");
            mActivity.startActivity(intent);
        }
    }

}
