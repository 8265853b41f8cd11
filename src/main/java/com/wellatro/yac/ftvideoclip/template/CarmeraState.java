/*
 * Holds two int camera settings, a screen state and a facing state, and carries them across
 * Android Parcel boundaries. writeToParcel writes screenState and then facingState. The nested
 * Creator reads them back in that same order into the constructor, whose first parameter is
 * screenState.
 */
package com.wellatro.yac.ftvideoclip.template;

import android.os.Parcel;
import android.os.Parcelable;

public final class CarmeraState implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CarmeraState.Creator();
    public int facingState;
    public int screenState;

    public CarmeraState(int screenState, int facingState) {
        this.screenState = screenState;
        this.facingState = facingState;
    }

    public final int getFacingState() {
        return this.facingState;
    }

    public final int getScreenState() {
        return this.screenState;
    }

    public final void setFacingState(int facingState) {
        this.facingState = facingState;
    }

    public final void setScreenState(int screenState) {
        this.screenState = screenState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.screenState);
        parcel.writeInt(this.facingState);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the first readInt yields screenState and
            // the second yields facingState, matching the order writeToParcel uses.
            return new CarmeraState(parcel.readInt(), parcel.readInt());
        }

        @Override
        public final Object[] newArray(int size) {
            return new CarmeraState[size];
        }
    }
}
