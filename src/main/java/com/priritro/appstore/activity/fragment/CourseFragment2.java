/*
 * Shows the courses of one configured entry. initView reads the position and a Config from the
 * fragment arguments and the stored apk and channel types, then starts a background fetch of that
 * entry's config page. The JSON comes back through CourseHandler on the main thread. There setData
 * parses the "result" array into configList, builds the adapter with a layout chosen by item
 * count, wires the item listener and loads the mark image. Item clicks open a special-topics or a
 * course-details screen, and focus changes restyle the item and report to the host activity's
 * handler taken in onAttach.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceCourseDetailsActivity;
import com.priritro.appstore.activity.ChildrenScienceHomeActivity;
import com.priritro.appstore.activity.ChildrenScienceSpecialTopicsActivity;
import com.priritro.appstore.adapter.CourseAdapter2;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.manager.view.FocusLinearLayoutManager;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseFragment2 extends BaseFragment {
    private RecyclerView recyclerView;
    private CourseAdapter2 adapter;
    private List<Config> configList;
    private String channelType;
    private String apkType;
    /**
     * Host activity's handler, set in onAttach, which receives the what = 3 focus messages sent
     * from setItemListener.
     */
    public Handler handler;
    /**
     * Delivers the fetch result to this fragment on the thread that created it in initView, the
     * main thread, so setData may touch views.
     */
    private CourseHandler courseHandler;
    private ImageView markImage;
    private ImageView bottomImage;
    /**
     * Item position passed in by the host through the arguments; it is only handed on to the
     * adapter.
     */
    private int position;
    /**
     * Entry whose entity id is fetched and whose relational picture is shown as the mark;
     * loadCourseList and loadMarkImage dereference it, so the arguments must carry it.
     */
    private Config config;
    /**
     * Time of the last accepted click, used to drop clicks that come less than 1000 ms after it.
     */
    private long lastClickTime = 0;
    private static final int PAGE_SIZE = 1000;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_children_science_course;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        markImage = (ImageView) findViewById(R.id.iv_children_science_course_mark);
        recyclerView = (RecyclerView) findViewById(R.id.rv_children_science_course);
        // Without arguments, position stays 0 and config stays null, and the fetch started below
        // then fails on config.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            config = (Config) getArguments().getSerializable("config");
        }
        courseHandler = new CourseHandler(this);
        configList = new ArrayList<>();
        // Both stored types default to an empty string when never saved.
        apkType = (String) PreferenceUtils.get(mActivity
                , "apk_type","");
        channelType = (String) PreferenceUtils.get(mActivity,
                "channel_type","");
        // Runs last, because the fetch needs config, the two types and courseHandler set above.
        loadCourseList();
    }

    @Override
    protected void initListeners(View rootView) {

    }

    /**
     * Called only from setData, after a response has created the adapter; before that, adapter is
     * null.
     */
    private void setItemListener() {
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // Only accepted clicks move the stamp, so rapid repeats within one second after an
                // accepted click are all ignored.
                if ((System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Kind "zx" opens the special-topics screen with the entity id. Any other kind,
                // including empty or null, opens course details with the entity id and the title
                // as grade name.
                if (!TextUtils.isEmpty(configList.get(position).getKind()) && TextUtils.equals("zx", configList.get(position).getKind())) {
                    Intent intent = new Intent(mActivity, ChildrenScienceSpecialTopicsActivity.class);
                    intent.putExtra("start_activity_zt_id", configList.get(position).getEntityId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, ChildrenScienceCourseDetailsActivity.class);
                    intent.putExtra("play_video_list_course", configList.get(position).getEntityId());
                    intent.putExtra("grade_name", configList.get(position).getTitle());
                    startActivity(intent);
                }

            }

            @Override
            public void onItemSelected(View view, int position, boolean hasFocus) {
                // Sends what = 3 to the host with a Boolean in obj that marks whether the focused
                // item sits at an edge of the layout.
                Message msg = Message.obtain();
                if (hasFocus) {
                    view.setBackgroundResource(R.drawable.yellow_box);
                    if (configList != null) {
                        // The threshold of 6 matches setData, where 6 or more items use a 3-column
                        // grid. There, position 0 and positions where (position + 1) % 3 == 0 give
                        // true: for example, 2 and 5 (the last of rows one and two) give true, and
                        // 3 gives false.
                        if (configList.size() >= 6) {
                            if (position == 0 || (position + 1) % 3 == 0) {
                                msg.obj = true;
                            } else {
                                msg.obj = false;
                            }
                        } else {
                            // With fewer than 6 items in a single horizontal row, only the first
                            // and last items count as edges; for 4 items, positions 0 and 3.
                            if (position == 0 || position == configList.size() - 1) {
                                msg.obj = true;
                            } else {
                                msg.obj = false;
                            }
                        }
                    }
                } else {
                    // Losing focus always reports true and clears the yellow frame.
                    msg.obj = true;
                    view.setBackgroundResource(0);
                }
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The network call runs on a worker thread; its result, possibly null or empty, is posted as
     * what = 1.
     */
    private void loadCourseList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests page "1" with size "100"; the channel code must parse as an int, or
                // Integer.parseInt throws on the worker thread.
                String json = OttApi.fetchConfigPage(config.getEntityId(),apkType,channelType,"1","100",
                        Integer.parseInt(DeviceInfoUtils.getChannelCode(mActivity)), appManager.getAuthority());
                courseHandler.obtainMessage(1,json).sendToTarget();
            }
        }).start();
    }

    /**
     * Runs on the main thread via CourseHandler; a JSONException leaves whatever was already
     * parsed in configList.
     */
    private void setData(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            // Clearing first makes a later response replace the list instead of appending to it.
            if (configList != null && configList.size() > 0) {
                configList.clear();
            }
            JSONObject jsonObject = new JSONObject(json);
            // A missing "result" array yields an empty list, yet an empty adapter is still built
            // and attached below.
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length() ; i++) {
                    Config itemBean = JsonUtils.parseObject(jsonArray.optString(i), Config.class);
                    configList.add(itemBean);
                }
            }
            // A new adapter is built on every response, so the listener has to be attached again
            // below.
            adapter = new CourseAdapter2(mActivity, configList, position);
            // For example, 7 items give a 3-column grid of rows 3, 3, 1, and 5 items give one
            // horizontal row.
            if (configList != null && configList.size() >= 6) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
                gridLayoutManager.setSmoothScrollbarEnabled(true);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setAdapter(adapter);
            } else {
                FocusLinearLayoutManager layoutManager = new FocusLinearLayoutManager(mActivity);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                layoutManager.setSmoothScrollbarEnabled(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            // Must follow the adapter creation above, since setItemListener sets the listener on
            // the current adapter.
            setItemListener();
            loadMarkImage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadMarkImage() {
        loadImageSafe(markImage, config.getRelationalpic());
    }

    /**
     * Static, with only a weak reference to the fragment, so a queued result does not keep a
     * discarded fragment alive; results for a collected fragment are dropped.
     */
    public static class CourseHandler extends Handler {

        private final WeakReference<CourseFragment2> fragmentRef;

        public CourseHandler(CourseFragment2 courseFragment2) {
            fragmentRef = new WeakReference<CourseFragment2>(courseFragment2);
        }

        @Override
        public void handleMessage(Message msg) {
            CourseFragment2 courseFragment2 = fragmentRef.get();
            if (courseFragment2 != null) {
                switch (msg.what) {
                    case 1:
                        // Empty or null responses are ignored here, so setData is never reached
                        // with them.
                        if (TextUtils.isEmpty((String) msg.obj)) {
                            return;
                        }
                        courseFragment2.setData((String) msg.obj);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a result still queued when the fragment is destroyed.
        if (courseHandler != null) {
            courseHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ChildrenScienceHomeActivity, or this cast throws.
        handler = ((ChildrenScienceHomeActivity)context).getHandler();
    }
}
