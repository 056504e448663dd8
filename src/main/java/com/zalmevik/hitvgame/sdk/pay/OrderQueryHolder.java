/*
 * Holds one mutable OrderQueryResult reference in a public field, with no logic.
 */
package com.zalmevik.hitvgame.sdk.pay;

/**
 * 订单查询结果包装类
 */
public class OrderQueryHolder {
    public OrderQueryResult queryResult;
}
