/*
 * Shows blocked users with a remove button on each row. getView reuses or inflates a row holding a
 * BlockedUserHolder, and bindUser fills in the name and avatar and wires the button. Pressing the
 * button first calls RongCloudWrapper.addBlack with false. Only if that succeeds does
 * BlockedUsersLoader send the unblock to the server. A zero result code redraws the list, and any
 * failure shows a centered toast.
 */
package app.contrib.community.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.contrib.BlockedUser;
import com.dormevio.zhiyue.android.utils.im.RongCloudWrapper;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.task.BlockedUsersLoader;
import app.util.StringUtils;
import app.util.ToastUtils2;

import io.rong.imlib.RongIMClient;

import java.util.List;

public class BlockListAdapter extends BaseAdapter{

    public final LayoutInflater inflater;

    public final ImageRequestManager blockHandler;

    public final ZhiyueModel model;
    public final Context context;

    public List<BlockedUser> blockedUsers;

    public BlockListAdapter(Context context,ZhiyueModel model, ImageRequestManager blockHandler, LayoutInflater inflater,List<BlockedUser> blockedUsers) {
        this.context = context;
        this.model = model;
        this.inflater = inflater;
        this.blockHandler = blockHandler;
        this.blockedUsers = blockedUsers;
    }

    /**
     * Only freshly inflated views get a holder tag; a reused view is expected to carry one
     * already, and its image tree is recycled before rebinding.
     */
    public final View recycleOrInflate(View src) {
        if (src != null)
            ImageWorker.recycleViewTree(src);
        else {
            src = inflater.inflate(R.layout.blocklist_item, null);
            src.setTag(new BlockedUserHolder(src));
        }
        return src;
    }

    /**
     * Replacing the list calls notifyDataSetChanged, so the ListView redraws with the new rows.
     */
    public void setBlockedUsers(List<BlockedUser> blockedUsers) {
        this.blockedUsers = blockedUsers;
        notifyDataSetChanged();
    }

    public final void bindUser(BlockedUser bu, BlockedUserHolder holder) {

        final String userId = bu.getUserId();

        holder.nameView.setText(bu.getName());
        // Loads the avatar through the ImageRequestManager passed in as blockHandler.
        blockHandler.loadMeasured(bu.getAvatar(), holder.avatar);

        // A new listener replaces the old one on each bind, so a reused button always acts on its
        // current row's user; userId is final so the nested callbacks can capture it.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);

                RongCloudWrapper.addBlack(userId, false, new RongIMClient.OperationCallback() {
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtils2.showCenteredText(context, errorCode.getMessage());
                    }

                    @Override
                    public void onSuccess() {
                        BlockedUsersLoader loader = new BlockedUsersLoader(model);
                        loader.executeUnblock(userId, new BlockedUsersLoader.ActionListener() {
                            @Override
                            public void onResult(BlockedUsersLoader.ActionResult result) {
                                ActionMessage message = result.message;
                                // Success needs a non-null message with code 0. The adapter's list
                                // is not changed here, only redrawn.
                                if(message != null && message.getCode() == 0)
                                    notifyDataSetChanged();
                                else {
                                    // Falls back to a fixed "unknown error" text when the result
                                    // carries no message.
                                    String errorMessage = result.getErrorMessage();
                                    if(StringUtils.hasText(errorMessage))
                                        ToastUtils2.showCenteredText(context, errorMessage);
                                    else
                                        ToastUtils2.showCenteredText(context, "未知错误");
                                }
                            }
                        });
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can exist before the users load; getItem
        // and getView do not check for null and rely on the count being 0.
        return blockedUsers == null ? 0 : blockedUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return blockedUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = recycleOrInflate(view);

        BlockedUserHolder holder = (BlockedUserHolder) view.getTag();
        BlockedUser bu = blockedUsers.get(i);

        bindUser(bu, holder);

        return view;
    }

    public class BlockedUserHolder {

        public final ImageView avatar;
        public final TextView nameView;
        public final Button removeButton;

        public BlockedUserHolder(View v) {
            avatar = v.findViewById(R.id.avatar);
            nameView = v.findViewById(R.id.user_name);
            removeButton = v.findViewById(R.id.btn_remove_block);
        }
    }
}
