/*
 * Shows an exam list as a stack of pages, one GridView per page inside a ViewFlipper, with a row
 * of numbered page buttons. initListeners reads the arguments and starts loadExamData; each reply
 * reaches showExamList through the handler, which adds that page's grid and, while the reply says
 * more pages follow, requests the next, so pages load one at a time. Three paths change the page
 * and keep currentPageIndex and the button highlights in step: onKey from the adapters, onClick on
 * a page button, and vertical drags through onTouch.
 */
package com.priritro.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ExamGridAdapter;
import com.priritro.appstore.manager.callback.KeyNavigationCallback;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ExamListVo;
import com.priritro.common.AppUtils;

import net.tsz.afinal.JsonUtils;

@SuppressLint("ValidFragment")
public class MockTestFragment extends BaseFragment  implements View.OnClickListener, View.OnFocusChangeListener,  View.OnTouchListener, KeyNavigationCallback {


    private int position;
    private Config config;
    /**
     * Page number sent with the next request; starts at 1 and is advanced by showExamList from
     * each reply.
     */
    private int pageNo = 1;
    /**
     * Used when the system re-creates the fragment; position and config then come from the
     * arguments in initListeners.
     */
    public MockTestFragment() {
        super();
    }

    /**
     * This constructor sets position, config and authManager directly, and keeps position and
     * config in the arguments, which a fragment made again through the no-arg constructor keeps.
     */
    public MockTestFragment(int position, Config config, AuthManager authManager) {
        this.position = position;
        this.config = config;
        this.authManager = authManager;
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("config", config);
        setArguments(args);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showExamList((String)msg.obj);
                    break;
            }
        }
    };

    private void loadExamData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pageNo is read when the thread runs; showExamList changes it only right before
                // starting the next thread, so each request gets its own page.
                String result = OttApi.fetchTreeListPage(config.getLinkrule(), 15, pageNo, authManager.getAuthority());
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    private ViewFlipper viewFlipper;
    private LinearLayout pageContainer;

    private TranslateAnimation scrollAnim;
    private TranslateAnimation prevAnim;
    private TranslateAnimation nextAnim;
    private TranslateAnimation releaseAnim;
    private TranslateAnimation settleAnim;

    /**
     * downY holds the y of the previous touch event, 0 meaning no drag is in progress;
     * scrollOffset sums the vertical drag since the finger went down, positive downward.
     */
    private float downY;
    private float moveY;
    private float scrollOffset = 0;

    private ExamListVo examList;

    private GridView[] pageGrids;
    private TextView[] pageButtons;

    private TextView hintView;
    /**
     * Zero-based index of the page the flipper shows; pageGrids and pageButtons are both indexed
     * by it.
     */
    private int currentPageIndex;
    private ExamGridAdapter examAdapter;
    private LinearLayout.LayoutParams pageParams;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mocktest;
    }

    @Override
    protected void initListeners(View view) {
        if (getArguments() != null) {
            // The value set by the constructor is the default, so arguments without "position"
            // keep it.
            position = getArguments().getInt("position", position);
            config = (Config) getArguments().getSerializable("config");
        }
        viewFlipper = view.findViewById(R.id.vf_mocktest_fragment_viewflipper);
        hintView = view.findViewById(R.id.tv_mocktest_fragment_hint);
        pageContainer = view.findViewById(R.id.ll_home_fragment_pageNo_v2);
        viewFlipper.requestFocus();
        appUtils = new AppUtils(mActivity);
        hintView.setTextSize(appUtils.getDimension(R.dimen.w_30));
        // Loading starts only here, after the views above are found, so a reply always has them.
        loadExamData();
    }

    private void showExamList(String result) {
        // An empty reply does nothing and also ends the chain of page requests.
        if (!TextUtils.isEmpty(result)){
            this.examList = JsonUtils.parseObject(result, ExamListVo.class);
            if (pageGrids == null) {
                // Sized once from getTotalCount (at least one slot, so a list without items still
                // shows its empty page 1) and indexed by getPageNo()-1. Page 1 goes to slot 0.
                pageGrids = new GridView[Math.max(examList.getTotalCount(), 1)];
            }

            // Flipper children are appended in arrival order; since the next page is requested
            // only after this one is added, child order follows request order.
            pageGrids[examList.getPageNo()-1] = (GridView) LayoutInflater.from(mActivity).inflate(R.layout.gridview_mock_test_fragment, null);
            examAdapter = new ExamGridAdapter(mActivity, examList, config, position);
            examAdapter.setPageListener(this);
            pageGrids[examList.getPageNo()-1].setOnTouchListener(this);
            pageGrids[examList.getPageNo()-1].setAdapter(examAdapter);
            // currentPageIndex follows the child the flipper is displaying, not the page just
            // loaded.
            currentPageIndex = viewFlipper.getDisplayedChild();
            viewFlipper.addView(pageGrids[examList.getPageNo()-1]);
            if (pageButtons == null) {
                AppUtils appUtils = new AppUtils(mActivity);
                // Buttons are built once, on the first reply, one per page from getTotalPages;
                // later replies only add grids.
                pageButtons = new TextView[examList.getTotalPages()];
                for (int i = 0; i < examList.getTotalPages(); i++) {
                    pageButtons[i] = new TextView(mActivity);
                    pageButtons[i].setText(""+(i+1));
                    // Page i+1 gets id i+1365; onClick finds the clicked page by comparing against
                    // these ids.
                    pageButtons[i].setId(i + 1365);
                    pageButtons[i].setFocusable(true);
                    pageButtons[i].setOnFocusChangeListener(this);
                    pageButtons[i].setTextColor(Color.parseColor("#888888"));
                    pageButtons[i].setTextSize(appUtils.getDimension(R.dimen.w_22));
                    pageButtons[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
                    pageButtons[i].setOnClickListener(this);
                    pageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    pageParams.setMargins(5, 5, 5, 5);
                    pageButtons[i].setLayoutParams(pageParams);
                    pageContainer.addView(pageButtons[i]);
                }
                // Focus-up from the first button goes to the view with id position+2184. With no
                // pages there is no button.
                if (pageButtons.length > 0) {
                    pageButtons[0].setNextFocusUpId(position + 2184);
                    pageButtons[0].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
                }
                if (examList.getTotalPages() > 1) {
                    pageContainer.setVisibility(View.VISIBLE);
                } else {
                    pageContainer.setVisibility(View.GONE);
                }
            }
            // Example: a reply for page 1 with a next page sets pageNo from getNextPage and
            // fetches again; a reply without one stops the chain.
            if (examList.isHasNext()) {
                pageNo = examList.getNextPage();
                loadExamData();
            }
        }
    }

    /**
     * The code treats the position parameter, which shadows the field, as the 1-based number of
     * the page shown after the move. Example: position 3 with direction 0 animates grid 1 out and
     * grid 2 in, shows the next child and sets currentPageIndex to 2; position 2 with direction 1
     * animates grid 2 out and grid 1 in and shows the previous child.
     */
    @Override
    public  boolean onKey(View view, int position, KeyEvent event, int keyCode, int direction) {
        pageContainer.requestFocus();

        if (direction == 0) {
            pageGrids[position - 2].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.out_view_flipper_course_up));
            pageGrids[position - 1].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.in_view_flipper_course_down));
            viewFlipper.showNext();
        } else if (direction == 1) {
            pageGrids[position - 1].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.in_view_flipper_course_up));
            pageGrids[position].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.out_view_flipper_course_down));
            viewFlipper.showPrevious();
        }
        // Focus moves to the new grid after the flipper change, and the loop then highlights only
        // its button.
        pageGrids[position-1].requestFocus();
        currentPageIndex = position-1;
        for (int i = 0; i < examList.getTotalPages(); i++) {
            if (i == position - 1 && (pageButtons[i] != null)) {
                pageButtons[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else {
                if (pageButtons[i] != null) {
                    pageButtons[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
                }
            }
        }
        return true;
    }

    /*
     * 分页按钮投翻页操作 直接跳转页数
     */
    @Override
    public void onClick(View v) { // 页数按钮点击事件
        // The flipper moves one child per call, so a jump is made in steps: the inner loop runs
        // getTotalPages times, each pass moving one page toward i until they match. Example with
        // four pages, current 0, clicking page 3 (i=2): two showNext calls take currentPageIndex
        // to 1 then 2, and the last two passes do nothing.
        for (int i = 0; i < examList.getTotalPages(); i++) {
            // Clicking the current page's button, or one whose grid has not loaded yet, changes
            // neither the flipper nor that button's background.
            if (v.getId() == pageButtons[i].getId() && i != currentPageIndex && pageGrids[i] != null) {
                for (int j = 0; j < examList.getTotalPages(); j++) {

                    if (i < currentPageIndex) {
                        viewFlipper.showPrevious();

                        pageGrids[currentPageIndex - 1].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.out_view_flipper_course_down));
                        pageGrids[currentPageIndex].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.in_view_flipper_course_up));

                        // 调整当前页码
                        currentPageIndex = (currentPageIndex - 1 >= 0) ? currentPageIndex - 1 : 0;

                    } else if (i > currentPageIndex) {
                        viewFlipper.showNext();

                        pageGrids[currentPageIndex + 1].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.out_view_flipper_course_up));
                        pageGrids[currentPageIndex].setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.in_view_flipper_course_down));

                        // 调整当前页码
                        currentPageIndex = (currentPageIndex + 1 <= examList.getTotalPages() - 1) ? currentPageIndex + 1
                                : currentPageIndex;
                    }

                }
                currentPageIndex = i;
                pageButtons[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else if (v.getId() != pageButtons[i].getId()) {
                pageButtons[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused button gets the focus background; on losing focus it returns to the
        // current-page or plain background, depending on whether it belongs to currentPageIndex.
        if (hasFocus) {
            ((TextView)v).setBackgroundResource(R.drawable.fragment_home_grid_view_page_focus);
        } else {
            if (pageButtons[currentPageIndex].getId() == v.getId()) {
                ((TextView) v).setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else {
                ((TextView) v).setBackgroundResource(R.drawable.fragment_home_grid_view_page);
            }
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true for every action keeps these events from the grid's own touch handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 滚动初始化
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
        }
        return true;
    }

    /**
     * 手指弹起后恢复屏幕
     *
     * @param event
     *            Event
     */
    private void onTouchUp(MotionEvent event) {
        // 判断是否向下滚动超过阈值
        if (scrollOffset > 200) {

            // A drag of more than 200 down goes to the previous page and more than 200 up to the
            // next, if that page exists and its grid has loaded; smaller drags leave the page as
            // it is. Example: moves adding up to +250 pass the first test, while +150 passes
            // neither and only resets the offset.
            if (currentPageIndex - 1 >= 0 && pageGrids[currentPageIndex - 1] != null) {

                // The current grid slides from where the drag left it to one grid height below
                // while the previous one comes in from above to 0, both over 800 ms.
                releaseAnim = new TranslateAnimation(0, 0, scrollOffset, pageGrids[currentPageIndex].getHeight());
                releaseAnim.setDuration(800);
                pageGrids[currentPageIndex].setAnimation(releaseAnim);

                settleAnim = new TranslateAnimation(0, 0, scrollOffset - pageGrids[currentPageIndex - 1].getHeight() - 100, 0);
                settleAnim.setDuration(800);
                pageGrids[currentPageIndex - 1].setAnimation(settleAnim);

                viewFlipper.showPrevious();
                currentPageIndex = (currentPageIndex - 1 >= 0) ? currentPageIndex - 1 : 0;
            }
        } else if (scrollOffset < -200) {

            if (currentPageIndex + 1 <= examList.getTotalPages() - 1 && pageGrids[currentPageIndex + 1] != null) {
                releaseAnim = new TranslateAnimation(0, 0, scrollOffset, -pageGrids[currentPageIndex].getHeight());
                releaseAnim.setDuration(800);
                pageGrids[currentPageIndex].setAnimation(releaseAnim);

                settleAnim = new TranslateAnimation(0, 0, pageGrids[currentPageIndex].getHeight() + scrollOffset + 100, 0);
                settleAnim.setDuration(800);
                pageGrids[currentPageIndex + 1].setAnimation(settleAnim);

                viewFlipper.showNext();

                // 调整当前页码
                currentPageIndex = (currentPageIndex + 1 <= examList.getTotalPages() - 1) ? currentPageIndex + 1 : currentPageIndex;

            }
        }
        // Reset so the next drag starts from zero; with downY at 0, moves are ignored until the
        // next ACTION_DOWN.
        scrollOffset = 0;
        downY = 0;

        // The 3000 ms drag animations are cut to 100 ms once the finger is up.
        if (scrollAnim != null) {
            scrollAnim.setDuration(100);
        }
        if (nextAnim != null) {
            nextAnim.setDuration(100);
        }
        if (prevAnim != null) {
            prevAnim.setDuration(100);
        }

        // Button highlights are refreshed after every release, whether or not the page changed.
        for (int i = 0; i < examList.getTotalPages(); i++) {
            if (i == currentPageIndex) {
                pageButtons[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else {
                if (pageButtons[i] != null) {
                    pageButtons[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
                }
            }
        }
    }

    /**
     * 滚动屏幕
     *
     * @param event
     *            MotionEvent
     */
    private void onTouchMove(MotionEvent event) {
        // Each move adds only the change since the previous event, because downY is set to moveY
        // at the end.
        moveY = event.getY();
        if ((downY != 0)) {
            // 判断是否为第一页
            if (currentPageIndex == 0) {
                // On the first page the offset grows only while it stays under 200, so a downward
                // drag there never reaches the previous-page threshold. Example: offset 180 and a
                // move of +30 give 210, so the offset stays 180.
                if (scrollOffset + (moveY - downY) < 200) {
                    scrollOffset += (moveY - downY);
                }
                // 设置屏幕上移动画
                scrollAnim = new TranslateAnimation(0, 0, scrollOffset, scrollOffset + (moveY - downY));
                scrollAnim.setDuration(3000);
                pageGrids[currentPageIndex].startAnimation(scrollAnim);
            } else { // 设置屏幕上移动画
                scrollOffset += (moveY - downY);
                scrollAnim = new TranslateAnimation(0, 0, scrollOffset, scrollOffset + (moveY - downY));
                scrollAnim.setDuration(3000);
                pageGrids[currentPageIndex].startAnimation(scrollAnim);
            }

            // 判断是否为最后一页
            // 设置屏幕下一页动画
            if (currentPageIndex + 1 <= examList.getTotalPages() - 1 && pageGrids[currentPageIndex + 1] != null) {
                // Neighbouring grids follow the drag, placed one grid height plus 100 below or
                // above the current one; the height of pageGrids[0] is used for every page.
                nextAnim = new TranslateAnimation(0, 0, scrollOffset + 100 + pageGrids[0].getHeight(), pageGrids[0].getHeight() + 100 + scrollOffset
                        + (moveY - downY));

                nextAnim.setDuration(3000);
                pageGrids[currentPageIndex + 1].startAnimation(nextAnim);
            }

            // 设置屏幕上一页动画
            if (currentPageIndex - 1 >= 0 && pageGrids[currentPageIndex - 1] != null) {
                prevAnim = new TranslateAnimation(0, 0, scrollOffset - 100 - pageGrids[0].getHeight(),
                        scrollOffset + (moveY - downY) - pageGrids[0].getHeight() - 100);
                prevAnim.setDuration(3000);
                pageGrids[currentPageIndex - 1].startAnimation(prevAnim);
            }
        }
        downY = moveY;
    }

}
