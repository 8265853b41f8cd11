/*
 * Listener that CardRenderer calls from notifyStart and notifyEnd, through onShown and onHidden.
 */
package app.ui.main.controller;

public interface PushCallback {

    void onShown();

    void onHidden();

}
