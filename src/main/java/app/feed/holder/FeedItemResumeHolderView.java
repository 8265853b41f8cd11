/*
 * Binds one resume entry from a mixed feed into a list row. The row offers a message icon and a
 * phone icon, and shows the job the resume was delivered to and when. bind stores the context as
 * the activity and hands the item's resume to setResumeData, which fills or hides each view and
 * installs the listeners. The message icon goes through login, self and company checks before
 * startChat; the phone icon calls sendPhoneRequest when the resume has a phone. Both requests go
 * through the lazily cached model's welvivoOp and act on the reply: code zero, then a link, then a
 * message.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.CategorieBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobActionResult;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.ResumeBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.seeker.SendedResumeJobActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.feed.ui.FeedItemBinder;
import app.util.StringUtils;
import app.util.ViewUtils;
import app.util.DensityUtils;
import app.util.AppLogger;
import app.util.ToastUtils2;
import app.filter.ImageLoader2;
import app.chatting.tasklist.ChattingLauncher;
import app.userhome.UserProfileParams;
import app.userhome.PersonalHomeIntents;
import app.task.UserActionLogger;
import app.comment.GenericListController;
import app.comment.LinkJumper;
import app.ui.widget.DialogHelper;
import app.image.upload.CallDialogHelper;

import java.io.IOException;

public class FeedItemResumeHolderView extends GenericListController.ListItemHolder implements FeedItemBinder {
    public ImageView avatarIv;
    /**
     * Null until the first bind, because the constructor receives only a view. The listeners and
     * both request methods depend on bind having run first.
     */
    public Activity mActivity;
    /**
     * Null until obtainModel runs; the listeners and request methods call obtainModel before
     * reading it.
     */
    public ZhiyueModel mZhiyueModel;
    public TextView nameTv;
    public TextView sexTv;
    public TextView ageTv;
    public TextView statusTv;
    public TextView wantedResumeTv;
    public TextView stopTv;
    /**
     * Holds both the message and phone icons, so hiding it for a stopped resume removes both
     * actions at once.
     */
    public LinearLayout msgTelephoneContainer;
    public ImageView msgIv;
    public ImageView telephoneIv;
    public LinearLayout deliveredContainer;
    public TextView deliveredJobTv;
    public TextView deliveredTimeTv;
    public View mItemView;
    public TextView onlineTv;
    public final String TAG = "FeedItmeResumeHolderView";

    /**
     * Looks up the views only. Unlike the basic holder it receives no activity, so mActivity stays
     * null until bind supplies one.
     */
    public FeedItemResumeHolderView(View view) {
        bindViews(view);
    }

    /**
     * The context must be an Activity; the cast runs outside setResumeData's try block, so a
     * non-Activity context throws here. The user argument is ignored.
     */
    @Override
    public void bind(Context context, MixFeedItemBvo mixFeedItemBvo, User user) {
        this.mActivity = (Activity) context;
        setResumeData(null, mixFeedItemBvo.getResume(), mixFeedItemBvo.getFeedInfo(), mixFeedItemBvo);
    }

    /**
     * Does nothing, so this row has no separate user-specific binding step.
     */
    @Override
    public void bindUser(Context context, User user) {
    }

    /**
     * Logs the message-icon click. The element type is CORP when the current user's occupation
     * equals 2 and RESUME otherwise. The click type is CHATED inside SendedResumeJobActivity and
     * CORP elsewhere, with the resume owner's id last.
     */
    public final void trackResumeAction(ResumeBvo resumeBvo, ClipInfo clipInfo) {
        User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        new UserActionLogger().commitClickLog(UserActionLogger.ModuleType.NEWJOB, "", user.getOccupation() == 2 ? UserActionLogger.ElementType2.CORP : UserActionLogger.ElementType2.RESUME, UserActionLogger.ElementType2.CHAT, user.getId(), UserActionLogger.ViewType.CLICK_MSG, this.mActivity instanceof SendedResumeJobActivity ? UserActionLogger.ClickType.CHATED : UserActionLogger.ClickType.CORP, "" + resumeBvo.getUserId());
    }

    /**
     * Caches the application's model on the first call so that later direct reads of mZhiyueModel
     * see the same instance.
     */
    public final ZhiyueModel obtainModel() {
        if (this.mZhiyueModel == null) {
            this.mZhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        }
        return this.mZhiyueModel;
    }

    /**
     * Every rrli_ id looked up here must exist in the row layout; a missing one leaves a null
     * field whose later failure is only logged.
     */
    public final void bindViews(View view) {
        this.mItemView = view;
        this.avatarIv = (ImageView) view.findViewById(R.id.rrli_iv_avatar);
        this.nameTv = (TextView) view.findViewById(R.id.rrli_tv_name);
        this.sexTv = (TextView) view.findViewById(R.id.rrli_tv_sex);
        this.ageTv = (TextView) view.findViewById(R.id.rrli_tv_age);
        this.statusTv = (TextView) view.findViewById(R.id.rrli_tv_status);
        this.wantedResumeTv = (TextView) view.findViewById(R.id.rrli_tv_wanted_resume);
        this.stopTv = (TextView) view.findViewById(R.id.rrli_tv_stop);
        this.onlineTv = (TextView) view.findViewById(R.id.rrli_tv_online);
        this.deliveredContainer = (LinearLayout) view.findViewById(R.id.rrli_ll_delivered_container);
        this.deliveredJobTv = (TextView) view.findViewById(R.id.rrli_tv_delivered_job);
        this.deliveredTimeTv = (TextView) view.findViewById(R.id.rrli_ll_delivered_time);
        this.msgTelephoneContainer = (LinearLayout) view.findViewById(R.id.rrli_ll_msg_telephone);
        this.msgIv = (ImageView) view.findViewById(R.id.rrli_iv_msg);
        this.telephoneIv = (ImageView) view.findViewById(R.id.rrli_iv_telephone);
    }

    /**
     * Asks the server before dialing, and does nothing unless both userId and phone have text. It
     * reads mZhiyueModel directly, so it runs obtainModel first: setResumeData fetches the model
     * only for a resume with a positive user id, and the phone icon calls this for any resume.
     */
    public final void sendPhoneRequest(final String userId, final String phone, final String clipId) {
        if (StringUtils.hasText(userId) && StringUtils.hasText(phone)) {
            obtainModel();
            // Uses operation "1", where startChat uses "0". A failed response does nothing, and a
            // non-zero code falls back to a returned link and then to a message, as in startChat.
            this.mZhiyueModel.welvivoOp(this.mActivity, userId, "", "1", new ResponseCallback<JobActionResult>() {
                @Override
                public void onResponse(HttpResponse httpResponse) throws IOException {
                    super.onResponse(httpResponse);
                    if (httpResponse.isSuccess()) {
                        JobActionResult result = (JobActionResult) httpResponse.getData();
                        if (result.getCode() == 0) {
                            // phone and clipId are the values captured when the icon was tapped,
                            // so rebinding the row afterwards does not change the number the
                            // dialog offers.
                            CallDialogHelper.showCallDialog(FeedItemResumeHolderView.this.mZhiyueModel, FeedItemResumeHolderView.this.mActivity, phone, "17", "", "job", "", clipId, "", userId);
                        } else if (StringUtils.hasText(result.getJsapi())) {
                            AppLogger.logInfo("FeedItmeResumeHolderView", "op result jsapi : " + result.getJsapi());
                            LinkJumper.jump(FeedItemResumeHolderView.this.mActivity, new LinkBvo("url", result.getJsapi()));
                        } else if (StringUtils.hasText(result.getMessage())) {
                            ToastUtils2.showCenteredText(FeedItemResumeHolderView.this.mActivity, result.getMessage());
                        }
                    }
                }

                // Names the type the response is parsed into, which is what makes the cast of
                // getData above valid.
                @Override
                public Class parserResultBean() {
                    return JobActionResult.class;
                }
            });
        }
    }

    public final void startChat(final ResumeBvo resumeBvo) {
        obtainModel();
        // only corporate users can open a chat with a job seeker
        if (this.mZhiyueModel.getUser() == null || this.mZhiyueModel.getUser().getCorp() == null || this.mZhiyueModel.getUser().getCorp().getCorpId() <= 0) {
            return;
        }
        // Passes the resume owner's id as a string, for example "42" for user id 42. The captured
        // resumeBvo makes the reply open a chat for the resume that was tapped.
        this.mZhiyueModel.welvivoOp(this.mActivity, "" + resumeBvo.getUserId(), "", "0", new ResponseCallback<JobActionResult>() {
            @Override
            public void onResponse(HttpResponse httpResponse) throws IOException {
                super.onResponse(httpResponse);
                if (httpResponse.isSuccess()) {
                    JobActionResult result = (JobActionResult) httpResponse.getData();
                    // Code 0 opens the chat even when a link or message is also present; a link is
                    // followed in preference to showing a message.
                    if (result.getCode() == 0) {
                        ChattingLauncher.openPrivateMpChat(FeedItemResumeHolderView.this.mActivity, resumeBvo.getClipId(), resumeBvo.getName(), "" + resumeBvo.getUserId());
                    } else if (StringUtils.hasText(result.getJsapi())) {
                        AppLogger.logInfo("FeedItmeResumeHolderView", "op result jsapi : " + result.getJsapi());
                        LinkJumper.jump(FeedItemResumeHolderView.this.mActivity, new LinkBvo("url", result.getJsapi()));
                    } else if (StringUtils.hasText(result.getMessage())) {
                        ToastUtils2.showCenteredText(FeedItemResumeHolderView.this.mActivity, result.getMessage());
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return JobActionResult.class;
            }
        });
    }

    /**
     * Returns at once for a null resume, leaving the row unchanged. Each optional field is shown
     * only when it has text and hidden otherwise, so no value from an earlier bind stays visible.
     * Any exception stops binding midway and is logged by the catch at the end.
     */
    public void setResumeData(View view, final ResumeBvo resumeBvo, FeedInfoBvo feedInfoBvo, final MixFeedItemBvo mixFeedItemBvo) {
        if (resumeBvo == null) {
            return;
        }
        try {
            long userId = resumeBvo.getUserId();
            // A user id of 0 or less skips the comparison with the current user, leaves isMe false
            // and does not fetch the model here.
            boolean isMe = userId > 0 ? obtainModel().isMe("" + resumeBvo.getUserId()) : false;
            String categoryText = "";
            if (StringUtils.hasText(resumeBvo.getAvatar())) {
                this.avatarIv.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayAvatar(resumeBvo.getAvatar(), this.avatarIv, ImageLoader2.getDefaultAvatarPlaceholder());
                // Each bind replaces the avatar listener. A listener left on a hidden avatar
                // cannot fire, because GONE views receive no taps.
                this.avatarIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        PersonalHomeIntents.openUserHomeSimple(FeedItemResumeHolderView.this.mActivity, "" + resumeBvo.getUserId(), false, new UserProfileParams("" + resumeBvo.getUserId(), resumeBvo.getClipId()));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                this.avatarIv.setVisibility(View.GONE);
            }
            if (StringUtils.hasText(resumeBvo.getName())) {
                // The name is shortened with StringUtils.ellipsize to the limit 6 with a "..."
                // suffix; the delivered job title further down uses 10.
                this.nameTv.setText(StringUtils.ellipsize(resumeBvo.getName(), 6, "..."));
                this.nameTv.setVisibility(View.VISIBLE);
            } else {
                this.nameTv.setVisibility(View.GONE);
            }
            if (StringUtils.hasText(resumeBvo.getGender())) {
                this.sexTv.setText(resumeBvo.getGender());
                this.sexTv.setVisibility(View.VISIBLE);
            } else {
                this.sexTv.setVisibility(View.GONE);
            }
            if (StringUtils.hasText(resumeBvo.getAge())) {
                this.ageTv.setText(resumeBvo.getAge());
                this.ageTv.setVisibility(View.VISIBLE);
            } else {
                this.ageTv.setVisibility(View.GONE);
            }
            if (StringUtils.hasText(resumeBvo.getStatusText())) {
                this.statusTv.setText(resumeBvo.getStatusText());
                this.statusTv.setVisibility(View.VISIBLE);
            } else {
                this.statusTv.setVisibility(View.GONE);
            }
            if (StringUtils.hasText(resumeBvo.getOnlineText())) {
                this.onlineTv.setText(resumeBvo.getOnlineText());
                this.onlineTv.setVisibility(View.VISIBLE);
                if (StringUtils.hasText(resumeBvo.getOnlineColor())) {
                    // color arrives as "0xRRGGBB"; the stroke uses the same color with 0x59 alpha
                    String colorHex = resumeBvo.getOnlineColor().replace("0x", "");
                    // The text color is parsed before the drawable is built. A malformed value
                    // such as "0xZZ" therefore throws before the text color or background changes,
                    // and the catch skips the rest of the bind.
                    this.onlineTv.setTextColor(Color.parseColor("#" + colorHex));
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(180.0f);
                    gradientDrawable.setStroke(DensityUtils.dp2px(this.mActivity, 0.5f), Color.parseColor("#59" + colorHex));
                    gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
                    this.onlineTv.setBackground(gradientDrawable);
                } else {
                    // Without a color the badge uses #666666 text and a drawable resource, instead
                    // of a shape built on each bind.
                    this.onlineTv.setTextColor(Color.parseColor("#666666"));
                    this.onlineTv.setBackgroundResource(R.drawable.shape_f_2_b_05);
                }
            } else {
                this.onlineTv.setVisibility(View.GONE);
            }
            if (resumeBvo.getCategories() == null || resumeBvo.getCategories().size() <= 0) {
                this.wantedResumeTv.setVisibility(View.GONE);
            } else {
                this.wantedResumeTv.setVisibility(View.VISIBLE);
                for (int i = 0; i < resumeBvo.getCategories().size(); i++) {
                    CategorieBvo categorieBvo = (CategorieBvo) resumeBvo.getCategories().get(i);
                    // The first name is added without a separator and every later one after " | ",
                    // so names A and B give "A | B".
                    if (i <= 0 || i >= resumeBvo.getCategories().size()) {
                        categoryText = categoryText + categorieBvo.getName();
                    } else {
                        categoryText = categoryText + " | " + categorieBvo.getName();
                    }
                }
                this.wantedResumeTv.setText(categoryText);
            }
            // Status 3 shows the stop label and hides both icons; any other status shows them and
            // installs fresh listeners.
            if (resumeBvo.getStatus() == 3) {
                this.stopTv.setVisibility(View.VISIBLE);
                this.msgTelephoneContainer.setVisibility(View.GONE);
            } else {
                this.stopTv.setVisibility(View.GONE);
                this.msgTelephoneContainer.setVisibility(View.VISIBLE);
                // Fixes isMe at bind time in a final local for the listener; it is not checked
                // again on tap.
                final boolean isSelf = isMe;
                this.msgIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The click is logged before any check, so anonymous taps and taps on
                        // one's own resume are logged too.
                        FeedItemResumeHolderView.this.trackResumeAction(resumeBvo, mixFeedItemBvo.getClip());
                        // Calling obtainModel here sets mZhiyueModel before the company check
                        // below reads it directly.
                        if (FeedItemResumeHolderView.this.obtainModel().isUserAnonymous()) {
                            VipLoginActivity.startForResult(FeedItemResumeHolderView.this.mActivity, 200);
                        } else {
                            if (isSelf) {
                                ToastUtils2.showResource(FeedItemResumeHolderView.this.mActivity, R.string.error_dont_send_to_self);
                            } else if (FeedItemResumeHolderView.this.mZhiyueModel.getUser() == null || FeedItemResumeHolderView.this.mZhiyueModel.getUser().getCorp() == null || FeedItemResumeHolderView.this.mZhiyueModel.getUser().getCorp().getCorpId() <= 0) {
                                DialogHelper.showCorporateFillDialog(FeedItemResumeHolderView.this.mActivity, "" + resumeBvo.getUserId(), 1);
                            } else {
                                FeedItemResumeHolderView.this.startChat(resumeBvo);
                            }
                            // Runs after the self toast, the dialog or startChat alike, but not on
                            // the anonymous login path.
                            ViewUtils.disableForDelay(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Shown on every bind that is not stopped, even when the resume has no phone; the
                // tap then shows a message instead of sending a request.
                this.telephoneIv.setVisibility(View.VISIBLE);
                this.telephoneIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The phone is read at tap time. An empty one shows a centered message
                        // pointing to online chat, and no request is sent.
                        if (StringUtils.hasText(resumeBvo.getPhone())) {
                            FeedItemResumeHolderView.this.sendPhoneRequest("" + resumeBvo.getUserId(), resumeBvo.getPhone(), resumeBvo.getClipId());
                        } else {
                            ToastUtils2.showCenteredText(FeedItemResumeHolderView.this.mActivity, "当前用户已隐藏电话，试试在线沟通吧");
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            // The delivered block needs a job with a non-empty title. Otherwise the whole
            // container is hidden.
            if (resumeBvo.getJob() == null || !StringUtils.hasText(resumeBvo.getJob().getTitle())) {
                this.deliveredContainer.setVisibility(View.GONE);
            } else {
                this.deliveredContainer.setVisibility(View.VISIBLE);
                this.deliveredJobTv.setText(StringUtils.ellipsize(resumeBvo.getJob().getTitle(), 10, "..."));
            }
            // The action time is checked on its own, independent of the job title, so either one
            // can be shown without the other.
            if (StringUtils.hasText(resumeBvo.getActionTime())) {
                this.deliveredTimeTv.setVisibility(View.VISIBLE);
                this.deliveredTimeTv.setText(resumeBvo.getActionTime());
                // Returning here only skips the hide call on the next line; nothing else follows
                // in the try block.
                return;
            }
            this.deliveredTimeTv.setVisibility(View.GONE);
        } catch (Exception e) {
            // Any exception from binding is logged here instead of propagating, and views not yet
            // updated keep their earlier state.
            AppLogger.logWarning("FeedItmeResumeHolderView", "setResumeData error ", e);
        }
    }
}
