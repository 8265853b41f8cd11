/*
 * Builds the header of a user profile screen and keeps it in step with the profile's user. The
 * constructor reads the target user id and related extras from the activity's intent, decides
 * whether the profile is the viewer's own (isMe), inflates the header layout and finds its views,
 * plus a few views that live in the activity itself. bindUser or loadProfile then fill the views
 * and call the per-section binders for the follow, message, share, popup-menu and help/expert
 * sections. The follow, blacklist and agree flags are shared fields: network callbacks update them
 * and re-run the matching binder, so the views follow the last server answer.
 */
package app.grab.ui;

import app.task.QueryTask;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.ResultMessage;
import com.dormevio.zhiyue.android.api.model.meta.UserInfoExpert;
import com.dormevio.zhiyue.android.api.model.meta.UserShareMeta;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.meta.user.HelpUserTag;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.im.RongCloudWrapper;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListSecondLevelTagView;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.UserShareInfo;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeEditActivity;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateOrPersonalActivity;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.vip.OtherProfileCommentsActivity;
import com.dormevio.zhiyue.android.view.activity.vip.OtherProfilePostsActivity;
import com.dormevio.zhiyue.android.view.activity.vip.OtherProfileSubjectsActivity;
import com.dormevio.zhiyue.android.view.activity.vip.ProfileFollowActivity;
import com.dormevio.zhiyue.android.view.activity.vip.ProfileUserAgreeActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipInfoActivityV2;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.ExpertActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.master.MasterListActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.event.CpcStickyEvent;
import app.event.FollowChangeEvent;
import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.NumberParser;
import app.util.RedPacketDialog;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.UserPrefs;
import app.util.ViewUtils;
import app.share.ShareItem;
import app.share.ShareTargetList;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.task.BlockedUsersLoader;
import app.task.FollowTasks;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.task.UserQueryTask;
import app.comment.PlaybackCallback;
import app.ui.widget.DialogHelper;
import app.chatting.tasklist.ChattingLauncher;

import io.rong.eventbus.EventBus;
import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields and methods are public, and the class is the click listener for most header views. Its
 * onClick switches on view id, so those views reach it only through the registrations in
 * bindViews.
 */
@NBSInstrumented
public class OtherProfileHeaderView implements android.view.View.OnClickListener
{

    /**
     * The order of steps matters. isMe must be set before bindViews, because setupTabs adds the
     * fifth tab only for the viewer's own profile. bindViews must run before applyLayoutMode and
     * showGuideDialog, because both read the view fields it assigns. The activity's content view
     * must already be set, because bindViews looks up some views on the activity rather than on
     * the header.
     */
    public OtherProfileHeaderView(Activity activity1, PlaybackCallback playbackcallback, User user1)
    {
        admin = false;
        tagItems = new ArrayList<NormalListTagView.NormalTag>();
        selectedTab = 0;
        selectedSecondTab = 0;
        secondTagItems = new ArrayList<NormalListSecondLevelTagView.SecondLevelTag>();
        activity = activity1;
        app = (ZhiyueApplication)activity1.getApplication();
        app.getImageRequestManager().prepare();
        model = app.getZhiyueModel();
        // The user id comes from the intent, not from user1. Every request and click handler uses
        // this field as the profile's id.
        userId = PersonalHomeIntents.getUserId(activity1.getIntent());
        // isMe is fixed here for the object's lifetime. bindUser and loadProfile do their own
        // own-profile checks against the bound user, and those checks can differ from this flag.
        isMe = model.isMe(userId);
        user = user1;
        prefs = ZhiyueApplication.getInstance().getUserPrefs();
        userName = PersonalHomeIntents.getUsername(activity1.getIntent());
        source = PersonalHomeIntents.getItemId(activity1.getIntent());
        fromChat = PersonalHomeIntents.isSendAsFinish(activity1.getIntent());
        // Inflating with a null parent leaves the root's layout params unset until the caller
        // attaches the view returned by getHeaderView.
        headerView = activity1.getLayoutInflater().inflate(R.layout.layout_other_profile_headerview, null);
        callback = playbackcallback;
        bindViews(headerView);
        applyLayoutMode();
        showGuideDialog();
        // The exposure entry and its divider show only on the viewer's own profile.
        if(isMe)
        {
            divider.setVisibility(View.VISIBLE);
            exposureLayout.setVisibility(View.VISIBLE);
            exposureLayout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    // Each click handler is bracketed by an enter/exit pair for the
                    // instrumentation library. Every early return in the handlers calls exit
                    // before returning.
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    showExposeDialog();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else
        {
            divider.setVisibility(View.GONE);
            exposureLayout.setVisibility(View.GONE);
        }
        // hasExpertClip is read once here. bindExpertInfo relies on it later, so a change to the
        // app clips after construction does not reach this header.
        ClipMetaList clipmetalist = model.getAppClips();
        if(clipmetalist != null && clipmetalist.getExpertClipMeta() != null)
            hasExpertClip = true;
    }

    /**
     * Picks one of two layouts. The flat layout is used when the upgrade banner was closed or the
     * profile belongs to someone else: the banner is hidden and the entry rows get the
     * upgrade-item background with zero margins. The banner layout is used only on the viewer's
     * own profile while the banner is still open: the banner and background image show and the
     * rows use the white rounded shape. The constructor calls it, and so does dismissUpgradeBanner
     * after it persists the closed flag.
     */
    public final void applyLayoutMode()
    {
        if(app.getUserPrefs().isProfileCorporateUpgradeClosed() || !isMe)
        {
            upgradeCloseButton.setVisibility(View.GONE);
            upgradeLayout.setVisibility(View.GONE);
            addButtonContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // The side margins are 8dp converted to pixels. The top margin of 8 set on
            // addButtonContainer a few steps later is a raw pixel value.
            android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams)addButtonLayout.getLayoutParams();
            layoutparams.setMargins(DensityUtils.dp2px(activity, 8F), 0, DensityUtils.dp2px(activity, 8F), 0);
            addButtonLayout.setLayoutParams(layoutparams);
            addButtonLayout.setBackground(null);
            bgImage.setVisibility(View.GONE);
            android.widget.LinearLayout.LayoutParams layoutparams2 = (android.widget.LinearLayout.LayoutParams)addButtonContainer.getLayoutParams();
            layoutparams2.setMargins(0, 8, 0, 0);
            addButtonContainer.setLayoutParams(layoutparams2);
            android.widget.LinearLayout.LayoutParams layoutparams4 = (android.widget.LinearLayout.LayoutParams)jobDescLayout.getLayoutParams();
            layoutparams4.setMargins(0, 0, 0, 0);
            jobDescLayout.setLayoutParams(layoutparams4);
            jobDescLayout.setBackgroundResource(R.drawable.shape_personal_upgrade_item);
            android.widget.LinearLayout.LayoutParams layoutparams5 = (android.widget.LinearLayout.LayoutParams)addJobLayout.getLayoutParams();
            layoutparams5.setMargins(0, 0, 0, 0);
            addJobLayout.setLayoutParams(layoutparams5);
            addJobLayout.setBackgroundResource(R.drawable.shape_personal_upgrade_item);
            android.widget.LinearLayout.LayoutParams layoutparams10 = (android.widget.LinearLayout.LayoutParams)addTicketLayout.getLayoutParams();
            layoutparams10.setMargins(0, 0, 0, 0);
            addTicketLayout.setLayoutParams(layoutparams10);
            addTicketLayout.setBackgroundResource(R.drawable.shape_personal_upgrade_item);
            // Inside the flat branch, isMe can only be true when the banner was closed. That case
            // swaps the banner for the smaller go-upgrade entry.
            if(isMe)
            {
                goUpgradeText.setVisibility(View.VISIBLE);
                upgradeComLayout.setVisibility(View.VISIBLE);
                android.widget.LinearLayout.LayoutParams layoutparams13 = (android.widget.LinearLayout.LayoutParams)upgradeComLayout.getLayoutParams();
                layoutparams13.setMargins(0, 0, 0, 0);
                upgradeComLayout.setLayoutParams(layoutparams13);
                upgradeComLayout.setBackgroundResource(R.drawable.shape_personal_upgrade_item);
            }
        } else
        {
            upgradeCloseButton.setVisibility(View.VISIBLE);
            upgradeLayout.setVisibility(View.VISIBLE);
            upgradeComLayout.setVisibility(View.GONE);
            goUpgradeText.setVisibility(View.GONE);
            addButtonLayout.setBackground(null);
            bgImage.setVisibility(View.VISIBLE);
            android.widget.FrameLayout.LayoutParams layoutparams1 = (android.widget.FrameLayout.LayoutParams)addButtonLayout.getLayoutParams();
            // The top margin of 12 is in raw pixels, while the side margins are 8dp.
            layoutparams1.setMargins(DensityUtils.dp2px(activity, 8F), 12, DensityUtils.dp2px(activity, 8F), 0);
            addButtonLayout.setLayoutParams(layoutparams1);
            jobDescLayout.setBackgroundResource(R.drawable.shape_e0_white_2);
            addJobLayout.setBackgroundResource(R.drawable.shape_e0_white_2);
            addTicketLayout.setBackgroundResource(R.drawable.shape_e0_white_2);
            upgradeComLayout.setPadding(0, DensityUtils.dp2px(activity, 10F), 0, DensityUtils.dp2px(activity, 10F));
        }
    }

    /**
     * Shows how long the user has been a member, and the region name when it is not a city app.
     * The duration comes from the account's create time. Any exception from the formatter yields
     * an empty duration, so the branches below only have to handle empty text, not a failure.
     */
    public final void bindAddressAndDays(User user1)
    {
        String duration;
        try
        {
            duration = DateUtils.formatElapsedDuration(user1.getCreateTime());
        }
        catch(Exception exception)
        {
            AppLogger.logVerbose("OtherUserInfoHeaderView", "\u5E38\u9A7B\u6B64\u5730\u5929\u6570\u83B7\u53D6\u5931\u8D25");
            duration = "";
        }
        // City apps clear the address and always show the days label. An empty duration is
        // replaced by a fixed label that starts with 0.
        if(model.isCity())
        {
            String shownDuration = !StringUtils.hasText(duration) ? "0\u5929" : duration;
            addressText.setText("");
            daysText.setText(String.format("\u5DF2\u52A0\u5165\u751F\u6D3B\u5708:%1$s", new Object[] {
                shownDuration + " "
            }));
            return;
        }
        String regionName = user1.getRegionName();
        // Four cases, by whether region and duration have text. With both, the address gets the
        // region and days get " | " plus the duration, so the two read as one line. With region
        // only, days are cleared. With duration only, the address is cleared.
        if(StringUtils.hasText(regionName) && StringUtils.hasText(duration))
        {
            // These two literal region names are treated as no region: the address is cleared and
            // only the duration is shown.
            if(!"\u672A\u9009\u5730\u533A".equals(regionName) && !"\u672A\u9009\u5C0F\u533A".equals(regionName))
            {
                addressText.setText(regionName);
                daysText.setText(String.format(" | %1$s", new Object[] {
                    duration + " "
                }));
            } else
            {
                daysText.setText(duration + " ");
                addressText.setText("");
            }
        } else
        if(StringUtils.hasText(regionName))
        {
            if(!"\u672A\u9009\u5730\u533A".equals(regionName) && !"\u672A\u9009\u5C0F\u533A".equals(regionName))
                addressText.setText(regionName);
            else
                addressText.setText("");
            daysText.setText("");
        } else
        {
            addressText.setText("");
            daysText.setText(duration + " ");
        }
    }

