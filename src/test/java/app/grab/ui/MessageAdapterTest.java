package app.grab.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MsgLstArticle;
import com.dormevio.zhiyue.android.model.meta.message.Message;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rows of the message center's lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageAdapterTest {

    @Test
    public void aMessageWithAnArticleListShowsItsArticles() throws Exception {
        StartTest.launchToMain();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        MsgLstArticle article = new MsgLstArticle();
        article.id = "7001";
        article.name = "Road works on Main Street";
        Message message = new Message();
        message.enumType = 21;
        message.articles = Collections.singletonList(article);
        List<Message> messages = new ArrayList<>();
        messages.add(message);

        ListView list = new ListView(screen);
        list.setAdapter(new MessageAdapter(null, messages, screen, null, ZhiyueApplication.getInstance(),
                null, null, null, null));
        screen.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull("the message's article is not listed", StartTest.findText(list, "Road works on Main Street"));
    }
}
