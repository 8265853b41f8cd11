// Stand-in for XXPermissions' OnPermission (old API, not served by any registry): the result of a
// permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Some or all of the asked permissions are held; isAll when every one is. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Some permissions were refused; quick when one of them was refused for good ("don't ask again"). */
    void noPermission(List<String> denied, boolean quick);
}
