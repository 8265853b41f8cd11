/*
 * Builds in code a scrolling panel for editing merge settings: a width/height row for a custom
 * merge job, a horizontal user list whose adapter the caller supplies, and one row per track of
 * the user given to updateConfigInfo. updateConfigInfo fills rows and chosenUser, which
 * updateMergeOptions later writes back into the tracks. getCustomMergeJob needs setRoomId first.
 * Every number is read through intOf, so bad text never throws.
 */
package com.dormevio.zhiyue.android.utils.live;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.live.RTCTrackMergeOption;
import com.dormevio.zhiyue.android.model.live.RTCUserMergeOptions;
import com.qiniu.droid.rtc.model.QNMergeJob;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;
import com.qiniu.droid.rtc.model.QNStretchMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's panel for the merged stream: the size of a custom merge job, a list of the room's
 * users (the caller sets its adapter) and, for the user chosen there, one row per published
 * track with whether it is merged and where it sits (x, y, z, width, height).
 */
public class MergeLayoutConfigView extends ScrollView {
    /**
     * These defaults (480 x 848) are the starting size of the merge job and of every track row's
     * width and height.
     */
    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 848;

    private final RecyclerView userListView;
    private final LinearLayout trackContainer;
    private final EditText jobWidthEdit;
    private final EditText jobHeightEdit;
    /**
     * Holds one entry per track of chosenUser, in the order of user.getTracks() and of
     * trackContainer's children.
     */
    private final List<TrackRow> rows = new ArrayList<>();
    private RTCUserMergeOptions chosenUser;
    private String roomId;

    public MergeLayoutConfigView(Context context) {
        super(context);
        // A ScrollView takes a single direct child, so the job row, the user list and the track
        // rows all sit in this vertical layout.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout jobRow = new LinearLayout(context);
        jobRow.setOrientation(LinearLayout.HORIZONTAL);
        jobWidthEdit = numberEdit(context, DEFAULT_WIDTH);
        jobHeightEdit = numberEdit(context, DEFAULT_HEIGHT);
        jobRow.addView(label(context, "W"));
        jobRow.addView(jobWidthEdit, weighted());
        jobRow.addView(label(context, "H"));
        jobRow.addView(jobHeightEdit, weighted());
        content.addView(jobRow);

        userListView = new RecyclerView(context);
        userListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        content.addView(userListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        trackContainer = new LinearLayout(context);
        trackContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(trackContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public RecyclerView getUserListView() {
        return userListView;
    }

    /** Shows the tracks of the given user for editing; null clears the rows. */
    public void updateConfigInfo(RTCUserMergeOptions user) {
        // The old rows are cleared before the null check. Passing null therefore leaves an empty
        // panel, and updateMergeOptions then returns an empty list.
        chosenUser = user;
        rows.clear();
        trackContainer.removeAllViews();
        if (user == null) {
            return;
        }
        // The default z follows track order, counting audio tracks too. For tracks audio, video,
        // video the z values are 0, 1 and 2, so the video rows start at 1 and 2.
        int z = 0;
        for (RTCTrackMergeOption track : user.getTracks()) {
            TrackRow row = new TrackRow(getContext(), track, z++);
            rows.add(row);
            trackContainer.addView(row.view);
        }
    }

    /**
     * Applies what the rows say to the chosen user's tracks and returns them: each track's
     * include flag and, for a merged one, a new place in the merged stream.
     */
    public List<RTCTrackMergeOption> updateMergeOptions() {
        List<RTCTrackMergeOption> result = new ArrayList<>();
        if (chosenUser == null) {
            return result;
        }
        for (TrackRow row : rows) {
            // Every row's include flag is written, checked or not. An unchecked track keeps
            // whatever merge option it had before.
            row.track.setTrackInclude(row.include.isChecked());
            if (row.include.isChecked()) {
                // Audio rows show no edits but still hold their defaults. A checked audio track
                // therefore gets x 0, y 0, z equal to its order, and 480 x 848.
                QNMergeTrackOption option = new QNMergeTrackOption();
                // Empty or non-numeric text becomes 0; a cleared x field, for example, puts the
                // track at the left edge.
                option.setX(intOf(row.x, 0));
                option.setY(intOf(row.y, 0));
                option.setZ(intOf(row.z, 0));
                option.setWidth(intOf(row.width, 0));
                option.setHeight(intOf(row.height, 0));
                option.setStretchMode(QNStretchMode.ASPECT_FILL);
                row.track.updateQNMergeTrackOption(option);
            }
            // Excluded tracks are returned too, so the list has one entry per row.
            result.add(row.track);
        }
        return result;
    }

    /** A merge job of the entered size publishing to this room's address; null without a room. */
    public QNMergeJob getCustomMergeJob() {
        if (TextUtils.isEmpty(roomId)) {
            return null;
        }
        // Unparseable text gives 0, which the check below turns into a null job, just as a typed 0
        // does.
        int width = intOf(jobWidthEdit, 0);
        int height = intOf(jobHeightEdit, 0);
        if (width <= 0 || height <= 0) {
            return null;
        }
        QNMergeJob job = new QNMergeJob();
        // The publish address is the publish_url string resource formatted with the room id.
        job.setPublishUrl(getContext().getString(R.string.publish_url, roomId));
        job.setWidth(width);
        job.setHeight(height);
        return job;
    }

    private static int intOf(EditText edit, int fallback) {
        try {
            // Whitespace is trimmed first, so " 720 " gives 720. "", "7a" or a value beyond int
            // range throw NumberFormatException and return the fallback.
            return Integer.parseInt(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static EditText numberEdit(Context context, int value) {
        EditText edit = new EditText(context);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setText(String.valueOf(value));
        return edit;
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    private static LinearLayout.LayoutParams weighted() {
        // Zero width with weight 1 makes the fields in a row share its width equally.
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private static final class TrackRow {
        final RTCTrackMergeOption track;
        final LinearLayout view;
        final CheckBox include;
        final EditText x;
        final EditText y;
        final EditText z;
        final EditText width;
        final EditText height;

        TrackRow(Context context, RTCTrackMergeOption track, int order) {
            this.track = track;
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.HORIZONTAL);
            include = new CheckBox(context);
            include.setText(track.audio ? "audio" : "video");
            // The checkbox starts from track.isTrackInclude(), so the row shows the flag the track
            // currently carries.
            include.setChecked(track.isTrackInclude());
            view.addView(include);
            x = numberEdit(context, 0);
            y = numberEdit(context, 0);
            z = numberEdit(context, order);
            width = numberEdit(context, DEFAULT_WIDTH);
            height = numberEdit(context, DEFAULT_HEIGHT);
            // Audio rows show only the checkbox. Their edits are still created so that
            // updateMergeOptions can read every row the same way.
            if (!track.audio) {
                view.addView(x, weighted());
                view.addView(y, weighted());
                view.addView(z, weighted());
                view.addView(width, weighted());
                view.addView(height, weighted());
            }
        }
    }
}
