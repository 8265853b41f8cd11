/*
 * Round-trips an event through standard Java serialization with ObjectOutputStream and
 * ObjectInputStream, and checks that its nested source object comes back with its page.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class EventInfoBeanTest {

    @Test
    public void anEventWithItsSourceSurvivesSerialization() throws Exception {
        EiSourceBean source = new EiSourceBean();
        source.setPage("home");
        EventInfoBean event = new EventInfoBean();
        event.setT("900033");
        event.setS(source);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(event);
        }
        EventInfoBean read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = (EventInfoBean) in.readObject();
        }

        // Reading the page through the deserialized copy shows that the source bean was written as
        // part of the event's object graph and not lost; a source that could not be serialized
        // would make writeObject throw instead.
        assertEquals("home", read.getS().getPage());
    }
}
