/*
 * Groups an ordered list of Scene objects with a width and height aspect ratio, and parcels them.
 * totalCount is set to the list's size in the constructor and is not written to the parcel. The
 * Creator recomputes it when it rebuilds the object from the scene list. Template.Builder reads
 * this scene list to derive a template's duration and slice count.
 */
package com.wellatro.yac.ftvideoclip.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SceneConfig implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SceneConfig.Creator();
    public int heightRatio;
    public List<Scene> scenes;
    public int totalCount;
    public int widthRatio;

    // Holder for annotations placed on totalCount.
    public static void totalCount$annotations() {
    }

    public SceneConfig(List<Scene> scenes, int widthRatio, int heightRatio) {
        this.scenes = scenes;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        // This is a snapshot of the size at construction. Neither setScenes nor later changes to
        // the list update it; only setTotalCount does. A null list throws here.
        this.totalCount = scenes.size();
    }

    public final int getHeightRatio() {
        return this.heightRatio;
    }

    public final List<Scene> getScenes() {
        return this.scenes;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final int getWidthRatio() {
        return this.widthRatio;
    }

    public final void setHeightRatio(int heightRatio) {
        this.heightRatio = heightRatio;
    }

    public final void setScenes(List<Scene> scenes) {
        this.scenes = scenes;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setWidthRatio(int widthRatio) {
        this.widthRatio = widthRatio;
    }

    // Default-argument constructor: bits 2 and 4 of mask select the 9:16 default ratio.
    public SceneConfig(List scenes, int widthRatio, int heightRatio, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 gives 9 wide by 16 high whatever ratios were passed, while mask 2 alone
        // gives 9 by the passed height.
        this(scenes, (mask & 2) != 0 ? 9 : widthRatio, (mask & 4) != 0 ? 16 : heightRatio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        List<Scene> list = this.scenes;
        // The length prefix tells the Creator how many Scene records to read before the two ratio
        // ints.
        parcel.writeInt(list.size());
        for (Scene scene : list) {
            scene.writeToParcel(parcel, 0);
        }
        parcel.writeInt(this.widthRatio);
        parcel.writeInt(this.heightRatio);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            int readInt = parcel.readInt();
            ArrayList<Scene> scenes = new ArrayList<>(readInt);
            // Counts down from the length prefix, reading one Scene per pass. A prefix of 0 yields
            // an empty list, so totalCount becomes 0.
            while (readInt != 0) {
                Object scene = Scene.CREATOR.createFromParcel(parcel);
                scenes.add((Scene) scene);
                readInt--;
            }
            return new SceneConfig(scenes, parcel.readInt(), parcel.readInt());
        }

        @Override
        public final Object[] newArray(int size) {
            return new SceneConfig[size];
        }
    }
}
