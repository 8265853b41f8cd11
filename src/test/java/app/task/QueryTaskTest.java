/*
 * Checks how QueryTask hands the outcome of its query to a callback: onBegin first, then handle
 * with the error, the value and a count. Each task runs on an executor that does the work at once
 * on the calling thread. Idling the main looper then delivers whatever was posted to it, so the
 * assertions run after the callback has fired.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class QueryTaskTest {

    /**
     * Runs each submitted task right away on the caller's thread, so the query body finishes
     * inside executeOnExecutor.
     */
    private static final Executor NOW = Runnable::run;

    /**
     * Filled by the recorder callback in arrival order: index 0 is the begin marker, then the
     * error, the value and the count.
     */
    private final List<Object> heard = new ArrayList<>();

    /**
     * Builds a callback that appends to heard; it overrides the three-argument handle, so the
     * count is recorded too.
     */
    private QueryTask.QueryCallback<String> recorder() {
        return new QueryTask.QueryCallback<String>() {
            @Override
            public void onBegin() {
                heard.add("begin");
            }

            @Override
            public void handle(Exception error, String value, int count) {
                heard.add(error);
                heard.add(value);
                heard.add(count);
            }
        };
    }

    @Test
    public void resultAndCountReachTheCallback() {
        new QueryTask<String>() {
            @Override
            public void query(QueryTask<String>.Result holder) {
                holder.result = "page";
                holder.count = 3;
            }
        }.setCallback(recorder()).executeOnExecutor(NOW);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("begin", heard.get(0));
        // The query threw nothing, so the error slot holds null.
        assertNull(heard.get(1));
        assertEquals("page", heard.get(2));
        assertEquals(3, heard.get(3));
    }

    @Test
    public void exceptionOfTheQueryArrivesAsTheError() {
        final IllegalStateException failure = new IllegalStateException("offline");
        new QueryTask<String>() {
            @Override
            public void query(Result result) {
                throw failure;
            }
        }.setCallback(recorder()).executeOnExecutor(NOW);
        shadowOf(Looper.getMainLooper()).idle();

        // The very exception thrown by query reaches handle, not a wrapper, and the value slot
        // stays null.
        assertSame(failure, heard.get(1));
        assertNull(heard.get(2));
    }

    @Test
    public void twoArgumentCallbackGetsTheValueToo() {
        final List<String> got = new ArrayList<>();
        new QueryTask<String>() {
            @Override
            public void query(Result result) {
                result.result = "ok";
            }
        }.setCallback(new QueryTask.QueryCallback<String>() {
            // Only the two-argument handle is overridden, to check that a callback that ignores
            // the count still receives the value.
            @Override
            public void handle(Exception error, String value) {
                got.add(value);
            }
        }).executeOnExecutor(NOW);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ok", got.get(0));
    }
}
