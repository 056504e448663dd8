package com.fenrerex.instantstats.model;

/**
 * Common head of every stats server reply: status 0 means success.
 */
public class Result {
    public int status;
    public String statusName;

    @Override
    public String toString() {
        return "status:" + status + ",statusName:" + statusName;
    }
}
