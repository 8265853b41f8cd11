package com.wellatro.framework.mobile.insight.storage.bean;

/**
 * Answer of /Ksy/ksyun/buildObectid: where a private object is stored.
 */
public class GetKsyObjectId {
    public String bucket;
    public String objectId;
}
