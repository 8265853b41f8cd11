/*
 * Lists the collected articles by title and opens the tapped one. onCreateScreen wires a ListView
 * to a string adapter and starts the remote load of the liked list. show() then fills the adapter
 * and the atoms list from the returned CardLink, keeping them in step so that a row's position
 * picks its atom.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.ArticleJumper;

/**
 * The articles the user collected (liked): their titles, newest first; a tap opens the article.
 */
public class MyCollectionActivity extends ContentScreenActivity {
    /**
     * Row i of the adapter shows the title of atoms[i]; show() clears and refills both lists
     * together.
     */
    private final List<CardMetaAtom> atoms = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyCollectionActivity.class));
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("我的收藏");
        final ListView list = setListContent("还没有收藏");
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // Position indexes atoms directly, which works only because show() adds to atoms and the
        // adapter in the same order and skips the same entries.
        list.setOnItemClickListener((parent, view, position, id) ->
                new ArticleJumper(this).openArticleObject(atoms.get(position).getArticle()));
        runInBackground(() -> zhiyueModel.getMyLikedManager().getNewRemote(), (error, link) -> {
            // On failure only a toast is shown, and the list keeps what it had.
            if (error != null) {
                Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            show(link, adapter);
        });
    }

    private void show(CardLink link, ArrayAdapter<String> adapter) {
        atoms.clear();
        adapter.clear();
        if (link == null) {
            return;
        }
        for (int i = 0; i < link.atomSize(); i++) {
            CardMetaAtom atom = link.getAtom(i);
            // Atoms without an article are left out of both lists; e.g. three atoms with the
            // second lacking one give two rows, positions 0 and 1 mapping to atoms 0 and 2.
            if (atom != null && atom.getArticle() != null) {
                atoms.add(atom);
                adapter.add(atom.getArticleTitle());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
