/*
 * Checks the event store's lifecycle through a content provider that Robolectric builds: two
 * inserted events are counted, handed out once as a JSON batch in insert order, and not handed out
 * again. After a third insert, clearing sent events is expected to keep only the event that was
 * never handed out.
 */
package analytics.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    @Test
    public void eventsAreKeptHandedOutOnceAndClearedAfterSending() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The provider is registered under the authority derived from the context before the store
        // is first fetched, so the store has a provider to use.
        Robolectric.buildContentProvider(EventProvider.class).create(EventUris.getAuthority(context));
        EventStore store = EventStore.getInstance(context);

        store.insert("{\"eventId\":\"e1\",\"n\":1}", "e1");
        store.insert("{\"eventId\":\"e2\",\"n\":2}", "e2");
        assertEquals(2, store.countEvents());

        JSONArray batch = store.queryPendingEvents();
        assertEquals(2, batch.length());
        assertEquals("e1", batch.getJSONObject(0).getString("eventId"));
        // Taken rows are flagged, so the next batch is empty until new events come.
        assertEquals(0, store.queryPendingEvents().length());

        store.insert("{\"eventId\":\"e3\"}", "e3");
        // Only e1 and e2 were handed out before this call, so e3 must survive the clear and still
        // be pending.
        store.clearSentEvents();
        assertEquals(1, store.countEvents());
        assertEquals("e3", store.queryPendingEvents().getJSONObject(0).getString("eventId"));
    }
}
