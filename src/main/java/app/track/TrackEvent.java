/*
 * Holds one tracked user action and hands it to TraceActionTask through getAction, which joins
 * every field with '_' into one string. The timestamp is taken from the clock when the event is
 * built. The shorter constructors accept a single tag group or a single tag: they delegate with a
 * new empty list and then add that group. merge copies the non-empty fields of another event over
 * this one.
 */
package app.track;

import app.task.TraceActionTask;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackEvent implements TraceActionTask.TraceActionSource {
    public String eventId;

    public String category;

    public String action;

    public String label;

    public String source;

    public long timestamp;

    public String detail;

    public List<List<String>> tags;

    public String extraInfo;

    /**
     * The tags list is kept by reference, so later changes the caller makes to it show up here.
     */
    public TrackEvent(String eventId, String category, String action, String label,
                      String source, String detailJson, List<List<String>> tags) {
        this.eventId = eventId;
        this.category = category;
        this.action = action;
        this.label = label;
        this.source = source;
        this.tags = tags;
        this.detail = detailJson;
        this.timestamp = System.currentTimeMillis();
    }

    public TrackEvent(String eventId, String category, String action, String label,
                      String source, String detailJson, List<List<String>> tags, String extra) {
        this.eventId = eventId;
        this.category = category;
        this.action = action;
        this.label = label;
        this.source = source;
        this.tags = tags;
        this.detail = detailJson;
        this.timestamp = System.currentTimeMillis();
        this.extraInfo = extra;
    }

    /**
     * The given group becomes the only tag group.
     */
    public TrackEvent(String eventId, String category, String action, String label,
                      String source, List<String> tag, String detail) {
        this(eventId, category, action, label, source, detail, new ArrayList<List<String>>());
        tags.add(tag);
    }

    /**
     * Wraps one tag into a one-element group, which becomes the only group.
     */
    public TrackEvent(String eventId, String category, String action, String label,
                      String source, String tag, String detail) {
        this(eventId, category, action, label, source, detail, new ArrayList<List<String>>());
        List<String> tagList = new ArrayList<String>();
        tagList.add(tag);
        tags.add(tagList);
    }

    public TrackEvent(String eventId, String category, String action, String label,
                      String source, List<String> tag, String detail, String extraInfo) {
        // Unlike the other single-group form, the group is added only when it is non-null and
        // non-empty, so tags can stay empty.
        this(eventId, category, action, label, source, detail, new ArrayList<List<String>>(), extraInfo);

        if(tag != null && tag.size() > 0)
            tags.add(tag);
    }


    @Override
    public String getAction() {
        // Null fields appear as "null". For example, eventId "e1", action "a", category "c", label
        // "l", tags [["x","y"],["z"]], timestamp 1000, source "s", detail "d" and extraInfo null
        // give "e1_a_c_l_x,y|z_1000_s_d_null".
        return eventId + "_" + action + "_" + category + "_" + label + "_" + flattenTags() + "_" + timestamp + "_" + source + "_" + detail + "_" + extraInfo;
    }

    // Groups are joined by '|', tags within a group by ','
    public final String flattenTags() {
        // For [["a","b"],["c"]] the result is "a,b|c". Empty groups add nothing, and an empty list
        // gives "".
        String tagString = "";
        boolean isFirst = true;

        for (List<String> group : tags) {
            // isGroup marks the first tag of each group, which gets '|'. isFirst marks the first
            // tag overall, which gets no separator, even when earlier groups were empty.
            boolean isGroup = true;
            for (String tag : group) {
                if (isGroup) {
                    if (isFirst) {
                        tagString = tag;
                    } else {
                        tagString += "|" + tag;
                    }
                } else {
                    tagString += "," + tag;
                }

                isFirst = false;
                isGroup = false;
            }
        }

        return tagString;
    }
    /**
     * Text fields are copied only when they have text, and the timestamp only when positive. The
     * tags list is replaced, by reference, only when it flattens to text. Blank, null or zero
     * values in the other event keep this event's values.
     */
    public void merge(TrackEvent event) {
        if (StringUtils.hasText(event.eventId)) {
            this.eventId = event.eventId;
        }

        if (StringUtils.hasText(event.category)) {
            this.category = event.category;
        }

        if (StringUtils.hasText(event.action)) {
            this.action = event.action;
        }

        if (StringUtils.hasText(event.label)) {
            this.label = event.label;
        }

        if (StringUtils.hasText(event.source)) {
            this.source = event.source;
        }

        if (event.timestamp > 0) {
            this.timestamp = event.timestamp;
        }

        if (StringUtils.hasText(event.flattenTags())) {
            this.tags = event.tags;
        }

        if (StringUtils.hasText(event.detail)) {
            this.detail = event.detail;
        }

        if (StringUtils.hasText(event.extraInfo)) {
            this.extraInfo = event.extraInfo;
        }
    }

    public String getCategory() {
        return category;
    }

    public String getActionName() {
        return action;
    }

    public String getEventId() {
        return eventId;
    }
}
