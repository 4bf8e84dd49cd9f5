/*
 * Process-wide holder for the API base URL and the H5 base URL. Both stay null until set. Http
 * appends CallUrls paths to baseUrl, and those paths lack a leading slash.
 */
package com.example.paidkyb.helper;

public class UrlHelper {
    private static final UrlHelper INSTANCE = new UrlHelper();
    private String baseUrl;
    private String h5BaseUrl;

    public static UrlHelper getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getH5BaseUrl() {
        return h5BaseUrl;
    }

    public void setH5BaseUrl(String h5BaseUrl) {
        this.h5BaseUrl = h5BaseUrl;
    }
}
