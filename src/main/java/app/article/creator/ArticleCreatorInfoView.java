/*
 * Wraps an inflated article-author header and keeps its state. The constructor looks up the child
 * widgets once. bind (from a UserInfo) or bindUser (from a User) then fills the avatar, name,
 * badges, help line and address, and bindActions wires the chat and follow buttons. A chat tap
 * goes through startPrivateChat, which sends an anonymous user to login, shows the contact dialog,
 * or opens a private chat through openMessageChat. Follow taps are handled by FollowClickListener
 * and FollowCallback, which read this object back through its package-private getters and the
 * redPacket field. bind stores the article and user that the expose, interested and chat callbacks
 * later read, so it should run before those buttons are tapped.
 */
package app.article.creator;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCreatorInfo;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMeta;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleSecondHandActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.widget.FollowButton;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import net.jalvovia.callback.ResponseCallback;
import app.filter.ImageLoader2;
import app.event.CpcStickyEvent;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.chatting.tasklist.ChattingLauncher;
import app.grab.ui.ArticleCreatorDialog;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.comment.LinkJumper;
import app.api.request.ApiUrls;

import io.rong.eventbus.EventBus;

public class ArticleCreatorInfoView {
    /**
     * Root of the header. Every widget field is found inside it by id, and getRootView and
     * setUserInfoVisibility use it directly.
     */
    private final View avatarContainerLayout;
    private RelativeLayout userInfoLayout;
    private FrameLayout avatarLayout;
    private ImageView avatarView;

    private ImageView helpIcon;
    private ImageView interactTalent;
    private ImageView reporterTalent;
    private ImageView shareTalent;

    private LinearLayout labelLayout;
    private TextView nameText;

    private TextView ticketLabel;
    private TextView levelOrRoleText;
    private ImageView levelImage;

    private TextView addressText;

    /**
     * Holds the follow button. It is shown while the author is not followed and is swapped with
     * callCreatorLayout by bindActions, showCallCreator and FollowCallback.
     */
    private LinearLayout contactLayout;
    /**
     * Chat button. Its listener, set in bindActions, runs startPrivateChat, and the call text, the
     * send-message text and sendInterested reach it through performClick.
     */
    private View callCreatorLayout;
    private TextView callText;
    private FollowButton followButton;
    private TextView helpCountText;
    private LinearLayout helpLayout;
    private Context context;
    private ZhiyueModel model;
    private CardMetaAtom cardAtom;
    /**
     * Told after a follow succeeds, through FollowCallback. It is null when the one-argument
     * constructor is used.
     */
    private OnFollowedListener listener;

    public interface OnFollowedListener {
        void onFollowed();
    }

    /**
     * Id of the author whose chat and follow actions this view drives. It stays "0" until
     * bindActions finds a creator on cardAtom, and while it is "0" bindActions hides both the
     * follow and chat buttons.
     */
    private String userId = "0";
    /**
     * Passed as text to ArticleForumActivity.commitAction on chat and follow taps. Set through
     * setSourceType.
     */
    int sourceType = 0;
    private TextView interestedText, sendMessageText,exposeText;
    /**
     * Normal button group. bind hides it for the user's own posts, and for romeo articles whose
     * interested state is at most 3.
     */
    private LinearLayout btnContainer;
    private RelativeLayout interestedLayout;
    private VImageView vipIcon;
    /**
     * Set by setRedPacketData. When it is non-null, FollowCallback hides the forum page's
     * red-packet view after a successful follow and shows this packet in a dialog.
     */
    RedPacketData redPacket;
    /**
     * Stored by bind. sendInterested, trackJobClick and openMessageChat read its romeo and job
     * info.
     */
    private Article article;
    private HgImageView hgIcon;
    /**
     * Shown only while the hg icon has a value; see the end of bind.
     */
    private View hgMask;

    /**
     * Leaves cardAtom and listener null. getClipId then returns "0", and bindActions keeps userId
     * at "0", which hides the contact buttons.
     */
    public ArticleCreatorInfoView(View avatarContainerLayout) {
        this.avatarContainerLayout = avatarContainerLayout;

        context = avatarContainerLayout.getContext();
        model = ZhiyueApplication.getInstance().getZhiyueModel();

        bindViews();
    }

    /**
     * Only its type is read, in startPrivateChat.
     */
    private MixFeedItemBvo feedItem;

    /**
     * Used when the view belongs to a feed card. cardAtom supplies the creator id, clip id and
     * item id that the chat, follow and CPC code use.
     */
    public ArticleCreatorInfoView(View avatarContainerLayout, CardMetaAtom cardAtom, OnFollowedListener listener) {
        this.avatarContainerLayout = avatarContainerLayout;

        context = avatarContainerLayout.getContext();
        this.cardAtom = cardAtom;
        this.listener = listener;
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        bindViews();
    }

    /**
     * FollowClickListener and FollowCallback read this object's model, ids, layouts and listener
     * through the package-private getters below.
     */
    ZhiyueModel getModel() {
        return model;
    }

    int getSourceType() {
        return sourceType;
    }

    String getUserId() {
        return userId;
    }

    LinearLayout getContactLayout() {
        return contactLayout;
    }

    View getCallCreatorLayout() {
        return callCreatorLayout;
    }

    FollowButton getFollowButton() {
        return followButton;
    }

    OnFollowedListener getListener() {
        return listener;
    }

    CardMetaAtom getCardAtom() {
        return cardAtom;
    }

    /**
     * Besides storing the packet, resets the follow button style: type 3 when isUxAbtest returns
     * 1, otherwise type 1. This replaces whatever bindViews chose.
     */
    public void setRedPacketData(RedPacketData redPacket) {
        this.redPacket = redPacket;
        if (model.isUxAbtest() == 1) {
            followButton.setType(3);
        } else {
            followButton.setType(1);
        }
    }

