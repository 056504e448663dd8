package com.pridelix.wspay.model.account;

/**
 * 登录界面的结果（返回值表示是否已处理）。
 */
public interface AccountLoginListener {
    boolean onSuccess(String wsId, String loginToken);

    boolean onCancel();

    boolean onFail(int resultCode, String msg);
}
