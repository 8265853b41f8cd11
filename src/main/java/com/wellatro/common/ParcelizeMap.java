/*
 * Carries a string-to-string map through an Android Parcel. The creator rebuilds it by reading
 * back exactly what writeToParcel emits, in the same order: a presence flag, then a count and
 * alternating key and value strings. A null map comes back as null, and an empty map comes back as
 * an empty map.
 */
package com.wellatro.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ParcelizeMap implements Parcelable {
    public static final Creator<ParcelizeMap> CREATOR = new ParcelCreator();
    /**
     * May be null; the parcel format marks that case with a leading 0 so it is restored as null
     * rather than as an empty map.
     */
    public Map<String, String> items;

    public ParcelizeMap(Map<String, String> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        Map<String, String> items = this.items;
        if (items != null) {
            parcel.writeInt(1);
            parcel.writeInt(items.size());
            for (Map.Entry<String, String> entry : items.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeString(entry.getValue());
            }
        } else {
            parcel.writeInt(0);
        }
    }

    public static final class ParcelCreator implements Creator<ParcelizeMap> {
        @Override
        public final ParcelizeMap createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            Map<String, String> map;
            if (in.readInt() != 0) {
                int readInt = in.readInt();
                // LinkedHashMap keeps entries in the order they were written, and the count read
                // from the parcel also sets the initial capacity.
                map = new LinkedHashMap<>(readInt);
                while (true) {
                    if (readInt == 0) {
                        break;
                    } else {
                        map.put(in.readString(), in.readString());
                        readInt--;
                    }
                }
            } else {
                map = null;
            }
            return new ParcelizeMap(map);
        }

        @Override
        public final ParcelizeMap[] newArray(int size) {
            return new ParcelizeMap[size];
        }
    }
}
