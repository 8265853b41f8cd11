/*
 * Checks that CoverProvider reads the current cover and the cover list from the server's cover and
 * cover-history addresses. Each test builds an ApiService and replaces its fetcher with an
 * in-memory ContentFetcher that answers by URL, so no network is used. The provider is then built
 * on that service.
 */
package app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.http.ContentFetcher;

import app.api.request.ApiService;
import app.api.request.ApiUrls;

import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Covers loaded from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class CoverProviderTest {

    /** A provider whose server has a cover and a list of one, and answers every other address with an error. */
    private CoverProvider providerWithACoverOnTheServer() {
        ApiService api = new ApiService("app", "secret", "device", "", "", "14", "model", "1.0", "test",
                false, false, "1", "example.com", "http://example.com/");
        // The fetcher is swapped after the ApiService is built and reuses its converter, so the
        // service's requests are answered here.
        api.fetcher = new ContentFetcher("app", "secret", "device", "", "", "14", "model", "1.0", "test",
                api.converter, false, false, "1", "example.com", "http://example.com/") {
            @Override
            public String get(String url, List<NameValuePair> params) throws HttpException {
                // GET goes through post, so the fake gives the same answer whichever method the
                // provider uses.
                return post(url, params);
            }

            @Override
            public String post(String url, List<NameValuePair> params) throws HttpException {
                // The cover address gets an empty JSON object, which must still become a non-null
                // cover.
                if (url.equals(ApiUrls.coverUrl())) {
                    return "{}";
                }
                if (url.equals(ApiUrls.coverHistoryUrl())) {
                    // A JSON array with one empty object, so the cover list read from it has size
                    // 1.
                    return "[{}]";
                }
                // Any other address fails with an HttpException, so asking the wrong URL fails the
                // test instead of returning empty data.
                throw new HttpException("404 " + url);
            }
        };
        return new CoverProvider(ZhiyueApplication.getInstance().getDeviceInfo(), api);
    }

    @Test
    public void theCoverIsReadFromTheServersCover() throws Exception {
        assertNotNull(providerWithACoverOnTheServer().getCover());
    }

    @Test
    public void theCoverListIsReadFromTheServersCoverHistory() throws Exception {
        assertEquals(1, providerWithACoverOnTheServer().getCoverList().size());
    }
}
