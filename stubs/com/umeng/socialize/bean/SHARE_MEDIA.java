// Stand-in for the Umeng share SDK (not in the served Umeng AARs): authorizes nobody; listeners get an error.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, QQ, SINA }
