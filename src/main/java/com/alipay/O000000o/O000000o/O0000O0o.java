package com.alipay.O000000o.O000000o;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Json数据转换成Java对象
 *
 */
public final class O0000O0o {
    /**
     * Order matters: the first converter that accepts the type and returns non-null wins. The
     * catch-all O0000Oo0 must stay last, and O0000o comes before O00000Oo so that Set targets get
     * a HashSet.
     */
    static List<O0000o00> a = new ArrayList();

    static {
        a.add(new O00oOooO());
        a.add(new O00000o());
        a.add(new O00000o0());
        a.add(new O0000Oo());
        a.add(new O0000o());
        a.add(new O00000Oo());
        a.add(new O000000o());
        a.add(new O0000Oo0());
    }

    public static final <T> T O000000o(Object jsonObj, Type paramType) {
        T javaObject;

        for (O0000o00 jsonDeserializer : a) {
            if (jsonDeserializer.a(com.alipay.O000000o.O00000Oo.O000000o.O00000Oo(paramType))) {
                javaObject = (T) jsonDeserializer.O000000o(jsonObj, paramType);

                if (javaObject != null) {
                    return javaObject;
                }
            }
        }
        // Null means no converter produced a value, for example a JSON object given for an array
        // type.
        return null;
    }

    public static final Object O000000o(String jsonStr, Type paramType) throws org.json.JSONException {
        if (jsonStr == null || jsonStr.length() == 0) {
            return null;
        }

        jsonStr = jsonStr.trim();
        // The brackets are checked on the trimmed text only. Any other text, such as a number, is
        // passed on as a raw String.
        if (jsonStr.startsWith("[") && jsonStr.endsWith("]")) {
            return O000000o(new org.json.JSONArray(jsonStr), paramType);
        } else if (jsonStr.startsWith("{") && jsonStr.endsWith("}")) {
            return O000000o(new org.json.JSONObject(jsonStr), paramType);
        } else {
            return O000000o((Object) jsonStr, paramType);
        }
    }
}
