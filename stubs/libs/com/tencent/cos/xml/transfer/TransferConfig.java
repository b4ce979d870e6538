package com.tencent.cos.xml.transfer;

/**
 * Stand-in for Tencent COS's TransferConfig (com.qcloud.cos:cos-android, not served by Maven Central): the transfer
 * settings; the app takes the defaults, under which each file goes up in one request.
 */
public class TransferConfig {

    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
