/*
 * A FrameLayout that shows one of three user lists for a live room, chosen by the integer type:
 * pending mic applications (0), users on the mic (1), or the audience (anything else). The
 * constructor inflates the list and empty-text views, builds the adapter and starts the first
 * request. Pull-to-refresh resets the page to 0 and reloads, and the load-more callback requests
 * the page stored from the last response. Each response callback appends to or replaces the shared
 * micUsers list, passes it to MicUserAdapter and switches between the list and the empty text;
 * rows forward button and avatar taps to a MicUserActionListener.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetApplyMicUsersResponse;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveAudienceListResponse;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetMicUsersResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.AppLogger;
import app.live.widget.ImageLoader2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoadMoreListLayout extends FrameLayout {


    private LoadMoreListView listView;
    private TextView emptyText;
    private MicUserAdapter adapter;
    /**
     * Initialized with the field, before the constructor body runs, so the load methods started
     * from initView can already use it.
     */
    private ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    /**
     * Collects the pages for the paged types. After updateMicUsers the adapter holds this same
     * reference, so later clear and add calls change what the adapter shows on its next notify.
     */
    private List<LiveMicUserBean> micUsers = new ArrayList<>();
    private String liveId;
    // 0: mic applications, 1: users on mic, otherwise: audience list
    private int type = 0;
    /**
     * Next page index sent to the server. It starts at 0, is replaced by the response's next
     * value, and is set back to 0 by refresh; a response that arrives while it is 0 clears the
     * list first.
     */
    private int page = 0;
    private int pageSize = 20;
    private MicUserActionListener actionListener;
    private DataUpdateListener dataUpdateListener;
    private UserConsole.RoleEnum role;

    /**
     * The fields are assigned before initView because initView passes role and actionListener into
     * the adapter and starts a load that reads liveId and type.
     */
    public LoadMoreListLayout(Context context, String liveId, int type, UserConsole.RoleEnum role, MicUserActionListener actionListener) {
        super(context);
        this.liveId = liveId;
        this.type = type;
        this.actionListener = actionListener;
        this.role = role;
        initView(context, type);
    }

    /**
     * Requests page `page` with pageSize items. The refresh spinner is stopped first, so it also
     * stops when the HTTP call fails; in that case nothing else changes.
     */
    public void loadApplyMicUsers() {
        zhiyueModel.getApplyMicUser(this, this.liveId, String.valueOf(page), String.valueOf(pageSize), new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse httpResponse) throws IOException {
                listView.onRefreshComplete();
                if (httpResponse.isSuccess()) {
                    GetApplyMicUsersResponse response = (GetApplyMicUsersResponse) httpResponse.getData();
                    if (response.getCode() == 0) {
                        // Example: after a refresh page is 0, so the old rows are dropped and the
                        // new items added; if the response's next is 1, page becomes 1 and the
                        // next load-more appends page 1 after them.
                        if (page == 0) {
                            micUsers.clear();
                        }
                        micUsers.addAll(response.getData().getItems());
                        adapter.updateMicUsers(micUsers);
                        if (micUsers == null || micUsers.size() == 0) {
                            showEmptyView();
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                        }
                        // A next of -1 marks the last page and turns load-more off. Any other
                        // value is stored as the page for the following request, and setMore
                        // re-arms the load-more callback.
                        if (response.getData().getNext() == -1) {
                            listView.setNoMoreData();
                        } else {
                            page = response.getData().getNext();
                            listView.setMore(loadMoreListener);
                        }
                    } else {
                        ToastUtils.show(getContext(), response.getMessage());
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return GetApplyMicUsersResponse.class;
            }
        });
    }

    /**
     * Handles every type other than 0 and 1, with the same paging and clear-on-page-0 rule as
     * loadApplyMicUsers, and logs the URL, parameters and body of the response.
     */
    private void loadLiveAudience() {
        ZhiyueApplication.getInstance().getZhiyueModel().getLiveAudienceList(this,
                this.liveId, page, pageSize, new ResponseCallback<GetLiveAudienceListResponse>() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) throws IOException {
                        super.onResponse(httpResponse);
                        AppLogger.logVerbose("LoadMoreListLayout", String.format("request get live audience list, url: %s, params: %s, result: %s",
                                httpResponse.getUrl(), httpResponse.getParams(), httpResponse.getBody()));
                        listView.onRefreshComplete();
                        if (httpResponse.isSuccess()) {
                            AppLogger.logVerbose("LoadMoreListLayout", "request get live audience list success!");
                            GetLiveAudienceListResponse response = (GetLiveAudienceListResponse) httpResponse.getData();
                            if (response.getCode() == 0) {
                                if (page == 0) {
                                    micUsers.clear();
                                }

                                // For type 3 only users with index <= 0 are kept, the same test
                                // the adapter's mode 2 uses to treat index > 0 as on the mic.
                                // Example: items with index 0, 2 and -1 keep the first and the
                                // last.
                                if (type == 3) {
                                    for (LiveMicUserBean microUser : response.getData().getItems()) {
                                        if (microUser.getIndex() <= 0) {
                                            micUsers.add(microUser);
                                        }

                                    }
                                } else {
                                    micUsers.addAll(response.getData().getItems());
                                }
                                adapter.updateMicUsers(micUsers);
                                // Called only on a code-0 response, after the adapter update and
                                // with the same list. The listener stays null unless
                                // setOnDataUpdateListener was called.
                                if (dataUpdateListener != null) {
                                    dataUpdateListener.onDataUpdated(micUsers);
                                }

                                if (micUsers == null || micUsers.size() == 0) {
                                    showEmptyView();
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.GONE);
                                }
                                if (response.getData().getNext() == -1) {
                                    listView.setNoMoreData();
                                } else {
                                    page = response.getData().getNext();
                                    listView.setMore(loadMoreListener);
                                }
                            } else {
                                // A non-zero server code is only logged here, with no toast, and
                                // the list keeps its previous rows.
                                AppLogger.logVerbose("LoadMoreListLayout", String.format(Locale.getDefault(), "request get live audience list fail!!!, code: %d, message: %s",
                                        response.getCode(), response.getMessage()));
                            }
                        } else {
                            AppLogger.logVerbose("LoadMoreListLayout", String.format(Locale.getDefault(), "request get live audience list fail!!!, code: %d, message: %s",
                                    httpResponse.getCode(), httpResponse.getErrorMessage()));
                        }
                    }

                    @Override
                    public Class<GetLiveAudienceListResponse> parserResultBean() {
                        return GetLiveAudienceListResponse.class;
                    }
                });
    }

    /**
     * Does not send page or pageSize: the whole on-mic list comes in one response. setNoMoreData
     * runs before the success check, so load-more is off after any response.
     */
    public void loadMicUsers() {
        zhiyueModel.getMicUsers(this,
                this.liveId, new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) throws IOException {
                        super.onResponse(httpResponse);
                        listView.onRefreshComplete();
                        listView.setNoMoreData();
                        if (httpResponse.isSuccess()) {
                            GetMicUsersResponse response = (GetMicUsersResponse) httpResponse.getData();
                            if (response.getCode() == 0) {
                                // Replaces the list reference instead of clearing it, and the
                                // adapter receives the new reference. A null result reaches the
                                // empty view through the null check below.
                                micUsers = response.getData();
                                adapter.updateMicUsers(micUsers);
                                if (micUsers == null || micUsers.size() == 0) {
                                    showEmptyView();
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.show(getContext(), response.getMessage());
                            }
                        }
                    }

                    @Override
                    public Class parserResultBean() {
                        return GetMicUsersResponse.class;
                    }
                });

    }

    /**
     * The layout is inflated with no parent and then added as this view's only child. The refresh
     * listener is set before the first load. The adapter receives this.role and
     * this.actionListener, so both must already be assigned.
     */
    public void initView(Context context, int type) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.fragment_recycleview, null);
        emptyText = contentView.findViewById(R.id.empty_text);
        listView = contentView.findViewById(R.id.load_more_list);
        listView.setOnRefreshListener(refreshListener);
        adapter = new MicUserAdapter(getContext(), type, this.role, this.actionListener);
        listView.setAdapter(adapter);
        this.addView(contentView);


        if (type == 0) {
            loadApplyMicUsers();
        } else if (type == 1) {
            loadMicUsers();
        } else {
            loadLiveAudience();
        }
    }

    /**
     * Hides the list and shows a message chosen by type, using the same three-way split (0, 1,
     * other) as the loaders.
     */
    private void showEmptyView() {
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        if (type == 0) {
            emptyText.setText("暂时没有人想上麦哦～");
        } else if (type == 1) {
            emptyText.setText("暂时没有人在麦上，快去邀请你的观众上麦吧");
        } else {
            emptyText.setText("很遗憾，没有观众哦～");
        }
    }

    /**
     * Calls the same loader as the first load, with whatever page the last response stored. It is
     * installed through setMore only after a response whose next is not -1.
     */
    private LoadMoreListView.LoadMoreCallback loadMoreListener = new LoadMoreListView.LoadMoreCallback() {
        @Override
        public boolean onLoadMore() {
            if (type == 0) {
                loadApplyMicUsers();
            } else if (type == 1) {
                loadMicUsers();
            } else {
                loadLiveAudience();
            }
            return false;
        }
    };
    /**
     * Setting page to 0 before loading makes the paged loaders clear their list on the response.
     * For type 1 page is not used, because loadMicUsers replaces the whole list anyway.
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            page = 0;
            if (type == 0) {
                loadApplyMicUsers();
            } else if (type == 1) {
                loadMicUsers();
            } else {
                loadLiveAudience();
            }
        }
    };

    /**
     * Rows come from the list given to updateMicUsers, and mode is the layout's type. getItem and
     * getItemId return fixed values, so a row's data is reached only by position in getView.
     */
    public static class MicUserAdapter extends BaseAdapter {
        private List<LiveMicUserBean> micUsers;
        private int mode;
        private Context context;
        MicUserActionListener actionListener;
        private UserConsole.RoleEnum role;

        public MicUserAdapter(Context context, int mode, UserConsole.RoleEnum role, MicUserActionListener actionListener) {
            this.context = context;
            this.mode = mode;
            this.actionListener = actionListener;
            this.role = role;
        }

        public void updateMicUsers(List<LiveMicUserBean> micUsers) {
            this.micUsers = micUsers;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before the first updateMicUsers the list is null, and the count is 0.
            return micUsers == null ? 0 : micUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MicUserViewHolder holder = null;
            // A new row is inflated and keeps its holder in the view tag, and a recycled row
            // reuses that tag. The click listeners are set again on every call, so a recycled row
            // fires for its current user and not the one it showed before.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_micuser_list, null);
                holder = new MicUserViewHolder();
                holder.initViews(convertView);
                convertView.setTag(holder);
            }
            holder = (MicUserViewHolder) convertView.getTag();
            final LiveMicUserBean microUser = micUsers.get(position);
            holder.getActionButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // users already on the mic cannot be invited again
                    if (mode == 2) {
                        if (microUser.getIndex() > 0) {
                            return;
                        }
                    }
                    // Passes the user's id, seat index and the adapter mode, so one listener can
                    // tell which list and which action the tap came from.
                    if (actionListener != null) {
                        actionListener.onMicButtonClick(microUser.getUserId(), microUser.getIndex(), mode);
                    }
                }
            });
            holder.getAvatarView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onAvatarClick(microUser.getUserId());
                    }
                }
            });
            // Bind runs after the listeners are set; it sets the avatar, name, sex icon and the
            // button's look for the current mode and role.
            holder.bind(microUser, mode, this.role);
            return convertView;
        }
    }

    /**
     * Caches a row's four child views. initViews must run before bind or the getters, or the
     * fields stay null.
     */
    public static class MicUserViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private ImageView sexView;
        private TextView actionButton;

        public void initViews(View view) {
            avatarView = view.findViewById(R.id.avatar);
            nameView = view.findViewById(R.id.name);
            sexView = view.findViewById(R.id.sex);
            actionButton = view.findViewById(R.id.btn);
        }

        public void bind(LiveMicUserBean microUser, int mode, UserConsole.RoleEnum role) {
            ImageLoader2.getInstance().loadAvatar(avatarView, microUser.getHeadImg());
            nameView.setText(microUser.getNickname());
            // A sex value of 2 shows the woman icon, and any other value shows the man icon.
            sexView.setImageResource(microUser.getSex() == 2 ? R.drawable.live_sex_woman : R.drawable.live_sex_man);

            // The action button is visible only for the MASTER role. Its text and style below are
            // still set for other roles, but stay hidden.
            if (role == UserConsole.RoleEnum.MASTER) {
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }

            // In mode 2 a user with index > 0 gets grey text on a transparent background, matching
            // the click guard that ignores such users. Case 3 uses the invite style and then runs
            // into the empty default.
            switch (mode) {
                case 0:
                    actionButton.setText("同意上麦");
                    actionButton.setBackgroundResource(R.drawable.live_common_btn_bg);
                    actionButton.setTextColor(Color.WHITE);
                    break;
                case 1:
                    actionButton.setText("管理");
                    actionButton.setBackgroundResource(R.drawable.live_common_btn_bg);
                    actionButton.setTextColor(Color.WHITE);
                    break;
                case 2:
                    if (microUser.getIndex() > 0) {
                        actionButton.setText("已在麦上");
                        actionButton.setBackgroundColor(Color.TRANSPARENT);
                        actionButton.setTextColor(Color.parseColor("#999999"));
                    } else {
                        actionButton.setText("邀请上麦");
                        actionButton.setBackgroundResource(R.drawable.live_common_btn_bg);
                        actionButton.setTextColor(Color.WHITE);
                    }
                    break;
                case 3:
                    actionButton.setText("邀请上麦");
                    actionButton.setBackgroundResource(R.drawable.live_common_btn_bg);
                    actionButton.setTextColor(Color.WHITE);
                default:
                    break;

            }
        }

        public ImageView getAvatarView() {
            return avatarView;
        }

        public TextView getActionButton() {
            return actionButton;
        }
    }

    /**
     * buttonType receives the adapter's mode, which is the layout's type, so 0, 1 and other values
     * tell the applications, on-mic and audience lists apart.
     */
    public interface MicUserActionListener {
        void onMicButtonClick(String userId, int index, int buttonType);

        void onAvatarClick(String userId);
    }

    /**
     * Called by the audience loader only, with the list after each successful page, including the
     * type 3 filtering.
     */
    public interface DataUpdateListener {
        void onDataUpdated(List<LiveMicUserBean> audience);

    }

    /**
     * The first audience request is already started by the constructor, so its response reaches
     * the listener only if it was set before the response arrived.
     */
    public void setOnDataUpdateListener(DataUpdateListener listener) {
        dataUpdateListener = listener;
    }
}
