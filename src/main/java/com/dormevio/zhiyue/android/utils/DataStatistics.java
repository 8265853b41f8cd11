package com.dormevio.zhiyue.android.utils;

import java.util.ArrayList;
import java.util.List;

import app.track.TrackEvent;

/**
 * Statistics of the sign-in and registration flow.
 */
public class DataStatistics {

    /**
     * Builds the trace events of the sign-in and registration flow: where a sign-in was entered
     * from (reg entry), which way was taken (reg process, login process) and how each step ended
     * (reg action with its result).
     */
    public static class TraceActionCommiterBuilder {
        public static final String RESULT_SUCCESS = "success";
        public static final String RESULT_FAIL = "fail";
        public static final String RESULT_CANCEL = "cancel";
        public static final String ERROR = "error";
        public static final String NO_RESULT = "none";

        static final String REG_ENTRY = "regEntry";
        static final String REG_PROCESS = "regProcess";
        static final String REG_ACTION = "regAction";
        static final String LOGIN_PROCESS = "loginProcess";

        public enum RegEntryType {
            ME, NEIGHBOR, COMMENT, MESSAGE, BLACKLIST, POST, OTHER;

            public String getValue() {
                return name().toLowerCase();
            }
        }

        public enum RegActionType {
            AUTHRES, CHECKIDENTIFY, GETIDENTIFY, SETPASSWD, SETUSERPROFILE, QQ, WECHAT, WEIBO, TWEIBO, RENREN;

            public String getValue() {
                return name().toLowerCase();
            }
        }

        public enum RegProcessType {
            CONNREG;

            public String getValue() {
                return name().toLowerCase();
            }
        }

        public enum LoginProcess {
            MSGLOGIN, NEXT, PASSWORD, PASSWORDLOGIN;

            public String getValue() {
                return name().toLowerCase();
            }
        }

        private static List<List<String>> tags(List<String> values) {
            List<List<String>> tags = new ArrayList<List<String>>();
            if (values != null && !values.isEmpty()) {
                tags.add(values);
            }
            return tags;
        }

        private static List<String> one(String value) {
            List<String> list = new ArrayList<String>();
            list.add(value);
            return list;
        }

        /** Where a sign-in was entered from; entryId names the item it was for. */
        public static TrackEvent buildRegEntry(RegEntryType type, String entryId) {
            return new TrackEvent("", REG_ENTRY, type.getValue(), entryId, null, null, tags(null));
        }

        /** A sign-in entry with its source and request code, handed on to the sign-in screen. */
        public static TrackEvent buildTrace(String eventId, String entry, String source, String detail, String requestCode) {
            return new TrackEvent(eventId, REG_ENTRY, entry, requestCode, source, detail, tags(null));
        }

        public static TrackEvent buildRegProcess(RegProcessType type) {
            return new TrackEvent("", REG_PROCESS, type.getValue(), null, null, null, tags(null));
        }

        /** One registration step (type), its value and how it ended (result). */
        public static TrackEvent buildRegAction(RegActionType type, String value, String result) {
            return new TrackEvent("", REG_ACTION, type.getValue(), value, null, null, tags(one(result)));
        }

        public static TrackEvent createRegActionWithValues(RegActionType type, List<String> values, String result) {
            List<String> all = new ArrayList<String>();
            if (values != null) {
                all.addAll(values);
            }
            return new TrackEvent("", REG_ACTION, type.getValue(), null, null, null, tags(all), result);
        }

        /** One step of the login screens, the entry and entry id they were opened with. */
        public static TrackEvent buildLoginProcess(String eventId, LoginProcess step, String entry, String entryId,
                                                   String detail, String requestCode) {
            return new TrackEvent(eventId, LOGIN_PROCESS, step.getValue(), entry, entryId, detail, tags(one(requestCode)));
        }
    }
}
