/*
 * Static bind and unbind entry points for region location callbacks; both bodies are empty, so
 * calling them has no effect.
 */
package app.region.list;

public final class RegionLocationHelper {

	public static void bindCallback(RegionLocationController.RegionLocationCallback binder) {

	}

	public static void unbindCallback(RegionLocationController.RegionLocationCallback binder) {

	}

}
