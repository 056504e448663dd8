package com.fenmevik.tv.dtv;

/**
 * Receives the status strings that the CI service reports, as added via CiManager.addListener.
 */
public interface CiListener {
    void onCiStatus(String status);
}
