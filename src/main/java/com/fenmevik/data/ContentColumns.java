/*
 * Holds public string constants that name data columns or keys, with no state or behaviour beyond
 * these values; their spelling is mixed (camel case, underscores, capitalised words), so each
 * value must be kept exactly as written.
 */
package com.fenmevik.data;

public class ContentColumns {

    /**
     * The value "_id" is the row-id column name Android's CursorAdapter requires.
     */
    public static final String idColumn = "_id";

    public static final String labelText = "LabelText";

    public static final String labelIcon = "LabelIcon";

    public static final String detailUri = "DetailUri";

    public static final String rating = "Rating";

    public static final String thumbnailUri = "thumbnail_uri";

    public static final String mediaType = "media_type";
    
    public static final String mediaSubType = "media_sub_type";
    
    /**
     * Unlike most values here, this one is camel case.
     */
    public static final String contentType = "contentType";
    
    public static final String clip = "clip";
    
    public static final String definition = "definition";
    
    public static final String categoryId = "category_id";
    
    public static final String updateMark = "update_mark";
    
    /**
     * The stored name carries an "is" prefix that the field name drops.
     */
    public static final String vodCollect = "isVodCollect";
    
    public static final String watchCount = "watch_count";
    
    public static final String typeCode = "typecode";
    
    public static final String favorite = "favorite";
    
    public static final String fresh = "Fresh";
    
    public static final String live = "Live";
    
    public static final String newMark = "New";
    
    public static final String online = "Online";
    
    public static final String progress = "Progress";
    
    /**
     * Paired with hlStartIndex as the end and start of one range.
     */
    public static final String hlEndIndex = "hl_end_index";
    
    public static final String hlStartIndex = "hl_start_index";

}
