/*
 * Serves ads from a local database and refreshes that database from the server. requestAd first
 * runs loadAdList on the default executor, which prunes expired records and picks candidate
 * AdItems for the scene. It then posts their ids to the real-time endpoint, which chooses the
 * single ad handed to the caller; a local failure triggers syncAds instead. syncAds stores server
 * placements and records with their frequency rules, monitors and content rows, and warms the
 * in-memory file cache and splash files on disk. recordEvent turns a display or click into queued
 * log entries, and every database path reads the DAO fields set in the default constructor.
 */
package com.dalsaria.euthenia.ad.loader;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.ad.executor.ThreadPoolTaskExecutor;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.core.data.async.callback.Callback;
import com.dalsaria.euthenia.core.data.local.dao.AdCacheDao;
import com.dalsaria.euthenia.core.data.local.dao.AdConfigDao;
import com.dalsaria.euthenia.core.data.local.dao.AdContentDataSource;
import com.dalsaria.euthenia.core.data.local.dao.AdItemDao;
import com.dalsaria.euthenia.core.data.local.dao.AdPlayLogDao;
import com.dalsaria.euthenia.core.data.local.dao.AdTargetingDao;
import com.dalsaria.euthenia.dao.ad.DaoProvider;
import com.dalsaria.euthenia.ad.model.AdContent;
import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.ad.model.AdRecord;
import com.dalsaria.euthenia.ad.model.AdReportData;
import com.dalsaria.euthenia.ad.model.FreqControl;
import com.dalsaria.euthenia.core.data.db.entity.MaterialType;
import com.dalsaria.euthenia.ad.model.Monitor;
import com.dalsaria.euthenia.ad.model.MonitorCache;
import com.dalsaria.euthenia.ad.model.TransmitRequest;
import com.dalsaria.euthenia.ad.db.SdkPreferences;
import com.dalsaria.euthenia.core.data.file.AdFileUtils;
import com.dalsaria.euthenia.core.data.net.api.AdSetup;
import com.dalsaria.euthenia.core.data.net.http.cipher.AdUrlCipher;
import com.dalsaria.euthenia.core.data.net.http.report.ClickLogStore;
import com.dalsaria.euthenia.core.data.net.http.report.ExposureLogStore;
import com.dalsaria.euthenia.core.data.net.http.report.MonitorLogStore;
import com.dalsaria.euthenia.core.net.http.client.request.RequestFactory;
import com.dalsaria.euthenia.core.data.net.http.request.ResponseCallback;
import com.dalsaria.euthenia.report.response.AdSyncResponse;
import com.dalsaria.euthenia.core.data.net.http.response.AppInfoResponse;
import com.dalsaria.euthenia.report.response.RealTimeResponse;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.CollectionUtils;
import com.dalsaria.euthenia.util.HashUtil;
import com.dalsaria.euthenia.util.resource.loader.ResourceLoader;
import com.dalsaria.euthenia.util.resource.cache.FileCacheManager;
import com.dalsaria.euthenia.util.function.Function;
import com.dalsaria.euthenia.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * describe：广告加载操作类
 */
public class AdLoaderImpl extends ThreadPoolTaskExecutor implements AdLoader {

    private static final String TAG = "";
    /**
     * Builds every HTTP call; the test constructor swaps in its own instance.
     */
    private RequestFactory httpClient;
    private AdItemDao itemDao;
    private AdCacheDao cacheDao;
    private AdTargetingDao targetingDao;
    private AdPlayLogDao playLogDao;
    /**
     * AdContent rows (type, md5, file names) keyed by ad id; read to find uncached splash videos
     * and replaced on each sync.
     */
    private AdContentDataSource fileRecordDao;
    /**
     * Receives the AdReportData built from each sync response.
     */
    private AdConfigDao eventDao;

