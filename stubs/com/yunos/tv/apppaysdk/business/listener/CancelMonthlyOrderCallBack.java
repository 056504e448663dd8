// Stand-in for YunOS's app pay SDK: answers to cancelMonthlyOrder, on the main thread.
package com.yunos.tv.apppaysdk.business.listener;

import com.yunos.tv.apppaysdk.business.bean.BusinessError;

public interface CancelMonthlyOrderCallBack {
    void requestFailure(String errorMsg, Exception e);

    void cancelFailed(BusinessError error);

    void cancelSuccess(String orderNo);
}
