/*
 * A static facade that holds all SDK state. init validates its input, then sets up logging, device
 * ids, a four-thread executor, common parameters, the crash handler, the Room database, page
 * tracking and the upload scheduler. In non-global mode it also uploads leftover log files and
 * fetches the remote crash config. recordEvent copies the caller's parameters, adds region, andid
 * and uuid, and serialises them into an Event, which InsertEventRunnable inserts on the executor.
 * upload first reads priority-1 events, lets UploadFunction and UploadPredicate choose a batch,
 * and posts it together with commonParams. commonParams is one shared map: uploadEvents writes the
 * event list into it, and the config fetch and log upload remove that list first.
 */
package com.fenrerex.instantstats;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenrerex.instantstats.net.HttpClient2;
import com.fenrerex.instantstats.net.UrlBuilder;
import com.fenrerex.instantstats.persistence.base.Event;
import com.fenrerex.instantstats.upload.UploadScheduler;
import com.fenrerex.instantstats.util.FileUtils;
import com.fenrerex.instantstats.util.GsonHolder;
import com.fenrerex.instantstats.util.LogcatReader;
import com.fenrerex.instantstats.util.Logger;
import com.fenrerex.instantstats.util.SystemInfo;
import com.fenrerex.instantstats.model.Configure;
import com.fenrerex.instantstats.model.CrashConfig;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class InstantStats {


    /**
     * Optional callbacks read from Configure.getExceptionObserver(). Every caller checks them for
     * null. StatsDatabase.checkDatabaseFile and handleDbException invoke them.
     */
    public interface ExceptionObserver {
        /**
         * 当检测到用户数据库存在异常时
         * @param myDbPath
         */
        void onException(File myDbPath, Exception e);

        /**
         * 当遇到空文件时，删除该文件
         */
        void onEmptyDatabaseDeleted();

        /**
         * 当遇到存在异常权限时，修改文件权限
         */
        void onFileFixed(File myDbPath, String action);
    }


    private static final String unknownValue = "unknow";
    private static final String systemUuidKey = "persist.sys.mitvuuid";
    private static final String lastUploadTimeKey = "last_upload_time";

    private static final int threadPoolSize = 4;

    /**
     * andid and uuid are read once in init. They keep unknownValue only if the Settings lookup
     * throws, so a setting that is missing leaves them null.
     */
    private static String uuid;
    private static String andid;

    private static Executor executor;

    static Context context;
    static Configure configure;
    /**
     * A ConcurrentHashMap after init. It is sent as the body of event uploads, config fetches and
     * log-file uploads.
     */
    static Map commonParams;

    /**
     * Checked in list order by shouldRecordCrash. The first entry whose crashKey occurs in the
     * exception text wins.
     */
    static List<CrashConfig> crashConfigs = new ArrayList<>();
    /**
     * Set by the most recent shouldRecordCrash call. It is null when staging mode forces log
     * capture or nothing matched.
     */
    private static CrashConfig crashConfig;

    /**
     * This is -1 until init loads the stored value. UploadPredicate measures the elapsed upload
     * time from it.
     */
    static long lastUploadTime = -1;
    /**
     * The slashes on both sides let getCacheDir() + logDirName + name form the path
     * cacheDir/log/name.
     */
    private static String logDirName = "/log/";


    /**
     * 在日志目录下创建文件，写入 logcat 内容与异常信息
     * @param type 日志文件名
     * @return 创建的文件，创建失败时为 null
     */
    private static File writeLogFile(String type, int line_num, String tag, String exceptionInfo) {
        // A file is created and written only when FileUtils.checkFileStatus returns 1, and any
        // other status returns null. Once the check passes, the File is returned even if writing
        // throws.
        String path = context.getCacheDir() + logDirName + type;
        File file = null;
        if (FileUtils.checkFileStatus(path) == 1) {
            file = new File(path);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // The content is line_num logcat lines filtered by tag, then a newline, then the
                // exception text. With no crash config, writeCrashReport passes 0 lines and a null
                // tag.
                fos.write((LogcatReader.readLogcat(line_num, tag)+ "\n" + exceptionInfo).getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return file;
    }


    /**
     * 使用默认配置初始化
     * @param context
     * @param appId
     */
    public static void initDefault(Context context, long appId, Map commonParams) {
        init(new Configure.Builder().build(), context, appId, commonParams);
    }

    /**
     * 初始化方法，使用前必须调用此方法
     * @param configure
     * @param context
     * @param appId
     */
    public static void init(Configure configure, Context context, long appId, Map commonParams) {
        // 检查输入数据是否合法
        String errorInfo = null;
        // The checks run in this order and only the first failure is logged. Any appId other than
        // -1, including 0, is accepted.
        if (configure == null) {
            errorInfo = "the incoming configure is null";
        } else if (context == null) {
            errorInfo = "the incoming context is null";
        } else if (appId == -1L) {
            errorInfo = "the incoming appId cannot be -1";
        }

        if (errorInfo != null) {
            Logger.error(errorInfo);
            // After a rejected init, initialized stays false, so checkCanRecord turns down every
            // recordEvent.
            return;
        }

        InstantStats.configure = configure;
        // The logger is set up first so that the messages that follow honour the enableLog flag.
        Logger.init(context, InstantStats.configure.isEnableLog());

        andid = getAndroidId(context);
        uuid = getSystemUuid(context);
        Logger.info("init instant stats SDK, version: " + BuildConfig2.VERSION_NAME
                + ";" + InstantStats.configure.toString()
                + "; mAndid: " + andid + "; mUuid:" + uuid);

        // Inserts run on this fixed pool of four threads, so they can complete in a different
        // order than recordEvent was called.
        executor = Executors.newFixedThreadPool(threadPoolSize);

        // Only the application context is kept in the static field, so no Activity is held for the
        // life of the process.
        InstantStats.context = context.getApplicationContext();

        // setupCommonParams returns true in every case, so initialized is set here. That happens
        // before the database is built.
        if (setupCommonParams(context, appId, commonParams)) {
            initialized = true;
        }

        // The argument is evaluated first, so CrashHandler captures the previous default handler
        // before it replaces it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));

        // init database
        StatsDatabase.getInstance().init(InstantStats.context);

        // When nothing is stored, the value defaults to now. The time condition in UploadPredicate
        // then becomes true only a full max upload interval after this first init.
        lastUploadTime = SystemInfo.getTimestamp(InstantStats.context, lastUploadTimeKey, System.currentTimeMillis());

        if (InstantStats.context instanceof Application) {
            ((Application) InstantStats.context).registerActivityLifecycleCallbacks(
                    new PageLifecycleTracker());
        }

        // The interval is in milliseconds, so for example 60000 is logged as 60 s.
        Logger.info("set upload policy as mInterval-upload, "
                + InstantStats.configure.getCheckUploadInterval() / 1000 + " s");
        UploadScheduler.getInstance().start(InstantStats.configure.getCheckUploadInterval());

        // Global mode skips leftover log uploads and the remote config. shouldRecordCrash also
        // returns false in that mode, so crash log files exist only in non-global mode.
        if (!InstantStats.configure.isEnableGlobal()) {
            checkLogDirectory();
            fetchConfig();
        }
    }


    public static void recordEvent(String category, String event, Map params, int priority) {
        recordEventInternal(category, event, params, priority, true);
    }


    /**
     * checkCategory is false only for reserved events. Those skip checkCanRecord completely,
     * including its initialized check.
     */
    static void recordEventInternal(String category, String event, Map params, int priority, boolean checkCategory) {
        // 是否允许将待插入的会话持久化
        if (checkCategory && !checkCanRecord(category)) {
            return;
        }

        // 公参的插入
        Map newMap;
        if (params != null) {
            try {
                // The copy keeps the SDK's keys out of the caller's map. If the caller changes the
                // map during the copy, the parameters are dropped and the event is still recorded
                // with only the SDK fields.
                newMap = new HashMap(params);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn("record event failed, maybe caused by ConcurrentModificationException when put map(fast scroll page), " + e.getMessage());
                newMap = new HashMap();
            }
        } else {
            newMap = new HashMap();
        }

        String region = configure.getRegion();
        // An empty configured region falls back to the system "service_region" global setting,
        // which can be null.
        newMap.put(EventKeys.region, TextUtils.isEmpty(region) ? Settings.Global.getString(context.getContentResolver(), "service_region") : region);
        newMap.put("andid", andid);
        newMap.put("uuid", uuid);

        Logger.debug("record event, category: " + category
                + ", event: " + event
                + ", params: " + newMap
                + ", priority: " + priority);

        // 写入数据库操作的封装
        Event eventRecord = new Event(category, event, GsonHolder.getGson().toJson(newMap), priority);
        executeTask(new InsertEventRunnable(eventRecord));
    }


    /**
     * 记录崩溃详情，需要时写入并上传日志文件
     * @param thread
     * @param exception
     */
    static void writeCrashReport(Thread thread, Throwable exception) {
        // Everything is inside the try so that a failure here cannot stop CrashHandler from
        // forwarding to the earlier handler.
        try {
            StackTraceElement[] tars = exception.getStackTrace();

            StringBuffer details = new StringBuffer();
            details.append("FATAL EXCEPTION: ").append(thread.getName()).append("\n");
            details.append("Package: ").append(context.getPackageName()).append("\n");
            details.append("Version: ").append(SystemInfo.getAppVersion(context)).append("\n");
            details.append("Process: ").append(CrashHandler.getProcessName(context)).append(", PID: ").append(android.os.Process.myPid()).append("\n");

            details.append(exception.toString()).append("\n");
            for (StackTraceElement temp : tars) {
                details.append(temp.toString()).append("\n");
            }

            // Only the first level of cause is included. Deeper causes are not walked.
            Throwable cause = exception.getCause();
            if (cause != null) {
                details.append("\nthe cause of this throwable:\n\n");
                details.append(cause.toString()).append("\n");
                tars = cause.getStackTrace();
                for (StackTraceElement temp : tars) {
                    details.append(temp.toString()).append("\n");
                }
            }

            // exception.toString() gives the "class: message" text that is matched against crash
            // keys. The log file name uses only the class name.
            String exceptionType = exception.toString();
            String logFilePath = null;
            if (shouldRecordCrash(exceptionType)) {
                logFilePath = buildLogFileName(exception.getClass().getName());
                File logFile;
                if (crashConfig == null) {
                    logFile = writeLogFile(logFilePath, 0, null, exceptionType + "\n" + details);
                } else {
                    logFile = writeLogFile(logFilePath, crashConfig.line_num, crashConfig.tag, exceptionType + "\n" + details);
                }

                if (logFile != null) {
                    // Upload starts immediately. Files in the log directory are uploaded again by
                    // checkLogDirectory on the next non-global init.
                    uploadLogFile(logFile);
                }
            }

            HashMap map = new HashMap();
            map.put("exception", exceptionType);
            if (!TextUtils.isEmpty(logFilePath)) {
                map.put("exp_log_file", logFilePath);
            }
            map.put("exp_details", details);

            // Priority 1 puts the crash record into the first query in upload(), which fetches
            // priority-1 events before normal ones.
            recordReservedEvent(EventKeys.appCrash, map, 1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 设置公参
     * @param context
     * @param appId
     * @return
     */
    private static boolean setupCommonParams(Context context, long appId, Map params) {
        boolean result = true;

        // 使用用户传进来的数据
        if (params != null && params.size() != 0) {
            // Caller entries are copied first, so the SDK keys put below replace any caller value
            // under the same key.
            commonParams = new ConcurrentHashMap(params);
        } else {
            commonParams = new ConcurrentHashMap();
        }

        commonParams.put(EventKeys.appId, appId);
        commonParams.put(EventKeys.appVersion, SystemInfo.getAppVersion(context));
        commonParams.put(EventKeys.version, BuildConfig2.PROTOCOL_VERSION);
        // isAnonymous is computed, but getAnonymousDeviceId returns unknownValue whatever it is
        // passed.
        commonParams.put(EventKeys.deviceId, getAnonymousDeviceId(context, isAnonymous()));

        // 未设置的公参
        commonParams.put(EventKeys.ptf, -1);
        commonParams.put(EventKeys.dotId, -1);
        commonParams.put(EventKeys.appTs, -1);

        Logger.debug("append common-params: " + commonParams);
        return result;
    }

    /**
     * Gates checkCanRecord. It is set only by a successful init.
     */
    private static boolean initialized = false;

    public static void recordDefaultEvent(String event, Map params, int priority) {
        recordEventInternal("default", event, params, priority, true);
    }

    static void recordReservedEvent(String event, Map params, int priority) {
        // Reserved events bypass checkCanRecord, which would reject the appReserved category.
        recordEventInternal(EventKeys.appReserved, event, params, priority, false);
    }

    /**
     * 判断当前的异常是否需要采集异常细节
     * @param exceptionType
     * @return
     */
    private static boolean shouldRecordCrash(String exceptionType) {
        // Global mode returns before the reset below, so crashConfig keeps its previous value.
        // writeCrashReport does not read it in that case.
        if (configure.isEnableGlobal()) {
            return false;
        }

        // 默认为不采集细节
        crashConfig = null;

        // Staging mode captures every crash with crashConfig left null, which means 0 logcat lines
        // and no tag.
        if (configure.isEnableStaging()) {
            return true;
        }

        if (crashConfigs != null && crashConfigs.size() > 0) {
            // 判定是否需要采集日志
            for (int i = 0; i < crashConfigs.size(); i++) {
                // This is a substring match. For example, a crashKey of "NullPointer" matches
                // "java.lang.NullPointerException: msg".
                if (exceptionType.contains(crashConfigs.get(i).crashKey)) {
                    crashConfig = crashConfigs.get(i);
                    return true;
                }
            }
        }

        return false;
    }

    public static String getUuid() {
        return uuid;
    }

    private static String getSystemUuid(Context context) {
        String result = unknownValue;
        ContentResolver cr = context.getContentResolver();
        try {
            result = Settings.System.getString(cr, systemUuidKey);
            Logger.debug("get system uuid is: " + systemUuidKey + " = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String getAndroidId(Context context) {
        String result = unknownValue;
        try {
            ContentResolver cr = context.getContentResolver();
            result = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
            Logger.debug("get andid is: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String getAnonymousDeviceId(Context context, boolean isAnonymous) {
        return unknownValue;
    }


    /**
     * The result is a name, not a path, which writeLogFile places under the log directory. For
     * example, it gives package + "--1-" + unknownValue + "-java.lang.IllegalStateException-" +
     * time + ".txt", where "--1-" comes from the -1 ptf placeholder. The time format contains a
     * space and colons.
     */
    private static String buildLogFileName(String exceptionType) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(new Date());

        return
                // 包名
                context.getPackageName()
                        + "-"
                        // ptf
                        + commonParams.get(EventKeys.ptf)
                        + "-"
                        // device ID
                        + getAnonymousDeviceId(context, isAnonymous())
                        + "-"
                        // exception-type
                        + exceptionType
                        + "-"
                        // 时间戳
                        + time
                        // 后缀
                        + ".txt";
    }

    /**
     * 上传 log 文件
     * @param logFile
     */
    private static void uploadLogFile(File logFile) {
        UrlBuilder urlBuilder = new UrlBuilder(context, "lllidan/file/upload");
        urlBuilder.addParam("client_ts", System.currentTimeMillis() + "");

        // The last event batch is removed so that it is not sent along with the file.
        commonParams.remove(EventKeys.event);
        HttpClient2.getInstance().upload(urlBuilder.build(),  commonParams, logFile);
    }

    private static void executeTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        try {
            // Exceptions from execute, such as a rejected task, go to handleDbException. It acts
            // only on a SQLiteException, so this event is dropped.
            executor.execute(runnable);
        } catch (Exception e) {
            handleDbException(e);
            e.printStackTrace();
        }

    }


    static void handleDbException(Exception e) {
        // The observer is told about the database file path. It is called only for a
        // SQLiteException, only when an observer is set and only after init has stored the
        // context.
        if (e instanceof SQLiteException
                && configure.getExceptionObserver() != null
                && context != null) {
            configure.getExceptionObserver().onException(
                    context.getDatabasePath(StatsDatabase.databaseName), e);
        }
    }

    static Configure getConfigure() {
        return configure;
    }


    /**
     * Reads the oldest priority-0 events, up to the maximum upload count. The filter passes them
     * on only when UploadPredicate's count or time condition holds. Otherwise the Maybe completes
     * empty and uploadEvents is not called.
     */
    static Maybe<List<Event>> queryEventsForUpload() {
        return StatsDatabase.getInstance().getEventDao()
                .getOldestEventsByPriorityWithLimit(0,
                        InstantStats.getConfigure().getMaxUploadNun())
                .filter(new UploadPredicate());
    }

    /**
     * 高优先级的事件不足上传上限时，用普通事件补足
     */
    static Maybe<List<Event>> trimEvents(final List<Event> events) {
        // Fills the batch up to the limit with normal events. For example, a maximum of 50 with 12
        // high-priority events fetches up to 38 priority-0 events for EventMerger. The upload
        // predicate is not applied on this path.
        return StatsDatabase.getInstance().getEventDao()
                .getOldestEventsByPriorityWithLimit(0,
                        InstantStats.getConfigure().getMaxUploadNun() - events.size())
                .flatMapMaybe(new EventMerger(events));
    }

    static void uploadEvents(List<Event> events) {
        // An empty or null batch slows the scheduler down, and a non-empty one restores the normal
        // check frequency.
        if (events == null || events.size() == 0) {
            Logger.info("give up uploading and reduce frequency, since there is no event.");
            UploadScheduler.getInstance().reduceFrequency();
            return;
        }

        UploadScheduler.getInstance().resetFrequency();

        try {
            commonParams.put(EventKeys.event, SystemInfo.toJsonList(events));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("upload events failed, since format exception: " + e.getMessage());

            // If the batch cannot be serialised, it is deleted rather than retried on every cycle.
            int mRowNum = StatsDatabase.getInstance().getEventDao().delete(events);
            Logger.warn("delete the dirty data which made format exception, num: " + mRowNum);
            return;
        }

        UrlBuilder urlBuilder = new UrlBuilder(context, UrlConfig.getUploadPath());
        urlBuilder.addParam("client_ts", System.currentTimeMillis() + "");

        // The whole common-parameter map, with the event list under "event", becomes the JSON
        // body. UploadCallback receives the batch so that it can handle the result.
        String jsonParameter = GsonHolder.getGson().toJson(commonParams);

        HttpClient2.getInstance().post(urlBuilder.build(),
                jsonParameter,
                new UploadCallback(events));
    }


    /**
     * 判断当前事件是否允许记录
     * @return
     */
    private static boolean checkCanRecord(String category) {
        String errorInfo = null;

        // Initialization is checked before the category, so an uninitialised SDK logs that reason
        // even for a reserved category.
        if (!initialized) {
            errorInfo = "the SDK has not been init successfully, init first.";
        } else if (EventKeys.appReserved.equals(category)) {
            errorInfo = "the category is reserved.";
        } else {
            return true;
        }

        Logger.warn(errorInfo);
        return false;
    }

    /**
     * 获取配置中心的配置
     */
    private static void fetchConfig() {
        Logger.info("getConfig()");
        UrlBuilder urlBuilder = new UrlBuilder(context, "lllidan/pw/log/getControl");
        urlBuilder.addParam("client_ts", System.currentTimeMillis() + "");

        // The request body then contains only the common parameters. ConfigCallback handles the
        // response.
        commonParams.remove(EventKeys.event);

        String data = GsonHolder.getGson().toJson(commonParams);
        HttpClient2.getInstance().request(urlBuilder.build(), data, new ConfigCallback());
    }

    private static void checkLogDirectory() {
        Logger.info("checkLogFile()");
        String logFilePath = context.getCacheDir() + logDirName;
        File file = new File(logFilePath);
        // A missing directory is created. An existing directory has each of its files uploaded,
        // and a plain file at this path is left untouched.
        if (!file.exists()){
            file.mkdirs();
        } else if (file.isDirectory()) {
            for (File temp : file.listFiles()) {
                if (temp != null) {
                    uploadLogFile(temp);
                }
            }
        }
    }

    public static void upload() {
        // Priority-1 events are read first on the io scheduler. UploadFunction decides whether to
        // top them up or to fall back to normal events, UploadEventsConsumer uploads the result
        // and ErrorConsumer handles failures.
        StatsDatabase.getInstance().getEventDao().getOldestEventsByPriorityWithLimit(1,
                InstantStats.getConfigure().getMaxUploadNun())
                .subscribeOn(Schedulers.io())
                .flatMapMaybe(new UploadFunction())
                .subscribe(new UploadEventsConsumer(), new ErrorConsumer());
    }

    public static boolean isAnonymous() {
        return configure.isEnableGlobal() || configure.isEnableAnonymous();
    }

    public static String getAndid() {
        return andid;
    }
}