    /**
     * Creates a new RequestFactory and takes every DAO from the DaoProvider singleton, so all
     * database-backed methods work only through this constructor.
     */
    public AdLoaderImpl() {
        httpClient = new RequestFactory();
        itemDao = DaoProvider.getInstance().getAdPlacementDao();
        cacheDao = DaoProvider.getInstance().getAdConfigDao();
        targetingDao = DaoProvider.getInstance().getFreqControlDao();
        playLogDao = DaoProvider.getInstance().getMonitorDao();
        fileRecordDao = DaoProvider.getInstance().getPlacementDao();
        eventDao = DaoProvider.getInstance().getImpressionDao();
    }

    /**
     * Sets only the HTTP client and leaves every DAO field null.
     */
    @VisibleForTesting
    public AdLoaderImpl(RequestFactory httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Chains two asynchronous steps, the local candidate list and then the server's real-time
     * choice. The caller's callback gets the chosen ad, or the error from whichever step failed.
     */
    @Override
    public void requestAd(final AdScene adType, @NonNull final Callback<AdItem> callback) {
        loadAdList(adType, new Callback<List<AdItem>>() {
            @Override
            public void onSuccess(List<AdItem> data) {
                // The candidate list from loadAdList, possibly empty, becomes the set of ad ids
                // the server may choose from.
                fetchRealTimeAd(adType, data, new Callback<AdItem>() {
                    @Override
                    public void onSuccess(@Nullable AdItem item) {
                        callback.notifySuccess(item);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.notifyError(e);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // A local failure starts a server sync for the scene so later requests can find
                // data; the caller still receives the error. syncAds does nothing for AD_EXIT.
                syncAds(adType.getCode());
                callback.notifyError(e);
            }
        });
    }

    /**
     * 本地加载所有的广告信息
     * @param adType
     * @param callback
     */
    private void loadAdList(final AdScene adType, @NonNull final Callback<List<AdItem>> callback) {
        // Runs on the default executor inherited from ThreadPoolTaskExecutor, so the callback
        // fires on a pool thread.
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Records whose close_date lies before the current epoch milliseconds are
                    // found first, so their monitor and frequency rows can be deleted by ad id
                    // before removeClosed drops the records themselves.
                    List<AdRecord> expiredAds = cacheDao.query(null,
                            "close_date < " + System.currentTimeMillis(), null, null);
                    for (AdRecord ad : expiredAds) {
                        playLogDao.deleteByAdId(ad.getAdId());
                        targetingDao.deleteByAdId(ad.getAdId());
                    }
                    cacheDao.removeClosed();
                    // Candidates come from the placement table filtered by scene.
                    List<AdItem> adItems = itemDao.queryByScene(adType);
                    List<AdItem> filteredAd = new ArrayList<>();
                    if (null != adItems) {
                        // For the splash scene only, ads whose video file is absent or empty on
                        // disk are removed before the adFrom filter runs.
                        if (adType == AdScene.SPLASH)
                            adItems.removeAll(findUncachedVideos(adItems));
                        // 优先返回 adFrom 为 0 的广告，没有则返回全部
                        for (AdItem adItem : adItems) {
                            AdRecord adRecord = cacheDao.queryOne(null,
                                    "adid = ?", new String[]{String.valueOf(adItem.getAdId())}, null);
                            if (null != adRecord && null != adRecord.getAdFrom() && adRecord.getAdFrom() == 0)
                                filteredAd.add(adItem);
                        }
                    }
                    // If queryByScene returned null and nothing was filtered, the callback
                    // receives null rather than an empty list.
                    callback.notifySuccess(filteredAd.size() > 0 ? filteredAd : adItems);
                } catch (Throwable throwable) {
                    Logger.error(TAG, throwable);
                    // Any database or file error is logged and passed to the callback.
                    callback.notifyError(throwable);
                }
            }

            // Returns ads whose content row has the video type code but whose md5-named file is
            // missing or zero bytes. Ads without a content row, and non-video content, are never
            // returned.
            private List<AdItem> findUncachedVideos(List<AdItem> allAds) throws Throwable {
                List<AdItem> uncachedVideos = new ArrayList<>();
                for (AdItem a : allAds) {
                    AdContent fileRecord = fileRecordDao.queryOne(null,
                            "adid = ?", new String[]{String.valueOf(a.getAdId())}, null);
                    if (fileRecord == null) continue;
                    if (MaterialType.VIDEO.getCode() == fileRecord.getType()) {
                        // AdFileUtils.getFilePath maps the content md5 to its local file, the same
                        // path syncAds checks before downloading splash material.
                        File fileUrl = new File(AdFileUtils.getFilePath(fileRecord.getMd5()));
                        if (!fileUrl.exists() || fileUrl.length() == 0)
                            uncachedVideos.add(a);
                    }
                }
                return uncachedVideos;
            }
        });
    }

