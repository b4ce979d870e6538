package com.prideria.yuankeshi.libs;

import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norbenia.projectframe.Cfg;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.net.CosUploader;

/**
 * A COS upload: CosUploader takes its bucket from the cloud's qcloud/info, and the Tencent COS stand-in puts the file
 * into the cloud stand-in with the temporary key from qcloud/tempKey; the caller gets the file's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class CosUploadTest {
    @Rule
    public final TestCloud server = TestCloud.demoAccount();

    @Test
    public void uploadFileReachesTheCloud() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CosUploader uploader = CosUploader.getInstance();
        uploader.requestConfig(context);
        waitFor(uploader::isReady);  // qcloud/info gave a bucket and region
        File file = new File(context.getCacheDir(), "head.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(file.toPath(), bytes);

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        uploader.uploadFile("User/headers/head.jpg", file.getPath(), type -> {
            result.set(type + " " + type.getMessage());
            done.countDown();
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        String url = server.baseUrl() + "/cos/app-files/User/headers/head.jpg";
        assertEquals(Cfg.OperationResultType.SUCCESS + " " + url, result.get());
        assertArrayEquals(bytes, server.store().file("cos/app-files/User/headers/head.jpg"));
    }
}
