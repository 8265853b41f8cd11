/*
 * Shows the room's viewers in a paged, pull-to-refresh list inside a full-width bottom sheet, and
 * lets the host invite one of them to the mic. The Builder stores the room id, the caller's viewer
 * list and the mic-user set on the dialog. It also binds the adapter and listeners and forwards
 * invite clicks to the hosting LiveRoomActivity. Every fetch goes through liveGetViewers: show()
 * and load-more request the page at the current offset, while pull-to-refresh first resets it to
 * 0. The response callback appends items and stores the server's next offset. On dismiss, the
 * listener receives the list as it then stands.
 */
package com.dormevio.zhiyue.android.view.activity.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live.LiveRoomActivity;
import com.dormevio.zhiyue.android.view.activity.live.LiveRoomAudienceAdapter;
import com.dormevio.zhiyue.android.view.activity.live.model.EnterRoomModel;
import com.dormevio.zhiyue.android.view.activity.live.model.LiveViewersModel;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LiveRoomAudienceDialog extends Dialog {

    /**
     * Kept for the toast shown when the server answers with an error code.
     */
    public Context context;
    public ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    public LoadMoreListView listView;
    public String id;

    /**
     * Page size sent as the count of every request.
     */
    public static final int default_size = 20;
    /**
     * The Builder replaces this with the caller's own list, so clearing and appending here change
     * that same list object.
     */
    public List<EnterRoomModel.LiveUserInfo> data = new ArrayList<>();
    public LiveRoomAudienceAdapter adapter;
    /**
     * Offset of the next page to request: 0 after a refresh, then the server's next value after
     * each successful page, where -1 marks the end.
     */
    public int offset = 0;

    public LiveRoomAudienceDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public LoadMoreListView.LoadMoreCallback loadmoreListener = new LoadMoreListView.LoadMoreCallback() {
        @Override
        public boolean onLoadMore() {
            liveGetViewers(id, String.valueOf(offset), String.valueOf(default_size));
            return false;
        }
    };

    public PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase t) {
            offset = 0;
            liveGetViewers(id, String.valueOf(offset), String.valueOf(default_size));
        }
    };

    /**
     * The offset parameter shadows the field, which is why the callback writes the field through
     * LiveRoomAudienceDialog.this. For example, a call with offset "0" clears the list, appends
     * the items and stores next, say 20. The next load-more then asks for offset "20" and count
     * "20", and a reply with next -1 switches the list to its no-more-data state.
     */
    public void liveGetViewers(String id, final String offset, final String count) {
        zhiyueModel.liveGetViewers(this, id, offset, count, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse r) throws IOException {
                super.onResponse(r);
                // Runs before the success checks, so the loading state ends on every response that
                // reaches this callback, failed ones included.
                listView.onLoadComplete();
                if (r.isSuccess()) {
                    LiveViewersModel data = (LiveViewersModel) r.getData();
                    if (data.code == 0) {
                        // the first page replaces the current list
                        if (Integer.parseInt(offset) == 0) {
                            LiveRoomAudienceDialog.this.data.clear();
                        }
                        LiveRoomAudienceDialog.this.data.addAll(data.data.items);
                        adapter.notifyDataSetChanged();
                        LiveRoomAudienceDialog.this.offset = data.data.next;
                        if (data.data.next == -1) {
                            listView.setNoMoreData();
                        } else {
                            listView.setMore(loadmoreListener);
                        }
                    } else {
                        // A non-zero code shows the server's message and re-arms load-more, so a
                        // retry uses the unchanged offset.
                        ToastUtils.show(context, data.message);
                        listView.setMore(loadmoreListener);
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return LiveViewersModel.class;
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The offset is 0 on the first showing, so a successful first page replaces whatever list
        // the caller passed in.
        liveGetViewers(id, String.valueOf(offset), String.valueOf(default_size));
    }

    public interface OnDataRefreshListener {
        void onDataRefresh(List<EnterRoomModel.LiveUserInfo> data);
    }

    public OnDataRefreshListener listener;
    public Set<String> micUsers;

    public static class Builder {

        public LiveRoomAudienceDialog dialog;
        public View view;
        public LoadMoreListView listView;

        public Builder(Context context, String id, boolean isMuliVideoBroadcast, List<EnterRoomModel.LiveUserInfo> data, Set<String> micUsers) {
            dialog = new LiveRoomAudienceDialog(context, R.style.MyDialogStyle);
            dialog.id = id;
            dialog.data = data;
            dialog.micUsers = micUsers;
            view = LayoutInflater.from(context).inflate(R.layout.dialog_live_audience_list_dialog, null);
            listView = view.findViewById(R.id.list);
            dialog.listView = listView;
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = 0;
            dialogWindow.setAttributes(lp);
            dialog.adapter = new LiveRoomAudienceAdapter(context, isMuliVideoBroadcast, id);
            dialog.adapter.setData(dialog.data, dialog.micUsers);
            // The cast requires the dialog's context to be a LiveRoomActivity; the invite gets the
            // chosen user and the room id, and the list closes afterwards.
            dialog.adapter.setOnInviteBtnClick(new LiveRoomAudienceAdapter.OnInviteBtnClick() {
                @Override
                public void onInviteBtnClick(EnterRoomModel.LiveUserInfo u) {
                    ((LiveRoomActivity) context).liveInviteMic(u, dialog.id);
                    dialog.dismiss();
                }
            });
            listView.setAdapter(dialog.adapter);
            listView.setMore(dialog.loadmoreListener);
            listView.setOnRefreshListener(dialog.onRefreshListener);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // Any dismissal, whether from an invite, the back key or an outside touch, hands the
            // current list back so the caller can keep the pages loaded here.
            dialog.setOnDismissListener(dialogInterface -> {
                if (dialog.listener != null) {
                    dialog.listener.onDataRefresh(dialog.data);
                }
            });
        }

        public Builder setOnDataRefreshListener(OnDataRefreshListener l) {
            dialog.listener = l;
            return this;
        }

        public Dialog build() {
            dialog.setContentView(view);
            return dialog;
        }
    }
}
