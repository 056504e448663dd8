package com.fenmevik.tv.picture;

/**
 * Holder that TvNative.picture_takeScreenShot_native fills in for the screenshot it takes.
 */
public class ScreenShotInfo {
}
