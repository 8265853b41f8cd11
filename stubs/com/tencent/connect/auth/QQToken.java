// Stand-in for the QQ Connect SDK (not served): signs nobody in and shares nothing; listeners get an error.
package com.tencent.connect.auth;

public class QQToken {
}
