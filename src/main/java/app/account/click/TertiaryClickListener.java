/*
 * Passes every tap on its view to the shared handler's openSettings action. Instrumentation enter
 * and exit calls wrap the delegation, and the exit call is skipped if openSettings throws.
 */
package app.account.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.menu.action.MenuActionHandler;

@NBSInstrumented
public class TertiaryClickListener extends BaseClickListener implements View.OnClickListener {
    public TertiaryClickListener(MenuActionHandler menuHandler) {
        super(menuHandler);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.openSettings();
        NBSActionInstrumentation.onClickEventExit();
    }
}
