package com.lenovo.stv.payment.models;

/**
 * The order being paid, as LenovoPayment.pay received it, and the buyer's Lenovo account id.
 */
public class Product {
    public static String out_trade_no;
    public static String subject;
    public static String total_fee;
    public static String body;
    public static String notify_url;
    public static String partnerID;
    public static String buyer_id;
}
