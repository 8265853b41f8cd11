/*
 * Builds and fills the header shown above a user's home page list. It inflates one layout and
 * binds a User's avatar, counts, certification strip, expert card, recommended shop and action
 * buttons, then drives a first-level tab row and an optional second-level tag row. The host
 * creates it with an Activity and calls bindUser once data arrives; unless the user is
 * blacklisted, bindUser ends by calling bindTabs. The host may later call selectTab,
 * bindSecondLevelTags, setManageButton and setEmptyVisible, and hears tab picks through the two
 * TabSelectListener callbacks. selectedTabType is the shared state that picks the default tab,
 * gates the second-level row and the manage button, and fills sub_from_id in the JSON reports;
 * isPersonal switches every part between the owner's own page and a visitor's view.
 */
package app.profile.header;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.ResultMessage;
import com.dormevio.zhiyue.android.api.model.meta.UserInfoExpert;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.LifeAccountDetail;
import com.dormevio.zhiyue.android.model.meta.user.LifeAccountExt;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.article.topic.ScrollSecondLevelTagView;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.homepage.showcase.EditShowCaseInfoActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.dormevio.zhiyue.android.view.activity.vip.ProfileFollowActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipInfoActivityV2;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.ExpertActivity;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;
import com.wellatro.xpage.XPage;

import app.analytics.AnalyticsHub;
import app.api.request.ApiUrls;
import app.applet.PageUrlBuilder;
import app.chatting.tasklist.ChattingLauncher;
import app.comment.LinkJumper;
import app.event.FollowChangeEvent;
import app.filter.ImageLoader2;
import app.image.upload.CallDialogHelper;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.router.zap.AppletCommand;
import app.task.FollowTasks;
import app.task.UserActionLogger;
import app.tracking.EventReporter;
import app.ui.widget.DialogHelper;
import app.userhome.PersonalHomeIntents;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import i.h0.d.a.b.util.NetworkUtils;
import app.util.NumberParser;
import app.util.PermissionUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 个人主页 tab系统
 */
public class PersonalHomePageHeaderView2  implements View.OnClickListener {

    /**
     * Tag passed to AppLogger for every warning and verbose message written by this class.
     */
    private String logTag = "PersonalHomePageHeaderView";
    private ZhiyueModel model;
    private User user;
    /**
     * True when the page belongs to the signed-in user. It decides edit versus chat and follow
     * buttons, the exposure count, the expert card wording and the page value in reports.
     */
    private boolean isPersonal;
    /**
     * Taken from the launching intent rather than from user, so it is set even when the
     * constructor gets a null user. Follow, chat, like and the follow-list screens all use this
     * id.
     */
    private String userId;
    /**
     * Read once in the constructor and afterwards flipped only by a successful follow or unfollow
     * request. bindUser does not read it again.
     */
    private boolean isFollowing;
    private boolean isBlocked;
    /**
     * Filled by bindUser from the life account info. When that chain is missing it keeps the value
     * an earlier bind set, or stays null.
     */
    private String lifeAccountId;

    private View headerView;
    private ZhiyueApplication app;
    private Activity activity;
    private ImageView avatarView;//头像
    private VImageView vipView;
    private HgImageView hgView;
    private TextView callCreator;//联系TA
    private TextView editCreator;//编辑
    private TextView followCreator;//关注
    private TextView creatorNameView;//昵称
    private ImageView sexIcon;//性别
    private ImageView levelIcon;//等级
    private LinearLayout titleIconsLayout;//称号
    private TextView joinTimeView;//已加入生活圈
    private TextView exposureCountView;//曝光数
    private TextView fansCountView;//粉丝数
    private TextView followCountView;//关注数
    private TextView likeCountView;//赞数
    private TextView fansView;//粉丝
    private TextView followView;//关注
    private LinearLayout exposureLayout;//曝光度数量布局
    /**
     * Created on the first showExposeDialog call and reused after that; its content view is
     * replaced on each call.
     */
    private Dialog dialog;//曝光含义说明Dialog

    /**
     * Recomputed by every bindExpert call and not read anywhere else in this class.
     */
    private boolean showExpertCard;//是否显示专家名片
    /**
     * Set once in the constructor from the app clip list; bindExpert requires it before it will
     * show the public expert card.
     */
    private boolean hasExpertClip;//是否有专家名片片区

    private LinearLayout authLineLayout;//认证状态横条
    private ImageView authIcon;//认证状态之前前置的icon
    private TextView authNameView;//认证状态名称
    private ImageView authArrowIcon;//认证状态之后后置的icon

    //推荐商家
    private RelativeLayout shopLineLayout;//商家行布局
    private LinearLayout shopPhoneLayout;//商家电话按钮布局
    private FrameLayout shopClickLayout;//商家详情跳转按钮布局
    private ImageView shopLocationIcon;//商家详情跳转按钮Icon
    private TextView shopNameView;//商家名称
    private TextView shopAddressView;//商家地址
    private ImageView shopArrowIcon;//商家跳转Icon

    private View expertLineView;//专家名片行
    private TextView expertAcceptNumView;//专家认可数量
    private TextView expertTitleView;//专家行标题（我的名片/TA的名片）
    private TextView expertProfessionView;//我的专家领域
    private TextView expertNameView;
    private TextView expertAcceptTaView;//专家认可TA/或者审核中
    private ImageView expertAcceptIcon;//专家图标
    private View expertNullLayout;
    private View expertNotNullLayout;
    private LinearLayout creatorLabelLayout;

    private NormalListTagView listTagView;
    private ScrollSecondLevelTagView secondLevelTagView;
    private TextView manageButton;
    /**
     * Inflated only on the first VISIBLE request; after that, emptyLayout holds the inflated root.
     */
    private ViewStub emptyViewStub;
    private LinearLayout emptyLayout;

    /**
     * Receives first-level tab picks from the callback set in bindTabs.
     */
    private TabSelectListener tabListener;
    /**
     * Receives second-level tag picks; when it is null, picks only update selectedSecondTab.
     */
    private TabSelectListener secondTabListener;
    /**
     * The last non-empty second-level list bound while the service or recruit tab was selected;
     * null after a reset.
     */
    List<ScrollSecondLevelTagView.TagItem> secondLevelTags;

    /**
     * Page opened by the manage button on the service tab. It stays null until setServiceUrl is
     * called.
     */
    private String serviceUrl;//服务url
    /**
     * -1 means no tab is chosen. The sentinel is negative because TYPE_SERVICE is 0, and bindTabs
     * applies the server's default tab only while this value is below 0.
     */
    private int selectedTabType = -1;
    private int selectedSecondTab = -1;
    /**
     * Maps a TYPE_ constant to its index in the first-level tag row; rebuilt by bindTabs.
     */
    private Map<Integer, Integer> tabPositionMap = new HashMap<>();
    /**
     * Maps a TYPE_ constant to its label; getTabName falls back to the publish label when a type
     * is missing here.
     */
    private Map<Integer, String> tabNameMap = new HashMap<>();

    /**
     * Maps a second-level type to its index; getSecondTabPosition returns 0 for any type it lacks.
     */
    Map<Integer, Integer> secondTabPositionMap = new HashMap<>();
    /**
     * Tab type constants compared with selectedTabType; the two-step switch in bindTabs maps
     * server labels onto them.
     */
    static int TYPE_RECRUIT = 1;//招聘
    static int TYPE_PUBLISH = 2;//发布
    static int TYPE_JOIN = 3;//参与
    static int TYPE_RECOMMEND = 4;//推荐
    static int TYPE_SERVICE = 0;//服务
    /**
     * The first-level items handed to listTagView, rebuilt on every bindTabs.
     */
    ArrayList<NormalListTagView.NormalTag> tabItems = new ArrayList<>();

