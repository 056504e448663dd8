package com.priritro.appstore.pojo;

import java.io.Serializable;

public class Card implements Serializable {
    private String resultCode;
    private String resultMsg;
    private CardList cardList;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public CardList getCardList() {
        return cardList;
    }
}
