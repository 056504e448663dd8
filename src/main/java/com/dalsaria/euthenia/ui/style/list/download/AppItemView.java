package com.dalsaria.euthenia.ui.style.list.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.euthenia.receiver.ApkInstaller;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.ui.style.dialog.AdInfo;
import com.dalsaria.euthenia.util.AppUtils;
import com.dalsaria.euthenia.util.DimenUtils;
import com.dalsaria.euthenia.util.DrawableFactory;
import com.dalsaria.euthenia.util.Logger;
import com.dalvino.downloader.DownloadManager;
import com.dalvino.downloader.entry.DownloadEntry;
import com.dalvino.downloader.entry.DownloadStatus;
import com.dalvino.downloader.observer.EntryObserver;

import java.io.File;

public class AppItemView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener{
    private ImageView iconView;

    private boolean active;

    private DownloadButton downloadButton;
    private TextView installedLabel;
    private TextView nameView;
    private TextView statusView;

    //数据
    private AdInfo appInfo;
    private String shortName;
    //下载任务控制
    private DownloadEntry currentTask;
    private View focusOverlay;


    public AppItemView(Context context) {
        this(context, null);
    }

    public AppItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        setFocusable(true);
        setOnClickListener(this);

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DimenUtils.getInstance().scaleWidth(119), DimenUtils.getInstance().scaleHeight(119));
        iconParams.setMargins(DimenUtils.getInstance().scaleWidth(36), DimenUtils.getInstance().scaleHeight(21), DimenUtils.getInstance().scaleWidth(36), DimenUtils.getInstance().scaleHeight(59));

        iconView = new ImageView(getContext());
        iconView.setLayoutParams(iconParams);
        addView(iconView);

        FrameLayout.LayoutParams downloadButtonParams = new FrameLayout.LayoutParams(DimenUtils.getInstance().scaleWidth(120), DimenUtils.getInstance().scaleHeight(120));
        downloadButtonParams.setMargins(DimenUtils.getInstance().scaleWidth(35), DimenUtils.getInstance().scaleHeight(20), DimenUtils.getInstance().scaleWidth(35), DimenUtils.getInstance().scaleHeight(60));
        downloadButton = new DownloadButton(getContext());
        downloadButton.setLayoutParams(downloadButtonParams);
        addView(downloadButton);

        //状态

        FrameLayout.LayoutParams statParams = new FrameLayout.LayoutParams(DimenUtils.getInstance().scaleWidth(150), ViewGroup.LayoutParams.WRAP_CONTENT);
        statParams.setMargins(DimenUtils.getInstance().scaleWidth(20), DimenUtils.getInstance().scaleHeight(154), DimenUtils.getInstance().scaleWidth(20), 0);

        statusView = new TextView(getContext());
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextSize(DimenUtils.getInstance().scaleTextSize(30));
        statusView.setMaxLines(1);
        statusView.setMaxEms(5);
        statusView.setEllipsize(TruncateAt.END);
        statusView.setTextColor(Color.WHITE);
        statusView.setLayoutParams(statParams);
        addView(statusView);

        //名称
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(DimenUtils.getInstance().scaleWidth(150), ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(DimenUtils.getInstance().scaleWidth(20), DimenUtils.getInstance().scaleHeight(154), DimenUtils.getInstance().scaleWidth(20), 0);

        nameView = new TextView(getContext());
        nameView.setTextSize(DimenUtils.getInstance().scaleTextSize(30));
        nameView.setSingleLine(true);
        nameView.setEllipsize(TruncateAt.MARQUEE);
        nameView.setMarqueeRepeatLimit(-1);
        nameView.setGravity(Gravity.CENTER);
        nameView.setLayoutParams(textParams);
        nameView.setTextColor(Color.WHITE);
        addView(nameView);

        //安装标识

        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(DimenUtils.getInstance().scaleWidth(80), DimenUtils.getInstance().scaleHeight(34));
        labelParams.setMargins(DimenUtils.getInstance().scaleWidth(110), DimenUtils.getInstance().scaleHeight(0), DimenUtils.getInstance().scaleWidth(0), DimenUtils.getInstance().scaleHeight(166));

        installedLabel = new TextView(getContext());
        installedLabel.setTextSize(DimenUtils.getInstance().scaleTextSize(22));
        installedLabel.setText("已安装");
        installedLabel.setTextColor(Color.WHITE);
        installedLabel.setGravity(Gravity.CENTER);
        installedLabel.setBackgroundDrawable(DrawableFactory.createCornerDrawable(Color.parseColor("#FF4EA5AD"), 0, 6, 0, 6));
        installedLabel.setLayoutParams(labelParams);
        addView(installedLabel);

        setLayoutParams(new LayoutParams(DimenUtils.getInstance().scaleWidth(190), DimenUtils.getInstance().scaleHeight(200)));
        setBackgroundDrawable(DrawableFactory.createRoundDrawable(Color.parseColor("#33FFFFFF"), 6));

        DownloadManager.getInstance(getContext()).addObserver(new DownloadStateListener());
        DownloadManager.getInstance(getContext()).addObserver(ApkInstaller.getInstance());

        downloadButton.setVisibility(GONE);
        setOnFocusChangeListener(this);

        focusOverlay = new View(getContext());

        focusOverlay.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        focusOverlay.setBackgroundDrawable(DrawableFactory.createStrokeLayerDrawable(getContext(), Color.WHITE, 4, Color.WHITE, 4, 0, 6));

    }

    public void setData(AdInfo data) {
        downloadButton.setVisibility(GONE);
        statusView.setVisibility(GONE);
        nameView.setVisibility(VISIBLE);
        appInfo = data;
        if (appInfo.getTitle().length() > 5) {
            shortName = appInfo.getTitle().substring(0, 5) + "..." ;
        } else {
            shortName = appInfo.getTitle();
        }
        nameView.setText(shortName);

        Bitmap iconBitmap = appInfo.getImage();
        if (iconBitmap != null) {
            iconView.setImageBitmap(iconBitmap);
        }
        refreshState();
    }

    private void refreshState() {
        if(AppUtils.isAppInstalled(getContext(), appInfo.getPackageName())) {
            installedLabel.setVisibility(VISIBLE);
        } else {
            installedLabel.setVisibility(GONE);
            DownloadEntry entry = DownloadManager.getInstance(getContext()).getEntry(appInfo.getAppId());
            if(entry == null) {
                return;
            }
            Logger.log("EXIT_APP", entry.name + "当前下载状态" + entry.status);
            if (entry.status == DownloadStatus.paused) {
                downloadButton.setVisibility(VISIBLE);
                downloadButton.showPauseIcon();
            } else {
                downloadButton.setVisibility(GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if(appInfo == null) return;
        if (AppUtils.isAppInstalled(AdSdk.getInstance().getApplicationContext(), appInfo.getPackageName())) {
            Intent launchIntent = AdSdk.getInstance().getApplicationContext().getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
            if(launchIntent != null) {
                getContext().startActivity(launchIntent);
            }
        } else {
            DownloadEntry entry = DownloadManager.getInstance(getContext()).getEntry(appInfo.getAppId());
            if(entry == null) {
                currentTask = buildTask();
                DownloadManager.getInstance(getContext()).download(currentTask);
                downloadButton.setVisibility(VISIBLE);
                statusView.setText("等待下载");
                statusView.setVisibility(VISIBLE);
                nameView.setVisibility(GONE);
            } else {
                switch (entry.status) {
                    case completed:
                        String url = entry.errorMessage;
                        if(!TextUtils.isEmpty(url)) {
                            File file = new File(url);
                            if(file.exists()) {
                                ApkInstaller.getInstance().installSilently(url, entry.packName);
                            } else {
                                //删除文件 重新下载
                                DownloadManager.getInstance(getContext()).removeTask(true, entry.url, entry.id);
                                DownloadManager.getInstance(getContext()).download(buildTask());
                            }
                        }
                        break;
                    case downloading:
                    case pauseding:
                        DownloadManager.getInstance(getContext()).pause(entry);
                        break;
                    case paused:
                    case idle:
                        downloadButton.setVisibility(VISIBLE);
                        DownloadManager.getInstance(getContext()).resume(entry);
                        break;
                }
            }
        }
    }

    private void updateStatusText(DownloadStatus status) {
        Logger.log("EXIT_APP", "修改状态文字" + status.name());
        nameView.setVisibility(GONE);
        statusView.setVisibility(VISIBLE);
        String status_str = "";
        switch (status) {
            case idle:
                status_str = appInfo.getTitle();
                break;
            case waiting:
                status_str = "等待下载";
                break;
            case paused:
            case pauseding:
                status_str = "暂停下载";
                break;
            case downloading:
                status_str = "下载中";
                break;
        }
        statusView.setText(status_str);
    }

    public DownloadEntry buildTask() {
        if(appInfo != null) {
            return new DownloadEntry(appInfo.getAppId(), appInfo.getDownloadUrl(), appInfo.getTitle(),
                appInfo.getShowUrl(),
                appInfo.getPackageName(),  Integer.parseInt(appInfo.getSize()) , appInfo.getExtra(),
                appInfo.getClickUrl(), appInfo.getDescription());
        }
        return null;
    }

    class DownloadStateListener extends EntryObserver {

        @Override
        public void onEntryChanged(DownloadEntry entry) {
            if(entry == null) return;
            if(!entry.packName.equals(appInfo.getPackageName())) {
                return;
            }
            Logger.log("EXIT_APP","下载进度"+(int)entry.progress);
            switch (entry.status) {
                case paused:
                    downloadButton.showPauseIcon();
                    updateStatusText(entry.status);
                    updateStatusText(entry.status);
                    break;
                case pauseding:
                    updateStatusText(entry.status);
                    break;
                case downloading:
                    downloadButton.setVisibility(VISIBLE);
                    downloadButton.resumeProgress();
                    downloadButton.setDownloadProgress((float) entry.progress);
                    updateStatusText(entry.status);
                    break;
                case completed:
                    updateStatusText(entry.status);
                    statusView.setVisibility(GONE);
                    nameView.setVisibility(VISIBLE);
                    downloadButton.onDownloadComplete();
                    break;
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            if(focusOverlay.getParent() == null) {
                addView(focusOverlay);
            }
        } else {
            if(focusOverlay.getParent() != null) {
                removeView(focusOverlay);
            }
        }
        nameView.setText(hasFocus? appInfo.getTitle() : shortName);
        nameView.setSelected(hasFocus);
    }
}
