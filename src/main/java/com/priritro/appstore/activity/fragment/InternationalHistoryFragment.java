/*
 * Shows play history per subject. Four subject image buttons switch between default, focus and
 * current images as focus moves. Gaining focus on a button starts fetchRecords with that subject's
 * code. Each fetch calls OttApi.fetchGjbPlayLogs on a new thread with the auth value and posts the
 * JSON to HistoryHandler as message 1, tagged with a sequence number. Only a reply whose number
 * equals the latest fetchSeq is parsed, so fast focus moves do not show a stale list. parseRecords
 * rebuilds the records list that the adapter received in initView and refreshes the list view.
 */
package com.priritro.appstore.activity.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.LookRecordAdapter2;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.pojo.LookRecord;
import com.open.androidtvwidget.view.ListViewTV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 国际部历史记录
 */

public class InternationalHistoryFragment extends BaseFragment implements View.OnFocusChangeListener{

    /**
     * The adapter was given this instance, so parseRecords clears and refills it rather than
     * replacing it.
     */
    private List<LookRecord> records;
    private LookRecordAdapter2 adapter;
    private ListViewTV recordList;

    private ImageView englishButton;
    private ImageView mathButton;
    private ImageView scienceButton;
    private ImageView programButton;

    private ImageView recordImage;

    private HistoryHandler handler;

    /**
     * This is raised once per fetch. For example, focusing English and then Math quickly issues 1
     * and then 2; if reply 1 arrives after fetchSeq is already 2, it is ignored.
     */
    private int fetchSeq;

    /**
     * Holds the fragment weakly and drops messages once it is collected. Unlike the class
     * fragment, this handler does not check whether the fragment is still attached to an activity.
     */
    private static class HistoryHandler extends Handler {

        WeakReference<InternationalHistoryFragment> ownerRef;

        public HistoryHandler(InternationalHistoryFragment fragment) {
            this.ownerRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InternationalHistoryFragment fragment = ownerRef.get();
            if (fragment != null){
                String jsonStr = (String) msg.obj;
                switch (msg.what){
                    case 1:
                        // The value arg1 carries the sequence number that fetchRecords captured
                        // for this request.
                        if (msg.arg1 == fragment.fetchSeq) {
                            fragment.parseRecords(jsonStr);
                        }
                        break;
                }
            }
        }
    }
    @Override protected int getLayoutId() {
        return R.layout.fragment_international_class_history;
    }


    @Override protected void initView(View view) {
        super.initView(view);
          /* 创建Handler */
        handler = new HistoryHandler(this);
        englishButton = (ImageView) findViewById(R.id.iv_english_btn);
        mathButton = (ImageView) findViewById(R.id.iv_math_btn);
        scienceButton = (ImageView) findViewById(R.id.iv_science_btn);
        programButton = (ImageView) findViewById(R.id.iv_program_btn);
        recordImage = (ImageView) findViewById(R.id.iv_record_image);
        recordList = (ListViewTV) findViewById(R.id.lv_play_video_record);


        englishButton.setOnFocusChangeListener(this);
        mathButton.setOnFocusChangeListener(this);
        scienceButton.setOnFocusChangeListener(this);
        programButton.setOnFocusChangeListener(this);

        // Focus changes on this image pass through onFocusChange, but no branch there matches its
        // id, so they have no effect.
        recordImage.setOnFocusChangeListener(this);

        // Pressing up from any subject button moves focus to the view with this id.
        englishButton.setNextFocusUpId(R.id.iv_international_user_history);
        mathButton.setNextFocusUpId(R.id.iv_international_user_history);
        scienceButton.setNextFocusUpId(R.id.iv_international_user_history);
        programButton.setNextFocusUpId(R.id.iv_international_user_history);

        // Every subject button starts with its default image. Glide's RESULT disk-cache strategy
        // is passed along with each image.
        loadBackground(R.drawable.btn_international_user_english_default,englishButton, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.btn_international_user_math_default,mathButton, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.btn_international_user_science_default,scienceButton, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.btn_international_user_programming_default,programButton, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.international_user_historical_record_image,recordImage, DiskCacheStrategy.RESULT);

        records = new ArrayList<>();
        adapter = new LookRecordAdapter2(records, mActivity, appUtils);
        recordList.setAdapter(adapter);
    }

