/*
 * Accepts a device context and an API service but keeps neither and offers no methods.
 */
package app.provider;

import app.api.request.ApiService;
import app.device.DeviceInfo;

public class StubProvider {

	public StubProvider(DeviceInfo context, ApiService api) {
	}

}
