/*
 * Holds one skin record as 38 string properties, each with a plain getter and setter and no other
 * logic. Most fields form families that share a prefix (index, preview, navigation, course_zx, qm,
 * exercises, course, user, day, color_type) and differ by the suffixes _xx, _gz and _cz. Five of
 * those families (index, preview, navigation, user and color_type) also carry a _gjb variant,
 * while id, apk_type and core_page stand alone. Nothing is validated or derived, so each value is
 * exactly what the last setter call stored, or null if no setter ran.
 */
package com.priritro.appstore.pojo;

/**
 * No constructor is declared, so Java supplies the public no-arg one and every field starts as
 * null until a setter fills it. There is no equals, hashCode or toString override, so two
 * instances holding identical values compare unequal and print as the class name plus a hash code.
 */
public class SkinEntity {

    /**
     * id is a plain string; nothing here checks it for null, blank or uniqueness, so two instances
     * may carry the same id.
     */
    private String id;
    /**
     * Only index, preview, navigation and user have a _gjb field here, and color_type has one
     * further down; course_zx, qm, exercises, course and day have none, so looking up a _gjb value
     * for those families by suffix finds no property.
     */
    private String index_gjb;
    private String preview_gjb;
    private String navigation_gjb;
    private String user_gjb;
    /**
     * From here the _xx, _gz and _cz trio repeats for nine families, giving 27 of the 38 fields.
     */
    private String index_xx;
    private String index_gz;
    private String index_cz;
    private String preview_xx;
    private String preview_gz;
    private String preview_cz;
    private String navigation_xx;
    private String navigation_gz;
    private String navigation_cz;
    /**
     * course_zx and course are separate families, so a match on the prefix course_ picks up both,
     * e.g. course_zx_xx as well as course_xx.
     */
    private String course_zx_xx;
    private String course_zx_gz;
    private String course_zx_cz;
    private String qm_xx;
    private String qm_gz;
    private String qm_cz;
    private String exercises_xx;
    private String exercises_gz;
    private String exercises_cz;
    private String course_xx;
    private String course_gz;
    private String course_cz;
    private String user_xx;
    private String user_gz;
    private String user_cz;
    private String day_xx;
    private String day_gz;
    private String day_cz;
    /**
     * apk_type and core_page sit outside the suffix scheme and have a single value each.
     */
    private String apk_type;
    private String core_page;
    /**
     * color_type uses the same four suffixes as index, preview, navigation and user, one value per
     * variant.
     */
    private String color_type_gjb;
    private String color_type_xx;
    private String color_type_gz;
    private String color_type_cz;

    /**
     * Accessors are ordered alphabetically by property, not in field order. Each name is the field
     * name with its first letter upper-cased after get or set, e.g. apk_type gives getApk_type, so
     * JavaBeans introspection reports the property as apk_type with the underscore kept.
     */
    public String getApk_type() {
        return apk_type;
    }

    /**
     * Setters store the argument as given: passing null clears the value, and nothing is trimmed,
     * copied or checked.
     */
    public void setApk_type(String apk_type) {
        this.apk_type = apk_type;
    }

    public String getColor_type_cz() {
        return color_type_cz;
    }

    public void setColor_type_cz(String color_type_cz) {
        this.color_type_cz = color_type_cz;
    }

    public String getColor_type_gjb() {
        return color_type_gjb;
    }

    public void setColor_type_gjb(String color_type_gjb) {
        this.color_type_gjb = color_type_gjb;
    }

    public String getColor_type_gz() {
        return color_type_gz;
    }

    public void setColor_type_gz(String color_type_gz) {
        this.color_type_gz = color_type_gz;
    }

    public String getColor_type_xx() {
        return color_type_xx;
    }

    public void setColor_type_xx(String color_type_xx) {
        this.color_type_xx = color_type_xx;
    }

    public String getCore_page() {
        return core_page;
    }

    public void setCore_page(String core_page) {
        this.core_page = core_page;
    }

    public String getCourse_cz() {
        return course_cz;
    }

    public void setCourse_cz(String course_cz) {
        this.course_cz = course_cz;
    }

    public String getCourse_gz() {
        return course_gz;
    }

    public void setCourse_gz(String course_gz) {
        this.course_gz = course_gz;
    }

    public String getCourse_xx() {
        return course_xx;
    }

    public void setCourse_xx(String course_xx) {
        this.course_xx = course_xx;
    }

    public String getCourse_zx_cz() {
        return course_zx_cz;
    }

    public void setCourse_zx_cz(String course_zx_cz) {
        this.course_zx_cz = course_zx_cz;
    }

