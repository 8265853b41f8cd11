/*
 * Shows one user's follow list, either the people the user follows ("0") or the people following
 * the user, in a paged list fed by the model's follow manager. Arguments stored by newInstance are
 * read in onCreate, which also fetches the model. onCreateView then builds the empty view, the
 * new-friends header and the list controller in that order, because each later step reads what an
 * earlier one set. The controller's load callbacks call loadList, which runs the query on a task
 * and, in its callback, fills the header, replaces the list data, toggles paging and places the
 * empty view.
 */
package app.chatting.tasklist;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.userfollow.UserFollowMeta;
import com.dormevio.zhiyue.android.model.meta.userfollow.UserFollowMetaList;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.StringUtils;
import app.util.ToastUtils2;
import app.task.QueryTask;
import app.userhome.UserProfileParams;
import app.userhome.PersonalHomeIntents;
import app.comment.PagedListController;
import app.comment.ItemClickAdapter;
import app.comment.GenericListController;
import app.filter.ImageLoader2;

import java.util.Arrays;
import java.util.List;
import androidx.core.content.ContextCompat;

@NBSInstrumented
public class MyFollowFragment extends Fragment {

    /**
     * Rebuilt for every new view in initAdapter. loadList's callback calls into it, so it must
     * exist before any load result arrives.
     */
    public PagedListController adapter;

    public LoadMoreListView listView;
    public RelativeLayout emptyLayout;
    /**
     * Compared with "0" wherever the following list is treated differently from the followers
     * list.
     */
    public String followMe;
    /**
     * Created in onCreateView. loadList writes avatars and counts into it even when it is not
     * attached to the list.
     */
    public NewFriendsHeader newFriendsHeader;
    public ZhiyueApplication app;
    public ZhiyueModel model;
    public String userId;
    public TextView emptyText;

    //  userId : fragment中使用的id; followMe: 关注 0，被关注 1
    public static MyFollowFragment newInstance(String userId, String followMe) {
        MyFollowFragment myFollowFragment = new MyFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("follow_me",followMe);
        bundle.putString("userId",userId);
        myFollowFragment.setArguments(bundle);
        return myFollowFragment;
    }

    /**
     * True only for the "0" list of the signed-in user as judged by model.isMe. It reads model, so
     * it works only after onCreate.
     */
    public final boolean isMine() {
        return StringUtils.nullSafeEquals(followMe, "0") && model.isMe(userId);
    }

