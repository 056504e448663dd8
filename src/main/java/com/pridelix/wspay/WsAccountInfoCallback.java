package com.pridelix.wspay;

/**
 * 账号信息回调：登录成功给出 wsId 和 loginToken。
 */
public interface WsAccountInfoCallback {
    void onSuccess(String wsId, String loginToken);

    void onFail(int errorNo, String failMessage);
}
