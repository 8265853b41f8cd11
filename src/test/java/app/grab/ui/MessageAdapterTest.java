/*
 * Runs MessageAdapter inside a real ListView on a shown activity. One test gives it a type 21
 * message that carries one article and looks for the article's name among the list's views. The
 * other lists two type 3 replies, one anonymous and one not, taps each avatar, and checks that
 * only the named sender's profile opens. Each test starts the app first and passes the adapter
 * only the messages, the activity and the application. After setting the list as content, each
 * test idles the main looper so the rows exist.
 */
package app.grab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.api.model.meta.MsgLstArticle;
import com.dormevio.zhiyue.android.model.meta.message.Message;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // Idling runs the layout that setContentView posted; without it the ListView has built no
        // rows for findText to search.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull("the message's article is not listed", StartTest.findText(list, "Road works on Main Street"));
    }

    @Test
    public void tappingTheAvatarOfAnAnonymousReplyOpensNoProfile() throws Exception {
        StartTest.launchToMain();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        List<Message> messages = new ArrayList<>();
        messages.add(reply("8001", "匿名用户", 1));
        messages.add(reply("8002", "王小明", 0));

        ListView list = new ListView(screen);
        list.setAdapter(new MessageAdapter(null, messages, screen, null, ZhiyueApplication.getInstance(),
                null, null, null, null));
        screen.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        rowOf(list, "匿名用户").findViewById(R.id.msg_item_img).performClick();
        rowOf(list, "王小明").findViewById(R.id.msg_item_img).performClick();
        // The profiles open in the order tapped, so the anonymous one would come before the other.
        List<String> opened = new ArrayList<>();
        StartTest.waitUntil("no profile opened", () -> {
            // Each poll drains every started intent queued so far into the list, so ids queued on
            // an earlier poll are kept.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                opened.add(next.getStringExtra("userId"));
            }
            return opened.contains("8002");
        });
        assertEquals("the anonymous sender's profile opened", Collections.singletonList("8002"), opened);
    }

    /**
     * Builds a type 3 reply whose sender has the given id and name. The two calls above pass
     * anonymous as 1 for the anonymous sender and 0 otherwise.
     */
    private static Message reply(String userId, String name, int anonymous) {
        VoUserMe user = new VoUserMe();
        user.userId = userId;
        user.name = name;
        user.anonymous = anonymous;
        Message message = new Message();
        message.enumType = 3;
        message.user = user;
        return message;
    }

    /**
     * Climbs from the view showing the author's name until its parent is the list itself, so the
     * avatar lookup searches only that row. Fails the test if the name is not shown.
     */
    private static android.view.View rowOf(ListView list, String author) {
        android.view.View view = StartTest.findText(list, author);
        assertNotNull(author + "'s reply is not listed", view);
        while (view.getParent() != list) {
            view = (android.view.View) view.getParent();
        }
        return view;
    }
}
