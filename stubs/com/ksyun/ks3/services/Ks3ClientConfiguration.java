// Stand-in for the Kingsoft Cloud KS3 SDK (not served): objects are written to a folder of this machine, see Ks3Client.
package com.ksyun.ks3.services;

public class Ks3ClientConfiguration {
    public static Ks3ClientConfiguration getDefaultConfiguration() {
        return new Ks3ClientConfiguration();
    }
}
