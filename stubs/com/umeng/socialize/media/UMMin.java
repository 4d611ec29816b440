/* Stand-in for the Umeng social SDK's UMMin (no registry serves it): a WeChat mini-program card,
   a web link (its url) plus the mini program's path and user name. */
package com.umeng.socialize.media;

public class UMMin extends UMWeb {

    public String path;
    public String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
