/*
 * Carries four values for a course book entry: a url, a boolean flag, an int zt_type and a
 * zhztinfoid string. They are set together through the only constructor and can be read or
 * replaced afterwards through the accessors.
 */
package com.priritro.appstore.pojo;

public class TbCourseBookEntity {

    private String url;
    /**
     * The accessors for this boolean are isType and setType, so JavaBeans introspection names the
     * property type, not isType.
     */
    private boolean isType;
    private int zt_type;
    private String zhztinfoid;

    /**
     * Because this constructor is declared, Java adds no no-arg constructor, and every instance
     * must supply all four values up front; zt_type is a primitive int and cannot be null.
     */
    public TbCourseBookEntity(String url, boolean isType, int zt_type, String zhztinfoid) {
        this.url = url;
        this.isType = isType;
        this.zt_type = zt_type;
        this.zhztinfoid = zhztinfoid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isType() {
        return isType;
    }

    public void setType(boolean type) {
        isType = type;
    }

    public int getZt_type() {
        return zt_type;
    }

    public void setZt_type(int zt_type) {
        this.zt_type = zt_type;
    }

    public String getZhztinfoid() {
        return zhztinfoid;
    }

    public void setZhztinfoid(String zhztinfoid) {
        this.zhztinfoid = zhztinfoid;
    }
}
