/*
 * Shows a horizontal, focus-driven list of Config entries fetched by the presenter for the entity
 * id passed in the intent. Selecting an entry opens course details with that entry's entity id and
 * title. The adapter and the activity share one list instance, which the load callback refills in
 * place before notifying the adapter. The presenter is released when the activity is destroyed.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.RabbitBeckhamYoungCohesionAdapter;
import com.priritro.appstore.presenter.YoungCohesionPresenter;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

public class RabbitBeckhamYoungCohesionActivity extends BaseOneActivity implements YoungCohesionPresenter.YoungCohesionCallback {
    private RabbitBeckhamYoungCohesionAdapter adapter;
    private RelativeLayout bgLayout;
    /**
     * Same instance the adapter was built with; it must be cleared and refilled, never reassigned,
     * or the adapter would keep showing the old list.
     */
    private List<Config> list;
    private String backgroundImage, entityId;
    private RecyclerView courseList;

    @Override
    public Object createPresenter() {
        return createYoungPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rabbit_beckham_young_cohesion;
    }

    public YoungCohesionPresenter createYoungPresenter() {
        return new YoungCohesionPresenter(this, this);
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            entityId = getIntent().getStringExtra("entity_id");
            backgroundImage = getIntent().getStringExtra("background_image");
        }
        bgLayout = (RelativeLayout) findViewById(R.id.rl_rabbit_beckham_young_cohesion_bg);
        courseList = (RecyclerView) findViewById(R.id.rv_rabbit_beckham_young_cohesion_list);
        if (backgroundImage!=null){
            loadBackground(backgroundImage, bgLayout, DiskCacheStrategy.ALL);
        }
        list = new ArrayList<>();
        // The adapter starts with an empty list, which onYoungCohesionLoaded fills later.
        adapter = new RabbitBeckhamYoungCohesionAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setSmoothScrollbarEnabled(true);
        courseList.setLayoutManager(manager);
        // setHasFixedSize tells the RecyclerView that content changes do not alter its own size.
        courseList.setHasFixedSize(true);
        courseList.setAdapter(adapter);
        bindAdapterListeners();

        // Without an entity id nothing is requested and the list stays empty.
        if (entityId != null) {
            ((YoungCohesionPresenter) presenter).loadYoungCohesion(entityId);
        }
    }

    private void bindAdapterListeners() {
        adapter.setOnItemListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View v, int pos) {
                // pos indexes the shared list, so it matches what the adapter shows after the last
                // notifyDataSetChanged.
                startActivity(new Intent(RabbitBeckhamYoungCohesionActivity.this, RabbitBeckhamCourseDetailsActivity.class).putExtra("topics_id", list.get(pos).getEntityId()).putExtra("grade_name",list.get(pos).getTitle()));
            }

            @Override
            public void onItemSelected(View v, int pos, boolean focused) {
                if (focused) {
                    v.setBackgroundResource(R.drawable.adapter_item_rabbit_beckham_young_cohesion_iv_focus_selector_bg);
                } else {
                    // Resource id 0 clears the focus background.
                    v.setBackgroundResource(0);
                }
            }
        });
    }

    @Override
    public void onYoungCohesionLoaded(List<Config> list) {
        // A null or empty result keeps whatever entries were shown before.
        if (list != null && list.size() > 0) {
            this.list.clear();
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter after the base class has finished its own teardown.
        super.onDestroy();
        ((YoungCohesionPresenter) presenter).release();
    }
}
