/*
 * Shows the child entries of one Config passed in the arguments. initView starts a background
 * request, and the worker thread posts the JSON reply as message 101 to a Handler created on the
 * thread that ran initView. The handler passes the reply to handlerListSubjects, which parses it
 * with Gson into list. It shows the first two entries as image banners in a horizontal
 * LinearLayout and gives the full list to a TopicBannerAdapter for the grid below. Clicking a
 * banner opens one of two activities depending on the entry's kind. The arguments "position" and
 * "config" must be set before initView runs.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.TopicAnswerActivity;
import com.priritro.appstore.activity.TopicsActivity;
import com.priritro.appstore.adapter.TopicBannerAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.open.androidtvwidget.view.GridViewTV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 备课专区  选项卡
 */
public class ConfigFragment extends BaseFragment {
    /**
     * Created in initView before the request thread starts, so the thread always has a handler to
     * post to.
     */
    private PreparatorySubjectHandler handler;
    private String apkType;
    private String channelType;
    private LinearLayout.LayoutParams layoutParams;
    private List<Config> list;
    private LinearLayout topicBannerLiner;
    private ImageView[] images;
    private Intent intent;
    private GridViewTV gridDetail;
    private Config config;
    private Gson gson;
    private TopicBannerAdapter adapter;
    private int position;

    @Override
    protected void initListeners(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_preparatory_subject;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        gson = new Gson();
        // The handler keeps only a weak reference, so a reply arriving after the fragment is
        // collected is dropped and does not keep the fragment alive.
        handler = new PreparatorySubjectHandler(this);
        apkType = (String) PreferenceUtils.get(getContext(), "apk_type", "");
        channelType = (String) PreferenceUtils.get(getContext(), "channel_type", "");
        // getArguments() is not checked for null here, so the fragment must be created with a
        // Bundle holding "position" and a Serializable "config".
        position = getArguments().getInt("position");
        config = (Config) getArguments().getSerializable("config");
        topicBannerLiner = (LinearLayout) findViewById(R.id.preparatory_linear);
        gridDetail = (GridViewTV) findViewById(R.id.perparatory_gradview);
        list = new ArrayList<>();
        // A null sectionId is passed straight to the request. The result arrives later through
        // message 101, so list is still empty when initView returns.
        requestSubjects(null);
    }

