/*
 * A parcelable holder for a slice count, a list of path strings and a camera state, so the three
 * can travel together through a Parcel. addVideoPath adds to the list and clearPath empties it.
 * getVideoList hands out the list itself, not a copy. writeToParcel and Creator.createFromParcel
 * must use the same order: slice count, path count, each path, then the camera state.
 */
package com.wellatro.yac.ftvideoclip.ui.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellatro.yac.ftvideoclip.template.CarmeraState;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VideoSlice implements Parcelable {

    /**
     * Raw Creator type; its createFromParcel returns VideoSlice objects, and newArray returns
     * VideoSlice arrays.
     */
    public static final Parcelable.Creator CREATOR = new VideoSlice.Creator();

    public VideoSlice(int sliceCount, ArrayList<String> paths, CarmeraState cameraState) {
        this.sliceCount = sliceCount;
        this.paths = paths;
        this.cameraState = cameraState;
    }

    // Fills in defaults for the arguments whose bits are set in mask.
    public VideoSlice(int sliceCount, ArrayList paths, CarmeraState cameraState, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 3 gives (0, new empty list, cameraState). The camera state is always
        // taken exactly as passed.
        this((mask & 1) != 0 ? 0 : sliceCount, (mask & 2) != 0 ? new ArrayList() : paths, cameraState);
    }

    public final void addVideoPath(String path) {
        // Appends as given, duplicates included. The list is the one passed to the constructor, so
        // a caller still holding that list sees the change.
        paths.add(path);
    }

    public final void clearPath() {
        paths.clear();
    }

    public final CarmeraState getCameraState() {
        return cameraState;
    }

    public final int getSliceCount() {
        return sliceCount;
    }

    /**
     * Returns the internal list, so a caller's edits change this slice's paths.
     */
    public final ArrayList<String> getVideoList() {
        return paths;
    }

    public final void setCameraState(CarmeraState carmeraState) {
        cameraState = carmeraState;
    }

    public final void setSliceCount(int i) {
        sliceCount = i;
    }

    public VideoSlice() {
        // Starts with zero slices, an empty list and a camera state built from (0, 0).
        this(0, new ArrayList(), new CarmeraState(0,0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(sliceCount);
        // The count is written before the strings so that createFromParcel knows how many to read
        // back.
        parcel.writeInt(paths.size());
        for (String path : paths) {
            parcel.writeString(path);
        }
        // The camera state goes last, after all paths, and the Creator reads it last to match.
        cameraState.writeToParcel(parcel, 0);
    }

    public int sliceCount;
    public final ArrayList<String> paths;
    public CarmeraState cameraState;

    public static final class Creator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel in) {
            int sliceCount = in.readInt();
            int pathCount = in.readInt();
            // The loop reads exactly pathCount strings; e.g. with a count of 2 it reads two, and
            // stops when the counter reaches 0.
            ArrayList arrayList = new ArrayList(pathCount);
            while (true) {
                int i = pathCount - 1;
                if (pathCount == 0) {
                    break;
                }
                arrayList.add(in.readString());
                pathCount = i;
            }
            return new VideoSlice(sliceCount, arrayList, (CarmeraState) CarmeraState.CREATOR.createFromParcel(in));
        }

        public final Object[] newArray(int size) {
            return new VideoSlice[size];
        }
    }

}