    /**
     * 远程获取实时广告信息
     * @param adType
     * @param items
     * @param callback
     */
    private void fetchRealTimeAd(final AdScene adType, List<AdItem> items, @NonNull final Callback<AdItem> callback) {
        // The same value serves as both connect and read timeout: 500 by default, 250 for the
        // AD_EXIT scene.
        int connectTimeout = 500;
        if (adType.getCode() == AdScene.AD_EXIT.getCode())
            connectTimeout = 250;
        // Posts a signed request carrying the candidate ids joined by commas (ids 12 and 34 become
        // "12,34"), the scene code as adposition, and sqlposition 1 when SdkPreferences reports
        // internal, else 0.
        httpClient.create(AdSetup.getRealTimeUrl(), new RealTimeResponse())
                .setCacheEnabled(adType.getCode() != AdScene.SPLASH.getCode() && adType.getCode() != AdScene.AD_EXIT.getCode())
                .setNeedSign(true)
                .setCacheEnabled(false)
                .setConnectTimeout(connectTimeout)
                .setReadTimeout(connectTimeout)
                .addParam("adids", CollectionUtils.join(",", items, new Function<AdItem, Long>() {
                    @Override
                    public Long apply(AdItem t) {
                        return t.getAdId();
                    }
                }))
                .addParam("adposition", adType.getCode())
                .addParam("sqlposition", SdkPreferences.isInternal() ? 1 : 0)
                .asPost()
                .setCallback(new ResponseCallback<RealTimeResponse>() {
                    @Override
                    public void onSuccess(@NonNull RealTimeResponse response) throws Throwable {
                        // Success needs both a success status and a non-null ad. A missing ad, or
                        // any other status, becomes an AdException, and the status case puts the
                        // response code in the message.
                        if (response.isSuccess()) {
                            final AdItem adItem = response.getAd();
                            if (null != adItem) {
                                callback.notifySuccess(adItem);
                            } else {
                                callback.notifyError(new AdException("real time interface does not return ads!"));
                            }
                        } else
                            callback.notifyError(new AdException("real time interface return code = " + response.getCode()));
                    }

                    @Override
                    public void onError(int code, String message, @Nullable Throwable throwable) throws Throwable {
                        // Transport failures forward the throwable as given, which may be null.
                        callback.notifyError(throwable);
                    }
                }).execute();
    }