    /**
     * Puts the header into its followed state: chat button shown, follow container hidden. It also
     * ends the follow button's loading state, the same end state FollowCallback sets on success.
     */
    public void showCallCreator() {
        callCreatorLayout.setVisibility(View.VISIBLE);
        contactLayout.setVisibility(View.GONE);
        followButton.setLoading(false);
    }

    /**
     * Fills the one-line help area under the name with the first source that applies: the
     * verification text from getvContent, then descText, then the HelpUser count. If none applies,
     * helpLayout is hidden. Text is grey #999999 when isUxAbtest is 1 and a theme colour
     * otherwise.
     */
    private void bindHelpInfo(UserInfo userInfo, String descText) {

        String vContent = userInfo.getvContent();
        // A verification text wins outright. It is shown with a verified-identity prefix, the help
        // icon is hidden, and the method returns without looking at descText or the help count.
        if (!TextUtils.isEmpty(vContent)) {
            helpCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (model.isUxAbtest() == 1) {
                helpCountText.setTextColor(Color.parseColor("#999999"));
            } else {
                helpCountText.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
            }
            helpCountText.setText("认证身份：" + vContent);
            helpCountText.setVisibility(View.VISIBLE);
            helpIcon.setVisibility(View.GONE);
            helpLayout.setVisibility(View.VISIBLE);
            return;
        }

        HelpUser helpUser = userInfo.getHelpUser();
        // Example: descText empty with getHelpCnt 5 shows the article_owner_help_count string
        // filled with "5". descText empty with a count of 0 or no HelpUser hides the layout.
        if (StringUtils.hasText(descText) || (helpUser != null && helpUser.getHelpCnt() > 0)) {
            if (helpLayout != null)
                helpLayout.setVisibility(View.VISIBLE);

            // descText takes precedence over the count. It is shown as given, with the help icon
            // hidden.
            if (StringUtils.hasText(descText)) {
                if (helpCountText != null) {
                    helpCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (model.isUxAbtest() == 1) {
                        helpCountText.setTextColor(Color.parseColor("#999999"));
                    } else {
                        helpCountText.setTextColor(context.getResources().getColor(R.color.iOS7_a));
                    }
                    helpCountText.setText(descText);
                    helpIcon.setVisibility(View.GONE);
                }
            } else {
                if (helpUser != null && helpCountText != null) {

                    // The help icon next to the count is visible only when isUxAbtest is not 1.
                    if (model.isUxAbtest() == 1) {
                        helpCountText.setTextColor(Color.parseColor("#999999"));
                        helpIcon.setVisibility(View.GONE);
                    } else {
                        helpCountText.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
                        helpIcon.setVisibility(View.VISIBLE);
                    }
                    helpCountText.setText(String.format(context.getString(R.string.article_owner_help_count), "" + helpUser.getHelpCnt()));
                }
            }
        } else {
            if (helpLayout != null)
                helpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the interaction-talent badge. updateTalentIcons passes true as the second
     * flag only when this is the sole talent badge.
     */
    private void setInteractTalentVisible(boolean isVisible, boolean isGovTalent) {
        if (isVisible) {
            interactTalent.setVisibility(View.VISIBLE);
            if (isGovTalent) {
                interactTalent.setImageResource(R.drawable.ico_interact_talent2);
            } else {
                interactTalent.setImageResource(R.drawable.ico_interact_talent2);
            }
        } else {
            interactTalent.setVisibility(View.GONE);
        }
    }

    /**
     * markInterestedSent reads the user id from this field. Until bind runs it is null, and an
     * empty id is sent.
     */
    private UserInfo userInfo;//存储userInfo，便于回调时用

    /**
     * Performs the same action as tapping the interested text in bind, but without the
     * anonymous-login check. It swaps to the send-message text and posts interest with type 0.
     */
    public void markInterestedSent() {
        interestedText.setVisibility(View.GONE);
        sendMessageText.setVisibility(View.VISIBLE);
        String uId = (userInfo != null) ? userInfo.getUserId() : "";
        sendInterested(uId, 0);
    }

    /**
     * startPrivateChat reads only the item's type: "ad" sets the contact dialog's logged-in flag.
     */
    public void setFeedItem(MixFeedItemBvo feedItem) {
        this.feedItem = feedItem;
    }

    /**
     * Replaces the follow container with the expose button. exposeState follows bindExposeButton:
     * 1 is tappable, 2 is already exposed, and any other value hides it.
     */
    public void showExposeState(int exposeState, String itemId) {
        contactLayout.setVisibility(View.GONE);
        bindExposeButton(exposeText, exposeState, itemId);
    }

    /**
     * Fills the header from a User instead of a UserInfo. It stores neither article nor userInfo
     * and does not call bindActions, so the buttons keep whatever bindActions set earlier. A null
     * user leaves the view untouched.
     */
    public void bindUser(Activity activity, User bUser, String title) {
        if (bUser != null) {
            String bUserName = bUser.getName();
            String bUserAvatar = bUser.getAvatar();
            PortalRegion brRegion = bUser.getRegion();
            String bUserAddress = bUser.getAddr();
            int level = bUser.getLevel();
            boolean talent = bUser.isTalent();
            boolean breakNewsTalent = bUser.isBooleanBreakNewsTalent();
            boolean shareTalent = bUser.isBooleanShareTalent();
            String roleTitle = bUser.getRoleTitle();
            String bUserGender = bUser.getGender();
            String levelShortImage = bUser.getLevelShortImage();


            // Both branches load into avatarView, so an earlier image is replaced even when the
            // user has no avatar URL.
            if (StringUtils.hasText(bUserAvatar)) {
                ImageLoader2.getInstance().displayCoverImage(
                        bUserAvatar, avatarView,
                        ImageLoader2.getIosAvatarPlaceholder());

            } else {
                ImageLoader2.getInstance().displayCoverImage(
                        "drawable://2131231560", avatarView,
                        ImageLoader2.getIosAvatarPlaceholder());
            }
            nameText.setText(bUserName);
            // The level/role text and the VIP icon are hidden first so the branches below only
            // turn things on. A role title, if present, is then shown as text whatever badge is
            // chosen.
            levelOrRoleText.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
            if (StringUtils.hasText(roleTitle)) {
                levelOrRoleText.setVisibility(View.VISIBLE);
                levelOrRoleText.setText(roleTitle);
            }

            // Badge priority: a VIP icon from getvIcon wins, then talent badges. The level comes
            // last and is tried only when there is no role title and the level is non-zero.
            if (!TextUtils.isEmpty(bUser.getvIcon())) {
                vipIcon.setData(bUser.getvIcon(), bUser.getvLink());
            } else {
                if (talent || breakNewsTalent || shareTalent) {
                    updateTalentIcons(talent, breakNewsTalent, shareTalent);
                } else {

                    if (StringUtils.isBlank(roleTitle)) {//无称号时显示级别
                        if (level != 0) {
                            // The level prefers the image from getLevelShortImage, resolved
                            // through ApiUrls. Without one, the level goes into
                            // R.string.level_text; for example, level 3 fills that format with
                            // "3".
                            if (StringUtils.hasText(levelShortImage) && levelImage != null) {
                                levelImage.setVisibility(View.VISIBLE);
                                levelOrRoleText.setVisibility(View.GONE);
                                ImageLoader2.getInstance().displayImageWithFallback(ApiUrls.resolveImageUrl(levelShortImage), levelImage, ImageLoader2.getIosAvatarPlaceholder());
                            } else {
                                levelOrRoleText.setVisibility(View.VISIBLE);
                                levelOrRoleText.setText(StringUtils.hasText(roleTitle) ? roleTitle : String.format(
                                        avatarContainerLayout.getContext().getString(R.string.level_text),
                                        String.valueOf(level)));
                            }
                        }
                    }
                }
            }

            updateGenderIcon(bUserGender);

            // bindHelpInfo takes a UserInfo, so the User is wrapped. skillDesc is passed as
            // descText, so a skill description outranks the help count here.
            UserInfo bUserInfo = new UserInfo(bUser);

            bindHelpInfo(bUserInfo, bUser.getSkillDesc());

            // The address line is filled only when there is no skill text and no positive help
            // count; otherwise addressText is left as it was.
            if (TextUtils.isEmpty(bUser.getSkillDesc())
                    && (bUser.getHelpUser() == null || bUser.getHelpUser().getHelpCnt() == 0)) {
                updateAddress(brRegion, bUserAddress, bUser.getCreateTime(), bUser.getBigcityAreaName());
            }
        }
    }

    /**
     * Sets a drawable to the right of the name: "1" selects ico_male and "2" selects ico_female,
     * using the _ux variants when isUxAbtest is 1. Any other non-empty value leaves the current
     * drawable in place, and an empty value clears it.
     */
    private void updateGenderIcon(String userGender) {
        if (StringUtils.hasText(userGender)) {
            if (model.isUxAbtest() == 1) {
                if (StringUtils.nullSafeEquals(userGender, "1"))
                    nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_male_ux, 0);
                else if (StringUtils.nullSafeEquals(userGender, "2"))
                    nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_female_ux, 0);
            } else {
                if (StringUtils.nullSafeEquals(userGender, "1"))
                    nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_male, 0);
                else if (StringUtils.nullSafeEquals(userGender, "2"))
                    nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_female, 0);
            }
        } else {
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Same pattern as setInteractTalentVisible, for the share-talent badge.
     */
    private void updateShareTalentIcon(boolean isVisible, boolean isG) {
        if (isVisible) {
            shareTalent.setVisibility(View.VISIBLE);
            if (isG) {
                shareTalent.setImageResource(R.drawable.ico_share_talent2);
            } else {
                shareTalent.setImageResource(R.drawable.ico_share_talent2);
            }
        } else {
            shareTalent.setVisibility(View.GONE);
        }
    }

    /**
     * The first condition holds when exactly one of the three flags is set. In that case each
     * shown badge gets true as its second argument, and otherwise false. Example: talent and
     * shareTalent both true fail the test, so the interact and share badges show with false and
     * the reporter badge is hidden.
     */
    private void updateTalentIcons(boolean talent, boolean breakNewsTalent, boolean shareTalent) {

        if ((talent && !breakNewsTalent && !shareTalent) || (!talent && breakNewsTalent && !shareTalent) || (!talent && !breakNewsTalent && shareTalent)) {
            if (talent) {
                setInteractTalentVisible(true, true);
            } else {
                setInteractTalentVisible(false, false);
            }

            if (breakNewsTalent) {
                updateReporterTalentIcon(true, true);
            } else {
                updateReporterTalentIcon(false, false);
            }

            if (shareTalent) {
                updateShareTalentIcon(true, true);
            } else {
                updateShareTalentIcon(false, false);
            }
        } else {
            if (talent) {
                setInteractTalentVisible(true, false);
            } else {
                setInteractTalentVisible(false, false);
            }

            if (breakNewsTalent) {
                updateReporterTalentIcon(true, false);
            } else {
                updateReporterTalentIcon(false, false);
            }

            if (shareTalent) {
                updateShareTalentIcon(true, false);
            } else {
                updateShareTalentIcon(false, false);
            }
        }
    }

    /**
     * Looks lay_user_info up again instead of using userInfoLayout. Does nothing if that view is
     * absent.
     */
    public void setUserInfoVisibility(int visibility) {
        if (avatarContainerLayout != null && avatarContainerLayout.findViewById(R.id.lay_user_info) != null)
            avatarContainerLayout.findViewById(R.id.lay_user_info).setVisibility(visibility);
    }

    /**
     * Logs a job chat click only when the bound article has job info. The position is CORP when
     * the current user's occupation is 2 and RESUME otherwise. The element id is the job id plus
     * "_top", so job 42 gives "42_top". openMessageChat passes the author id as to.
     */
    private final void trackJobClick(final String to) {
        if (article != null && (article.getJobInfo() != null)) {

            int occupation = ZhiyueApplication.getInstance().getZhiyueModel().getUser().getOccupation();
            String position = occupation == 2 ? UserActionLogger.ElementType2.CORP : UserActionLogger.ElementType2.RESUME;
            UserActionLogger actionLogger = new UserActionLogger();
            actionLogger.commitClickLog(UserActionLogger.ModuleType.NEWJOB, "", position, UserActionLogger.PositionType.CHAT, article.getJobInfo().getJobId() + "_top", UserActionLogger.ViewType.CLICK_MSG, UserActionLogger.ClickType.DETAIL, to);
        }
    }

    /**
     * 点击我曝光
     * @param itemId
     * @param textView
     */
    public void exposeItem(String itemId, final TextView textView) {
        AppLogger.logVerbose("ArticleCreatorInfoView", " bizRefresh  itemId : " + itemId);
        // bizRefresh runs in the task's query step. Any exception is stored in result.error and
        // logged there instead of being thrown.
        new ImageUploadTask2<WelvivoResult>() {
            @Override
            public void query(ImageUploadTask2<WelvivoResult>.ImageUploadResult result) throws Exception {
                try {
                    result.data = model.bizRefresh(itemId);
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("ArticleCreatorInfoView", "bizRefresh error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<WelvivoResult>() {
            @Override
            public void handle(Exception e, WelvivoResult result, int resCode) {
                // On failure only a log line is written, and the button keeps its current state.
                if (e != null || result == null) {
                    AppLogger.logInfo("ArticleCreatorInfoView", "曝光失败" + (e != null ? e.getMessage() : ""));
                    return;
                }
                // Result 0 means success, so the button switches to the grey exposed state. "0" is
                // passed as the item id because that state attaches no click handler.
                if (result.getResult() == 0) {

                    bindExposeButton(textView, 2, "0");
                }
                // A jsapi link takes priority and is opened through LinkJumper, which needs the
                // view's context to be an Activity. Otherwise the server message is toasted, but
                // only for non-zero results.
                if (StringUtils.hasText(result.getJsapi()))
                    LinkJumper.jump((Activity) context, new LinkBvo("url", result.getJsapi()));
                else if (result.getResult() != 0 && StringUtils.hasText(result.getMessage()))
                    ToastUtils2.showCenteredText(context, result.getMessage());
            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }

    /**
     * Posts interest in userId through model.toInterested. On code 0 it sets the article's romeo
     * interested state to 2, which bind maps to the send-message button, then clicks
     * callCreatorLayout to open the chat. On failure it toasts the server message, or a generic
     * failure text when there is no result.
     */
    private void sendInterested(String userId, final int type) {
        new ImageUploadTask2<WelvivoResult>() {
            @Override
            public void query(ImageUploadTask2<WelvivoResult>.ImageUploadResult result) throws Exception {
                try {
                    result.data = model.toInterested(userId, type);
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("ArticleCreatorInfoView", "bizRefresh error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<WelvivoResult>() {
            @Override
            public void handle(Exception e, WelvivoResult result, int resCode) {
                if (result != null && result.getCode() == 0) {
                    article.getRomeo().setRomeoInterested(2);
                    if (callCreatorLayout!=null){
                        callCreatorLayout.performClick();
                    }
                } else {
                    Toast.makeText(context, "" + (result != null ? result.getMessage()
                            : "操作失败"), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onBegin() {

            }
        }).execute();
    }

    /**
     * Same pattern as setInteractTalentVisible, for the reporter-talent badge.
     */
    private void updateReporterTalentIcon(boolean isVisible, boolean isG) {
        if (isVisible) {
            reporterTalent.setVisibility(View.VISIBLE);
            if (isG) {
                reporterTalent.setImageResource(R.drawable.ico_reporter_talent2);
            } else {
                reporterTalent.setImageResource(R.drawable.ico_reporter_talent2);
            }
        } else {
            reporterTalent.setVisibility(View.GONE);
        }
    }

    /**
     * State 1 shows a blue tappable button. A tap calls exposeItem and logs a view event keyed
     * itemId + "_" + current user id, so item 7 and user 9 give "7_9". State 2 shows the grey
     * label with its click handler removed, and any other state hides the button.
     */
    private void bindExposeButton(final TextView textView, int exposeState, final String itemId){
        if (exposeState==1) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("点我曝光");
            textView.setTextColor(Color.parseColor("#1283FF"));
            textView.setBackgroundResource(R.drawable.shape_ticket_btn_expose_blue);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    exposeItem(itemId, textView);

                    UserActionLogger actionLogger = new UserActionLogger();
                    actionLogger.commitViewEvent(UserActionLogger.ModuleType.ME,
                            UserActionLogger.PageType.UNKNOWN,
                            UserActionLogger.ElementType2.ITEM_DETAIL,
                            UserActionLogger.PositionType.EXPOSURE,
                            "",
                            UserActionLogger.ViewType.CLICK,
                            "",
                            itemId + "_" + model.getUserId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (exposeState== 2) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("已曝光");
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setBackgroundResource(R.drawable.shape_ticket_btn_expose_gray);
            textView.setOnClickListener(null);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs a follow click against getClipId. FollowClickListener calls it before following and
     * passes the author id as to.
     */
    void trackChatEntry(String to) {
        UserActionLogger actionCommiterBuilder = new UserActionLogger();
        actionCommiterBuilder.commitClickLog(UserActionLogger.ModuleType.ITEM, "",
                UserActionLogger.ElementType2.DETAIL, "",
                getClipId(),
                UserActionLogger.ViewType.CLICK_FOLLOW, "", to);
    }

    /**
     * Returns "0" whenever cardAtom, its article or the clip id is missing or empty, so callers
     * always get a non-empty id.
     */
    public String getClipId() {
        String clipId = "0";
        if (cardAtom == null) {
            return clipId;
        }
        ArticleMeta articleMeta = cardAtom.getArticle();
        if (articleMeta == null) {
            return clipId;
        }
        clipId = articleMeta.getClipId();
        if (TextUtils.isEmpty(clipId)) {
            clipId = "0";
        }
        return clipId;
    }

    public View getRootView() {
        return avatarContainerLayout;
    }

    /**
     * Decides what a chat tap does. An anonymous user goes to login, tagged with the author id.
     * Tapping your own post shows an error toast. When the article has no enroll URL but extra has
     * a phone, the contact dialog shows name, phone and address. Otherwise a private chat opens.
     * Nothing happens when model is null.
     */
    public void startPrivateChat(Activity activity, ArticleCreatorInfo extra) {
        // The enroll URL is read before any check, so cardAtom and its article must be set when
        // this runs.
        String itemId = cardAtom.getArticle().getEnrollUrl();
        if (model != null) {
            if (model.isUserAnonymous()) {
                VipLoginActivity.launchWithEvent(activity,
                        TraceActionCommiterBuilder.RegEntryType.MESSAGE, userId);
            } else {
                String uid = model.getUser().getId();
                if (StringUtils.nullSafeEquals(userId, uid)) {
                    ToastUtils2.showResource(activity, R.string.error_dont_send_to_self);
                } else if (StringUtils.isBlank(itemId) && null != extra && StringUtils.hasText(extra.getPhone())) {
                    name = extra.getName();
                    phone = extra.getPhone();
                    address = extra.getAddress();
                    ArticleCreatorDialog creatorDialog = new ArticleCreatorDialog(activity);
                    // The dialog's logged-in flag is true only for feed items of type "ad".
                    creatorDialog.setLoggedIn(feedItem != null && "ad".equals(feedItem.getType()));
                    creatorDialog.showCreatorInfo(cardAtom, name, phone, address, getClipId());
                } else {
                    openMessageChat(activity);
                }
            }
        }
    }

    /**
     * Contact details last passed to the dialog in startPrivateChat.
     */
    private String name, phone, address;

    private String clipId;

    /**
     * Looks each widget field up once by id inside avatarContainerLayout; an id missing from the
     * inflated layout leaves its field null. Both constructors call it after assigning model,
     * because it reads isUxAbtest.
     */
    private void bindViews() {
        userInfoLayout = (RelativeLayout) avatarContainerLayout.findViewById(R.id.lay_user_info);
        avatarLayout = (FrameLayout) avatarContainerLayout.findViewById(R.id.lay_creatorAvatar);
        avatarView = (ImageView) avatarContainerLayout.findViewById(R.id.creatorAvatar);
        helpIcon = (ImageView) avatarContainerLayout.findViewById(R.id.iv_aci_count);
        reporterTalent = (ImageView) avatarContainerLayout.findViewById(R.id.reporter_talent);
        shareTalent = (ImageView) avatarContainerLayout.findViewById(R.id.share_talent);
        interactTalent = (ImageView) avatarContainerLayout.findViewById(R.id.interact_talent);
        labelLayout = (LinearLayout) avatarContainerLayout.findViewById(R.id.layout_label_of_creator);
        nameText = (TextView) avatarContainerLayout.findViewById(R.id.creatorName_and_gender);
        levelOrRoleText = (TextView) avatarContainerLayout.findViewById(R.id.tv_user_level_or_role);
        levelImage= (ImageView) avatarContainerLayout.findViewById(R.id.iv_user_level_img);
        addressText = (TextView) avatarContainerLayout.findViewById(R.id.address_creator_and_post_time);
        contactLayout = (LinearLayout) avatarContainerLayout.findViewById(R.id.layout_contact_creator);
        callCreatorLayout = avatarContainerLayout.findViewById(R.id.lay_call_creator);
        callText = (TextView) avatarContainerLayout.findViewById(R.id.btn_call_creator);

        followButton = (FollowButton) avatarContainerLayout.findViewById(R.id.btn_follow_creator);
        // Only the UX test changes the follow button type here; otherwise the layout's own type
        // stays until setRedPacketData.
        if (model.isUxAbtest() == 1) {
            followButton.setType(3);
        }
        helpCountText = (TextView) avatarContainerLayout.findViewById(R.id.tv_aci_help_count);
        helpLayout = (LinearLayout) avatarContainerLayout.findViewById(R.id.ll_aci_help);
        ticketLabel = (TextView) avatarContainerLayout.findViewById(R.id.tv_ticket_label);

        exposeText = (TextView) avatarContainerLayout.findViewById(R.id.aci_tv_expose);

        btnContainer = (LinearLayout) avatarContainerLayout.findViewById(R.id.aci_ll_btn_container);
        interestedLayout =(RelativeLayout) avatarContainerLayout.findViewById(R.id.rela_interested);
        interestedText =(TextView) avatarContainerLayout.findViewById(R.id.tv_interested);
        sendMessageText =(TextView) avatarContainerLayout.findViewById(R.id.tv_send_message);

        vipIcon = (VImageView) avatarContainerLayout.findViewById(R.id.iv_aci_vip_v);
        hgIcon = (HgImageView) avatarContainerLayout.findViewById(R.id.iv_aci_hg);
        hgMask = avatarContainerLayout.findViewById(R.id.white_for_hg);
    }

    /**
     * Reports a CPC conversion when a sticky CpcStickyEvent exists and its item id equals this
     * card's article item id. It passes the event's ad id and CPC params with "2" and "article".
     * Any exception, such as one from a null cardAtom or item id, is caught and logged, so it does
     * not reach openMessageChat.
     */
    public void postCpcState(Activity activity) {
        try {
            CpcStickyEvent cpcParameters = EventBus.getDefault().getStickyEvent(CpcStickyEvent.class);
            if (cpcParameters != null) {
                AppLogger.logVerbose("ArticleCreatorInfoView",
                        "postCpcState cpcParameters  AdId : " + cpcParameters.getAdId() + "   ArticleId: " + cpcParameters.getArticleId() + "    ItemId: " + cpcParameters.getItemId());
            } else {
                AppLogger.logVerbose("ArticleCreatorInfoView",
                        "postCpcState cpcParameters is null");
            }
            if (cpcParameters != null && cardAtom.getArticle() != null) {
                AppLogger.logVerbose("ArticleCreatorInfoView",
                        "postCpcState curAtom  ArticleId: " + cardAtom.getArticle().getId() + "    ItemId: " + cardAtom.getArticle().getItemId());
                if (cardAtom.getArticle().getItemId().equals(cpcParameters.getItemId())) {
                    model.dataCpcState(activity, cpcParameters.getAdId(), cpcParameters.getCpcParam(), "2", "article", new ResponseCallback<>());
                }
            } else {
                AppLogger.logVerbose("ArticleCreatorInfoView",
                        "postCpcState cpcParameters or replyMeta is null ");
            }
        } catch (Exception e) {
            AppLogger.logWarning("ArticleCreatorInfoView", "postCpcState error ", e);
        }
    }

    /**
     * Does nothing unless the card has an article with a creator. Otherwise it works out a story
     * code, logs the job click and private-chat statistics, and opens the private chat with clip
     * id, author id and name, item id and story. It then records the click on the creator and
     * reports CPC state last.
     */
    private void openMessageChat(final Activity activity) {
        if (cardAtom != null && cardAtom.getArticle() != null && cardAtom.getArticle().getCreator() != null) {
            // story starts at "0" and becomes the clip meta's string form when there is one. It is
            // then overridden by "19" for romeo articles (flag 1), or by "17" for job articles
            // with a job id above 0. A romeo article with clip meta 5 still gets "19".
            String story = "0";
            if (cardAtom.getClip() != null && cardAtom.getClip().getMeta() != null) {
                story = String.valueOf(cardAtom.getClip().getMeta());
            }

            if (cardAtom.getArticle().getRomeo() != null && cardAtom.getArticle().getRomeo().getRomeoFlag() == 1){
                story = "19";
            } else if (cardAtom.getArticle().getJobInfo()!= null && article != null && article.getJobInfo() != null && article.getJobInfo().getJobId()>0){
                story = "17";
            }

            trackJobClick(userId);

            StatisticalUtil.recordPrivateChat(userId,"article",cardAtom.getArticle().getItemId());
            ChattingLauncher.openPrivateMpWithExtra(activity, getClipId(), userId, cardAtom.getArticle().getCreator().getName(), cardAtom.getArticle().getItemId(), story);

            new UserClickCommiter(ZhiyueApplication.getInstance()).commitClick(cardAtom.getArticle().getCreater(), null);

            postCpcState(activity);

        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Sets userId from the card's creator and chooses which button shows. Both are hidden on
     * ArticleForumNewActivity and ArticleSecondHandActivity pages, for the user's own posts, and
     * when no creator id is known ("0"). Otherwise following 0 shows the follow container and any
     * other value shows the chat button.
     */
    public void bindActions(final Activity activity, final ArticleCreatorInfo extra, int following) {
        if (cardAtom != null && cardAtom.getArticle() != null && cardAtom.getArticle().getCreator() != null) {
            this.userId = cardAtom.getArticle().getCreator().getUserId();
        }

        if (activity instanceof ArticleForumNewActivity
                || activity instanceof ArticleSecondHandActivity
                || StringUtils.nullSafeEquals(userId, model.getUserId())
                || StringUtils.nullSafeEquals(userId, "0")) {

            callCreatorLayout.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
        } else {
            if (following == 0) {
                contactLayout.setVisibility(View.VISIBLE);
                callCreatorLayout.setVisibility(View.GONE);
            } else {
                callCreatorLayout.setVisibility(View.VISIBLE);
                contactLayout.setVisibility(View.GONE);
            }
        }

        // Listeners are attached even when the buttons are hidden, because sendInterested and the
        // send-message text call callCreatorLayout.performClick.
        callCreatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (activity instanceof ArticleForumActivity) {
                    ((ArticleForumActivity) activity).commitAction("privateChat",
                            "1", sourceType + "");
                }
                startPrivateChat(activity, extra);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Forwards to callCreatorLayout, so a tap on the text goes through the same chat logic and
        // tracking.
        callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callCreatorLayout != null) {
                    callCreatorLayout.performClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Each call installs a new FollowClickListener holding this view and the activity.
        followButton.setOnClickListener(new FollowClickListener(this, activity));
    }

    /**
     * Main binding from a UserInfo; userInfo must be non-null because its fields are read before
     * any check. It stores article and userInfo for later callbacks and chooses between the normal
     * buttons and the romeo buttons. It then loads avatar and badges, wires actions with
     * userInfo's following value, and fills gender, ticket label, help line, address and hg icon.
     */
    public void bind(final Activity activity, boolean fallback, String title,
                     final UserInfo userInfo, ArticleCreatorInfo extra, Article article) {

        this.article = article;
        this.userInfo = userInfo;
        String bUserName = userInfo.getName();
        String bUserAvatar = userInfo.getAvatar();
        PortalRegion bUserRegion = userInfo.getRegion();
        String bUserAddress = userInfo.getAddr();
        int level = userInfo.getLevel();
        boolean talent = userInfo.isTalent();
        boolean breakNewsTalent = userInfo.isBooleanBreakNewsTalent();
        boolean shareTalent = userInfo.isBooleanShareTalent();
        String talentDesc = userInfo.getRoleTitle();
        String levelShortImage = userInfo.getLevelShortImage();

        int role = userInfo.getRole();
        String userGender = userInfo.getGender();
        int follow = userInfo.getFollowing();


        // Own posts hide both button groups. For a romeo article (flag 1), an interested state of
        // at most 1 shows the interested text, 2 or 3 shows send-message, and higher values show
        // the normal buttons. Every other case shows the normal buttons.
        if (model != null && userInfo != null && !TextUtils.isEmpty(userInfo.getUserId()) && model.isMe(userInfo.getUserId())) {
            btnContainer.setVisibility(View.GONE);
            interestedLayout.setVisibility(View.GONE);
        } else if (article != null && article.getRomeo() != null && article.getRomeo().getRomeoFlag() == 1) {

            if(article.getRomeo().getRomeoInterested() <= 1 ){

                btnContainer.setVisibility(View.GONE);
                interestedLayout.setVisibility(View.VISIBLE);
                interestedText.setVisibility(View.VISIBLE);
                sendMessageText.setVisibility(View.GONE);

            }else if ((article.getRomeo().getRomeoInterested() >= 2) && (article.getRomeo().getRomeoInterested() <= 3) ){

                btnContainer.setVisibility(View.GONE);
                interestedLayout.setVisibility(View.VISIBLE);
                interestedText.setVisibility(View.GONE);
                sendMessageText.setVisibility(View.VISIBLE);

            }else {
                btnContainer.setVisibility(View.VISIBLE);
                interestedLayout.setVisibility(View.GONE);
            }

            // Interested taps require login. A logged-in user switches to send-message and posts
            // interest type 0, and its success callback opens the chat.
            interestedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (model.isUserAnonymous()) {
                        VipLoginActivity.start(activity);
                    }
                    else {
                        interestedText.setVisibility(View.GONE);
                        sendMessageText.setVisibility(View.VISIBLE);
                        String uId = (userInfo != null) ? userInfo.getUserId() : "";
                        sendInterested(uId, 0);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // After the login check, send-message takes the chat button's click path.
            sendMessageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (model.isUserAnonymous()) {
                        VipLoginActivity.start(activity);
                    }else {
                        if (callCreatorLayout!=null){
                            callCreatorLayout.performClick();
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });


        } else {
            btnContainer.setVisibility(View.VISIBLE);
            interestedLayout.setVisibility(View.GONE);
        }


        // fallback picks displayImageWithFallback, otherwise displayYSized. A missing URL loads
        // the bundled drawable URI.
        if (StringUtils.hasText(bUserAvatar)) {
            if (fallback) {
                ImageLoader2.getInstance().displayImageWithFallback(
                        bUserAvatar, avatarView,
                        ImageLoader2.getIosAvatarPlaceholder());
            } else {
                ImageLoader2.getInstance().displayYSized(
                        avatarView, bUserAvatar,
                        ImageLoader2.getIosAvatarPlaceholder());
            }
        } else {
            ImageLoader2.getInstance().displayCoverImage(
                    "drawable://2131231560", avatarView,
                    ImageLoader2.getIosAvatarPlaceholder());
        }

        // An empty name leaves the previous text in nameText.
        if (StringUtils.hasText(bUserName)) {
            nameText.setText(bUserName);
        }
        levelOrRoleText.setVisibility(View.GONE);
        vipIcon.setVisibility(View.GONE);
        // A role title wins over the VIP icon, talent badges and level. With a title, roles 1 and
        // 2 show a drawable background with no text, other roles show the title, and the VIP data
        // is passed to vipIcon as well.
        if (StringUtils.hasText(talentDesc)) {
            vipIcon.setData(userInfo.getvIcon(), userInfo.getvLink());
                if (role == 1) {
                    levelOrRoleText.setVisibility(View.VISIBLE);
                    levelOrRoleText.setBackgroundResource(R.drawable.bg_ux_level_or_role_admin);
                    levelOrRoleText.setText("");
                } else if (role == 2) {
                    levelOrRoleText.setVisibility(View.VISIBLE);
                    levelOrRoleText.setBackgroundResource(R.drawable.bg_ux_level_or_role_moderator);
                    levelOrRoleText.setText("");
                } else {
                    levelOrRoleText.setVisibility(View.VISIBLE);
                    levelOrRoleText.setText(talentDesc);
                }
        }else if (!TextUtils.isEmpty(userInfo.getvIcon())){
            vipIcon.setData(userInfo.getvIcon(), userInfo.getvLink());
        }
        else {
            if (talent || breakNewsTalent || shareTalent){
                updateTalentIcons(talent, breakNewsTalent, shareTalent);
            } else {
                // talentDesc is always blank on this path. So the level shows as the resolved
                // level image or, without one, as R.string.level_text filled with the level, and
                // level 0 hides the text.
                if (StringUtils.isBlank(talentDesc) && level != 0) {
                    if (StringUtils.hasText(levelShortImage) && levelImage != null) {
                        levelImage.setVisibility(View.VISIBLE);
                        levelOrRoleText.setVisibility(View.GONE);
                        ImageLoader2.getInstance().displayImageWithFallback(ApiUrls.resolveImageUrl(levelShortImage), levelImage, ImageLoader2.getIosAvatarPlaceholder());
                    } else {
                        levelOrRoleText.setVisibility(View.VISIBLE);
                        levelOrRoleText.setText(StringUtils.hasText(talentDesc) ? talentDesc : String.format(
                                avatarContainerLayout.getContext().getString(R.string.level_text),
                                String.valueOf(level)));
                    }
                } else {
                    levelOrRoleText.setVisibility(View.GONE);
                }
            }
        }
        // Runs after the romeo listeners above and passes userInfo's following flag to choose
        // between the follow and chat buttons.
        bindActions(activity, extra, follow);
        updateGenderIcon(userGender);
        if (ticketLabel != null) {
            // The ticket label shows only for ticket status 1.
            if (userInfo.getTicketStatus() == 1) {
                ticketLabel.setVisibility(View.VISIBLE);
            } else {
                ticketLabel.setVisibility(View.GONE);
            }
        }

        // The help line joins profession and skill with a full-width bar only when both exist:
        // "Teacher" and "Piano" give "Teacher｜Piano". With only one of them, that one is used.
        // With neither, the result is "" and bindHelpInfo falls back to the help count.
        StringBuilder descBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(userInfo.getProfession())) {
            descBuilder.append(userInfo.getProfession());
        }
        if (descBuilder.length() > 0 && !TextUtils.isEmpty(userInfo.getSkillDesc())) {
            descBuilder.append("｜");
        }
        if (!TextUtils.isEmpty(userInfo.getSkillDesc())) {
            descBuilder.append(userInfo.getSkillDesc());
        }

        bindHelpInfo(userInfo, descBuilder.toString());

        // The address shows only when there is no skill text and no positive help count. A
        // profession alone does not suppress it, so the help line and the address can both appear.
        if (TextUtils.isEmpty(userInfo.getSkillDesc())
                && (userInfo.getHelpUser() == null || userInfo.getHelpUser().getHelpCnt() == 0)) {
            updateAddress(bUserRegion, bUserAddress, userInfo.getCreateTime(),
                    userInfo.getBigcityAreaName());
        }

        hgIcon.setImage(userInfo.getHgIcon());
        // The mask is visible only when getHgIcon is non-empty.
        hgMask.setVisibility(TextUtils.isEmpty(userInfo.getHgIcon()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills addressText from one of two sources. In city mode (model.isCity) it shows
     * bigcityAreaName. Otherwise it shows region-address. When that source is missing, it shows
     * the joined text with the elapsed time since jointime, and a jointime of 0 hides the line.
     */
    public void updateAddress(PortalRegion bUserRegion, String bUserAddress, long jointime, String bigcityAreaName) {
        // If formatting throws, joinTimeFormat stays empty and the joined text shows without a
        // duration.
        String joinTimeFormat = "";
        try {
            joinTimeFormat = DateUtils.formatElapsedDuration(jointime);
        } catch (Exception e) {
        }

        if (model.isCity()) {
            if (TextUtils.isEmpty(bigcityAreaName)) {
                if (jointime == 0) {
                    addressText.setVisibility(View.GONE);
                } else {
                    addressText.setText("已加入生活圈" + joinTimeFormat);
                    addressText.setVisibility(View.VISIBLE);
                }
            } else {
                // Names longer than five characters are cut to four plus "... ", so "Riverside"
                // becomes "Rive... ". A five-character name shows whole.
                if (bigcityAreaName.length() > 5) {
                    addressText.setText(bigcityAreaName.substring(0, 4) + "... ");
                    addressText.setVisibility(View.VISIBLE);
                } else {
                    addressText.setText(bigcityAreaName);
                    addressText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (bUserRegion != null && StringUtils.hasText(bUserRegion.getName())) {
                String addr = "";
                String region = "";
                region += bUserRegion.getName();
                // Placeholder names meaning no region or community selected are dropped, and only
                // the address is used. Region "East" with address "Main" gives "East-Main", then
                // "East... ". A placeholder region with "Main" gives "Main".
                if ("未选地区".equals(region) || "未选小区".equals(region)) {
                    region = "";
                    addr = bUserAddress;
                } else
                    addr = region + "-" + bUserAddress;
                // ellipses
                if (TextUtils.isEmpty(addr)) {
                    // A null or empty address, possible after a placeholder region, becomes "" so
                    // addr.length() below works; the line then shows empty.
                    addr = "";
                }
                if (addr.length() > 5) {
                    addr = addr.substring(0, 4);
                    addressText.setText(addr + "... ");
                    addressText.setVisibility(View.VISIBLE);
                } else {
                    addressText.setText(addr);
                    addressText.setVisibility(View.VISIBLE);
                }
            } else {
                if (jointime == 0) {
                    addressText.setVisibility(View.GONE);
                } else {
                    addressText.setText("已加入生活圈" + joinTimeFormat);
                    addressText.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
