package com.fenmevik.remotesetting;

import android.provider.BaseColumns;

/**
 * Column names for a settings row; _ID and _COUNT come from BaseColumns.
 */
public class SettingsColumns implements BaseColumns{
	/**
     * Token of this object.
     */
	public static final String TOKEN = "token";

	/**
     * Type of this object.
     */
	public static final String TYPE = "type";
	
	/**
     * TOKEN of the parent object of the data object.
     */
	public static final String PARENT_TOKEN = "parent_token";
	
	/**
     * Chinese title for this object.
     */
	public static final String TITLE_CN = "title_cn";
	
	/**
     * English title for this object.
     */
	public static final String TITLE_EN = "title_en";
	
	/**
     * Current value of this object.
     */
	public static final String CURRENT_VALUE = "current_value";
	
	/**
     * Icon of this object.
     */
	public static final String ICON_URI = "icon_uri";
	
	/**
     * Visibility for this object.
     */
	public static final String VISIBILITY = "visibility";
	
	/**
     * Whether this object is enabled.
     */
	public static final String ENABLED = "enabled";
	
	/**
     * Whether there is a sub-menu attached to this object.
     */
	public static final String HAS_SUBMENU = "has_submenu";
	
	/**
     * Type of the sub-menu attached to this object.
     */
	public static final String SUBMENU_TYPE = "submenu_type";
	
	/**
     * Labels in Chinese.
     */
	public static final String LABELS_CN = "labels_cn";
	
	/**
     * Labels in English.
     */
	public static final String LABELS_EN = "labels_en";
	
	/**
     * Numbers of this object.
     */
	public static final String NUMBERS = "numbers";
}
