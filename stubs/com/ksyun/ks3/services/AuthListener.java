// Stand-in for the Kingsoft Cloud KS3 SDK (not served): objects are written to a folder of this machine, see Ks3Client.
package com.ksyun.ks3.services;

/** Signs a request (the app asks its server for the token). */
public interface AuthListener {
    String onCalculateAuth(String httpMethod, String contentType, String date, String contentMD5, String resource,
                           String headers);
}
