package com.pridelix.wspay.model.vms;

public interface VmsInitListener {
    void onSuccess();

    void onFail();
}
