/*
 * Shows a list of the user's grab articles for one grab type and gives each row the actions that
 * fit its status. The type is stored in the fragment arguments by newInstance, read in onCreate,
 * and checked whenever a row is bound and whenever the empty view is filled. onCreateView inflates
 * the layout and wires the empty-state views. It then calls setupAdapter, which builds a
 * PagedListController and asks it to load. That controller's listener calls reloadGrabs, and the
 * loaded items are put back into the controller or the empty view is shown. Row actions either
 * cancel through the model in a background task or open other screens; onActivityResult reloads
 * when a screen started with request code 1 or 2 returns RESULT_OK.
 */
package app.grab.ui;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.model.meta.grab.GrabArticleMetas;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.grab.ApplyGrabActivity;
import com.dormevio.zhiyue.android.view.activity.grab.GrabResultActivity;
import com.dormevio.zhiyue.android.view.activity.main.sub.GrabActivity;
import com.dormevio.zhiyue.android.view.activity.order.pay.PaymentPatternActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.PagedListController;
import app.filter.ImageLoader2;
import app.share.ShareItem;
import app.share.ShareTargetList;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;
import app.ui.widget.DialogHelper;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.List;

@NBSInstrumented
public class MyGrabFragment extends Fragment {
    public LoadMoreListView grabList;
    /**
     * Paged controller for grabList. It is reset to null and rebuilt on each view inflation and is
     * null before the first onCreateView.
     */
    public PagedListController adapter;
    public ZhiyueApplication application;
    public ZhiyueModel model;
    /**
     * Set in onAttach by casting the host context, so the host must be a FragmentActivity.
     * reloadGrabs uses it for its toasts instead of getActivity().
     */
    public FragmentActivity attachedActivity;
    /**
     * Value of the "type" argument. "0" selects the first binding branch and the first empty-view
     * text; any other value selects the second.
     */
    public String grabType;
    /**
     * emptyLayout is the container shown when a load returns no items. buttonLayout is the button
     * row inside it, not the per-row buttonLayout of GrabViewHolder.
     */
    public ViewGroup emptyLayout, buttonLayout;
    public TextView emptyText;

    public TextView emptyButton;

    /**
     * Views of one list row. createHolder fills it once per row view, and bindItem fetches it back
     * and sets article on every bind, so a recycled row always refers to the article it currently
     * shows.
     */
    public class GrabViewHolder extends GenericListController.ListItemHolder {
        public ImageView grabImage;
        public TextView titleText;
        public ImageView statusImage;
        public ViewGroup buttonLayout;
        public Button leftButton;
        public Button rightButton;
        public Article article;
        public TextView upLineText;
        public TextView winStatusText;
        public TextView hourText;
        public TextView minuteText;
        public TextView secondText;
    }

