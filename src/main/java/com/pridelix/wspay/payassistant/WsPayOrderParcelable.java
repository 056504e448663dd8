/*
 * Parcelable copy of a WsPayOrder's order code, price, product name, count, note and debug
 * callback, so an order can be passed between components or processes. writeToParcel and the
 * Parcel constructor must handle the fields in the same order and with the same types, because a
 * Parcel carries no field names.
 */
package com.pridelix.wspay.payassistant;

import android.os.Parcel;
import android.os.Parcelable;

import com.pridelix.wspay.WsPayOrder;

public class WsPayOrderParcelable implements Parcelable {

	private String orderCode;
	private float price;
	private String proName;
	private int proNum;
	private String note;
	private String debugCallback;

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; CREATOR calls this to
	 * rebuild the object on the receiving side.
	 */
	protected WsPayOrderParcelable(Parcel in) {
		orderCode = in.readString();
		price = in.readFloat();
		proName = in.readString();
		proNum = in.readInt();
		note = in.readString();
		debugCallback = in.readString();
	}

	public WsPayOrderParcelable(WsPayOrder wsPayOrder) {
		this.orderCode = wsPayOrder.getSellerOrderCode();
		this.price = wsPayOrder.getPrice();
		this.proName = wsPayOrder.getProName();
		this.proNum = wsPayOrder.getProNum();
		this.note = wsPayOrder.getNote();
		this.debugCallback = wsPayOrder.getDebugCallback();
	}

	/**
	 * Android finds this static field by name when it unmarshals the class.
	 */
	public static final Creator<WsPayOrderParcelable> CREATOR = new Creator<WsPayOrderParcelable>() {
		@Override
		public WsPayOrderParcelable createFromParcel(Parcel in) {
			return new WsPayOrderParcelable(in);
		}

		@Override
		public WsPayOrderParcelable[] newArray(int size) {
			return new WsPayOrderParcelable[size];
		}
	};

	public String getOrderCode() {
		return orderCode;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the flags are 0.
		return 0;
	}

	@Override
	public String toString() {
		// debugCallback is left out of this text, and the labels differ from the field names.
		return "Order [orderNum=" + orderCode + ", money=" + price
				+ ", shopName=" + proName + ", shopCount=" + proNum
				+ ", extra=" + note + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderCode);
		dest.writeFloat(price);
		dest.writeString(proName);
		dest.writeInt(proNum);
		dest.writeString(note);
		dest.writeString(debugCallback);
	}
}
