/*
 * Shows a single exit prompt whose picture and download target come from the intent extras
 * "picture", "entitygrade" and "entitysubject". The access button hands subject and grade to an
 * ApkDownloader at slot 0. The other buttons close the screen with result 1 or, after starting a
 * logout, RESULT_OK.
 */
package com.priritro.appstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.utils.ApkDownloader;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;

public class FinishActivity_V2 extends BaseActivity implements View.OnClickListener {
    private ImageView pictureView;
    private Button accessButton;
    private Button yesButton;
    private Button noButton;
    private String picture;
    private String entitygrade;
    private String entitysubject;
    private ApkDownloader entityLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_v2);

        pictureView = (ImageView) findViewById(R.id.iv_finish_v2_imageview);
        accessButton = (Button) findViewById(R.id.bt_finish_v2_access);
        yesButton = (Button) findViewById(R.id.bt_finish_v2_yes);
        noButton = (Button) findViewById(R.id.bt_finish_v2_no);
        accessButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        // Missing extras come back as null, and that null is passed on to the image loader or the
        // downloader as is.
        picture = getIntent().getStringExtra("picture");
        entitygrade = getIntent().getStringExtra("entitygrade");
        entitysubject = getIntent().getStringExtra("entitysubject");
        FinalBitmap.create(this).display(pictureView, picture);

        // Built with only the context, unlike FinishActivity, which also passes its handler.
        entityLauncher = new ApkDownloader(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_finish_v2_access) {
            // Slot 0 is used because this screen has only one item.
            entityLauncher.downloadOrInstall(entitysubject, entitygrade, 0);
        } else if (v.getId() == R.id.bt_finish_v2_no) {// 否：关闭当前页并返回上级
            setResult(1);
            finish();
        } else if (v.getId() == R.id.bt_finish_v2_yes) {// 是：关闭当前页并退出应用
            // The same exit sequence as FinishActivity: analytics kill report, background logout,
            // then RESULT_OK.
            MobclickAgent.onKillProcess(getApplicationContext());
            logout();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Fire-and-forget: the thread is not joined, so the activity may finish before logout
     * completes.
     */
    private void logout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OttApi.logout();
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back sets result code 1, the same as the "no" button.
        super.onBackPressed();
        setResult(1);
        finish();
    }
}
