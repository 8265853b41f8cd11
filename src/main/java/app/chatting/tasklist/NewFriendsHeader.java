/*
 * Inflates the new-friends header row, shows a stack of avatars and one count label, and opens the
 * new-friends screen when the row is tapped. updateCounts stores both counts and shows either a
 * badge with the new count or the total as plain text. refresh later uses only the stored total.
 * showAddIntegral and showBrowseCount each overwrite the background and color the other set.
 */
package app.chatting.tasklist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.chatting.NewFriendsActivity;
import com.dormevio.zhiyue.android.view.widget.AvatarPileUpView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.StringUtils;

import java.util.List;

@NBSInstrumented
public class NewFriendsHeader implements View.OnClickListener {

    public Context context;

    public View rootView;
    public AvatarPileUpView avatarView;
    public TextView countView;

    public String newFriendCount;
    public String newFriendTotal;

    /**
     * The context must be an Activity, since onClick casts it to start the new-friends screen.
     */
    public NewFriendsHeader(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_new_friends, null);
        initViews();
        rootView.setOnClickListener(this);
    }

    /**
     * Before any updateCounts the total is null, so the label is hidden.
     */
    public void refresh() {
        // update the number info
        if (StringUtils.hasText(newFriendTotal)
                && !StringUtils.nullSafeEquals("0", newFriendTotal)) {
            showBrowseCount(newFriendTotal);
            setCountVisible(true);
        } else {
            setCountVisible(false);
        }
    }

    public View getView() {
        return rootView;
    }

    public final void initViews() {
        avatarView = (AvatarPileUpView) rootView.findViewById(R.id.apv_lnf_newfriends_avatars);
        countView = (TextView) rootView.findViewById(R.id.tv_lnf_cnt);
    }

    public void showBrowseCount(String newFriendCount) {
        if (countView != null) {
            // Background 0 clears the badge shape that showAddIntegral may have left on the same
            // view.
            countView.setBackgroundResource(0);
            countView.setTextColor(context.getResources().getColor(R.color.iOS7_b__district));
            countView.setText(String.format(context.getString(R.string.profile_browse_record_count), newFriendCount));
        }
    }

    public void setAvatars(List<String> avatars) {

        if (avatarView != null) {
            avatarView.setAvatars(avatars, 3);
        }
    }

    /**
     * A value counts only if it is non-empty and not "0". For example, count "2" with total "15"
     * shows the "2" badge; count "0" with total "15" shows 15 as plain text; both empty or "0"
     * hides the label.
     */
    public void updateCounts(String newFriendCount, String newFriendTotal) {
        this.newFriendCount = newFriendCount;
        this.newFriendTotal = newFriendTotal;
        if (StringUtils.hasText(newFriendCount)
                && !StringUtils.nullSafeEquals("0", newFriendCount)) {
            showAddIntegral(newFriendCount);
            setCountVisible(true);
        } else if (StringUtils.hasText(newFriendTotal)
                && !StringUtils.nullSafeEquals("0", newFriendTotal)) {
            showBrowseCount(newFriendTotal);
            setCountVisible(true);
        } else {
            setCountVisible(false);
        }
    }

    public void setCountVisible(boolean visible) {
        if (visible) {
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    public void showAddIntegral(String newFriendCount) {
        if (countView != null) {
            countView.setBackgroundResource(R.drawable.shape_btn_red__ios7__district);
            countView.setTextColor(context.getResources().getColor(R.color.iOS7_i__district));
            countView.setText(String.format(context.getString(R.string.add_integral), newFriendCount));
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only clicks on the root row react, and they open the screen with request code 1.
        if (v == rootView) {
            NewFriendsActivity.start((Activity) context, 1);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