    /**
     * Runs the network call off the main thread and hands the result back as message 1; each focus
     * change starts a new thread, and only the result of the latest request is shown.
     */
    private void fetchRecords(final String subjectCode) {
        // The pre-incremented value is captured as a final local, so the worker reports the number
        // that was current when this request started.
        final int seq = ++fetchSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchGjbPlayLogs(subjectCode,authManager.getAuthority());
                handler.obtainMessage(1,seq,0,result).sendToTarget();
            }
        }).start();
    }




    private void parseRecords(String jsonStr) {
        // Empty responses and the literal "null" are skipped, which leaves the previous list on
        // screen.
        if (!TextUtils.isEmpty(jsonStr) && !"null".equals(jsonStr)) {
            try {
                JSONArray array = new JSONArray(jsonStr);
                // Clearing happens only after the JSONArray has parsed. A JSONException keeps the
                // old entries, while an empty array empties the list.
                if (records != null && records.size() > 0) {
                    records.clear();
                }
                for (int i=0;i < array.length();i++) {
                    String jsonItem = array.optString(i);
                    // Each element is read back as a string and mapped to a LookRecord on its own.
                    LookRecord record = JsonUtils.parseObject(jsonItem, LookRecord.class);
                    records.add(record);
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override protected void initListeners(View view) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus, the focused button shows its focus image, the other three reset to
        // default, and that subject's records are fetched.
        if (hasFocus) {
            if (v.getId() == R.id.iv_english_btn){
                loadBackground(R.drawable.btn_international_user_english_focus,englishButton,DiskCacheStrategy.RESULT);
                loadBackground(R.drawable.btn_international_user_math_default,mathButton, DiskCacheStrategy.RESULT);
                loadBackground(R.drawable.btn_international_user_science_default,scienceButton, DiskCacheStrategy.RESULT);
                loadBackground(R.drawable.btn_international_user_programming_default,programButton, DiskCacheStrategy.RESULT);
                fetchRecords("v1_gjb_yy");
            } else if (v.getId() == R.id.iv_math_btn){
                loadBackground(R.drawable.btn_international_user_math_focus,mathButton, DiskCacheStrategy.RESULT);
                loadBackground(R.drawable.btn_international_user_english_default,englishButton,DiskCacheStrategy.RESULT);
                loadBackground(R.drawable.btn_international_user_science_default,scienceButton, DiskCacheStrategy.RESULT);
                loadBackground(R.drawable.btn_international_user_programming_default,programButton, DiskCacheStrategy.RESULT);
                fetchRecords("v1_gjb_sx");
            } else if (v.getId() == R.id.iv_science_btn){
                loadBackground(R.drawable.btn_international_user_science_focus,scienceButton, DiskCacheStrategy.RESULT);
                loadBackground(R.drawable.btn_international_user_english_default,englishButton,DiskCacheStrategy.RESULT);
                loadBackground(R.drawable.btn_international_user_math_default,mathButton, DiskCacheStrategy.RESULT);
                loadBackground(R.drawable.btn_international_user_programming_default,programButton, DiskCacheStrategy.RESULT);
                fetchRecords("v1_gjb_kx");
            } else if (v.getId() == R.id.iv_program_btn){
                loadBackground(R.drawable.btn_international_user_programming_focus,programButton, DiskCacheStrategy.RESULT);
                loadBackground(R.drawable.btn_international_user_english_default,englishButton,DiskCacheStrategy.RESULT);
                loadBackground(R.drawable.btn_international_user_math_default,mathButton, DiskCacheStrategy.RESULT);
                loadBackground(R.drawable.btn_international_user_science_default,scienceButton, DiskCacheStrategy.RESULT);
                fetchRecords("v1_gjb_bc");
            }
        } else {
            // On losing focus, only the button being left switches to its current image, which
            // marks the last chosen subject.
            if (v.getId() == R.id.iv_english_btn){
                loadBackground(R.drawable.btn_international_user_english_current,englishButton, DiskCacheStrategy.RESULT);
            } else if (v.getId() == R.id.iv_math_btn){
                loadBackground(R.drawable.btn_international_user_math_current,mathButton, DiskCacheStrategy.RESULT);
            } else if (v.getId() == R.id.iv_science_btn){
                loadBackground(R.drawable.btn_international_user_science_current,scienceButton, DiskCacheStrategy.RESULT);
            } else if (v.getId() == R.id.iv_program_btn){
                loadBackground(R.drawable.btn_international_user_programming_current,programButton, DiskCacheStrategy.RESULT);
            }
        }
    }
}
