/*
 * Handles the result of the header's location permission request: any grant callback, partial or
 * full, makes the host fragment start locating, and a refusal does nothing.
 */
package welvivo.home.header;

import com.hjq.permissions.OnPermission;

import java.util.List;

public class LocationPermissionCallback implements OnPermission {
    public final WelvivoMainListHeaderBase header;


    public LocationPermissionCallback(WelvivoMainListHeaderBase header) {
        this.header = header;
    }

    @Override
    public void hasPermission(List<String> granted, boolean all) {
        header.host.startLocation();
    }

    @Override
    public void noPermission(List<String> device, boolean never) {

    }
}
