package com.priritro.app.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.priritro.app.course.DensityConverter;
import com.priritro.appstore.manager.prefs.AuthManager;

/**
 * Base of the player screens: the session (appPrefs), dimension conversion (dataHelper) and the
 * play error dialog, which closes the player.
 */
public class BasePlayerActivity extends Activity {

    protected AuthManager appPrefs;
    protected DensityConverter dataHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPrefs = new AuthManager(this);
        dataHelper = new DensityConverter(this);
    }

    protected void showPlayErrorDialog() {
        new AlertDialog.Builder(this)
                .setMessage("视频播放失败，请稍后重试")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}
