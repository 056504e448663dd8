// Replacement for afinal's HttpHandler: a running FinalHttp download that can be stopped.
package net.tsz.afinal.http;

public class HttpHandler<T> {

    volatile boolean stopped;

    public void stop() {
        stopped = true;
    }

    public boolean isStop() {
        return stopped;
    }
}
