/*
 * Lists the users the current user has blocked and lets them unblock one. load fetches the list in
 * the background and refills two parallel collections: users holds the records and the adapter
 * holds their names in the same order. That shared order lets a tapped row's position select the
 * matching user. Unblocking also runs in the background and reloads the whole list on success.
 */
package com.dormevio.zhiyue.android.view.activity.community.blocklist;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.contrib.BlockedUser;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.ToastUtils2;

/**
 * The users the user blocked (黑名单): their posts are not shown. A tap offers to unblock.
 */
public class BlockListActivity extends ContentScreenActivity {
    /**
     * Kept in step with the adapter: entry i here is row i on screen.
     */
    private final List<BlockedUser> users = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("黑名单");
        ListView list = setListContent("黑名单是空的");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Indexing users by the row position is correct only because load adds to both lists
            // together.
            final BlockedUser user = users.get(position);
            new AlertDialog.Builder(this)
                    .setMessage("将" + user.getName() + "移出黑名单？")
                    .setPositiveButton("移出", (dialog, which) -> runInBackground(
                            () -> zhiyueModel.api.contribRemoveBlock(user.getUserId()), (error, message) -> {
                                // Success requires no error, a non-null message and code 0. On
                                // success the list is reloaded from the server; otherwise the rows
                                // stay as they were and a toast appears.
                                if (error == null && message != null && message.getCode() == 0) {
                                    load();
                                } else {
                                    ToastUtils2.showToast(this, "操作失败，请稍后再试");
                                }
                            }))
                    .setNegativeButton("取消", null)
                    .show();
        });
        load();
    }

    private void load() {
        // The list is fetched remotely on every load rather than from the cache; the two empty
        // strings are passed as given.
        runInBackground(() -> zhiyueModel.api.blockedUsers(ContentProviderTemplateMethod.ExcuteType.REMOTE, "", ""),
                (error, result) -> {
                    // A failed load returns here before anything is cleared, so the old rows
                    // remain visible.
                    if (error != null) {
                        ToastUtils2.showToast(this, "加载失败，请稍后再试");
                        return;
                    }
                    // Both lists are cleared before refilling, so a reload after unblocking does
                    // not duplicate rows or shift positions between them.
                    users.clear();
                    adapter.clear();
                    if (result != null && result.getItems() != null) {
                        for (BlockedUser user : result.getItems()) {
                            users.add(user);
                            adapter.add(user.getName());
                        }
                    }
                    adapter.notifyDataSetChanged();
                });
    }
}
