/*
 * Lists every clip by name and opens the tapped one through MenuAction. start copies the clips
 * into an ArrayList extra, and onCreateScreen reads the same list back so list positions match
 * clip indexes.
 */
package com.dormevio.zhiyue.android.view.activity.order.street;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * All the columns (clips) of the street or group selector, of which the selector shows the first
 * seven; a tap opens the column the way the menu does.
 */
public class ColumnSelectActivity extends ContentScreenActivity {

    public static void start(Context context, List<ClipMeta> clips, boolean editable, boolean groupMode) {
        Intent intent = new Intent(context, ColumnSelectActivity.class);
        // A null list travels as an empty one, and a copy is taken so the extra is an ArrayList.
        intent.putExtra("clips", clips == null ? new ArrayList<ClipMeta>() : new ArrayList<>(clips));
        intent.putExtra("editable", editable);
        intent.putExtra("groupMode", groupMode);
        // A context that is not an activity cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("全部栏目");
        Object extra = getIntent().getSerializableExtra("clips");
        // Anything other than a List, including a missing extra, gives an empty screen rather than
        // a crash.
        final List<ClipMeta> clips = extra instanceof List ? (List<ClipMeta>) extra : new ArrayList<ClipMeta>();
        List<String> names = new ArrayList<>();
        for (ClipMeta clip : clips) {
            names.add(clip.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // position indexes clips directly, because names was built from clips in the same order.
        list.setOnItemClickListener((parent, view, position, id) ->
                new MenuAction(this, new NavLauncher(this)).dispatchClip(clips.get(position), false));
        setContent(list);
    }
}