    /**
     * findViews must run before any view field is touched. A null user leaves isFollowing false,
     * and because bindUser never rereads it, the follow button reflects the user passed here.
     */
    public PersonalHomePageHeaderView2(Activity activity, User user, boolean isPersonal) {
        this.activity = activity;
        app = (ZhiyueApplication) activity.getApplication();
        model = app.getZhiyueModel();

        String userId = PersonalHomeIntents.getUserId(activity.getIntent());
        this.userId = userId;
        this.user = user;
        ZhiyueApplication.getInstance().initConfig();
        this.isPersonal = isPersonal;
        findViews();

        // The expert card can appear only when the app's clip list contains an expert clip; this
        // is checked once, for the life of the header.
        ClipMetaList clipMetaList = model.getAppClips();
        if (clipMetaList != null) {
            ClipMeta expertClipMeta = clipMetaList.getExpertClipMeta();
            if(expertClipMeta != null){
                hasExpertClip = true;
            }
        }

        if (user != null) {
            isBlocked = user.isBlock();
            isFollowing = user.isFollowing();
        }
    }

    /**
     * Inflates with a null parent, so the layout's root params are not applied until the host adds
     * getHeaderView to a container. Only the fans and follow texts, their counts and the manage
     * button route to this class's onClick; the other clickable parts get their own listeners in
     * the bind methods.
     */
    private void findViews() {
        LayoutInflater inflater = activity.getLayoutInflater();
        headerView = inflater.inflate(R.layout.layout_ux_personal_home_page_headerview, null);
        avatarView = headerView.findViewById(R.id.uphph_iv_avatar);
        vipView = headerView.findViewById(R.id.uphph_iv_vip_v);
        hgView = headerView.findViewById(R.id.uphph_iv_hg);
        callCreator = headerView.findViewById(R.id.uphph_tv_call_creator);
        editCreator = headerView.findViewById(R.id.uphph_tv_edit_creator);
        followCreator = headerView.findViewById(R.id.uphph_tv_follow_creator);
        creatorNameView = headerView.findViewById(R.id.uphph_tv_creator_name);
        creatorLabelLayout = headerView.findViewById(R.id.uphph_ll_creator_label);
        sexIcon = headerView.findViewById(R.id.uphph_iv_creator_sex);
        levelIcon = headerView.findViewById(R.id.uphph_iv_creator_level);
        titleIconsLayout = headerView.findViewById(R.id.uphph_tv_title_icons);
        joinTimeView = headerView.findViewById(R.id.uphph_tv_creator_join_time);
        exposureLayout = headerView.findViewById(R.id.uphph_ll_lin_exposure);
        exposureCountView = headerView.findViewById(R.id.uphph_tv_exposure_count);
        fansCountView = headerView.findViewById(R.id.uphph_tv_fans_count);
        followCountView = headerView.findViewById(R.id.uphph_tv_follow_count);
        likeCountView = headerView.findViewById(R.id.uphph_tv_like_count);
        fansView = headerView.findViewById(R.id.uphph_tv_fans);
        followView = headerView.findViewById(R.id.uphph_tv_follow);

        authLineLayout = headerView.findViewById(R.id.uphph_ll_auth_line);
        authIcon = headerView.findViewById(R.id.uphph_iv_auth_icon);
        authNameView = headerView.findViewById(R.id.uphph_tv_auth_name);
        authArrowIcon = headerView.findViewById(R.id.uphph_iv_auth_arrows);

        shopLineLayout = headerView.findViewById(R.id.uphph_rl_recommend_shop_line);
        shopPhoneLayout = headerView.findViewById(R.id.uphph_ll_recommend_shop_phone);
        shopClickLayout = headerView.findViewById(R.id.uphph_fl_recommend_shop_click);
        shopLocationIcon = headerView.findViewById(R.id.uphph_iv_recommend_shop_location);
        shopNameView = headerView.findViewById(R.id.uphph_tv_recommend_shop_name);
        shopAddressView = headerView.findViewById(R.id.uphph_tv_shop_address);
        shopArrowIcon = headerView.findViewById(R.id.uphph_iv_recommend_shop_arrows);

        expertLineView = headerView.findViewById(R.id.uphph_ll_expert_line);
        expertAcceptNumView = headerView.findViewById(R.id.uphph_tv_expert_accept_num);
        expertTitleView = headerView.findViewById(R.id.uphph_tv_expert_title);
        expertProfessionView = headerView.findViewById(R.id.uphph_tv_expert_profession);
        expertNameView = headerView.findViewById(R.id.uphph_tv_expert_name);
        expertAcceptTaView = headerView.findViewById(R.id.uphph_tv_expert_accept_ta);
        expertAcceptIcon = headerView.findViewById(R.id.uphph_iv_expert_accept_icon);
        expertNullLayout = headerView.findViewById(R.id.uphph_expert_null_layout);
        expertNotNullLayout = headerView.findViewById(R.id.uphph_expert_no_null_layout);

        listTagView = headerView.findViewById(R.id.uphph_nltv);
        secondLevelTagView = headerView.findViewById(R.id.uphph_second_level_tag);
        manageButton = headerView.findViewById(R.id.uphph_manage_btn);
        emptyViewStub = headerView.findViewById(R.id.uphph_vs_empty);

        //click listener
        fansCountView.setOnClickListener(this);
        fansView.setOnClickListener(this);
        followCountView.setOnClickListener(this);
        followView.setOnClickListener(this);
        manageButton.setOnClickListener(this);
    }

    /**
     * Returns the label of selectedTabType, or the publish label when no tab is chosen yet or the
     * type has no label.
     */
    public String getCurrentTabName() {
        return getTabName(selectedTabType);
    }

