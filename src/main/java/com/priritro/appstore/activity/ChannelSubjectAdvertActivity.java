package com.priritro.appstore.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ChannelSubjectAdvertAdapter;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.presenter.ChannelSubjectAdvertPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic group ("ztgroup"): the group's topics as a row of pictures; choosing one opens that
 * topic.
 */
public class ChannelSubjectAdvertActivity extends BaseOneActivity<ChannelSubjectAdvertPresenter>
        implements ChannelSubjectAdvertPresenter.Callback2 {

    private final List<Config> topics = new ArrayList<>();
    private ChannelSubjectAdvertAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_channel_subject_advert;
    }

    @Override
    public ChannelSubjectAdvertPresenter createPresenter() {
        return new ChannelSubjectAdvertPresenter(this, this);
    }

    @Override
    public void initViews() {
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_channel_subject_advert_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ChannelSubjectAdvertAdapter(this, topics);
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View view, int position) {
                if (position < 0) return;
                startActivity(new Intent(ChannelSubjectAdvertActivity.this, TopicsActivity.class)
                        .putExtra("start_activity_zt_id", topics.get(position).getEntityId())
                        .putExtra("config_kind", topics.get(position).getKind()));
            }

            @Override
            public void onItemSelected(View view, int position, boolean hasFocus) {
            }
        });
        list.setAdapter(adapter);
        presenter.requestAdvert(getIntent().getStringExtra("start_activity_zt_id"));
    }

    @Override
    public void onConfigsLoaded(List<Config> list) {
        topics.clear();
        if (list != null) topics.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
