/*
 * Exercises XRouter tickets. Each test creates a ticket for a path, navigates it, and reads the
 * status, result and error it ends with. A known route ends Resulted with its handler's answer; an
 * unknown path ends Lost with a message naming it.
 */
package com.wellatro.xarc.xrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.route.AppScope;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RouteTicketTest {

    private XRouter router;

    @Before
    public void setUp() {
        // Each test gets the router set up by init4 with an app scope over the test application,
        // whose callback does nothing and returns Unit.
        router = XRouter.Companion.getInstance().init4(new AppScope(RuntimeEnvironment.getApplication(), scope -> Unit.INSTANCE));
    }

    @Test
    public void aRoutedTicketCarriesTheHandlersAnswer() {
        RouteTicket ticket = router.createTicket("/internal/ping", null);
        long before = System.currentTimeMillis();
        ticket.navigate();
        assertEquals(RouteTicket.Status.Resulted, ticket.getStatus());
        // The ping route answers with a time in milliseconds, so its result can be no earlier than
        // the time read just before navigating.
        assertTrue((Long) ticket.getResult() >= before);
        assertNull(ticket.getError());
    }

    @Test
    public void aMappedPathReachesItsRoute() throws Exception {
        // A colon-separated path; its result is a JSON array of route names, which must hold both
        // the plain ping path and this mapped form.
        RouteTicket ticket = router.createTicket(":internal:manager", null);
        ticket.navigate();
        JSONArray paths = (JSONArray) ticket.getResult();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < paths.length(); i++) {
            names.add(paths.getString(i));
        }
        assertTrue(names.contains("/internal/ping"));
        assertTrue(names.contains(":internal:manager"));
    }

    @Test
    public void anUnknownPathIsLostWithTheReason() {
        RouteTicket ticket = router.createTicket("/nowhere", null);
        ticket.navigate();
        assertEquals(RouteTicket.Status.Lost, ticket.getStatus());
        // The error is the path followed by fixed text, and no result is set.
        assertEquals("/nowhere 不存在", ticket.getError());
        assertNull(ticket.getResult());
    }
}