    /**
     * 请求专题列表
     */
    private void requestSubjects(final String sectionId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // config is read on the worker thread; it is written only in initView, before the
                // thread starts.
                String entityId = config.getEntityId();
                // 请求
                String subjects = OttApi.fetchConfigList(entityId, apkType, channelType, sectionId, "8", 0, authManager.getAuthority());
                // Only the String travels to the UI thread; a null or empty reply is ignored by
                // handlerListSubjects.
                handler.obtainMessage(101, subjects).sendToTarget();
            }
        }).start();
    }

    /**
     * Runs on the handler's thread. On a parse exception or a null parse result it returns before
     * touching the views, so the banners and grid keep what they showed before.
     */
    private void handlerListSubjects(String subjects) {
        if (!TextUtils.isEmpty(subjects)) {
            //数据前两条显示在最上面，剩余的数据显示在下面一层的GradView中
            //解析json数据
            if (gson != null) {
                TypeToken<List<Config>> typeToken = new TypeToken<List<Config>>() {};
                List<Config> parsed;
                try {
                    parsed = gson.fromJson(subjects, typeToken.getType());
                } catch (JsonParseException e) {
                    return;
                }
                if (parsed == null) {
                    return;
                }
                // list is replaced rather than filled, so the adapter built afterwards receives
                // the newly parsed list object.
                list = parsed;
            }
            //显示前两条数据，如果显示的数据小于2条，则显示所有数据
            int greatestVal = list.size() > 2 ? 2 : list.size();
            buildSubjectViews(greatestVal);
            // For example, 7 entries give 2 banners and remaining 5, while 1 entry gives 1 banner
            // and remaining 0.
            int remaining = list.size() > 2 ? list.size() - 2 : 0;//剩余的数据
            builderSubjectGrid(remaining);//实现剩余的数据
        }
    }

    /**
     * Clears the container first, so a second call does not stack banners on the old ones;
     * greatestVal must not exceed list.size().
     */
    private void buildSubjectViews(int greatestVal) {
        topicBannerLiner.removeAllViews();

        images = new ImageView[greatestVal];
        for (int i = 0; i < greatestVal; i++) {
            ImageView imageView = null;
            images[i] = imageView = new ImageView(mActivity);

            //设置线性布局容器的布局参数
            layoutParams = new LinearLayout.LayoutParams(0,
                    (int) mActivity.getResources().getDimension(R.dimen.h_420), 1);
            layoutParams.setMargins(
                    (int) mActivity.getResources().getDimension(R.dimen.w_13),
                    (int) mActivity.getResources().getDimension(R.dimen.w_13),
                    (int) mActivity.getResources().getDimension(R.dimen.w_13),
                    (int) mActivity.getResources().getDimension(R.dimen.w_13)
            );
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding((int) mActivity.getResources().getDimension(R.dimen.w_5),
                    (int) mActivity.getResources().getDimension(R.dimen.h_8),
                    (int) mActivity.getResources().getDimension(R.dimen.w_5),
                    (int) mActivity.getResources().getDimension(R.dimen.h_5));

            // The banners get ids 1911 and 1912, so other views can name them as focus targets.
            imageView.setId(1911 + i);
            imageView.setClickable(true);
            imageView.setFocusable(true);
            // Pressing up moves focus to the view whose id is position + 2184; for example,
            // position 3 targets id 2187.
            imageView.setNextFocusUpId(position + 2184);
            imageView.setBackgroundResource(R.drawable.item_preparatory_big_bg);
            imageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                }
            });

            // Copied into a final local so each anonymous listener captures its own banner index.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.requestFocus();
                    openTopic(finalI);
                }
            });
            // Banner i shows list entry i, using the thumbnail form of its picture path.
            loadImageSafe(imageView, buildThumbnailUrl(list.get(i).getPicture()));
            topicBannerLiner.addView(images[i]);
        }
    }

    /**
     * 根据两条展示剩余的数据
     */
    private void builderSubjectGrid(int remaining) {
        //实现剩余的数据，在网格布局里面分两行显示，
        // 列数为剩余数量的一半（向上取整）
        int columns = (remaining % 2 == 1) ? (remaining / 2) + 1 : (remaining / 2);
        // Two rows of the remaining count, rounded up: remaining 5 gives 3 columns and 4 gives 2.
        // The adapter receives the whole list together with this column count.
        gridDetail.setNumColumns(columns);
        adapter = new TopicBannerAdapter(mActivity, config, list, position, columns);
        gridDetail.setAdapter(adapter);
    }

    /**
     * 根据不同的专题类型展示不同的专题
     *
     * @param position
     */
    private void openTopic(int position) {

        // Entries whose kind equals "testid" open TopicAnswerActivity with the entry's id and
        // title. A null kind takes the other branch, because the literal is the receiver of
        // equals.
        if (("testid").equals(list.get(position).getKind())) {
            intent = new Intent(mActivity, TopicAnswerActivity.class);
            intent.putExtra("start_activity_zt_id", list.get(position).getEntityId());
            intent.putExtra("zhztTitle", list.get(position).getTitle());
            mActivity.startActivity(intent);
        } else {
            intent = new Intent(mActivity, TopicsActivity.class);
            intent.putExtra("start_activity_zt_id", list.get(position).getEntityId());
            intent.putExtra("start_activity_zt_string", "start_activity_zt_string");
            mActivity.startActivity(intent);
            // The background picture stored here comes from this fragment's own config, not from
            // the clicked entry, and it is stored only when non-empty.
            if (!TextUtils.isEmpty(config.getPicture())) {
                PreferenceUtils.put(mActivity, "home_to_course_backgroup", config.getPicture());
            }
        }
    }

    /**
     * Static, so it holds no implicit reference to the fragment; only message 101 is acted on and
     * other codes are ignored.
     */
    private static class PreparatorySubjectHandler extends Handler {
        WeakReference<ConfigFragment> fragmentRef;

        public PreparatorySubjectHandler(ConfigFragment fragment) {
            fragmentRef = new WeakReference<ConfigFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConfigFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (msg.what == 101) {
                    fragment.handlerListSubjects((String) msg.obj);
                }
            }
        }
    }

    /**
     * 缩放动画
     *
     * @param fromScale
     * @param toScale
     * @param duration
     * @return
     */
    public static Animation createScaleAnimation(float fromScale, float toScale, int duration) {
        // Scales both axes by the same factors around the view's centre, with the pivot at 0.5 of
        // its own width and height.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the final scale after the animation ends instead of returning to the
        // start scale.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(duration);
        return scaleAnimation;
    }

    /**
     * 适配图片
     *
     * @param path
     * @return
     */
    private String buildThumbnailUrl(String path) {
        // Inserts "_yx_xj" before the extension: "img/a.jpg" gives type "jpg", pic "img/a" and the
        // result "img/a_yx_xj.jpg". The path must not be null.
        String type = path.substring(path.lastIndexOf(".") + 1, path.length());
        String pic = path.replace("." + type, "");
        return pic + "_yx_xj." + type;
    }
}
