/*
 * Loads a horizontal list of grade entries for the stored channel and apk type, and opens the main
 * screen for a chosen entry. initView reads the arguments and preferences and builds the adapter
 * around dataList. loadData then fetches the list on a worker thread and posts it as message 1 to
 * GradeHandler, which runs setData on the thread that created the handler (the one running
 * initView) to refill dataList and notify the adapter. setData also rewrites each entry's id into
 * a thumbnail path, which the focus callback shows while an item is focused. Clicks are throttled
 * to one per second.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.MainActivity;
import com.priritro.appstore.adapter.AncientPoemsGradeAdapter;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.AncientPoemsGoodClassBean;
import com.priritro.api.request.OttApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AncientPoemsGradeFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private String apkType;
    private AncientPoemsGradeAdapter adapter;
    private GradeHandler handler;
    private List<AncientPoemsGoodClassBean.DataBean> dataList;
    private String channelType;
    private int position, gradeItemPos;
    /**
     * Time of the last accepted click, compared against CLICK_INTERVAL milliseconds so that clicks
     * arriving less than one second apart are dropped.
     */
    private long lastClickTime = 0;
    private static final int CLICK_INTERVAL = 1000;//点击间隔

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ancient_poems_grade;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // gradeItemPos is -1 only when there are no arguments at all; if arguments exist but lack
        // the key, getInt yields 0 instead.
        gradeItemPos = -1;
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            gradeItemPos = getArguments().getInt("gsc_grade_item_pos");
        }
        handler = new GradeHandler(this);
        dataList = new ArrayList<>();
        // Both preference values default to the empty string and are sent with the fetch; apkType
        // is also forwarded to MainActivity on a click.
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        recyclerView = (RecyclerView) findViewById(R.id.rv_ancient_poems_grade);
        // The adapter holds the same dataList instance that setData clears and refills, so
        // notifyDataSetChanged is enough to show new data.
        adapter = new AncientPoemsGradeAdapter(mActivity, dataList, position, gradeItemPos);
        LinearLayoutManager newlayoutManager = new LinearLayoutManager(mActivity);
        newlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        newlayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(newlayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        setItemListener();
        loadData();
    }

    @Override
    protected void initListeners(View view) {
    }

    private void setItemListener() {
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View itemView, int position) {
                // Example: a click 600 ms after an accepted one is below the 1000 ms interval, so
                // it returns without updating lastClickTime.
                if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Unpublished entries ignore the click; published ones open MainActivity only when
                // open_type is 1, and otherwise show a no-download toast.
                if (dataList.get(position).getIs_publish() == 1) {
                    if (dataList.get(position).getOpen_type() == 1) {
                        Intent gradeIntent = new Intent(mActivity, MainActivity.class);
                        gradeIntent.putExtra("gsc_grade_item_note", dataList.get(position).getNote());
                        // The position sent is one-based, so the first entry arrives as 1; here
                        // position is the adapter index, not the fragment field of the same name.
                        gradeIntent.putExtra("gsc_grade_item_pos", position + 1);
                        gradeIntent.putExtra("apkType", apkType);
                        mActivity.startActivity(gradeIntent);
                        // The current activity is finished after MainActivity starts, so back
                        // navigation does not return to it.
                        mActivity.finish();
                    } else {
                        showToast(getResources().getString(R.string.no_apk_download_tips_text));
                    }
                }
            }

            @Override
            public void onItemSelected(View itemView, int position, boolean hasFocus) {
                // A focused item shows the thumbnail path that setData stored in id, and an
                // unfocused one shows the full picture; both casts assume itemView is the
                // ImageView itself.
                if (hasFocus) {
                    loadImageOpt((ImageView) itemView, dataList.get(position).getId(), false);
                } else {
                    loadImageOpt((ImageView) itemView, dataList.get(position).getPicture(), false);
                }
            }
        });
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the UI thread with the fixed third argument "1"; its
                // result, which may be empty, is posted as message 1.
                String gradeListResult = OttApi.fetchAppExtension(channelType, apkType, "1", authManager.getAuthority());
                handler.obtainMessage(1, gradeListResult).sendToTarget();
            }
        }).start();
    }

    private void setData(String gradeListResult) {
        try {
            // An empty result returns before the clear, so a failed fetch keeps the previous
            // entries on screen.
            if (TextUtils.isEmpty(gradeListResult)) {
                return;
            }
            if (dataList != null && dataList.size() > 0) {
                dataList.clear();
            }
            JSONObject gradeObject = new JSONObject(gradeListResult);
            if (gradeObject.has("data")) {
                JSONArray gradeArray = gradeObject.optJSONArray("data");
                if (gradeArray != null) {
                    for (int i = 0; i < gradeArray.length(); i++) {
                        AncientPoemsGoodClassBean.DataBean dataBean = JsonUtils.parseObject(gradeArray.optString(i), AncientPoemsGoodClassBean.DataBean.class);
                        // Only entries with a non-empty id get the derived thumbnail path in place
                        // of the id.
                        if (!TextUtils.isEmpty(dataBean.getId())) {
                            dataBean.setId(buildThumbnailUrl(dataBean));//获取图片路径。
                        }
                        dataList.add(dataBean);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts _1 before the last extension: for pics/poem.png the suffix is png and the base is
     * pics/poem, giving pics/poem_1.png.
     */
    private String buildThumbnailUrl(AncientPoemsGoodClassBean.DataBean newBean) {
        String bigPic = newBean.getPicture();
        int lastDotIndex = bigPic.lastIndexOf(".");
        String suffix = bigPic.substring(lastDotIndex + 1, bigPic.length());
        String noSuffixPath = bigPic.replace("." + suffix, "");
        return noSuffixPath + "_1." + suffix;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping queued messages keeps a late fetch result from reaching setData after the
            // fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The handler is static and holds only a weak reference, so a pending message does not keep
     * the fragment alive; a message that arrives after the fragment is collected is ignored.
     */
    public static class GradeHandler extends Handler {
        private final WeakReference<AncientPoemsGradeFragment> fragmentRef;

        public GradeHandler(AncientPoemsGradeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AncientPoemsGradeFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            fragment.setData((String) msg.obj);
                        }
                        break;
                }
            }
        }
    }
}
