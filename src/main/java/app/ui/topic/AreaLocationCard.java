/*
 * A location card for an article detail page with three states. State 0 shows the article address
 * and quietly fetches the next article. State 1 offers to open the next hot post of the area.
 * State 2 says there is none and closes the page when tapped. The constructor chooses the first
 * state from hasPermission and hasMore. The "想看更多" button sends an area update and then triggers
 * nextLayout's click. That click calls loadNext with isOpen true, which opens the next article by
 * id and finishes this activity once the jump is done. A failed request makes both controls
 * clickable again.
 */
package app.ui.topic;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AreaDesc;
import com.dormevio.zhiyue.android.api.model.meta.GotoArticleExtra;
import com.dormevio.zhiyue.android.api.model.meta.GotoNextDataMeta;
import com.dormevio.zhiyue.android.api.model.meta.GotoNextMeta;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.guanquan.R;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.db2.SimpleDao;
import app.util.ArticleJumper;

import java.io.IOException;

public class AreaLocationCard {

    public Activity activity;

    public AreaDesc area;
    public View rootView;
    public final View defaultLayout;
    public final View nextLayout;
    public TextView addressText;//地址
    public Button mineAddressButton;
    public final TextView nextTitle;
    public final ImageView nextArrow;
    public final Article article;
    public MixFeedItemBvo feedItem;

    /**
     * showState is the only method that changes this; setRootVisibility reads it.
     */
    public int state = 0;//0是默认，1、2是下一篇，下一篇分有和无

    public AreaLocationCard(Activity activity, MixFeedItemBvo feedItem, AreaDesc area, final Article article, final boolean hasPermission, final boolean hasMore) {
        new SimpleDao(activity);
        this.area = area;
        this.activity = activity;
        rootView = View.inflate(activity, R.layout.layout_article_detail_location, null);
        this.article = article;
        this.feedItem = feedItem;
        addressText = (TextView) rootView.findViewById(R.id.tv_af_address);
        mineAddressButton = (Button) rootView.findViewById(R.id.tv_af_mine_address);
        defaultLayout = rootView.findViewById(R.id.ll_adl_default);
        nextLayout = rootView.findViewById(R.id.ll_adl_next);
        nextTitle = (TextView) rootView.findViewById(R.id.tv_adl_title);
        nextArrow = (ImageView) rootView.findViewById(R.id.iv_adl_next);
        rootView.findViewById(R.id.iv_af_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.setVisibility(View.GONE);
            }
        });
        final ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        mineAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled before the request, and only a failed loadNext response
                // enables it again.
                mineAddressButton.setClickable(false);
                // The area update is sent without waiting for its response, and the next article
                // is requested right after it.
                zhiyueModel.updateArea(activity, article.getItemId(), area.getAreaId(), new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        super.onResponse(response);
                    }
                });
                if (nextLayout != null) {
                    // performClick runs nextLayout's listener even in state 0, where that layout
                    // is GONE.
                    nextLayout.performClick();
                }
            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is disabled before the hasMore check, so with hasMore false a tap
                // disables it and loads nothing.
                nextLayout.setClickable(false);
                if (!hasMore) {
                    return;
                }
                loadNext(area.getAreaId(), article.getItemId(), true);
            }
        });

        // For example, hasPermission true and hasMore false starts in state 2, and hasPermission
        // false starts in state 0.
        if (hasPermission) {
            showState(hasMore ? 1 : 2);
        } else {
            showState(0);
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Asks for the article after articleId in the area. With isOpen false a found article only
     * shows the "想看更多" button; with isOpen true it is opened.
     */
    public void loadNext(String areaId, String articleId, final boolean isOpen) {
        ZhiyueApplication.getInstance().getZhiyueModel().gotoNext(this, areaId, articleId, new ResponseCallback<GotoNextMeta>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                // Only a failed request enables the controls again; the null and "-1" cases below
                // switch to state 2 instead.
                if (!response.isSuccess()) {
                    nextLayout.setClickable(true);
                    mineAddressButton.setClickable(true);
                    return;
                }
                GotoNextMeta bean = (GotoNextMeta) response.getData();
                if (bean == null) {
                    showState(2);
                    return;
                }
                GotoNextDataMeta data = bean.getData();
                if (data == null) {
                    showState(2);
                    return;
                }
                final String itemId = data.getItemId();
                String next = data.getNext();
                // An empty id and the value "-1" both count as no next article.
                if (TextUtils.isEmpty(itemId) || "-1".equals(itemId)) {
                    showState(2);
                } else {
                    if (isOpen) {
                        GotoArticleExtra extra = new GotoArticleExtra();
                        // A next value of "-1" tells the opened article that there is no further
                        // article after it.
                        extra.setHasMore(!"-1".equals(next));
                        extra.setShowNext(true);
                        new ArticleJumper(activity, new ArticleJumper.OnJumpFinishListener() {

                            @Override
                            public void onFinished() {
                                // This activity is finished only after the jump reports
                                // completion, then a slide-in and fade-out transition is played.
                                activity.finish();
                                activity.overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
                            }
                        }, feedItem, extra).openArticleById(itemId);
                    } else {
                        mineAddressButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public Class<GotoNextMeta> parserResultBean() {
                return GotoNextMeta.class;
            }
        });
    }

    /**
     * Any value other than 1 or 2 falls to the default branch, which sets state to that value and
     * starts a loadNext prefetch with isOpen false.
     */
    public void showState(int type) {
        this.state = type;
        switch (type) {
            default://默认
                mineAddressButton.setVisibility(View.GONE);
                addressText.setText(article.getAddress());
                mineAddressButton.setText("想看更多");
                defaultLayout.setVisibility(View.VISIBLE);
                nextLayout.setVisibility(View.GONE);
                loadNext(area.getAreaId(), article.getItemId(), false);
                break;
            case 1:
                defaultLayout.setVisibility(View.GONE);
                nextLayout.setVisibility(View.VISIBLE);
                nextTitle.setText("查看下一篇  " + area.getName() + "  的最新热帖");
                nextArrow.setVisibility(View.VISIBLE);
                break;
            case 2:
                defaultLayout.setVisibility(View.GONE);
                nextLayout.setVisibility(View.VISIBLE);
                nextTitle.setText("(ㄒoㄒ)没有下一篇了,回首页看看吧");
                nextArrow.setVisibility(View.GONE);
                // Replaces the listener set in the constructor, so in this state a tap only
                // finishes the activity.
                nextLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
                break;
        }
    }

    public void setRootVisibility(int visibility) {
        // While the card is in state 0, outside callers cannot change its visibility.
        if (state != 0) {
            rootView.setVisibility(visibility);
        }
    }
}
