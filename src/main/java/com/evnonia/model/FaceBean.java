/*
 * Holds eight verification strings behind getters only; nothing in the class assigns them, so each
 * stays null unless it is filled by reflection, as a JSON parser does.
 */
package com.evnonia.model;

// the page's face-verification input
public class FaceBean {

    private String faceId;
    private String orderNo;
    private String appId;
    private String appVersion;
    private String nonce;
    private String userId;
    private String sign;
    private String licence;

    public String getFaceId() {
        return faceId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getNonce() {
        return nonce;
    }

    public String getUserId() {
        return userId;
    }

    public String getSign() {
        return sign;
    }

    public String getLicence() {
        return licence;
    }
}
