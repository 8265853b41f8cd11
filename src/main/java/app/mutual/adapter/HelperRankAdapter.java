/*
 * Binds each ranked helper user into a row showing a 1-based rank, weekly help and like counts, a
 * follow button, an avatar, a name cut to six characters, and badge icons. Rank styling depends
 * only on position: the top three are large and bold, and later ranks are smaller. A tap on the
 * follow button sends anonymous users to login. Otherwise a follow request is sent at once, while
 * an unfollow is sent only after a confirmation dialog. The request callbacks lock the button
 * during the call and, on success, update both the button and the item's following flag, so a
 * later rebind shows the same state.
 */
package app.mutual.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.task.FollowTasks;
import app.ui.widget.DialogHelper;
import app.util.StringUtils;
import app.util.ToastUtils2;

import app.recycler.BaseViewHolder2;
import app.recycler.HotKeyBaseAdapter;
import app.recycler.ItemHolder;

public class HelperRankAdapter extends HotKeyBaseAdapter<VoUserMe> {


	/**
	 * These three are read once in the constructor, so every row compares against the user id that
	 * was current when the adapter was built.
	 */
	public Resources resources;
    public ZhiyueModel model;
    public String currentUserId;

    public HelperRankAdapter(RecyclerView recyclerView, int length) {
        super(recyclerView,length);

        // This uses the adapter's context, so it has to run after the super constructor.
        resources = context.getResources();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        currentUserId = model.getUserId();
    }

