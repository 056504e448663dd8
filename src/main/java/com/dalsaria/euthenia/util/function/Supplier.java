/*
 * Producer with no argument that returns a result, usable as a lambda; Lazy relies on it.
 */
package com.dalsaria.euthenia.util.function;

/**
 * 支持lambdar表达式
 * 无参带返回值,执行函数
 */
public interface Supplier<Result> {
    Result get();
}
