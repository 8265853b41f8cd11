// Stand-in for the Kingsoft Cloud KS3 SDK (not served): objects are written to a folder of this machine, see Ks3Client.
package com.ksyun.ks3.model.acl;

public enum CannedAccessControlList { Private, PublicRead, PublicReadWrite }
