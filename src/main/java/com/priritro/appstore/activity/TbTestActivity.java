package com.priritro.appstore.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.TbTestAdapter;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.TbTestListBean;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.presenter.TbTestPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The synchronous tests of a topic: its groups as tabs and the chosen group's test papers; a paper
 * opens its exercises.
 */
public class TbTestActivity extends BaseOneActivity<TbTestPresenter> implements TbTestPresenter.TbTestView {

    private RadioGroup groupTabs;
    private final List<TbTestListBean.DataDTO> papers = new ArrayList<>();
    private TbTestAdapter adapter;
    private int questionsType = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tb_test;
    }

    @Override
    public TbTestPresenter createPresenter() {
        return new TbTestPresenter(this, this);
    }

    @Override
    public void initViews() {
        groupTabs = (RadioGroup) findViewById(R.id.rg_tb_test_groups);
        RecyclerView paperList = (RecyclerView) findViewById(R.id.rv_tb_test_papers);
        paperList.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new TbTestAdapter(this, papers);
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View view, int position) {
                if (position < 0) return;
                startActivity(new Intent(TbTestActivity.this, SpecialExercisesActivity.class)
                        .putExtra("sourceid", papers.get(position).getZtid())
                        .putExtra("tb_test_questions_type", questionsType));
            }

            @Override
            public void onItemSelected(View view, int position, boolean hasFocus) {
            }
        });
        paperList.setAdapter(adapter);
        presenter.loadTests(getIntent().getStringExtra("start_activity_zt_id"));
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void onZtGroupsLoaded(List<Ztgroup> data) {
        for (int i = 0; i < data.size(); i++) {
            RadioButton tab = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button_course_type, null);
            tab.setId(2457 + i);
            tab.setText(data.get(i).getZhztinfo_title());
            final Ztgroup group = data.get(i);
            tab.setOnClickListener(v -> showGroup(group));
            groupTabs.addView(tab);
        }
        if (!data.isEmpty()) {
            groupTabs.check(2457);
            showGroup(data.get(0));
        }
    }

    private void showGroup(Ztgroup group) {
        questionsType = group.getKind() != null ? group.getKind() : -1;
        presenter.loadTestList(group.getZhztinfoid());
    }

    @Override
    public void onTestItemsLoaded(List<TbTestListBean.DataDTO> dataDTOS) {
        papers.clear();
        papers.addAll(dataDTOS);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
