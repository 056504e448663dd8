/*
 * Shows an English test question screen, driven by an EnglishTestPresenter that is created with
 * this activity as its callback. initViews reads list_id and word_type from the launch intent,
 * binds the views and asks the presenter for a question. The presenter reports back through
 * onContentChanged for the question text and onVideoPath for the voice frame image. Polling starts
 * the first time the voice icon gains focus after the question has loaded, and onDestroy releases
 * the presenter.
 */
package com.priritro.appstore.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.priritro.appstore.R;
import com.priritro.appstore.presenter.EnglishTestPresenter;

public class EnglishTestActivity extends BaseOneActivity implements EnglishTestPresenter.EnglishTestCallback {

    private TextView testTextView;
    private ImageView voiceIcon;
    private ImageView backIcon;
    private RelativeLayout voiceFrameLayout;
    private ImageView voiceFrameImage;
    private ImageView backgroundImage;
    private TextView subtitleTextView;

    private boolean voiceStopped = false;
    private String list_id;
    private String word_type;

    @Override
    public Object createPresenter() {
        return createTestPresenter();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_english_test;
    }
    public EnglishTestPresenter createTestPresenter() {
        return new EnglishTestPresenter(this, this);
    }
    /**
     * Stays true until polling has started; if the voice icon gains focus before the question is
     * loaded, a later focus can still start polling.
     */
    private boolean firstVoiceFocus = true;

    @Override
    public void initViews() {
        // With no intent, both values stay null and are passed to fetchTestQuestion as null.
        if (getIntent() != null) {
            list_id = getIntent().getStringExtra("list_id");
            word_type = getIntent().getStringExtra("word_type");
        }
        testTextView = findViewById(R.id.english_test_tv);
        subtitleTextView = findViewById(R.id.text);
        voiceIcon = findViewById(R.id.english_voice_iv);
        backIcon = findViewById(R.id.english_test_back_iv);
        voiceFrameLayout = findViewById(R.id.english_test_fram_layout);
        voiceFrameImage = findViewById(R.id.english_test_fram_image);
        backgroundImage = findViewById(R.id.rl_english_test_bg);

        // Text sizes are read through cacheManager from dimension resources.
        testTextView.setTextSize(cacheManager.getDimension(R.dimen.w_60));
        subtitleTextView.setTextSize(cacheManager.getDimension(R.dimen.w_26));

        Glide.with(this).load("https://cdn.example/upload/pics/ott_v2/tbdc/bg/english_test_bg.jpg")
                .into(backgroundImage);


        ((EnglishTestPresenter) presenter).fetchTestQuestion(list_id, word_type);

        bindFocusListeners();
        // Focus starts on the question text, so the voice frame stays hidden until focus moves to
        // the voice icon.
        testTextView.requestFocus();
    }

    private void bindFocusListeners() {
        backIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The back icon swaps between two drawables to show whether it has focus.
                    Glide.with(EnglishTestActivity.this)
                            .load(R.drawable.english_test_back_true)
                            .into(backIcon);
                } else {
                    Glide.with(EnglishTestActivity.this)
                            .load(R.drawable.english_test_back_false)
                            .into(backIcon);
                }
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        voiceIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 首次获得焦点时：如果问题已就绪，再开始轮询
                    if (firstVoiceFocus && ((EnglishTestPresenter) presenter).isQuestionLoaded()) {
                        ((EnglishTestPresenter) presenter).startPolling();
                        // Cleared only after polling has started, so later focus changes just
                        // toggle the frame and icon.
                        firstVoiceFocus = false;
                    }
                    // The voice frame is visible only while the voice icon holds focus.
                    voiceFrameLayout.setVisibility(View.VISIBLE);
                    voiceIcon.setImageDrawable(getResources().getDrawable(R.drawable.english_voice_true));
                } else {
                    voiceFrameLayout.setVisibility(View.GONE);
                    voiceIcon.setImageDrawable(getResources().getDrawable(R.drawable.english_voice_false));
                }
            }
        });
    }

    @Override
    public void onContentChanged(String content) {
        // Null or empty content is ignored and the previous text stays. Moving focus back to the
        // text makes the voice icon lose focus if it had it, which hides the voice frame.
        if (!TextUtils.isEmpty(content)) {
            testTextView.requestFocus();
            testTextView.setText(content);
        }
    }

    @Override
    public void onVideoPath(String filePath) {
        // Both caches are skipped, so a file rewritten at the same path is read again instead of
        // being served from cache.
        Glide.with(getApplicationContext())
                .load(filePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(voiceFrameImage);
    }

    @Override
    protected void onDestroy() {
        ((EnglishTestPresenter) presenter).release();
        // The presenter is released before the superclass teardown runs.
        super.onDestroy();
        // Glide's clearMemory must run on the main thread, so the check skips it on any other
        // thread.
        if (Util.isOnMainThread())
            Glide.get(this).clearMemory();
    }
}
