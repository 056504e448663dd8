package com.pridelix.wspay.ui.pay;

/**
 * 跳转支付页：渠道在用户的手机或电视钱包里完成支付，这里只显示提示并查询订单。
 */
public class PayModeGdFragment extends PayModeOthersFragment {

    public static PayModeGdFragment newInstance(String channelType, String appKey, String orderCode) {
        return init(new PayModeGdFragment(), channelType, appKey, false, orderCode);
    }

    @Override
    protected void showPayUrl(String payUrl) {
        tipView.setText("请在支付应用中完成支付");
    }
}
