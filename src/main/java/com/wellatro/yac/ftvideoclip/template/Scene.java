/*
 * Describes one scene of a template: its duration plus title, subhead and indicator text, all
 * mutable and parcelable. Fields are written in the order duration, title, subhead, indicator. The
 * Creator reads them back in that same order straight into the four-argument constructor.
 */
package com.wellatro.yac.ftvideoclip.template;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Scene implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Scene.Creator();
    public int duration;
    public String indicator;
    public String subhead;
    public String title;

    public Scene(int duration, String title, String subhead, String indicator) {
        this.duration = duration;
        this.title = title;
        this.subhead = subhead;
        this.indicator = indicator;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final String getIndicator() {
        return this.indicator;
    }

    public final String getSubhead() {
        return this.subhead;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    public final void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    // Default-argument constructor: bits 4 and 8 of mask null out subhead and indicator.
    public Scene(int duration, String title, String subhead, String indicator, int mask, DefaultConstructorMarker marker) {
        // For example, mask 12 makes both subhead and indicator null whatever was passed, while
        // mask 4 nulls only subhead and keeps the given indicator.
        this(duration, title, (mask & 4) != 0 ? null : subhead, (mask & 8) != 0 ? null : indicator);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // duration goes first as a plain int, and Template.Builder.build sums these values to get
        // a template's total duration.
        parcel.writeInt(this.duration);
        parcel.writeString(this.title);
        parcel.writeString(this.subhead);
        parcel.writeString(this.indicator);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Arguments are read left to right, matching the write order. writeString and
            // readString keep null as null, so an absent subhead or indicator survives the round
            // trip.
            return new Scene(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new Scene[size];
        }
    }
}
