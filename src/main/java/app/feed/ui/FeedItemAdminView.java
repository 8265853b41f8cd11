/*
 * Binds one feed-list cell that shows an optional admin-entry button made of an icon, a name and a
 * link. The constructor resolves the button views from the cell root. Each bind call then passes
 * the item's admin model to bindAdminData. bindAdminData hides the button when the model is
 * missing, and otherwise rewrites the icon, the text and the listener so a recycled cell keeps
 * nothing from the previous item. Any exception while binding is logged and swallowed.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixMyFeedItemAdmin;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.feed.holder.FeedItemBaseHolderView;
import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.StringUtils;

/**
 * Feed流Item-管理后台入口按钮
 */
public class FeedItemAdminView extends FeedItemBaseHolderView implements FeedItemBinder {

    public final String logTag2 = "UxFeedItmeMyAdminView";

    public View rootView;
    public ViewGroup btnLayout;
    public ImageView btnIconView;
    public TextView btnNameView;

    public Activity activity;
    public User user;

    public FeedItemAdminView(View view, Activity activity) {
        this.activity = activity;
        ZhiyueApplication.getInstance().getZhiyueModel();
        initViews(view);
    }

    public void setListener(MixFeedItemViewFactory.ItemActionListener listener) {
        this.feedDataCallback = listener;
    }

    /**
     * 绑定管理后台按钮数据
     *
     * @param rootView 内容面板
     * @param data     管理后台模型
     * @param item     Feed流数据
     */
    public void bindAdminData(View rootView, MixMyFeedItemAdmin data, MixFeedItemBvo item) {
        try {
            if (data == null) {
                // A null model only hides the layout. The old icon, text and listener remain but
                // stay invisible until a later bind with data overwrites them.
                btnLayout.setVisibility(View.GONE);
                return;
            }
            btnLayout.setVisibility(View.VISIBLE);
            // Icon and name are written only when they have text. Otherwise they are cleared so a
            // reused holder shows nothing from the previous item.
            if (StringUtils.hasText(data.getBtnIcon())) {
                ImageLoader2.getInstance().displayImageFallbackDefault(data.getBtnIcon(), btnIconView);
            } else {
                btnIconView.setImageDrawable(null);
            }
            if (StringUtils.hasText(data.getBtnName())) {
                btnNameView.setText(data.getBtnName());
            } else {
                btnNameView.setText("");
            }
            // The click listener is attached only when a goto URL exists. Otherwise any listener
            // set by an earlier bind is removed from the layout.
            if (StringUtils.hasText(data.getGotoUrl())) {
                btnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The link is read from the model captured by this bind at the moment of
                        // the click.
                        LinkJumper.jump(activity, new LinkBvo("url", data.getGotoUrl()));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                btnLayout.setOnClickListener(null);
            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag2, "setAdminData error ", e);
        }
    }

    @Override
    public void bind(Context context, MixFeedItemBvo data, User user) {
        // The context must be an Activity. Otherwise the cast throws before bindAdminData runs,
        // outside its try block.
        this.activity = (Activity) context;
        this.user = user;
        bindAdminData(rootView, data.getMixMyFeedItemAdmin(), data);
    }

    @Override
    public void bindUser(Context context, User user) {

    }

    public final void initViews(View rootView) {
        this.rootView = rootView;
        // The views are looked up once, so every later bind writes into the views under the root
        // given to the constructor.
        this.btnLayout = (ViewGroup) rootView
                .findViewById(R.id.lumai_ll_btn);
        this.btnNameView = rootView.findViewById(R.id.lumai_tv_btn_name);
        this.btnIconView = rootView.findViewById(R.id.lumai_iv_btn_icon);
    }
}
