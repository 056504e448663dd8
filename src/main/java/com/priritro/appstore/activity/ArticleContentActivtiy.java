/*
 * Shows the entries of one article for an address id in a title list beside a paged reading view.
 * At start, the code fetches the article list for the address and takes the first article's id. It
 * then fetches that article's entries and fills the list. Network calls run on plain threads and
 * post their raw response strings to the handler as codes 15 and 16, so parsing and view updates
 * happen on the main thread. Choosing a title calls showPage, which resets paging state and
 * recomputes the page count. Paging moves the ReadView's scroll offset by whole pages, driven by
 * the previous/next buttons or by vertical drags of over 200 px on the content.
 */
package com.priritro.appstore.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ArticleTitleAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.manager.view.ReadView;
import com.priritro.appstore.pojo.ArticleApkVo;
import com.priritro.appstore.pojo.ArticleVo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ArticleContentActivtiy extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener {
    private RelativeLayout rootLayout;
    private TextView yearAddressView;
    private TextView backView;
    private TextView titleView;
    private ReadView contentView;
    private TextView proView;
    private TextView nextView;
    private TextView pageNoView;
    private ListView listView;

    private LinearLayout pageLayout;
    private ArticleTitleAdapter adapter;

    /**
     * Entries of the first article, rebuilt on each code-16 response; showPage indexes into it, so
     * it stays null until that response arrives.
     */
    private ArrayList<ArticleApkVo> apkList;

    /**
     * list and articleVo are read only by LoadMoreSelectedListener's check; list starts empty in
     * initView.
     */
    private List<ArticleVo.Result> list;
    private ArticleVo articleVo;
    /**
     * Index of the entry on screen, first taken from the intent and then updated by list clicks.
     */
    private int position;
    private String addressId;
    private String picture;
    private ScrollView scrollView;
    /**
     * Total pages of the shown text and the 1-based page on screen; showPage resets both.
     */
    private int pageCount = 0;
    private int currentPage = 1;
    /**
     * Vertical scroll offset in pixels of the current page top (fromYDelta) and the target of the
     * last page move (toYDelta); each move is lineHeight * lineNum.
     */
    private int fromYDelta = 0;
    private int toYDelta = 0;
    /**
     * Y of the previous touch event, with 0 meaning no gesture in progress; dragOffset sums the
     * movement of the current drag and decides the page turn on release.
     */
    private float touchStartY = 0;
    private float dragOffset = 0;
    private float touchCurrentY = 0;
    private TranslateAnimation scrollAnimation;

    /**
     * Built without a Looper, so it binds to the thread constructing the activity, the main
     * thread; worker threads post responses here. The dialog is dismissed for every message before
     * its code is checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            switch (msg.what) {
                // article list for the address
                case 15:
                    dismissDialog();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        // Only the first result is used, and its id drives the entry fetch; an
                        // empty or missing result list shows a toast instead.
                        ArticleVo vo = JsonUtils.parseObject((String) msg.obj, ArticleVo.class);
                        if (vo != null && vo.getResult() != null && vo.getResult().size() > 0) {
                            loadApkList(vo.getResult().get(0).getId());

                        } else {
                            Toast.makeText(ArticleContentActivtiy.this, "未获取到该省份范文",Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                // article entries of the first article
                case 16:
                    dismissDialog();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        try {
                            // Each response builds a fresh list; a malformed array is caught below
                            // and leaves the views as they were.
                            apkList = new ArrayList();
                            JSONArray jsonObject = new JSONArray((String) msg.obj);
                            for (int i = 0; i < jsonObject.length(); i++) {
                                ArticleApkVo resultEntity = JsonUtils.parseObject(jsonObject.optJSONObject(i).toString(), ArticleApkVo.class);
                                apkList.add(resultEntity);
                            }
                            // The adapter and click listener are attached on the first response
                            // only.
                            if (adapter == null) {
                                adapter = new ArticleTitleAdapter(ArticleContentActivtiy.this, apkList);
                                listView.setAdapter(adapter);
                                listView.setOnItemClickListener(new ApkItemClickListener());
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // position comes from the intent (default 0); one past the end of
                            // apkList shows nothing.
                            showPage(position);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Shows the progress dialog, then fetches the article list for the address id off the main
     * thread. The response string goes to the handler as code 15, where null or empty text is
     * ignored.
     */
    private void loadArticle(final String addressId) {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = OttApi
                        .fetchExamItemPage(addressId, 8, 1, appManager.getAuthority());
                handler.obtainMessage(15, msg).sendToTarget();
            }
        }).start();
    }

    /**
     * Fetches the entries of one article by id off the main thread and hands the raw JSON array
     * text to the handler as code 16.
     */
    private void loadApkList(final String id) {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = OttApi.fetchExamArticle(id, appManager.getAuthority());
                handler.obtainMessage(16, msg).sendToTarget();
            }
        }).start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_content);
        // init must run before initView, because initView writes to yearAddressView and its fetch
        // later fills listView and contentView.
        init();
        initView();


    }

    private void init() {
        rootLayout = (RelativeLayout) this.findViewById(R.id.rl_test_center_activity_layout);
        yearAddressView = (TextView) this.findViewById(R.id.tv_article_content_year_and_address);
        backView = (TextView) this.findViewById(R.id.tv_article_content_back);
        titleView = (TextView) this.findViewById(R.id.tv_article_content_title);
        contentView = (ReadView) this.findViewById(R.id.tv_article_content_content);
        proView = (TextView) this.findViewById(R.id.tv_article_content_pro);
        nextView = (TextView) this.findViewById(R.id.tv_article_content_next);
        pageNoView = (TextView) this.findViewById(R.id.tv_article_content_pageNo);
        listView = (ListView) this.findViewById(R.id.lv_article_content_list);
        pageLayout = (LinearLayout) this.findViewById(R.id.ll_article_content_page);
        scrollView = (ScrollView) findViewById(R.id.scrollview);

        backView.setTextSize(appUtils.getTextSize(R.dimen.w_32));
        yearAddressView.setTextSize(appUtils.getTextSize(R.dimen.w_28));
        titleView.setTextSize(appUtils.getTextSize(R.dimen.w_34));
        contentView.setTextSize(appUtils.getTextSize(R.dimen.w_30));
        proView.setTextSize(appUtils.getTextSize(R.dimen.w_22));
        nextView.setTextSize(appUtils.getTextSize(R.dimen.w_22));
        pageNoView.setTextSize(appUtils.getTextSize(R.dimen.w_22));

        // Only the three buttons get focus and click listeners; the content view gets the touch
        // listener for drag paging.
        backView.setOnFocusChangeListener(this);
        proView.setOnFocusChangeListener(this);
        nextView.setOnFocusChangeListener(this);

        backView.setOnClickListener(this);
        proView.setOnClickListener(this);
        nextView.setOnClickListener(this);

        contentView.setOnTouchListener(this);
    }

    private void initView() {
        list = new ArrayList<>();
        position = getIntent().getIntExtra("position", 0);
        addressId = getIntent().getStringExtra("addressId");
        yearAddressView.setText(getIntent().getStringExtra("year_address"));

        // A background image path stored under this key is applied to the root layout; with none
        // stored, the layout keeps its own background.
        picture = (String) PreferenceUtils.get(this, "home_to_course_backgroup", "");
        if (!TextUtils.isEmpty(picture)) {
            displayBitmap(rootLayout, picture);
        }

        loadArticle(addressId);
    }


    /**
     * Marks the focused button with red text and a red glow, and restores dark grey text with a
     * white shadow when focus leaves. The cast relies on only TextViews registering this listener,
     * as init does.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ((TextView) v).setTextColor(Color.parseColor("#ff0000"));
            ((TextView) v).setShadowLayer(8, 0, 0, 0xffff0000);
        } else {
            ((TextView) v).setTextColor(Color.parseColor("#222222"));
            ((TextView) v).setShadowLayer(8, 0, 0, 0xffffffff);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_article_content_back) {
            ArticleContentActivtiy.this.finish();
        } else if (v.getId() == R.id.tv_article_content_pro) {
            prevPage();
        } else if (v.getId() == R.id.tv_article_content_next) {
            nextPage();
        }
    }

    /**
     * Moves back one page of lineHeight * lineNum pixels. With line height 40 and 10 lines a page,
     * offset 800 goes to 400 and currentPage drops by one. From 300 the step would go negative, so
     * the view snaps to the top and the label reads 1.
     */
    private void prevPage() {
        if (pageCount == 1) {
            return;
        }

        if (fromYDelta - contentView.getLineHeight() * contentView.getLineNum() >= 0) {
            toYDelta = fromYDelta - contentView.getLineHeight() * contentView.getLineNum();

            // The animation starts one page above and slides to rest, so the content appears to
            // come down while scrollTo jumps at once.
            TranslateAnimation animation = new TranslateAnimation(0, 0, -contentView.getLineHeight() * contentView.getLineNum(), 0);
            animation.setDuration(800);
            contentView.startAnimation(animation);

            contentView.scrollTo(0, toYDelta);
            currentPage--;
            pageNoView.setText(currentPage + "/" + pageCount);
            fromYDelta = toYDelta;
        } else {
            toYDelta = 0;
            fromYDelta = 0;
            contentView.scrollTo(0, 0);
            pageNoView.setText("1/" + pageCount);
        }
    }

    /**
     * Advances only while the new top offset stays within the top of the last line, lineHeight *
     * (lineCount - 1). With height 40, 10 lines a page and 25 lines, the limit is 960: 0 to 400
     * and 400 to 800 pass, but 800 to 1200 does not, so currentPage stops at 3, matching
     * pageCount.
     */
    private void nextPage() {
        if (pageCount == 1) {
            return;
        }

        if (fromYDelta + contentView.getLineHeight() * contentView.getLineNum() <= contentView.getLineHeight() * (contentView.getLineCount() - 1)) {

            toYDelta = fromYDelta + contentView.getLineHeight() * contentView.getLineNum();

            // Starts one page below and slides up into place, mirroring prevPage.
            TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getLineHeight() * contentView.getLineNum(), 0);
            animation.setDuration(800);
            contentView.startAnimation(animation);

            contentView.scrollTo(0, toYDelta);
            currentPage++;
            pageNoView.setText(currentPage + "/" + pageCount);
            fromYDelta = toYDelta;
        }
    }


    /**
     * Starts another article-list fetch only when more results are flagged and the selected row is
     * the last index of list.
     */
    private class LoadMoreSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View itemview, int position, long id) {
            if (articleVo != null && articleVo.isHasNext() && list != null && (list.size() - 1) == position) {
                loadArticle(addressId);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Clicking the entry already shown does nothing; any other index is shown and becomes the
     * current position.
     */
    private class ApkItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position != ArticleContentActivtiy.this.position) {
                showPage(position);
                ArticleContentActivtiy.this.position = position;
            }
        }
    }

    /**
     * Requires position inside apkList and a non-null entry; otherwise the views stay unchanged.
     * Content is rendered as HTML, falling back to the title when content is empty, and the paging
     * state returns to the top.
     */
    private void showPage(int position) {
        if (position < apkList.size() && apkList.get(position) != null) {

            listView.setSelection(position);

            titleView.setText(apkList.get(position).getTitle());
            if (TextUtils.isEmpty(apkList.get(position).getContent())) {
                contentView.setText(Html.fromHtml(apkList.get(position).getTitle()));
            } else {
                contentView.setText(Html.fromHtml(apkList.get(position).getContent()));
            }
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            contentView.setScrollbarFadingEnabled(true);
            contentView.scrollTo(0, 0);
            listView.requestFocus();
            currentPage = 1;
            fromYDelta = 0;
            toYDelta = 0;
            // number of pages, rounding up a partly filled last page
            pageCount = contentView.getLineNum() == 0 ? 1 : contentView.getLineCount() / contentView.getLineNum()
                    + (contentView.getLineCount() % contentView.getLineNum() == 0 ? 0 : 1);
            pageNoView.setText("1/" + pageCount);
            // The page label is kept current but hidden; only pageLayout's visibility changes with
            // the page count.
            pageNoView.setVisibility(View.GONE);

            // INVISIBLE rather than GONE keeps pageLayout's space in the layout when there is a
            // single page.
            if (pageCount == 1) {
                pageLayout.setVisibility(View.INVISIBLE);
            } else {
                pageLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so the content view's own touch handling, including
        // scrolling by its movement method, does not run; drag paging takes its place.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                this.handleTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                this.handleTouchUp(event);
                break;
        }
        return true;
    }

    /**
     * A positive dragOffset means the finger moved down and turns back a page, while a negative
     * one moves forward. Drag state is then cleared for the next gesture, and the last drag
     * animation's duration drops to 100 ms.
     */
    private void handleTouchUp(MotionEvent event) {
        // a drag of more than 200px turns the page
        if(dragOffset > 200){
            prevPage();
        }else if(dragOffset < -200){
            nextPage();
        }
        dragOffset = 0;
        touchStartY = 0;
        if (scrollAnimation != null) {
            scrollAnimation.setDuration(100);
        }
    }

    /**
     * Adds the distance since the previous event to dragOffset and animates the content by that
     * step for 1000 ms. On page 1, a downward total is only added while it stays under 200, so
     * dragging down there cannot turn a page, though upward drags add freely. Example on page 2: a
     * touch down at 500, then moves to 560 and 780, gives offsets 60 and 280, so release calls
     * prevPage.
     */
    private void handleTouchMove(MotionEvent event) {
        touchCurrentY = event.getY();
        // A start of 0 is read as no gesture, so a move with no prior down only records the
        // position.
        if (touchStartY != 0) {
            if(currentPage == 1){
                if((dragOffset + (touchCurrentY - touchStartY)) < 200){
                    dragOffset = dragOffset + (touchCurrentY - touchStartY);
                }
                scrollAnimation = new TranslateAnimation(0, 0, dragOffset, (dragOffset + (touchCurrentY - touchStartY)));
                scrollAnimation.setDuration(1000);
                contentView.startAnimation(scrollAnimation);
            }else{
                dragOffset = dragOffset + (touchCurrentY - touchStartY);
                scrollAnimation = new TranslateAnimation(0, 0, dragOffset, (dragOffset + (touchCurrentY - touchStartY)));
                scrollAnimation.setDuration(1000);
                contentView.startAnimation(scrollAnimation);
            }
        }
        // Each move measures from the previous event, not from the down point.
        touchStartY = touchCurrentY;
    }
}
