// Stand-in for LeTV's pay SDK: pay answers, on the main thread.
package com.letv.tvos.intermodal.pay.listener;

public interface LePayListener {
    void onLePaySuccess();

    void onLePayFailure(int code, String msg);
}
