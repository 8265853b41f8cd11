/*
 * Feeds a RecyclerView with a list of interaction items, or with one placeholder row when the
 * adapter is switched to an empty, loading or error state. viewState drives both getItemCount and
 * getItemViewType: in the data state each item's own type is the view type, and onBindViewHolder
 * sends type 3 to bindFollowItem and every other type to bindContentItem, which both fill the same
 * row layout by toggling its views. Follow and unfollow requests go through FollowTasks, and on
 * success applyFollow updates every item of that user and redraws the list. View and click events
 * are sent as JSON payloads built by reportEvent and reportWidgetClick.
 */
package app.interaction.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.GetInteraction;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.util.DensityUtils;
import app.filter.ImageLoader2;
import app.task.FollowTasks;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Placeholder view-type constants; they must stay distinct from every item type, because in
     * the data state getItemViewType returns item.getType() unchanged.
     */
    private static final int VIEW_STATE_FULLDATA = 8888;
    private static final int VIEW_STATE_FULLLOADING = 8885;
    private static final int VIEW_STATE_FULLEMPTY = 8886;
    private static final int VIEW_STATE_FULLERROR = 8887;
    /**
     * Written as from_id into every event payload this adapter reports.
     */
    public final String fromId;
    /**
     * The three paddings are converted from dp to pixels once in the constructor and reused by
     * every bind.
     */
    public final int drawablePadding;
    public final int verticalPadding;
    public final int horizontalPadding;
    public ZhiyueModel model;
    /**
     * The adapter keeps this list reference, not a copy: setData replaces it, appendItems adds to
     * it and applyFollow edits its items in place.
     */
    public List<GetInteraction.Item> items;
    public final Context context;
    public final ArticleJumper itemOpener;

    /**
     * Decides whether the list shows items or one placeholder row; starts in the data state.
     */
    public int viewState = VIEW_STATE_FULLDATA;

    /**
     * Only the empty and error placeholder rows call this listener.
     */
    public ItemClickListener listener;
    /**
     * Layout resources inflated by the create*Holder methods for the three placeholder states; the
     * constructor sets only emptyLayoutRes.
     */
    public int emptyLayoutRes;
    public int loadingLayoutRes;
    public int errorLayoutRes;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * The context is cast to Activity for ArticleJumper, so passing any other Context throws
     * ClassCastException here.
     */
    public InteractionAdapter(Context mContext, String fromId, List<GetInteraction.Item> mItems)
    {
        this.context = mContext;
        this.fromId = fromId;
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
        // 4 dp separates content text from its left icon; 6 dp and 8 dp pad the boxed text used
        // for unrecognised message types.
        this.drawablePadding = DensityUtils.dp2px(context, 4); // 设置间距
        this.verticalPadding = DensityUtils.dp2px(context, 6);
        this.horizontalPadding = DensityUtils.dp2px(context, 8);
        this.items = mItems;
        itemOpener = new ArticleJumper((Activity) context);

        emptyLayoutRes = R.layout.layout_recycler_empty_inderacion;
    }


    /**
     * In a placeholder state the position is ignored and the state constant itself becomes the
     * type, so the single row gets a placeholder holder. Any unknown viewState value also falls
     * back to that value.
     */
    @Override
    public int getItemViewType(int position) {
        switch (viewState) {
            case VIEW_STATE_FULLLOADING:
            case VIEW_STATE_FULLEMPTY:
            case VIEW_STATE_FULLERROR:
                return viewState;
            case VIEW_STATE_FULLDATA:
                return items.get(position).getType();
            default:
                return viewState;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_STATE_FULLLOADING) {
            return createLoadingHolder(parent);
        } else if (viewType == VIEW_STATE_FULLEMPTY) {
            return createEmptyHolder(parent);
        } else if (viewType == VIEW_STATE_FULLERROR) {
            return createErrorHolder(parent);
        }


        View view = LayoutInflater.from(context).inflate(R.layout.rvi_my_interacion_content, parent, false);
        return new InteractionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Every non-data state shows exactly one row.
        if (viewState != VIEW_STATE_FULLDATA) {
            return 1;
        }
        // A null list counts as zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * 获取空布局
     */
    public int getEmptyLayoutRes() {
        return emptyLayoutRes;
    }

    public int getLoadingLayoutRes() {
        return loadingLayoutRes;
    }

    public int getErrorLayoutRes() {
        return errorLayoutRes;
    }


    /**
     * The loading state has no bind step, so its row shows only the inflated layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (viewState == VIEW_STATE_FULLEMPTY) {
            bindEmptyHolder(holder);
        } else if (viewState == VIEW_STATE_FULLERROR) {
            bindErrorHolder(holder);
        }else if (viewState == VIEW_STATE_FULLDATA) {
            // Any exception while binding, such as a wrong holder cast or a bad position, is
            // logged and the row is left as it was.
            try{
                GetInteraction.Item item = items.get(position);

                if (item == null) return;
                // For RVIEW events reportEvent returns early when EventNameRegistry already
                // contains the item id.
                reportEvent("SHQ_R_1626353708676","RVIEW", item.getType(),item.getItemId());

                // Type 3 gets the follow layout and every other type the content layout.
                if (item.getType() != 3) {
                    bindContentItem((InteractionViewHolder) holder, item);
                } else {
                    bindFollowItem((InteractionViewHolder) holder, item);
                }
            }catch (Exception e){
                AppLogger.logInfo("MyInteraction",e.getMessage());
            }

        }
    }


    /**
     * Fills a recycled content row: header, then action label and visibility by item type, content
     * styling by message type, the preview on the right, and finally two click listeners. Each
     * branch resets the visibility of the follow button, the preview and the content, because the
     * holder may last have shown a follow row.
     */
    public void bindContentItem(InteractionViewHolder holder, GetInteraction.Item item) {
        ImageLoader2.getInstance().displayImageNoSize(item.getTitleIcon(), InteractionViewHolder.getAvatar(holder), null);
        InteractionViewHolder.getName(holder).setText(item.getName());
        InteractionViewHolder.getTime(holder).setText(DateUtils.formatRelativeTime(item.getTime()));
        String action ;
        switch (item.getType()){
            case 1:
                // Type 1 picks its label by whether parentCommentId is 0 and shows the content
                // text.
                action = item.getParentCommentId() == 0 ? "\u8bc4\u8bba\u4e86\u4f60\u7684\u5e16\u5b50" : "\u56de\u590d\u4e86\u4f60\u7684\u8bc4\u8bba";
                InteractionViewHolder.getAction(holder).setText(action);
                InteractionViewHolder.getParentFollow(holder).setVisibility(View.GONE);
                InteractionViewHolder.getParentObject(holder).setVisibility(View.VISIBLE);
                InteractionViewHolder.getContent(holder).setVisibility(View.VISIBLE);
                break;
            case 2:
                // Type 2 picks its label by whether commentId is 0; the content is INVISIBLE, so
                // it keeps its space in the layout.
                action = item.getCommentId() == 0 ? "\u8d5e\u4e86\u4f60\u7684\u5e16\u5b50" : "\u8d5e\u4e86\u4f60\u7684\u8bc4\u8bba";
                InteractionViewHolder.getAction(holder).setText(action);
                InteractionViewHolder.getParentFollow(holder).setVisibility(View.GONE);
                InteractionViewHolder.getParentObject(holder).setVisibility(View.VISIBLE);
                InteractionViewHolder.getContent(holder).setVisibility(View.INVISIBLE);
                break;
            default:
                // All other types, such as 4, share one fixed label and show the content.
                action = "@\u4e86\u4f60";
                InteractionViewHolder.getAction(holder).setText(action);
                InteractionViewHolder.getParentFollow(holder).setVisibility(View.GONE);
                InteractionViewHolder.getParentObject(holder).setVisibility(View.VISIBLE);
                InteractionViewHolder.getContent(holder).setVisibility(View.VISIBLE);
                break;
        }


        // msgType 1 shows the message text in grey, wrapped in a font tag and parsed by
        // Html.fromHtml; padding, icon and background are cleared in case the holder last used the
        // boxed style.
        switch (item.getMsgType()){
            case 1:
                InteractionViewHolder.getContent(holder).setPadding(0,0,0,0);
                InteractionViewHolder.getContent(holder).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                InteractionViewHolder.getContent(holder).setBackground(null);
                InteractionViewHolder.getContent(holder).setTextSize(14);
                InteractionViewHolder.getContent(holder).setText(Html.fromHtml("<font color='#666666'>" + item.getMsg() + "</font>"));
                break;
            case  2:
                InteractionViewHolder.getContent(holder).setPadding(0,0,0,0);
                // msgType 2 and 3 show a fixed coloured label with an icon on the left, spaced by
                // drawablePadding.
                InteractionViewHolder.getContent(holder).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_interaction_pic, 0, 0, 0);
                InteractionViewHolder.getContent(holder).setCompoundDrawablePadding(drawablePadding);
                InteractionViewHolder.getContent(holder).setBackground(null);
                InteractionViewHolder.getContent(holder).setTextSize(14);
                InteractionViewHolder.getContent(holder).setText(Html.fromHtml("<font color='#5A968F'>\u56fe\u7247\u8bc4\u8bba</font>"));
                break;
            case  3:
                InteractionViewHolder.getContent(holder).setPadding(0,0,0,0);
                InteractionViewHolder.getContent(holder).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_interaction_video, 0, 0, 0);
                InteractionViewHolder.getContent(holder).setCompoundDrawablePadding(drawablePadding);
                InteractionViewHolder.getContent(holder).setBackground(null);
                InteractionViewHolder.getContent(holder).setTextSize(14);
                InteractionViewHolder.getContent(holder).setText(Html.fromHtml("<font color='#5A968F'>\u89c6\u9891\u8bc4\u8bba</font>"));
                break;
            default:
                // Any other msgType shows a smaller 11 sp text in a rounded box padded 8 dp
                // horizontally and 6 dp vertically, with the text chosen by whether
                // parentCommentId is 0.
                InteractionViewHolder.getContent(holder).setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
                InteractionViewHolder.getContent(holder).setCompoundDrawablePadding(drawablePadding);
                InteractionViewHolder.getContent(holder).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                InteractionViewHolder.getContent(holder).setBackgroundResource(R.drawable.shape_f6f7f8_r12);
                InteractionViewHolder.getContent(holder).setTextSize(11);
                if(item.getParentCommentId() == 0){
                    InteractionViewHolder.getContent(holder).setText("\u8be5\u8bc4\u8bba\u5df2\u88ab\u5220\u9664");
                }else{
                    InteractionViewHolder.getContent(holder).setText("\u8be5\u56de\u590d\u5df2\u88ab\u5220\u9664");
                }

        }


        // Preview priority: interaction image first, then the video cover with the play icon, then
        // title or content text, and last a default drawable.
        if(!TextUtils.isEmpty(item.getInteractionImage())){
            InteractionViewHolder.getParentCover(holder).setVisibility(View.VISIBLE);
            InteractionViewHolder.getParentPlay(holder).setVisibility(View.GONE);
            InteractionViewHolder.getParentContent(holder).setVisibility(View.GONE);
            ImageLoader2.getInstance().displayImageNoSize(item.getInteractionImage(), InteractionViewHolder.getParentCover(holder), null);

        }else if(!TextUtils.isEmpty(item.getInteractionVideoCover())){
            InteractionViewHolder.getParentCover(holder).setVisibility(View.VISIBLE);
            InteractionViewHolder.getParentPlay(holder).setVisibility(View.VISIBLE);
            InteractionViewHolder.getParentContent(holder).setVisibility(View.GONE);
            ImageLoader2.getInstance().displayImageNoSize(item.getInteractionVideoCover(), InteractionViewHolder.getParentCover(holder), null);

        }else{
            if(!TextUtils.isEmpty( item.getInteractionTitle()) || !TextUtils.isEmpty(item.getInteractionContent())){
                InteractionViewHolder.getParentCover(holder).setVisibility(View.GONE);
                InteractionViewHolder.getParentPlay(holder).setVisibility(View.GONE);
                InteractionViewHolder.getParentContent(holder).setVisibility(View.VISIBLE);
                // The title wins over the content when both are present.
                InteractionViewHolder.getParentContent(holder).setText(!TextUtils.isEmpty( item.getInteractionTitle()) ?  item.getInteractionTitle() :   item.getInteractionContent());

            }else{
                InteractionViewHolder.getParentCover(holder).setVisibility(View.VISIBLE);
                InteractionViewHolder.getParentPlay(holder).setVisibility(View.GONE);
                InteractionViewHolder.getParentContent(holder).setVisibility(View.GONE);
                // A default drawable is used when the item has no image, video cover, title or
                // content.
                InteractionViewHolder.getParentCover(holder).setImageResource(R.drawable.img_interaction_default_del);
            }
        }

        // 列表跳转到详情页
        holder.itemView.setOnClickListener(v -> {
            // An empty item id or a delete flag shows a toast and returns before any event is
            // reported or any page is opened.
            if(TextUtils.isEmpty(item.getItemId())||item.isDelete()){
                ToastUtils2.showCenteredText(context, "\u8be5\u5e16\u5b50\u5df2\u5220\u9664");
                return;
            }
            reportEvent("SHQ_R_1626354365363","CLICK", item.getType(),item.getItemId());
            item.getMsgType();
            // Destination: with parentCommentId 0 and msgType 4 the article opens through
            // openArticleByIdWithAction; with parentCommentId 0 otherwise it opens at commentId;
            // with a nonzero parentCommentId it opens the reply under parentCommentId at
            // commentId.
            if(item.getParentCommentId() == 0){
                if(item.getMsgType() == 4){
                    itemOpener.openArticleByIdWithAction(item.getItemId(), false,  1, 0);
                }else{
                    itemOpener.openArticleByIdAtComment(item.getItemId(), false,  1, item.getCommentId());
                }
            }else{
                itemOpener.openArticleByIdAtReply(item.getItemId(), false,  1, item.getParentCommentId(), item.getCommentId());
            }
        });

        // 点击头跳转个人主页
        InteractionViewHolder.getAvatar(holder).setOnClickListener(v -> {
            // An avatar click opens the user's home page, reports the widget click, and then sends
            // a page event that carries dsExt only when it is not null.
            UserProfileParams params = new UserProfileParams(item.getUserId());
            PersonalHomeIntents.openUserHome(context, item.getUserId(),  item.getTitleIcon(),   item.getName(), false, params);
            reportWidgetClick(item.getType(),"theme_header");
            if(item.getDsExt()!=null){
                EventReporter.reportPageEventWithExt("lookmetag", "lookmetagclick", item.getDsExt());

            }else{
                EventReporter.reportPageEvent("lookmetag", "lookmetagclick");

            }
        });
    }

    /**
     * A follow value of 0 sends a follow request; any other value sends an unfollow. onBegin
     * disables the button, and handle re-enables it before anything else, so it becomes clickable
     * again on success and on failure.
     */
    public final void requestFollow(GetInteraction.Item item, TextView view) {
        if(item.getFollow()==0){
            new FollowTasks(model).follow2(item.getUserId(), new FollowTasks.FollowCallbackAdapter() {
                @Override
                public void handle(Exception e, ActionMessage resp) {
                    try {
                        view.setClickable(true);
                        // Failure when there is an exception or a nonzero code. The toast text
                        // starts as the default string, is replaced by the exception message, and
                        // then by the server message if that has text. For example, no exception,
                        // code 5 and message "x" shows "x".
                        if (e != null || resp.getCode() != 0) {
                            String error = context.getString(R.string.error_unknown);
                            if (e != null)
                                error = e.getMessage();
                            if (resp != null && StringUtils.hasText(resp.getMessage()))
                                error = resp.getMessage();
                            ToastUtils2.showCenteredText(context, error);
                        } else {
                            // Only a response with no exception and code 0 changes the follow
                            // state.
                            applyFollow(item,view,true);
                        }
                    } catch (Exception e2) {
                        AppLogger.logWarning("MyInteraction", "followUserCPort error ", e2);
                    }
                }

                @Override
                public void onBegin() {
                    view.setClickable(false);
                }
            });
        }else{
            // The unfollow request takes the same path, but calls applyFollow with false.
            new FollowTasks(model).unfollow(item.getUserId(), new FollowTasks.FollowCallbackAdapter() {
                @Override
                public void handle(Exception e, ActionMessage resp) {
                    try {
                        view.setClickable(true);
                        if (e != null || resp.getCode() != 0) {
                            String error = context.getString(R.string.error_unknown);
                            if (e != null)
                                error = e.getMessage();
                            if (resp != null && StringUtils.hasText(resp.getMessage()))
                                error = resp.getMessage();
                            ToastUtils2.showCenteredText(context, error);
                        } else {
                            applyFollow(item,view,false);
                        }
                    } catch (Exception e2) {
                        AppLogger.logWarning("MyInteraction", "followUserCPort error ", e2);
                    }
                }

                @Override
                public void onBegin() {
                    view.setClickable(false);
                }
            });
        }

    }

    /**
     * Fills the same row layout as a follow notice. A follow value of exactly 1 shows the followed
     * style, and any other value shows the follow style. The preview and content views are
     * INVISIBLE, so they keep their space.
     */
    public final void bindFollowItem(InteractionViewHolder holder, GetInteraction.Item item) {
        ImageLoader2.getInstance().displayImageNoSize(item.getTitleIcon(), holder.getAvatar(holder), null);
        InteractionViewHolder.getName(holder).setText(item.getName());
        InteractionViewHolder.getTime(holder).setText(DateUtils.formatRelativeTime(item.getTime()));
        InteractionViewHolder.getAction(holder).setText("\u5173\u6ce8\u4e86\u4f60");

        InteractionViewHolder.getParentFollow(holder).setBackgroundResource(item.getFollow()==1?R.drawable.shape_frame_cccccc_r14 :R.drawable.shape_frame_5a968f_r14);
        InteractionViewHolder.getParentFollow(holder).setTextColor(Color.parseColor(item.getFollow()==1? "#999999" : "#5A968F"));
        InteractionViewHolder.getParentFollow(holder).setText(item.getFollow()==1? "\u5df2\u5173\u6ce8" : "+\u5173\u6ce8");
        InteractionViewHolder.getParentFollow(holder).setVisibility(View.VISIBLE);
        InteractionViewHolder.getParentObject(holder).setVisibility(View.INVISIBLE);
        InteractionViewHolder.getContent(holder).setVisibility(View.INVISIBLE);


        // A click on the row opens the user's home page without reporting any event.
        holder.itemView.setOnClickListener(v -> {
            UserProfileParams params = new UserProfileParams(item.getUserId());
            PersonalHomeIntents.openUserHome(context, item.getUserId(),  item.getTitleIcon(),   item.getName(), false, params);

        });

        // 关注
        InteractionViewHolder.getParentFollow(holder).setOnClickListener(v -> {
            // This holder's own follow TextView is passed, so applyFollow can restyle it as soon
            // as the request succeeds.
            requestFollow(item,holder.getParentFollow(holder));
            reportWidgetClick(item.getType(),"follow_writer");

        });

    }

    /**
     * Sets the follow flag on the clicked item, restyles the button and shows a toast, then copies
     * the same flag to every item whose userId matches by TextUtils.equals. notifyDataSetChanged
     * then rebinds all rows. For example, three notices from the same user all switch after one
     * successful follow.
     */
    public final void applyFollow(GetInteraction.Item item, TextView view, boolean isFollow) {
        item.setFollow(isFollow?1:0);
        view.setBackgroundResource(isFollow?R.drawable.shape_frame_cccccc_r14 :R.drawable.shape_frame_5a968f_r14);
        view.setTextColor(Color.parseColor(isFollow? "#999999" : "#5A968F"));
        view.setText(isFollow? "\u5df2\u5173\u6ce8" : "+\u5173\u6ce8");
        ToastUtils2.showCenteredText(context, isFollow ? "\u5173\u6ce8\u6210\u529f" : "\u53d6\u6d88\u5173\u6ce8\u6210\u529f");
        for (int i = 0; i < items.size();i++){
            if(TextUtils.equals(items.get(i).getUserId(),item.getUserId())){
                items.get(i).setFollow(isFollow?1:0);
            }
        }
        notifyDataSetChanged();
    }



    /**
     * Only the row count and type change; the items list is kept and is shown again by showData.
     */
    public void showEmpty() {
        viewState = VIEW_STATE_FULLEMPTY;
        notifyDataSetChanged();
    }

    public void showData() {
        notifyDataSetChanged();
        viewState = VIEW_STATE_FULLDATA;
    }

    /**
     * A null or empty list does not replace the current items and switches to the empty state
     * instead. A non-empty list is stored by reference and the adapter returns to the data state.
     */
    public void setData(List<GetInteraction.Item> items) {
        if (null == items || items.size() == 0) {
            showEmpty();
        } else {
            this.items = items;
            showData();
        }
    }

    /**
     * Adds to the current list in place and notifies only the new range. For example, 10 items
     * plus 5 new ones gives notifyItemRangeInserted(10, 5). items must be non-null and mutable.
     */
    public void appendItems(List<GetInteraction.Item> newItems) {
        int fromIndex = items.size();
        this.items.addAll(newItems);
        notifyItemRangeInserted(fromIndex,newItems.size());
    }

    /**
     * Placeholder rows inflate from the parent's context and bind no child views.
     */
    public RecyclerView.ViewHolder createLoadingHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLoadingLayoutRes(), parent, false);
        return new InteractionAdapter.PlaceholderViewHolder(view);
    }

    public RecyclerView.ViewHolder createEmptyHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getEmptyLayoutRes(), parent, false);
        return new InteractionAdapter.PlaceholderViewHolder(view);
    }

    public RecyclerView.ViewHolder createErrorHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getErrorLayoutRes(), parent, false);
        return new InteractionAdapter.PlaceholderViewHolder(view);
    }



    /**
     * A click on the empty row is forwarded to the listener's onItemLongClick, if a listener is
     * set.
     */
    public void bindEmptyHolder(RecyclerView.ViewHolder holder) {
        // 点击回调
        holder.itemView.setOnClickListener(v -> {

            if (listener != null) {
                listener.onItemLongClick(v);
            }
        });
    }

    /**
     * A click on the error row is forwarded to the listener's onItemClick, if a listener is set.
     */
    public void bindErrorHolder(RecyclerView.ViewHolder holder) {
        // 点击回调
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v);
            }
        });
    }

    /**
     * Reports a button click on this page. tiny_from_id is added only for types 1, 2 and 4, so
     * follow rows of type 3 send no such key. type2Name becomes widget_name. A JSONException is
     * printed and the event is dropped.
     */
    public final void reportWidgetClick(int type , String type2Name) {

        String tinyFromId ;
        switch (type) {
            case 1:
                tinyFromId = "\u8bc4\u8bba";
                break;
            case 2:
                tinyFromId = "\u70b9\u8d5e";
                break;
            case 4:
                tinyFromId = "@\u6211";
                break;
            default:
                tinyFromId = "";
        }

        try {

            JSONObject data = new JSONObject();
            data.putOpt("page", "MUTUAL_PAGE");
            data.putOpt("from_id", fromId);
            data.putOpt("sub_from_id", "\u6211\u7684\u4e92\u52a8");

                if (!TextUtils.isEmpty(tinyFromId)) {
                    data.putOpt("tiny_from_id", tinyFromId);
                }


            JSONObject ext_info = new JSONObject();
            JSONObject widget_info = new JSONObject();
            widget_info.putOpt("widget_name", type2Name);
            widget_info.putOpt("widget_type", "BUTTON");
            ext_info.putOpt("widget_info", widget_info);
            app.tracking.EventReporter.reportAction("SHQ_R_1626354682600", "CLICK_WIDGET", data, ext_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a view or click for one item with the same base payload as reportWidgetClick, plus
     * ext_info.id holding the item id typed as DOC. putOpt leaves out keys whose value is null, so
     * a null itemId sends an empty id object.
     */
    public final void reportEvent(String eventId,String eventName, int type , String itemId ) {
        if(TextUtils.equals(eventName,"RVIEW")){
            if(app.tracking.EventNameRegistry.contains(itemId)){
                return;
            }
        }
        String tinyFromId ;
        switch (type) {
            case 1:
                tinyFromId = "\u8bc4\u8bba";
                break;
            case 2:
                tinyFromId = "\u70b9\u8d5e";
                break;
            case 4:
                tinyFromId = "@\u6211";
                break;
            default:
                tinyFromId = "";
        }

        try {

            JSONObject data = new JSONObject();
            data.putOpt("page", "MUTUAL_PAGE");
            data.putOpt("from_id", fromId);
            data.putOpt("sub_from_id", "\u6211\u7684\u4e92\u52a8");

                if (!TextUtils.isEmpty(tinyFromId)) {
                    data.putOpt("tiny_from_id", tinyFromId);
                }

            JSONObject ext_info = new JSONObject();

            JSONObject objectId = new JSONObject();
            objectId.putOpt("id", itemId);
            objectId.putOpt("type", "DOC");
            ext_info.putOpt("id", objectId);

            app.tracking.EventReporter.reportAction( eventId, eventName, data, ext_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Plain holder for the single loading, empty or error row.
     */
    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Looks up every row view once in the constructor. The static getters take the holder
     * explicitly, so a call through an instance, such as holder.getAvatar(holder), returns the
     * same field.
     */
    public static class InteractionViewHolder extends RecyclerView.ViewHolder{

        public final RoundImageView avatar;
        public final TextView name;
        public final TextView action;

        public final TextView time;


        public final TextView content;
        public final TextView parentFollow;

        public final View parentObject;


        public final RoundImageView parentCover;

        public final ImageView parentPlay;
        public final TextView parentContent;


        public InteractionViewHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.rvi_interaction_avatar);
            this.name = itemView.findViewById(R.id.rvi_interaction_name);
            this.action = itemView.findViewById(R.id.rvi_interaction_action);
            this.time = itemView.findViewById(R.id.rvi_interaction_time);
            this.content = itemView.findViewById(R.id.rvi_interaction_content);
            this.parentFollow = itemView.findViewById(R.id.rvi_interaction_parent_follow);
            this.parentObject = itemView.findViewById(R.id.rvi_interaction_parent_object);
            this.parentCover = itemView.findViewById(R.id.rvi_interaction_parent_cover);
            this.parentPlay = itemView.findViewById(R.id.rvi_interaction_parent_play);
            this.parentContent = itemView.findViewById(R.id.rvi_interaction_parent_content);


        }

        public static RoundImageView getAvatar(InteractionViewHolder holder) {
            return holder.avatar;
        }

        public static TextView getName(InteractionViewHolder holder) {
            return holder.name;
        }

        public static TextView getTime(InteractionViewHolder holder) {
            return holder.time;
        }

        public static TextView getAction(InteractionViewHolder holder) {
            return holder.action;
        }

        public static TextView getParentFollow(InteractionViewHolder holder) {
            return holder.parentFollow;
        }

        public static View getParentObject(InteractionViewHolder holder) {
            return holder.parentObject;
        }

        public static TextView getContent(InteractionViewHolder holder) {
            return holder.content;
        }

        public static RoundImageView getParentCover(InteractionViewHolder holder) {
            return holder.parentCover;
        }

        public static ImageView getParentPlay(InteractionViewHolder holder) {
            return holder.parentPlay;
        }

        public static TextView getParentContent(InteractionViewHolder holder) {
            return holder.parentContent;
        }
    }
}
