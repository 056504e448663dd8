/*
 * Shows a TV screen of study content in three levels: a row of course buttons, a column of
 * directory buttons for the focused course, and a two-column grid of articles for the checked
 * directory. Each level is fetched on a new background thread through OttApi, and the reply comes
 * back as a message to ResultHandler, whose what-code picks the parse step that builds the next
 * level. Focusing a different course loads its directories, and showing directories loads the
 * first directory's articles. Article lists are kept in a map by directory id, so going back to a
 * directory reuses its list. Clicking an article runs a permission request whose reply opens the
 * article, opens the authorization screen, or re-authenticates once and retries.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CompositionAdapter;
import com.priritro.appstore.activity.TbComposition_Article_Activity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Composition;
import com.priritro.appstore.pojo.QuestionPage;
import com.priritro.appstore.pojo.ResultBack;
import com.priritro.appstore.pojo.ZhztInfoMenu;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.LogUtils;
import com.priritro.appstore.utils.SessionAuthenticator;
import com.priritro.payment.util.DeviceUtils;
import com.open.androidtvwidget.view.GridViewTV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TbEssayFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private TextView titleView;
    /**
     * One button per course group; each id is its index plus 2457, and directory buttons use that
     * offset to move focus back up.
     */
    private RadioButton[] courseButtons;
    /**
     * Rebuilt each time a directory reply is shown; each id is its index plus 1365, which
     * CompositionClickListener checks before acting.
     */
    private RadioButton[] compositionButtons;
    private RadioGroup courseTitleGroup;
    private RadioGroup compositionTitleGroup;
    private GridViewTV compositionGrid;
    private ImageView lineView;
    private ImageView backgroundView;
    // 专题分类内容
    private ZhztInfoMenu infoMenu;
    /**
     * Read from preferences in initView; it picks the endpoint in loadGroups and the focus-up
     * target of the first directory button.
     */
    private String apkType;
    private String groupSource;
    private String zt_type;
    /**
     * Group id passed in the arguments; the course button whose group has this id gets focus and
     * is checked when the buttons are built.
     */
    private String ztGroupId;
    // 定义handler标识
    private static final int GET_CONTENT_NET_DATA = 101;
    private static final int GET_CHECK_PERMISSION = 1;
    private static final int GET_COMPOSITION_DATA = 200;
    private static final int GET_COURSE_INFO_DATA = 201;

    /**
     * Written by the directory loader thread just before the reply is posted.
     */
    private String result; // 网络请求返回数据
    private List<Composition.Result> compositionList; // json解析后的课程目录列表
    /**
     * Set by showCourseButtons and indexed by selectedCourseIndex when the authorization screen is
     * opened.
     */
    private List<Ztgroup> groupList;   // json解析后的课程列表

    private ResultHandler handler;  // 网络返回数据的handler
    private String fromType;
    private CompositionAdapter adapter;
    /**
     * The same list instance is given to the adapter, so the grid is refreshed by changing this
     * list in place and notifying the adapter.
     */
    private List<ResultBack> list;
    /**
     * Articles of the page now on screen, indexed by the clicked grid position to get the article
     * id.
     */
    private List<ResultBack> resultBacks;
    private Composition.Result selectedResult; // 选中的目录
    private QuestionPage questionPage;  // 文章列表
    /**
     * Article pages cached by directory id.
     */
    private Map<String, QuestionPage> map; // 记录每个文章列表
    private int width, height; // 屏幕分辨率
    private String uniqueStr;  // 设备唯一标识
    private String deviceName;
    private SessionAuthenticator userHelper = null; // 用户信息获取
    private boolean isFree = true;
    private String gradeId;
    /**
     * Tab position from the arguments, used to build focus-up ids for course and directory
     * buttons.
     */
    private int position;
    /**
     * Stays -1 until a course button first gains focus, so the first focus always differs from it
     * and loads directories.
     */
    private int selectedCourseIndex = -1; // 选中的课程
    /**
     * Volatile because it is reset on the main thread by a click and read or set while a
     * permission reply is handled; it allows one re-authentication per click.
     */
    private volatile boolean authRetried = false; // 本次点击是否已重新认证
    public float density;
    public int densityDpi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tb_essay;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        list = new ArrayList<>();
        // Must run before initViews, which sizes the background image from width and height;
        // without this call both would still be zero.
        initDisplayMetrics();
        compositionList = new ArrayList<>();
        map = new HashMap<>();
        // Created before any loader thread starts, because every loader thread posts its reply to
        // this handler.
        handler = new ResultHandler(this);
        uniqueStr = DeviceUtils.getDeviceIdentifier(mActivity);
        deviceName = DeviceInfoUtils.getDeviceType(mActivity);
        userHelper = new SessionAuthenticator(mActivity);
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        // Without arguments infoMenu stays null and no groups are requested, so the screen stays
        // empty.
        if (getArguments() != null) {
            infoMenu = (ZhztInfoMenu) getArguments().getSerializable("zhztInfoMenus");       //获取专题分类列表数据
            position = getArguments().getInt("position");
            gradeId = getArguments().getString("gradeId");
            fromType = getArguments().getString("fromType");
            zt_type = getArguments().getString("zt_type");
            ztGroupId = getArguments().getString("ztGroupId");
        }
        initViews();
        if (infoMenu != null) {
            // 根据ZhztInfoMenu当中的group_type获取专题
            loadGroups(infoMenu.getGroup_type());
        }
    }

    /**
     * Cleared when a course matches ztGroupId; if none matches, the first course button gets focus
     * and is checked instead.
     */
    private boolean needDefaultFocus = true;
    /**
     * Looks up the title, course group, directory group and article grid, loads the background,
     * and wires the grid to the adapter and to this fragment's click and selection callbacks.
     */
    private void initViews() {
        // 课程标题
        titleView = (TextView) findViewById(R.id.tv_Course_Datails_Title);
        // 课程分组
        courseTitleGroup = (RadioGroup) findViewById(R.id.rg_course_datails_title);
        // 文章分组标题
        compositionTitleGroup = (RadioGroup) view.findViewById(R.id.rg_fragment_tb_essay_title);
        // 目录列表gridView
        compositionGrid = (GridViewTV) view.findViewById(R.id.gv_fragment_composition_tb_composition_list);
        backgroundView = (ImageView) view.findViewById(R.id.view_composition_bg);
        //设置背景
        Glide.with(mActivity).load(Integer.valueOf(R.drawable.bg_tbzw_fragment))
                .asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT)
                .override(width / 2, height / 2)
                .into(backgroundView);
        compositionGrid.setNumColumns(2);
        // The adapter shares the list field, which is still empty at this point.
        adapter = new CompositionAdapter(this.getContext(), list);
        compositionGrid.setAdapter(adapter);
        compositionGrid.setOnItemClickListener(this);
        compositionGrid.setOnItemSelectedListener(this);
        if (compositionGrid.getChildCount() > 0) {
            compositionGrid.getChildAt(0).requestFocus();
            compositionGrid.setSelection(0);
        }
        // Any focus change of the grid, gained or lost, moves the adapter's highlight back to the
        // first item.
        compositionGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                adapter.setSelectedPosition(0);
            }
        });
    }

    @Override
    protected void initListeners(View view) {

    }

    // 根据相应专题类型获取对应的组别(其实就是分类下课程)
    public void loadGroups(final String groupType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = null;
                if (apkType.contains("xxtbkt") || apkType.contains("xcg") || "qykt".equals(apkType)) {
                    res = OttApi.fetchSpecialGroupV2(groupType, apkType, authManager.getAuthority());
                } else {
                    res = OttApi.fetchSpecialGroupById(groupType, apkType, authManager.getAuthority());
                }
                // The reply, which may be null, is posted as GET_CONTENT_NET_DATA and parsed on
                // the thread that created handler in initView.
                handler.obtainMessage(GET_CONTENT_NET_DATA, res).sendToTarget();
            }
        }).start();
    }

    //解析课程信息返回数据
    private void parseGroups(String groups) {
        LogUtils.e("TAG setZtGroup", " setZtGroup :" + groups);
        try {
            // A blank reply, the literal text "null" or an empty array counts as no data and shows
            // a toast; malformed JSON is only logged.
            if (TextUtils.isEmpty(groups) || "null".equals(groups)) {
                Toast.makeText(getActivity(), R.string._data_is_null, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray array = new JSONArray(groups);
            if (array.length() == 0) {
                Toast.makeText(getActivity(), R.string._data_is_null, Toast.LENGTH_SHORT).show();
                return;
            }
            // This local list shadows the field; showCourseButtons assigns it to the field.
            List<Ztgroup> groupList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Each array element is turned into a Ztgroup by JsonUtils from its JSON text.
                groupList.add(JsonUtils.parseObject(array.getString(i), Ztgroup.class));
            }
            showCourseButtons(groupList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析完课程信息列表后显示
     *
     * @param groupList
     */
    private void showCourseButtons(List<Ztgroup> groupList) {
        this.groupList = groupList;
        titleView.setVisibility(View.VISIBLE);
        // parseGroups only passes a non-empty list, so at least one group is present.
        titleView.setText(groupList.get(0).getGroup_title());
        // Buttons are created fresh for the parsed groups; a course button's index here is the
        // number that its focus listener carries.
        courseButtons = new RadioButton[groupList.size()];

        for (int i = 0; i < groupList.size(); i++) {
            // Each button is inflated inside its own layout, and the whole inflated view is added
            // to the course group.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.radio_button_course, null);
            courseButtons[i] = (RadioButton) view.findViewById(R.id.rb_course_datails_title);
            courseButtons[i].setText(groupList.get(i).getZhztinfo_title());
            // 与左侧设置呼应
            courseButtons[i].setId(i + 2457);
            courseButtons[i].setNextFocusUpId(position + 1911);
            courseButtons[i].setNextFocusDownId(R.id.rg_fragment_tb_essay_title);
            // 单位是像素，因此需要转换
            courseButtons[i].setTextSize(getResources().getDimension(R.dimen.w_24) * 160 / densityDpi);
            courseButtons[i].setOnFocusChangeListener(new CourseFocusListener(i));

            courseButtons[i].setBackgroundResource(R.drawable.conrse_radiobutton_bg);
            courseTitleGroup.addView(view);
            // The button is measured with no limits to get its natural height before layout, and
            // that height is used for the divider beside it.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            courseButtons[i].measure(w, h);
            int height = courseButtons[i].getMeasuredHeight();

            // A 3 px wide divider follows every button except the last, so n courses give n - 1
            // dividers between the buttons.
            if (i != groupList.size() - 1) {
                lineView = new ImageView(getActivity());
                LinearLayout.LayoutParams mm = new LinearLayout.LayoutParams(3, height);
                lineView.setLayoutParams(mm);
                lineView.setImageResource(R.drawable.course_line);
                lineView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                courseTitleGroup.addView(lineView);
            }

            // Focusing the matching button fires its CourseFocusListener, which loads that
            // course's directories.
            if (groupList.get(i).getZhztinfoid().equals(ztGroupId)) {
                // 自动选择跳转的目录
                courseButtons[i].requestFocus();
                courseButtons[i].setChecked(true);
                needDefaultFocus = false;
            }
        }
        // If no group matched ztGroupId, focusing the first button loads the first course's
        // directories through its focus listener.
        if (needDefaultFocus) {
            courseButtons[0].requestFocus();
            courseButtons[0].setChecked(true);
        }

    }

    /**
     * 加载目录
     * @param tree
     */
    private void loadCompositions(final String tree) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                result = OttApi.fetchTbfwList(tree, authManager.getAuthority());
                handler.obtainMessage(GET_COMPOSITION_DATA, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 加载目录成功后操作
     *
     * @param result
     */
    private void showCompositions(String result) {
        Composition.Result composition;
        if (!TextUtils.isEmpty(result)) {
            try {
                // Cleared before parsing so that the list holds only the latest course's
                // directories.
                compositionList.clear();
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    composition = JsonUtils.parseObject(array.optString(i), Composition.Result.class);
                    compositionList.add(composition);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Checks are cleared before the old buttons are removed, so the group holds no checked
            // id for a view that is gone.
            if (compositionTitleGroup.getChildCount() > 0) {
                compositionTitleGroup.clearCheck();
            }
            compositionTitleGroup.removeAllViews();
            if (compositionButtons != null) {
                compositionButtons.clone();
                compositionButtons = null;
            }
            compositionButtons = new RadioButton[compositionList.size()];
            // Pressing up from the directory group returns focus to the course button of
            // selectedCourseIndex, because course ids are index plus 2457.
            compositionTitleGroup.setNextFocusUpId(selectedCourseIndex + 2457);
            for (int i = 0; i < compositionList.size(); i++) {
                // Each directory button gets id index plus 1365, so the first is 1365;
                // CompositionClickListener compares against the same offset.
                compositionButtons[i] = (RadioButton) LayoutInflater.from(this.getActivity()).inflate(R.layout.radio_button_composition_title, null);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(10, 10, 10, 10);
                compositionButtons[i].setLayoutParams(layoutParams);
                compositionButtons[i].setPadding(10, 10, 10, 10);
                compositionButtons[i].setNextFocusRightId(R.id.gv_fragment_composition_tb_composition_list);
                compositionButtons[i].setBackgroundResource(R.drawable.tbcomposition_tree_selector);
                compositionButtons[i].setTextColor(Color.WHITE);
                compositionButtons[i].setFocusable(true);
                compositionButtons[i].setFocusableInTouchMode(true);
                compositionButtons[i].setText(compositionList.get(i).getName());
                compositionButtons[i].setOnClickListener(new CompositionClickListener(i));
                compositionButtons[i].setId(i + 1365);
                compositionTitleGroup.addView(compositionButtons[i]);
            }
            // The first directory is checked, its articles are requested, and selectedResult is
            // set so that an article click has a tree id.
            if (compositionList.size() > 0) {
                compositionButtons[0].setChecked(true);
                // Only for "xxtbkt" and "xx_zw" does the first button get its own focus-up target;
                // for other types it follows the group setting.
                if ("xxtbkt".equals(apkType)) {
                    compositionButtons[0].setNextFocusUpId(selectedCourseIndex + 2457);
                } else if ("xx_zw".equals(apkType)) {
                    compositionButtons[0].setNextFocusUpId(position + 819);
                }
                // 默认加载第一个目录下的文章列表
                loadQuestionPage(compositionList.get(0).getId());
                if (compositionList != null && compositionList.size() > 0) {
                    selectedResult = compositionList.get(0);
                }
            }
        }
        // A new Handler on the current thread checks the first directory button again after 1000
        // ms; it runs even for an empty reply and then acts on whatever buttons exist.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (compositionButtons != null && compositionButtons.length > 0) {
                    selectCompositionButton(compositionButtons[0]);
                }
            }
        }, 1000);
    }

    /**
     * Buttons are matched by id, so exactly the button with the same id as the argument ends up
     * checked and all others unchecked.
     */
    private void selectCompositionButton(RadioButton button) {
        for (int j = 0; j < compositionButtons.length; j++) {
            if (compositionButtons[j].getId() == button.getId()) {
                compositionButtons[j].setChecked(true);
            } else {
                compositionButtons[j].setChecked(false);
            }
        }
    }

    /**
     * Same as for directories, but null slots in courseButtons are skipped.
     */
    private void selectCourseButton(RadioButton button) {
        for (int j = 0; j < courseButtons.length; j++) {
            if (courseButtons[j] != null) {
                if (courseButtons[j].getId() == button.getId()) {
                    courseButtons[j].setChecked(true);
                } else {
                    courseButtons[j].setChecked(false);
                }
            }
        }
    }

    /**
     * 加载文章列表
     * @param columnId
     */
    private void loadQuestionPage(final String columnId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String read = OttApi.fetchAppQuestion(columnId, "150", "1", authManager.getAuthority());
                Map<String, String> map = new HashMap<>();
                map.put("id", columnId);
                map.put("json", read);
                handler.obtainMessage(GET_COURSE_INFO_DATA, map).sendToTarget();
            }
        }).start();
    }

    /**
     * 加载文章列表成功后操作
     */
    private void parseQuestionPage(Map<String, String> map) {
        String json = map.get("json");
        String columnId = map.get("id");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                QuestionPage questoinPageSingle = JsonUtils.parseObject(json, QuestionPage.class);
                if (jo.has("result")) {
                    JSONArray array = new JSONArray(jo.optString("result"));
                    List<ResultBack> resultBacks = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        resultBacks.add(JsonUtils.parseObject(array.get(i).toString(), ResultBack.class));
                    }
                    questoinPageSingle.setResult(resultBacks);
                    cacheAndShowQuestion(questoinPageSingle, columnId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 缓存并显示
     * @param questoinPageSingle
     * @param columnId
     */
    private void cacheAndShowQuestion(QuestionPage questoinPageSingle, String columnId) {
        // A later reply for the same directory id replaces the cached page.
        map.put(columnId, questoinPageSingle);
        showQuestionPage(questoinPageSingle);
    }

    /**
     * 显示文章列表
     * @param question
     */
    private void showQuestionPage(QuestionPage question) {
        questionPage = question;
        resultBacks = question.getResult();
        if (list != null) {
            list.clear();
        }
        // The list is refilled in place because the adapter holds this exact instance.
        list.addAll(question.getResult());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // Resetting the flag gives each click its own single chance to re-authenticate.
        authRetried = false;
        requestAccess(position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        // The adapter is only told about selections that have a view.
        if (view != null) {
            adapter.setSelectedPosition(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows a cached page at once, or fetches the page when the directory has not been loaded yet.
     */
    private class CompositionClickListener implements View.OnClickListener {

        private int position;

        public CompositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Acts only when the clicked view's id is this listener's index plus 1365, the id
            // given to its button in showCompositions.
            if (v.getId() == position + 1365) {
                ((RadioButton) v).setChecked(true);
                selectedResult = compositionList.get(position);
                if (map.get(compositionList.get(position).getId()) != null) {
                    showQuestionPage(map.get(compositionList.get(position).getId()));
                } else {
                    loadQuestionPage(compositionList.get(position).getId());
                }
            }
        }
    }

    /**
     * Requests the play permission on a new thread: a non-empty "dicname" preference selects
     * fetchVideoPlay, which also sends channel and device details, and otherwise fetchUserVideo is
     * used. The clicked position is carried in arg1.
     */
    public void requestAccess(final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = "";
                String apktypeString = (String) PreferenceUtils.get(getContext(), "apk_type", "");
                //获取渠道字段
                String channelTypeString = (String) PreferenceUtils.get(getContext(), "channel_type", "");
                String diccode = (String) PreferenceUtils.get(getContext(), "dicname", "");
                if (!TextUtils.isEmpty(diccode)) {
                    text = OttApi.fetchVideoPlay(gradeId, channelTypeString, apktypeString, uniqueStr, deviceName, groupSource, zt_type, authManager.getAuthority(), mActivity);
                } else {
                    text = OttApi.fetchUserVideo(gradeId, apktypeString, groupSource, zt_type, authManager.getAuthority(), mActivity);
                }
                Message msg = Message.obtain();
                msg.obj = text;
                msg.what = GET_CHECK_PERMISSION;
                msg.arg1 = position;
                handler.dispatchMessage(msg);
            }
        }).start();
    }

    /**
     * Holds the fragment through a weak reference so that the handler does not keep it alive; once
     * the fragment is gone, messages are dropped, and unknown what-codes are ignored.
     */
    public static class ResultHandler extends Handler {
        private final WeakReference<TbEssayFragment> fragmentRef;

        public ResultHandler(TbEssayFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TbEssayFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case GET_CONTENT_NET_DATA: // 获取课程名称
                        fragment.parseGroups((String) msg.obj);
                        break;
                    case GET_COMPOSITION_DATA: // 获取目录
                        fragment.showCompositions((String) msg.obj);
                        break;
                    case GET_CHECK_PERMISSION: // 检测用户权限
                        fragment.handlePermissionResult((String) msg.obj, msg.arg1);
                        break;
                    case GET_COURSE_INFO_DATA: // 获取题目列表
                        fragment.parseQuestionPage((Map<String, String>) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * An empty reply or the text "null" is ignored. Otherwise the "result" value is saved under
     * "permissions", and the clicked article decides the screen: an is_free other than 1 opens the
     * article; is_free 1 with result "false" opens VideoAuthActivity; is_free 1 with any other
     * result, for example "true", opens the article.
     */
    public void handlePermissionResult(String result, final int position) {
        if (!TextUtils.isEmpty(result) && !TextUtils.equals("null", result)) {
            try {
                JSONObject jo = new JSONObject(result);
                // An "unlogined" reply re-authenticates on a new thread and then repeats the whole
                // permission check with the same position; this happens at most once per click.
                if (jo.has("unlogined")) {
                    if (authRetried) {
                        return;
                    }
                    authRetried = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            userHelper.authenticate();
                            requestAccess(position);
                        }
                    }).start();
                } else {
                    // getString throws when "result" is missing; the catch below then leaves the
                    // screen unchanged.
                    result = jo.getString("result");
                    PreferenceUtils.put(getContext(), "permissions", result);

                    // With no directory selected yet, the click does nothing.
                    if (selectedResult != null) {
                        if (questionPage.getResult().get(position).getIs_free() != 1) {
                            isFree = true;
                            Intent intent = new Intent(getActivity(), TbComposition_Article_Activity.class);
                            intent.putExtra("articleId", resultBacks.get(position).getId());
                            intent.putExtra("treeId", selectedResult.getId());
                            intent.putExtra("position", position);
                            getActivity().startActivity(intent);
                        } else {
                            if (TextUtils.equals("false", result)) {
                                isFree = false;
                                Intent intent = new Intent(getActivity(), VideoAuthActivity.class);
                                intent.putExtra("course_play_grade_id", gradeId);
                                // The course id comes from selectedCourseIndex, which is set when
                                // a course button gains focus.
                                intent.putExtra("play_video_list_course", groupList.get(selectedCourseIndex).getZhztinfoid());
                                intent.putExtra("orderFrom", fromType + "topicsPage");
                                intent.putExtra("isFree", isFree);
                                intent.putExtra("zt_type", zt_type);
                                getActivity().startActivity(intent);
                            } else {
                                isFree = true;
                                Intent intent = new Intent(getActivity(), TbComposition_Article_Activity.class);
                                intent.putExtra("articleId", resultBacks.get(position).getId());
                                intent.putExtra("treeId", selectedResult.getId());
                                intent.putExtra("position", position);
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the default display's pixel size and density; width and height size the background,
     * and densityDpi scales the course text size.
     */
    public void initDisplayMetrics() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops messages still queued for this handler so that no reply is parsed after the view
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * When a course button gains focus, this checks that button, loads its directories only if it
     * differs from the last focused course, and records its index. Focus moving from course 0 to 1
     * and to 1 again loads directories once for course 1; losing focus does nothing.
     */
    private class CourseFocusListener implements View.OnFocusChangeListener {
        private int number;

        public CourseFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Before showCourseButtons runs there are no buttons to check.
            if (courseButtons == null) return;
            if (hasFocus) {
                if (number < courseButtons.length) {
                    selectCourseButton(courseButtons[number]);
                }
                if (selectedCourseIndex != number) { // 更换了课程
                    loadCompositions(groupList.get(number).getZhztinfoid());
                }
                selectedCourseIndex = number;
            }
        }
    }

}
