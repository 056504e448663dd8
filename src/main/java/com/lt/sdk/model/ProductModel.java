/*
 * A product record that can travel through an Android Parcel. writeToParcel writes all twenty
 * fields in one fixed order, and both the Parcel constructor used by CREATOR and readFromParcel
 * read them back in that same order. The only ints, price and cycleLength, are the sixth and
 * eighth values; every other value is a string.
 */
package com.lt.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductModel implements Parcelable {
    /**
     * id : 标识订单项
     * name : 商品名称
     * desc : 商品描述
     * purchaseType : 产品类型
     * domain : 用来区分产品属于视频业务还是赠送积分
     * price : 应付价格
     * isOnline : 产品是否线上售卖
     * expenseType : 支付方式
     */

    public String id;
    public String name;
    public String desc;
    public String purchaseType;
    public String domain;
    /**
     * Held as an int, while originalPrice is a String.
     */
    public int price;
    public String cycleUnit;
    public int cycleLength;
    /**
     * A String rather than a boolean, read and written with readString and writeString.
     */
    public String isOnline;
    public String expenseType;
    public String originalPrice;
    public String pictureUrl;
    public String contentID;
    public String productPageBgPictureURL;
    public String productType;
    public String confirmPictureUrl;
    public String integralPRM;
    public String successPictureUrl;
    public String failPictureUrl;
    public String couponsType;
    /**
     * Leaves every string null and both ints zero, so fields can be filled one by one.
     */
    public ProductModel() {
    }

    /**
     * Reads must match writeToParcel value for value. A field added in one place but not at the
     * same position in writeToParcel, here and in readFromParcel shifts every later value, for
     * example handing price the bytes of a string.
     */
    protected ProductModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.purchaseType = in.readString();
        this.domain = in.readString();
        this.price = in.readInt();
        this.cycleUnit = in.readString();
        this.cycleLength = in.readInt();
        this.isOnline = in.readString();
        this.expenseType = in.readString();
        this.originalPrice = in.readString();
        this.pictureUrl = in.readString();
        this.contentID = in.readString();
        this.productPageBgPictureURL = in.readString();
        this.productType = in.readString();
        this.confirmPictureUrl = in.readString();
        this.integralPRM = in.readString();
        this.successPictureUrl = in.readString();
        this.failPictureUrl = in.readString();
        this.couponsType = in.readString();
    }

    /**
     * Refills an existing instance using the same read order as the Parcel constructor; a change
     * to one must be made in both.
     */
    public void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.purchaseType = in.readString();
        this.domain = in.readString();
        // One of the two readInt calls, matching writeInt at this same position.
        this.price = in.readInt();
        this.cycleUnit = in.readString();
        this.cycleLength = in.readInt();
        this.isOnline = in.readString();
        this.expenseType = in.readString();
        this.originalPrice = in.readString();
        this.pictureUrl = in.readString();
        this.contentID = in.readString();
        this.productPageBgPictureURL = in.readString();
        this.productType = in.readString();
        this.confirmPictureUrl = in.readString();
        this.integralPRM = in.readString();
        this.successPictureUrl = in.readString();
        this.failPictureUrl = in.readString();
        this.couponsType = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.purchaseType);
        dest.writeString(this.domain);
        // The int fields use writeInt, so the readers must use readInt at the same positions.
        dest.writeInt(this.price);
        dest.writeString(this.cycleUnit);
        dest.writeInt(this.cycleLength);
        dest.writeString(this.isOnline);
        dest.writeString(this.expenseType);
        dest.writeString(this.originalPrice);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.contentID);
        dest.writeString(this.productPageBgPictureURL);
        dest.writeString(this.productType);
        dest.writeString(this.confirmPictureUrl);
        dest.writeString(this.integralPRM);
        dest.writeString(this.successPictureUrl);
        dest.writeString(this.failPictureUrl);
        dest.writeString(this.couponsType);
    }

    /**
     * Parcelable needs this public static CREATOR field to rebuild instances; newArray gives typed
     * arrays for parcelled lists.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel source) {
            return new ProductModel(source);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
