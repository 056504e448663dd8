package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.ExamVo;

/**
 * The start page of an exam of the test centre: its name, and a button that starts answering it.
 */
public class TestCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_center);
        final ExamVo exam = (ExamVo) getIntent().getSerializableExtra("exam");
        ((TextView) findViewById(R.id.tv_test_center_name)).setText(exam.getName());
        Button start = (Button) findViewById(R.id.btn_test_center_start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestCenterActivity.this, TopicAnswerActivity.class)
                        .putExtra("question", exam.getTestCenters())
                        .putExtra("start_activity_zt_id", exam.getId())
                        .putExtra("zhztTitle", exam.getName()));
                finish();
            }
        });
        start.requestFocus();
    }
}
