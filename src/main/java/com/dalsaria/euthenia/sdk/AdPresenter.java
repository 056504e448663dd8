/*
 * AdSdk owns this facade; it starts the device-report and video-detection modules once the remote
 * config enables the sdk. It also sends error reports through ErrorReporter as a type code plus a
 * text payload. Each report method maps to one ErrorReporter.ErrorType and passes its data on
 * unchanged.
 */
package com.dalsaria.euthenia.sdk;

import android.support.annotation.VisibleForTesting;

import com.dalsaria.euthenia.device.report.DeviceReporterImpl;
import com.dalsaria.euthenia.error.report.ErrorReporter;
import com.dalsaria.euthenia.core.ad.service.video.VideoModule;
import com.dalsaria.euthenia.ad.model.AdContent;
import com.dalsaria.euthenia.ui.load.AdLoadBase;

/**
 * Ad Manager
 */
public class AdPresenter extends AdLoadBase {

    private DeviceReporterImpl splashModule;
    private VideoModule videoModule;
    private ErrorReporter errorReporter;

    public AdPresenter() {
        this.splashModule = new DeviceReporterImpl();
        this.videoModule = new VideoModule();
        errorReporter = new ErrorReporter();
    }

    @VisibleForTesting
    public AdPresenter(DeviceReporterImpl splashModule) {
        this.splashModule = splashModule;
    }

    /**
     * 开机启动模块
     */
    public void startSplashModule(){
        this.splashModule.report();
    }

    /**
     * 视频自动检测模块
     */
    public void startVideoModule(){
        this.videoModule.start();

    }

    /**
     * 手动停止视频检测模块
     */
    public void stopVideoModule(){
        this.videoModule.stop();
    }

    /**
     * 广告错误上报
     * @param adContent 错误的广告物料
     */

    public void reportMediaError(AdContent adContent){
        // adContent must not be null, since its toString() becomes the reported payload.
        this.errorReporter.onError(ErrorReporter.ErrorType.MEDIAPLAYERERROR.getCode(),adContent.toString());
    }
    /**
     * 广告错误上报,打开浏览器失败
     */
    public void reportOpenHtmlError(String data){
        this.errorReporter.onError(ErrorReporter.ErrorType.OPENHTMLERROR.getCode(),data);
    }

    /**
     * 广告错误上报,物料校验错误
     */
    public void reportValidateError(String data){
        this.errorReporter.onError(ErrorReporter.ErrorType.VALIDATEERROR.getCode(),data);
    }

    /**
     * Realtime ad data goes through the same error channel, tagged with the REALTIMEAD code.
     */
    public void reportRealtimeAd(String data){
        this.errorReporter.onError(ErrorReporter.ErrorType.REALTIMEAD.getCode(),data);
    }



}
