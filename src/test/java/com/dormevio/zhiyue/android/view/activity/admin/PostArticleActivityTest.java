package com.dormevio.zhiyue.android.view.activity.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.guanquan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Publishing a post in a clip: the form opens from PublishActivityFactory and checks its input. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class PostArticleActivityTest {

    @Test
    public void postFormOpensFromTheClipAndRefusesAPostWithoutTitle() throws Exception {
        ClipMeta clip = new ClipMeta();
        clip.id = "clip1";
        ZhiyueApplication.getInstance().getZhiyueModel()
                .setAppClips(new ClipMetaList(Collections.singletonList(clip), false, false));
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        PublishActivityFactory.startPublish(feed, new TougaoDraft(), "clip1", 3);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(PostArticleActivity.class.getName(), intent.getComponent().getClassName());

        PostArticleActivity form = Robolectric.buildActivity(PostArticleActivity.class, intent).setup().get();
        form.contentEdit.setText("Lost a grey cat near the park");
        form.findViewById(R.id.btn_post).performClick();

        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picturesChosenForAPostShowInTheGridAndClear() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        PublishActivityFactory.startTougao(feed, new TougaoDraft());
        PostArticleActivity form = Robolectric.buildActivity(PostArticleActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"cat.jpg", "park.jpg"}) {
            File file = new File(form.getCacheDir(), name);
            file.createNewFile();
            picked.add(file.getPath());
        }
        form.onActivityResult(1990, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));

        GridView grid = form.imageGrid;
        assertEquals("two pictures and the add cell", 3, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        first.findViewById(R.id.paiui_iv_clear).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(picked.get(1), form.imagePicker.getImages().get(0).getPath());
    }
}
