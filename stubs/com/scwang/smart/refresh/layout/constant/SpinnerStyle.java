// Stand-in for SmartRefreshLayout 2.x's SpinnerStyle: how a header/footer moves while pulled.
// Translate moves with the content; FixedBehind stays put behind the content, which slides away.
package com.scwang.smart.refresh.layout.constant;

public enum SpinnerStyle {
    Translate, FixedBehind
}
