/* Stand-in for the short-video recorder SDK's AlivcRecordInputParam (no registry serves it): the recorder's input. */
package com.aliyun.svideo.recorder.bean;

public class AlivcRecordInputParam {
    private String infoUrl;

    public String getInfoUrl() {
        return infoUrl;
    }

    public static class Builder {
        private final AlivcRecordInputParam param = new AlivcRecordInputParam();

        public Builder setInfoUrl(String infoUrl) {
            param.infoUrl = infoUrl;
            return this;
        }

        public AlivcRecordInputParam build() {
            return param;
        }
    }
}
