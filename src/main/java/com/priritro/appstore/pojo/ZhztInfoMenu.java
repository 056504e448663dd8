/*
 * Holds one menu entry as eight strings and an int zt_type, with plain accessors and a toString.
 * The class is Serializable with a fixed serialVersionUID, so all its fields travel in Java
 * serialization.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;

public class ZhztInfoMenu implements Serializable {
    /**
     * A fixed serialVersionUID of 1 means serialized forms stay compatible as long as the value
     * stays the same; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String menu_id;
    private String menu_name;
    /**
     * menu_group and menu_group_name are separate strings; setting one does not update the other.
     */
    private String menu_group;
    private String menu_group_name;
    private String group_type;
    /**
     * menu_default, menu_current and menu_focused are three independent values with no fallback
     * between them when one is null.
     */
    private String menu_default;
    private String menu_current;
    private String menu_focused;
    /**
     * zt_type is a primitive int, so an instance never given a value reads 0.
     */
    private int zt_type;

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_group() {
        return menu_group;
    }

    public void setMenu_group(String menu_group) {
        this.menu_group = menu_group;
    }

    public String getMenu_group_name() {
        return menu_group_name;
    }

    public void setMenu_group_name(String menu_group_name) {
        this.menu_group_name = menu_group_name;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public String getMenu_default() {
        return menu_default;
    }

    public void setMenu_default(String menu_default) {
        this.menu_default = menu_default;
    }

    public String getMenu_current() {
        return menu_current;
    }

    public void setMenu_current(String menu_current) {
        this.menu_current = menu_current;
    }

    public String getMenu_focused() {
        return menu_focused;
    }

    public void setMenu_focused(String menu_focused) {
        this.menu_focused = menu_focused;
    }

    public int getZt_type() {
        return zt_type;
    }

    public void setZt_type(int zt_type) {
        this.zt_type = zt_type;
    }

    /**
     * Lists every field except zt_type, so two menus that differ only in zt_type print the same
     * text.
     */
    @Override
    public String toString() {
        return "ZhztInfoMenu [menu_id=" + menu_id + ", menu_name=" + menu_name + ", menu_group=" + menu_group
                + ", menu_group_name=" + menu_group_name + ", group_type=" + group_type + ", menu_default="
                + menu_default + ", menu_current=" + menu_current + ", menu_focused=" + menu_focused + "]";
    }

}
