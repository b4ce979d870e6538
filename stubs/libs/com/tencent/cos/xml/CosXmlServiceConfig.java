package com.tencent.cos.xml;

/**
 * Stand-in for Tencent COS's CosXmlServiceConfig (com.qcloud.cos:cos-android, not served by Maven Central): the
 * region of the bucket, whether to use HTTPS, and whether to log requests. The stand-in's uploads go to the
 * credential server with that server's own scheme, so the HTTPS choice is kept only as given.
 */
public class CosXmlServiceConfig {
    private final String region;
    private final boolean https;
    private final boolean debuggable;

    private CosXmlServiceConfig(Builder builder) {
        this.region = builder.region;
        this.https = builder.https;
        this.debuggable = builder.debuggable;
    }

    public String getRegion() {
        return region;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public static class Builder {
        private String region;
        private boolean https = true;
        private boolean debuggable;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
