/*
 * Drives a three-level browser on a remote control: a paged list of years, a group of address
 * radio buttons for the selected year, and a list of article titles. Each level is fetched on its
 * own worker thread, and the result is posted to the shared handler with a distinct what code: 11
 * for years, 12 for addresses, 13 for the province lookup, and 14 for titles. Selecting a year
 * clears the titles and addresses and loads that year's addresses. Clicking an address resolves
 * its first province entry, whose id loads the titles. Focus near the end of either the year list
 * or the address group requests the next page.
 */
package com.priritro.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.ArticleContentActivtiy;
import com.priritro.appstore.adapter.ArticleTitleAdapter2;
import com.priritro.appstore.adapter.ArticleYearAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.manager.view.CustomRadioGroup;
import com.priritro.appstore.pojo.Article;
import com.priritro.appstore.pojo.ArticleApkVo;
import com.priritro.appstore.pojo.ArticleVo;
import com.priritro.appstore.pojo.Config;
import com.priritro.common.AppUtils;
import com.priritro.api.request.OttApi;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ArticleFragment extends BaseFragment {

    /**
     * Must arrive in the arguments: its link rule seeds the first year request, and its picture is
     * saved when a title is clicked.
     */
    private Config config;
    private AppUtils screenHelper;
    private List<Article.Result> yearResults;
    private List<Article.Result> addressResults;

    private ImageView logoView;
    private ListView yearList;
    private CustomRadioGroup addressGroup;
    private ListView titleList;

    /**
     * Rebuilt for the whole accumulated addressResults every time an address page arrives.
     */
    private RadioButton[] addressButtons;

    private Article yearArticle;
    private Article addressArticle;

    /**
     * Read from the arguments; offset into the focus-up target ids and passed to the title
     * adapter.
     */
    private int position = 0;

    private String yearName;
    private String addressName;
    private ArticleYearAdapter yearAdapter;
    private ArticleTitleAdapter2 titleAdapter;

    /**
     * String form of the clicked address id, used for the province lookup and passed to the
     * content screen.
     */
    private String addressId;//地址id
    /**
     * Also tags address requests, so replies for a year that is no longer selected can be dropped.
     */
    private int selectedYearId;//年份id

    /**
     * Index of the address button whose focus triggered the next page; focus returns to it once
     * that page is shown.
     */
    private int selectedAddressIndex = 0;// 保留地址的位置

    private int yearPage = 1;// 年份当前的页数
    private int addressPage = 1;// 地址当前的页数
    /**
     * Set when the next address page is requested and cleared by every code 12 reply, including
     * stale ones, so at most one focus-triggered page load is pending.
     */
    private boolean addressLoading = false;
    /**
     * Shared with titleAdapter and only ever cleared and refilled in place, so
     * notifyDataSetChanged reflects the changes.
     */
    private List<ArticleApkVo> apkList = new ArrayList<ArticleApkVo>();

    /**
     * Receives every loader result; all view updates for this fragment happen here rather than on
     * the worker threads.
     */
    @SuppressLint("InflateParams")
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // A reply that arrives after the fragment has lost its activity is discarded.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Year pages are appended; the first non-empty page creates the adapter and its
                // listeners, and later pages only notify it.
                case 11:
                    dismissProgress();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        yearArticle = JsonUtils.parseObject((String) msg.obj, Article.class);
                        if (yearArticle != null && yearArticle.getResult() != null
                                && yearArticle.getResult().size() > 0) {
                            yearResults.addAll(yearArticle.getResult());
                            if (yearAdapter == null) {
                                yearAdapter = new ArticleYearAdapter(getActivity(), yearResults);
                                yearList.setAdapter(yearAdapter);
                                yearList.setOnItemSelectedListener(new YearItemSelectedListener());
                                yearList.setOnItemClickListener(new YearItemClickListener());
                            } else {
                                yearAdapter.notifyDataSetChanged();
                            }
                            yearList.requestFocus();
                        } else {
                            Toast.makeText(getActivity(), "未获取到数据", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                case 12:
                    dismissProgress();
                    addressLoading = false;
                    // arg1 carries the year id the request was made for. Example: moving from year
                    // 5 to year 6 before the reply arrives gives arg1 5, which differs from
                    // selectedYearId 6, so the reply is skipped.
                    if (msg.arg1 != selectedYearId) {
                        break;
                    }
                    if (!TextUtils.isEmpty((String) msg.obj)) {

                        addressArticle = JsonUtils.parseObject((String) msg.obj, Article.class);
                        if (addressArticle != null && addressArticle.getResult() != null
                                && addressArticle.getResult().size() > 0) {
                            yearList.requestFocus();
                            // All buttons are recreated from the accumulated results, so after
                            // page 2 the group holds the buttons of pages 1 and 2.
                            addressGroup.removeAllViews();
                            addressResults.addAll(addressArticle.getResult());
                            addressButtons = new RadioButton[addressResults.size()];
                            for (int i = 0; i < addressResults.size(); i++) {
                                addressButtons[i] = (RadioButton) LayoutInflater.from(getActivity()).inflate(
                                        R.layout.radio_button_address_item, null);
                                // Each button gets a distinct id offset by its index within the
                                // group.
                                addressButtons[i].setId(i + 273);
                                addressButtons[i].setTextSize(screenHelper.getDimensionSize(R.dimen.w_22));
                                addressButtons[i].setText(addressResults.get(i).getName());
                                addressButtons[i].setBackgroundResource(R.drawable.article_address_radiobutton_bg);
                                addressButtons[i].setOnClickListener(new AddressClickListener(addressResults.get(i)));
                                addressButtons[i].setChecked(false);
                                // 前三个按钮设置向上的焦点
                                if (i < (addressResults.size() > 3 ? 3 : addressResults.size())) {
                                    // Covers the first min(3, size) buttons; with 2 results, both
                                    // get the up target.
                                    addressButtons[i].setNextFocusUpId(position + 2184);
                                }
                                // 最后三个获取焦点时加载下一页
                                if (i >= addressResults.size() - 3 && addressArticle.isHasNext()) {
                                    // With 24 results and another page available, buttons 21 to 23
                                    // get the listener that requests the next page.
                                    addressButtons[i].setOnFocusChangeListener(new AddressFocusListener(i));
                                }
                                addressGroup.addView(addressButtons[i]);

                                // Inside the loop the button at selectedAddressIndex may not exist
                                // yet, so the null check skips earlier iterations; once it is
                                // added, focus is requested on it again on each later iteration.
                                if (addressPage > 1) {
                                    if (null != addressButtons[selectedAddressIndex]) {
                                        addressButtons[selectedAddressIndex].requestFocus();
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "未获取到数据", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                // Only the first province entry is used; its id drives the title request.
                case 13:
                    dismissProgress();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        ArticleVo articleVo = JsonUtils.parseObject((String) msg.obj, ArticleVo.class);
                        if (articleVo != null && articleVo.getResult() != null && articleVo.getResult().size() > 0) {
                            loadApkList(articleVo.getResult().get(0).getId());
                        } else {
                            Toast.makeText(getActivity(), "未获取到该省份范文", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // 14 replaces the title list; an empty array leaves the list empty.
                case 14:
                    // If parsing fails partway, the entries parsed before the failure stay in
                    // apkList, and the adapter is still notified.
                    dismissProgress();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        try {
                            if (apkList != null) {
                                apkList.clear();
                            }
                            JSONArray jsonArray = new JSONArray((String) msg.obj);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ArticleApkVo articleApkVo = JsonUtils.parseObject(jsonArray.optJSONObject(i).toString(),
                                        ArticleApkVo.class);
                                apkList.add(articleApkVo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        titleAdapter.notifyDataSetChanged();

                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    protected void initListeners(View view) {
        // The arguments are read here rather than in initView, and config must be non-null by the
        // last line of this method.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
            config = (Config) bundle.getSerializable("config");
        }
        logoView = (ImageView) view.findViewById(R.id.iv_article_imageview_logo);
        yearList = (ListView) view.findViewById(R.id.lv_article_fragment_list_year);
        addressGroup = (CustomRadioGroup) view.findViewById(R.id.rg_article_fragment_grid_address);
        titleList = (ListView) view.findViewById(R.id.lv_article_fragment_list_title);

        yearResults = new ArrayList<Article.Result>();
        addressResults = new ArrayList<Article.Result>();
        screenHelper = new AppUtils(getActivity());
        logoView.setImageResource(R.drawable.article_logo);
        titleAdapter = new ArticleTitleAdapter2(mActivity, apkList, position);
        titleList.setAdapter(titleAdapter);
        titleList.setOnItemClickListener(new ArticleItemClickListener());
        titleList.setOnItemSelectedListener(new TitleItemSelectedListener());

        // Starts the chain with year page 1 for the configured category.
        loadList("year", config.getLinkrule());
    }

    // 获取列表
    private void loadList(final String flag, final String categoryCode) {
        showProgress(getActivity());
        // addressPage is captured at call time, while yearPage is read only when the thread runs.
        final int page = addressPage;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if ("year".equals(flag)) {
                    // Years load 8 per page and addresses 24 per page.
                    String yearResult = OttApi.fetchTreeParentListPage(categoryCode, 8, yearPage,
                            authManager.getAuthority());
                    handler.obtainMessage(11, yearResult).sendToTarget();
                } else {
                    String addressResult = OttApi.fetchTreeParentListPage(categoryCode, 24, page,
                            authManager.getAuthority());
                    // For address requests categoryCode is selectedYearId as text, so parseInt
                    // turns it back into the year id placed in arg1.
                    handler.obtainMessage(12, Integer.parseInt(categoryCode), 0, addressResult).sendToTarget();
                }
            }
        }).start();
    }

    // 获取省份目录
    private void loadProvinceList(final String parentId) {
        showProgress(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the first page of 8 province entries is requested, and code 13 uses just
                // the first of them.
                String apkListResult = OttApi.fetchExamItemPage(parentId, 8, 1, authManager.getAuthority());
                handler.obtainMessage(13, apkListResult).sendToTarget();
            }
        }).start();
    }

    // 获取标题列表
    private void loadApkList(final String id) {
        showProgress(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String apkListResult = OttApi.fetchExamArticle(id, authManager.getAuthority());
                handler.obtainMessage(14, apkListResult).sendToTarget();
            }
        }).start();
    }

    private class ArticleItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is the clicked title index, which shadows the fragment field; yearName and
            // addressName come from the most recent selections.
            Intent intent = new Intent(mActivity, ArticleContentActivtiy.class);
            intent.putExtra("addressId", addressId);
            intent.putExtra("position", position);
            intent.putExtra("year_address", yearName + " " + addressName);
            getActivity().startActivity(intent);

            // The config picture is stored for the next screen only when it is non-empty.
            if (!TextUtils.isEmpty(config.getPicture())) {
                PreferenceUtils.put(getActivity(), "home_to_course_backgroup", config.getPicture());
            }
        }
    }

    // 焦点在年份listview的item上面切换时的监听
    private class YearItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The first year item takes the fragment-level up target, both on the list and on the
            // item view.
            if (position == 0) {
                yearList.setNextFocusUpId(ArticleFragment.this.position + 2184);
                view.setNextFocusUpId(ArticleFragment.this.position + 2184);
            }
            //清空旧的标题数据
            if (null != titleAdapter) {
                // Titles from the previous year are cleared before that year's addresses load.
                apkList.clear();
                titleAdapter.notifyDataSetChanged();
            }

            // The address state is reset only when buttons exist, so accumulated results are not
            // mixed across years.
            if (addressGroup != null && addressGroup.getChildCount() > 0) {
                addressPage = 1;
                addressResults.clear();
                addressGroup.removeAllViews();
            }
            // The year id and name are kept for the stale-reply check and for the content screen's
            // title.
            selectedYearId = yearResults.get(position).getId();
            yearName = yearResults.get(position).getName();
            loadList("address", selectedYearId + "");
            // 焦点在最后一个item时,判断是否有下一页
            if ((yearResults.size() - 1 == position) && yearArticle != null && yearArticle.isHasNext()) {
                // When the last loaded year is selected and another page exists, the next year
                // page is requested. Example: with 8 years loaded, selecting index 7 loads page 2.
                yearPage++;
                addressPage = 1;
                loadList("year", config.getLinkrule());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private class YearItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A click repeats the selection's reset and address load but never pages the year
            // list.
            if (null != titleAdapter) {
                apkList.clear();
                titleAdapter.notifyDataSetChanged();
            }

            // A click reloads addresses from page 1, like selection.
            if (0 < addressGroup.getChildCount()) {
                addressPage = 1;
                addressResults.clear();
                addressGroup.removeAllViews();
            }
            selectedYearId = yearResults.get(position).getId();
            yearName = yearResults.get(position).getName();
            loadList("address", selectedYearId + "");
        }

    }

    private class TitleItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                // The first title points up to the same fragment-level target as the first year.
                view.setNextFocusUpId(ArticleFragment.this.position + 2184);
                titleList.setNextFocusUpId(ArticleFragment.this.position + 2184);
            }
            if ((apkList.size() - 1) == position) {
                // Selecting the last title requests the province list for the current address
                // again, which replaces apkList through codes 13 and 14.
                loadProvinceList(addressId);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private class AddressClickListener implements View.OnClickListener {

        private Article.Result addressResult;

        public AddressClickListener(Article.Result addressResult) {
            this.addressResult = addressResult;
        }

        @Override
        public void onClick(View v) {
            // Titles of the previous address are cleared before the new lookup starts.
            if (null != apkList && 0 < apkList.size()) {
                apkList.clear();
                titleAdapter.notifyDataSetChanged();
            }
            // addressId is set before the lookup; addressName is needed only when a title is later
            // clicked.
            addressId = addressResult.getId() + "";
            loadProvinceList(addressId);
            addressName = addressResult.getName();
        }

    }

    private class AddressFocusListener implements View.OnFocusChangeListener {
        /**
         * Position of this button in addressButtons, recorded so focus can return to it after the
         * next page rebuilds the group.
         */
        private int addressIndex;

        public AddressFocusListener(int addressIndex) {
            this.addressIndex = addressIndex;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // A focus gain requests the next page unless a page is already loading.
            if (hasFocus && !addressLoading && addressArticle != null && addressArticle.isHasNext()) {
                // The flag is set before the request so that focus moving between the last buttons
                // cannot start a second page load.
                addressLoading = true;
                addressPage++;
                // The rebuilt group will request focus on this same index once code 12 is handled.
                selectedAddressIndex = addressIndex;
                loadList("address", selectedYearId + "");
            }
        }

    }

}