    /**
     * Inflates the empty-state layout without a parent; loadList later attaches it either inside
     * the header or as the list's empty view. The "0" list gets the following message and icon,
     * while a followers list picks the own or other-user message by model.isMe and uses a
     * different icon.
     */
    public final void initEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        emptyLayout = (RelativeLayout) inflater.inflate(R.layout.layout_list_empty, null);
        emptyText = (TextView) emptyLayout.findViewById(R.id.tv_fmf_empty);
        if (StringUtils.nullSafeEquals(followMe, "0")) {
            emptyText.setText(R.string.follow_ing_empty);
            Drawable drawable = ContextCompat.getDrawable(ZhiyueApplication.getInstance(), R.drawable.iv_service_qr_success);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            if (model.isMe(userId)) {
                emptyText.setText(R.string.follow_ed_empty);
            } else {
                emptyText.setText(R.string.follow_ed_empty_ta);
            }
            Drawable drawable = ContextCompat.getDrawable(ZhiyueApplication.getInstance(), R.drawable.iv_service_empty_collection);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    /**
     * The first call builds the paged controller, passing the header view only for the viewer's
     * own following list; later calls only call notifyListener(true) on the existing controller.
     * Paging starts off and is switched on in loadList once the server reports more pages.
     */
    public final void initAdapter() {
        if (adapter == null) {
            adapter = new PagedListController<UserFollowMeta>(getActivity(), R.layout.discovery_item, listView,
                    isMine() ? newFriendsHeader.getView() : null,
                    new ItemClickAdapter<UserFollowMeta>() {
                        @Override
                        public void bindItem(View convertView, UserFollowMeta dataItem) {
                            FollowViewHolder holder = (FollowViewHolder) convertView.getTag();
                            holder.bindItem(dataItem);
                        }
                    }, new PagedListController.PagedDataListener() {
                @Override
                public void onLoadMore2(List<Object> datas) {
                    loadList(userId,false,false);
                }

                @Override
                public void onLoadStateChanged(boolean isLoading) {
                    loadList(userId,true,isLoading);
                }
            }, true) {
                @Override
                public GenericListController.ListItemHolder createHolder(View convertView) {
                    return new FollowViewHolder(convertView);
                }
            };
            adapter.setLoadMoreEnabled(false);
        } else {
            adapter.notifyListener(true);
        }
    }

    /**
     * Runs the query on a QueryTask and handles the result in its callback. The callback replaces
     * the whole list with what the result holds, so the load-more path reads its list back from
     * getMetas rather than passing the new page alone.
     */
    public final void loadList(final String userId, final boolean refresh, final boolean isLoading) {
        new QueryTask<UserFollowMetaList>() {

            @Override
            public void query(QueryTask<UserFollowMetaList>.Result holder) throws Exception {
                if (refresh) {
                    if (isLoading) {
                        model.getUserFollowManager().clear(userId, followMe);
                    }
                    UserFollowMetaList results = model.getUserFollowManager().loadNew(userId,followMe,isLoading);
                    holder.result = results;
                    // The count is 0 when either the list or its items are null, so a null first
                    // page still yields a valid count.
                    holder.count = results == null || results.getItems() == null ? 0 : results.getItems().size();
                } else {
                    // On this path loadMore's return value is the count, and the list comes from
                    // the manager after the fetch.
                    holder.count = model.getUserFollowManager().loadMore(userId, followMe);
                    holder.result = model.getUserFollowManager().getMetas(userId, followMe);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<UserFollowMetaList>() {
            @Override
            public void onBegin() {}

            @Override
            public void handle(Exception e, UserFollowMetaList results, int totalCount) {

                // The task can finish after the fragment has left its activity; getString and view
                // work would then fail, so a detached fragment drops the result.
                if (getActivity() == null ||
                        MyFollowFragment.this == null ||
                        !MyFollowFragment.this.isAdded()) {
                    return;
                }

                // Called before the error check, so the controller is told about failures as well
                // as successes.
                adapter.loadMoreIfNeeded();

                // A failure or a null result shows a centered error toast and leaves the current
                // list and header as they were.
                if (e != null || results == null) {
                    ToastUtils2.showCenteredText(getActivity(), getString(R.string.error_get_fail));
                    return;
                }
                UserFollowMetaList.Info info = results.getInfo();
                if (info != null) {

                    // The icon URLs arrive as one string joined by semicolons. When split gives
                    // null, the header gets null avatars.
                    String[] icons = StringUtils.split(info.getNewFriendIcon(), ";");
                    if (icons != null) {
                        List<String> avaters = Arrays.asList(icons);
                        newFriendsHeader.setAvatars(avaters);
                    } else {
                        newFriendsHeader.setAvatars(null);
                    }
                    //更新新的朋友信息
                    String newFriendCount = info.getNewFriendCount();
                    String newFriendTotal = info.getNewFriendTotal();
                    newFriendsHeader.updateCounts(newFriendCount,newFriendTotal);
                }
                adapter.replaceData(results.getItems());
                // The server marks the last page with next equal to "-1"; any other value, null
                // included, leaves paging on. For example, next "20" keeps load-more enabled and
                // "-1" turns it off.
                boolean hasMore = !StringUtils.nullSafeEquals(results.getNext(), String.valueOf(-1));
                adapter.setLoadMoreEnabled(hasMore);

                // When items are present, the empty view is detached from wherever an earlier
                // empty result put it, and the footer is shown again.
                if (results.getItems() != null && results.getItems().size() > 0) {
                    if (emptyLayout.getParent() != null) {
                        ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
                    }
                    adapter.setFooterVisible(true);
                    return;
                }

                // For the viewer's own following list, the empty view goes inside the header so
                // the header stays visible, and its height follows the screen; for example, 1920
                // px at density 3.0 gives 1920 - 250 * 3 = 1170 px.
                if (isMine()) {
                    // A view can have only one parent, so it is removed first; otherwise addView
                    // throws, for example after two empty loads in a row. The height is set after
                    // addView because the parentless inflated layout has no layout params until it
                    // is added.
                    if (emptyLayout.getParent() != null) {
                        ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
                    }
                    ((ViewGroup)newFriendsHeader.getView()).addView(emptyLayout);
                    // 空视图高度：屏幕高度减去 250dp
                    emptyLayout.getLayoutParams().height = (int) (app.getDisplayMetrics().heightPixels - app
                            .getDisplayMetrics().density * 250);
                    adapter.setFooterVisible(false);
                } else {
                    // Other lists let the list view show the empty layout itself whenever it has
                    // no items.
                    listView.setEmptyView(emptyLayout);
                }
            }
        }).execute();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the request code the header passes when it opens the new-friends screen. On
        // return, the header shows its stored total instead of the new-count badge.
        if (requestCode == 1) {
            newFriendsHeader.refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket each lifecycle method by class name, with begin calls before
        // super and end calls after it.
        NBSTraceEngine.startTracingInFragment(MyFollowFragment.class.getName());
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            followMe = getArguments().getString("follow_me");
            userId = getArguments().getString("userId");
        }
        // model must be set here, before onCreateView, because initEmptyView and isMine read it.
        app = (ZhiyueApplication) getActivity().getApplication();
        model = ((ZhiyueApplication) getActivity().getApplication()).getZhiyueModel();
        NBSFragmentSession.fragmentOnCreateEnd(MyFollowFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MyFollowFragment.class.getName(),
                "com.dormevio.zhiyue.android.view.activity.chatting.MyFollowFragment", container);
        View view = inflater.inflate(R.layout.fragment_my_follow, container, false);

        listView = (LoadMoreListView) view.findViewById(R.id.list);
        // This must run before initAdapter can trigger a load, because the load callback detaches
        // and reattaches emptyLayout.
        initEmptyView();
        // The header is created before initAdapter because isMine may hand its view to the
        // controller.
        newFriendsHeader = new NewFriendsHeader(getActivity());
        // A recreated view needs a controller bound to the new list and header.
        adapter = null;
        initAdapter();
        NBSFragmentSession.fragmentOnCreateViewEnd(MyFollowFragment.class.getName(),
                "com.dormevio.zhiyue.android.view.activity.chatting.MyFollowFragment");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MyFollowFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MyFollowFragment.class.getName(),
                "com.dormevio.zhiyue.android.view.activity.chatting.MyFollowFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MyFollowFragment.class.getName(),
                "com.dormevio.zhiyue.android.view.activity.chatting.MyFollowFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MyFollowFragment.class.getName(),
                "com.dormevio.zhiyue.android.view.activity.chatting.MyFollowFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MyFollowFragment.class.getName(),
                "com.dormevio.zhiyue.android.view.activity.chatting.MyFollowFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MyFollowFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Binds one follow entry into the inherited discovery row views. As an inner class, it reads
     * the fragment's model and activity.
     */
    public class FollowViewHolder extends DiscoverViewHolder {

        public FollowViewHolder(View view) {
            super(view);
        }

        public void bindItem(Object item) {
            // Null or non-follow items are ignored, and the row keeps whatever it showed last.
            if (item == null || !(item instanceof UserFollowMeta)) {
                return;
            }
            final UserFollowMeta meta = (UserFollowMeta) item;
            nameView.setText(meta.getName());
            // City mode shows the big-city area name. Otherwise the address is shown, with the two
            // placeholder address texts shown as blank.
            if (model.isCity()) {
                regionView.setText(meta.getBigcityAreaName());
            } else if ("未选地区".equals(meta.getAddr())
                    || "未选小区".equals(meta.getAddr())) {
                regionView.setText("");
            } else {
                regionView.setText(meta.getAddr());
            }
            // Both branches set visibility because rows are reused, so a row that showed a title
            // must be hidden again for an item without one.
            if (StringUtils.hasText(meta.getTitle())) {
                titleView.setText(meta.getTitle());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (StringUtils.hasText(meta.getContent())){
                descView.setText(meta.getContent());
                descView.setVisibility(View.VISIBLE);
            }else {
                descView.setVisibility(View.GONE);
            }

            // An empty avatar URL falls back to a bundled default image, and no load is attempted.
            if (StringUtils.hasText(meta.getAvatar())) {
                ImageLoader2.getInstance().displayImageWithPlaceholder(meta.getAvatar(),
                        avatarView, ImageLoader2.getDefaultAvatarPlaceholder());
            } else {
                avatarView.setImageDrawable(ContextCompat.getDrawable(ZhiyueApplication.getInstance(),
                        R.drawable.default_avatar_ios7));
            }
            // A new listener on each bind captures this item's meta, so a recycled row opens the
            // right user's home.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    UserProfileParams params = new UserProfileParams(meta.getUserId());
                    PersonalHomeIntents.openUserHome(getActivity(), meta.getUserId(), meta.getAvatar(),
                            meta.getName(), false, params);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }
}
