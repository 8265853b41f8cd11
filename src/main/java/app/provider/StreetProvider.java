/*
 * Fetches street data for a position through the template, with no cache object: only the network
 * hook and the parser do real work, while the store hooks touch no file. The caller's ExcuteType
 * and optional callback pass through as in the other providers, and the five request values go
 * straight to fetchAppStreet.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteResult;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.order.StreetMeta;

import app.api.request.ApiService;
import app.device.DeviceInfo;
import app.util.AppLogger;

import java.io.IOException;

import org.apache.http.HttpException;

public class StreetProvider {

	public final DeviceInfo context;
	public ApiService api;

	public StreetProvider(DeviceInfo context, ApiService api) {
		this.context = context;
		this.api = api;
	}

	public StreetMeta getStreet(final String lat, final String lng, final String version,
			final String ts, ExcuteType excuteType, final ExcuteResult callback,
			final boolean returnAllCat) throws DataParserException, HttpException,
			NetworkUnusableException, IOException {
		AppLogger.logVerbose("StreetProvider", "getAppStreet " + excuteType);
		if (callback != null) {
			// Notified of the requested type before execute runs.
			callback.onExecute(excuteType);
		}
		return new ContentProviderTemplateMethod<StreetMeta>(context) {

			@Override
			public String getContentFromInternet() throws HttpException {
				AppLogger.logVerbose("StreetProvider", "getContentFromInternet");
				if (callback != null) {
					// Marked before the request, so remote is true even if the fetch then throws.
					callback.remote = true;
				}
				return api.fetchAppStreet(lat, lng, version, ts, returnAllCat);
			}

			@Override
			public String readContentFromStore() throws IOException {
				AppLogger.logVerbose("StreetProvider", "readContentFromStore");
				if (callback != null) {
					// local is set whenever the template asks the store, even though nothing is
					// read.
					callback.local = true;
				}
				return "";
			}

			@Override
			public void storeContent(String content) throws IOException {
				// Nothing is written; the content is only logged in full.
				AppLogger.logVerbose("StreetProvider", "storeContent " + content);
			}

			@Override
			public StreetMeta parseContent(String content) throws DataParserException {
				AppLogger.logVerbose("StreetProvider", "parseContent");
				return api.getParser().parseStreetMeta(content);
			}

			@Override
			public String getContentKey() {
				return "street";
			}

		}.execute(excuteType);
	}

}
