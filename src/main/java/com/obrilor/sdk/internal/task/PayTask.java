/*
 * Sends a PayOrder as a signed form POST and turns the reply into a PaymentLink wrapped in a
 * PayResponse. isValid requires the task's parameter to be a PayOrder. fetchResult builds the
 * signature and form body from the order, package name, current time and device fields, and
 * handleResponse unpacks the nested data JSON. The reply is plain JSON, so no decryption is done.
 */
package com.obrilor.sdk.internal.task;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.obrilor.sdk.api.RequestCallback;
import com.obrilor.sdk.callback.PaymentLink;
import com.obrilor.sdk.internal.result.HttpResult;
import com.obrilor.sdk.internal.result.order.PayOrder;
import com.obrilor.sdk.internal.result.response.PayResponse;
import com.obrilor.sdk.internal.utils.AgreementUtils;
import com.obrilor.sdk.internal.util.HttpClient2;
import com.obrilor.sdk.internal.util.SignUtils;

import org.json.JSONObject;

public final class PayTask extends BaseTask {
    //订单任务

    public PayTask(final Context context, final String key, final RequestCallback<PayResponse> callback) {
        super(context, key, callback);
    }

    /**
     * 检查必填参数的合法性
     *
     * @return true 合法 false 非法
     */
    @Override
    protected final boolean isValid() {
        return request != null && request instanceof PayOrder;
    }

    @Override
    protected final boolean needsDecryption() {
        return false;
    }

    @Override
    protected final HttpResult fetchResult() {
        HttpResult result = new HttpResult();
        // The cast relies on isValid having already rejected anything that is not a PayOrder.
        PayOrder payOrder = (PayOrder) request;
        // One timestamp feeds both the signature and ctime, so the two always agree.
        long currentTime = System.currentTimeMillis();
        // The fields are joined without separators in this fixed order, ending with the key, which
        // is never sent itself. payMoney goes in via BigDecimal.toString, so 1.50 and 1.5 give
        // different signatures.
        String sign = SignUtils.sign(payOrder.accountId
                + payOrder.appOrderCode
                + packageName
                + payOrder.orderType
                + payOrder.commodityId
                + payOrder.commodityType
                + payOrder.payMoney
                + currentTime
                + key);

        StringBuilder builder = new StringBuilder();
        builder.append("accountId=").append(payOrder.accountId);
        builder.append("&appPkgName=").append(packageName);
        builder.append("&appOrderCode=").append(payOrder.appOrderCode);
        builder.append("&orderType=").append(payOrder.orderType + "");
        builder.append("&payMoney=").append(payOrder.payMoney + "");
        builder.append("&commodityName=").append(payOrder.commodityName);
        builder.append("&commodityId=").append(payOrder.commodityId);
        builder.append("&commodityCount=").append(payOrder.commodityCount);
        builder.append("&commodityType=").append(payOrder.commodityType);
        builder.append("&serverId=").append(payOrder.serverId);
        builder.append("&serverName=").append(payOrder.serverName);
        builder.append("&mac=").append(AgreementUtils.getMac());
        builder.append("&brand=obrilor&ctime=").append(currentTime);
        builder.append("&sign=").append(sign);
        builder.append("&haveFunLauncher=").append(AgreementUtils.hasFunLauncher(context, ""));

        builder.append("&osBrand=").append(Build.BRAND);
        builder.append("&manufacturer=").append(Build.MANUFACTURER);
        builder.append("&model=").append(Build.MODEL);
        builder.append("&product=").append(Build.PRODUCT);
        builder.append("&device=").append(Build.DEVICE);
        Log.d("BaseTask", "PayOrderTask, doRequest, object = " + builder.toString());
        Log.i("BaseTask", "package: " + packageName);
        // Only the reply text is kept, and the HTTP status is not read, so the result code is then
        // set to 200.
        final String response = HttpClient2.post(payUrl, builder.toString());
        Log.d("BaseTask", "result:" + response);

        result.body = response;
        result.code = 200;
        return result;
    }

    /**
     * 处理返回的消息
     *
     * @param json 返回的消息
     */
    @Override
    public final boolean handleResponse(JSONObject json) {
        final int code = json.optInt("");
        if (code == 200) {
            // data carries JSON encoded as a string, so it is parsed a second time.
            JSONObject content = parseJson(json.optString("data"));
            // Returns true after reporting -1002, so BaseTask does not send a second failure.
            if (content == null) {
                if (listener != null) {
                    listener.onFailure(-1002, null);
                }
                return true;
            }
            // A missing appOrderCode or payUrl still produces a PaymentLink, with optString's
            // default in that field.
            PaymentLink paymentLink = new PaymentLink(content.optString("appOrderCode"),
                    content.optString("payUrl"));
            if (listener != null) {
                listener.onSuccess(new PayResponse(code, json.optString(""), paymentLink));
            }
            return true;

        }
        // A non-200 code falls back to BaseTask's failure report.
        return false;
    }
}
