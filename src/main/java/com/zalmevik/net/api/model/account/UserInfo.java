package com.zalmevik.net.api.model.account;

import com.zalmevik.sdk.core.model.user.BaseInfo;

/**
 * Customer details of the signed-in account.
 */
public class UserInfo extends BaseInfo {
    private static final long serialVersionUID = 1L;

    private String loginName;
    private String deviceName;
    private String name;
    private int sex;
    private String email;
    private String address;
    private String zipCode;
    private int idType;
    private String idNumber;
    private String phone;
    private String mobilePhone;
    private long birthday;
    private String customerPicUrl;
    private String customerPicId;
    private String nickName;
    private boolean useSubPin;
    private boolean emailChecked;
    private boolean mobilePhoneChecked;
    private int registType;
    private String signatureServer;

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setCustomerPicUrl(String customerPicUrl) {
        this.customerPicUrl = customerPicUrl;
    }

    public String getCustomerPicUrl() {
        return customerPicUrl;
    }

    public void setCustomerPicId(String customerPicId) {
        this.customerPicId = customerPicId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setUseSubPin(boolean useSubPin) {
        this.useSubPin = useSubPin;
    }

    public void setEmailChecked(boolean emailChecked) {
        this.emailChecked = emailChecked;
    }

    public void setMobilePhoneChecked(boolean mobilePhoneChecked) {
        this.mobilePhoneChecked = mobilePhoneChecked;
    }

    public boolean isMobilePhoneChecked() {
        return mobilePhoneChecked;
    }

    public void setRegistType(int registType) {
        this.registType = registType;
    }

    public void setSignatureServer(String signatureServer) {
        this.signatureServer = signatureServer;
    }
}
