package com.priritro.appstore.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ClockPopAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.ClockEntity;
import com.priritro.common.AppUtils;

import net.tsz.afinal.JsonUtils;

/**
 * 会员打卡弹窗: type 1 lists the member's sign-in records (打卡记录), loaded from the server with the
 * session; type 0 shows the sign-in rules (活动规则).
 */
public class SignPopup extends PopupWindow {

    private final ListView recordList;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ClockEntity clock = (ClockEntity) msg.obj;
            if (clock != null && clock.getResult() != null) {
                recordList.setAdapter(new ClockPopAdapter(recordList.getContext(), clock.getResult(), appUtils));
            }
        }
    };
    private final AppUtils appUtils;

    public SignPopup(Activity activity, int type, final String authority, AppUtils appUtils) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_sign, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.appUtils = appUtils;
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        View root = getContentView();
        recordList = (ListView) root.findViewById(R.id.lv_sign_popup_records);
        root.findViewById(R.id.iv_sign_popup_rule).setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        recordList.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        if (type == 1) {
            final String apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String json = OttApi.fetchSignLogPage(apkType, "1", "100", authority);
                    ClockEntity clock = null;
                    try {
                        clock = JsonUtils.parseObject(json, ClockEntity.class);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    handler.obtainMessage(1, clock).sendToTarget();
                }
            }).start();
        }
    }
}
