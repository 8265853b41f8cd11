// Stand-in for the Kingsoft Cloud KS3 SDK (not served): objects are written to a folder of this machine, see Ks3Client.
package com.ksyun.ks3.services.request;

import com.ksyun.ks3.model.acl.CannedAccessControlList;

import java.io.File;
import java.util.Map;

public class PutObjectRequest {
    private final String bucket;
    private final String objectKey;
    private final File file;
    private CannedAccessControlList cannedAcl;

    public PutObjectRequest(String bucket, String objectKey, File file) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.file = file;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public File getFile() {
        return file;
    }

    public void setCannedAcl(CannedAccessControlList cannedAcl) {
        this.cannedAcl = cannedAcl;
    }

    /** The upload callback to the app's server; the stand-in does not call it. */
    public void setCallBackUrl(String url) {
    }

    public void setCallBackBody(String body) {
    }

    public void setCallBackHeaders(Map<String, String> headers) {
    }
}
