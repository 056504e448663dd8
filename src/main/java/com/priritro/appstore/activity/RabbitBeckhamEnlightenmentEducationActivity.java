/*
 * Shows a two-level browser: a horizontal row of titles and, below it, a three-column grid of
 * topics for the selected title. initView reads the "entity_id" and "background_image" extras,
 * builds both lists with their adapters, binds listeners and then asks the presenter for the first
 * page. The presenter answers through onFirstPageLoaded and onSecondPageLoaded, which refill the
 * shared lists in place and notify the adapters. Focusing a title posts a message to the
 * presenter's handler and loads that title's topics; focusing a topic highlights it and recolours
 * the title view the presenter holds, and clicking a topic opens its course details.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.RabbitBeckhamEnlightenmentEducationAdapter;
import com.priritro.appstore.adapter.ChannelTitleAdapter;
import com.priritro.appstore.presenter.EnlightenmentPresenter;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

public class RabbitBeckhamEnlightenmentEducationActivity extends BaseOneActivity<EnlightenmentPresenter>
        implements EnlightenmentPresenter.EnlightenmentCallback {

    /**
     * Both come from intent extras and stay null when absent; a null backgroundImage skips the
     * background load and a null entityId skips every request.
     */
    private String entityId, backgroundImage;
    private RelativeLayout bgLayout;
    private LinearLayout titleBgLayout, listBgLayout;
    private RecyclerView titleRecycler, topicRecycler;
    private LayoutAnimationController listAnimation;
    /**
     * The same list instances are handed to the adapters, so the callbacks must clear and addAll
     * rather than assign new lists, or the adapters would keep showing the old data.
     */
    private List<Config> titleList, topicList;
    private ChannelTitleAdapter titleAdapter;
    private RabbitBeckhamEnlightenmentEducationAdapter topicAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rabbit_beckham_enlightenment_education;
    }

    @Override
    public EnlightenmentPresenter createPresenter() {
        return new EnlightenmentPresenter(this, this);
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            entityId = getIntent().getStringExtra("entity_id");
            backgroundImage = getIntent().getStringExtra("background_image");
        }
        bgLayout = findViewById(R.id.rl_rabbit_beckham_enlightenment_education_bg);
        titleBgLayout = findViewById(R.id.ll_rabbit_beckham_enlightenment_education_title_bg);
        topicRecycler = findViewById(R.id.rv_rabbit_beckham_enlightenment_education_list);
        titleRecycler = findViewById(R.id.rv_rabbit_beckham_enlightenment_education_title);
        listBgLayout = findViewById(R.id.ll_rabbit_beckham_enlightenment_education_list_bg);
        // One controller is reused, and it is set on listBgLayout each time a topic page is
        // requested; ORDER_RANDOM makes the children slide in in random order.
        listAnimation = new LayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.in_from_left));
        listAnimation.setOrder(LayoutAnimationController.ORDER_RANDOM);

        if (backgroundImage != null) {
            loadBackground(backgroundImage, bgLayout, DiskCacheStrategy.ALL);
        }
        loadBackground(R.drawable.iv_rabbit_beckham_title_bg, titleBgLayout, DiskCacheStrategy.ALL);
        titleList = new ArrayList<>();
        topicList = new ArrayList<>();
        // Reads presenter.channelType, so the presenter must already exist when initView runs.
        titleAdapter = new ChannelTitleAdapter(this, titleList, presenter.channelType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        titleRecycler.setLayoutManager(layoutManager);
        titleRecycler.setHasFixedSize(true);
        titleRecycler.setAdapter(titleAdapter);

        topicAdapter = new RabbitBeckhamEnlightenmentEducationAdapter(this, topicList);
        // Three columns per row; bindKeyListener relies on this when it treats positions 0 to 2 as
        // the top row.
        GridLayoutManager gridLayout = new GridLayoutManager(this, 3);
        gridLayout.setSmoothScrollbarEnabled(true);
        topicRecycler.setLayoutManager(gridLayout);
        topicRecycler.setHasFixedSize(true);
        topicRecycler.setNestedScrollingEnabled(false);
        topicRecycler.setAdapter(topicAdapter);
        bindListeners();
        if (entityId != null) {
            presenter.loadFirstPage(entityId);
        }
    }

    private void bindListeners() {
        titleAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // A click loads the topics for the clicked title's entity id.
                presenter.loadSecondPage(titleList.get(position).getEntityId());
                listBgLayout.setLayoutAnimation(listAnimation);
            }

            @Override
            public void onItemSelected(View view, int position, boolean hasFocus) {
                if (hasFocus) {
                    // Hand the focused title view and its position to the presenter's handler
                    Message message = Message.obtain();
                    message.arg1 = position;
                    message.obj = view;
                    message.what = 3;
                    presenter.handler.sendMessage(message);
                    // Focus alone reloads the grid, so each D-pad move across the titles requests
                    // a new topic page.
                    presenter.loadSecondPage(titleList.get(position).getEntityId());
                    view.setBackgroundResource(R.drawable.adapter_item_rabbit_beckham_enlightenment_education_title_tv_focus_selector_bg);
                    listBgLayout.setLayoutAnimation(listAnimation);
                } else {
                    // Resource id 0 clears the background when the title loses focus.
                    view.setBackgroundResource(0);
                }

            }
        });

        topicAdapter.setOnItemListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View view, int position) {
                startActivity(new Intent(RabbitBeckhamEnlightenmentEducationActivity.this,
                        RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("topics_id", topicList.get(position).getEntityId())
                        .putExtra("grade_name", topicList.get(position).getTitle())
                );
            }

            @Override
            public void onItemSelected(View view, int position, boolean hasFocus) {
                if (hasFocus) {
                    // The key listener is set again each time the topic gains focus, replacing any
                    // earlier one on that view.
                    bindKeyListener(view, position);
                    view.setBackgroundResource(R.drawable.adapter_item_rabbit_beckham_enlightenment_education_topic_list_focus_selector_bg);
                    // While a topic has focus, the title view held by the presenter keeps a
                    // default-focus background and R.color.ffff00 text so the current title stays
                    // marked.
                    if (presenter.itemView != null) {
                        presenter.itemView.setBackgroundResource(R.drawable.adapter_item_rabbit_beckham_enlightenment_education_title_tv_default_focus_selector_bg);
                        ((TextView) presenter.itemView).setTextColor(getResources().getColor(R.color.ffff00));
                    }
                } else {
                    view.setBackgroundResource(0);
                    // On losing focus the title text goes back to white; its background is left as
                    // it was.
                    if (presenter.itemView != null) {
                        ((TextView) presenter.itemView).setTextColor(getResources().getColor(android.R.color.white));
                    }
                }
            }
        });
    }

    @Override
    public void onFirstPageLoaded(List<Config> list) {
        // Null or empty results are ignored, leaving the previous titles on screen.
        if (list != null && list.size() > 0) {
            titleList.clear();
            titleList.addAll(list);
            titleAdapter.notifyDataSetChanged();
            // Only for this channel type is the first title's topic page loaded at once; otherwise
            // the grid stays empty until a title is focused or clicked.
            if ("3jidi_BOE".equals(presenter.channelType)) {
                presenter.loadSecondPage(list.get(0).getEntityId());
                listBgLayout.setLayoutAnimation(listAnimation);
            }
        }
    }

    @Override
    public void onSecondPageLoaded(List<Config> list) {
        // Null or empty results keep the previous topics.
        if (list != null && list.size() > 0) {
            topicList.clear();
            topicList.addAll(list);
            topicAdapter.notifyDataSetChanged();
        }
    }

    // Pressing up on the first row of topics moves focus back to the selected title
    private void bindKeyListener(final View view, final int position) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes one key press act once rather than again on release.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Positions 0, 1 and 2 form the top row; position 4, for example, is in the
                    // second row, so up there moves focus normally inside the grid.
                    if (position <= 2) {
                        if (presenter.itemView != null){
                            presenter.itemView.requestFocus(presenter.position);
                        }
                    }
                }
                // Returns false so the key event still reaches the default focus handling.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has run its own teardown.
        presenter.release();
    }
}
