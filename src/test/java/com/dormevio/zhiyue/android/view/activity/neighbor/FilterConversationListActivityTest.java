/*
 * Robolectric test that opening the filtered conversation list with the friends title and the
 * friendsInfo param shows that title in the header and hosts a CuttConversationListFragment in the
 * message container.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.im.CuttConversationListFragment;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class FilterConversationListActivityTest {

    /** Opened the way a "friendsInfo" link opens it. */
    @Test
    public void friendsMessagesListsPrivateConversationsUnderItsTitle() {
        // The "title" extra becomes the header text, and "param" carries the friendsInfo value
        // that such a link passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterConversationListActivity.class)
                .putExtra("title", "好友消息").putExtra("param", "friendsInfo");
        FilterConversationListActivity activity = Robolectric.buildActivity(FilterConversationListActivity.class, intent).setup().get();

        assertEquals("好友消息", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
        // findFragmentById finds only a fragment already added, so the fragment must be attached
        // by the end of setup().
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fzm_msg_container) instanceof CuttConversationListFragment);
    }
}
