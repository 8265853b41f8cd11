/*
 * Shows the Rong conversation list through a custom adapter, and adds click debouncing, filtering
 * and click reporting on top of the base fragment. onResolveAdapter creates the single
 * CuttConversationListAdapter and pushes the list type and notify listener into it, so
 * setConversationListType must be called before the framework resolves the adapter for the type to
 * apply. A tap goes through onItemClick. It opens a sub list, yields to the global behavior
 * listener, or starts the conversation with clipId in the extras. Unless the behavior listener
 * consumed the tap, it then reports a CLICK event via click. clipId is shared by the navigation
 * extras, the report and the adapter.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.AppLogger;
import app.tracking.EventReporter;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CuttConversationListFragment extends ConversationListFragment {

    /**
     * Created once and reused on every adapter resolution, so settings pushed into it survive a
     * refresh.
     */
    public CuttConversationListAdapter mAdapter;
    public Context context;
    public static final String TAG = "CuttConversationListFragment";
    /**
     * Copied into the adapter only in onResolveAdapter, so a later change has no effect until the
     * adapter is resolved again.
     */
    public int conversationListType = 0;
    public ShouldFilterListener filterListener;
    public CuttConversationListAdapter.NotifyDataSetChangedListener notifyListener;

    /**
     * Sent with every opened conversation and as from_id in click reports; stays empty until
     * setClipId runs.
     */
    public String clipId = "";

    @Override
    public ConversationListAdapter onResolveAdapter(Context mContext) {
        // Kept for the startConversation and sub list calls made later in onItemClick.
        this.context = mContext;
        if (this.mAdapter == null) {
            this.mAdapter = new CuttConversationListAdapter(mContext);
        }
        mAdapter.setConversationListType(conversationListType);
        // Applies a listener that was set before the adapter existed; setNotifyListener covers the
        // case where the adapter already exists.
        if (null != notifyListener) {
            mAdapter.setNotifyListener(notifyListener);
        }
        return this.mAdapter;
    }

    /**
     * Empties the adapter and redraws before reloading, so stale rows are not shown while
     * initFragment loads the list for uri. uri must be non-null because it is logged first.
     */
    public void refreshConversationList(Uri uri) {
        AppLogger.logVerbose(TAG, "refreshConversationList   uri : " + uri.toString());
        mAdapter.removeAll();
        mAdapter.notifyDataSetChanged();
        CuttConversationListFragment.this.initFragment(uri);
    }

    @Override
    public boolean shouldFilterConversation(Conversation.ConversationType type, String targetId) {
        if (null != filterListener) {
            return filterListener.onShouldFilterListener(type, targetId);
        }
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Debounce: clicks within 1s of the previous one on this view are ignored
        Long lastClickTimeMs = (Long) view.getTag(R.id.rc_debounceClick_last_timestamp);
        long currClickTimeMs = SystemClock.uptimeMillis();
        view.setTag(R.id.rc_debounceClick_last_timestamp, currClickTimeMs);
        UIConversation uiConversation = mAdapter.getItem(position);

        // Navigation runs only for the first tap, or for a tap more than 1000 ms after the
        // previous one on the same row view. The timestamp is stored before this check, so each
        // tap restarts the window: taps at 5000, 5800 and 6500 ms open only once.
        if((lastClickTimeMs == null || Math.abs(currClickTimeMs - lastClickTimeMs) > 1000) && (position >= 0 && position < mAdapter.getCount())) {
            Conversation.ConversationType conversationType = uiConversation.getConversationType();
            // Gathered conversation types open a sub list of that type instead of a single chat.
            if (getGatherState(conversationType)) {
                RongIM.getInstance().startSubConversationList(context, conversationType);
            } else {
                // A behavior listener that returns true takes over the tap and skips both the
                // default navigation and the click report below.
                if (RongContext.getInstance().getConversationListBehaviorListener() != null &&
                        RongContext.getInstance().getConversationListBehaviorListener().onConversationClick(context, view, uiConversation)) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                // Zeroes the local unread badge before the chat is opened.
                uiConversation.setUnReadMessageCount(0);
                Bundle bundle = new Bundle();
                bundle.putString("clipId", clipId);
                bundle.putString("src", "conversationList");
                RongIM.getInstance().startConversation(context, conversationType, uiConversation.getConversationTargetId(), uiConversation.getUIConversationTitle(), bundle);
            }
        }
        // Runs even when the debounce skipped navigation, so each rapid tap is reported.
        click(uiConversation.getConversationTargetId(), "", position);
        NBSActionInstrumentation.onItemClickExit();

    }

    @Override
    public void initFragment(Uri uri) {
        super.initFragment(uri);
    }

    /**
     * Builds the CLICK payload: page MESSAGE_PAGE with from_id set to clipId, and an entities
     * object whose id holds a CHAT entity for the target. A JSONException only prints the stack
     * trace, and nothing is reported.
     */
    private void click(String id, String entityCtype, int pos) {
        try {
            JSONObject page = new JSONObject();
            page.putOpt("page", "MESSAGE_PAGE");
            page.putOpt("from_id", clipId);

            JSONObject entities = new JSONObject();
            JSONObject entity = new JSONObject();
            entities.putOpt("ctype", entityCtype);
            entity.putOpt("type", "CHAT");
            entity.putOpt("id", id);
            entities.putOpt("id", entity);

            JSONObject pos_obj = new JSONObject();
            pos_obj.putOpt("pos", 1);
            // One-based row index: list position 0 is reported as pos_x 1. pos and pos_y are fixed
            // values.
            pos_obj.putOpt("pos_x", pos + 1);
            pos_obj.putOpt("pos_y", -1);
            entities.putOpt("position", pos_obj);

            EventReporter.reportWithEntities("CLICK", page, entities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setFilterListener(ShouldFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public void setConversationListType(int conversationListType) {
        this.conversationListType = conversationListType;
    }

    /**
     * Forwards straight to mAdapter, so it must be called after onResolveAdapter has created the
     * adapter.
     */
    public void setClipId(String clipId) {
        this.clipId = clipId;
        mAdapter.setClipId(clipId);
    }

    public void setNotifyListener(CuttConversationListAdapter.NotifyDataSetChangedListener listener) {
        notifyListener = listener;
        if (null != mAdapter)
            mAdapter.setNotifyListener(listener);
    }

    /**
     * Consulted by shouldFilterConversation for each conversation type and target id; returning
     * true filters that conversation out.
     */
    public interface ShouldFilterListener {
        boolean onShouldFilterListener(Conversation.ConversationType type, String targetId);
    }
}
