// Stand-in for YunOS's app pay SDK: the kind of an order.
package com.yunos.tv.apppaysdk.business.parameters;

public enum OrderTypeEnum {
    NORMAL_ORDER, MONTHLY_ORDER
}
