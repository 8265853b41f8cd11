/*
 * Builds and shows a full-width dialog with an article creator's name and address and two actions,
 * call and message. showCreatorInfo inflates the layout, fills or hides the text fields, wires
 * both buttons and then shows the dialog. The loggedIn flag, set through setLoggedIn, decides
 * whether a call tap also reports the dial to the model. The call path then opens a call dialog
 * for the given phone and commits a call-click record. The message path opens a private chat with
 * the article's creator and commits a chat-click record.
 */
package app.grab.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMeta;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.guanquan.R;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.StyledDialog;
import app.util.ToastUtils2;
import app.image.upload.CallDialogHelper;
import app.chatting.tasklist.ChattingLauncher;
import net.jalvovia.callback.ResponseCallback;

/**
 * 文章发布者信息对话框
 */
public class ArticleCreatorDialog {

    /**
     * Read at each call-button tap, not when the dialog is built, so a later setLoggedIn still
     * changes what the next tap does.
     */
    private boolean loggedIn;

    public final Activity activity;
    public final StyledDialog dialog;

    public ArticleCreatorDialog(Activity activity) {
        this.activity = activity;
        // Created once per instance with the sign-in dialog style; each showCreatorInfo call sets
        // new content on this same dialog and shows it again.
        dialog = new StyledDialog(activity, R.style.signin_dialog);
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * cardMeta may be null: the call button then still works from phone alone, with empty clip and
     * article ids, and the message button does nothing.
     */
    public void showCreatorInfo(final CardMetaAtom cardMeta, final String username, final String phone, final String address, String packageServiceId) {
        // Stretches the window to the full width and lets its height follow the inflated content.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View view = View.inflate(activity, R.layout.dialog_article_creator_info, null);

        TextView tvName = (TextView) view.findViewById(R.id.name_article_creator);
        TextView tvAddr = (TextView) view.findViewById(R.id.addr_article_creator);
        Button bt_send_msg = (Button) view.findViewById(R.id.btn_message_creator);
        Button bt_call_creator = (Button) view.findViewById(R.id.btn_call_creator);

        if (StringUtils.hasText(username)) {
            tvName.setText(username);
        } else {
            // INVISIBLE keeps the name's space in the layout, while a missing address below uses
            // GONE and drops its row entirely.
            tvName.setVisibility(View.INVISIBLE);
        }

        if (StringUtils.hasText(address)) {
            tvAddr.setText(address);
        } else {
            tvAddr.setVisibility(View.GONE);
        }

        bt_call_creator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model dial report does not depend on the phone check below, so a logged-in
                // tap on a card with an article reports even when phone is blank.
                if (loggedIn && cardMeta != null) {
                    ArticleMeta article = cardMeta.getArticle();
                    if (article != null) {
                        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
                        model.dialPhone(activity, article.getClipId(), article.getItemId(), new ResponseCallback<>());
                    }
                }
                // A blank phone only shows a centered toast saying the phone is empty; no call
                // dialog opens and no call click is committed.
                if (StringUtils.isBlank(phone)) {
                    ToastUtils2.showCenteredText(activity, "电话为空");
                } else {
                    // The ids stay empty when the card or its article is missing, so the call
                    // dialog still opens for the phone number alone.
                    String clipId = "", articleId = "";
                    if (cardMeta != null) {
                        ArticleMeta article = cardMeta.getArticle();
                        if (article != null) {
                            clipId = article.getClipId();
                            // Passes the article id here, while the model dial report above passes
                            // the item id.
                            articleId = article.getId();
                        }
                    }
                    CallDialogHelper.showDialogWithParams(ZhiyueApplication.getInstance().getZhiyueModel(), activity, phone, "", "articleDetail_notice", "", clipId, articleId, "");
                    if (cardMeta != null) {
                        ArticleMeta article = cardMeta.getArticle();
                        if (article != null) {
                            // Falls back to an empty string when there is no link param or its
                            // entry is null or empty, so the commit never receives null.
                            String cf_showmode = "";
                            CardMetaAtom.LinkParam linkParam = cardMeta.linkParam;
                            if (linkParam != null) {
                                cf_showmode = linkParam.entry;
                            }

                            if(TextUtils.isEmpty(cf_showmode)) {
                                cf_showmode = "";
                            }

                            UserClickCommiter commiter = new UserClickCommiter(ZhiyueApplication.getInstance());
                            commiter.commitCallClick(phone, article.getId(), "", article.getClipId(), cf_showmode);
                        }
                    }

                }
            }
        });

        bt_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only when the card, its article and the article's creator all exist;
                // otherwise the tap does nothing.
                if (cardMeta != null && cardMeta.getArticle() != null && cardMeta.getArticle().getCreator() != null) {
                    final String creatorUserId = cardMeta.getArticle().getCreator().getUserId();
                    // type starts at "0", becomes String.valueOf of the clip's meta when present,
                    // and is forced to "19" when the romeo flag is 1; a meta printing as 5 gives
                    // "5" with flag 0 and "19" with flag 1.
                    String type = "0";
                    if (cardMeta !=null && cardMeta.getClip() != null && cardMeta.getClip().getMeta() != null) {
                        type = String.valueOf(cardMeta.getClip().getMeta());
                    }
                    if (cardMeta !=null && cardMeta.getArticle().getRomeo() != null && cardMeta.getArticle().getRomeo().getRomeoFlag() == 1) {
                        type = "19";
                    }
                    AppLogger.logVerbose("ArticleCreatorInfoDialog", "ArticleCreatorInfoDialog  type: " + type);
                    StatisticalUtil.recordPrivateChat(cardMeta.getArticle().getCreator().getUserId(), "article");
                    ChattingLauncher.openPrivateMpWithExtra(activity, cardMeta.getArticle().getClipId(), creatorUserId, cardMeta.getArticle().getCreator().getName(),
                            cardMeta.getArticle().getItemId(), type);
                    UserClickCommiter commiter = new UserClickCommiter(ZhiyueApplication.getInstance());
                    commiter.commitChatClick(cardMeta.getArticle().getCreater(), null);
                }
            }
        });

        // Content is set only after both listeners are wired; a touch outside the dialog closes
        // it.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