    public String getCourse_zx_gz() {
        return course_zx_gz;
    }

    public void setCourse_zx_gz(String course_zx_gz) {
        this.course_zx_gz = course_zx_gz;
    }

    public String getCourse_zx_xx() {
        return course_zx_xx;
    }

    public void setCourse_zx_xx(String course_zx_xx) {
        this.course_zx_xx = course_zx_xx;
    }

    public String getDay_cz() {
        return day_cz;
    }

    public void setDay_cz(String day_cz) {
        this.day_cz = day_cz;
    }

    public String getDay_gz() {
        return day_gz;
    }

    public void setDay_gz(String day_gz) {
        this.day_gz = day_gz;
    }

    public String getDay_xx() {
        return day_xx;
    }

    public void setDay_xx(String day_xx) {
        this.day_xx = day_xx;
    }

    public String getExercises_cz() {
        return exercises_cz;
    }

    public void setExercises_cz(String exercises_cz) {
        this.exercises_cz = exercises_cz;
    }

    public String getExercises_gz() {
        return exercises_gz;
    }

    public void setExercises_gz(String exercises_gz) {
        this.exercises_gz = exercises_gz;
    }

    public String getExercises_xx() {
        return exercises_xx;
    }

    public void setExercises_xx(String exercises_xx) {
        this.exercises_xx = exercises_xx;
    }

    /**
     * getId and setId sit in their alphabetical place among the suffixed accessors; id gets no
     * special handling.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndex_cz() {
        return index_cz;
    }

    public void setIndex_cz(String index_cz) {
        this.index_cz = index_cz;
    }

    public String getIndex_gjb() {
        return index_gjb;
    }

    public void setIndex_gjb(String index_gjb) {
        this.index_gjb = index_gjb;
    }

    public String getIndex_gz() {
        return index_gz;
    }

    public void setIndex_gz(String index_gz) {
        this.index_gz = index_gz;
    }

    public String getIndex_xx() {
        return index_xx;
    }

    public void setIndex_xx(String index_xx) {
        this.index_xx = index_xx;
    }

    public String getNavigation_cz() {
        return navigation_cz;
    }

    public void setNavigation_cz(String navigation_cz) {
        this.navigation_cz = navigation_cz;
    }

    public String getNavigation_gjb() {
        return navigation_gjb;
    }

    public void setNavigation_gjb(String navigation_gjb) {
        this.navigation_gjb = navigation_gjb;
    }

    public String getNavigation_gz() {
        return navigation_gz;
    }

    public void setNavigation_gz(String navigation_gz) {
        this.navigation_gz = navigation_gz;
    }

    public String getNavigation_xx() {
        return navigation_xx;
    }

    public void setNavigation_xx(String navigation_xx) {
        this.navigation_xx = navigation_xx;
    }

    public String getPreview_cz() {
        return preview_cz;
    }

    public void setPreview_cz(String preview_cz) {
        this.preview_cz = preview_cz;
    }

    public String getPreview_gjb() {
        return preview_gjb;
    }

    public void setPreview_gjb(String preview_gjb) {
        this.preview_gjb = preview_gjb;
    }

    public String getPreview_gz() {
        return preview_gz;
    }

    public void setPreview_gz(String preview_gz) {
        this.preview_gz = preview_gz;
    }

    public String getPreview_xx() {
        return preview_xx;
    }

    public void setPreview_xx(String preview_xx) {
        this.preview_xx = preview_xx;
    }

    public String getQm_cz() {
        return qm_cz;
    }

    public void setQm_cz(String qm_cz) {
        this.qm_cz = qm_cz;
    }

    public String getQm_gz() {
        return qm_gz;
    }

    public void setQm_gz(String qm_gz) {
        this.qm_gz = qm_gz;
    }

    public String getQm_xx() {
        return qm_xx;
    }

    public void setQm_xx(String qm_xx) {
        this.qm_xx = qm_xx;
    }

    public String getUser_cz() {
        return user_cz;
    }

    public void setUser_cz(String user_cz) {
        this.user_cz = user_cz;
    }

    public String getUser_gjb() {
        return user_gjb;
    }

    public void setUser_gjb(String user_gjb) {
        this.user_gjb = user_gjb;
    }

    public String getUser_gz() {
        return user_gz;
    }

    public void setUser_gz(String user_gz) {
        this.user_gz = user_gz;
    }

    public String getUser_xx() {
        return user_xx;
    }

    /**
     * Last accessor pair in alphabetical order; any new field needs its own getter and setter
     * written here to be visible as a bean property.
     */
    public void setUser_xx(String user_xx) {
        this.user_xx = user_xx;
    }
}
