/*
 * Builds a TV screen with a focusable grid of video entries above a scrollable column of long
 * images and a purchase button. initView reads stored preferences and wires focus listeners so
 * that one MainUpView highlight follows whichever of the grid, the image scroll or the pay button
 * gains focus. It then starts two background threads that fetch config pages. Their results come
 * back through HostHandler as messages 100 and 200, which on the main thread fill the grid adapter
 * and inflate one image view per picture entry. Clicking a grid item opens VideoAuthActivity, and
 * the pay button picks a payment activity from the device, package name, channel and apk type.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.MobileMActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.adapter.ExperienceAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ConfigResultRes;
import com.priritro.payment.activity.PaymentFamousDoctorActivity;
import com.priritro.payment.activity.PaymentGjb_V2_Activity;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PaymentPolymerizeActivity;
import com.priritro.payment.activity.PaymentQyktActivity;
import com.priritro.payment.activity.PhonePaymentActivity;
import com.priritro.payment.util.DeviceUtils;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.MainUpView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherExperienceFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private GridView gridView;//来自他们的体验
    private ScrollView imageScroll;//整个的模式 上面是画面 下面是数据
    private LinearLayout imageContainer;//下面的画面容器

    /**
     * Read from the fragment arguments and stays 0 when there are none; it offsets the id that
     * up-focus moves to.
     */
    private int position = 0;//从上一个页面传过来的位置

    private TextView titleText;
    private ConfigResultRes picResult;//解析之后的 大标题图片的对象
    private ConfigResultRes dataResult;//自定义的条目的list
    private RelativeLayout payRelative;//去购买的按钮
    private MainUpView mainUpView;
    private EffectNoDrawBridge effectBridge;
    /**
     * The view the highlight animates away from; each focus or selection handler updates it after
     * moving the highlight.
     */
    private View lastFocusedView;
    private View ivView;
    /**
     * Nothing in this class changes it, so whenever the grid regains focus, the highlight and the
     * selection return to its first child.
     */
    private int selectedIndex = 0;
    private ArrayList<Config> configList;
    /**
     * Holds the same views as longImageViews, in the same order. The visibility callbacks walk
     * this list to reload or clear images by index.
     */
    private List<ImageView> imageViews;//动态创建的imageView
    private ImageView[] longImageViews;
    private ArrayList<Config> picConfigs;
    private ExperienceAdapter adapter;
    private String apkType;
    private String channelType;
    private String uCode;
    /**
     * Read as an Integer from preferences and later sent to the payment screen as a string.
     */
    private int days;
    private String defaultGradeId;//默认的年级段
    private HostHandler handler;
    /**
     * A grid click within 1000 ms of the last accepted one is ignored; lastClickTime holds the
     * time of that accepted click.
     */
    private static final int CLICK_INTERVAL = 1000;
    private long lastClickTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tercher_experience;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // PreferenceUtils.get returns the stored value or the given default, and each cast assumes
        // the stored type matches that default.
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        uCode = (String) PreferenceUtils.get(mActivity, "uCode", "");
        days = (Integer) PreferenceUtils.get(mActivity, "days", 0);
        // Fixed grade id that the pay button passes to startPayment.
        defaultGradeId = "84500042-a0a3-498a-a523-e8a9d010cc2c";
        imageViews = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
        }
        // Created before either load thread starts, so both results and the delayed focus runnable
        // have a main-thread target.
        handler = new HostHandler(this);
        mainUpView = (MainUpView) view.findViewById(R.id.mainUpView);
        // The bridge is set and then read back as EffectNoDrawBridge so its move animation can be
        // set to 200 ms.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = ((EffectNoDrawBridge) mainUpView.getEffectBridge());
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        mainUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 15));//上推的范围
        // Raised above its siblings so the highlight frame draws over the grid and the pay button.
        mainUpView.bringToFront();

        ivView = view.findViewById(R.id.iv_View);
        imageContainer = (LinearLayout) view.findViewById(R.id.linear);
        payRelative = (RelativeLayout) view.findViewById(R.id.payRelative);


        titleText = (TextView) view.findViewById(R.id.activity_teacher_experience_text);
        titleText.setTextSize(screenUtil.getDimension(R.dimen.w_22));

        gridView = (GridView) view.findViewById(R.id.gv_experience_fragement_gridview);
        // Down-focus points back at the grid itself, so pressing down on the last row keeps focus
        // there.
        gridView.setNextFocusDownId(R.id.gv_experience_fragement_gridview);
        // Up-focus goes to the view whose id is the passed position plus a fixed offset; the image
        // scroll and setData use the same value.
        gridView.setNextFocusUpId(position + 2184);

        // For some channel types the grid cannot take focus for the first 1500 ms, so it cannot
        // grab the initial focus. The runnable that restores focusability runs on the main thread,
        // and onDestroy drops it if it is still pending.
        if (channelType.contains("FunTV") || channelType.contains("Hisense") || channelType.contains("FFALCON") || channelType.startsWith("YunOS")) {
            gridView.setFocusable(false);
            gridView.setFocusableInTouchMode(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridView.setFocusable(true);
                    gridView.setFocusableInTouchMode(true);
                }
            }, 1500);
        }
        // Each listener hides the highlight when its view loses focus. The listener of the view
        // that gains focus moves the highlight from lastFocusedView.
        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // getChildAt counts only the children currently laid out, so this targets the
                    // first visible cell while selectedIndex stays 0.
                    mainUpView.setFocusView(gridView.getChildAt(selectedIndex), lastFocusedView, 1f);
                    gridView.setSelection(selectedIndex);
                    lastFocusedView = gridView.getChildAt(selectedIndex);
                } else {
                    mainUpView.setVisibility(View.GONE);
                }
            }
        });

        imageScroll = (ScrollView) view.findViewById(R.id.image_scroll);
        // Up goes to the same offset id as the grid, and down goes to the pay button.
        imageScroll.setNextFocusUpId(position + 2184);//上面
        imageScroll.setNextFocusDownId(R.id.payRelative);//下面
        imageScroll.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v != null) {
                        // The highlight is drawn around ivView rather than the scroll view itself.
                        mainUpView.setFocusView(ivView, lastFocusedView, 1f);
                        lastFocusedView = ivView;
                    }
                } else {
                    mainUpView.setVisibility(View.GONE);
                }
            }
        });
        payRelative.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v != null) {
                        mainUpView.setFocusView(v, lastFocusedView, 1f);
                        lastFocusedView = v;
                    }
                } else {
                    mainUpView.setVisibility(View.GONE);
                }
            }
        });
        payRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buys with number 0 and the default grade id.
                startPayment(0, defaultGradeId);
            }
        });

        //这里是请求网络数据的方法 包括图片和自定义的数据
        //使用异步加载的方式
        loadDataAsync();
        // The two loads run in parallel, so either message may arrive first. Each is handled on
        // its own, with no dependency between them.
        loadPictureAsync();
    }
    /**
     * 异步加载 视频地址 数据
     */
    private void loadDataAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests page "1" with size "20"; the config key depends on whether apkType is
                // "qykt". The response string goes to the handler unchecked, and setData rejects
                // an empty or "null" one.
                String content = OttApi.fetchConfigPage("qykt".equals(apkType)?"qykt_msyk_vid":"v2_xxtb_msyk_vid", apkType, channelType, "1", "20", 0, authManager.getAuthority());
                // Message 100 carries the raw response to setData on the main thread.
                handler.obtainMessage(100, content).sendToTarget();
            }
        }).start();
    }

    /**
     * 异步加载 图片地址
     */
    private void loadPictureAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = OttApi.fetchConfigPage("qykt".equals(apkType)?"qykt_msyk_pic":"v2_xxtb_msyk_pic", apkType, channelType, "1", "20", 0, authManager.getAuthority());
                // Message 200 carries the picture response to setPicture on the main thread.
                handler.obtainMessage(200, content).sendToTarget();
            }
        }).start();
    }

    /**
     * 下面的画面的数据 图片列表
     * @param content
     */
    private void setPicture(String content) {

        if (!TextUtils.isEmpty(content)) {
            try {
                // The response is parsed twice: once whole into ConfigResultRes, then item by item
                // into Config objects that replace its config list.
                picResult = JsonUtils.parseObject(content, ConfigResultRes.class);
                picConfigs = new ArrayList<>();
                JSONArray jsonArray = new JSONObject(content).getJSONArray("result");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Config config = JsonUtils.parseObject(jsonArray.optString(i), Config.class);
                        // Entry 0 is skipped. Each later entry becomes an image, and any non-empty
                        // title replaces the header text, so the last one wins. For example, with
                        // three entries, entries 1 and 2 become images, and the header shows entry
                        // 2's title, or entry 1's if entry 2 has none.
                        if (i != 0) {
                            setTitle(config.getTitle());
                            picConfigs.add(config);
                        }
                    }
                    picResult.setConfigs(picConfigs);
                    //循环创建 然后去请求图片的地址 画出
                    longImageViews = new ImageView[picResult.getConfigs().size()];
                    for (int i = 0; i < picResult.getConfigs().size(); i++) {

                        longImageViews[i] = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.image_long_iv, null);
                        // Gives each image the id 1638 plus its index, so the ids are distinct
                        // within this container.
                        longImageViews[i].setId(i + 1638);
                        loadImageSafe(longImageViews[i], picResult.getConfigs().get(i).getPicture());
                        imageContainer.addView(longImageViews[i]);
                        // Also tracked in imageViews so that onFirstVisible and onVisible can
                        // reach it.
                        imageViews.add(longImageViews[i]);
                    }
                }
            } catch (JSONException e) {
                // If parsing fails partway through, views already added to the container stay
                // there.
                e.printStackTrace();
            }
        }
    }

    /**
     * 上面的数据
     * @param content
     */
    private void setData(String content) {
        try {
            // Also rejects the literal text "null", which the fetch can return in place of JSON.
            if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
                dataResult = JsonUtils.parseObject(content, ConfigResultRes.class);
                configList = new ArrayList<>();
                JSONArray jsonArray = new JSONObject(content).getJSONArray("result");
                // With an empty result array, the grid gets no adapter and no item listeners.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Config config = JsonUtils.parseObject(jsonArray.optString(i), Config.class);
                        configList.add(config);
                    }
                    dataResult.setConfigs(configList);
                    // Item listeners are attached only once there is data, so the position passed
                    // to onItemClick always indexes dataResult's configs.
                    gridView.setOnItemSelectedListener(this);
                    gridView.setOnItemClickListener(this);
                    adapter = new ExperienceAdapter(mActivity, dataResult);
                    gridView.setNextFocusUpId(position + 2184);
                    gridView.setAdapter(adapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setTitle(String content) {
        if (!TextUtils.isEmpty(content)) {
            titleText.setText(content);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Focus moves to the clicked cell before the debounce check, so even an ignored click
        // shifts focus.
        view.requestFocus();
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < CLICK_INTERVAL) {
            return;
        }
        lastClickTime = curTime;
        Intent intent = new Intent(mActivity, VideoAuthActivity.class);
        // is_free is added as 0 only when is_publish is "1"; otherwise the extra is left out
        // entirely.
        if ("1".equals(dataResult.getConfigs().get(position).getIs_publish())) {
            intent.putExtra("is_free", 0);
        }
        intent.putExtra("isType", 1);
        intent.putExtra("course_play_grade_id", dataResult.getConfigs().get(position).getEntitygrade());
        intent.putExtra("course_play_video_id", dataResult.getConfigs().get(position).getEntityId());
        mActivity.startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The highlight follows the selection as the D-pad moves through the grid; a null view
        // leaves it where it is.
        if (view != null) {
            mainUpView.setFocusView(view, lastFocusedView, 1f);
            lastFocusedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Chooses and starts a payment activity on a new thread. number and gradeId go into the intent
     * as they are.
     */
    public void startPayment(final Integer number, final String gradeId) {
        new Thread(new Runnable() {
            Intent intent = null;

            // On a special device, the package-name rules decide at once. On any other device, a
            // channel starting with "mm_10086_" goes to MobileMActivity and one starting with
            // "3jidi_phone_" goes to PhonePaymentActivity before those rules apply. Under the
            // rules, a package matching the fixed fragment list, or one containing "xxyw002", gets
            // PaymentOneQRActivity for channel "LT" and PaymentPolymerizeActivity otherwise. Any
            // other package is checked in order: apkType starting "v4" gets OneQR for "LT" or else
            // OneQR_V2, "jkmy" gets FamousDoctor, a "_by" channel gets Qykt, "v1_ott_gjb" gets
            // Gjb_V2, and everything else gets OneQR.
            @Override
            public void run() {
                // 根据设备、渠道和包名选择支付页面
                Class paymentType =
                        DeviceUtils.isSpecialDevice(mActivity) ?
                                (!(mActivity.getPackageName().endsWith("xxtbkt")
                                        || mActivity.getPackageName().contains("xxyw001")
                                        || mActivity.getPackageName().contains("xxtbkt.oppo")
                                        || mActivity.getPackageName().contains("sekp")
                                        || mActivity.getPackageName().contains("gsc")
                                        || mActivity.getPackageName().contains("mszz")
                                        || mActivity.getPackageName().contains("tbdc")
                                ) ?
                                        (mActivity.getPackageName().contains("xxyw002") ? (
                                                "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class
                                        ) : (apkType.startsWith("v4") ? (
                                                "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class
                                        ) : ("jkmy".equals(apkType) ? PaymentFamousDoctorActivity.class : (
                                                channelType.contains("_by") ? PaymentQyktActivity.class : ("v1_ott_gjb".equals(apkType) ? PaymentGjb_V2_Activity.class : PaymentOneQRActivity.class)
                                        )))) :
                                        ("LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class)
                                ) :
                                (channelType.startsWith("mm_10086_") ? MobileMActivity.class :  (
                                        channelType.startsWith("3jidi_phone_") ?
                                                PhonePaymentActivity.class : (
                                                !(mActivity.getPackageName().endsWith("xxtbkt")
                                                        || mActivity.getPackageName().contains("xxyw001")
                                                        || mActivity.getPackageName().contains("xxtbkt.oppo")
                                                        || mActivity.getPackageName().contains("sekp")
                                                        || mActivity.getPackageName().contains("gsc")
                                                        || mActivity.getPackageName().contains("mszz")
                                                        || mActivity.getPackageName().contains("tbdc")
                                                ) ?
                                                        (mActivity.getPackageName().contains("xxyw002") ? (
                                                                "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class
                                                        ) : (apkType.startsWith("v4") ? (
                                                                "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class
                                                        ) : ("jkmy".equals(apkType) ? PaymentFamousDoctorActivity.class : (
                                                                channelType.contains("_by") ? PaymentQyktActivity.class : ("v1_ott_gjb".equals(apkType) ? PaymentGjb_V2_Activity.class : PaymentOneQRActivity.class)
                                                        )))) :
                                                        ("LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class)
                                                )
                                )
                                );
                intent = new Intent(mActivity, paymentType);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", authManager.getAuthority());
                intent.putExtra("uCode", uCode);
                intent.putExtra("number", number);
                intent.putExtra("packageName", (String) PreferenceUtils.get(mActivity, "packageName", ""));
                // Sent as a string, built by concatenating the stored integer.
                intent.putExtra("days", "" + days);
                // The stored fromType with "userCenterPage" appended; an empty preference gives
                // just "userCenterPage".
                intent.putExtra("orderFrom", (String) PreferenceUtils.get(mActivity, "fromType", "") + "userCenterPage");
                intent.putExtra("entityId", "userCenterPageID");
                intent.putExtra("isOpenPayment", true);
                intent.putExtra("gradeId", gradeId);
                // The result returns to this fragment with the request code
                // AppConstants.limitDefault.
                startActivityForResult(intent, AppConstants.limitDefault);
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending message and the delayed focus runnable. Clearing the reference
        // turns any message a still-running load thread posts later into a no-op.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.fragmentRef.clear();
        }
    }

    @Override
    protected void initListeners(View view) {

    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * fragment alive.
     */
    private static class HostHandler extends Handler {
        WeakReference<TeacherExperienceFragment> fragmentRef;

        public HostHandler(TeacherExperienceFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TeacherExperienceFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            String content = (String) msg.obj;
            // Each code is checked on its own; any other code is ignored.
            if (msg.what == 100) {
                fragment.setData(content);
            }
            if (msg.what == 200) {
                fragment.setPicture(content);
            }
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // imageViews and the picture configs are built in the same loop, so index i refers to the
        // same entry in both.
        if (picResult != null && picResult.getConfigs().size() != 0) {
            for (int i = 0; i < imageViews.size(); i++) {
                loadImageSafe(imageViews.get(i), picResult.getConfigs().get(i).getPicture());
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();//刷新适配器
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Clears every Glide load on the long images and recycles the adapter's images, then
        // requests garbage collection.
        for (int i = 0; i < imageViews.size(); i++) {
            Glide.clear(imageViews.get(i));
        }
        if (adapter != null) {
            adapter.recycleImages();
        }
        System.gc();
    }
}
