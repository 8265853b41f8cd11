package app.permission;

import com.hjq.permissions.OnPermission;

import java.util.List;

/**
 * The answer to a permission request. Requests made through PermissionRequest report
 * hasPermission/noPermission; the update module's permission screen reports
 * permissionGranted/permissionDenied. A caller overrides the ones it needs.
 */
public abstract class PermissionCallback implements OnPermission {

    @Override
    public void hasPermission(List<String> granted, boolean isAll) {
    }

    @Override
    public void noPermission(List<String> denied, boolean quick) {
    }

    public void permissionGranted(String[] permissions) {
    }

    public void permissionDenied(String[] permissions) {
    }
}
