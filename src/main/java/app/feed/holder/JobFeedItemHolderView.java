/*
 * Fills one job row of a feed list from a job record and wires its taps. The constructor looks up
 * the row's child views once; `bind` or `setJobData` then fills them on each reuse. Every branch
 * resets visibility, colours and click listeners, because a reused row still holds the last job's
 * state. `setJobData` stores `listener`, `isSelf` and `inCorporateHome` as fields, and the row-tap
 * handler reads them later. That tap logs the click, posts a sticky event, opens the job and may
 * start a paid-promotion charge task.
 */
package app.feed.holder;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;

import app.comment.GenericListController;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.danmaku.ActivityUtils;
import app.event.FeedClickEvent;
import app.feed.ui.FeedItemBinder;
import app.filter.ImageLoader2;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;

import io.rong.eventbus.EventBus;

import java.util.List;

/**
 * Row holder for a job item, used both as a list item holder and as a feed binder.
 */
public class JobFeedItemHolderView extends GenericListController.ListItemHolder implements FeedItemBinder {
    /**
     * Log tag used by every warning and verbose message in this holder.
     */
    public final String TAG = "FeedItmeJobHolderView";
    /**
     * Set by the first constructor or by `bind`; after the second constructor it stays null until
     * `bind` runs, and label inflation, dp conversion and navigation all need it.
     */
    public Activity activity;

    public LinearLayout labelContainer;
    public View rootView;

    // 顶部布局管理
    public LinearLayout titleLayout;
    public TextView titleText;// 标题文本框
    public TextView titleFlagRight;// 标题文本框右边的职位类型标记
    public ImageView publisherFlagRight;// 最右边的vip标签

    public TextView wageText;//薪资文本框

    public ImageView avatarView;// 头像

    public TextView publisherNameText;//发布人公司名称
    public TextView publisherUserNameText;// 发布人昵称 | 信息

    public TextView  publisherAddressTimeText;//发布人地址

    public ImageView authIconView;//职位发布绿色认证图标
    public RelativeLayout publisherLayout;//发布人
    public ImageView titleFlagIcon;// 标题图标

    public TextView titleFlagLeft;// 标题文本框左边的标记

    /**
     * Shared model from the application instance, used for the `isMe` check and the promotion
     * charge call.
     */
    public ZhiyueModel model;

    public User currentUser;

    /**
     * True when the job's creator id is positive and the model reports that id as the signed-in
     * user; recomputed on each `setJobData`.
     */
    public boolean isSelf = false;

    /**
     * Recomputed on each `setJobData` from the activity hosting the row. Together with `isSelf`,
     * it picks which click log to send.
     */
    public boolean inCorporateHome;

    /**
     * Left empty, so user-only updates do not change this row.
     */
    @Override
    public void bindUser(Context context, User newUser) {
    }

    /**
     * Casts the context to an `Activity`, so a non-activity context throws `ClassCastException`
     * here. No view or feed config is passed on; the tap handler hands a null config to
     * `ArticleJumper`.
     */
    @Override
    public void bind(Context context, MixFeedItemBvo mixFeedItem, User currentUser) {
        this.activity = (Activity) context;
        this.currentUser = currentUser;
        setJobData(null, mixFeedItem.getJob(), mixFeedItem.getFeedInfo(), mixFeedItem, null);
    }

    /**
     * Keeps the activity and binds the child views at once, so the holder is ready for
     * `setJobData`.
     */
    public JobFeedItemHolderView(View convertView, Activity activity) {
        this.activity = activity;
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        initViews(convertView);
    }

    /**
     * Binds views without an activity; `activity` must be set, for example by `bind`, before data
     * is bound.
     */
    public JobFeedItemHolderView(View convertView) {
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        initViews(convertView);
    }

    /**
     * Item action callback taken from the root view's tag during each bind and called on every row
     * tap, whether or not the job is open.
     */
    public MixFeedItemViewFactory.ItemActionListener listener;