    /**
     * The type travels in the arguments Bundle under "type", which onCreate reads back, so it
     * survives the framework recreating the fragment.
     */
    public static MyGrabFragment newInstance(String grabType) {
        MyGrabFragment fragment = new MyGrabFragment();
        Bundle args = new Bundle();
        args.putString("type", grabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        attachedActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(MyGrabFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Without arguments grabType stays null and every later check treats the list as the
        // non-"0" type.
        if (getArguments() != null) {
            grabType = getArguments().getString("type");
        }
        // The model from the application singleton serves both list loading (through OrderTasks)
        // and the cancel calls in bindItem.
        application = ZhiyueApplication.getInstance();
        model = application.getZhiyueModel();
        NBSFragmentSession.fragmentOnCreateEnd(MyGrabFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MyGrabFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyGrabFragment",container);
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_my_grab, container, false);
        grabList = (LoadMoreListView) view.findViewById(R.id.grab_list);
        emptyLayout = (ViewGroup) view.findViewById(R.id.lay_grab_empty);
        // Must run after emptyLayout is found, because initEmptyViews looks up its children inside
        // it.
        initEmptyViews();
        // A newly inflated list needs its own controller.
        adapter = null;
        setupAdapter();
        NBSFragmentSession.fragmentOnCreateViewEnd(MyGrabFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyGrabFragment");
        return view;
    }

    /**
     * Requires emptyLayout to be set. The empty layout starts hidden and is shown only when
     * reloadGrabs gets a response with no items.
     */
    public final void initEmptyViews() {
        buttonLayout = (ViewGroup) emptyLayout.findViewById(R.id.lay_btn);
        emptyText = (TextView) emptyLayout.findViewById(R.id.text_grab_empty);
        emptyButton = (TextView) emptyLayout.findViewById(R.id.btn_grab_empty_create);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the list controller once per inflated view, then always asks it for a refresh. A
     * later call keeps the existing controller and its bindings and only triggers another load.
     */
    public final void setupAdapter() {
        if (adapter == null) {
            // The nested anonymous classes below shadow this, so the fragment is captured here and
            // passed to getModel for the cancel calls.
            MyGrabFragment self = this;
            // Arguments are the row layout, the list view, a null slot, the row binder, and the
            // paging listener. The anonymous subclass also supplies createHolder, which builds the
            // holder views for each row.
            adapter = new PagedListController<Article>(getActivity(), R.layout.mygrab_list_item, grabList, null, new ItemClickAdapter<Article>() {
                @Override
                public void bindItem(View view, final Article article) {

                    // The cast assumes the view's tag holds the GrabViewHolder made by
                    // createHolder.
                    final GrabViewHolder holder = (GrabViewHolder) view.getTag();
                    holder.article = article;
                    // The image is chosen in order: the single image id, then the first entry of
                    // the image id list, then a fixed loading drawable. For example, a null id
                    // with ids ["a","b"] shows "a", and a null id with an empty list shows the
                    // drawable.
                    if (article.getImageId() != null) {
                        ImageLoader2.getInstance().displayRoundImageWithPlaceholder(article.getImageId(), holder.grabImage, ImageLoader2.getFailedImagePlaceholder());
                    } else {
                        if (article.getImageIds() != null && article.getImageIds().size() > 0) {
                            ImageLoader2.getInstance().displayRoundImageWithPlaceholder(article.getImageIds().get(0), holder.grabImage, ImageLoader2.getFailedImagePlaceholder());
                        } else {
                            holder.grabImage.setImageResource(R.drawable.image_loading_square);
                        }
                    }
                    String title = article.getTitle();
                    // Colours the prefix in front of the title. The prefix is wrapped in brackets
                    // unless it already starts with "[" and ends with "]". For example, "hot"
                    // becomes "[hot]" and "[hot" becomes "[[hot]".
                    if (StringUtils.hasText(article.getPrefix())) {

                        String prefix = article.getPrefix();
                        if (!prefix.startsWith("[") || !prefix.endsWith("]")) {
                            prefix = "[" + prefix + "]";
                        }
                        // The span covers only the bracketed prefix. With "[hot]" that is indices
                        // 0 to 5, and the space and title keep the default colour.
                        int length = prefix.length();
                        String titleStr = prefix + " " + title;
                        SpannableStringBuilder style = new SpannableStringBuilder(titleStr);
                        style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.iOS7_f0__district)), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.titleText.setText(style);
                    } else {
                        holder.titleText.setText(title);
                    }
                    int status = article.getStatus();
                    // In the "0" branch the win label is always hidden and the button row is
                    // always made visible again, because a recycled row may have had it hidden by
                    // status 3.
                    if (StringUtils.nullSafeEquals("0", grabType)) {
                        holder.winStatusText.setVisibility(View.GONE);
                        holder.buttonLayout.setVisibility(View.VISIBLE);
                        switch (status) {
                            // Status 0 shows two buttons. The left one confirms in a dialog and
                            // then cancels; the right one opens PaymentPatternActivity for the
                            // article.
                            case 0:
                                holder.statusImage.setImageResource(R.drawable.icon_grab_0);
                                holder.leftButton.setVisibility(View.VISIBLE);
                                holder.rightButton.setVisibility(View.VISIBLE);
                                holder.upLineText.setVisibility(View.GONE);
                                holder.leftButton.setText("取消");
                                holder.rightButton.setText("付款");
                                holder.leftButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        // The cancel request is sent only from the dialog's
                                        // confirm button, so closing the dialog sends nothing.
                                        DialogHelper.showOneButtonDialog(getActivity(), getActivity().getLayoutInflater(), "您确定要取消该抢楼吗？", null, "确定", true, new DialogHelper.ClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                                // ImageUploadTask2 runs query off the calling thread
                                                // and hands result.data, or the thrown exception, to
                                                // handle. The result is a GrabActionMessage whose
                                                // code 0 means success.
                                                new ImageUploadTask2<GrabActionMessage>() {
                                                    @Override
                                                    public void query(ImageUploadTask2<GrabActionMessage>.ImageUploadResult result) throws Exception {
                                                        result.data = getModel(self).grabCancel(article.getId());
                                                    }
                                                }.setCallback(
                                                        new QueryTask.QueryCallback<GrabActionMessage>() {
                                                            @Override
                                                            public void onBegin() {

                                                            }

                                                            @Override
                                                            public void handle(Exception e, GrabActionMessage qr, int priority) {
                                                                // The checks run in order: an exception, then a null
                                                                // reply, then a nonzero code (which shows the
                                                                // server's message), and only then success.
                                                                if (e != null) {
                                                                    ToastUtils2.showCenteredText(getActivity(), "操作失败");
                                                                } else if (qr == null) {
                                                                    ToastUtils2.showCenteredText(getActivity(), "获取数据失败");
                                                                } else if (qr.getCode() != 0) {
                                                                    ToastUtils2.showCenteredText(getActivity(), qr.getMessage());
                                                                } else {
                                                                    ToastUtils2.showCenteredText(getActivity(), "抢楼已取消");
                                                                    // After a successful cancel the controller is asked
                                                                    // to reload, as setupAdapter does, so the row shows
                                                                    // its new status.
                                                                    adapter.notifyListener(true);
                                                                }
                                                            }
                                                        }).execute();
                                                NBSActionInstrumentation.onClickEventExit();
                                            }
                                        });
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        // The 2 passed here matches one of the request codes that
                                        // onActivityResult reloads on.
                                        PaymentPatternActivity.startForArticle(getActivity(), article, false, 2);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                                break;
                            // Status 1 offers only the cancel action, on the right button, and it
                            // runs the same confirm-and-cancel flow as status 0.
                            case 1:
                                holder.statusImage.setImageResource(R.drawable.icon_grab_1);
                                holder.leftButton.setVisibility(View.GONE);
                                holder.rightButton.setVisibility(View.VISIBLE);
                                holder.upLineText.setVisibility(View.GONE);
                                holder.rightButton.setText("取消");
                                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        DialogHelper.showOneButtonDialog(getActivity(), getActivity().getLayoutInflater(), "您确定要取消该抢楼吗？", null, "确定", true, new DialogHelper.ClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                                new ImageUploadTask2<GrabActionMessage>() {
                                                    @Override
                                                    public void query(ImageUploadTask2<GrabActionMessage>.ImageUploadResult result) throws Exception {
                                                        result.data = getModel(self).grabCancel(article.getId());
                                                    }
                                                }.setCallback(
                                                        new QueryTask.QueryCallback<GrabActionMessage>() {
                                                            @Override
                                                            public void onBegin() {

                                                            }

                                                            @Override
                                                            public void handle(Exception e, GrabActionMessage qr, int priority) {
                                                                if (e != null) {
                                                                    ToastUtils2.showCenteredText(getActivity(), "操作失败");
                                                                } else if (qr == null) {
                                                                    ToastUtils2.showCenteredText(getActivity(), "获取数据失败");
                                                                } else if (qr.getCode() != 0) {
                                                                    ToastUtils2.showCenteredText(getActivity(), qr.getMessage());
                                                                } else {
                                                                    ToastUtils2.showCenteredText(getActivity(), "抢楼已取消");
                                                                    adapter.notifyListener(true);
                                                                }
                                                            }
                                                        }).execute();
                                                NBSActionInstrumentation.onClickEventExit();
                                            }
                                        });
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                                break;
                            // Status 2 hides both buttons and shows the start time formatted to
                            // the minute, followed by a fixed suffix.
                            case 2:
                                holder.statusImage.setImageResource(R.drawable.icon_grab_2);
                                holder.leftButton.setVisibility(View.GONE);
                                holder.rightButton.setVisibility(View.GONE);
                                holder.upLineText.setVisibility(View.VISIBLE);
                                String upLineDate = DateUtils.formatDateMinute(article.getStartTime());
                                holder.upLineText.setText(upLineDate + " 上线");
                                break;
                            // Status 3 hides the whole button row, and nothing else in the row is
                            // changed.
                            case 3:
                                holder.statusImage.setImageResource(R.drawable.icon_grab_3);
                                holder.buttonLayout.setVisibility(View.GONE);
                                break;
                            // Statuses 4 and 9 both show the same icon and a single button that
                            // opens the result screen.
                            case 4:
                                holder.statusImage.setImageResource(R.drawable.icon_grab_4);
                                holder.leftButton.setVisibility(View.GONE);
                                holder.rightButton.setVisibility(View.VISIBLE);
                                holder.upLineText.setVisibility(View.GONE);
                                holder.rightButton.setText("查看结果");
                                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        launchGrabResult(article);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                                break;
                            // Statuses 5 and 6 both offer a right button that opens
                            // ApplyGrabActivity with this article and request code 1.
                            // onActivityResult reloads when that screen returns RESULT_OK.
                            case 5:
                                holder.statusImage.setImageResource(R.drawable.icon_grab_5);

                                holder.leftButton.setVisibility(View.GONE);
                                holder.rightButton.setVisibility(View.VISIBLE);
                                holder.upLineText.setVisibility(View.GONE);
                                holder.rightButton.setText("重新发起");
                                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        ApplyGrabActivity.startWithArticle(getActivity(), article, 1);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                                break;
                            case 6:
                                holder.statusImage.setImageResource(R.drawable.icon_grab_6);

                                holder.leftButton.setVisibility(View.GONE);
                                holder.rightButton.setVisibility(View.VISIBLE);
                                holder.upLineText.setVisibility(View.GONE);
                                holder.rightButton.setText("重新发起");
                                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        ApplyGrabActivity.startWithArticle(getActivity(), article, 1);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                                break;
                            // Statuses 7, 8 and 10 show only their icon. Status 10 uses the
                            // icon_grab_9 drawable.
                            case 7:
                                holder.statusImage.setImageResource(R.drawable.icon_grab_7);
                                holder.leftButton.setVisibility(View.GONE);
                                holder.rightButton.setVisibility(View.GONE);
                                holder.upLineText.setVisibility(View.GONE);
                                break;
                            case 8:
                                holder.statusImage.setImageResource(R.drawable.icon_grab_8);
                                holder.leftButton.setVisibility(View.GONE);
                                holder.rightButton.setVisibility(View.GONE);
                                holder.upLineText.setVisibility(View.GONE);
                                break;
                            case 9:
                                holder.statusImage.setImageResource(R.drawable.icon_grab_4);
                                holder.leftButton.setVisibility(View.GONE);
                                holder.rightButton.setVisibility(View.VISIBLE);
                                holder.upLineText.setVisibility(View.GONE);
                                holder.rightButton.setText("查看结果");
                                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        launchGrabResult(article);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                                break;
                            case 10:
                                holder.statusImage.setImageResource(R.drawable.icon_grab_9);
                                holder.leftButton.setVisibility(View.GONE);
                                holder.rightButton.setVisibility(View.GONE);
                                holder.upLineText.setVisibility(View.GONE);
                                break;
                            // Any other status leaves the status image and buttons as the recycled
                            // row last had them.
                            default:
                                break;
                        }
                    } else {
                        // In the non-"0" branch the win label follows isWin on every bind,
                        // whatever the status.
                        if (article.isWin()) {
                            holder.winStatusText.setVisibility(View.VISIBLE);
                        } else {
                            holder.winStatusText.setVisibility(View.GONE);
                        }
                        switch (status) {
                            // Status 3 first shows the status image again, since the default case
                            // hides it on recycled rows. A winning article then gets a single
                            // share button, and any other article hides the row.
                            case 3:
                                holder.statusImage.setVisibility(View.VISIBLE);
                                holder.statusImage.setImageResource(R.drawable.icon_grab_3);
                                if (article.isWin()) {
                                    holder.buttonLayout.setVisibility(View.VISIBLE);
                                    holder.leftButton.setVisibility(View.GONE);
                                    holder.rightButton.setVisibility(View.VISIBLE);
                                    holder.upLineText.setVisibility(View.GONE);
                                    holder.rightButton.setText("低调炫耀");
                                    // The text colour and background are set on every bind because
                                    // the same button is styled differently in the status 4
                                    // branches below.
                                    holder.rightButton.setTextColor(getActivity().getResources().getColor(R.color.font_white));
                                    holder.rightButton.setBackgroundResource(R.drawable.selector_orange_full_rectangle);
                                    holder.rightButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSActionInstrumentation.onClickEventEnter(v, this);
                                            shareArticle(article);
                                            NBSActionInstrumentation.onClickEventExit();
                                        }
                                    });
                                } else {
                                    holder.buttonLayout.setVisibility(View.GONE);
                                }
                                break;
                            // Status 4 always shows the button row. A winner gets results on the
                            // left and share on the right; any other article gets results on the
                            // right in the outlined style.
                            case 4:
                                holder.statusImage.setVisibility(View.VISIBLE);
                                holder.statusImage.setImageResource(R.drawable.icon_grab_4);
                                holder.upLineText.setVisibility(View.GONE);
                                holder.buttonLayout.setVisibility(View.VISIBLE);
                                if (article.isWin()) {
                                    holder.leftButton.setVisibility(View.VISIBLE);
                                    holder.leftButton.setText("查看结果");
                                    holder.leftButton.setTextColor(getActivity().getResources().getColor(R.color.iOS7_d0__district));
                                    holder.leftButton.setBackgroundResource(R.drawable.selector_orange_rectangle);
                                    holder.leftButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSActionInstrumentation.onClickEventEnter(v, this);
                                            launchGrabResult(article);
                                            NBSActionInstrumentation.onClickEventExit();
                                        }
                                    });
                                    holder.rightButton.setVisibility(View.VISIBLE);
                                    holder.rightButton.setText("低调炫耀");
                                    holder.rightButton.setTextColor(getActivity().getResources().getColor(R.color.font_white));
                                    holder.rightButton.setBackgroundResource(R.drawable.selector_orange_full_rectangle);
                                    holder.rightButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSActionInstrumentation.onClickEventEnter(v, this);
                                            shareArticle(article);
                                            NBSActionInstrumentation.onClickEventExit();
                                        }
                                    });
                                } else {
                                    holder.leftButton.setVisibility(View.GONE);
                                    holder.rightButton.setVisibility(View.VISIBLE);
                                    holder.rightButton.setText("查看结果");
                                    holder.rightButton.setTextColor(getActivity().getResources().getColor(R.color.iOS7_d0__district));
                                    holder.rightButton.setBackgroundResource(R.drawable.selector_orange_rectangle);
                                    holder.rightButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSActionInstrumentation.onClickEventEnter(v, this);
                                            launchGrabResult(article);
                                            NBSActionInstrumentation.onClickEventExit();
                                        }
                                    });
                                }
                                break;
                            // Any other status hides both the status image and the button row.
                            default:
                                holder.statusImage.setVisibility(View.GONE);
                                holder.buttonLayout.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            }, new PagedListController.PagedDataListener() {
                // A load-state change reloads with load set to true and passes the refresh flag
                // through. A load-more request calls reloadGrabs(false, false) and ignores the
                // data list it receives.
                @Override
                public void onLoadStateChanged(final boolean refresh) {
                    reloadGrabs(true, refresh);
                }

                @Override
                public void onLoadMore2(List<Object> dataList) {
                    reloadGrabs(false, false);
                }
            }) {

                @Override
                public GenericListController.ListItemHolder createHolder(View convertView) {
                    GrabViewHolder holder = new GrabViewHolder();
                    holder.grabImage = (ImageView) convertView.findViewById(R.id.image_grab);
                    holder.titleText = (TextView) convertView.findViewById(R.id.text_grab_title);
                    holder.statusImage = (ImageView) convertView.findViewById(R.id.image_grab_status);
                    holder.buttonLayout = (ViewGroup) convertView.findViewById(R.id.lay_btn);
                    holder.leftButton = (Button) convertView.findViewById(R.id.btn_left);
                    holder.rightButton = (Button) convertView.findViewById(R.id.btn_right);
                    holder.upLineText = (TextView) convertView.findViewById(R.id.text_up_line);
                    holder.winStatusText = (TextView) convertView.findViewById(R.id.text_grab_win_status);
                    holder.hourText = (TextView) convertView.findViewById(R.id.hour_grab_item);
                    holder.minuteText = (TextView) convertView.findViewById(R.id.min_grab_item);
                    holder.secondText = (TextView) convertView.findViewById(R.id.sec_grab_item);
                    return holder;
                }
            };
            // Load-more stays off until a non-empty response reports more pages.
            adapter.setLoadMoreEnabled(false);
        }

        // This reload runs on every call, whether the controller was just built or already
        // existed.
        adapter.notifyListener(true);
    }

    /**
     * Both flags are passed to OrderTasks.loadMyGrab unchanged, together with grabType. The
     * callback below updates the controller and the empty view.
     */
    public final void reloadGrabs(final boolean load, final boolean reload) {
        new OrderTasks(model).loadMyGrab(grabType, load, reload, new QueryTask.QueryCallback<GrabArticleMetas>() {
            @Override
            public void handle(Exception e, GrabArticleMetas grabArticleMetas, int priority) {
                // loadMoreIfNeeded runs before the outcome is checked, so it is called on both
                // failure and success.
                getAdapter(MyGrabFragment.this).loadMoreIfNeeded();
                // On failure the toast shows the get_fail text followed by the exception message,
                // or nothing when only the result is null. The current list data and the empty
                // view are left unchanged.
                if (e != null || grabArticleMetas == null) {
                    ToastUtils2.showCenteredText(attachedActivity, attachedActivity.getString(R.string.get_fail) + (e != null ? e.getMessage() : ""));
                    return;
                }
                // Every response replaces the controller's data, including load-more responses.
                getAdapter(MyGrabFragment.this).replaceData(grabArticleMetas.getItems());
                // empty is true when the item list is null or has size 0.
                boolean empty = !(null != grabArticleMetas.getItems() && grabArticleMetas.getItems().size() > 0);
                // more is false only when next equals "-1". For example, next "-1" gives false and
                // next "20" gives true.
                boolean more = !StringUtils.nullSafeEquals(grabArticleMetas.getNext(), String.valueOf(-1));
                // The empty branch does not touch load-more, so it keeps its previous setting.
                if (empty) {
                    getEmptyLayout(MyGrabFragment.this).setVisibility(View.VISIBLE);
                    refreshEmptyView(MyGrabFragment.this);
                } else {
                    getEmptyLayout(MyGrabFragment.this).setVisibility(View.GONE);
                    getAdapter(MyGrabFragment.this).setLoadMoreEnabled(more);
                }
            }

            @Override
            public void onBegin() {

            }
        });
    }

    /**
     * Shares only when the article has share info, and otherwise does nothing. The article's
     * content must be non-null, because its image list is read first.
     */
    public void shareArticle(Article article) {
        List<ImageInfo> sharedImages = article.getContent().getImageInfos();

        if (article.getShareInfo() != null) {
            ShareInfo info = new ArticleShareInfo(
                    "",
                    article.getShareInfo().getTitle(),
                    article.getId(),
                    article.getItemId(),
                    article.getShareInfo().getDesc(),
                    0,
                    article.getShareInfo().getUrl(),
                    sharedImages,
                    null,
                    application.getAppConfig().getAppId());

            // When there are images, the share image URL comes from the application's image
            // fetcher for the first image. With no images, the URL is not set.
            if (sharedImages != null && !sharedImages.isEmpty()) {
                ImageInfo image = sharedImages.get(0);
                String imageUrl = application.getImageFetcher()
                        .getImageUrl(image.getImageId(), image);
                info.setImageUrl(imageUrl);
            }
            ShareTargetList targetList = new ShareTargetList(getActivity());

            List<ShareItem> targets = targetList.getUxShareTargets();

            // The share dialog offers the targets from ShareTargetList and passes 3 as its last
            // argument.
            DialogHelper.showShareListDialog(application, getActivity(),
                    getActivity().getLayoutInflater(), targets, info, 3);
        }
    }

    /**
     * These static accessors give the anonymous callbacks access to fragment fields and methods by
     * passing the fragment explicitly.
     */
    public static ViewGroup getEmptyLayout(MyGrabFragment fragment) {
        return fragment.emptyLayout;
    }

    public static PagedListController getAdapter(MyGrabFragment fragment) {
        return fragment.adapter;
    }

    public static ZhiyueModel getModel(MyGrabFragment fragment) {
        return fragment.model;
    }

    public static String getGrabType(MyGrabFragment fragment) {
        return fragment.grabType;
    }

    public static void refreshEmptyView(MyGrabFragment fragment) {
        fragment.updateEmptyView();
    }

    /**
     * Sets the empty view's text and button for the current type. Type "0" opens ApplyGrabActivity
     * with request code 1, which reloads on RESULT_OK. Any other type opens GrabActivity and then
     * finishes the host activity.
     */
    public final void updateEmptyView() {
        // The empty view's button row is shown for either list type.
        buttonLayout.setVisibility(View.VISIBLE);
        if (StringUtils.nullSafeEquals("0", grabType)) {
            emptyText.setText("努力烧砖中,等着盖楼");
            emptyButton.setText("建楼发红包");
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ApplyGrabActivity.start(MyGrabFragment.this.getActivity(), 1);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            emptyText.setText("砖已烧好,快去抢楼!");
            emptyButton.setText("盖楼抢红包");
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    GrabActivity.start(getActivity(), null, null, false);
                    getActivity().finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * The result screen gets the article's item id, its id, and its current status.
     */
    public final void launchGrabResult(Article article) {
        GrabResultActivity.start(getActivity(), article.getItemId(), article.getId(), article.getStatus());
    }

    /**
     * Static wrapper around launchGrabResult that takes the fragment as an argument.
     */
    public static void openGrabResult(MyGrabFragment fragment,Article article) {
        fragment.launchGrabResult(article);
    }

    /**
     * Static wrapper around the instance reloadGrabs with the same flags.
     */
    public static void reloadGrabs(MyGrabFragment fragment,boolean load,boolean reload) {
        fragment.reloadGrabs(load,reload);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    adapter.notifyListener(true);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    adapter.notifyListener(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MyGrabFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyGrabFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MyGrabFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyGrabFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MyGrabFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MyGrabFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyGrabFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MyGrabFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyGrabFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MyGrabFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
