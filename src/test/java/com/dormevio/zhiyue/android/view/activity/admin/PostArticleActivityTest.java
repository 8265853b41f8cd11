package com.dormevio.zhiyue.android.view.activity.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.guanquan.R;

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
}
