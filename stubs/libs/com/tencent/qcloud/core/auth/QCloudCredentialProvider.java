package com.tencent.qcloud.core.auth;

import java.io.IOException;
import java.net.URL;

/**
 * Stand-in for Tencent QCloud foundation's QCloudCredentialProvider (com.qcloud.cos, not served by Maven Central):
 * where CosXmlService gets the temporary credentials that let it write to the bucket.
 */
public interface QCloudCredentialProvider {
    /**
     * The session token an upload carries, fetched from the credential server.
     */
    String getSessionToken() throws IOException;

    /**
     * The server that issues the credentials; the stand-in keeps the uploaded objects there too (under /cos/).
     */
    URL getServer();
}
