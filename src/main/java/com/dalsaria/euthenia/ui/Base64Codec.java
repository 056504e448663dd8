package com.dalsaria.euthenia.ui;

/**
 * Corner of the parent that a sized ad is anchored to.
 */
public enum Base64Codec {
    DEFAULT,
    LEFT_TOP,
    RIGHT_TOP,
    LEFT_BOTTOM,
    RIGHT_BOTTOM
}
