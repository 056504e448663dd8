// Stand-in for LeTV's account SDK: the signed-in account.
package com.letv.tvos.intermodal.login.model;

public class UserInfo {
    public String uid;
    public String nickName;
}
