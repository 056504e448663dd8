package com.draralor.volley;

/**
 * Volley's log switch under this package's name: VolleyLog.DEBUG turns Volley's own logging on.
 */
public class VolleyLog extends com.android.volley.VolleyLog {
}
