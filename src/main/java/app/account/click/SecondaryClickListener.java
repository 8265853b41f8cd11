/*
 * Sends every tap on its view to the shared handler's openSearch action. The instrumentation enter
 * and exit calls surround it, and the exit call is reached only when openSearch returns without
 * throwing.
 */
package app.account.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.menu.action.MenuActionHandler;

@NBSInstrumented
public class SecondaryClickListener extends BaseClickListener implements View.OnClickListener {
    public SecondaryClickListener(MenuActionHandler menuHandler) {
        super(menuHandler);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.openSearch();
        NBSActionInstrumentation.onClickEventExit();
    }
}