    /**
     * Logs a view-click event keyed as clip id, resume id and source joined by underscores. For
     * example, no clip, id 12 and empty source give the key "_12_".
     */
    public final void reportClipStat(ClipInfo clip, long resumeId, String SourceId) {
        new UserActionLogger(
        ).commitViewEvent(UserActionLogger.ModuleType.ME,
                UserActionLogger.PageType.UNKNOWN,
                UserActionLogger.ElementType2.CORPORATE_HOME,
                UserActionLogger.PositionType.CONTENT,
                UserActionLogger.ItemType.JOB,
                UserActionLogger.ViewType.CLICK,
                "",
                "" + (clip != null ? clip.getClipId() : "") + "_" + resumeId + "_" + SourceId);
    }

    /**
     * Starts an async task that charges the promotion for a pinned job. The callback only logs
     * success or failure, and nothing in the row changes.
     */
    public final void chargeTopPost(final long jobId) {
        AppLogger.logVerbose(TAG, " chargeTopPost  jobId : " + jobId);

        new ImageUploadTask2<WelvivoResult>() {

            @Override
            public void query(ImageUploadTask2<WelvivoResult>.ImageUploadResult queryResult)
                    throws Exception {
                try {
                    // The id is sent as a string; any exception is stored on the result rather
                    // than thrown, so the callback still runs.
                    queryResult.data = model.welvivoChargeTopPost(jobId + "");
                } catch (Exception e) {
                    queryResult.error = e;
                    AppLogger.logWarning(TAG,"chargeTopPost error ",e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<WelvivoResult>() {

            @Override
            public void handle(Exception ex, WelvivoResult bvo, int successCount) {
                // Success needs a non-null result, a result code of 0 and no exception; anything
                // else is logged as a failure.
                if (bvo == null || bvo.getResult() != 0 || ex != null) {
                    AppLogger.logVerbose(TAG, "chargeTopPost 置顶扣费失败");
                } else {
                    AppLogger.logVerbose(TAG, "chargeTopPost 置顶扣费成功");
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute();
    }



    /**
     * 测量文字宽度
     */
    public float measureTextWidth(Activity activity, TextPaint paint, String text, int sp) {
        // Returns 0 if measuring fails, so a failed tag adds only padding to the running width in
        // `initLabels`.
        float width = 0F;
        try {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // Converts sp to pixels with the scaled density, which follows the user's font scale.
            // For example, 13 sp at scaled density 3 sets a 39 px text size.
            paint.setTextSize(sp * dm.scaledDensity);
            width = paint.measureText(text);
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "getTextWidth error ", e);
        }
        return width;
    }

    /**
     * Compares the class name of the activity hosting the title and the wage views against the
     * corporate home activity. It uses the part of each `toString()` before '@'. A string with no
     * '@' makes `substring` throw, and the caller's catch logs it.
     */
    public final void updateCorporateHomeFlag() {
        String actTag = ActivityUtils.getActivity(titleText).toString();
        String activityTag = actTag.substring(0, actTag.indexOf("@"));
        String wageTag = ActivityUtils.getActivity(wageText).toString();
        String wageActivityTag = wageTag.substring(0, wageTag.indexOf("@"));

        // Both views must sit in that activity for the flag to be true; otherwise it is reset to
        // false.
        if (activityTag.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity")
                &&
                wageActivityTag.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity"))
            inCorporateHome = true;
        else
            inCorporateHome = false;
    }

    /**
     * Fills the tag row with inflated tag views until their summed width would reach the available
     * width. The tag that would cross the limit is not added, and no later tag is tried. An empty
     * or null tag list hides the row.
     */
    public final void initLabels(JobBvo job) {
        try {
            if (job.getTags() != null && job.getTags().size() > 0) {
                labelContainer.setVisibility(View.VISIBLE);
                labelContainer.removeAllViews();
                /*计算出labelContainer的最大长度：屏幕宽度减去35dp的边距 */
                int maxLableContainerWidth = DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 35);
                // Per-tag gap added to each measured text width. For example, at density 3 on a
                // 1080 px screen, the limit is 1080 − 105 = 975 px and each tag adds 54 px beyond
                // its text.
                int rightpadding = DensityUtils.dp2px(activity, 18);


                float onelineWidth = 0f;

                for (final String item : job.getTags()) {
                    View view = activity.getLayoutInflater().inflate(R.layout.layout_welvivo_job_tag, null);
                    TextView tvName = (TextView) view.findViewById(R.id.lzjt_tv_tag);
                    // Tags of a job whose status is not 0 get the grey style, matching the
                    // closed-job colours set later in `setJobData`.
                    if (job.getStatus() != 0) {
                        tvName.setBackgroundResource(R.drawable.shape_job_resume_item_label_gray);
                        tvName.setTextColor(Color.parseColor("#BBBBBB"));
                    }
                    tvName.setText(item);
                    /*计算每行的长度*/
                    onelineWidth += measureTextWidth(activity, tvName.getPaint(), item, 13) + rightpadding;
                    // A width equal to the limit also stops the loop, so the row always stays
                    // narrower than the limit.
                    if (onelineWidth >= maxLableContainerWidth) {
                        break;
                    }
                    labelContainer.addView(view);
                }
            } else {
                labelContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "initLabels error ", e);
        }
    }

    /**
     * Shows only the first job tag to the right of the title, in that tag's colour, with a white
     * rounded, outlined background. The flag is hidden first so a reused row without tags shows
     * none.
     */
    public final void initJobTags(JobBvo job){
        /** 设置为不可见，然后根据职位标签动态显示 */
        titleFlagRight.setVisibility(View.GONE);
        if(job.getJobTags() != null && job.getJobTags().size() > 0){
            titleFlagRight.setVisibility(View.VISIBLE);
            titleFlagRight.setText(job.getJobTags().get(0).getName());
            // The colour string loses any "0x" and is parsed as hex. A value that does not parse
            // throws, and the catch in `setJobData` logs it.
            int rightFlagColor = Integer.parseInt((job.getJobTags().get(0).getColor()).replace("0x",""), 16);
            // Forces full opacity. For example, "0x3A7BFF" parses to 0x3A7BFF and becomes
            // 0xFF3A7BFF.
            rightFlagColor |= 0xFF000000;

            titleFlagRight.setTextColor(rightFlagColor);
            GradientDrawable bjLeft = new GradientDrawable();
            bjLeft.setColor(Color.WHITE);
            bjLeft.setCornerRadius(DensityUtils.dp2px(activity, 1));
            bjLeft.setStroke(DensityUtils.dp2px(activity,1),rightFlagColor);
            // 0.6 of 255 truncates to 153, so the background and stroke are drawn at about 60%
            // opacity.
            bjLeft.setAlpha((int) (255 * 0.6f));
            titleFlagRight.setBackground(bjLeft);

        }
    }

    /**
     * Looks up every child view once by id; all later binding assumes these lookups found views in
     * the row layout.
     */
    public final void initViews(View convertView) {
        rootView = convertView;

        titleLayout = (LinearLayout) rootView.findViewById(R.id.jli_ll_job_title);//标题布局
        // 标题
        titleText = (TextView) rootView.findViewById(R.id.jli_tv_job_title);
        titleFlagRight = (TextView) rootView.findViewById(R.id.jli_tv_title_flag_right);

        // 薪资文本Text
        wageText = (TextView) rootView.findViewById(R.id.jli_tv_job_wage);

        labelContainer = (LinearLayout) rootView.findViewById(R.id.jli_ll_label_container);

        // 头像
        avatarView = (ImageView) rootView.findViewById(R.id.jli_iv_avatar);

        publisherNameText = (TextView) rootView.findViewById(R.id.jli_tv_job_publisher_name);// 发布人
        publisherUserNameText = (TextView) rootView.findViewById(R.id.jli_tv_job_publisher_user_name);// 发布人用户名
        publisherAddressTimeText = (TextView) rootView.findViewById(R.id.jli_tv_job_publisher_address_time);//发布人地址和时间

        authIconView = (ImageView) rootView.findViewById(R.id.jli_iv_icon_auth_green);//图标

        publisherLayout = (RelativeLayout) rootView.findViewById(R.id.jli_rl_job_publisher);

        //最右边的vip标签
        publisherFlagRight = (ImageView) rootView.findViewById(R.id.jli_tv_publisher_flag_right);


        //标题标签
        titleFlagLeft = (TextView) rootView.findViewById(R.id.jli_tv_title_flag_left);//最左边的标签
        titleFlagIcon = (ImageView) rootView.findViewById(R.id.jli_iv_title_flag);
    }

    /**
     * Source string appended to the corporate-home click key; null is sent as an empty string.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public String source;

    /**
     * Logs a job-detail click whose extra key is clip id and the two tag sort values joined by
     * underscores, with the job id as the target.
     */
    public final void reportJobClick(JobBvo job, ClipInfo clip) {
        new UserActionLogger(
        ).commitClickLog(UserActionLogger.ModuleType.NEWJOB,
                job.getEntry(),
                UserActionLogger.ElementType2.RESUME,
                UserActionLogger.PositionType.JOB_DETAIL,
                "" + (clip != null ? clip.getClipId() : "") + "_" + job.getTagSort() + "_" + job.getTagSort2(),
                UserActionLogger.ViewType.VIEW_JOB,
                UserActionLogger.ClickType.ARTICLE,
                "" + job.getJobId());
    }

    /**
     * Returns at once for a null job, leaving the previous binding on screen. All binding runs
     * inside one try, so the first exception logs a warning and skips every later step, including
     * the click listener. The `view` parameter is not read.
     */
    public void setJobData(View view, final JobBvo job, final FeedInfoBvo feedInfo, final MixFeedItemBvo mixFeedItemBvo, final MixFeedItemViewFactory.FeedConfig feedConfig) {
        if (job == null) {
            return;
        }

        try {
            MixFeedItemViewFactory
                    .getItemClickTag(rootView);
            // The listener must be read from the root view's tag here, because the tap handler
            // uses the field, not a fresh lookup.
            listener = MixFeedItemViewFactory.getItemActionTag(rootView);

            // A creator id of 0 or less never counts as the current user.
            if(job.getCreator() > 0 && model.isMe(job.getCreator()+"")) {
                isSelf = true;
            }else {
                isSelf = false;
            }
            // Needs the views attached to an activity context, which `ActivityUtils` resolves from
            // each view.
            updateCorporateHomeFlag();
            // 标题
            titleText.setText(job.getTitle());

            //薪资显示文本，有薪资单位（1天，1周、1月等）时拼接单位
            if (StringUtils.hasText(job.getUnit())){
                // With a unit, the wage reads as salary, the yuan sign "元/" and the unit. For
                // example, "150" and "天" give "150元/天".
                wageText.setText(job.getSalary()+"元/"+job.getUnit());
            }else {
                wageText.setText(job.getSalary());
            }

            //标签列表显示
            initLabels(job);

            //默认隐藏vip标签
            publisherFlagRight.setVisibility(View.GONE);
            // Clears the address tap set by a previous job; it is set again only when a usable
            // location is present.
            publisherAddressTimeText.setOnClickListener(null);
            publisherAddressTimeText.setClickable(false);
            if (job.getCorporate() != null) {

                //vip标签
                if(job.getIsJobVip()==1){
                    publisherFlagRight.setVisibility(View.VISIBLE);
                }
                // Either the VIP flag or a logo makes the badge visible. The logo size passes the
                // view's current pixel width and height through dp-to-px, and both may be 0 before
                // layout.
                if(job.getVipLogo()!=null){
                    publisherFlagRight.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImageFixedSize(publisherFlagRight, job.getVipLogo(), DensityUtils.dp2px(activity,publisherFlagRight.getWidth()), DensityUtils.dp2px(activity,publisherFlagRight.getHeight()));
                }

                // 发布人名
                publisherLayout.setVisibility(View.VISIBLE);
                // The lambda reads the corporate owner id at tap time, taking the job's clip id
                // and job id as profile params.
                publisherLayout.setOnClickListener(v -> {
                    UserProfileParams params = new UserProfileParams(job.getCorporate().getOwnerId(),job.getClipId());
                    params.setJobId("" + job.getJobId());
                    PersonalHomeIntents.openUserHomeSimple(activity, job.getCorporate().getOwnerId(), false, params);
                });

                // The avatar is shown only when creator info has a non-empty avatar; otherwise it
                // is hidden.
                if (job.getCreatorInfo() != null && StringUtils.hasText(job.getCreatorInfo().getAvatar())) {
                    avatarView.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayAvatar(job.getCreatorInfo().getAvatar(), avatarView, ImageLoader2.getDefaultAvatarPlaceholder());
                } else {
                    avatarView.setVisibility(View.GONE);
                }
                //发布者行信息
                if (job.getCreatorInfo() != null) {
                    // Builds an HTML line. It holds the display name, or the plain name if that is
                    // empty, cut to 3 characters, then the work title cut to 5, joined by "·".
                    // Status text is added in a darker colour.
                    String publisherUserNameStr = "";
                    if (StringUtils.hasText(job.getCreatorInfo().getDisplayName())) {
                        // Text is escaped before being wrapped in font tags, so its characters are
                        // not read as markup by `Html.fromHtml`.
                        publisherUserNameStr += Html.escapeHtml(StringUtils.ellipsize(job.getCreatorInfo().getDisplayName(), 3, ""));
                    } else if (StringUtils.hasText(job.getCreatorInfo().getName())) {
                        publisherUserNameStr += Html.escapeHtml(StringUtils.ellipsize(job.getCreatorInfo().getName(), 3, ""));
                    }

                    if (StringUtils.hasText(job.getCreatorInfo().getWorkTitle())) {
                        String workTitle = Html.escapeHtml(StringUtils.ellipsize(job.getCreatorInfo().getWorkTitle(), 5, ""));
                        if (StringUtils.hasText(publisherUserNameStr)) {
                            publisherUserNameStr += "·" + workTitle;
                        } else {
                            publisherUserNameStr += workTitle;
                        }
                    }
                    //发布者状态信息
                    if(StringUtils.hasText(job.getCreatorInfo().getStatusText())) {
                        // For example, name "A", title "B" and status "S" give a grey "A·B·"
                        // followed by "S" in dark grey. With no name or title, only the status is
                        // shown.
                        publisherUserNameStr = ("<font color='#999999' >" + publisherUserNameStr + (!StringUtils.hasText(publisherUserNameStr) ? "" : "·") + "</font>");
                        publisherUserNameStr += ("<font color='#333333' >" + Html.escapeHtml(job.getCreatorInfo().getStatusText()) + "</font>");
                    }
                    if (StringUtils.hasText(publisherUserNameStr)) {
                        publisherUserNameText.setVisibility(View.VISIBLE);
                        publisherUserNameText.setText(Html.fromHtml(publisherUserNameStr));
                    } else {
                        publisherUserNameText.setVisibility(View.GONE);
                    }
                } else {
                    // Without creator info the line falls back to the corporate user name and is
                    // made visible.
                    publisherUserNameText.setVisibility(View.VISIBLE);
                    publisherUserNameText.setText(job.getCorporate().getUserName());
                }
                //公司名称
                publisherNameText.setText(job.getCorporate().getName());

                //绿色认证图标
                if (job.getCorporate().getCorporateAuth() == 1) {
                    authIconView.setVisibility(View.VISIBLE);
                } else {
                    authIconView.setVisibility(View.GONE);
                }
                //显示地址和时间信息行
                if (job.getStatus() == 0 && StringUtils.hasText(job.getCorporate().getAddress())) {
                    //如果发布中则显示地址信息
                    publisherAddressTimeText.setVisibility(View.VISIBLE);
                    // Only open jobs with an address show it here, cut to 6 characters plus "...".
                    publisherAddressTimeText.setText(StringUtils.ellipsize(job.getCorporate().getAddress(), 6, "..."));

                    // 点击地址跳转到地图路线页
                   String lbs = job.getCorporate().getLbs();
                    if(StringUtils.hasText(lbs)){
                        // The location string is split on commas; the first part is taken as
                        // longitude and the second as latitude. With fewer than two parts, no tap
                        // handler is set.
                        String location[] = lbs.split(",");
                        String longitude, latitude;
                        if(location != null && location.length >= 2){
                            longitude = location[0];
                            latitude = location[1];
                            // The latitude is passed before the longitude, the reverse of their
                            // order in the string.
                            publisherAddressTimeText.setOnClickListener(view1 -> {
                                ServiceRoadmapActivity.launch(activity,
                                        latitude,
                                        longitude,
                                        job.getCorporate().getAddress());
                            });
                        }
                    }

                } else {//否则隐藏地址和时间信息
                    publisherAddressTimeText.setVisibility(View.GONE);
                }

            }else {
                // Without corporate data, the publisher line, badge and avatar are hidden and the
                // publisher tap is removed; the address line keeps its earlier state until the
                // status block below.
                avatarView.setVisibility(View.GONE);
                publisherUserNameText.setVisibility(View.GONE);
                authIconView.setVisibility(View.GONE);
                publisherNameText.setText("");
                publisherLayout.setOnClickListener(null);
                publisherLayout.setClickable(false);
            }

            //标题显示标签(仅显示最左边的一个membership标签)
            List<TitleTag> titleTags = job.getTitleTags();
            titleFlagLeft.setVisibility(View.GONE);
            titleFlagIcon.setVisibility(View.GONE);
            // Only the first title tag is used, and one whose `at` value is 2 is skipped. An image
            // id wins over text, and a tag with neither hides both views.
            if(titleTags != null && titleTags.size()>0 && titleTags.get(0)!=null && titleTags.get(0).getAt() != 2){
                TitleTag titleTag = titleTags.get(0);
                if(StringUtils.hasText(titleTag.getImageId())){
                    titleFlagLeft.setVisibility(View.GONE);

                    //显示图标
                    titleFlagIcon.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImageFixedSize(titleFlagIcon, titleTag.getImageId(),
                            DensityUtils.dp2px(activity,titleTag.getImageWidth()),
                            DensityUtils.dp2px(activity,titleTag.getImageHeight()));
                    RelativeLayout.LayoutParams titleFlagIconLayoutparam = (RelativeLayout.LayoutParams)titleFlagIcon.getLayoutParams();
                    // Keeps the image's aspect ratio at the layout's fixed height. For example, a
                    // 40×16 image in a 48 px tall slot becomes 120 px wide.
                    titleFlagIconLayoutparam.width =  (int)((float)titleTag.getImageWidth() / (float) titleTag.getImageHeight() * titleFlagIconLayoutparam.height);

                }else if (StringUtils.hasText(titleTag.getName())){
                    //显示文本
                    String colorStr = titleTag.getColor();
                    String bgcolorStr = titleTag.getBgcolor();
                    String tagName = titleTag.getName();

                    // An empty text colour falls back to black; "0x" is stripped so the hex
                    // parses.
                    colorStr = StringUtils.hasText(colorStr) ? colorStr.replace("0x","") : "000000";
                    if(StringUtils.hasText(bgcolorStr)){
                        bgcolorStr = bgcolorStr.replace("0x","");
                    }
                    titleFlagLeft.setVisibility(View.INVISIBLE);//先隐藏，等样式全部设置好再显示
                    titleFlagLeft.setText(tagName);
                    // An unparseable colour throws here and skips the rest of the bind through the
                    // outer catch.
                    int textColor = Integer.parseInt(colorStr, 16);
                    textColor |= 0xFF000000;
                    titleFlagLeft.setTextColor(textColor);
                    GradientDrawable bjLeft = new GradientDrawable();
                    if(StringUtils.hasText(bgcolorStr)){
                        // The same opaque-alpha rule as the text colour.
                        bjLeft.setColor(Integer.parseInt(bgcolorStr, 16) | 0xFF000000);
                    }else {
                        bjLeft.setColor(Color.WHITE);
                    }
                    bjLeft.setCornerRadius(DensityUtils.dp2px(activity, 1));
                    bjLeft.setStroke(DensityUtils.dp2px(activity,1),textColor);
                    // Same 60% alpha as the right-hand flag; the background and outline fade,
                    // while the text colour stays opaque.
                    bjLeft.setAlpha((int) (255 * 0.6f));
                    titleFlagLeft.setBackground(bjLeft);
                    titleFlagLeft.setVisibility(View.VISIBLE);
                }else {
                    titleFlagIcon.setVisibility(View.GONE);
                    titleFlagLeft.setVisibility(View.GONE);
                }
            }else {
                titleFlagIcon.setVisibility(View.GONE);
                titleFlagLeft.setVisibility(View.GONE);
            }

            //设置内容为已结束职位的样式
            if (job.getStatus() != 0) {
                // A status other than 0 is treated as closed: grey colours throughout.
                titleText.setTextColor(Color.parseColor("#AAAAAA"));
                wageText.setTextColor(Color.parseColor("#BBBBBB"));
                publisherUserNameText.setTextColor(Color.parseColor("#BBBBBB"));
                publisherNameText.setTextColor(Color.parseColor("#BBBBBB"));
                // 已结束的职位显示时间
                publisherAddressTimeText.setTextColor(Color.parseColor("#BBBBBB"));
                publisherAddressTimeText.setVisibility(View.VISIBLE);
                // Closed jobs always show the relative creation time in the address line,
                // replacing any address set above, even without corporate data.
                publisherAddressTimeText.setText(DateUtils.formatRelativeTime(job.getCreateTime()));

            } else {
                titleText.setTextColor(Color.parseColor("#333333"));
                wageText.setTextColor(Color.parseColor("#FA5D1D"));
                publisherUserNameText.setTextColor(Color.parseColor("#999999"));
                publisherNameText.setTextColor(Color.parseColor("#666666"));
                publisherAddressTimeText.setTextColor(Color.parseColor("#999999"));
            }


            // One handler per bind, so it captures this job and the item. It also reads
            // `inCorporateHome`, `isSelf`, `source` and `listener` from the fields at tap time.
            rootView.setOnClickListener(v -> {

                // Only open jobs log, post the event and navigate; a closed job's tap still
                // reaches the item listener below.
                if (job.getStatus() == 0) {
                    // report
                    if (inCorporateHome && !isSelf) {
                        // Clicks on another user's job inside the corporate home use the clip
                        // stat; every other open-job tap uses the job click log.
                        reportClipStat(mixFeedItemBvo.getClip(), job.getJobId(), source == null ? "" : source);
                    } else
                        reportJobClick(job, mixFeedItemBvo.getClip());

                    // The old sticky event is removed first, so subscribers see only the latest
                    // tapped job.
                    EventBus.getDefault().removeStickyEvent(FeedClickEvent.class);
                    // The entry "corporateHome" maps to type 2 and any other entry to 1. A missing
                    // clip sends an empty clip id.
                    EventBus.getDefault().postSticky(new FeedClickEvent(
                            "corporateHome".equals(job.getEntry()) ? 2 : 1,
                            mixFeedItemBvo.getClip() != null ? mixFeedItemBvo.getClip().getClipId() : "",
                            job.getJobId() + ""));
                    StatisticalUtil.commit(ViewArticleCommiter.clipStamp(job.getClipId(), job.getJobId() + "", mixFeedItemBvo.getPostion(), ViewArticleCommiter.CatType.NORMAL));

                    // A detail URL, when present, opens through the link jumper. Otherwise the job
                    // opens as an article by its id.
                    if (StringUtils.hasText(job.getGotoDetailUrl())) {
                        LinkJumper.jump(activity, new LinkBvo("url", job.getGotoDetailUrl()));
                        AppLogger.logVerbose(TAG, "gotoArticleAction GotoDetailUrl is not bladk : " + job.getGotoDetailUrl());
                    } else {
                        new ArticleJumper(activity, mixFeedItemBvo, feedConfig).openArticleById(job.getJobId() + "");
                    }
                    // A pinned job (`commerceTop` equal to 1) starts a charge on every open tap.
                    if (job.getCommerceTop() == 1) {
                        chargeTopPost(job.getJobId());
                    }
                }

                // Runs after navigation for every tap, open or closed, when a listener was found
                // during binding.
                if (listener != null) {
                    listener.onItemAction(mixFeedItemBvo);
                }

            });

            /*此时titleLayout还获取不到宽或高，所以post到布局完成后再设置*/
            titleText.post(() -> {
                // Runs after layout, when widths are known. The title's max width is the layout
                // width minus twice its right padding minus the right flag's width, so a long
                // title cannot run over the flag.
                int textMaxWidth = titleLayout.getWidth() - (titleLayout.getPaddingRight() * 2) - titleFlagRight.getWidth();
                titleText.setMaxWidth(textMaxWidth);
            });
            /** 标题右边职位类型标记 */
            /** 当俩个在同一行的时候，会出现标题折行覆盖到职位类型标签上 */
            initJobTags(job);
        } catch (Exception e) {
            // Any failure during binding is logged, and the row keeps whatever state was set
            // before the failure.
            AppLogger.logWarning(TAG, "setJobData error ", e);
        }

    }

}
