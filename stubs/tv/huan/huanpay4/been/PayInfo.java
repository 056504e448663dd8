// Stand-in for Huan's pay view: the order it shows (price in fen).
package tv.huan.huanpay4.been;

public class PayInfo {
    public String appSerialNo;
    public String appPayKey;
    public String productName;
    public String productCount;
    public String productPrice;
    public String orderType;
    public String noticeUrl;
    public String signType;
    public String validateType;
    public String accountID;
    public String validateParam;
    public String termUnitNo;
    public String termUnitParam;
}
