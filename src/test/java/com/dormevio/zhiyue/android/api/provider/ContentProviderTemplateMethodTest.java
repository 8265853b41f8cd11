/*
 * Drives the template provider through each ExcuteType using an in-memory fake, showing which of
 * store, server and memory each mode reads, when a server answer is written back to the store, and
 * how failures surface. The fake counts server fetches and can be switched to throw HttpException.
 * Each test sets stored, remote and serverDown, calls execute, and then inspects the result, the
 * stored field and the fetch count.
 */
package com.dormevio.zhiyue.android.api.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;

import org.apache.http.HttpException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderTemplateMethodTest {

    /** A provider whose store and server are two strings; "bad" does not parse. */
    static class Fake extends ContentProviderTemplateMethod<String> {
        String stored;
        String remote;
        boolean serverDown;
        /**
         * Counts calls to getContentFromInternet, so a test can prove that a mode never reached
         * the server.
         */
        int fetches;
        /**
         * Returned as the content key; two fakes given the same key see the same memory entry, as
         * the last test shows.
         */
        final String key;

        Fake(String key, String stored, String remote) {
            super(null);
            this.key = key;
            this.stored = stored;
            this.remote = remote;
        }

        @Override
        public String getContentFromInternet() throws HttpException {
            fetches++;
            if (serverDown) {
                throw new HttpException("down");
            }
            return remote;
        }

        @Override
        public String readContentFromStore() {
            return stored;
        }

        @Override
        public void storeContent(String content) {
            // Lets tests observe exactly what execute chose to persist.
            stored = content;
        }

        @Override
        public String parseContent(String content) throws DataParserException {
            // This is the only input that fails to parse; it drives the fallback path and the path
            // where nothing is stored.
            if ("bad".equals(content)) {
                throw new DataParserException("bad");
            }
            return "parsed:" + content;
        }

        @Override
        public String getContentKey() {
            return key;
        }
    }

    @Test
    public void localFirstUsesTheStoreAndFallsBackToTheServer() throws Exception {
        Fake stored = new Fake(null, "a", "b");
        ContentProviderTemplateMethod.ExcuteResult result = new ContentProviderTemplateMethod.ExcuteResult();
        // The store holds a, which parses, so LOCAL_FIRST answers parsed:a, flags only a local hit
        // and makes zero fetches.
        assertEquals("parsed:a", stored.execute(ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, result));
        assertTrue(result.local);
        assertFalse(result.remote);
        assertEquals(0, stored.fetches);

        // The stored bad fails to parse, so the mode falls through to the server's b, which is
        // then written into the store.
        Fake broken = new Fake(null, "bad", "b");
        assertEquals("parsed:b", broken.execute(ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST));
        assertEquals("b", broken.stored);
    }

    @Test
    public void remoteFirstFallsBackToTheStoreOnlyWhenTheServerFails() throws Exception {
        Fake fake = new Fake(null, "a", "b");
        assertEquals("parsed:b", fake.execute(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST));
        fake.serverDown = true;
        // The store is set back to a explicitly, so the fallback result does not depend on what
        // the first call wrote.
        fake.stored = "a";
        assertEquals("parsed:a", fake.execute(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST));

        // Neither source has content, so the server's HttpException propagates instead of a null
        // result.
        Fake empty = new Fake(null, null, "b");
        empty.serverDown = true;
        try {
            empty.execute(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST);
            fail("no copy anywhere must fail");
        } catch (HttpException expected) {
        }
    }

    @Test
    public void onlyParsedServerAnswersAreStored() throws Exception {
        Fake once = new Fake(null, "a", "b");
        // REMOTE_ONLY returns the server answer without writing it to the store, which still holds
        // a.
        once.execute(ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY);
        assertEquals("a", once.stored);

        Fake bad = new Fake(null, "a", "bad");
        try {
            // A server answer that fails to parse raises DataParserException and leaves the store
            // at a, so a bad payload does not replace stored content.
            bad.execute(ContentProviderTemplateMethod.ExcuteType.REMOTE);
            fail("a broken answer must fail");
        } catch (DataParserException expected) {
        }
        assertEquals("a", bad.stored);
        // LOCAL with an empty store returns null rather than throwing.
        assertNull(new Fake(null, null, "b").execute(ContentProviderTemplateMethod.ExcuteType.LOCAL));
    }

    @Test
    public void memoryKeepsWhatWasParsedUnderTheContentKey() throws Exception {
        Fake first = new Fake("test-key", null, "b");
        // Parsing b under test-key leaves parsed:b in memory. A second fake with the same key then
        // answers from memory with zero fetches, even though its server holds c and its store is
        // empty.
        first.execute(ContentProviderTemplateMethod.ExcuteType.REMOTE);
        Fake second = new Fake("test-key", null, "c");
        assertEquals("parsed:b", second.execute(ContentProviderTemplateMethod.ExcuteType.MEMORY));
        assertEquals(0, second.fetches);
    }
}
