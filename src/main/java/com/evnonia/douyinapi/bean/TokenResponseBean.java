/*
 * Gson reads the token object from the top-level JSON key data.
 */
package com.evnonia.douyinapi.bean;

public class TokenResponseBean {
    public TokenBean data;
}
