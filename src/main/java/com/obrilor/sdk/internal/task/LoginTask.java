/*
 * Fetches a key with a GET that carries the app's package name and strips any trailing CRLF.
 * BaseTask then decrypts and parses the body, and the data string is reported in a LoginResponse.
 * No request object is needed, so isValid always passes, and the task is built without a key.
 */
package com.obrilor.sdk.internal.task;

import android.content.Context;
import android.text.TextUtils;

import com.obrilor.sdk.api.RequestCallback;
import com.obrilor.sdk.internal.result.HttpResult;
import com.obrilor.sdk.internal.result.response.LoginResponse;
import com.obrilor.sdk.internal.util.HttpClient2;

import org.json.JSONObject;

public final class LoginTask extends BaseTask {

    public LoginTask(Context context, RequestCallback<LoginResponse> callback) {
        super(context, callback);
    }

    /**
     * 检查必填参数的合法性
     *
     * @return true 合法 false 非法
     */
    @Override
    protected final boolean isValid() {
        return true;
    }

    @Override
    protected final boolean needsDecryption() {
        return true;
    }

    @Override
    protected final HttpResult fetchResult() {
        HttpResult result = new HttpResult();

        String response = HttpClient2.get(keyUrl + "appPkgName=" + packageName);
        // 去除末尾的换行符
        if (!TextUtils.isEmpty(response) && response.endsWith("\r\n")) {
            response = response.substring(0, response.length() - 2);
        }
        result.body = response;
        result.code = 200;
        return result;
    }

    // 封装LoginResponse，如果listener非空，回调onSuccess。
    @Override
    protected final boolean handleResponse(JSONObject json) {
        // Any code other than 200 returns false, so BaseTask reports the reply's own code and
        // message.
        final int code = json.optInt("");
        if (code == 200) {
            final String data = json.optString("data");
            if (listener != null) {
                listener.onSuccess(new LoginResponse("", data));
            }
            return true;
        }
        return false;
    }

}
