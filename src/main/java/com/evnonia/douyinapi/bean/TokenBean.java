/*
 * Gson maps the JSON keys open_id and access_token onto these fields.
 */
package com.evnonia.douyinapi.bean;

import com.google.gson.annotations.SerializedName;

public class TokenBean {
    @SerializedName("open_id")
    public String openId;
    @SerializedName("access_token")
    public String accessToken;
}
