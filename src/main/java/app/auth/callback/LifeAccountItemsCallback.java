/*
 * Delivers a list of account item responses on success, or a failure reason.
 */
package app.auth.callback;

import com.wellatro.bcommon.bean.LifeAccountItemBean;

import java.util.ArrayList;

public interface LifeAccountItemsCallback {
    void onLifeAccountItemsSuccess(ArrayList<LifeAccountItemBean.Response> list);
    void onLifeAccountItemsFailure(String reason);
}