    /**
     * One index chooses both the header background and the avatar backdrop, so the two images
     * always come from the same set of four. For example, if NumberParser reads "7" as 7, an id
     * ending in 7 gives 7 % 4 = 3, the fourth entry of each array.
     */
    public final void bindAvatarBackground(String id)
    {
        int index = computeBackgroundIndex(id);
        setBackgroundImage(BACK_BACKGROUNDS[index], index);
        avatarBackground.setImageResource(PERSON_PICTURES[index]);
    }

    /**
     * Called by showPopupMenu on each newly inflated popup, so blockButton always points at the
     * latest popup's button. The label follows blacklisted. A click first asks for login when the
     * viewer is anonymous. Otherwise it changes the IM library's blacklist first and the server's
     * block list only after that succeeds. blacklisted flips only when both steps succeed, and
     * then the message button and label are rebound.
     */
    public final void bindBlockButton(View view)
    {
        blockButton = (TextView)view.findViewById(R.id.btn_block);
        blockButton.setText(blacklisted ? "\u53D6\u6D88\u9ED1\u540D\u5355" : "\u52A0\u5165\u9ED1\u540D\u5355");
        blockButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view1)
            {
                NBSActionInstrumentation.onClickEventEnter(view1, this);
                if(model.isUserAnonymous())
                {
                    VipLoginActivity.startForResult(activity, 1, TraceActionCommiterBuilder.RegEntryType.BLACKLIST, userId);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if(blacklisted)
                {
                    // Unblocking removes the user from the IM blacklist (false) before telling the
                    // server. If the IM call fails, the server is never asked and the IM error
                    // message is shown.
                    RongCloudWrapper.addBlack(userId, false, new RongIMClient.OperationCallback() {

                        @Override
                        public void onError(RongIMClient.ErrorCode errorcode)
                        {
                            ToastUtils2.showCenteredText(activity, errorcode.getMessage());
                        }

                        @Override
                        public void onSuccess()
                        {
                            (new BlockedUsersLoader(model)).executeUnblock(userId, new BlockedUsersLoader.ActionListener() {

                                @Override
                                public void onResult(BlockedUsersLoader.ActionResult actionresult)
                                {
                                    ActionMessage actionmessage = actionresult.message;
                                    // Only an ActionMessage with code 0 counts as success. A null
                                    // message or a nonzero code shows the result's error text, or
                                    // a generic text when it has none.
                                    if(actionmessage != null && actionmessage.getCode() == 0)
                                    {
                                        ToastUtils2.showCenteredText(activity, "\u53D6\u6D88\u6210\u529F");
                                        blacklisted = !blacklisted;
                                        bindMessageButton();
                                        blockButton.setText(blacklisted ? "\u53D6\u6D88\u9ED1\u540D\u5355" : "\u52A0\u5165\u9ED1\u540D\u5355");
                                    } else
                                    {
                                        String errorMessage = actionresult.getErrorMessage();
                                        if(StringUtils.hasText(errorMessage))
                                            ToastUtils2.showCenteredText(activity, errorMessage);
                                        else
                                            ToastUtils2.showCenteredText(activity, "\u672A\u77E5\u9519\u8BEF");
                                    }
                                }
                            });
                        }
                    });
                } else
                {
                    // Blocking adds the user to the IM blacklist (true), and only on success calls
                    // the server block request.
                    RongCloudWrapper.addBlack(userId, true, new RongIMClient.OperationCallback() {

                        @Override
                        public void onError(RongIMClient.ErrorCode errorcode)
                        {
                            ToastUtils2.showCenteredText(activity, errorcode.getMessage());
                        }

                        @Override
                        public void onSuccess()
                        {
                            BlockedUsersLoader.blockUser(model, userId, new BlockedUsersLoader.ActionListener() {

                                @Override
                                public void onResult(BlockedUsersLoader.ActionResult actionresult)
                                {
                                    // A transport error skips the success check and goes straight
                                    // to the message fallback. There, the server message is
                                    // preferred over a fixed failure text.
                                    if(actionresult.error == null)
                                    {
                                        ActionMessage actionmessage = actionresult.message;
                                        if(actionmessage != null && actionmessage.getCode() == 0)
                                        {
                                            ToastUtils2.showCenteredText(activity, "\u62C9\u9ED1\u6210\u529F");
                                            blacklisted = !blacklisted;
                                            bindMessageButton();
                                            blockButton.setText(blacklisted ? "\u53D6\u6D88\u9ED1\u540D\u5355" : "\u52A0\u5165\u9ED1\u540D\u5355");
                                            return;
                                        }
                                    }
                                    ActionMessage actionmessage1 = actionresult.message;
                                    if(actionmessage1 != null && StringUtils.hasText(actionmessage1.getMessage()))
                                        ToastUtils2.showCenteredText(activity, actionresult.message.getMessage());
                                    else
                                        ToastUtils2.showCenteredText(activity, "\u5C4F\u853D\u5931\u8D25\u3002\u8BF7\u7A0D\u540E\u91CD\u8BD5\u3002");
                                }
                            });
                        }
                    });
                }
                // The popup closes as soon as the request is started. It does not wait for either
                // result, so feedback comes only as toasts.
                if(popup != null)
                    popup.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The menu button sits in the activity, not the header. It is made visible for every profile
     * here. bindUser and loadProfile must call this before their own-profile block, which hides
     * dialogButton and would hit a null field if this had not run.
     */
    public final void bindDialogButton()
    {
        dialogButton = (ImageView)activity.findViewById(R.id.btn_show_dialog);
        dialogButton.setVisibility(View.VISIBLE);
        dialogButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showPopupMenu(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Chooses between the add-job entry and the skill description row. Without an expert clip, the
     * add entry shows for every profile. With a clip, the own profile's user is refreshed from the
     * model, and then the expert data and skill text decide. With no expert data or an empty
     * skill, only the own profile gets the add entry. Otherwise the audit value decides: 0 shows
     * the text with the endorse button, 1 shows it only to the owner with a suffix, and any other
     * value hides the row.
     */
    public void bindExpertInfo()
    {
        if(!hasExpertClip)
        {
            addJobLayout.setVisibility(View.VISIBLE);
            jobDescLayout.setVisibility(View.GONE);
            return;
        }
        if(isMe)
            user = model.getUser();
        addJobLayout.setVisibility(View.GONE);
        jobDescLayout.setVisibility(View.VISIBLE);
        // user must be non-null here. For other users it is the constructor argument, or the user
        // last set by bindUser or loadProfile.
        final UserInfoExpert userinfoexpert = user.getExpert();
        if(userinfoexpert != null)
        {
            final String skillDesc = user.getSkillDesc();
            if(StringUtils.hasText(skillDesc))
            {
                addJobLayout.setVisibility(View.GONE);
                jobDescLayout.setVisibility(View.VISIBLE);
                jobDescLayout.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View view)
                    {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // On the own profile, a tap edits the skill text with request code 4. On
                        // another profile, it logs a clip view for the expert clip when that clip
                        // exists, then opens the expert screen.
                        if(isMe)
                        {
                            WhatICanDoActivity.startWithFrom(activity, 4, skillDesc, true);
                        } else
                        {
                            ClipMetaList clipmetalist = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips();
                            if(clipmetalist != null)
                            {
                                ClipMeta clipmeta = clipmetalist.getExpertClipMeta();
                                if(clipmeta != null)
                                    (new UserActionLogger()).commitView(UserActionLogger.ElementType2.PROFILE, "", clipmeta.getId(), UserActionLogger.ViewType.CLIP, UserActionLogger.ClickType.CLIP, "", "");
                            }
                            ExpertActivity.start(activity);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // The endorsement count line and its container show only for a positive like
                // count. At zero the container is hidden.
                if(userinfoexpert.getLikeCount() > 0)
                {
                    jobCountText.setText(userinfoexpert.getLikeCount() + "\u5708\u53CB\u8868\u793A\u8BA4\u53EF");
                    expertLayout.setVisibility(View.VISIBLE);
                } else
                {
                    expertLayout.setVisibility(View.GONE);
                }
                jobDescText.setText(skillDesc);
                if(userinfoexpert.getAudit() == 0)
                {
                    // INVISIBLE keeps the button's space on the own profile, so the row lays out
                    // the same for owner and visitors.
                    if(isMe)
                        acceptButton.setVisibility(View.INVISIBLE);
                    else
                        acceptButton.setVisibility(View.VISIBLE);
                    jobCountText.setVisibility(View.VISIBLE);
                    // A like value of 1 shows the accepted style, and no click listener is set in
                    // that branch. Other values show the endorse style and attach the request.
                    if(userinfoexpert.getLike() == 1)
                    {
                        acceptButton.setBackgroundResource(R.drawable.shape_bg_accepted);
                        acceptButton.setTextColor(Color.parseColor("#999999"));
                        acceptButton.setText("\u5DF2\u8BA4\u53EF");
                    } else
                    {
                        acceptButton.setText("\u8BA4\u53EF");
                        acceptButton.setBackgroundResource(R.drawable.shape_bg_accept);
                        acceptButton.setTextColor(Color.parseColor("#FA5D1D"));
                        acceptButton.setOnClickListener(new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View view)
                            {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                // The response body is parsed as ResultMessage, through
                                // parserResultBean below. A failed HTTP response leaves the button
                                // unchanged and shows no toast.
                                model.expertLike(activity, userId, new ResponseCallback() {

                                    @Override
                                    public void onResponse(HttpResponse httpresponse)
                                        throws IOException
                                    {
                                        super.onResponse(httpresponse);
                                        if(httpresponse.isSuccess())
                                        {
                                            Object data = httpresponse.getData();
                                            // Only a ResultMessage with result 0 marks the
                                            // endorsement. The local expert is set to liked, and
                                            // the model user's expert too when it is this profile's
                                            // user, so a later rebind shows the accepted style.
                                            if(data != null && data instanceof ResultMessage && ((ResultMessage)data).getResult() == 0)
                                            {
                                                acceptButton.setBackgroundResource(R.drawable.shape_bg_accepted);
                                                acceptButton.setTextColor(Color.parseColor("#999999"));
                                                acceptButton.setText("\u5DF2\u8BA4\u53EF");
                                                userinfoexpert.setLike(1);
                                                if(isMe && model.getUser().getExpert() != null)
                                                    model.getUser().getExpert().setLike(1);
                                                ToastUtils2.showCenteredText(activity, "\u8BA4\u53EF\u6210\u529F");
                                            }
                                        }
                                    }

                                    @Override
                                    public Class parserResultBean()
                                    {
                                        return ResultMessage.class;
                                    }
                                });
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                } else
                if(userinfoexpert.getAudit() == 1)
                {
                    if(isMe)
                    {
                        jobDescLayout.setVisibility(View.VISIBLE);
                        acceptButton.setVisibility(View.INVISIBLE);
                        jobCountText.setVisibility(View.INVISIBLE);
                        jobDescText.setText(skillDesc + "(\u5BA1\u6838\u4E2D)");
                    } else
                    {
                        jobDescLayout.setVisibility(View.GONE);
                    }
                } else
                {
                    jobDescLayout.setVisibility(View.GONE);
                }
            } else
            {
                jobDescLayout.setVisibility(View.GONE);
                // model.isMe(userId) checks the same id as the isMe field, so this matches the
                // constructor's decision.
                if(model.isMe(userId))
                {
                    addJobLayout.setVisibility(View.VISIBLE);
                    addJobLayout.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View view)
                        {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            // Opens the account-type choice with request code 10083. The host
                            // activity receives the result, not this class.
                            CorporateOrPersonalActivity.launch(activity, 10083);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else
                {
                    addJobLayout.setVisibility(View.GONE);
                }
            }
        } else
        {
            jobDescLayout.setVisibility(View.GONE);
            if(model.isMe(userId))
            {
                addJobLayout.setVisibility(View.VISIBLE);
                addJobLayout.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View view)
                    {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        CorporateOrPersonalActivity.launch(activity, 10083);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else
            {
                addJobLayout.setVisibility(View.GONE);
            }
            jobDescLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the single job line, in this order of precedence: verification content, then help
     * statistics, then the user's description, and otherwise the line is hidden. The line is made
     * visible first, so the later branches only need to hide it. Both counts are capped at 999:
     * helpCnt 1500 and agreedCnt 20 show 999 and 20.
     */
    public final void bindJobInfo(User user1)
    {
        String vContent = user1.getvContent();
        jobText.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(vContent))
        {
            jobText.setText("\u8BA4\u8BC1\u8EAB\u4EFD\uFF1A" + vContent);
            jobText.setTextColor(jobText.getResources().getColor(R.color.iOS7_a__district));
            return;
        }
        // A null HelpUser hides the line even when the user has a description, because the
        // description is only checked once both counts are zero.
        if(user1.getHelpUser() == null)
        {
            jobText.setVisibility(View.GONE);
            return;
        }
        int helpCount = user1.getHelpUser().getHelpCnt();
        int agreedCount = user1.getHelpUser().getAgreedCnt();
        if(helpCount == 0 && agreedCount == 0)
        {
            String desc = user1.getDesc();
            if(StringUtils.hasText(desc))
            {
                jobText.setText(desc);
                return;
            } else
            {
                jobText.setVisibility(View.GONE);
                return;
            }
        } else
        {
            if(helpCount > 999)
                helpCount = 999;
            if(agreedCount > 999)
                agreedCount = 999;
            jobText.setText("\u5E2E\u52A9\u8FC7" + helpCount + "\u4EBA,\u5F97\u5230" + agreedCount + "\u8D5E");
            return;
        }
    }

    /**
     * Re-run after every block change and on each bind, so it replaces any earlier listener. A tap
     * asks an anonymous viewer to log in with request code 1. Tapping one's own profile shows an
     * error toast. When the profile was opened from a chat, the tap finishes the activity to go
     * back to it. Otherwise it opens a private chat: the admin flag picks between the two chat
     * launchers. It then logs the message event and reports the CPC state.
     */
    public final void bindMessageButton()
    {
        messageButton.setVisibility(View.VISIBLE);
        messageButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(model.isUserAnonymous())
                {
                    VipLoginActivity.startForResult(activity, 1, TraceActionCommiterBuilder.RegEntryType.MESSAGE, userId);
                } else
                {
                    String currentUserId = model.getUser().getId();
                    if(StringUtils.nullSafeEquals(userId, currentUserId))
                        ToastUtils2.showResource(activity, R.string.error_dont_send_to_self);
                    else
                    if(fromChat)
                    {
                        activity.finish();
                    } else
                    {
                        if(admin)
                            ChattingLauncher.startPrivateChat(activity, "", userName, userId);
                        else
                            ChattingLauncher.openPrivateMp(activity, "", userName, userId);
                        StatisticalUtil.logPrivateMessage(userId, "profile", source);
                        (new UserClickCommiter(ZhiyueApplication.getInstance())).commit(userId, null);
                        postCpcState(activity);
                    }
                    // Temporarily disables the tapped view after each non-anonymous tap, so a
                    // double tap does not open two chats.
                    ViewUtils.disableForDelay(view);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The share data is built on each tap from the user captured at bind time. A null result, with
     * neither share block present, shows a toast instead of the share list.
     */
    public final void bindShareButton(final User user1)
    {
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                ShareInfo shareinfo = buildShareInfo(user1);
                if(shareinfo != null)
                {
                    List<ShareItem> list = (new ShareTargetList(activity)).getUxShareTargets();
                    // The social-share Weibo description is passed when present, and an empty
                    // string otherwise.
                    DialogHelper.showShareListWithSequence(app, activity, activity.getLayoutInflater(), list, shareinfo, 4, null, null, 1, false, "", user1.getSocialShare() != null ? user1.getSocialShare().getWeiboDesc() : "");
                } else
                {
                    ToastUtils2.showCenteredText(activity, "\u672A\u83B7\u53D6\u5230\u5206\u4EAB\u4FE1\u606F");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Most views come from the inflated header, but the message button, share button, title and
     * bottom bar come from the activity. Twelve views are registered with this object's onClick,
     * which routes them by id. Tab setup runs last because it needs tagView and secondTagView to
     * be assigned.
     */
    public final void bindViews(View view)
    {
        avatar = (ImageView)view.findViewById(R.id.iv_loph_avatar);
        vIcon = (VImageView)view.findViewById(R.id.iv_loph_vip_v);
        hgIcon = (HgImageView)view.findViewById(R.id.iv_loph_hg);
        whiteForHg = view.findViewById(R.id.white_for_hg);
        nameAndGenderText = (TextView)view.findViewById(R.id.tv_loph_name_and_gender);
        mutualText = (TextView)view.findViewById(R.id.tv_loph_mutual);
        helpText = (TextView)view.findViewById(R.id.tv_loph_help);
        mutualFindText = (TextView)view.findViewById(R.id.tv_loph_mutual_find);
        mutualLayout = view.findViewById(R.id.ll_loph_mutual);
        helpIcon = (ImageView)view.findViewById(R.id.iv_loph_icon);
        levelImage = (ImageView)view.findViewById(R.id.iv_loph_level);
        descText = (TextView)view.findViewById(R.id.tv_loph_desc);
        addressAndDaysText = (TextView)view.findViewById(R.id.tv_loph_addr_and_days);
        followersText = (TextView)view.findViewById(R.id.tv_loph_followers);
        followersLayout = (RelativeLayout)view.findViewById(R.id.ll_loph_followers);
        followingText = (TextView)view.findViewById(R.id.tv_loph_following);
        followingLayout = (LinearLayout)view.findViewById(R.id.ll_loph_following);
        scoreText = (TextView)view.findViewById(R.id.tv_loph_score);
        postsText = (TextView)view.findViewById(R.id.tv_loph_posts_tag);
        subjectText = (TextView)view.findViewById(R.id.tv_loph_subject_tag);
        commentText = (TextView)view.findViewById(R.id.tv_loph_comment_tag);
        userInfoLayout = (LinearLayout)view.findViewById(R.id.ll_loph_userinfo);
        avatarBackground = (ImageView)view.findViewById(R.id.iv_loph_avatar_bg);
        filterText = (TextView)view.findViewById(R.id.tv_loph_filter);
        tagText = (TextView)view.findViewById(R.id.tv_loph_tag);
        emptyStub = (ViewStub)view.findViewById(R.id.vs_loph_empty);
        agreeCountText = (TextView)view.findViewById(R.id.tv_loph_agree);
        exposureText = (TextView)view.findViewById(R.id.tv_exposure_count);
        addJobLayout = view.findViewById(R.id.rl_loph_add_job);
        jobDescLayout = view.findViewById(R.id.rl_loph_job_desc);
        jobCountText = (TextView)view.findViewById(R.id.tv_loph_job_count);
        expertLayout = (LinearLayout)view.findViewById(R.id.lin_agree_expert);
        jobDescText = (TextView)view.findViewById(R.id.tv_loph_job_desc);
        jobNameText = (TextView)view.findViewById(R.id.tv_loph_job_name);
        daysText = (TextView)view.findViewById(R.id.tv_vpc_days);
        addressText = (TextView)view.findViewById(R.id.tv_vpc_addr);
        acceptButton = (TextView)view.findViewById(R.id.tv_loph_renke);
        addTicketText = (TextView)view.findViewById(R.id.tv_loph_add_ticket);
        redPacketLayout = (LinearLayout)view.findViewById(R.id.layout_notice_follow_red_packet);
        followContainer = (FrameLayout)view.findViewById(R.id.fl_ou_follow);
        attentionLayout = (RelativeLayout)view.findViewById(R.id.rela_attention);
        followButton = (TextView)view.findViewById(R.id.tv_ou_follow);
        editButton = (TextView)view.findViewById(R.id.tv_ou_edit);
        exposureLayout = (LinearLayout)view.findViewById(R.id.lin_vip_exposure);
        // Looked up on the activity, so these views are null if the activity layout lacks them.
        // The binders dereference them without checks.
        messageButton = (TextView)activity.findViewById(R.id.tv_ou_message);
        shareButton = (ImageButton)activity.findViewById(R.id.header_share);
        headerTitleText = (TextView)activity.findViewById(R.id.tv_real_header_title);
        bottomBar = (LinearLayout)activity.findViewById(R.id.ll_ou_bottom);
        talentIcon = (ImageView)view.findViewById(R.id.iv_loph_talent);
        userNameText = (TextView)view.findViewById(R.id.loph_tv_user_name);
        jobText = (TextView)view.findViewById(R.id.tv_loph_job);
        addTicketLayout = view.findViewById(R.id.rl_loph_add_ticket);
        upgradeCloseButton = (ImageView)view.findViewById(R.id.bt_loph_corporate_upgrade_close);
        upgradeLayout = (RelativeLayout)view.findViewById(R.id.rl_corporate_home_upgrade);
        addButtonContainer = (FrameLayout)view.findViewById(R.id.fl_addbtn_container);
        addButtonLayout = (LinearLayout)view.findViewById(R.id.ll_addbtn_container);
        bgImage = (ImageView)view.findViewById(R.id.img_bg);
        upgradeComLayout = (RelativeLayout)view.findViewById(R.id.rl_corporate_home_upgrade_com);
        goUpgradeText = (TextView)view.findViewById(R.id.tv_corporate_home_go_upgrade);
        divider = view.findViewById(R.id.view_1);
        tagView = (NormalListTagView)view.findViewById(R.id.loph_nltv);
        secondTagView = (NormalListSecondLevelTagView)view.findViewById(R.id.ch_nlsltv_tag2);
        followingLayout.setOnClickListener(this);
        followersLayout.setOnClickListener(this);
        postsText.setOnClickListener(this);
        subjectText.setOnClickListener(this);
        commentText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        talentIcon.setOnClickListener(this);
        editButton.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        upgradeCloseButton.setOnClickListener(this);
        upgradeComLayout.setOnClickListener(this);
        agreeCountText.setOnClickListener(this);
        setupTabs();
        // Hides the second-level tags right after setup unless tab 4 is selected. Initially it is
        // not, because selectedTab starts at 0.
        updateSecondTagVisibility();
    }

    /**
     * Runs the job and expert binders, then the help section. When the app has no help clip, only
     * the tag row is hidden and the mutual-help views keep their earlier state. Otherwise the
     * section is driven by the warm-user flag "1". Warm users with tags show the tag names. Warm
     * users without tags show a fixed prompt, unless they have a skill text, in which case the
     * section is hidden. Non-warm users show the prompt to the owner only.
     */
    public final void bindHelpInfo(User user1)
    {
        HelpUser helpuser1 = user1.getHelpUser();
        bindJobInfo(user1);
        bindExpertInfo();
        if(!model.hasHelpClip())
        {
            headerView.findViewById(R.id.ll_loph_tag).setVisibility(View.GONE);
        } else
        {
            if(!TextUtils.isEmpty(user1.getDesc()))
                descText.setVisibility(View.VISIBLE);
            else
                descText.setVisibility(View.GONE);
            helpText.setVisibility(View.GONE);
            headerView.findViewById(R.id.ll_loph_tag).setVisibility(View.GONE);
            // The flag is compared as the string "1", so null or any other value takes the
            // non-warm branch.
            if(TextUtils.equals("1", user1.getIsWarmUser()))
            {
                // These taps do anything only on the own profile: they open the description editor
                // with mode 3 and an empty text.
                mutualText.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View view)
                    {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if(isMe)
                            WhatICanDoActivity.startWithDesc(activity, 3, "");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                mutualFindText.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View view)
                    {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if(isMe)
                            WhatICanDoActivity.startWithDesc(activity, 3, "");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                if(helpuser1 != null)
                {
                    List<HelpUserTag> list = helpuser1.getTags();
                    // Tag names are joined with a single space, skipping null or empty names. The
                    // space is left out only when the index is the last one, so [A, B, null] gives
                    // "A B " with a trailing space, while [A, null, B] gives "A B".
                    if(list != null && list.size() > 0)
                    {
                        StringBuffer stringbuffer = new StringBuffer();
                        for(int i = 0; i < list.size(); i++)
                        {
                            HelpUserTag helpusertag = list.get(i);
                            if(helpusertag != null && StringUtils.hasText(helpusertag.getName()))
                            {
                                if(i != list.size() - 1)
                                {
                                    stringbuffer.append(helpusertag.getName());
                                    stringbuffer.append(" ");
                                } else
                                {
                                    stringbuffer.append(helpusertag.getName());
                                }
                            }
                        }

                        mutualText.setText(stringbuffer.toString());
                        helpIcon.setImageResource(R.drawable.home_help_icon3x_white);
                        helpIcon.setVisibility(View.VISIBLE);
                        mutualFindText.setVisibility(View.VISIBLE);
                        mutualText.setTextColor(activity.getResources().getColor(R.color.iOS7_m__district));
                        mutualLayout.setVisibility(View.VISIBLE);
                    } else
                    if(StringUtils.hasText(user1.getSkillDesc()))
                    {
                        mutualLayout.setVisibility(View.GONE);
                    } else
                    {
                        mutualFindText.setVisibility(View.GONE);
                        mutualText.setText("\u70B9\u4EAE\u793E\u533A\u70ED\u5FC3\u4EBA \u4E92\u5E2E\u4E92\u52A9");
                        mutualText.setTextColor(activity.getResources().getColor(R.color.iOS7_a0));
                        helpIcon.setImageResource(R.drawable.home_help_icon3x_white);
                        helpIcon.setVisibility(View.VISIBLE);
                        mutualLayout.setVisibility(View.VISIBLE);
                    }
                } else
                if(StringUtils.hasText(user1.getSkillDesc()))
                {
                    mutualLayout.setVisibility(View.GONE);
                } else
                {
                    mutualFindText.setVisibility(View.GONE);
                    mutualText.setText("\u70B9\u4EAE\u793E\u533A\u70ED\u5FC3\u4EBA \u4E92\u5E2E\u4E92\u52A9");
                    mutualText.setTextColor(activity.getResources().getColor(R.color.iOS7_a0));
                    helpIcon.setImageResource(R.drawable.home_help_icon3x_white);
                    helpIcon.setVisibility(View.VISIBLE);
                    mutualLayout.setVisibility(View.VISIBLE);
                }
            } else
            {
                mutualFindText.setVisibility(View.GONE);
                mutualText.setText("\u70B9\u4EAE\u793E\u533A\u70ED\u5FC3\u4EBA \u4E92\u5E2E\u4E92\u52A9");
                mutualText.setTextColor(activity.getResources().getColor(R.color.iOS7_a0));
                helpIcon.setImageResource(R.drawable.home_help_icon3x_white);
                helpIcon.setVisibility(View.VISIBLE);
                // The prompt for non-warm users is visible only on the own profile, where a tap
                // opens the description editor.
                if(isMe)
                {
                    mutualLayout.setVisibility(View.VISIBLE);
                    mutualText.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View view)
                        {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            if(isMe)
                                WhatICanDoActivity.startWithDesc(activity, 3, "");
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else
                {
                    mutualLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    // Picks one of the four header backgrounds from the last digit of the user id.
    public final int computeBackgroundIndex(String id)
    {
        // id must be non-empty, because charAt(length - 1) throws StringIndexOutOfBoundsException
        // on an empty string.
        return NumberParser.parseInt(String.valueOf(id.charAt(id.length() - 1))) % 4;
    }

    /**
     * The flag is persisted first, so that applyLayoutMode then takes the flat branch and the
     * banner stays closed on later visits too.
     */
    public final void dismissUpgradeBanner()
    {
        app.getUserPrefs().markProfileCorporateUpgradeClosed();
        applyLayoutMode();
    }

    /**
     * Safe to call when no popup was ever shown. A popup that is already dismissed is left alone.
     */
    public void dismissPopup()
    {
        PopupWindow popupwindow = popup;
        if(popupwindow != null && popupwindow.isShowing())
            popup.dismiss();
    }

    /**
     * Reports a CPC state only when the app holds a sticky CPC event for this same profile user.
     * Any other event, or no event, does nothing. Every exception, including a null userId, is
     * caught and logged, so a message tap never fails because of this report.
     */
    public void postCpcState(Activity activity1)
    {
        try
        {
            CpcStickyEvent cpcstickyevent = EventBus.getDefault().getStickyEvent(CpcStickyEvent.class);
            if(cpcstickyevent == null)
            {
                AppLogger.logVerbose("OtherUserInfoHeaderView", "postCpcState cpcParameters is null");
                return;
            }
            AppLogger.logVerbose("OtherUserInfoHeaderView", "postCpcState cpcParameters  AdId : " + cpcstickyevent.getAdId() + "   ArticleId: " + cpcstickyevent.getArticleId() + "    ItemId: " + cpcstickyevent.getItemId() + "   userId: " + cpcstickyevent.getUserId());
            // The sticky event is only read, never removed, so later message taps on the same
            // profile report again.
            if(userId.equals(cpcstickyevent.getUserId()))
                model.dataCpcState(activity1, cpcstickyevent.getAdId(), cpcstickyevent.getCpcCode(), "2", "profile", new ResponseCallback<>());
        }
        catch(Exception exception)
        {
            AppLogger.logWarning("OtherUserInfoHeaderView", "postCpcState error ", exception);
        }
    }

    /**
     * Work is posted to the layout's queue so that width and height are measured first. If either
     * size is still zero when the task runs, no background is set and nothing retries. The index
     * argument is not read.
     */
    public final void setBackgroundImage(final int resId, int index)
    {
        userInfoLayout.post(new Runnable() {

            @Override
            public void run()
            {
                int layoutWidth = userInfoLayout.getWidth();
                int layoutHeight = userInfoLayout.getHeight();
                if(layoutWidth > 0 && layoutHeight > 0)
                {
                    Resources resources = activity.getResources();
                    int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    // The bounds-only pass fills outWidth and outHeight without allocating pixels.
                    // The real decode that follows uses half resolution and RGB_565 to cut memory.
                    options1.inJustDecodeBounds = true;
                    NBSBitmapFactoryInstrumentation.decodeResource(resources, resId, options1);
                    int imageWidth = options1.outWidth;
                    int imageHeight = options1.outHeight;
                    options1.inPreferredConfig = Bitmap.Config.RGB_565;
                    options1.inJustDecodeBounds = false;
                    options1.inSampleSize = 2;
                    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(resources, resId, options1);
                    String tag = getClass().getSimpleName();
                    // Height after scaling the half-size bitmap to the layout width, e.g. resource
                    // 1080x600, layout 720x300: 600/2 * (720 / 540) = 400. imageHeight / 2 is integer
                    // division.
                    float scaledHeight = imageHeight / 2 * (layoutWidth / (imageWidth / 2.0F));
                    AppLogger.logVerbose(tag, layoutWidth + ";" + layoutHeight + ";" + imageWidth + ";" + imageHeight + ";" + scaledHeight);
                    // The target height is the larger of the scaled height and the layout height,
                    // so the crop below always fits inside bitmap1. The example above gives
                    // max(400, 300) = 400.
                    Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, layoutWidth, Math.max((int)scaledHeight, layoutHeight), true);
                    // Keeps the top layoutWidth x layoutHeight region, so any extra height is cut
                    // from the bottom of the image.
                    Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, layoutWidth, layoutHeight);
                    BitmapDrawable bitmapdrawable = new BitmapDrawable(resources, bitmap2);
                    userInfoLayout.setBackgroundDrawable(bitmapdrawable);
                    bitmap1.recycle();
                    bitmap.recycle();
                }
            }
        });
    }

    /**
     * Selects a tab from code. It updates the view and the second-level visibility, but does not
     * notify primaryListener.
     */
    public void setSelectedTab(int index)
    {
        selectedTab = index;
        tagView.setSelect(index);
        updateSecondTagVisibility();
    }

    /**
     * Unlike setSelectedTab, this does not change visibility and does not notify
     * secondaryListener.
     */
    public void setSelectedSecondTab(int index)
    {
        selectedSecondTab = index;
        secondTagView.setSelect(index);
    }

    /**
     * Tabs get ids 0 to 3, plus id 4 only on the own profile. The second-level tags get ids 0 to
     * 2. Each selection callback stores the index before notifying the outside listener, so
     * getters called from the listener see the new value. The lists are appended to, so this must
     * run only once: a second call would duplicate the tags and break the size check in
     * updateSecondTagVisibility.
     */
    public final void setupTabs()
    {
        tagItems.add(new NormalListTagView.NormalTag(0, "\u53D1\u5E03"));
        tagItems.add(new NormalListTagView.NormalTag(1, "\u670D\u52A1"));
        tagItems.add(new NormalListTagView.NormalTag(2, "\u53C2\u4E0E"));
        tagItems.add(new NormalListTagView.NormalTag(3, "\u63A8\u8350"));
        if(isMe)
            tagItems.add(new NormalListTagView.NormalTag(4, "\u6536\u85CF"));
        tagView.setVisibility(View.VISIBLE);
        tagView.setTextSize(15);
        tagView.setHeight(DensityUtils.dp2px(activity, 42F));
        tagView.setTags(tagItems, 0);
        tagView.setCallback(new NormalListTagView.OnNormalTagSelectListener() {

            @Override
            public void onSelect(int index, String title)
            {
                selectedTab = index;
                updateSecondTagVisibility();
                // The listener may be null until setTagListeners is called. Selections made before
                // that only update the stored index.
                if(primaryListener != null)
                    primaryListener.onSelect(index, title);
            }
        });
        secondTagItems.add(new NormalListSecondLevelTagView.SecondLevelTag(0, "\u5E16\u5B50"));
        secondTagItems.add(new NormalListSecondLevelTagView.SecondLevelTag(1, "\u5E97\u94FA"));
        secondTagItems.add(new NormalListSecondLevelTagView.SecondLevelTag(2, "\u5468\u8FB9"));
        secondTagView.setVisibility(View.VISIBLE);
        secondTagView.setTags(secondTagItems, 0);
        secondTagView.setCallback(new NormalListSecondLevelTagView.OnSecondLevelSelectListener() {

            @Override
            public void onSelect(int index, String title)
            {
                selectedSecondTab = index;
                if(secondaryListener != null)
                    secondaryListener.onSelect(index, title);
            }
        });
    }

    /**
     * visibility 0 is View.VISIBLE. The stub is inflated on the first show, and that first show
     * also sets the empty text. Later shows reuse emptyLayout. Hiding goes through emptyStub while
     * it is non-null, and after inflation ViewStub.setVisibility passes the value on to the
     * inflated view.
     */
    public void setEmptyVisibility(int visibility)
    {
        if(visibility == 0)
        {
            if(emptyStub != null && emptyLayout == null)
            {
                emptyLayout = (LinearLayout)emptyStub.inflate();
                emptyLayout.setVisibility(visibility);
            } else
            if(emptyLayout != null)
                emptyLayout.setVisibility(visibility);
            if(emptyLayout != null)
                ((TextView)emptyLayout.findViewById(R.id.tv_le_empty)).setText("\u8FD9\u91CC\u4EC0\u4E48\u4E5F\u6CA1\u6709");
        } else
        {
            if(emptyStub != null)
                emptyStub.setVisibility(visibility);
            else
            if(emptyLayout != null)
                emptyLayout.setVisibility(visibility);
        }
    }

    /**
     * Main binder for a loaded user. Another user whose code-blacklist flag is set gets a zeroed,
     * locked header: the counts show 0, actions are hidden, the counters are disabled and the
     * flags are cleared. That path returns early, before userName, admin, gender and avatarUrl are
     * set. Every other user fills the header, runs the section binders and then applies the
     * own-profile overrides. ownProfile is decided from user1's id, while the later overrides use
     * the constructor's isMe.
     */
    public void bindUser(User user1)
    {
        user = user1;
        boolean ownProfile = model.isMe(user1.getId());
        String exposureFallback = "";
        String agreedText = "0";
        if(!ownProfile && user1.getCodeBlackList())
        {
            avatar.setImageResource(R.drawable.default_avatar_man);
            nameAndGenderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mutualText.setVisibility(View.GONE);
            levelImage.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            addressAndDaysText.setVisibility(View.GONE);
            helpText.setVisibility(View.GONE);
            followersText.setText("0");
            followingText.setText("0");
            scoreText.setText("0");
            postsText.setText(buildCountSpan(String.format(activity.getString(R.string.other_profile_posts_tag), new Object[] {
                "0"
            }), "0"));
            subjectText.setText(buildCountSpan(String.format(activity.getString(R.string.other_profile_subject_tag), new Object[] {
                "0"
            }), "0"));
            commentText.setText(buildCountSpan(String.format(activity.getString(R.string.other_profile_comment_tag), new Object[] {
                String.valueOf(0)
            }), String.valueOf(0)));
            contentAgreed = "0";
            int agreedCount = NumberParser.parseInt("0");
            agreeCountText.setText(StringUtils.formatCount(agreedCount));
            // The exposure count is shown even for a locked profile, and it is blank when there is
            // no extra info.
            exposureText.setText(user1.getExtInfo() != null ? "" + user1.getExtInfo().getExposes() : exposureFallback);
            agreed = false;
            blocked = false;
            blacklisted = false;
            following = false;
            bottomBar.setVisibility(View.GONE);
            followContainer.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            addJobLayout.setVisibility(View.GONE);
            jobDescLayout.setVisibility(View.GONE);
            addTicketLayout.setVisibility(View.GONE);
            if(dialogButton != null)
                dialogButton.setVisibility(View.GONE);
            talentIcon.setVisibility(View.GONE);
            // The generated backgrounds are applied only to locked profiles. The normal path below
            // leaves the layout's own background in place.
            bindAvatarBackground(user1.getId());
            // Only the text views are disabled. The follower and following layouts keep their
            // listeners, so onClick itself has to refuse locked profiles.
            followingText.setEnabled(false);
            followersText.setEnabled(false);
            postsText.setEnabled(false);
            subjectText.setEnabled(false);
            commentText.setEnabled(false);
            filterText.setEnabled(false);
            agreeCountText.setEnabled(false);
            talentIcon.setEnabled(false);
            return;
        }
        userName = user1.getName();
        admin = user1.isAdmin();
        gender = user1.getGender();
        avatarUrl = user1.getAvatar();
        final String url = user1.getAvatar();
        ImageLoader2.getInstance().displayAvatar(url, avatar, ImageLoader2.getDefaultAvatarPlaceholder());
        if(StringUtils.nullSafeEquals(user1.getGender(), "1"))
            nameAndGenderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_user_info_man, 0);
        else
        if(StringUtils.nullSafeEquals(user1.getGender(), "2"))
            nameAndGenderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_user_info_woman, 0);
        else
            nameAndGenderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // A tap opens the image viewer with just this avatar at index 0. The viewer also gets the
        // screen width. An empty URL makes the tap do nothing.
        avatar.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(StringUtils.hasText(url))
                {
                    List<String> arraylist = new ArrayList<String>();
                    arraylist.add(url);
                    ImgViewerActivityFactory.start(activity, arraylist, 0, app.getDisplayMetrics().widthPixels);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The level image is scaled to a height of 14dp while keeping its aspect ratio. For
        // example, a 60x20 bitmap at 3x density (42px) gets 60/20*42 = 126px width. Returning
        // false lets the loader still set the bitmap on the view.
        if(user1 != null && user1.getExtInfo() != null)
            ImageLoader2.getInstance().displayBitmapNoSize(user1.getExtInfo().getLevelImg(), levelImage, null, new RequestListener<Bitmap>() {

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object obj, Target<Bitmap> target, DataSource datasource, boolean flag3)
                {
                    if(bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0)
                    {
                        int width = (int)(bitmap.getWidth() * 1.0F / bitmap.getHeight() * DensityUtils.dp2px(levelImage.getContext(), 14F));
                        levelImage.getLayoutParams().width = width;
                    }
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException glideexception, Object obj, Target<Bitmap> target, boolean flag3)
                {
                    return false;
                }
            });
        if(StringUtils.hasText(user1.getDesc()))
        {
            descText.setVisibility(View.VISIBLE);
            descText.setText(user1.getDesc());
        } else
        {
            descText.setVisibility(View.GONE);
        }
        // Only city apps show the area name here. Other apps show their region through
        // bindAddressAndDays, which fills addressText and daysText instead.
        if(model.isCity())
        {
            String areaName = user1.getBigcityAreaName();
            if(TextUtils.isEmpty(areaName))
            {
                addressAndDaysText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                addressAndDaysText.setText("");
            } else
            {
                addressAndDaysText.setCompoundDrawablePadding(8);
                addressAndDaysText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                addressAndDaysText.setText(areaName);
            }
        } else
        {
            addressAndDaysText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            addressAndDaysText.setText("");
        }
        // Counts are parsed with Integer.valueOf, so a non-numeric followed or follows string
        // throws NumberFormatException out of bindUser. Missing extra info or empty text shows 0.
        followersText.setText(StringUtils.formatCount(user1.getExtInfo() != null && StringUtils.hasText(user1.getExtInfo().getFollowed()) ? Integer.valueOf(user1.getExtInfo().getFollowed()).intValue() : 0));
        followingText.setText(StringUtils.formatCount(user1.getExtInfo() != null && StringUtils.hasText(user1.getExtInfo().getFollows()) ? Integer.valueOf(user1.getExtInfo().getFollows()).intValue() : 0));
        scoreText.setText(String.format("\u79EF\u5206 %1$s", new Object[] {
            user1.getScore() != null ? Integer.valueOf(user1.getScore().getScore()) : "0"
        }));
        String posts;
        if(user1.getExtInfo() != null && StringUtils.hasText(user1.getExtInfo().getPosts()))
            posts = user1.getExtInfo().getPosts();
        else
            posts = "0";
        postsText.setText(buildCountSpan(String.format(activity.getString(R.string.other_profile_posts_tag), new Object[] {
            posts
        }), posts));
        String subjects;
        if(user1.getExtInfo() != null && StringUtils.hasText(user1.getExtInfo().getSubject()))
            subjects = user1.getExtInfo().getSubject();
        else
            subjects = "0";
        subjectText.setText(buildCountSpan(String.format(activity.getString(R.string.other_profile_subject_tag), new Object[] {
            subjects
        }), subjects));
        // The comment tab counts agrees plus replies: an agree of "3" and a reply of "5" display
        // 8.
        int agrees = NumberParser.parseInt(user1.getExtInfo() != null ? user1.getExtInfo().getAgree() : "0");
        int replies = NumberParser.parseInt(user1.getExtInfo() != null ? user1.getExtInfo().getReply() : "0");
        int commentCount = agrees + replies;
        commentText.setText(buildCountSpan(String.format(activity.getString(R.string.other_profile_comment_tag), new Object[] {
            String.valueOf(commentCount)
        }), String.valueOf(commentCount)));
        if(user1.getExtInfo() != null)
            agreedText = user1.getExtInfo().getContentAgreed();
        // Kept as text so that likeUser can later show the count plus one without a reload.
        contentAgreed = agreedText;
        int agreedCount = NumberParser.parseInt(agreedText);
        agreeCountText.setText(StringUtils.formatCount(agreedCount));
        exposureText.setText(user1 != null && user1.getExtInfo() != null ? "" + user1.getExtInfo().getExposes() : exposureFallback);
        agreed = user1.getExtInfo() != null && user1.getExtInfo().userAgreed();
        blocked = user1.isBlock();
        // Both flags start from the server's block state, but only blacklisted is toggled by the
        // popup's block button afterwards.
        blacklisted = blocked;
        following = user1.isFollowing();
        bottomBar.setVisibility(View.VISIBLE);
        followContainer.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        // updateFollowButton may start the red-packet request, and it posts a follow-change event
        // on every call, including this first bind.
        updateFollowButton();
        bindMessageButton();
        bindShareButton(user1);
        // Must come before the own-profile block below, which hides dialogButton and needs it
        // assigned.
        bindDialogButton();
        bindHelpInfo(user1);
        bindAddressAndDays(user1);
        // The own profile drops the follow and message bar and shows the edit button in their
        // place. The binders above still ran, so their listeners are attached to the hidden views.
        if(isMe)
        {
            bottomBar.setVisibility(View.GONE);
            followContainer.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            dialogButton.setVisibility(View.GONE);
        }
        vIcon.setData(user1.getvIcon(), user1.getvLink());
        hgIcon.setImage(user1.getHgIcon());
        // A user with none of the three talent flags gets the default icon on the own profile and
        // no icon elsewhere. When any flag is set, the icon is left as the layout has it.
        if(!user1.isTalent() && !user1.isBooleanBreakNewsTalent() && !user1.isBooleanShareTalent())
        {
            if(isMe)
                talentIcon.setImageResource(R.drawable.profile_talenticon3x);
            else
                talentIcon.setVisibility(View.GONE);
        }
        // The ticket entry shows only on the own profile when the model's ticket switch is 1. Its
        // label depends on whether a ticket exists. Both labels lead to upgradeCorporate.
        if(isMe && model.getTicketSwitch() == 1)
        {
            addTicketLayout.setVisibility(View.VISIBLE);
            if(user1.getTicket() == null)
                addTicketText.setText("\u6DFB\u52A0\u5238");
            else
                addTicketText.setText("\u5C55\u793A\u6211\u7684\u5238");
            addTicketLayout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    upgradeCorporate();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else
        {
            addTicketLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Either listener may be null. The tab callbacks check for that before forwarding.
     */
    public void setTagListeners(OnTabSelectListener primary, OnTabSelectListener secondary)
    {
        primaryListener = primary;
        secondaryListener = secondary;
    }

    /**
     * Shown at most once: the prefs flag is set right after the dialog is shown, whether or not
     * the user taps it. Only a tap on the dialog starts upgradeCorporate.
     */
    public final void showGuideDialog()
    {
        if(!app.getUserPrefs().isProfileCorporateUpgradeDialogShown() && isMe)
        {
            DialogHelper.showUpgradeDialog(activity, new DialogHelper.ClickListener() {

                @Override
                public void onClick(View view)
                {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    upgradeCorporate();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            app.getUserPrefs().markProfileCorporateUpgradeDialogShown();
        }
    }

    /**
     * The Dialog object is created once and reused. Its content view is inflated again on every
     * call, so each showing gets a new button listener. The layout's root must have a background,
     * because its alpha is set to 0 to let the dialog style's window background show.
     */
    public void showExposeDialog()
    {
        if(exposeDialog == null)
            exposeDialog = new Dialog(activity, R.style.dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_exporse_meaning, null);
        ((Button)view.findViewById(R.id.bt_knew)).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view1)
            {
                NBSActionInstrumentation.onClickEventEnter(view1, this);
                exposeDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.getBackground().setAlpha(0);
        exposeDialog.setContentView(view);
        exposeDialog.setCanceledOnTouchOutside(true);
        exposeDialog.show();
    }

    /**
     * A new popup is built on every open, with wrap-content size (-2) and focus, so outside taps
     * and back close it. The transparent ColorDrawable gives the popup a background, which it
     * needs to react to outside touches. The window alpha drops to 0.7 while the popup is open and
     * returns to 1.0 on dismiss.
     */
    public final void showPopupMenu(View anchorView)
    {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_other_userinfo, null);
        popup = new PopupWindow(view, -2, -2, true);
        bindBlockButton(view);
        popup.setTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        // The window alpha drops to 0.7 while the popup is open and returns
        // to 1.0 on dismiss.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams layoutparams = activity.getWindow().getAttributes();
        layoutparams.alpha = 0.7F;
        activity.getWindow().setAttributes(layoutparams);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss()
            {
                WindowManager.LayoutParams layoutparams1 = activity.getWindow().getAttributes();
                layoutparams1.alpha = 1.0F;
                activity.getWindow().setAttributes(layoutparams1);
            }
        });
        popup.showAsDropDown(anchorView);
    }

    /**
     * Caches the profile's red packets in redPackets. The first call requests them with type 2 and
     * stores them only when the result is 0 and the list is non-empty, so an empty answer leaves
     * the cache null and the next call asks again. For each packet with source type 1, the follow
     * button gets the red-packet style, and a tip banner shows for 2000 ms at most twice per app
     * id. For example, a stored count of 0 or 1 shows the tip and stores 1 or 2, and at 2 the tip
     * is skipped.
     */
    public final void bindRedPacketHint()
    {
        List<RedPacketData> list = redPackets;
        if(list == null)
        {
            model.isHaveRedPacket(activity, 2, userId, new ResponseCallback<RedPacketActionMessage>() {

                @Override
                public void onResponse(HttpResponse httpresponse)
                    throws IOException
                {
                    super.onResponse(httpresponse);
                    if(httpresponse != null)
                    {
                        RedPacketActionMessage redpacketactionmessage = (RedPacketActionMessage)httpresponse.getData();
                        if(redpacketactionmessage != null && redpacketactionmessage.getResult() == 0 && redpacketactionmessage.getData() != null && redpacketactionmessage.getData().size() > 0)
                        {
                            redPackets = redpacketactionmessage.getData();
                            for(RedPacketData redpacketdata : redPackets)
                            {
                                if(redpacketdata.getSourceType() == 1)
                                {
                                    // The counter lives in prefs keyed by app id, so it spans all
                                    // profiles rather than this one user.
                                    int tipCount = prefs.getRedPacketFollowTipCount(ZhiyueApplication.getInstance().getAppId());
                                    if(tipCount < 2)
                                    {
                                        redPacketLayout.setVisibility(View.VISIBLE);
                                        String appId = ZhiyueApplication.getInstance().getAppId();
                                        tipCount++;
                                        prefs.setRedPacketFollowTipCount(appId, tipCount);
                                        redPacketLayout.postDelayed(new Runnable() {

                                            @Override
                                            public void run()
                                            {
                                                redPacketLayout.setVisibility(View.GONE);
                                            }
                                        }, 2000L);
                                    }
                                    followButton.setText(activity.getString(R.string.follow_user));
                                    followButton.setTextColor(activity.getResources().getColor(R.color.bg_white));
                                    followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_red_packet_in_follow, 0, 0, 0);
                                    followButton.setCompoundDrawablePadding(DensityUtils.dp2px(followButton.getContext(), 8F));
                                    followContainer.setBackgroundResource(R.drawable.shape_corner_k0);
                                }
                            }
                        }
                    }
                }

                @Override
                public Class<RedPacketActionMessage> parserResultBean()
                {
                    return RedPacketActionMessage.class;
                }
            });
        } else
        {
            // Cached path: the same per-packet styling and tip logic as the response path, without
            // a network call.
            for(RedPacketData redpacketdata : list)
            {
                if(redpacketdata.getSourceType() == 1)
                {
                    int tipCount = prefs.getRedPacketFollowTipCount(ZhiyueApplication.getInstance().getAppId());
                    if(tipCount < 2)
                    {
                        redPacketLayout.setVisibility(View.VISIBLE);
                        String appId = ZhiyueApplication.getInstance().getAppId();
                        tipCount++;
                        prefs.setRedPacketFollowTipCount(appId, tipCount);
                        redPacketLayout.postDelayed(new Runnable() {

                            @Override
                            public void run()
                            {
                                redPacketLayout.setVisibility(View.GONE);
                            }
                        }, 2000L);
                    }
                    followButton.setText(activity.getString(R.string.follow_user));
                    followButton.setTextColor(activity.getResources().getColor(R.color.bg_white));
                    followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_red_packet_in_follow, 0, 0, 0);
                    followButton.setCompoundDrawablePadding(DensityUtils.dp2px(followButton.getContext(), 8F));
                    followContainer.setBackgroundResource(R.drawable.shape_corner_k0);
                }
            }
        }
    }

    /**
     * Logs an upgrade-position event for the corporate element, with the given view type.
     * upgradeCorporate uses it for both the click and the success.
     */
    public final void trackAction(String s)
    {
        (new UserActionLogger()).commitView(UserActionLogger.ElementType2.CORPORATE, UserActionLogger.PositionType.UPGRADE, "", s, "", "", "");
    }

    /**
     * Renders the follow button for the current following flag and attaches the matching action:
     * unfollow after a confirmation dialog, or follow directly. While a request runs, the
     * container is not clickable and the playback callback gets onResume. When it ends, the
     * container is clickable again and onPause is called. On success, following flips and this
     * method runs again, which swaps the listener and reposts the follow-change event.
     */
    public final void updateFollowButton()
    {
        if(following)
        {
            followButton.setText(R.string.unfollow);
            followButton.setTextColor(activity.getResources().getColor(R.color.iOS7_m__district));
            followContainer.setBackgroundResource(R.drawable.shape_corner13_e0);
            attentionLayout.setBackgroundResource(R.drawable.shape_corner13_e0);
            followContainer.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Anonymous viewers are sent to login with request code 1 instead of
                    // unfollowing.
                    if(model.isUserAnonymous())
                        VipLoginActivity.startForResult(activity, 1);
                    else
                        DialogHelper.showOneButtonDialog(activity, activity.getLayoutInflater(), "\u662F\u5426\u53D6\u6D88\u5173\u6CE8", null, "\u786E\u5B9A", true, new DialogHelper.ClickListener() {

                            @Override
                            public void onClick(View view1)
                            {
                                NBSActionInstrumentation.onClickEventEnter(view1, this);
                                (new FollowTasks(model)).unfollow(userId, new FollowTasks.FollowCallbackAdapter() {

                                    @Override
                                    public void handle(Exception exception, ActionMessage actionmessage)
                                    {
                                        followContainer.setClickable(true);
                                        if(callback != null)
                                            callback.onPause();
                                        // Error text precedence: the server message, then the
                                        // exception's message, then the generic unknown-error
                                        // string. With no exception and an empty server message,
                                        // the generic string is shown.
                                        if(exception != null || actionmessage == null || actionmessage.getCode() != 0)
                                        {
                                            String unknownError = activity.getString(R.string.error_unknown);
                                            String errorText;
                                            if(exception != null)
                                                errorText = exception.getMessage();
                                            else
                                                errorText = unknownError;
                                            String message;
                                            if(actionmessage != null && StringUtils.hasText(actionmessage.getMessage()))
                                                message = actionmessage.getMessage();
                                            else
                                                message = errorText;
                                            ToastUtils2.showCenteredText(activity, message);
                                        } else
                                        {
                                            following = !following;
                                            updateFollowButton();
                                            ToastUtils2.showCenteredText(activity, "\u53D6\u6D88\u5173\u6CE8\u6210\u529F");
                                        }
                                    }

                                    @Override
                                    public void onBegin()
                                    {
                                        if(callback != null)
                                            callback.onResume();
                                        followContainer.setClickable(false);
                                    }
                                });
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else
        {
            followButton.setText(R.string.follow);
            followButton.setTextColor(Color.parseColor("#1283FF"));
            followContainer.setBackgroundResource(R.drawable.shape_change_personal_info);
            attentionLayout.setBackgroundResource(R.drawable.shape_change_personal_info);
            // Clears the red-packet icon and padding before bindRedPacketHint may set them again,
            // so the icon does not linger from an earlier state.
            followButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            followButton.setCompoundDrawablePadding(0);
            // The red-packet hint is looked up only for other users' profiles.
            if(!isMe)
                bindRedPacketHint();
            followContainer.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if(model.isUserAnonymous())
                        VipLoginActivity.startForResult(activity, 1);
                    else
                        (new FollowTasks(model)).follow2(userId, new FollowTasks.FollowCallbackAdapter() {

                            @Override
                            public void handle(Exception exception, ActionMessage actionmessage)
                            {
                                followContainer.setClickable(true);
                                if(callback != null)
                                    callback.onPause();
                                if(exception == null && actionmessage != null && actionmessage.getCode() == 0)
                                {
                                    following = !following;
                                    updateFollowButton();
                                    List<RedPacketData> list = redPackets;
                                    // After a successful follow, a red-packet dialog is shown for
                                    // each cached packet with source type 1, and the tip banner is
                                    // hidden.
                                    if(list != null && list.size() > 0)
                                    {
                                        for(RedPacketData redpacketdata : redPackets)
                                        {
                                            if(redpacketdata.getSourceType() == 1)
                                            {
                                                (new RedPacketDialog(activity)).show(redpacketdata);
                                                redPacketLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                    ToastUtils2.showCenteredText(activity, "\u5173\u6CE8\u6210\u529F");
                                } else
                                {
                                    String unknownError = activity.getString(R.string.error_unknown);
                                    String errorText;
                                    if(exception != null)
                                        errorText = exception.getMessage();
                                    else
                                        errorText = unknownError;
                                    String message;
                                    if(actionmessage != null && StringUtils.hasText(actionmessage.getMessage()))
                                        message = actionmessage.getMessage();
                                    else
                                        message = errorText;
                                    ToastUtils2.showCenteredText(activity, message);
                                }
                            }

                            @Override
                            public void onBegin()
                            {
                                if(callback != null)
                                    callback.onResume();
                                followContainer.setClickable(false);
                            }
                        });
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // Posted on every render, with 1 for following and 0 otherwise, so listeners also receive
        // the initial state.
        EventBus.getDefault().post(new FollowChangeEvent(userId, following ? 1 : 0));
    }

    public final void updateSecondTagVisibility()
    {
        // The second-level tags show only on the own profile's fifth tab: 5 tags means isMe, and
        // index 4 is that tab.
        if(tagItems.size() == 5 && selectedTab == 4)
        {
            secondTagView.setVisibility(View.VISIBLE);
            return;
        } else
        {
            secondTagView.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Styles the first count.length() characters, so the size and color land on the count only when
     * the format string puts the count first. 16 is in dp. An
     * empty count returns null, which setText shows as empty text.
     */
    public final SpannableStringBuilder buildCountSpan(String text, String count)
    {
        if(StringUtils.hasText(count))
        {
            SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(text);
            spannablestringbuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannablestringbuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.iOS7_a__district)), 0, count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannablestringbuilder;
        } else
        {
            return null;
        }
    }

    /**
     * Builds share data from the user's social-share block when present, otherwise from the
     * share-user block with the avatar as its image, and returns null when neither exists. The
     * first image, if any, is turned into a URL by the image fetcher. In the null case list stays
     * null, so the image step is skipped and shareinfo is never dereferenced.
     */
    public final ShareInfo buildShareInfo(User user1)
    {
        List<ImageInfo> list = null;
        if(user1 == null)
            return null;
        ShareInfo shareinfo;
        if(user1.getSocialShare() != null)
        {
            String title = user1.getSocialShare().getTitle();
            String desc = user1.getSocialShare().getDesc();
            String url = user1.getSocialShare().getUrl();
            list = ShareInfo.toImageInfos(user1.getSocialShare().getImage());
            shareinfo = new UserShareInfo(title, user1.getId(), desc, 0, url, list, app.getAppConfig().getAppId());
        } else
        if(user1.getShareUser() != null)
        {
            UserShareMeta usersharemeta = user1.getShareUser();
            String title = usersharemeta.getTitle();
            String desc = usersharemeta.getText();
            String url = usersharemeta.getUrl();
            list = ShareInfo.toImageInfos(user1.getAvatar());
            shareinfo = new UserShareInfo(title, user1.getId(), desc, 0, url, list, app.getAppConfig().getAppId());
        } else
        {
            shareinfo = null;
        }
        if(list != null && !list.isEmpty())
        {
            ImageInfo imageinfo = list.get(0);
            shareinfo.setImageUrl(app.getImageFetcher().getImageUrl(imageinfo.getImageId(), imageinfo));
        }
        return shareinfo;
    }

    public int getSelectedSecondTab()
    {
        return selectedSecondTab;
    }

    public int getSelectedTab()
    {
        return selectedTab;
    }

    /**
     * Routes clicks from the views registered in bindViews by id. Ids not listed fall through to
     * the default branch and do nothing.
     */
    @Override
    public void onClick(View view)
    {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch(view.getId())
        {
        case R.id.bt_loph_corporate_upgrade_close:
            dismissUpgradeBanner();
            break;

        case R.id.iv_loph_talent:
            MasterListActivity.launchMasterList(activity, userId, userName, gender, avatarUrl);
            break;

        case R.id.ll_loph_followers:
            // Follower and following lists open for the own profile, or for users who are not
            // locked. user must be non-null here. The "1" and "0" select the followers list and
            // the following list respectively.
            if(isMe || !user.getCodeBlackList())
                ProfileFollowActivity.start(activity, userId, "1");
            break;

        case R.id.ll_loph_following:
            if(isMe || !user.getCodeBlackList())
                ProfileFollowActivity.start(activity, userId, "0");
            break;

        case R.id.rl_corporate_home_upgrade:
        case R.id.rl_corporate_home_upgrade_com:
            upgradeCorporate();
            break;

        case R.id.tv_loph_agree:
            // Anonymous viewers are sent to login with request code 2, not the code 1 used by the
            // follow and message buttons.
            if(!model.isUserAnonymous())
                likeUser();
            else
                VipLoginActivity.startForResult(activity, 2);
            break;

        case R.id.tv_loph_comment_tag:
            OtherProfileCommentsActivity.start(activity, userId);
            break;

        case R.id.tv_loph_posts_tag:
            OtherProfilePostsActivity.start(activity, userId);
            break;

        case R.id.tv_loph_subject_tag:
            OtherProfileSubjectsActivity.launch(activity, userId);
            break;

        case R.id.tv_ou_edit:
            VipInfoActivityV2.start(activity);
            break;

        default:
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void onCountChanged(int i)
    {
    }

    public void onTextChanged(String s)
    {
    }

    /**
     * Asks the server to upgrade the account to a corporate home page on a background task. Result
     * 0 opens the user's home again, logs the success and finishes this activity. Result 1 opens
     * the corporate edit screen with request code 10086. Any other result shows the server message
     * if it has one. An exception or a null result logs a warning and shows a failure toast.
     */
    public void upgradeCorporate()
    {
        trackAction(UserActionLogger.ViewType.CLICK);
        (new ImageUploadTask2<NormalResultCode>() {

            @Override
            public void query(ImageUploadTask2<NormalResultCode>.ImageUploadResult request)
                throws Exception
            {
                // Runs on the task's worker, so the model call may block. Its return value is
                // delivered to handle below.
                request.data = ZhiyueApplication.getInstance().getZhiyueModel().corporateUplevel(userId);
            }
        }).setCallback(new QueryTask.QueryCallback<NormalResultCode>() {

            @Override
            public void handle(Exception exception, NormalResultCode normalresultcode, int i)
            {
                if(exception == null && normalresultcode != null)
                {
                    if(normalresultcode.getResult() == 0)
                    {
                        PersonalHomeIntents.openUserHomeSimple(activity, userId, false, new UserProfileParams(userId));
                        trackAction(UserActionLogger.ViewType.SUCCESS);
                        activity.finish();
                    } else
                    if(normalresultcode.getResult() == 1)
                    {
                        CorporateHomeEditActivity.startWithUserId(activity, 10086, userId);
                    } else
                    if(StringUtils.hasText(normalresultcode.getMessage()))
                    {
                        ToastUtils2.showCenteredText(activity, normalresultcode.getMessage());
                    }
                    return;
                }
                AppLogger.logWarning("OtherUserInfoHeaderView", "uplevelCorporate error ", exception);
                ToastUtils2.showCenteredText(activity, "\u5347\u7EA7\u4E2D\u5931\u8D25\uFF01");
            }

            @Override
            public void onBegin()
            {
            }
        }).execute(new Void[0]);
    }

    public View getFooterView()
    {
        return null;
    }

    public View getHeaderView()
    {
        return headerView;
    }

    /**
     * The first tap on another user's profile sends an agree request. A tap once agreed is set, or
     * any tap on the own profile, opens the list of users who agreed. On success the count shows
     * contentAgreed plus one, for example "12" becomes 13, without reloading. The button is not
     * clickable while the request runs.
     */
    public void likeUser()
    {
        if(!agreed && !isMe)
        {
            (new ImageUploadTask2<ActionMessage>() {

                @Override
                public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult request)
                    throws Exception
                {
                    request.data = model.userAgree(userId, 0);
                }
            }).setCallback(new QueryTask.QueryCallback<ActionMessage>() {

                @Override
                public void handle(Exception exception, ActionMessage actionmessage, int i)
                {
                    agreeCountText.setClickable(true);
                    if(exception == null && actionmessage != null && actionmessage.getCode() == 0)
                    {
                        agreed = true;
                        agreeCountText.setText(StringUtils.formatCount(NumberParser.parseInt(contentAgreed) + 1));
                        agreeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_personlike_pressed, 0, 0, 0);
                    } else
                    {
                        ToastUtils2.showCenteredText(activity, "\u70B9\u8D5E\u5931\u8D25");
                    }
                }

                @Override
                public void onBegin()
                {
                    agreeCountText.setClickable(false);
                }
            }).execute(new Void[0]);
        } else
        {
            ProfileUserAgreeActivity.start(activity, userId);
        }
    }

    /**
     * Loads the user by userId and fills a lighter version of the header. Counters get placeholder
     * text without count spans, and address/days, exposure, agree count, talent and ticket entries
     * are not bound. A null id or id "0" is treated as bad data: a toast is shown and nothing is
     * bound. Unlike bindUser, there is no locked path for code-blacklisted users.
     */
    public void loadProfile()
    {
        UserQueryTask userquerytask = new UserQueryTask(model, userId);
        userquerytask.setCallback(new UserQueryTask.UserQueryCallback() {

            @Override
            public void handle(Exception exception, final User user1)
            {
                // onPause is called on every outcome, pairing with the onResume in onBeginLoad.
                if(callback != null)
                    callback.onPause();
                if(exception == null && user1 != null)
                {
                    if(user1.getId() == null || user1.getId().equals("0"))
                    {
                        ToastUtils2.showResource(activity, R.string.error_data_format);
                        return;
                    }
                    user = user1;
                    userName = user1.getName();
                    admin = user1.isAdmin();
                    gender = user1.getGender();
                    avatarUrl = user1.getAvatar();
                    ImageLoader2.getInstance().displayAvatar(user1.getAvatar(), avatar, ImageLoader2.getIosAvatarPlaceholder());
                    avatar.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View view)
                        {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            if(StringUtils.hasText(user1.getAvatar()))
                            {
                                List<String> arraylist = new ArrayList<String>();
                                arraylist.add(user1.getAvatar());
                                ImgViewerActivityFactory.start(activity, arraylist, 0, app.getDisplayMetrics().widthPixels);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    if(StringUtils.nullSafeEquals(user1.getGender(), "1"))
                        nameAndGenderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_user_info_man, 0);
                    else
                    if(StringUtils.nullSafeEquals(user1.getGender(), "2"))
                        nameAndGenderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_user_info_woman, 0);
                    else
                        nameAndGenderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if(StringUtils.hasText(user1.getDesc()))
                    {
                        descText.setVisibility(View.VISIBLE);
                        descText.setText(user1.getDesc());
                    } else
                    {
                        descText.setVisibility(View.GONE);
                    }
                    if(model.isCity())
                    {
                        String areaName = user1.getBigcityAreaName();
                        if(TextUtils.isEmpty(areaName))
                        {
                            addressAndDaysText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            addressAndDaysText.setText("");
                        } else
                        {
                            addressAndDaysText.setCompoundDrawablePadding(8);
                            addressAndDaysText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            addressAndDaysText.setText(areaName);
                        }
                    } else
                    {
                        addressAndDaysText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        addressAndDaysText.setText("");
                    }
                    // The follower and following labels are formatted with an empty argument, so
                    // they show only their prefix until bindUser sets the real counts.
                    followersText.setText(String.format("\u7C89\u4E1D %1$s", new Object[] {
                        ""
                    }));
                    followingText.setText(String.format("\u5173\u6CE8 %1$s", new Object[] {
                        ""
                    }));
                    scoreText.setText(String.format("\u79EF\u5206 %1$s", new Object[] {
                        user1.getScore() != null ? Integer.valueOf(user1.getScore().getScore()) : "0"
                    }));
                    postsText.setText(String.format(activity.getString(R.string.other_profile_posts_tag), new Object[] {
                        "0"
                    }));
                    subjectText.setText(String.format(activity.getString(R.string.other_profile_subject_tag), new Object[] {
                        "0"
                    }));
                    commentText.setText(String.format(activity.getString(R.string.other_profile_comment_tag), new Object[] {
                        "0"
                    }));
                    blocked = user1.isBlock();
                    blacklisted = blocked;
                    following = user1.isFollowing();
                    updateFollowButton();
                    bindMessageButton();
                    bindShareButton(user1);
                    bindDialogButton();
                    bindHelpInfo(user1);
                    // The own-profile check here compares the model's user id with the loaded
                    // user, not the isMe flag.
                    if(StringUtils.nullSafeEquals(model.getUserId(), user1.getId()))
                    {
                        bottomBar.setVisibility(View.GONE);
                        followContainer.setVisibility(View.GONE);
                        editButton.setVisibility(View.VISIBLE);
                        dialogButton.setVisibility(View.GONE);
                    }
                } else
                {
                    ToastUtils2.showCenteredText(activity, "\u52A0\u8F7D\u5931\u8D25");
                }
            }

            @Override
            public void onBeginLoad()
            {
                if(callback != null)
                    callback.onResume();
            }
        });
        userquerytask.execute(new Void[0]);
    }

    /**
     * Rebinds the help, job and expert sections from the model's current user. It is meant for the
     * own profile, since it ignores userId.
     */
    public void refreshCurrentUser()
    {
        bindHelpInfo(ZhiyueApplication.getInstance().getZhiyueModel().getUser());
    }

    public void setProfileCallback(ProfileCallback profilecallback)
    {
    }

    /**
     * The index passed in is the tag id set in setupTabs, and title is that tag's label.
     */
    public interface OnTabSelectListener
    {
        void onSelect(int index, String title);
    }

    public interface ProfileCallback
    {
    }

    /**
     * Both arrays must keep exactly four entries in matching order, because computeBackgroundIndex
     * returns 0 to 3 and one index reads both arrays.
     */
    public static final int BACK_BACKGROUNDS[] = {
        R.drawable.bg_profile_back_1, R.drawable.bg_profile_back_2, R.drawable.bg_profile_back_3, R.drawable.bg_profile_back_4
    };
    public static final int PERSON_PICTURES[] = {
        R.drawable.bg_profile_personpicture_1, R.drawable.bg_profile_personpicture_2, R.drawable.bg_profile_personpicture_3, R.drawable.bg_profile_personpicture_4
    };
    public Activity activity;
    public TextView acceptButton;
    public boolean admin;
    public FrameLayout addButtonContainer;
    public LinearLayout addButtonLayout;
    public View addJobLayout;
    public TextView addTicketText;
    public View addTicketLayout;
    public TextView addressAndDaysText;
    public TextView addressText;
    /**
     * True once the viewer has agreed to this user, from extra info or a successful likeUser. It
     * switches likeUser to opening the agree list.
     */
    public boolean agreed;
    public TextView agreeCountText;
    public RelativeLayout attentionLayout;
    public ImageView avatar;
    public String avatarUrl;
    public ImageView avatarBackground;
    public TextView blockButton;
    /**
     * Drives the block button label. Set from isBlock on bind and flipped only after both the IM
     * and server block steps succeed.
     */
    public boolean blacklisted;
    public boolean blocked;
    public LinearLayout bottomBar;
    public TextView commentText;
    public PlaybackCallback callback;
    /**
     * The agreed count as text from the last bindUser, used by likeUser to show the count plus
     * one.
     */
    public String contentAgreed;
    public TextView daysText;
    public ImageView dialogButton;
    public View divider;
    public TextView descText;
    public TextView editButton;
    public ImageView talentIcon;
    public TextView exposureText;
    public LinearLayout exposureLayout;
    public Dialog exposeDialog;
    public TextView filterText;
    public ImageView bgImage;
    /**
     * Current follow state. updateFollowButton renders it, and the follow callbacks flip it on
     * success.
     */
    public boolean following;
    public TextView followButton;
    public FrameLayout followContainer;
    public TextView followersText;
    public RelativeLayout followersLayout;
    public TextView followingText;
    public LinearLayout followingLayout;
    public TextView goUpgradeText;
    public String gender;
    public ImageView helpIcon;
    public TextView helpText;
    public View headerView;
    public TextView headerTitleText;
    public HgImageView hgIcon;
    /**
     * Set once in the constructor when the app has an expert clip. It decides whether
     * bindExpertInfo looks at expert data at all.
     */
    public boolean hasExpertClip;
    public boolean isMe;
    /**
     * The latest block popup, replaced on each showPopupMenu, or null before the first one.
     */
    public PopupWindow popup;
    public TextView jobCountText;
    public TextView jobDescText;
    public View jobDescLayout;
    public TextView jobNameText;
    public LinearLayout expertLayout;
    public TextView jobText;
    /**
     * From the intent's send-as-finish flag. When true, the message button finishes the activity
     * instead of opening a chat.
     */
    public boolean fromChat;
    /**
     * The user last bound. The constructor sets it, and bindUser and loadProfile replace it.
     * bindExpertInfo replaces it with the model's user on the own profile.
     */
    public User user;
    public ImageView levelImage;
    public TextView mutualFindText;
    public View mutualLayout;
    public TextView mutualText;
    public TextView messageButton;
    public ZhiyueModel model;
    public TextView nameAndGenderText;
    public LinearLayout redPacketLayout;
    public UserPrefs prefs;
    public TextView postsText;
    public OnTabSelectListener primaryListener;
    public OnTabSelectListener secondaryListener;
    public ImageButton shareButton;
    public String source;
    public NormalListTagView tagView;
    public ArrayList<NormalListTagView.NormalTag> tagItems;
    public NormalListSecondLevelTagView secondTagView;
    public ArrayList<NormalListSecondLevelTagView.SecondLevelTag> secondTagItems;
    public TextView scoreText;
    /**
     * Index of the selected primary tab, from 0 to 4. updateSecondTagVisibility reads it.
     */
    public int selectedTab;
    public int selectedSecondTab;
    public TextView subjectText;
    public TextView tagText;
    /**
     * Id of the profile's user from the intent, shared by every request and launcher in this
     * class.
     */
    public String userId;
    public LinearLayout userInfoLayout;
    public String userName;
    public TextView userNameText;
    public ZhiyueApplication app;
    public VImageView vIcon;
    public RelativeLayout upgradeLayout;
    public ImageView upgradeCloseButton;
    public RelativeLayout upgradeComLayout;
    public ViewStub emptyStub;
    /**
     * Null until the empty stub is first shown.
     */
    public LinearLayout emptyLayout;
    public View whiteForHg;
    /**
     * Cached red packets for this profile. Null means not yet fetched or nothing usable returned,
     * which makes bindRedPacketHint request again.
     */
    public List<RedPacketData> redPackets;

}
