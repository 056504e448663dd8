package com.dalsaria.euthenia.ad.executor;

/**
 * describe：线程池路由委托类
 */

public interface TaskExecutor {
}
