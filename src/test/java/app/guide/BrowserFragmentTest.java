/*
 * Shows a BrowserFragment in a plain FragmentActivity and makes its web page ask for a file
 * through the WebChromeClient. It then answers the chooser activity the fragment started and
 * checks what reaches the page's upload callback, once for a picked file and once for a cancel.
 * The callback records in fields whether it was called and with what, and the tests read both
 * afterwards.
 */
package app.guide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** A web page shown in a tab: it can ask the user for a file to upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserFragmentTest.ShadowFileChooserParams.class)
public class BrowserFragmentTest {

    /**
     * The activity hosting the fragment; its shadow holds the chooser request the fragment
     * started.
     */
    private FragmentActivity host;
    private boolean answered;
    private Uri[] received;
    /**
     * Plays the page's file input. answered turns true on any call, including one with null, so a
     * cancel can be told apart from no answer at all.
     */
    private final ValueCallback<Uri[]> upload = value -> {
        answered = true;
        received = value;
    };

    /** The page, shown; it has asked for a file and the chooser is open. */
    private BrowserFragment pageAskingForAFile() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BrowserFragment page = new BrowserFragment();
        Bundle args = new Bundle();
        args.putString("show_url", "http://example.com/upload");
        page.setArguments(args);
        // commitNow adds the fragment synchronously, so its webView exists when the next line uses
        // it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // True means the fragment accepted the request and will answer upload later; the tests
        // then expect a chooser started for a result.
        assertTrue(shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, upload, new Chooser()));
        return page;
    }

    @Test
    public void theFilePickedInTheChooserReachesThePage() {
        pageAskingForAFile();
        // The chooser's request intent is taken back so the result can be delivered against it.
        ShadowActivity.IntentForResult chooser = shadowOf(host).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(host).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Idling runs any work the result posts before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the page got no answer to its upload", answered);
        assertArrayEquals(new Uri[] {picked}, received);
    }

    @Test
    public void aCancelledChooserAnswersThePageWithNoFile() {
        BrowserFragment page = pageAskingForAFile();
        ShadowActivity.IntentForResult chooser = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the page got no answer to its upload", answered);
        assertNull(received);
        // After answering, the fragment must hold no upload callback.
        assertNull(page.uploadCallbackAboveL);
    }

    /** The page's file input: any file. */
    static class Chooser extends WebChromeClient.FileChooserParams {
        /**
         * Single-file mode with capture off; createIntent gives a get-content intent for any
         * openable file.
         */
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[] {""}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        }
    }

    /**
     * Robolectric has no WebView provider, which reads the chooser's answer; this one reads it as the
     * provider does for one file: none when cancelled, else the picked one.
     */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // RESULT_CANCELED, or RESULT_OK with no data or no URI, gives null; RESULT_OK with a
            // URI gives a one-element array holding that URI.
            return resultCode != Activity.RESULT_OK || data == null || data.getData() == null
                    ? null : new Uri[] {data.getData()};
        }
    }
}
