/*
 * Tells whether the app holds a permission, returning false on any failure or non-granted result
 * rather than throwing.
 */
package i.h0.d.a.b.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public class PermissionUtils2 {
    public static boolean hasPermission(Context context, String permission) {
        // From Android 6 the runtime check is called through reflection on Context; older versions
        // ask the PackageManager for the permission granted to this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Method method = Class.forName("android.content.Context").getMethod("checkSelfPermission", new Class[]{String.class});
                Object invoke = method.invoke(context, new Object[]{permission});
                // A non-Integer result counts as denied.
                if (!((invoke instanceof Integer) && ((Integer) invoke).intValue() == PackageManager.PERMISSION_GRANTED)) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
}
