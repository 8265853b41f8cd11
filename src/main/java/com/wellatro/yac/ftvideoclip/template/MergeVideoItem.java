/*
 * Pairs a video file path with the CarmeraState it was recorded under, and parcels the pair. The
 * state's two ints are written inline first, followed by the path string. The Creator therefore
 * rebuilds the state through CarmeraState.CREATOR before it reads the path.
 */
package com.wellatro.yac.ftvideoclip.template;

import android.os.Parcel;
import android.os.Parcelable;

public final class MergeVideoItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new MergeVideoItem.Creator();
    public CarmeraState carmeraState;
    public String videoPath;

    public MergeVideoItem(CarmeraState carmeraState, String videoPath) {
        this.carmeraState = carmeraState;
        this.videoPath = videoPath;
    }

    public final CarmeraState getCarmeraState() {
        return this.carmeraState;
    }

    public final String getVideoPath() {
        return this.videoPath;
    }

    public final void setCarmeraState(CarmeraState carmeraState) {
        this.carmeraState = carmeraState;
    }

    public final void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The nested state is written directly rather than through writeParcelable, so no class
        // name is stored. carmeraState must be non-null here, or the call throws
        // NullPointerException.
        this.carmeraState.writeToParcel(parcel, 0);
        parcel.writeString(this.videoPath);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Object state = CarmeraState.CREATOR.createFromParcel(parcel);
            return new MergeVideoItem((CarmeraState) state, parcel.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new MergeVideoItem[size];
        }
    }
}
