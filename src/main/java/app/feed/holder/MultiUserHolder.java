/*
 * Binds a feed card that recommends users under a title. The title falls back to a default when
 * empty, and a "more" link opens the discover screen only for user types "1" and "2". Each bind
 * clears the container and inflates one row per VoUserMe with an avatar and name. Rows with a user
 * id open that user's home page and record a feed click statistic.
 */
package app.feed.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.MultiUserBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.chatting.tasklist.DiscoverIntents;
import app.comment.GenericListController;
import app.filter.ImageLoader2;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.StringUtils;

public class MultiUserHolder extends GenericListController.ListItemHolder {
    public TextView titleView;
    public TextView moreView;
    public LinearLayout userContainer;
    public Context context;

    public MultiUserHolder() {
    }

    /**
     * Only the three views and the context are kept; the root view itself is not stored.
     */
    public MultiUserHolder(ViewGroup view, Context context) {
        this.context = context;

        titleView = (TextView) view.findViewById(R.id.tv_clt_title);
        moreView = (TextView) view.findViewById(R.id.tv_fimu_more);
        userContainer = (LinearLayout) view.findViewById(R.id.ll_fimu_user_container);
    }

    /**
     * Returns without change when the item or its multi-user payload is null.
     */
    public void bindUsers(final MixFeedItemBvo bvo) {
        if (bvo == null || bvo.getMultiUser() == null) {
            return;
        }
        final MultiUserBvo multiUser = bvo.getMultiUser();
        // Declared final so the click listener can capture it.
        final int typeId;
        if (TextUtils.isEmpty(multiUser.getTitle())) {
            titleView.setText("达人推荐");
        }else {
            titleView.setText(multiUser.getTitle());
        }
        //userType 有值时才可点击查看更多
        if (StringUtils.nullSafeEquals(multiUser.getUserType(), "1")) {
            typeId = 10001;
        } else if (StringUtils.nullSafeEquals(multiUser.getUserType(), "2")) {
            typeId = 10002;
        } else {
            typeId = -1;
        }
        // typeId is 10001 for user type "1", 10002 for "2" and -1 for anything else. Only a value
        // other than -1 gets a listener; for example type "3" gives -1.
        if (typeId != -1) {
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    DiscoverIntents.startDiscover(context, new DiscoverType(typeId, multiUser.getTitle(), 0, 0, multiUser.getUserType()));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // Clearing matters on a reused holder, where a listener from an earlier bind would
            // otherwise stay attached.
            moreView.setOnClickListener(null);
        }

        // getUsers() is iterated without a null check, so the payload must carry a list.
        userContainer.removeAllViews();
        for (final VoUserMe user : multiUser.getUsers()) {
            View itemView = View.inflate(context, R.layout.feed_item_multi_user_item, null);

            ImageView avatarView = (ImageView) itemView.findViewById(R.id.riv_fimui_avatar);
            // Avatars load only when a URL is present; otherwise the inflated layout's own image
            // stays.
            if (StringUtils.hasText(user.getAvatar())) {
                ImageLoader2.getInstance().displayAvatar(user.getAvatar(), avatarView, ImageLoader2.getIosAvatarPlaceholder());
            }

            TextView nameView = (TextView) itemView.findViewById(R.id.tv_fimui_name);
            nameView.setText(user.getName());

            // Users without an id get no click listener.
            if (StringUtils.hasText(user.getUserId())) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        PersonalHomeIntents.openUserHome(context, user.getUserId(), user.getAvatar(), user.getName(), false, new UserProfileParams(user.getUserId()));
                        if (bvo.getFeedInfo() != null) {
                            // The feed click is recorded only when feed info is present, with the
                            // clicked user id and the same "2" value the topic card uses.
                            StatisticalUtil.commitFeedClick(bvo.getFeedInfo().getFeedId(), bvo.getFeedInfo().getPosition(), bvo.getType(), user.getUserId(), "2");//人物点击统计
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            userContainer.addView(itemView);
        }
    }
}
