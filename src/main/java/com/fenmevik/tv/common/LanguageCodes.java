package com.fenmevik.tv.common;

import java.util.HashMap;

/**
 * Maps between numeric language codes and three-character language codes.
 */
public class LanguageCodes {
    /**
     * Numeric value returned for an unknown language code.
     */
    public static final int UNKNOWN_CODE = -1; 
    /**
     * Placeholder three-character code.
     */
    public static final String UNDEFINED_LANGUAGE = "000";
    private static HashMap<Integer, String> codeToName = new HashMap<Integer, String>();
    private static HashMap<String, Integer> nameToCode = new HashMap<String, Integer>();

    static {
        codeToName.put(new Integer(0), "NON");
        codeToName.put(new Integer(156), "zho");
        codeToName.put(new Integer(1000), "chs");
        codeToName.put(new Integer(158), "chi");
        codeToName.put(new Integer(840), "eng");

        // "N/A" maps to UNKNOWN_CODE but there is no reverse entry, so getLanguageName(-1) gives
        // null.
        nameToCode.put("N/A", new Integer(UNKNOWN_CODE));
        nameToCode.put("NON", new Integer(0));
        nameToCode.put("zho", new Integer(156));
        nameToCode.put("chs", new Integer(1000));
        nameToCode.put("chi", new Integer(158));
        nameToCode.put("eng", new Integer(840));
    }

    /**
     * Gets the three-character language code for a numeric code,
     * or null if the numeric code is unknown.
     */ 
    public static String getLanguageName(int code) {
        return codeToName.get(new Integer(code));
    }       

    /**
     * Gets the numeric code for a three-character language code.
     * If the passed parameter is not a known code, UNKNOWN_CODE is returned. 
     */
    public static int getLanguageCode(String name) {
        // Lookup is case-sensitive; null or an unlisted name gives UNKNOWN_CODE.
        Integer code = nameToCode.get(name);
        if (code != null) {
            return code.intValue();
        } else {
            return UNKNOWN_CODE;
        }
    }
}
