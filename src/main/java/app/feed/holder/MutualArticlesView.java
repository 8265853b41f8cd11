/*
 * Builds a feed row that lists several articles from one mixed feed item, each as a freshly
 * inflated sub-row with a title, reply count, author details and a secondary label. bind empties
 * the container and adds one child per non-null article, then wires each child to open its article
 * and notify the optional item listener. The secondary label can instead open a clip, using the
 * article's clip id. A null or empty article list hides the container.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.comment.GenericListController;
import app.comment.MixFeedItemViewFactory;
import app.filter.ImageLoader2;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;
import app.util.ArticleJumper;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.List;
import java.util.Map;

public class MutualArticlesView extends GenericListController.ListItemHolder {
    public View itemView;
    public LinearLayout mutualContainer;
    public MixFeedItemViewFactory.ItemActionListener clickListener;

    public MutualArticlesView(View itemView) {
        this.itemView = itemView;
        mutualContainer = (LinearLayout) itemView.findViewById(R.id.ll_ima_mutual);
    }

    public void bind(final MixFeedItemBvo bvo) {
        if (bvo == null) {
            return;
        }
        ClipMeta clipMeta = bvo.getClipMeta();
        List<VoArticleDetail> articles = bvo.getArticles();
        // A non-empty list first clears the container, because children from an earlier bind on a
        // reused row would otherwise stay attached alongside the new ones.
        if(null!=articles&&articles.size()>0) {
            clickListener = MixFeedItemViewFactory.getItemActionTag(itemView);
            mutualContainer.removeAllViews();
            mutualContainer.setVisibility(View.VISIBLE);
            // newest article is added first, walking the list backwards
            for (int i = articles.size() - 1; i >= 0 && i < articles.size(); i--) {
                final VoArticleDetail article = articles.get(i);
                if (article == null)
                    continue;
                // Inflated without a parent, so the child is attached to the container only by the
                // addView at the end of this iteration.
                final View itemRoot = View.inflate(itemView.getContext(), R.layout.item_mutual_district, null);
                LinearLayout ll_imd_root = (LinearLayout) itemRoot.findViewById(R.id.imd_ll_root);
                TextView nick_name = (TextView) itemRoot.findViewById(R.id.ndmfi_tv_user_name);
                TextView tv_click_count = (TextView) itemRoot.findViewById(R.id.tv_ima_count);
                VImageView viv_vip_v = (VImageView) itemRoot.findViewById(R.id.iv_ndmdi_vip_v);
                TextView clip_name = (TextView) itemRoot.findViewById(R.id.ndmfi_tv_clip_name);
                ImageView avatar = (ImageView) itemRoot.findViewById(R.id.ndmfi_riv_user_avatar);
                TextView tv_click_answer = (TextView) itemRoot.findViewById(R.id.tv_ima_click_answer);
                TextView tv_click_desc = (TextView) itemRoot.findViewById(R.id.tv_ima_desc);
                TextView tv_ticket_label = (TextView) itemRoot.findViewById(R.id.tv_ticket_label);
                tv_click_desc.setText(article.getTitle());
                Map<String, String> articleMap = article.getData();
                if (null != articleMap) {
                    // The reply count gets the "回答" suffix only when the key is present and its
                    // value is not the string "0"; a missing key or "0" clears the text. For
                    // example, "5" shows as "5回答". When the whole map is null, the text keeps its
                    // inflated value.
                    if (null != articleMap.get("replyCount") && !articleMap.get("replyCount").equals("0")) {
                        tv_click_count.setText(articleMap.get("replyCount") + "回答");
                    } else {
                        tv_click_count.setText("");
                    }
                }
                ll_imd_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // The cast needs the sub-row's context to be an Activity; that context
                        // comes from the row view at inflation.
                        ArticleJumper articleJumper = new ArticleJumper((Activity) itemRoot.getContext());
                        articleJumper.openArticleById(article.getId());
                        if (null != clickListener) {
                            clickListener.onItemAction(bvo);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // helpCount acts only as a flag. It becomes 1 when the creator's help user has a
                // positive help count, and the real number is read from helpUser again when the
                // label is formatted.
                HelpUser helpUser = null;
                int helpCount = 0;
                String skillDesc = null;
                if (article.getCreator() != null) {
                    viv_vip_v.setData(article.getCreator().getvIcon(), "");
                    //获取能力描述
                    UserInfo userInfo = article.getCreator();
                    skillDesc = userInfo.getSkillDesc();
                    helpUser = userInfo.getHelpUser();
                    if (null != helpUser && 0 < helpUser.getHelpCnt()) {
                        helpCount = 1;
                    }
                    nick_name.setText(article.getCreator().getName());
                    if (1 == article.getCreator().getTicketStatus()) {
                        tv_ticket_label.setVisibility(View.VISIBLE);
                    } else {
                        tv_ticket_label.setVisibility(View.GONE);
                    }
                    ImageLoader2.getInstance().displayBannerImagePlaceholder(article.getCreator().getAvatar(),
                            avatar, ImageLoader2.getIosAvatarPlaceholder());
                } else {
                    nick_name.setText(R.string.admin_name);
                    ImageLoader2.getInstance()
                            .displayImageWithFallback(
                                    "drawable://2131231682",
                                    avatar,
                                    ImageLoader2.getIosAvatarPlaceholder());
                }
                ZhiyueApplication application = ZhiyueApplication.getInstance();
                Resources res = application.getResources();
                // Label precedence is: a non-empty skill description, then a positive help count,
                // then the name from the item's clip meta, which every sub-row shares. Otherwise
                // the label is invisible but keeps its space. For example, a creator with no skill
                // description and a help count of 4 shows "帮助了4人" with the help icon.
                if (StringUtils.hasText(skillDesc)) {
                    clip_name.setVisibility(View.VISIBLE);
                    // Each branch sets visibility, listener, colour and compound drawable, so
                    // nothing from a previous label style carries over.
                    clip_name.setOnClickListener(null);
                    clip_name.setText("| " + skillDesc);
                    clip_name.setTextColor(res.getColor(R.color.iOS7_c));
                    clip_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (0 != helpCount) {
                    clip_name.setVisibility(View.VISIBLE);
                    clip_name.setOnClickListener(null);
                    clip_name.setText("");
                    clip_name.setText(String.format("帮助了%1$s人", helpUser.getHelpCnt()));
                    clip_name.setTextColor(res.getColor(R.color.iOS7_h0__district));
                    clip_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_help_icon3x, 0, 0, 0);
                    clip_name.setCompoundDrawablePadding(DensityUtils.dp2px(clip_name.getContext(), 2.0F));
                } else if (null != clipMeta && StringUtils.hasText(clipMeta.getName())) {
                    clip_name.setVisibility(View.VISIBLE);
                    clip_name.setTextColor(res.getColor(R.color.iOS7_c));
                    clip_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    clip_name.setText(String.format(itemRoot.getContext().getString(R.string.portal_item_clip_source),
                            clipMeta.getName()));
                    clip_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The tap looks up a clip by the article's own clip id, not the
                            // item-level clip meta used for the text, and does nothing when that
                            // id is empty. The cast again requires an Activity context.
                            if (StringUtils.hasText(article.getClipId())) {
                                ClipMeta clipMeta = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getClip(article.getClipId());
                                MenuAction menuAction = new MenuAction((Activity) v.getContext(), new NavLauncher(v.getContext()));
                                menuAction.onClipClicked(clipMeta, true);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    clip_name.setVisibility(View.INVISIBLE);
                    clip_name.setOnClickListener(null);
                }
                mutualContainer.addView(itemRoot);
            }
        }else{
            mutualContainer.setVisibility(View.GONE);
        }
    }

}
