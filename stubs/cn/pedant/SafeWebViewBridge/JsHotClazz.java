// Stand-in for SafeWebViewBridge's JsHotClazz (not served by any registry): the class whose public
// static methods (first parameter a WebView) the page may call through InjectedChromeClient. The
// app's code names no such method, so this one offers none.
package cn.pedant.SafeWebViewBridge;

public final class JsHotClazz {

    private JsHotClazz() {
    }
}
