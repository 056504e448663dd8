package com.dalsaria.euthenia.util.function;

/**
 * 支持lambdar表达式
 * 带1个参数,且执行有返回值
 */
public interface Function<T, R> {
    R apply(T t);
}
