/*
 * Forwards every tap on its view to the handler's publishArticle action. The instrumentation enter
 * and exit calls bracket the delegation, so the exit call runs only if the handler call returns
 * normally.
 */
package app.account.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.menu.action.MenuActionHandler;

@NBSInstrumented
public class PrimaryClickListener extends BaseClickListener implements View.OnClickListener {

    public PrimaryClickListener(MenuActionHandler menuHandler) {
        super(menuHandler);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.publishArticle();
        NBSActionInstrumentation.onClickEventExit();
    }
}
