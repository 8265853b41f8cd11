/*
 * Reports whether the model's current user is an admin, treating a missing or anonymous user as
 * never admin.
 */
package app.ui.main.controller;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;

public class AdminCheck {

    public static boolean isAdmin(ZhiyueModel model) {
        User user = model.getUser();
        if (user == null || user.isAnonymous()) {
            return false;
        }
        return user.isAdmin();
    }

}
