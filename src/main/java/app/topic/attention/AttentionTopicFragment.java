/*
 * Shows the current user's followed topics as a paged list, or a login prompt when there is no
 * usable user. onCreateView reads the user id from the shared model and either wires the login
 * button or calls initList. initList builds a PagedListController whose data listener calls
 * loadFollowedTopics, passing true to refresh and false to load the next page. loadFollowedTopics
 * queries in the background from nextOffset, then fills the adapter, stores the server's next
 * offset, and switches between the list, the empty/login panel and an error footer. A finished
 * login (request code 200) or a different user on resume replaces userId and rebuilds the list
 * through initList.
 */
package app.topic.attention;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.comment.GenericListController;
import app.comment.PagedListController;
import app.filter.ImageLoader2;
import app.task.QueryTask;
import app.task.UserActionLogger;

import app.event.ClipEvent;

import io.rong.eventbus.EventBus;

import java.util.List;

import org.apache.http.HttpException;

/**
 * 我关注的话题列表
 */
@NBSInstrumented
public class AttentionTopicFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the user id.
     */
    public static String USER_ID_ARG = "tag_userId";
    public LoadMoreListView listView;
    public View loginPanel;
    public Button loginButton;
    public TextView loginTipView;
    public ZhiyueModel model;
    /**
     * Offset sent with the next page request; it is reset to 0 on refresh and then replaced by the
     * response's next value, where -1 turns further loading off.
     */
    public int nextOffset;
    /**
     * Number of topics asked for per request.
     */
    public int pageSize = 20;
    public String userId;
    /**
     * Set only when the host activity is a FrameActivityBase; the footer handling in the load
     * callback reads its footer view.
     */
    public FrameActivityBase frameActivity;
    /**
     * Captured in onCreateView; the load callback checks it for null or finishing before touching
     * any view.
     */
    public Activity hostActivity;
    /**
     * Replaced on every initList call; loadFollowedTopics uses it from its callback, so initList
     * has to run before any load.
     */
    public PagedListController<TopicListBean> adapter;

    /**
     * Creates the fragment with the given user id stored in its arguments under USER_ID_ARG.
     */
    public static AttentionTopicFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString(USER_ID_ARG, userId);
        AttentionTopicFragment fragment = new AttentionTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Logs a click on a topic under the given position type; elementId joins the values with
     * underscores, e.g. clip "c1", action "a", subject "s9" and position 3 give "c1_a_s9_3".
     */
    public final void logTopicEvent(String clipId, String subjectId, int position, String actionInHot) {
        String elementId = clipId + "_" + actionInHot + "_" + subjectId + "_" + position;
        UserActionLogger logger = new UserActionLogger();
        logger.commitView(UserActionLogger.ElementType2.SUBJECT, actionInHot,
                elementId, UserActionLogger.ViewType.SUBJECT,
                UserActionLogger.ClickType.CLICK,
                "", "");
    }

    /**
     * Cached child views of one row, filled by createHolder and read back by the renderer from the
     * row's tag.
     */
    public class ViewHolder extends GenericListController.ListItemHolder {
        public RoundImageView avatarView;
        public TextView titleView;
        public TextView descView;
        public TextView joinView;
        public TextView dynamicView;
        public LinearLayout titleLayout;
    }

    /**
     * Shows the list, hides the login panel and builds a fresh controller; loading starts only
     * through the controller's listener, not directly here.
     */
    public final void initList() {
        listView.setVisibility(View.VISIBLE);
        if (loginPanel != null) loginPanel.setVisibility(View.GONE);
        adapter = new PagedListController<TopicListBean>(
                getActivity(),
                R.layout.item_fragment_attention,
                listView,
                null,
                new GenericListController.ItemRenderer<TopicListBean>() {
                    @Override
                    public void render(View v, final TopicListBean bean, final GenericListController.ItemPosition position) {
                        // The holder is expected in the row's tag; rows without one, or with a
                        // null bean, are left as they are.
                        final ViewHolder holder = (ViewHolder) v.getTag();
                        if(holder == null || bean == null){
                            return;
                        }
                        ImageLoader2.getInstance().displayAvatarDefault(bean.getImageId(), holder.avatarView);
                        String clipName = bean.getTitle();
                        // Appending "" turns a null title into the text "null" instead of passing
                        // null to setText.
                        holder.titleView.setText(clipName + "");
                        holder.descView.setText(bean.getContent());
                        // Counts get a fixed suffix, e.g. 15 participants are shown as "15人参与".
                        holder.joinView.setText(bean.getActionCount() + "人参与");
                        holder.dynamicView.setText(bean.getDynamicCount() + "条动态");
                        holder.titleLayout.setVisibility(View.VISIBLE);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // A null position falls back to 0, both for the opened topic page
                                // and for the logged event.
                                TopicListActivity.startTopicList(getActivity(), bean.getSubjectId(), bean.getClipId(), "follow", position == null ? 0 : position.getPosition());
                                logTopicEvent(bean.getClipId(), bean.getSubjectId(), position == null ? 0 : position.getPosition(),
                                        UserActionLogger.PositionType.MYFOLLOW);
                                //更新话题页面数据
                                EventBus.getDefault().removeStickyEvent(ClipEvent.class);
                                // Removing the old sticky ClipEvent first leaves only this one for
                                // a later subscriber to receive; its constructor values are passed
                                // as they stand.
                                EventBus.getDefault().postSticky(new ClipEvent(2, 7, -1, bean.getClipId(), bean.getSubjectId()));
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                },
                new PagedListController.PagedDataListener() {
                    @Override
                    public void onLoadMore2(List<Object> datas) {
                        // Paging request: fetches the page that starts at the current nextOffset.
                        loadFollowedTopics(false);
                    }

                    @Override
                    public void onLoadStateChanged(boolean autoRefresh) {
                        // Any load-state change is handled as a full refresh from offset 0.
                        loadFollowedTopics(true);
                    }
                }) {
            @Override
            public GenericListController.ListItemHolder createHolder(View v) {
                // Looks up each row's child views once so the renderer can reuse them through the
                // holder.
                ViewHolder holder = new ViewHolder();
                holder.avatarView = (RoundImageView) v.findViewById(R.id.riv_ifa_portrait);
                holder.titleView = (TextView) v.findViewById(R.id.tv_fain_subject_title);
                holder.descView = (TextView) v.findViewById(R.id.tv_ifa_desc);
                holder.joinView = (TextView) v.findViewById(R.id.tv_ifa_join);
                holder.dynamicView = (TextView) v.findViewById(R.id.tv_ifa_dynamic);
                holder.titleLayout = (LinearLayout) v.findViewById(R.id.tv_ifa_title);
                return holder;
            }
        };
    }

    /**
     * Loads one page of followed topics; with isRefrsh set, the offset is reset first, so a
     * refresh always starts from the first page.
     */
    public final void loadFollowedTopics(final boolean isRefrsh) {
        if (isRefrsh) {
            nextOffset = 0;
        }
        new QueryTask<TopicAttentionMain>() {
            @Override
            public void query(QueryTask<TopicAttentionMain>.Result result) {
                try {
                    // Runs on the QueryTask's worker; an HttpException is stored in result.error
                    // so the callback takes its error branch, while a DataParserException is only
                    // printed and result.result stays unassigned.
                    result.result = model.subjectFollows(userId, nextOffset, pageSize);
                } catch (HttpException e) {
                    result.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    e.printStackTrace();
                }
            }
        }.setCallback(new QueryTask.QueryCallback<TopicAttentionMain>() {
            @Override
            public void handle(Exception e, TopicAttentionMain result, int status) {
                // The response can arrive after the activity has gone away; returning early keeps
                // the callback off views that no longer show.
                if (hostActivity == null || hostActivity.isFinishing()) {
                    return;
                }
                adapter.loadMoreIfNeeded();
                // Drops the host footer added by an earlier failed load before the new outcome is
                // shown.
                if (((ListView) listView.getListView()).getFooterViewsCount() > 0) {
                    ((ListView) listView.getListView()).removeFooterView(frameActivity.getFooterView());
                }

                if (loginPanel != null)
                    loginPanel.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                if (e == null && result != null) {
                    // The server's next value becomes the following request's offset; -1 means
                    // there is no further page.
                    nextOffset = result.getNext();
                    List<TopicListBean> items = result.getItems();
                    if (isRefrsh) {
                        if (items != null && items.size() > 0) {
                            adapter.replaceData(items);
                            adapter.setLoadMoreEnabled(result.getNext() != -1);
                            // A short first page also hides the footer, e.g. 3 topics show no
                            // footer even when next is not -1.
                            if (items.size() < 4) {
                                adapter.setFooterVisible(false);
                            }
                        } else {
                            // An empty first page reuses the login panel as an empty-state
                            // message, with the login button hidden.
                            adapter.showNoData("");
                            if (loginPanel != null)
                                loginPanel.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            loginTipView.setText("您还没有关注任何东西哦~");
                            loginButton.setVisibility(View.GONE);
                        }
                    } else {
                        // Later pages go through setData instead of replaceData, and paging stays
                        // on only while next is not -1.
                        adapter.setData(items);
                        adapter.setLoadMoreEnabled(result.getNext() != -1);
                    }
                } else {
                    // A failure before any data is shown adds the host's footer, whose action
                    // button restarts loading through showRefreshing; a failure after data has
                    // been shown only switches paging off.
                    if (adapter.getData().size() <= 0) {
                        ((ListView) listView.getListView()).addFooterView(frameActivity.getFooterView());
                        View footer = frameActivity.getFooterView();
                        footer.findViewById(R.id.bt_dle_action).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                adapter.showRefreshing();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        adapter.showNoData("");
                    } else {
                        adapter.setLoadMoreEnabled(false);
                    }
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 matches the request code the login button starts with; result code 1 is treated as a
        // completed login, so the list is rebuilt for the new user id.
        if (200 == requestCode && resultCode == 1) {
            userId = model.getUserId();
            initList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Instrumentation brackets the whole view creation, with the matching end call just before
        // the view is returned.
        NBSFragmentSession.fragmentOnCreateViewBegin(AttentionTopicFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.AttentionTopicFragment", container);
        hostActivity = getActivity();
        if (hostActivity instanceof FrameActivityBase) {
            this.frameActivity = (FrameActivityBase) hostActivity;
        }
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        // The layout is inflated without a parent, so the container plays no part in its layout
        // parameters here.
        View contentView = inflater.inflate(R.layout.fragment_attention, null);
        listView = (LoadMoreListView) contentView.findViewById(R.id.lmlv_fa);
        TextView headerTitle = (TextView) contentView.findViewById(R.id.header_title);
        headerTitle.setText("我关注的话题");
        userId = model.getUserId();
        loginPanel = contentView.findViewById(R.id.ll_fa_login);
        loginButton = (Button) contentView.findViewById(R.id.bt_fa_login);
        loginTipView = (TextView) contentView.findViewById(R.id.tv_fa_login_pop);

        // An empty user id or an anonymous user shows the login prompt instead of the list, and no
        // adapter is created in this branch.
        if (TextUtils.isEmpty(userId) || model.isUserAnonymous()) {
            listView.setVisibility(View.GONE);
            loginPanel.setVisibility(View.VISIBLE);
            loginTipView.setText("您还没有登录,赶快去登录吧");
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The login screen is started for a result on the host activity with request
                    // code 200, which onActivityResult checks for.
                    VipLoginActivity.startForResult(hostActivity, 200);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            initList();
        }

        NBSFragmentSession.fragmentOnCreateViewEnd(AttentionTopicFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.AttentionTopicFragment");
        return contentView;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(AttentionTopicFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.AttentionTopicFragment");
        //如果登陆状态且发生改变则刷新数据
        super.onResume();
        // Rebuilds only when a non-anonymous user's id differs from the cached one, e.g. after
        // logging in elsewhere; resuming with the same user keeps the current list.
        if (model.getUser() != null && !model.getUser().isAnonymous() && !model.getUser().getId().equals(userId)) {
            userId = model.getUser().getId();
            initList();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(AttentionTopicFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.AttentionTopicFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the superclass call and the create session ends after it, so the
        // whole creation is timed.
        NBSTraceEngine.startTracingInFragment(AttentionTopicFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(AttentionTopicFragment.class.getName());
    }

    @Override
    public void onPause() {
        // The pause is reported together with whether the fragment is currently visible.
        NBSFragmentSession.getInstance().fragmentSessionPause(AttentionTopicFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // Start reporting wraps the superclass call, with begin and end marks around it.
        NBSFragmentSession.getInstance().fragmentSessionStarted(AttentionTopicFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.AttentionTopicFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AttentionTopicFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.AttentionTopicFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility change is reported before the superclass records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, AttentionTopicFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
