/*
 * Relative API paths that Http.post appends to UrlHelper's base URL.
 */
package com.example.paidkyb.net;

public class CallUrls {
    public static final String REPORT = "api/report";
    public static final String GETINIT = "api/getInit";
}
