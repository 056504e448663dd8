/*
 * Copies an Object array into a new array whose runtime element type is the given class, casting
 * each element and throwing ClassCastException on a mismatch.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import java.lang.reflect.Array;

public class ArrayUtil
{
  public static <T> T[] castArray(Object[] fromArray, Class<? extends T> clazz)
  {
    Preconditions.check(fromArray != null);
    
    Object[] arr = (Object[])Array.newInstance(clazz, fromArray.length);
    for (int i = 0; i < arr.length; i++) {
      arr[i] = clazz.cast(fromArray[i]);
    }
    return (T[]) arr;
  }
}
