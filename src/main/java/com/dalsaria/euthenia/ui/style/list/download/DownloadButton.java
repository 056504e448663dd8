package com.dalsaria.euthenia.ui.style.list.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalsaria.euthenia.util.DimenUtils;

import java.io.IOException;

public class DownloadButton extends FrameLayout implements ArcProgressView.DownloadCompleteListener {

    private Drawable backgroundImage;
    private Drawable pauseDrawable;

    private ArcProgressView progressView;
    private ImageView pauseIcon;

    public DownloadButton(@NonNull Context context) {
        this(context, null);
    }

    public DownloadButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        try {
            backgroundImage = Drawable.createFromStream(getContext().getAssets().open("app_download_bg.png"), "app_download_bg.png");
            pauseDrawable   = Drawable.createFromStream(getContext().getAssets().open("app_download_pause.png"), "app_download_pause.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        progressView = new ArcProgressView(getContext());
        LayoutParams progressParams = new LayoutParams(DimenUtils.getInstance().scaleWidth(80), DimenUtils.getInstance().scaleHeight(80));
        progressParams.setMargins(DimenUtils.getInstance().scaleWidth(20), DimenUtils.getInstance().scaleHeight(20), DimenUtils.getInstance().scaleWidth(20), DimenUtils.getInstance().scaleHeight(20));
        progressView.setLayoutParams(progressParams);
        addView(progressView);

        pauseIcon = new ImageView(getContext());
        LayoutParams pauseParams = new LayoutParams(DimenUtils.getInstance().scaleWidth(80), DimenUtils.getInstance().scaleHeight(80));
        pauseParams.setMargins(DimenUtils.getInstance().scaleWidth(20), DimenUtils.getInstance().scaleHeight(20), DimenUtils.getInstance().scaleWidth(20), DimenUtils.getInstance().scaleHeight(20));
        pauseIcon.setBackgroundDrawable(pauseDrawable);
        pauseIcon.setLayoutParams(pauseParams);
        addView(pauseIcon);
        pauseIcon.setVisibility(GONE);


        setLayoutParams(new LayoutParams(DimenUtils.getInstance().scaleWidth(120), DimenUtils.getInstance().scaleHeight(120)));
        setBackgroundDrawable(backgroundImage);

        progressView.setOnDownloadProgressCompleteListener(this);
    }

    public void setDownloadProgress(final float progress) {
        if(progressView == null) return;
        if (pauseIcon.getVisibility() == VISIBLE) pauseIcon.setVisibility(GONE);
        if(progressView.getVisibility() != VISIBLE) progressView.setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.setProgress(progress);
            }
        }, 500);
    }

    public void showPauseIcon() {
        progressView.lockProgress();
        progressView.setVisibility(GONE);
        pauseIcon.setVisibility(VISIBLE);
    }

    public void resumeProgress() {
        progressView.unlockProgress();
    }


    @Override
    public void onDownloadComplete() {
        this.setVisibility(GONE);
    }

}
