/*
 * Pairs a package name with a version string in public fields set by the constructor.
 */
package com.lt.sdk.model;

public class ApkModel {
    public String apkPackageName;
    public String apkPackageVersion;

    public ApkModel(String apkPackageName, String apkPackageVersion) {
        this.apkPackageName = apkPackageName;
        this.apkPackageVersion = apkPackageVersion;
    }
}
