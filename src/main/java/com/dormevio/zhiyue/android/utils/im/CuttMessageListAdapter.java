package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * The app's message list of a conversation: each message as its text summary, the user's own
 * messages on the right and the other side's on the left.
 */
public class CuttMessageListAdapter extends MessageListAdapter {
    private final int padding;

    public CuttMessageListAdapter(Context context) {
        super(context);
        padding = (int) (context.getResources().getDisplayMetrics().density * 12);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        TextView view = new TextView(context);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return view;
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        TextView view = (TextView) v;
        CharSequence summary = data == null ? null : RongContext.getInstance().getContentSummary(data.getContent());
        view.setText(summary == null ? "" : summary);
        boolean mine = data != null && data.getMessageDirection() == Message.MessageDirection.SEND;
        view.setGravity(mine ? Gravity.END : Gravity.START);
    }
}
