/*
 * Holds, as mutable statics, the session values set by a successful spAuth callback, plus the
 * action names callbacks are matched against.
 */
package com.lt.sdk;

public class IConstant {
    public static String USERID = "";//用户ID
    public static String AIDLToken = "";//aidl接口请求的凭证
    public static String CARRIERID = "";//用户账户上绑定的运营商 ID

    public interface InterFaceName{
        String SPAUTH = "spAuth";
        String AUTHORIZE = "authorize";
        String RECORDNOTIFY = "videoRecordNotif";
        String PAY = "pay";
        String DATANOTIFY = "contentStatisticalDataNotify";
    }
    
}