    @Override
    public BaseViewHolder2 onCreateHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position, VoUserMe item) {
        // A null item returns early, so a recycled row keeps whatever it showed for its previous
        // item.
        if (item == null) return;
        TextView textView = (TextView) holder.getTextView(R.id.tv_imr_id);
        HelpUser helpUser = item.getHelpUser();
        // Position 0 shows "1", position 1 shows "2", and so on.
        textView.setText(String.valueOf(position + 1));
        // Positions 0 to 2 (ranks 1 to 3) get 20sp bold text in the highlight color.
        if (position < 3) {
            textView.setTextSize(20);
            textView.setTextColor(resources.getColor(R.color.iOS7_k0__district));
            // Bold is set or cleared on every bind because holders are reused, and a top-three row
            // recycled lower down would otherwise stay bold.
            if (!textView.getPaint().isFakeBoldText()) {
                textView.getPaint().setFakeBoldText(true);
            }
        } else {
            if (textView.getPaint().isFakeBoldText()) {
                textView.getPaint().setFakeBoldText(false);
            }
            // Position 999 shows "1000" at 15sp, while position 1000 shows "1001" at 12sp.
            if (position > 999) {
                textView.setTextSize(12);
            } else {
                textView.setTextSize(15);
            }
            textView.setTextColor(resources.getColor(R.color.iOS7_a));
        }
        TextView textView1 = holder.getTextView(R.id.tv_imr_contribution_help);
        textView1.setText("本周帮助了" + helpUser.getHelpCnt() + "人，得到" + helpUser.getAgreedCnt() + "赞");
        TextView followButton = (TextView) holder.getTextView(R.id.tv_imr_contribution_zab);
        // A following value of 1 means already followed, and any other value shows the follow
        // prompt.
        bindFollowState(followButton, item.getFollowing());
        // The current user cannot follow himself
        if (currentUserId!=null && currentUserId.equals(item.getUserId())){
            // Visibility is set in both branches because rows are recycled. INVISIBLE keeps the
            // button's space in the layout.
            followButton.setVisibility(View.INVISIBLE);
        }else{
            followButton.setVisibility(View.VISIBLE);
        }
        // A new listener is made on each bind, holding this row's item and button so the callbacks
        // update the right ones.
        followButton.setOnClickListener(new FollowClickListener(this, item, followButton));
        String avatarUrl = item.getAvatar();
        // A null or empty avatar URL falls back to the bundled default image.
        if (TextUtils.isEmpty(avatarUrl)) {
            holder.getImageView(R.id.riv_imr).setImageResource(R.drawable.default_avatar_ios7);
        } else {
            ImageLoader2.getInstance().displayBannerImagePlaceholder(avatarUrl, holder.getImageView(R.id.riv_imr), null);
        }
        String name = item.getName();
        // Names are cut to six characters
        if (!TextUtils.isEmpty(name) && name.length() > 6) {
            holder.getTextView(R.id.tv_imr_name).setText(name.substring(0, 6));
        } else {
            holder.getTextView(R.id.tv_imr_name).setText(item.getName());
        }
        VImageView vImageView = (VImageView) holder.getView(R.id.iv_imr_vip_v);
        vImageView.setData(item.getvIcon(), item.getvLink());
        View v = holder.getView(R.id.white_for_hg);
        HgImageView hgImageView = (HgImageView) holder.getView(R.id.iv_imr_hg);

        // The white_for_hg view is shown only when the item has an hg icon.
        v.setVisibility(TextUtils.isEmpty(item.getHgIcon()) ? View.GONE : View.VISIBLE);
        hgImageView.setImage(item.getHgIcon());
    }

    @Override
    public VoUserMe getItem(int position){
        // This returns null when no data list is set.
        return data==null ? null : data.get(position);
    }

    /**
     * State 1 shows the followed label and clears activated. Every other state shows "+关注" and
     * sets activated.
     */
    public final void bindFollowState(TextView follow, int state){
        if (state == 1){
            follow.setText("已关注");
            follow.setActivated(false);
        }else{
            follow.setText("+关注");
            follow.setActivated(true);
        }
    }

    /**
     * Handles a follow-button tap for one item. The tap follows or unfollows based on the item's
     * current flag.
     */
    class FollowClickListener implements View.OnClickListener {

        private final VoUserMe user;
        private final TextView view;
        private final HelperRankAdapter adapter;
        FollowClickListener(HelperRankAdapter adapter, VoUserMe user,TextView view){
            this.adapter = adapter;
            this.user = user;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // Both branches send anonymous users to login with request code 1. The cast requires
            // the adapter's context to be an Activity.
            if (user.getFollowing() == 1){
                if (adapter.model.isUserAnonymous()) {
                    VipLoginActivity.startForResult((Activity) adapter.context, 1);
                }else{
                    // The unfollow request is sent only from the dialog's confirm button.
                    DialogHelper.showOneButtonDialog(adapter.context, (LayoutInflater) adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), "确定要取消关注吗?", "", "确定", true, new UnfollowClickListener(this));
                }
            }else{
                if (adapter.model.isUserAnonymous()) {
                    VipLoginActivity.startForResult((Activity) adapter.context, 1);
                }else {
                    final FollowTasks tasks = new FollowTasks(adapter.model);
                    // FollowCallback receives the result and flips the row to followed on success.
                    tasks.follow2(user.getUserId(), new FollowCallback(this));
                }
            }
        }

        /**
         * Runs when the unfollow confirmation is accepted and sends the unfollow request for the
         * listener's user.
         */
        class UnfollowClickListener implements DialogHelper.ClickListener{
            private final FollowClickListener clickListener;
            public UnfollowClickListener(FollowClickListener clickListener){
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(View v) {
                final FollowTasks tasks = new FollowTasks(clickListener.adapter.model);
                tasks.unfollow(clickListener.user.getUserId(), new UnfollowCallback(this));
            }

            /**
             * Result handler for unfollow. It matches FollowCallback except that success sets
             * state 0.
             */
            class UnfollowCallback extends FollowTasks.FollowCallbackAdapter {

                private final UnfollowClickListener listener;

                UnfollowCallback(UnfollowClickListener listener){
                    this.listener = listener;
                }

                @Override
                public void onBegin() {
                    // The button stays unclickable until handle runs, so repeat taps cannot send
                    // duplicate requests.
                    listener.clickListener.view.setClickable(false);
                }
                @Override
                public void handle(Exception ex, ActionMessage msg) {
                    // The button is re-enabled first, whatever the outcome.
                    listener.clickListener.view.setClickable(true);
                    // Failure means an exception, no message, or a non-zero code. The error text
                    // starts as the generic string, is replaced by the exception's message, then
                    // by the server message if it has text. So a response carrying text wins over
                    // an exception.
                    if (ex!=null || msg==null || msg.getCode()!=0){
                        String error = listener.clickListener.adapter.context.getString(R.string.error_unknown);
                        if (ex !=null){
                            error = ex.getMessage();
                        }
                        if (msg!=null && StringUtils.hasText(msg.getMessage())){
                            error = msg.getMessage();
                        }
                        ToastUtils2.showCenteredText(listener.clickListener.adapter.context,error);
                    }else{
                        // Both the button and the item change, so rebinding this row keeps showing
                        // "not followed".
                        listener.clickListener.adapter.bindFollowState(listener.clickListener.view,0);
                        listener.clickListener.user.setFollowing(0);
                    }
                }
            }
        }

        /**
         * Result handler for follow, which locks the button during the call.
         */
        class FollowCallback extends FollowTasks.FollowCallbackAdapter {

            private final FollowClickListener clickListener;

            FollowCallback(FollowClickListener clickListener){
                this.clickListener = clickListener;
            }

            @Override
            public void onBegin() {
                clickListener.view.setClickable(false);
            }

            @Override
            public void handle(Exception ex, ActionMessage msg) {
                clickListener.view.setClickable(true);
                if (ex!=null || msg==null || msg.getCode()!=0){
                    String error = clickListener.adapter.context.getString(R.string.error_unknown);
                    if (ex !=null){
                        error = ex.getMessage();
                    }
                    if (msg!=null && StringUtils.hasText(msg.getMessage())){
                        error = msg.getMessage();
                    }
                    ToastUtils2.showCenteredText(clickListener.adapter.context,error);
                }else{
                    // On success the button shows followed and the item's flag becomes 1, so a
                    // later rebind agrees.
                    clickListener.adapter.bindFollowState(clickListener.view,1);
                    clickListener.user.setFollowing(1);
                }
            }
        }
    }
}
