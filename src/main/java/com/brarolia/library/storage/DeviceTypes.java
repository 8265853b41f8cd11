package com.brarolia.library.storage;

import java.util.Locale;

/** The kind of lock a key's model name names: "park" (park lock), "card" (card reader) or "door". */
public class DeviceTypes {

    public static String getDeviceType(String model) {
        if (model == null) {
            return "door";
        }
        String lower = model.toLowerCase(Locale.ROOT);
        if (lower.contains("park")) {
            return "park";
        }
        if (lower.contains("card")) {
            return "card";
        }
        return "door";
    }
}
