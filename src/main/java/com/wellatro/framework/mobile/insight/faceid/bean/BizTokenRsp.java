package com.wellatro.framework.mobile.insight.faceid.bean;

/**
 * Answer of /Identify/IdOcr/getBizToken: the token one live face check runs under.
 */
public class BizTokenRsp {
    public String biz_token;
}