    /**
     * 设置是否显示选中管理按钮
     *
     * @param isShow
     * @param name
     */
    public void setManageButton(boolean isShow, String name) {
        // The text is set even when the button is hidden. A VIEW_WIDGET report fires only when the
        // button is shown and only on the recruit or service tab, the same two tabs onClick acts
        // on.
        manageButton.setText(name);
        manageButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            if (selectedTabType == TYPE_RECRUIT) {
                reportWidgetClick("VIEW_WIDGET", "manage_recruitment");
            } else if (selectedTabType == TYPE_SERVICE) {
                reportWidgetClick("VIEW_WIDGET", "manage_services");
            }

        }
    }

    public boolean isManageButtonVisible() {
        if (manageButton == null)
            return false;

        return manageButton.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置无数据空布局显示
     *
     * @param visible
     */
    public void setEmptyVisible(int visible) {
        // The first VISIBLE call inflates the stub once and keeps the root in emptyLayout; later
        // VISIBLE calls show that layout again. The placeholder text, "nothing here", is reset on
        // every VISIBLE call.
        if (visible == View.VISIBLE) {
            if (emptyViewStub != null && emptyLayout == null) {
                emptyLayout = (LinearLayout) emptyViewStub.inflate();
                emptyLayout.setVisibility(visible);
            } else if (emptyLayout != null) {
                emptyLayout.setVisibility(visible);
            }
            if (emptyLayout != null) {
                TextView emptyTextView = emptyLayout.findViewById(R.id.tv_le_empty);
                emptyTextView.setText("这里什么也没有");
            }
        } else {
            if (emptyViewStub != null) {
                emptyViewStub.setVisibility(visible);
            } else if (emptyLayout != null) {
                emptyLayout.setVisibility(visible);
            }
        }
    }

    /**
     * 设置用户资料
     *
     * @param user
     */
    public void bindUser(final User user) {
        // The user is stored first because the bind helpers read the field, not the parameter.
        this.user = user;

        // On someone else's blacklisted profile, this branch shows a default avatar, hides the
        // labels, hgView, vipView and join time, and shows every count as 0. The expert, button,
        // shop, certification and tab bindings do not run in this case.
        if (!model.isMe(user.getId()) && user.getCodeBlackList()) {//黑名单
            //设置默认头像
            avatarView.setImageResource(R.drawable.default_avatar_man);
            creatorLabelLayout.setVisibility(View.GONE);
            hgView.setVisibility(View.GONE);
            vipView.setVisibility(View.GONE);
            joinTimeView.setVisibility(View.GONE);
            //设置数值
            fansCountView.setText("0");
            followCountView.setText("0");
            likeCountView.setText("0");
            exposureCountView.setText("0");
        } else {

            if (user != null && user.getLifeAccountDetail() != null && user.getLifeAccountDetail().getLifeAccountInfo() != null) {
                lifeAccountId = user.getLifeAccountDetail().getLifeAccountInfo().getLifeAccountId();
            }

            //设置头像
            final String avatar = user.getAvatar();
            ImageLoader2.getInstance().displayImage(avatar,
                    avatarView,
                    ImageLoader2.getIosAvatarPlaceholder());
            creatorNameView.setText(user.getName());
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.hasText(avatar)) {
                        List<String> imageUrlList = new ArrayList<>();
                        imageUrlList.add(avatar);
                        ImgViewerActivityFactory.start(activity, imageUrlList, 0, app.getDisplayMetrics().widthPixels);
                    }
                }
            });
            // An empty hg icon leaves hgView as it was rather than hiding it.
            if (user.getHgIcon() != null && !TextUtils.isEmpty(user.getHgIcon())) {
                hgView.setImage(user.getHgIcon());
            }

            // Gender "1" and "2" pick the man and woman icons; any other value, null included,
            // hides the icon. A later bind with a valid gender only swaps the image and does not
            // make the icon visible again.
            if (StringUtils.nullSafeEquals(user.getGender(), "1")) {
                sexIcon.setImageResource(R.drawable.icon_ux_user_info_man);
            } else if (StringUtils.nullSafeEquals(user.getGender(), "2")) {
                sexIcon.setImageResource(R.drawable.icon_ux_user_info_woman);
            } else {
                sexIcon.setVisibility(View.GONE);
            }
            if (user != null && user.getExtInfo() != null && user.getExtInfo().getLevelImg() != null && !TextUtils.isEmpty(user.getExtInfo().getLevelImg())) {
                levelIcon.setVisibility(View.VISIBLE);
                // After loading, the width is scaled so the bitmap keeps its aspect ratio at the
                // 16dp height. For a 60x20 bitmap, with dp2px returning 48 for 16, w = 60/20*48 =
                // 144 px. A failed load hides the icon, and both callbacks return false so Glide
                // still handles the target itself.
                ImageLoader2.getInstance().loadBitmap(user.getExtInfo().getLevelImg(), levelIcon, null, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        levelIcon.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null && resource.getWidth() > 0 && resource.getHeight() > 0) {
                            int w = (int) (resource.getWidth() * 1.0f / resource.getHeight() * DensityUtils.dp2px(levelIcon.getContext(), 16));
                            levelIcon.getLayoutParams().width = w;
                        }
                        return false;
                    }
                });
            } else {
                levelIcon.setVisibility(View.GONE);
            }

            //加入生活圈:
            String formatElapsedDuration = "";//用户常驻天数
            // Any exception from formatting the elapsed time is logged and swallowed, and a blank
            // result falls back to 0 days.
            try {
                formatElapsedDuration = DateUtils.formatElapsedDuration(user.getCreateTime());
            } catch (Exception e) {
                AppLogger.logVerbose(logTag, "常驻此地天数获取失败");
            }
            if (!StringUtils.hasText(formatElapsedDuration)) {
                formatElapsedDuration = "0天";
            }
            //1 加入生活圈.数据记录
            joinTimeView.setText("");//显示'加入生活圈：1天'
            joinTimeView.setText(String.format("已加入生活圈:%1$s", formatElapsedDuration));

            // Fans and follows use Integer.valueOf, which throws NumberFormatException on
            // non-numeric text; nothing here catches it. A missing extInfo or an empty string
            // shows 0.
            fansCountView.setText(StringUtils.formatCount(user.getExtInfo() != null && StringUtils.hasText(user.getExtInfo().getFollowed())
                    ? Integer.valueOf(user.getExtInfo().getFollowed()) : 0));
            followCountView.setText(StringUtils.formatCount(user.getExtInfo() != null && StringUtils.hasText(user.getExtInfo().getFollows())
                    ? Integer.valueOf(user.getExtInfo().getFollows()) : 0));
            int likeCount;
            // Likes go through NumberParser.parseInt, and a missing extInfo reads as the text "0".
            String contentAgreed = user.getExtInfo() != null ? user.getExtInfo().getContentAgreed() : "0";
            likeCount = NumberParser.parseInt(contentAgreed);
            likeCountView.setText(StringUtils.formatCount(likeCount));

            // The exposure count and the dialog explaining it appear only on the owner's page.
            if (isPersonal) {
                exposureLayout.setVisibility(View.VISIBLE);

                String data = "0";
                if (user == null || user.getExtInfo() == null) {
                    data = "0";
                } else {
                    data = "" + user.getExtInfo().getExposes();
                }
                final int exposureCount = NumberParser.parseInt(data);
                exposureCountView.setText(StringUtils.formatCount(exposureCount));
                exposureLayout.setVisibility(View.VISIBLE);
                exposureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExposeDialog();
                    }
                });
            } else {
                exposureLayout.setVisibility(View.GONE);
            }

            // The order matters. bindExpert may show expertLineView, and bindCertification later
            // hides it again for a type-2 life account; run in reverse, the expert row would
            // reappear. bindTabs runs last because it sends the tab view reports.
            bindExpert();

            bindTitleIcons();

            bindActionButtons();

            bindRecommendShop();
            bindCertification();
            bindTabs();
        }
    }

    /**
     * 认证信息绑定
     */
    private void bindAuthUi() {
        // Styles the auth strip from the account's auth status: head and tail icons, label text
        // and color, and a rounded background with an optional border. Colors arrive as hex with
        // an optional 0x prefix, which is stripped before "#" is added; 0xFF8800 becomes #FF8800.
        // Any parse failure is thrown inside the try and only logged, leaving the rest of the
        // styling unapplied.
        try {
            if (user != null && user.getLifeAccountExt() != null && user.getLifeAccountExt().getLifeAccountAuthStatus() != null) {
                String headIcon = user.getLifeAccountExt().getLifeAccountAuthStatus().getHeadIcon();
                String tailIcon = user.getLifeAccountExt().getLifeAccountAuthStatus().getTailIcon();
                String text = user.getLifeAccountExt().getLifeAccountAuthStatus().getText();
                String color = user.getLifeAccountExt().getLifeAccountAuthStatus().getColor();
                String backgroundColor = user.getLifeAccountExt().getLifeAccountAuthStatus().getBackgroundColor();
                String borderColor = user.getLifeAccountExt().getLifeAccountAuthStatus().getBorderColor();

                //设置icon正常展示
                ImageLoader2.getInstance().displayWithOptions(headIcon, authIcon, ImageLoader2.getDefaultAvatarPlaceholder());
                ImageLoader2.getInstance().displayWithOptions(tailIcon, authArrowIcon, ImageLoader2.getDefaultAvatarPlaceholder());

                //设置文案名称
                authNameView.setText(text);
                if (StringUtils.hasText(color)) {
                    color = color.replace("0x", "");
                    authNameView.setTextColor(Color.parseColor("#" + color));
                }
                //背景颜色带透明度，11是半径
                GradientDrawable drawable_tag = new GradientDrawable();
                drawable_tag.setCornerRadius(DensityUtils.dp2px(activity, 11));
                if (StringUtils.hasText(backgroundColor)) {
                    // Background and border get a fixed 99 alpha prefix, so 33AA55 becomes
                    // #9933AA55, about 60% opaque (0x99 is 153 of 255). That works only for
                    // 6-digit values; longer ones make parseColor throw into the catch below.
                    drawable_tag.setColor(Color.parseColor("#99" + backgroundColor.replace("0x", "")));
                }
                if (StringUtils.hasText(borderColor)) {
                    borderColor = borderColor.replace("0x", "");
                    drawable_tag.setStroke(DensityUtils.dp2px(activity, 1), Color.parseColor("#99" + borderColor));
                }
                authLineLayout.setBackground(drawable_tag);
            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "setLifeAccountAuthUI error ", e);
        }
    }

    /**
     * 认证绑定
     */
    private void bindCertification() {
        // Chooses one of three looks. Type 2 with an auth status gets a large strip (21dp high,
        // 13dp text) that replaces the creator labels and hides the join time, hgView, vipView and
        // the expert row. Type 1 with an auth status gets a smaller strip (16dp, 9dp text) beside
        // the labels. Anything else hides the strip and shows the labels. Each strip variant
        // reports VIEW_CARD when bound.
        if (user.getLifeAccountExt() != null) {
            final LifeAccountExt lifeAccountExt_tag = user.getLifeAccountExt();
            if (lifeAccountExt_tag.getLifeAccountAuthStatus() != null && lifeAccountExt_tag.getLifeAccountType() == 2) {
                creatorLabelLayout.setVisibility(View.GONE);
                authLineLayout.setVisibility(View.VISIBLE);
                //调整一下
                authLineLayout.getLayoutParams().height = DensityUtils.dp2px(activity, 21);
                authIcon.getLayoutParams().width = DensityUtils.dp2px(activity, 18);
                authIcon.getLayoutParams().height = DensityUtils.dp2px(activity, 15);
                authNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                bindAuthUi();
                joinTimeView.setVisibility(View.GONE);
                hgView.setVisibility(View.GONE);
                vipView.setVisibility(View.GONE);
                expertLineView.setVisibility(View.GONE);
                reportCardClick("VIEW_CARD", "enterprise_certification");

                // On a tap, the owner goes to the life account info page with lifeAccountId. A
                // signed-in visitor goes to the auth page only when their own account has no life
                // account (an empty or -1 id, or type 0). The click is reported in every case,
                // anonymous visitors included.
                authLineLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isPersonal) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("lifeAccountId", lifeAccountId);
                            XPage.getInstance().dispatchToPage("/b/manager_center/life_account_info", params);
                        } else if (!model.isUserAnonymous()) {
                            final String mLifeAccountId = model.getLifeAccountId();
                            final int lifeAccountType = model.getLifeAccountType();
                            if (TextUtils.isEmpty(mLifeAccountId) || TextUtils.equals("-1", mLifeAccountId) || lifeAccountType == 0) {
                                XPage.getInstance().dispatchToPage("/b/manager_center/life_account_auth", null);
                            }
                        }

                        reportCardClick("CLICK_WIDGET", "enterprise_certification");
                    }
                });

            } else if (lifeAccountExt_tag.getLifeAccountAuthStatus() != null && lifeAccountExt_tag.getLifeAccountType() == 1) {
                creatorLabelLayout.setVisibility(View.VISIBLE);
                authLineLayout.setVisibility(View.VISIBLE);

                //调整一下
                authLineLayout.getLayoutParams().height = DensityUtils.dp2px(activity, 16);
                authIcon.getLayoutParams().width = DensityUtils.dp2px(activity, 13);
                authIcon.getLayoutParams().height = DensityUtils.dp2px(activity, 11);
                authNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

                bindAuthUi();
                reportCardClick("VIEW_CARD", "personal_certification");
                // Same tap rules as the type-2 strip, reported under personal_certification.
                authLineLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isPersonal) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("lifeAccountId", lifeAccountId);
                            XPage.getInstance().dispatchToPage("/b/manager_center/life_account_info", params);
                        } else if (!model.isUserAnonymous()) {
                            final String mLifeAccountId = model.getLifeAccountId();
                            final int lifeAccountType = model.getLifeAccountType();
                            if (TextUtils.isEmpty(mLifeAccountId) || TextUtils.equals("-1", mLifeAccountId) || lifeAccountType == 0) {
                                XPage.getInstance().dispatchToPage("/b/manager_center/life_account_auth", null);
                            }
                        }

                        reportCardClick("CLICK_WIDGET", "personal_certification");
                    }
                });
            } else {
                creatorLabelLayout.setVisibility(View.VISIBLE);
                authLineLayout.setVisibility(View.GONE);
            }
        } else {
            creatorLabelLayout.setVisibility(View.VISIBLE);
            authLineLayout.setVisibility(View.GONE);
        }
    }

    /**
     * showExpertCard needs the expert clip, an expert record with audit 0, and a skill description
     * or a profession. The owner also sees the row for any audit value except 1 and 3, even with a
     * blank card; for example, audit 2 with both fields blank shows the empty-card layout only on
     * the owner's page. Whenever the row is shown, a VIEW_CARD popup event is tracked.
     */
    public void bindExpert() {
        final UserInfoExpert expert = user.getExpert();
        final String skillDesc = user.getSkillDesc();
        final String profession = user.getProfession();
        showExpertCard = hasExpertClip && expert != null && expert.getAudit() == 0 && (StringUtils.hasText(skillDesc) || StringUtils.hasText(profession));
        boolean showPersonalEdit = isPersonal && expert != null && !(expert.getAudit() == 1 || expert.getAudit() == 3);

        if (!showExpertCard && !showPersonalEdit) {
            expertLineView.setVisibility(View.GONE);
        } else {
            bindExpertCard(expert, profession, skillDesc);
            expertLineView.setVisibility(View.VISIBLE);

            //埋点
            trackPopupEvent("SHQNG_R_1631676630517", "VIEW_CARD");

        }
    }

    /**
     * 绑定专家名片信息
     *
     * @param expert
     * @param profession
     * @param skillDesc
     */
    private void bindExpertCard(UserInfoExpert expert, String profession, String skillDesc) {
        // Fills the card row: title (my card or TA's card), the empty or filled sub-layout, the
        // skill and profession lines, the like-count text and the like control. Everything runs
        // inside one try, so an exception partway through is logged and leaves the later fields as
        // they were.
        try {
            expertTitleView.setText(isPersonal ? "我的名片" : "TA的名片");
            // Captured by the click listener below, where it adds the echoCard route only for a
            // filled card.
            boolean isEmptyCard = StringUtils.isBlank(skillDesc) && StringUtils.isBlank(profession);
            expertNullLayout.setVisibility(isEmptyCard ? View.VISIBLE : View.GONE);
            expertNotNullLayout.setVisibility(isEmptyCard ? View.GONE : View.VISIBLE);

            if (expert != null) {
                expertNameView.setVisibility(!StringUtils.isBlank(skillDesc) ? View.VISIBLE : View.GONE);
                if (!StringUtils.isBlank(skillDesc)) {
                    expertNameView.setVisibility(View.VISIBLE);
                    expertNameView.setText(skillDesc);
                } else {
                    expertNameView.setVisibility(View.GONE);
                }
                if (!StringUtils.isBlank(profession)) {
                    expertProfessionView.setVisibility(View.VISIBLE);
                    expertProfessionView.setText(profession);
                } else {
                    expertProfessionView.setVisibility(View.GONE);
                }

                // The default tap opens the card page for the owner through an applet open
                // command. For anyone else it logs a clip view when the expert clip exists, then
                // opens the expert activity. "?view=1p" is appended after any fragment, so a
                // filled card yields <card url>#/echoCard?view=1p. On an unliked audit-0 card, a
                // visitor's listener is replaced further down by the like listener.
                expertLineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isPersonal) {
                            try {
                                String url = PageUrlBuilder.getCardPageUrl();
                                if (!isEmptyCard) {
                                    url += "#/echoCard";
                                }
                                AppletCommand command = new AppletCommand("SHQAppletService");
                                command.setMethod("open");
                                url += "?view=1p";
                                command.setParams(new JSONObject().put("url", url));
                                command.send();
                            } catch (JSONException e) {
                                AppLogger.logWarning(logTag, "uphph_ll_expert_line OnClick error ", e);
                            }
                        } else {
                            ClipMetaList clipMetaList = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips();
                            if (clipMetaList != null) {
                                ClipMeta clipMeta = clipMetaList.getExpertClipMeta();
                                if (clipMeta != null) {
                                    new UserActionLogger().commitView(UserActionLogger.ElementType2.PROFILE, "",
                                            clipMeta.getId(), UserActionLogger.ViewType.CLIP, UserActionLogger.ClickType.CLIP, "", "");
                                }
                            }
                            ExpertActivity.start(activity);
                        }
                        trackPopupEvent("SHQNG_R_1631676798187", "CLICK_CARD");
                    }
                });

                //认可人数
                if (expert.getLikeCount() > 0) {
                    expertAcceptNumView.setText(expert.getLikeCount() + "位圈友认可");
                } else {
                    if (!isPersonal) {
                        expertAcceptNumView.setText("来做第一个认可Ta的圈友吧");
                    } else {
                        expertAcceptNumView.setText("发布名片相关内容更易获得认可");
                    }
                }

                //判断是个人还是其他人
                if(isPersonal){
                    //个人无图标和文案
                    expertAcceptIcon.setVisibility(View.GONE);
                    expertAcceptTaView.setVisibility(View.GONE);
                }else{
                    //其他人可以认可+1
                    expertAcceptIcon.setVisibility(View.VISIBLE);
                    expertAcceptTaView.setVisibility(View.VISIBLE);
                }


                //审核状态为0时，判断是否已被认可
                if (expert.getAudit() == 0) {
                    expertAcceptNumView.setVisibility(View.VISIBLE);
                    //判断已经被认可
                    if (expert.getLike() == 1) {
                        expertAcceptIcon.setImageResource(R.drawable.icon_expert_accept);
                        expertAcceptTaView.setText("已认可");
                    } else {//未认可，可以认可
                        expertAcceptTaView.setText("认可Ta");
                        expertAcceptIcon.setImageResource(R.drawable.icon_expert_unaccept);
                        //非个人操作
                        if (!isPersonal) {
                            // Replaces the card-opening listener, so a visitor tapping an unliked
                            // card approves it instead of opening it. Anonymous users are sent to
                            // login first, and no request is made.
                            expertLineView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (model.isUserAnonymous()) {
                                        VipLoginActivity.start(activity);
                                        return;
                                    }
                                    model.expertLike(activity, userId,
                                            new ResponseCallback() {
                                                @Override
                                                public Class parserResultBean() {
                                                    return ResultMessage.class;
                                                }

                                                @Override
                                                public void onResponse(HttpResponse response) throws IOException {
                                                    super.onResponse(response);
                                                    // Only a successful response whose ResultMessage
                                                    // result is 0 counts; anything else leaves the UI
                                                    // unchanged without a message. On success the cached
                                                    // expert is marked liked, the text shows the bound
                                                    // count plus one (5 becomes 6) without changing the
                                                    // stored count, and the row stops taking clicks so
                                                    // the approval can't repeat.
                                                    if (response.isSuccess()) {
                                                        Object result = response.getData();
                                                        if (result != null && result instanceof ResultMessage
                                                                && ((ResultMessage) result).getResult() == 0) {//认可成功
                                                            expertAcceptIcon.setImageResource(R.drawable.icon_expert_accept);
                                                            expertAcceptTaView.setText("已认可");
                                                            //更新缓存数据
                                                            expert.setLike(1);
                                                            expertAcceptNumView.setText((expert.getLikeCount() + 1) + "位圈友认可");
                                                            ToastUtils2.showCenteredText(activity, "认可成功");
                                                            expertLineView.setClickable(false);
                                                        }
                                                    }
                                                }

                                            });
                                }
                            });
                        }
                    }
                } else if (expert.getAudit() == 1) {
                    //其他人不显示，除个人展示名片审核中状态
                    if(isPersonal){
                        expertAcceptIcon.setVisibility(View.GONE);
                        expertAcceptTaView.setVisibility(View.VISIBLE);
                        expertNameView.setText(skillDesc);
                        expertAcceptTaView.setText("审核中");
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "showExpert error ", e);
        }
    }

    /**
     * The owner sees only the edit button, and the edit screen is told whether a life account id
     * exists. Visitors see chat and follow instead. Each branch reports VIEW_WIDGET for the
     * buttons it shows.
     */
    private void bindActionButtons() {
        if (isPersonal) {
            editCreator.setVisibility(View.VISIBLE);
            editCreator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipInfoActivityV2.start(activity, StringUtils.hasText(lifeAccountId));
                    reportWidgetClick("CLICK_WIDGET", "edit");
                }
            });

            reportWidgetClick("VIEW_WIDGET", "edit");
            callCreator.setVisibility(View.GONE);
            followCreator.setVisibility(View.GONE);
        } else {
            editCreator.setVisibility(View.GONE);
            callCreator.setVisibility(View.VISIBLE);
            followCreator.setVisibility(View.VISIBLE);
            callCreator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Anonymous users go to login for result with request code 1, the message
                    // entry type and the target id. Signed-in users can't chat with themselves:
                    // the intent's userId is compared with the current user's id. disableForDelay
                    // runs only for signed-in taps, while the click report runs for every tap.
                    if (model.isUserAnonymous()) {
                        //跳转登录页
                        VipLoginActivity.startForResult(activity, 1, TraceActionCommiterBuilder.RegEntryType.MESSAGE, userId);
                    } else {
                        String myId = model.getUser().getId();
                        if (StringUtils.nullSafeEquals(userId, myId)) {
                            ToastUtils2.showResource(activity, R.string.error_dont_send_to_self);
                        } else {
                            String nickName = user != null ? user.getName() : "";
                            ChattingLauncher.openPrivateMp(activity, "1013", nickName, userId);
                        }
                        ViewUtils.disableForDelay(v);
                    }
                    reportWidgetClick("CLICK_WIDGET", "private_chat");
                }
            });
            reportWidgetClick("VIEW_WIDGET", "private_chat");
            // Draws the follow button from the isFollowing value set in the constructor.
            updateFollowButton();
        }
    }

    /**
     * Rebuilds the follow button from isFollowing: either the grey followed style, whose tap asks
     * to confirm the unfollow, or the "+ follow" style, whose tap follows at once. The listener is
     * registered again each time, so the last state wins. Each call ends by posting a
     * FollowChangeEvent (1 following, 0 not) on the default EventBus, on the first bind as well as
     * after a change.
     */
    private void updateFollowButton() {
        if (isFollowing) {
            followCreator.setText("已关注");
            followCreator.setTextColor(Color.parseColor("#BCBCBC"));
            followCreator.setBackground(activity.getDrawable(R.drawable.shape_stroke_e3e3e3_r15));
            followCreator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.isUserAnonymous()) {
                        // Unlike the chat button, this login call passes only the request code.
                        VipLoginActivity.startForResult(activity, 1);
                    } else {
                        DialogHelper.showOneButtonDialog(
                                activity,
                                activity.getLayoutInflater(),
                                "是否取消关注",
                                null,
                                "确定",
                                true,
                                new DialogHelper.ClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        requestFollow(false);
                                    }
                                });
                    }
                    reportWidgetClick("CLICK_WIDGET", "cancel_follow_writer");
                }
            });
            reportWidgetClick("VIEW_WIDGET", "cancel_follow_writer");

        } else {
            followCreator.setText("+ 关注");
            followCreator.setTextColor(Color.parseColor("#FFFFFF"));
            followCreator.setBackground(activity.getDrawable(R.drawable.shape_5a968f_r15));
            followCreator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.isUserAnonymous()) {
                        VipLoginActivity.startForResult(activity, 1);
                    } else {
                        requestFollow(true);
                    }
                    reportWidgetClick("CLICK_WIDGET", "follow_writer");
                }
            });
            reportWidgetClick("VIEW_WIDGET", "follow_writer");

        }
        EventBus.getDefault().post(new FollowChangeEvent(userId, isFollowing ? 1 : 0));
    }

    private void bindRecommendShop() {
        // Hides the shop row when there is no user, no detail, no shop list or an empty list.
        if (user == null || user.getLifeAccountDetail() == null || user.getLifeAccountDetail().getShop() == null || user.getLifeAccountDetail().getShop().size() <= 0) {
            shopLineLayout.setVisibility(View.GONE);
            return;
        }
        //暂时先取第一个商家
        final LifeAccountDetail.LifeAccountShop shop = user.getLifeAccountDetail().getShop().get(0);
        shopLineLayout.setVisibility(View.VISIBLE);//推荐商家
        shopNameView.setText(shop.getName());
        shopAddressView.setText(shop.getAddress());
        //点击位置，跳转地图
        shopClickLayout.setOnClickListener(new View.OnClickListener() {
            // The map screen opens only when both coordinates have text; the click is reported
            // either way.
            @Override
            public void onClick(View v) {
                String lat = shop.getAddressLat();
                String lng = shop.getAddressLng();
                if (StringUtils.hasText(lat) && StringUtils.hasText(lng)) {
                    ServiceRoadmapActivity.launch(activity, lat, lng, shop.getName());
                }
                reportWidgetClick("CLICK_WIDGET", "store_location");
            }
        });

        //商家电话
        if (shop.getShowPhone() == 1 && StringUtils.hasText(shop.getPhone())) {
            shopPhoneLayout.setVisibility(View.VISIBLE);
            shopPhoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallDialogHelper.showDialogWithParams(ZhiyueApplication.getInstance().getZhiyueModel(), activity, shop.getPhone(), "", "", "", "", "", "");
                }
            });
        } else {
            shopPhoneLayout.setVisibility(View.GONE);
        }
        // This view report is sent whenever a shop row is shown, even when the phone button is
        // hidden.
        reportWidgetClick("VIEW_WIDGET", "store_location");

    }

    /**
     * Clears the row first so a rebind doesn't stack icons. A verify long icon goes first at 16dp
     * height, then each title icon at 14dp, all bottom-aligned with a 3dp left margin and URLs
     * resolved through ApiUrls. The row is hidden only when neither kind exists; with only the
     * verify icon, showLabel keeps it visible even though the title list is empty.
     */
    private void bindTitleIcons() {
        titleIconsLayout.removeAllViews();
        boolean showLabel = false;
        if (user != null && user.getExtInfo() != null && StringUtils.hasText(user.getExtInfo().getVerityLongIcon())) {
            showLabel = true;
            titleIconsLayout.setVisibility(View.VISIBLE);
            ImageView icon = new ImageView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(activity, 16));

            layoutParams.gravity = Gravity.BOTTOM;//设置底对齐
            layoutParams.setMargins(DensityUtils.dp2px(activity, 3), 0, 0, 0);
            icon.setLayoutParams(layoutParams);
            String url = ApiUrls.resolveImageUrl(user.getExtInfo().getVerityLongIcon());
            ImageLoader2.getInstance().displayUrl(url, icon);
            titleIconsLayout.addView(icon);
        }
        if (user != null && user.getTitleIcons() != null && user.getTitleIcons().size() > 0) {
            titleIconsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < user.getTitleIcons().size(); i++) {
                ImageView icon = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(activity, 14));

                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.setMargins(DensityUtils.dp2px(activity, 3), 0, 0, 0);
                icon.setLayoutParams(layoutParams);

                String url = ApiUrls.resolveImageUrl(user.getTitleIcons().get(i));
                ImageLoader2.getInstance().displayUrl(url, icon);
                titleIconsLayout.addView(icon);
            }
        } else if (!showLabel) {
            titleIconsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * tag赋值
     *
     * @param tags
     */
    public void bindSecondLevelTags(List<ScrollSecondLevelTagView.TagItem> tags) {

        // Second-level tags apply only while the service or recruit tab is selected; for any other
        // tab the row is hidden and the tags are ignored. On those two tabs, a null or empty list
        // clears secondLevelTags and hides the row, which is how the first-level callback resets
        // it.
        if (selectedTabType == TYPE_SERVICE || selectedTabType == TYPE_RECRUIT) {
            if (tags != null && tags.size() > 0) {
                secondLevelTags = tags;

                // The callback is detached before setTags, so nothing setTags triggers while
                // selecting index 0 can reach a stale listener. The new listener records the
                // picked position in selectedSecondTab and forwards it.
                secondLevelTagView.setCallback(null);
                secondLevelTagView.setVisibility(View.VISIBLE);
                secondLevelTagView.setTags(tags, 0);
                secondLevelTagView.setCallback(new ScrollSecondLevelTagView.TagSelectListener() {
                    @Override
                    public void onTagSelected(int position, String tab) {
                        selectedSecondTab = position;
                        if (secondTabListener != null) {
                            secondTabListener.onTabSelected(position, tab);
                        }
                    }
                });

                // Sends one VIEW_WIDGET record per tag in a single batch. All records share one
                // timestamp and one network type, and sub_from_id is the current first-level tab
                // name. A JSON or logging failure is caught and logged, and the row stays shown.
                try {
                    JSONArray jsonArray = new JSONArray();
                    long curTime = System.currentTimeMillis();
                    int netType = NetworkUtils.getNetworkType(activity);
                    for (ScrollSecondLevelTagView.TagItem tag : tags) {
                        JSONObject context = new JSONObject();
                        context.putOpt("page", isPersonal ? "PERSONAL_PAGE" : "AUTHOR_PAGE");
                        context.putOpt("from_id", "-999");
                        context.putOpt("sub_from_id", getTabName(selectedTabType));
                        context.putOpt("action_src", "ACTIONSRC_UNKNOWN");
                        JSONObject entities = new JSONObject();
                        JSONObject onlineWidgetInfo = new JSONObject();
                        onlineWidgetInfo.putOpt("widget_type", "TOP_CHANNEL");
                        onlineWidgetInfo.putOpt("widget_name", tag.getName());
                        entities.putOpt("OnlineWidgetInfo", onlineWidgetInfo);

                        JSONObject eiData = new JSONObject();
                        eiData.putOpt("action", "VIEW_WIDGET");
                        eiData.putOpt("context", context);
                        eiData.putOpt("entities", entities);

                        JSONObject result = new JSONObject();
                        result.putOpt("ct", String.valueOf(curTime));
                        result.putOpt("net", String.valueOf(netType));
                        result.putOpt("rs", "ori");
                        result.putOpt("eid", "10024");
                        result.putOpt("et", "0");
                        result.putOpt("ei", eiData);

                        jsonArray.put(result);
                    }

                    new UserActionLogger().commitNewLog(jsonArray.toString());
                } catch (Exception e) {
                    AppLogger.logWarning(logTag, "initTab ReportUtils.report error ", e);
                }
            } else {
                secondLevelTags = null;
                secondLevelTagView.setVisibility(View.GONE);
            }
        } else {
            secondLevelTagView.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出曝光含义说明弹出框
     */
    public void showExposeDialog() {
        // The Dialog is created once and reused, but its content view is inflated again on each
        // call, so the button always dismisses the current dialog. The inflated root's own
        // background is made fully transparent before it is set, and a touch outside closes the
        // dialog.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.dialog);
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_exporse_meaning, null);
        Button Knew = v.findViewById(R.id.bt_knew);
        Knew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        if (v.getBackground() != null) {
            v.getBackground().setAlpha(0);
        }
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void setSecondTabListener(TabSelectListener secondTabListener) {
        this.secondTabListener = secondTabListener;
    }

    /**
     * Stays -1 until a second-level pick or a selectSecondTab call.
     */
    public int getSelectedSecondTab() {
        return selectedSecondTab;
    }

    /**
     * Shared by both tag rows; the first-level row passes the same value it stores in
     * selectedTabType.
     */
    public interface TabSelectListener {
        void onTabSelected(int position, String tab);
    }

    /**
     * Created once in the constructor and never replaced; the host must add it to its own
     * container.
     */
    public View getHeaderView() {
        return headerView;
    }

    /**
     * 设置二级标签选中
     *
     * @param tab
     */
    public void selectSecondTab(int tab) {
        // Records the type, then selects its position; a type missing from secondTabPositionMap
        // selects position 0.
        selectedSecondTab = tab;
        secondLevelTagView.setSelect(getSecondTabPosition(tab));
    }

    /**
     * 设置一级标签默认选中
     *
     * @param tab
     */
    public void selectTab(int tab) {
        // Setting selectedTabType before bindTabs runs also stops bindTabs from applying the
        // server's default tab, since it does that only while the value is negative.
        selectedTabType = tab;
        listTagView.setSelect(getTabPosition(tab));
    }

    /**
     * 设置服务url
     *
     * @param url
     */
    public void setServiceUrl(String url) {
        serviceUrl = url;
    }

    /**
     * 获取tab名称
     *
     * @param position
     * @return
     */
    public String getTabName(int position) {
        // Despite the parameter name, callers pass a tab type. Unknown or negative types, such as
        // the initial -1, yield the publish label.
        if (tabNameMap != null && tabNameMap.containsKey(position) && position >= 0) {
            return tabNameMap.get(position);
        }
        return "发布";
    }

    /**
     * 获取tab下标
     *
     * @param type
     * @return
     */
    public int getTabPosition(int type) {
        // Maps a tab type to its index in the tag row; an unmapped type returns 0, the first tab.
        if (tabPositionMap != null && tabPositionMap.containsKey(type)) {
            return tabPositionMap.get(type);
        }
        return 0;
    }

    /**
     * Same lookup for second-level types; any type not in the map gives 0.
     */
    public int getSecondTabPosition(int type) {
        if (secondTabPositionMap != null && secondTabPositionMap.containsKey(type)) {
            return secondTabPositionMap.get(type);
        }
        return 0;
    }

    /**
     * 推荐
     * 招聘
     * 服务
     * 参与
     * 发布
     */
    private void bindTabs() {
        // Resets the type-to-label map each time, then rebuilds tabItems and tabPositionMap. The
        // life account's tab list is used when the account has info and a non-empty list;
        // otherwise a fixed publish, join, recommend row is used.
        tabNameMap.clear();
        tabNameMap.put(TYPE_PUBLISH, "发布");
        tabNameMap.put(TYPE_JOIN, "参与");
        tabNameMap.put(TYPE_RECOMMEND, "推荐");
        tabNameMap.put(TYPE_SERVICE, "服务");
        tabNameMap.put(TYPE_RECRUIT, "招聘");
        tabItems.clear();
        if (user != null && user.getLifeAccountDetail() != null && user.getLifeAccountDetail().getLifeAccountInfo() != null
                && user.getLifeAccountDetail().getTab() != null && user.getLifeAccountDetail().getTab().size() > 0) {
            tabPositionMap.clear();
            for (int i = 0; i < user.getLifeAccountDetail().getTab().size(); i++) {
                LifeAccountDetail.LifeAccountTab lifeAccountTab = user.getLifeAccountDetail().getTab().get(i);
                int type = -1;
                // Two switches turn a server tab label into a TYPE_ constant: the label picks a
                // local code from 0 to 4, and the second switch maps that code to the constant,
                // its tab item and its position. For example, the recruit label gives 4, then
                // TYPE_RECRUIT (1). Unknown labels give -1 and add nothing; a null name throws
                // NullPointerException, since a switch on a String dereferences it.
                switch (lifeAccountTab.getName()) {
                    case "招聘":
                        type = 4;
                        break;
                    case "服务":
                        type = 3;
                        break;
                    case "推荐":
                        type = 2;
                        break;
                    case "参与":
                        type = 1;
                        break;
                    case "发布":
                        type = 0;
                        break;
                    default:
                        type = -1;
                        break;
                }
                switch (type) {
                    case 0:
                        tabItems.add(new NormalListTagView.NormalTag(TYPE_PUBLISH, "发布"));
                        // The stored position is the index i in the server's list.
                        tabPositionMap.put(TYPE_PUBLISH, i);
                        // Only the first tab marked default is applied, and only while nothing is
                        // selected, so an earlier selectTab or bind keeps its choice. Example:
                        // server tabs service (default) then publish give tabItems [service,
                        // publish], positions {0→0, 2→1}, and selectedTabType 0 if it was -1.
                        if (lifeAccountTab.getIsDefault() == 1 && selectedTabType < 0) {
                            selectedTabType = TYPE_PUBLISH;
                        }
                        break;
                    case 1:
                        tabItems.add(new NormalListTagView.NormalTag(TYPE_JOIN, "参与"));
                        tabPositionMap.put(TYPE_JOIN, i);
                        if (lifeAccountTab.getIsDefault() == 1 && selectedTabType < 0) {
                            selectedTabType = TYPE_JOIN;
                        }
                        break;
                    case 2:
                        tabItems.add(new NormalListTagView.NormalTag(TYPE_RECOMMEND, "推荐"));
                        tabPositionMap.put(TYPE_RECOMMEND, i);
                        if (lifeAccountTab.getIsDefault() == 1 && selectedTabType < 0) {
                            selectedTabType = TYPE_RECOMMEND;
                        }
                        break;
                    case 3:
                        tabItems.add(new NormalListTagView.NormalTag(TYPE_SERVICE, "服务"));
                        tabPositionMap.put(TYPE_SERVICE, i);
                        if (lifeAccountTab.getIsDefault() == 1 && selectedTabType < 0) {
                            selectedTabType = TYPE_SERVICE;
                        }
                        break;
                    case 4:
                        tabItems.add(new NormalListTagView.NormalTag(TYPE_RECRUIT, "招聘"));
                        tabPositionMap.put(TYPE_RECRUIT, i);
                        if (lifeAccountTab.getIsDefault() == 1 && selectedTabType < 0) {
                            selectedTabType = TYPE_RECRUIT;
                        }
                        break;
                }
            }
        } else {
            // Fallback row: publish at 0, join at 1, recommend at 2. selectedTabType is left
            // unchanged.
            tabPositionMap.clear();
            tabItems.add(new NormalListTagView.NormalTag(TYPE_PUBLISH, "发布"));
            tabPositionMap.put(TYPE_PUBLISH, 0);
            tabItems.add(new NormalListTagView.NormalTag(TYPE_JOIN, "参与"));
            tabPositionMap.put(TYPE_JOIN, 1);
            tabItems.add(new NormalListTagView.NormalTag(TYPE_RECOMMEND, "推荐"));
            tabPositionMap.put(TYPE_RECOMMEND, 2);
        }
        listTagView.setItemLayout(R.layout.layout_ux_normal_list_tab_item_no_avg);
        listTagView.setItemWidthIsAverage(false);
        listTagView.setItemIntervalWidth(DensityUtils.dp2px(activity, 12));
        listTagView.setVisibility(View.VISIBLE);
        listTagView.setTextSize(18);
        listTagView.setHeight(DensityUtils.dp2px(activity, 44));
        // The callback is cleared before setTags for the same reason as in the second-level row.
        // The index to select prefers the one the view already shows, so a rebind keeps the user's
        // current tab. Only a fresh view (index below 0) uses the position of selectedTabType,
        // which is 0 when that type has none.
        listTagView.setCallback(null);
        int selectPostion = listTagView.getSelectedIndex() >= 0 ? listTagView.getSelectedIndex() : getTabPosition(selectedTabType);
        listTagView.setTags(tabItems, selectPostion);

        listTagView.setCallback(new NormalListTagView.OnNormalTagSelectListener() {
            @Override
            public void onSelect(int position, String tab) {
                // selectedTabType is updated first so that bindSecondLevelTags(null) sees the new
                // tab: on service or recruit it clears secondLevelTags, on other tabs it just
                // hides the row. The manage button stays hidden until the host calls
                // setManageButton for the new tab.
                selectedTabType = position;

                bindSecondLevelTags(null);
                manageButton.setVisibility(View.GONE);
                if (tabListener != null) {
                    tabListener.onTabSelected(position, tab);
                }
            }

        });

        // Same batch VIEW_WIDGET reporting as the second-level row, one record per first-level
        // tab. It runs on every bindTabs, so each bindUser reports the tabs again.
        try {
            JSONArray jsonArray = new JSONArray();
            long curTime = System.currentTimeMillis();
            int netType = NetworkUtils.getNetworkType(activity);
            for (NormalListTagView.NormalTag tag : tabItems) {
                JSONObject context = new JSONObject();
                context.putOpt("page", isPersonal ? "PERSONAL_PAGE" : "AUTHOR_PAGE");
                context.putOpt("from_id", "-999");
                context.putOpt("sub_from_id", getTabName(selectedTabType));
                context.putOpt("action_src", "ACTIONSRC_UNKNOWN");
                JSONObject entities = new JSONObject();
                JSONObject onlineWidgetInfo = new JSONObject();
                onlineWidgetInfo.putOpt("widget_type", "TOP_CHANNEL");
                onlineWidgetInfo.putOpt("widget_name", tag.getName());
                entities.putOpt("OnlineWidgetInfo", onlineWidgetInfo);

                JSONObject eiData = new JSONObject();
                eiData.putOpt("action", "VIEW_WIDGET");
                eiData.putOpt("context", context);
                eiData.putOpt("entities", entities);

                JSONObject result = new JSONObject();
                result.putOpt("ct", String.valueOf(curTime));
                result.putOpt("net", String.valueOf(netType));
                result.putOpt("rs", "ori");
                result.putOpt("eid", "10024");
                result.putOpt("et", "0");
                result.putOpt("ei", eiData);

                jsonArray.put(result);
            }

            new UserActionLogger().commitNewLog(jsonArray.toString());
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "initTab ReportUtils.report error ", e);
        }
    }

    public int getSelectedTab() {
        return selectedTabType;
    }

    public void setTabListener(TabSelectListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * The parameter picks follow2 or unfollow; it shadows the isFollowing field, which is flipped
     * only on success. The button is made unclickable in onBegin and clickable again in handle, so
     * a second tap can't start an overlapping request.
     */
    private void requestFollow(boolean isFollowing) {
        if (isFollowing) {
            new FollowTasks(model).follow2(userId, new FollowTasks.FollowCallbackAdapter() {
                @Override
                public void onBegin() {
                    followCreator.setClickable(false);
                }

                @Override
                public void handle(Exception ex, ActionMessage msg) {
                    try {
                        followCreator.setClickable(true);
                        // Failure means an exception or a non-zero code. The toast text is chosen
                        // in steps: the unknown-error string, then the exception message, then the
                        // server message if it has text. For example, no exception and code 3 with
                        // message X shows X.
                        if (ex != null || (msg != null && msg.getCode() != 0)) {

                            String msgDefault = activity.getString(R.string.error_unknown);
                            msgDefault = ex != null ? ex.getMessage() : msgDefault;
                            msgDefault = msg != null && StringUtils.hasText(msg.getMessage()) ? msg.getMessage() : msgDefault;
                            ToastUtils2.showCenteredText(activity, msgDefault);
                        } else {
                            // Flipping the field and calling updateFollowButton swaps the button
                            // style and listener and posts the FollowChangeEvent. Example: not
                            // following, tap "+ follow", success gives isFollowing true, the
                            // followed style and an event with 1.
                            PersonalHomePageHeaderView2.this.isFollowing = !PersonalHomePageHeaderView2.this.isFollowing;
                            updateFollowButton();
                            // When notifications are off and the model allows the prompt, the
                            // prompt time is saved and a notification dialog is shown instead of
                            // the success toast; the early return skips the toast.
                            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled() && model.isCanShowPop()) {
                                model.saveShowPopTime();
                                model.onNotifyCommit("", "1", "2");//埋点
                                DialogHelper.showNotificationDialog(activity, 1, 0, new DialogHelper.ClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        model.onNotifyCommit("notificationPopupOpen", "1", "1");//开启按钮埋点
                                        PermissionUtils2.openNotificationSettings(activity);
                                    }
                                }, new DialogHelper.DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        model.onNotifyCommit("notificationPopupClose", "1", "1");//关闭按钮埋点
                                    }
                                });
                                return;
                            }

                            ToastUtils2.showCenteredText(activity, "关注成功");
                        }
                    } catch (Exception e) {
                        AppLogger.logWarning(logTag, "followUserCPort error ", e);
                    }
                }

            });
        } else {
            new FollowTasks(model).unfollow(userId, new FollowTasks.FollowCallbackAdapter() {
                @Override
                public void onBegin() {
                    followCreator.setClickable(false);
                }

                @Override
                public void handle(Exception ex, ActionMessage msg) {
                    try {
                        followCreator.setClickable(true);
                        if (ex != null || (msg != null && msg.getCode() != 0)) {
                            String msgDefault = activity.getString(R.string.error_unknown);
                            msgDefault = ex != null ? ex.getMessage() : msgDefault;
                            msgDefault = msg != null && StringUtils.hasText(msg.getMessage()) ? msg.getMessage() : msgDefault;
                            ToastUtils2.showCenteredText(activity, msgDefault);
                        } else {
                            // Same flip as following; no notification prompt follows an unfollow.
                            PersonalHomePageHeaderView2.this.isFollowing = !PersonalHomePageHeaderView2.this.isFollowing;
                            updateFollowButton();
                            ToastUtils2.showCenteredText(activity, "取消关注成功");
                        }
                    } catch (Exception e) {
                        AppLogger.logWarning(logTag, "followUserCPort error ", e);
                    }
                }

            });
        }
    }

    @Override
    public void onClick(View v) {
        // Fans ("1") and follows ("0") open the follow list for userId. The owner can always open
        // it; visitors can't for a blacklisted user.
        int id = v.getId();
        if (id == R.id.uphph_tv_fans || id == R.id.uphph_tv_fans_count) {
            if (isPersonal || !user.getCodeBlackList()) {
                ProfileFollowActivity.start(activity, userId, "1");
            }
        } else if (id == R.id.uphph_tv_follow || id == R.id.uphph_tv_follow_count) {
            if (isPersonal || !user.getCodeBlackList()) {
                ProfileFollowActivity.start(activity, userId, "0");
            }
        } else if (id == R.id.rela_to_add_shop) {
            Intent intent = new Intent(activity, EditShowCaseInfoActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.uphph_manage_btn) {//管理按钮
            // The manage button acts only on the recruit tab, where it opens a set link, and on
            // the service tab, where it opens serviceUrl in the in-app browser.
            if (selectedTabType == TYPE_PUBLISH || selectedTabType == TYPE_JOIN || selectedTabType == TYPE_RECOMMEND) {

            } else if (selectedTabType == TYPE_RECRUIT) {
                LinkJumper.jump(activity, new LinkBvo("url", "https://ex.example/welvivo?view=1p"));
                reportWidgetClick("CLICK_WIDGET", "manage_recruitment");
            } else if (selectedTabType == TYPE_SERVICE) {
                SimpleBorwser.startBrowser(activity, null, serviceUrl);
                reportWidgetClick("CLICK_WIDGET", "manage_services");
            }
        }
    }

    public void setStatsListener(PersonalHomePageLoader listener) {

    }


    /**
     * 专家弹框埋点
     */
    private void trackPopupEvent(String eventId, String clickName) {
        // Builds the nested maps the tracker takes. page is always PERSONAL_PAGE, with the app's
        // city id under life_circle; popup_info names the business-card popup; event_id comes from
        // the caller. clickName is passed as the first argument.
        final Map<String, Object> params = new HashMap<>();
        params.put("page", "PERSONAL_PAGE");
        final Map<String, Object> params1 = new HashMap<>();
        params1.put("city_id", ZhiyueApplication.getInstance().getAppSettings().getCityId());
        params.put("life_circle", params1);
        final Map<String, Object> params2 = new HashMap<>();
        final Map<String, Object> param_popup = new HashMap<>();
        param_popup.put("popup_name", "PERSONAL_PERFECT_BUSINESS_CARD");
        param_popup.put("popup_option", "personal_to_perfect");
        param_popup.put("popup_id", "");
        params2.put("popup_info", param_popup);
        Map<String, Object> param_event = new HashMap<>();
        param_event.put("event_id", eventId);
        AnalyticsHub.EventTracker.trackEvent(clickName, params, params2, param_event);
    }

    /**
     * Reports a card event with the page and the current tab name in context and the seat as
     * popup_name. Any JSON or reporting exception is logged and never rethrown.
     */
    public void reportCardClick(String action, String seat) {
        try {
            JSONObject context = new JSONObject();
            context.putOpt("page", isPersonal ? "PERSONAL_PAGE" : "AUTHOR_PAGE");
            context.putOpt("from_id", "-999");
            context.putOpt("sub_from_id", getTabName(selectedTabType));
            JSONObject entities = new JSONObject();
            JSONObject onlineWidgetInfo = new JSONObject();
            onlineWidgetInfo.putOpt("popup_name", seat);
            onlineWidgetInfo.putOpt(".popup_option", "");
            entities.putOpt("popup_info", onlineWidgetInfo);
            EventReporter.reportWithEntities(action, context, entities);
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "initShop ReportUtils.report error ", e);
        }
    }

    /**
     * Same context as reportCardClick, but the entity is OnlineWidgetInfo with type Button and the
     * widget name, matching the VIEW_WIDGET and CLICK_WIDGET pairs the buttons send. Exceptions
     * are only logged.
     */
    public void reportWidgetClick(String action, String widget) {
        try {
            JSONObject context = new JSONObject();
            context.putOpt("page", isPersonal ? "PERSONAL_PAGE" : "AUTHOR_PAGE");
            context.putOpt("from_id", "-999");
            context.putOpt("sub_from_id", getTabName(selectedTabType));
            JSONObject entities = new JSONObject();
            JSONObject onlineWidgetInfo = new JSONObject();
            onlineWidgetInfo.putOpt("widget_type", "Button");
            onlineWidgetInfo.putOpt("widget_name", widget);
            entities.putOpt("OnlineWidgetInfo", onlineWidgetInfo);

            EventReporter.reportWithEntities(action, context, entities);
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "initShop ReportUtils.report error ", e);
        }
    }

}
