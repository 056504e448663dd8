/*
 * Task executor that can also report device information on demand.
 */
package com.dalsaria.euthenia.device.report;

import com.dalsaria.euthenia.ad.executor.TaskExecutor;

public interface DeviceReporter extends TaskExecutor {

    void report();
}
