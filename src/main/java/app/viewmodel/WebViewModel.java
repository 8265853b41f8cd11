package app.viewmodel;

import app.core.base.viewmodel.BaseViewModel;

/**
 * View model of the plain web page (toolbar, title, WebView): the page keeps no state of its own,
 * the WebView holds it.
 */
public final class WebViewModel extends BaseViewModel {
}