    /**
     * Sends the scene code and sqlposition (1 when internal, else 0) and stores a good response on
     * the default executor. The AD_EXIT scene returns before any request. adType is unboxed at the
     * comparison, so a null value throws NullPointerException.
     */
    @Override
    public void syncAds(Integer adType) {
        final int sqlPosition = SdkPreferences.isInternal() ? 1 : 0;
        if (AdScene.AD_EXIT.getCode() == adType)
            return;
        httpClient.create(AdSetup.getSyncUrl(), new AdSyncResponse())
                .setCacheEnabled(true)
                .setNeedSign(true)
                .addParam("adposition", adType)
                .addParam("sqlposition", sqlPosition)
                .asPost()
                .setCallback(new ResponseCallback<AdSyncResponse>() {
                    @Override
                    public void onSuccess(@NonNull AdSyncResponse response) throws Throwable {
                        // The response's getAppIcon and getAppIconMd5 values become the report's
                        // sync key and value. Later, cacheFile treats the key as a url and the
                        // value as its expected md5.
                        final List<AdItem> ads = response.getPlacements();
                        final List<AdRecord> records = response.getAds();
                        final String syncKey = response.getAppIcon();
                        final String syncValue = response.getAppIconMd5();
                        final AdReportData reportData = new AdReportData();
                        reportData.setSyncKey(syncKey);
                        reportData.setSyncValue(syncValue);
                        reportData.setPackageName(AdSdk.getInstance().getPackageName());
                        // Nothing is stored unless both placements and records are non-empty, so a
                        // response missing either leaves local data as it was.
                        if (!CollectionUtils.isEmpty(ads) && !CollectionUtils.isEmpty(records)) {
                            // Storage and downloads run as a separate task on the default
                            // executor.
                            execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Placements, records and the report are saved first. A
                                        // throw at any later step stops the remaining steps for
                                        // the whole batch and is only logged.
                                        itemDao.saveAll(ads);
                                        cacheDao.saveAll(records);
                                        eventDao.save(reportData);
                                        cacheFile(reportData.getSyncValue(), reportData.getSyncKey());
                                        for (AdItem a : ads) {
                                            // Each placement's frequency control is saved as
                                            // given, one save per placement.
                                            FreqControl targeting = a.getFreqControl();
                                            List<Monitor> playLogs = a.getMonitors();

                                            targetingDao.save(targeting);
                                            // Monitors are replaced per placement: old rows for
                                            // the placement id are deleted before the new list is
                                            // saved, so repeated syncs do not duplicate them.
                                            playLogDao.deleteByPlacementId(a.getPlacementId());
                                            playLogDao.saveAll(playLogs);
                                        }

                                        for (AdRecord r : records) {
                                            // Content rows are replaced per ad the same way, by
                                            // deleting by ad id and then saving the response's
                                            // contents.
                                            fileRecordDao.deleteByAdId(r.getAdId());
                                            fileRecordDao.saveAll(r.getContents());
                                            for (AdContent fileContent : r.getContents()) {
                                                String url = fileContent.getName();
                                                // Media-type ads fetch their main file into the
                                                // memory cache. Other types cache their backup file,
                                                // and splash ads of those types also download the
                                                // main file to disk.
                                                if (MaterialType.isMediaType(r.getAdType())) {
                                                    cacheFile(fileContent.getMd5(), url);
                                                } else {
                                                    cacheFile(fileContent.getBackupMd5(), fileContent.getBackupName());
                                                    // 开屏广告预先下载素材文件
                                                    if (r.getAdPosition() == AdScene.SPLASH.getCode()) {
                                                        File temp = new File(AdFileUtils.getFilePath(fileContent.getMd5()));
                                                        // A non-empty file already on disk skips the
                                                        // download and moves to the next content entry.
                                                        if (temp.exists() && temp.length() != 0) continue;
                                                        // The disk download here fills the md5-named path
                                                        // that findUncachedVideos later checks.
                                                        AdFileUtils.cache(true, fileContent);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Throwable throwable) {
                                        Logger.error(TAG, throwable);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int code, String message, @Nullable Throwable throwable) throws Throwable {

                    }
                }).execute();
    }

    /**
     * Fetches url only when FileCacheManager has no entry for it. The bytes are hashed with
     * HashUtil and kept only on a match with md5, so a null or empty download or a mismatch leaves
     * the cache unchanged. A null md5 throws at the comparison once bytes arrive, and callers in
     * syncAds catch and log that.
     */
    private void cacheFile(String md5, String url) {
        byte[] cache = FileCacheManager.getInstance().getEntry(url);
        if (cache == null) {
            byte[] bytes = new ResourceLoader().load(url, null);
            // 校验 md5 一致后才写入缓存
            if (!(bytes == null || bytes.length <= 0)) {
                String temp = HashUtil.getInstance().hashBytes(bytes);
                if (md5.equals(temp)) {
                    FileCacheManager.getInstance().getCache().put(url, bytes);
                }
            }
        }
    }

    /**
     * Writes one TransmitRequest log for the display or click into the matching store, then one
     * MonitorCache entry per monitor of the ad. Records of the APP material type return before
     * anything is logged. Any exception is logged and not rethrown, so the caller never sees a
     * failure.
     */
    @Override
    public void recordEvent(AdRequest request, boolean isClick) {
        try {
            AdItem adItem = request.getAdItem();
            AdRecord adRecord = adItem.getAdRecord();
            if (adRecord.getAdType() == MaterialType.APP.getCode()) return;
            Long placementId = adItem.getPlacementId();
            String packageName = AdSdk.getInstance().getPackageName();
            TransmitRequest log = new TransmitRequest();
            log.setDisplayTime(System.currentTimeMillis());
            // Duration comes from the request's elapsed seconds, while display time is the current
            // epoch milliseconds.
            log.setDuration(request.getRequestInfo().getElapsedSeconds());
            log.setPackageName(packageName);
            log.setAdKey(adItem.getAdKey());
            log.setAdSign(adItem.getAdSign());
            // When a record exists, the click flag set here is overwritten in the block below by
            // the record's stored isTriggered value.
            log.setIsTriggered(isClick ? 1 : 0);
            log.setAdId(adItem.getAdId());
            if (null != adRecord) {
                log.setAdPosition(adRecord.getAdPosition());
                log.setResultUrl(adRecord.getResultUrl());
                log.setIsTriggered(adRecord.getIsTriggered());
                log.setAdFrom(adRecord.getAdFrom());
                // Frequency fields are copied from the ad's FreqControl: daily and total counts
                // plus its scope as freq type.
                log.setDailyFreq(adItem.getFreqControl().getDailyFreq());
                log.setTotalFreq(adItem.getFreqControl().getTotalFreq());
                log.setFreqType(adItem.getFreqControl().getFreqScope());
            }
            // Exposures and clicks go to separate log stores, chosen only by isClick.
            if (!isClick)
                ExposureLogStore.getInstance().insert(log);
            else
                ClickLogStore.getInstance().insert(log);

            List<Monitor> monitors = adItem.getMonitors();
            if (null != monitors) {
                // Example: an ad with two monitors queues two MonitorCache rows, each tagged with
                // the placement id and host package name.
                for (int i = 0; monitors.size() > i; i++) {
                    Monitor monitor = monitors.get(i);
                    MonitorCache report = new MonitorCache();
                    report.setPlacementId(placementId);
                    report.setPackageName(packageName);
                    // Each report encrypts the click url or the view url, matching isClick, and
                    // passes the report's own uuid to AdUrlCipher.
                    if (isClick)
                        report.setMonitor(AdUrlCipher.encrypt(monitor.getClickUrl(), report.getUuid()));
                    else
                        report.setMonitor(AdUrlCipher.encrypt(monitor.getViewUrl(), report.getUuid()));
                    MonitorLogStore.getInstance().insert(report);
                }
            }
        } catch (Throwable throwable) {
            Logger.error(TAG, throwable);
        }
    }

    /**
     * Posts the five distribution values as a signed request. Neither the response nor an error is
     * acted on.
     */
    @Override
    public void reportAppInfo(String distributeId, String appDistribute, String appVcode, String appVname, String appChannel) {
        httpClient.create(AdSetup.getReportUrl(), new AppInfoResponse())
                .setCacheEnabled(true)
                .setNeedSign(true)
                .addParam("distributeid", distributeId)
                .addParam("appdistribute", appDistribute)
                .addParam("appvcode", appVcode)
                .addParam("appvname", appVname)
                .addParam("appchannel", appChannel)
                .setCallback(new ResponseCallback<AppInfoResponse>() {
                    @Override
                    public void onSuccess(@NonNull AppInfoResponse response) throws Throwable {

                    }

                    @Override
                    public void onError(int code, String message, @Nullable Throwable e) throws Throwable {

                    }
                }).asPost().execute();
    }
}
