/*
 * Opens the staff management screen for one account user when its manage view is clicked, passing
 * that user to the router.
 */
package app.staff.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wellatro.shenghuoquan.bmanagercenter.personnel.bean.AccountUser;

import java.util.HashMap;
import java.util.Map;

import app.core.router.Router;

@NBSInstrumented
public final class ManageClickListener implements View.OnClickListener {
    public final AccountUser user;

    public ManageClickListener(AccountUser user) {
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        // The enter and exit instrumentation calls bracket the handler body; the exit call must
        // stay last so the whole navigation falls inside the recorded click event.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        Map<String, Object> maps = new HashMap<>();
        // The user travels under the key staffInfo; renaming the key changes what the destination
        // receives.
        maps.put("staffInfo", this.user);
        Router.getInstance().navigate("/b/manager_center/staff_manage", maps);
        NBSActionInstrumentation.onClickEventExit();
    }
}
