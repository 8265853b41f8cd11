/*
 * Binds one resume entry from a mixed feed into a list row and wires its chat button to a
 * server-checked chat flow. bind casts the context to an Activity and passes the item's resume to
 * setResumeData. setResumeData fills or hides each text view, styles the online badge and installs
 * the click listeners. A tap on the chat button logs the click, then either sends anonymous users
 * to login, refuses a chat with one's own resume, asks users without a company to supply one, or
 * calls startChat. startChat sends a welvivoOp request through the lazily cached model and acts on
 * the reply.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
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

import java.io.IOException;

public class FeedItemResumeBasicHolderView extends GenericListController.ListItemHolder implements FeedItemBinder {
    public ImageView avatarIv;
    /**
     * Starts as the constructor's activity and is replaced by the context on every bind. All
     * toasts, dialogs and navigation use whichever value was set last.
     */
    public Activity mActivity;
    public TextView callTv;
    /**
     * Null until obtainModel runs, so any code that reads this field directly must call
     * obtainModel first.
     */
    public ZhiyueModel mZhiyueModel;
    public TextView nameTv;
    public TextView sexTv;
    public TextView ageTv;
    public TextView statusTv;
    public TextView wantedResumeTv;
    public TextView stopTv;
    public View mItemView;
    public TextView onlineTv;
    public final String TAG = "FeedItmeResumeHolderView";

    /**
     * Finds the child views at once, so the row layout must contain every rli_ id that bindViews
     * looks up. A missing id leaves a null field, and the resulting failure inside setResumeData
     * is only logged.
     */
    public FeedItemResumeBasicHolderView(View view, Activity activity) {
        this.mActivity = activity;
        bindViews(view);
    }

    /**
     * The context must be an Activity. The cast runs outside setResumeData's try block, so any
     * other Context throws here. The user argument is not used: the visibility and click rules
     * read the model's current user instead.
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
     * Sends the click log for the chat button. The element type is CORP when the current user's
     * occupation equals 2 and RESUME otherwise. The click type is CHATED inside
     * SendedResumeJobActivity and CORP elsewhere. The resume owner's id goes last, as a string.
     */
    public final void trackResumeAction(ResumeBvo resumeBvo, ClipInfo clipInfo) {
        User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        new UserActionLogger().commitClickLog(UserActionLogger.ModuleType.NEWJOB, "", user.getOccupation() == 2 ? UserActionLogger.ElementType2.CORP : UserActionLogger.ElementType2.RESUME, UserActionLogger.ElementType2.CHAT, user.getId(), UserActionLogger.ViewType.CLICK_MSG, this.mActivity instanceof SendedResumeJobActivity ? UserActionLogger.ClickType.CHATED : UserActionLogger.ClickType.CORP, "" + resumeBvo.getUserId());
    }

    /**
     * Fetches the application's model on the first call only; every later call, and every direct
     * read of mZhiyueModel after it, sees the same instance.
     */
    public final ZhiyueModel obtainModel() {
        if (this.mZhiyueModel == null) {
            this.mZhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        }
        return this.mZhiyueModel;
    }

    /**
     * Called once, from the constructor; it stores the row and every child reference that the rest
     * of the class assumes is set.
     */
    public final void bindViews(View view) {
        this.mItemView = view;
        this.avatarIv = (ImageView) view.findViewById(R.id.rli_iv_avatar);
        this.nameTv = (TextView) view.findViewById(R.id.rli_tv_name);
        this.sexTv = (TextView) view.findViewById(R.id.rli_tv_sex);
        this.ageTv = (TextView) view.findViewById(R.id.rli_tv_age);
        this.statusTv = (TextView) view.findViewById(R.id.rli_tv_status);
        this.wantedResumeTv = (TextView) view.findViewById(R.id.rli_tv_wanted_resume);
        this.callTv = (TextView) view.findViewById(R.id.rli_tv_call);
        this.stopTv = (TextView) view.findViewById(R.id.rli_tv_stop);
        this.onlineTv = (TextView) view.findViewById(R.id.rli_tv_online);
    }

    /**
     * Repeats the click handler's company check, so the request is never sent unless the user has
     * a company with an id above zero.
     */
    public final void startChat(final ResumeBvo resumeBvo) {
        obtainModel();
        // only corporate users can open a chat with a job seeker
        if (this.mZhiyueModel.getUser() == null || this.mZhiyueModel.getUser().getCorp() == null) {
            return;
        }
        if (this.mZhiyueModel.getUser().getCorp().getCorpId() <= 0) {
            return;
        }
        // Sends the resume owner's id as a string, an empty second value and operation "0". For
        // user id 42 the first value is "42". resumeBvo is captured, so the reply acts on the
        // resume that was tapped even if the row has been rebound since.
        this.mZhiyueModel.welvivoOp(this.mActivity, "" + resumeBvo.getUserId(), "", "0", new ResponseCallback<JobActionResult>() {
            @Override
            public void onResponse(HttpResponse httpResponse) throws IOException {
                super.onResponse(httpResponse);
                // A failed response, or a result with a non-zero code and neither a jsapi link nor
                // a message, ends without any feedback to the user.
                if (httpResponse.isSuccess()) {
                    JobActionResult result = (JobActionResult) httpResponse.getData();
                    // The order of checks matters: code 0 opens the chat even if a link or message
                    // is also present, and a link is followed in preference to showing a message.
                    if (result.getCode() == 0) {
                        ChattingLauncher.openPrivateMpChat(FeedItemResumeBasicHolderView.this.mActivity, resumeBvo.getClipId(), resumeBvo.getName(), "" + resumeBvo.getUserId());
                    } else if (StringUtils.hasText(result.getJsapi())) {
                        AppLogger.logInfo("FeedItmeResumeHolderView", "op result jsapi : " + result.getJsapi());
                        LinkJumper.jump(FeedItemResumeBasicHolderView.this.mActivity, new LinkBvo("url", result.getJsapi()));
                    } else if (StringUtils.hasText(result.getMessage())) {
                        ToastUtils2.showCenteredText(FeedItemResumeBasicHolderView.this.mActivity, result.getMessage());
                    }
                }
            }

            // Names the type the response body is parsed into, which is what lets getData be cast
            // to JobActionResult above.
            @Override
            public Class parserResultBean() {
                return JobActionResult.class;
            }
        });
    }

    /**
     * Returns at once for a null resume and leaves every view as it was. Each optional text is
     * shown only when it has text and hidden otherwise, so those fields never keep a value from an
     * earlier bind.
     */
    public void setResumeData(View view, final ResumeBvo resumeBvo, FeedInfoBvo feedInfoBvo, final MixFeedItemBvo mixFeedItemBvo) {
        if (resumeBvo == null) {
            return;
        }
        try {
            long userId = resumeBvo.getUserId();
            // Only a positive user id is compared with the current user; otherwise isMe stays
            // false and the model is not fetched here, so mZhiyueModel may still be null after
            // this line.
            boolean isMe = userId > 0 ? obtainModel().isMe("" + resumeBvo.getUserId()) : false;
            String categoryText = "";
            if (StringUtils.hasText(resumeBvo.getAvatar())) {
                this.avatarIv.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayAvatar(resumeBvo.getAvatar(), this.avatarIv, ImageLoader2.getDefaultAvatarPlaceholder());
                // Each bind installs a new listener that captures this resume. When the avatar is
                // hidden the old listener stays attached, but a GONE view receives no taps.
                this.avatarIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        PersonalHomeIntents.openUserHomeSimple(FeedItemResumeBasicHolderView.this.mActivity, "" + resumeBvo.getUserId(), false, new UserProfileParams("" + resumeBvo.getUserId(), resumeBvo.getClipId()));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                this.avatarIv.setVisibility(View.GONE);
            }
            if (StringUtils.hasText(resumeBvo.getName())) {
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
                // Without a color, the branch below builds a grey outline with grey text. Either
                // way a fresh drawable is created on each bind.
                if (StringUtils.hasText(resumeBvo.getOnlineColor())) {
                    // color arrives as "0xRRGGBB"; the stroke uses the same color with 0x59 alpha
                    String colorHex = resumeBvo.getOnlineColor().replace("0x", "");
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(180.0f);
                    // Color.parseColor throws IllegalArgumentException on a malformed value. The
                    // catch below logs it, and the categories and chat button are then not updated
                    // for this bind. Example: "0xFF8800" gives stroke "#59FF8800" and text
                    // "#FF8800".
                    gradientDrawable.setStroke(DensityUtils.dp2px(this.mActivity, 0.5f), Color.parseColor("#59" + colorHex));
                    gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
                    this.onlineTv.setBackground(gradientDrawable);
                    this.onlineTv.setTextColor(Color.parseColor("#" + colorHex));
                } else {
                    GradientDrawable defaultDrawable = new GradientDrawable();
                    defaultDrawable.setCornerRadius(180.0f);
                    defaultDrawable.setStroke(DensityUtils.dp2px(this.mActivity, 0.5f), Color.parseColor("#59999999"));
                    defaultDrawable.setColor(Color.parseColor("#FFFFFF"));
                    this.onlineTv.setBackground(defaultDrawable);
                    this.onlineTv.setTextColor(Color.parseColor("#999999"));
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
                    // Only the first name is added without a separator. For names A, B and C the
                    // text becomes "A | B | C".
                    if (i <= 0 || i >= resumeBvo.getCategories().size()) {
                        categoryText = categoryText + categorieBvo.getName();
                    } else {
                        categoryText = categoryText + " | " + categorieBvo.getName();
                    }
                }
                this.wantedResumeTv.setText(categoryText);
            }
            // Status 3 shows the stop label in place of the chat button; any other status shows
            // the button.
            if (resumeBvo.getStatus() == 3) {
                this.stopTv.setVisibility(View.VISIBLE);
                this.callTv.setVisibility(View.GONE);
            } else {
                this.stopTv.setVisibility(View.GONE);
                // The button label depends on the host activity: one wording inside
                // SendedResumeJobActivity and another everywhere else.
                if (this.mActivity instanceof SendedResumeJobActivity) {
                    this.callTv.setText("继续沟通");
                } else {
                    this.callTv.setText("立即沟通");
                }
                this.callTv.setVisibility(View.VISIBLE);
                // Copies isMe into a final local so the listener can capture it. The value is
                // fixed at bind time and is not checked again on tap.
                final boolean isSelf = isMe;
                this.callTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The click is logged before any check, so anonymous taps and taps on
                        // one's own resume are logged too.
                        FeedItemResumeBasicHolderView.this.trackResumeAction(resumeBvo, mixFeedItemBvo.getClip());
                        // Calling obtainModel here also makes sure mZhiyueModel is set before the
                        // company check below reads it directly.
                        if (FeedItemResumeBasicHolderView.this.obtainModel().isUserAnonymous()) {
                            // Anonymous users are sent to login, with 200 passed, and nothing else
                            // happens; the button is not disabled on this path.
                            VipLoginActivity.startForResult(FeedItemResumeBasicHolderView.this.mActivity, 200);
                        } else {
                            if (isSelf) {
                                ToastUtils2.showResource(FeedItemResumeBasicHolderView.this.mActivity, R.string.error_dont_send_to_self);
                            } else if (FeedItemResumeBasicHolderView.this.mZhiyueModel.getUser() == null || FeedItemResumeBasicHolderView.this.mZhiyueModel.getUser().getCorp() == null || FeedItemResumeBasicHolderView.this.mZhiyueModel.getUser().getCorp().getCorpId() <= 0) {
                                DialogHelper.showCorporateFillDialog(FeedItemResumeBasicHolderView.this.mActivity, "" + resumeBvo.getUserId(), 1);
                            } else {
                                FeedItemResumeBasicHolderView.this.startChat(resumeBvo);
                            }
                            // Runs after the self toast, the dialog or startChat alike, but never
                            // on the anonymous path.
                            ViewUtils.disableForDelay(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } catch (Exception e) {
            // Any exception from binding is logged here instead of reaching the list's caller.
            // Views not yet updated keep whatever they showed before.
            AppLogger.logWarning("FeedItmeResumeHolderView", "setResumeData error ", e);
        }
    }
}
