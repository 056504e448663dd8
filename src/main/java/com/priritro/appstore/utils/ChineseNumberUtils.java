/*
 * Spells a non-negative integer of up to four digits as Chinese numerals. toChineseNumber writes
 * the leading digit and its place unit, then handles the remainder by digit count. It uses
 * digitToChinese for the digits and unitToChinese for 十, 百 and 千, and recurses once when the last
 * three digits of a four-digit number form a hundreds value.
 */
package com.priritro.appstore.utils;

import android.text.SpannableStringBuilder;

public class ChineseNumberUtils {
    public static String toChineseNumber(int num){
        /** 将阿拉伯数字转换成中文数字 */
        //转换成字符串
        String numStr=String.valueOf(num);
        //计算输入的数字长度
        int numLength=numStr.length();
        //创建一个sb存放最终的结果
        SpannableStringBuilder sb=new SpannableStringBuilder();
        if(numLength>1){
            // Leading digit: for 2015 this is 2015 / 10^3 = 2.
            int i = (int)(num/Math.pow(10,numLength-1));
            // Length 2 makes digitToChinese drop a leading one, so 15 becomes 十五 rather than 一十五.
            sb.append(ChineseNumberUtils.digitToChinese(i,numLength));
            sb.append(ChineseNumberUtils.unitToChinese(numLength));
            // Round numbers such as 20 or 300 stop here as 二十 and 三百.
            if(num%Math.pow(10, numLength-1)==0){
                return sb.toString();
            }
        }
        if(numLength==1){
            sb.append(ChineseNumberUtils.digitToChinese(num,1));
        }
        if(numLength == 2) {
            sb.append(ChineseNumberUtils.digitToChinese(num%10,0));
        }
        if(numLength == 3){
            int i = num%100;
            // A tens digit of zero needs 零: 305 gives 三百零五, while 315 gives 三百一十五.
            if(i<10) {
                sb.append("零").append(ChineseNumberUtils.digitToChinese(i,3));
            }
            else {
                sb.append(ChineseNumberUtils.digitToChinese(i / 10, 3))
                        .append("十").append(ChineseNumberUtils.digitToChinese(num % 10, 0));
            }
        }
        if(numLength==4){
            // The last three digits decide the rest: 2015 gives 二千零一十五, and 2305 recurses on 305
            // to give 二千三百零五.
            int i=num%1000;
            if(i<10){
                sb.append("零").append(ChineseNumberUtils.digitToChinese(i,3));
            }
            else if(i<100){
                sb.append("零").append(ChineseNumberUtils.digitToChinese(i/10,3))
                        .append("十").append(ChineseNumberUtils.digitToChinese(num%10,0));
            }
            else
                sb.append(ChineseNumberUtils.toChineseNumber(i));
        }
        return sb.toString();
    }

    /**
     * The length argument gives the context. With 1 the digit stands alone, so zero becomes 零.
     * With 2 it is the tens digit of a two-digit number, so one becomes empty. With any other
     * length, zero yields an empty string.
     */
    public static String digitToChinese (int num,int length) {
        String result="";
        switch (num){
            case 0:
                if(length == 1){
                    result =  "零";
                }break;
            case 1:
                if(length == 2){
                    result= "";
                }else{
                    result= "一";
                }break;
            case 2:
                result= "二";break;
            case 3:
                result= "三";break;
            case 4:
                result= "四";break;
            case 5:
                result= "五";break;
            case 6:
                result= "六";break;
            case 7:
                result= "七";break;
            case 8:
                result= "八";break;
            case 9:
                result= "九";break;
        }
        return result;
    }

    /*
      單位转换
    */
    public static String unitToChinese (int length) {
        String result = "";
        switch (length){
            case 2:
                result="十";break;
            case 3:
                result="百";break;
            case 4:
                result="千";break;
        }
        return result;
    }
}
