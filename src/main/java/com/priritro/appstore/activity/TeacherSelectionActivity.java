package com.priritro.appstore.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ChannelAdapter;
import com.priritro.appstore.adapter.ChannelGridAdapter;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.presenter.TeacherSelectionLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The famous-teacher selection ("msjxgroup"): the server's modules as the new-content row (their
 * pictures) and the old-content grid (their link images); choosing one opens its topic.
 */
public class TeacherSelectionActivity extends BaseOneActivity<TeacherSelectionLoader>
        implements TeacherSelectionLoader.ConfigListCallback {

    private final List<Config> modules = new ArrayList<>();
    private ChannelAdapter newAdapter;
    private ChannelGridAdapter oldAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_selection;
    }

    @Override
    public TeacherSelectionLoader createPresenter() {
        return new TeacherSelectionLoader(this, this);
    }

    @Override
    public void initViews() {
        ItemClickListener open = new ItemClickListener() {
            @Override
            public void onItemSelected(View view, int position) {
                if (position < 0) return;
                startActivity(new Intent(TeacherSelectionActivity.this, TopicsActivity.class)
                        .putExtra("start_activity_zt_id", modules.get(position).getEntityId())
                        .putExtra("config_kind", modules.get(position).getKind()));
            }

            @Override
            public void onItemSelected(View view, int position, boolean hasFocus) {
            }
        };
        RecyclerView newList = (RecyclerView) findViewById(R.id.rv_teacher_selection_new_content);
        newList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        newAdapter = new ChannelAdapter(this, modules);
        newAdapter.setItemClickListener(open);
        newList.setAdapter(newAdapter);
        RecyclerView oldList = (RecyclerView) findViewById(R.id.rv_teacher_selection_old_content);
        oldList.setLayoutManager(new GridLayoutManager(this, 4));
        oldAdapter = new ChannelGridAdapter(this, modules);
        oldAdapter.setItemClickListener(open);
        oldList.setAdapter(oldAdapter);
        presenter.loadMenu();
    }

    @Override
    public void onConfigsLoaded(List<Config> list) {
        modules.clear();
        if (list != null) modules.addAll(list);
        newAdapter.notifyDataSetChanged();
        oldAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.cancelPending();
    }
}
