package com.priritro.payment.activity;

/**
 * v4 套餐的支付页：与 PaymentOneQRActivity 相同的页面、参数（apkType、channelType、JSESSIONID、
 * days、number ...）和结果（setResult，1 为已支付）。
 */
public class PaymentOneQR_V2_Activity extends PaymentOneQRActivity {
}
