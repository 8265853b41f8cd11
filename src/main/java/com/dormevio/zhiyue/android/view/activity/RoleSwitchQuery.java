/*
 * Background query for a role switch. It calls welvivoInit on the shared ZhiyueModel with the role
 * type as a string, and RoleSwitchCallback then reads the filled Result.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.InitMenuBvo;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.task.QueryTask;

import java.util.List;

    class RoleSwitchQuery extends QueryTask<CommonResponseWrapper<List<InitMenuBvo>>> {
        final SwitchWelvivoRoleJsApi owner;
        final int type;

        RoleSwitchQuery(SwitchWelvivoRoleJsApi owner, int type) {
            this.owner = owner;
            this.type = type;
        }

        @Override
        public void query(QueryTask<CommonResponseWrapper<List<InitMenuBvo>>>.Result result) throws Exception {
            try {
                // The int is concatenated into its decimal text, so type 1 is sent as "1".
                result.result = owner.zhiyueModel.welvivoInit("" + type);
            } catch (Exception e) {
                // The exception is stored on the Result instead of being rethrown, and the error
                // is also logged.
                result.error = e;
                LogUtils2.e("SwitchWelvivoRoleJsapi", "postChooseJobOrResume error ", e);
            }
        }
    }
