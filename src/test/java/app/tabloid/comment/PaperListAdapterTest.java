/*
 * Checks that the paper-list adapter shows the text of a single vote option on the row's agree
 * button. A user is put into the application model before anything is built. The adapter then gets
 * one article carrying that vote, and the list is measured and laid out so the first row exists to
 * inspect.
 */
package app.tabloid.comment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidItemArticleBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidItemVote;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidItemVoteOption;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PaperListAdapterTest {

    /** An article whose vote has a single option shows that option. */
    @Test
    public void singleOptionVoteShowsItsOption() {
        // A fresh User with no fields set is placed in the application's model before the adapter
        // is built or any row is bound.
        ZhiyueApplication.getInstance().getZhiyueModel().setUser(new User());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // As with the history list, the adapter is given the RecyclerView it will be attached to.
        PaperListAdapter adapter = new PaperListAdapter(activity, list);
        list.setAdapter(adapter);
        TabloidItemVoteOption option = new TabloidItemVoteOption();
        option.setText("赞成");
        TabloidItemVote vote = new TabloidItemVote();
        vote.setOptions(Arrays.asList(option));
        TabloidItemArticleBean article = new TabloidItemArticleBean();
        article.setTitle("头条");
        article.setVote(vote);
        adapter.setData(Arrays.asList(article));
        activity.setContentView(list);
        // The list is given a fixed size and laid out here, because the RecyclerView creates no
        // rows until it is.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        // The option's text is expected on the agree button, so with only one option that option
        // goes there.
        TextView agree = list.getChildAt(0).findViewById(R.id.btn_agree_item_paper_list);
        assertEquals("赞成", agree.getText().toString());
    }
}
