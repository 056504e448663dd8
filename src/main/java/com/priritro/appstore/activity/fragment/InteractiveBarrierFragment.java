/*
 * Shows a five-column grid of challenge levels and a bar showing how many are cleared. Loading
 * takes two steps. loadBarrierStatus fetches the user's cleared count into level; on a "0000" code
 * while isBack is false, parseBarrierStatus goes on to loadBarrierList, whose array setData turns
 * into list before applying level and drawing the bar. Picking an unlocked level opens the test
 * screen for a result. On return with the back flag, the status is fetched again and only the
 * level range and bar are refreshed, not the list. Both fetches run on worker threads and reach
 * the fragment through BarrierHandler on the main thread.
 */
package com.priritro.appstore.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceBreakthroughTestActivity;
import com.priritro.appstore.activity.ChildrenScienceHomeActivity;
import com.priritro.appstore.adapter.BarrierAdapter;
import com.priritro.appstore.manager.callback.ItemClickFocusListener;
import com.priritro.appstore.pojo.ChildrenScienceInteractiveBarrierListBean;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveBarrierFragment extends BaseFragment {
    /**
     * Level entries, shared with the adapter and passed whole to the test screen.
     */
    private List<ChildrenScienceInteractiveBarrierListBean> list;
    private int position;
    private RecyclerView barrierList;
    private BarrierAdapter barrierAdapter;
    private ImageView progressI;
    private ImageView progress_bg;
    private TextView progressT;
    private TextView illustrateT;
    private BarrierHandler dataHandler;
    /**
     * Set only in onActivityResult. While true, a status response updates level and the bar
     * without fetching the list again.
     */
    private boolean isBack;
    /**
     * Number of cleared levels, read from "guanqia"; the item at index level is the next one the
     * user may play.
     */
    private int level;
    /**
     * Host activity's handler, set in onAttach, which receives the what = 3 focus messages.
     */
    public Handler handler;
    private long lastClickTime = 0;
    private static final int PAGE_SIZE = 1000;
    /**
     * Level reported back by the test screen; -1 means none was reported.
     */
    private int currentLevelNumber = -1;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_children_science_interactive_barrier;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        barrierList = (RecyclerView) findViewById(R.id.rv_children_science_interactive_barrier_list);
        illustrateT = (TextView) findViewById(R.id.tv_children_science_interactive_barrier_illustrate);
        progressI = (ImageView) findViewById(R.id.iv_progress);
        progressT = (TextView) findViewById(R.id.tv_progress_text);
        progress_bg = (ImageView) findViewById(R.id.iv_progress_bg);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        // Created on the main thread, so both parse steps run where views may be changed.
        dataHandler = new BarrierHandler(this);
        list = new ArrayList<>();
        progressT.setTextSize(appUtils.getTextSize(R.dimen.w_22));
        illustrateT.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        barrierAdapter = new BarrierAdapter(mActivity, list, position, appUtils);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 5);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        barrierList.setLayoutManager(gridLayoutManager);
        barrierList.setHasFixedSize(true);
        barrierList.setNestedScrollingEnabled(false);
        barrierList.setAdapter(barrierAdapter);
        setItemListener();
        // Only the status is fetched here; the list follows from parseBarrierStatus.
        loadBarrierStatus();
    }

    @Override
    protected void initListeners(View rootView) {

    }

    /**
     * Sizes the filled bar against the background bar: empty at level 0, full width at or past the
     * last level, and otherwise proportional. The proportional branch only runs when 0 < level <
     * list.size(), so it never divides by zero.
     */
    private void initProgress() {
        progressT.setText("当前闯关成功关卡数：" + level + "/" + list.size());
        RelativeLayout.LayoutParams layoutParams;
        int width = 0;
        int height = (int) getResources().getDimension(R.dimen.h_32);
        if (level == 0) {
            width = 0;
        } else if (level >= list.size()) {
            width = progress_bg.getWidth();
            progressI.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            // The division comes first, so the remainder is lost: a 505 px background with 10
            // levels gives 50 px per level, and level 3 gives 150 px.
            width = level * (progress_bg.getWidth() / list.size());
            progressI.setScaleType(ImageView.ScaleType.MATRIX);
        }
        layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_progress_bg);
        // When every level is cleared, the bar is pinned to both edges of the background so it
        // spans it fully.
        if (level >= list.size()) {
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.iv_progress_bg);
        }
        progressI.setLayoutParams(layoutParams);
    }

    private void setItemListener() {
        barrierAdapter.setListener(new ItemClickFocusListener() {
            @Override
            public void onItemAction(View view, int position) {
                // The stamp is set before the lock check below, so a click on a locked level also
                // starts the one-second window.
                if ((System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Levels 0 through level are open. For example, with level 2, positions 0, 1 and 2
                // open the test and position 3 shows a toast naming level + 1 = 3.
                if (position > level) {
                    showToast("请通关第" + (level + 1) + "关,才可继续闯关~");
                    return;
                }
                Intent intent = new Intent(mActivity, ChildrenScienceBreakthroughTestActivity.class);
                intent.putExtra("sekp_hdcg_test_level", level);
                intent.putExtra("sekp_hdcg_test_pos", position);
                // list is an ArrayList, so it can be passed as a Serializable extra.
                intent.putExtra("sekp_hdcg_test_list", (Serializable) list);
                // onActivityResult reacts only to this request code.
                startActivityForResult(intent, AppConstants.successCode);
            }

            @Override
            public void onItemAction(View view, View bgView, int position, boolean hasFocus) {
                // The focused item gets a yellow frame, and its background view is marked
                // selected.
                if (hasFocus) {
                    view.setBackgroundResource(R.drawable.yellow_box);
                    bgView.setSelected(true);
                } else {
                    view.setBackgroundResource(0);
                    bgView.setSelected(false);
                }
                Message msg = Message.obtain();
                // This fragment always reports true to the host, whatever the position.
                msg.obj = true;
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }

    private void loadBarrierStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fetches the user's progress; the result is posted as what = 1.
                String json = OttApi.fetchUserCgMsg(appManager.getAuthority());
                dataHandler.obtainMessage(1, json).sendToTarget();
            }
        }).start();
    }

    private void parseBarrierStatus(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            // Any code other than "0000" leaves level, the list and the bar unchanged.
            if (TextUtils.equals("0000", code)) {
                // Without "data", level keeps its previous value, 0 on first load.
                if (jsonObject.has("data")) {
                    level = jsonObject.optJSONObject("data").optInt("guanqia");
                }
                // After a return from the test screen, only the adapter's unlocked range and the
                // bar are refreshed; the list already held is kept.
                if (isBack) {
                    barrierAdapter.setLevelRange(level);
                    initProgress();
                    return;
                }
                loadBarrierList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadBarrierList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result is posted as what = 2 and parsed by setData.
                String json = OttApi.fetchZxlmItem("966", appManager.getAuthority());
                dataHandler.obtainMessage(2, json).sendToTarget();
            }
        }).start();
    }

    private void setData(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            JSONArray jsonArray = new JSONArray(result);
            // Clearing first makes a reload replace the levels rather than append them.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                ChildrenScienceInteractiveBarrierListBean listBean = JsonUtils.parseObject(
                        jsonArray.optJSONObject(i).toString(), ChildrenScienceInteractiveBarrierListBean.class);
                list.add(listBean);
            }
            // Level is applied after the list is filled, so the adapter and the bar see the new
            // size.
            barrierAdapter.setLevel(level);
            initProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static class BarrierHandler extends Handler {
        private final WeakReference<InteractiveBarrierFragment> fragmentRef;

        public BarrierHandler(InteractiveBarrierFragment interactiveBarrierFragment) {
            fragmentRef = new WeakReference<InteractiveBarrierFragment>(interactiveBarrierFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            InteractiveBarrierFragment fragment;
            fragment = fragmentRef.get();
            if (fragment != null) {
                // What 1 carries the status response and what 2 the level list; other codes are
                // ignored.
                switch (msg.what) {
                    case 1:
                        // Empty or null responses are dropped, so neither parse step sees them.
                        if (TextUtils.isEmpty((String) msg.obj)) {
                            return;
                        }
                        fragment.parseBarrierStatus((String) msg.obj);
                        break;
                    case 2:
                        if (TextUtils.isEmpty((String) msg.obj)) {
                            return;
                        }
                        fragment.setData((String) msg.obj);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataHandler != null) {
            // Drops pending results, and lets go of the fragment so later ones are dropped too;
            // none are delivered after destruction.
            dataHandler.removeCallbacksAndMessages(null);
            dataHandler.fragmentRef.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ChildrenScienceHomeActivity, or this cast throws.
        handler = ((ChildrenScienceHomeActivity) context).getHandler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.successCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                isBack = data.getBooleanExtra("sekp_hdcg_test_is_back", false);
                currentLevelNumber = data.getIntExtra("sekp_hdcg_test_current_level_number", -1);
                // A result without a level number changes nothing, not even isBack's effect on the
                // status.
                if (currentLevelNumber != -1) {
                    if (isBack) {
                        // Only a return with the back flag fetches the status again; the focus
                        // still moves to the reported level either way.
                        loadBarrierStatus();
                    }
                    barrierAdapter.setFocusPosition(currentLevelNumber);
                }
            }

        }
    }
}
