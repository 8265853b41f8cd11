// Stand-in for the Kingsoft Cloud KS3 SDK (not served): objects are written to a folder of this machine, see Ks3Client.
package com.ksyun.ks3.services;

import android.content.Context;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Keeps objects in a folder of this machine: putObject copies the file to
 * &lt;root&gt;/&lt;bucket&gt;/&lt;objectKey&gt; and answers at once through the handler. The root is the
 * system property "ks3.standin.dir", else java.io.tmpdir/ks3-standin.
 */
public class Ks3Client {
    public static final String ROOT_PROPERTY = "ks3.standin.dir";

    public Ks3Client(AuthListener authListener, Context context) {
    }

    public void setConfiguration(Ks3ClientConfiguration configuration) {
    }

    public void setEndpoint(String endpoint) {
    }

    /** Where an object is kept on this machine. */
    public static File objectFile(String bucket, String objectKey) {
        String root = System.getProperty(ROOT_PROPERTY, new File(System.getProperty("java.io.tmpdir"), "ks3-standin").getPath());
        return new File(new File(root, bucket), objectKey);
    }

    public void putObject(PutObjectRequest request, PutObjectResponseHandler handler) {
        handler.onTaskStart();
        try {
            File target = objectFile(request.getBucket(), request.getObjectKey());
            File dir = target.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            Files.copy(request.getFile().toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            handler.onTaskProgress(100);
            handler.onTaskSuccess(200, new Header[0]);
        } catch (IOException | RuntimeException e) {
            handler.onTaskFailure(500, new Ks3Error(e.getMessage()), new Header[0], e.getMessage(), e);
        }
        handler.onTaskFinish();
    }
}
