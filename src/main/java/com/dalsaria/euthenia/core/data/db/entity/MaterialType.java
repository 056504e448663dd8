package com.dalsaria.euthenia.core.data.db.entity;

/**
 * 广告素材类型 (the record's "adtype").
 */
public enum MaterialType {
    IMAGE(1),
    IMAGE_GIF(2),
    VIDEO(3),
    APP(4);

    private final int code;

    MaterialType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return code;
    }

    /**
     * Image materials are kept in the memory cache; video and app records are not.
     */
    public static boolean isMediaType(Integer code) {
        return code != null && (code == IMAGE.code || code == IMAGE_GIF.code);
    }
}
