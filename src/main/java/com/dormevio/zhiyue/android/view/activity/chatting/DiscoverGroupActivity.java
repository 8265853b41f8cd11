/*
 * Loads the groups of one category in the background and lists their names. The category id and
 * header name come from the intent, with 发现群组 when no name is given.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import java.util.ArrayList;
import java.util.List;

import app.chatting.tasklist.GroupInfoIntents;

/**
 * Groups to discover in a category ("ID", "NAME"): their names; a tap opens the group's info.
 */
public class DiscoverGroupActivity extends ContentScreenActivity {
    /**
     * Same order as the adapter's names, so a tapped row's position picks its group.
     */
    private final List<GroupMeta> groups = new ArrayList<>();

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        String name = getIntent().getStringExtra("NAME");
        setHeaderTitle(name != null ? name : "发现群组");
        final String id = getIntent().getStringExtra("ID");
        ListView list = setListContent("暂无群组");
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, rowId) -> {
            GroupMeta group = groups.get(position);
            // The info screen's intent is built from the group's id and name.
            startActivity(GroupInfoIntents.buildIntent(this, group.getId(), null, group.getName()));
        });
        // On an error or a result without items nothing is added, and the list stays as it was.
        runInBackground(() -> zhiyueModel.api.discoverGroups(id, ""), (error, result) -> {
            if (result != null && result.getItems() != null) {
                for (GroupMeta group : result.getItems()) {
                    groups.add(group);
                    adapter.add(group.getName());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
