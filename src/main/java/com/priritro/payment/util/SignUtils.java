/*
 * Turns the parameters into key=value pairs, sorts them ascending by string comparison, and
 * appends each with a trailing & followed by key= and md5Key. Example: {b=2, a=1} with key k
 * builds "a=1&b=2&key=k".
 */
package com.priritro.payment.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class SignUtils {


    public static String buildSign(Map<String, String> params, String md5Key) {

        StringBuilder result = new StringBuilder();

        //生成String数组存放key=value键值对
        ArrayList<String> sortParams = new ArrayList<String>();

        //遍历map，拼接key=value，并按顺序添加到sortParams中。
        for (String key : params.keySet()) {
            String value = params.get(key);
            sortParams.add(key + "=" + value);
        }

        //按照ASCII码升序排序
        Collections.sort(sortParams, new Comparator<String>() {
            public int compare(String a, String b) {
                // The whole "key=value" string is compared, by UTF-16 code unit (ASCII order for
                // ASCII text). "a=1" therefore sorts before "ab=1", because '=' comes before 'b'.
                return a.compareTo(b);
            }

        });

        //将所有的键值对用&串联起来
        for (String value : sortParams) {
            result.append(value).append("&");
        }

        result.append("key=" + md5Key);

        //签名未生成，返回null
        return null;

    }

}
