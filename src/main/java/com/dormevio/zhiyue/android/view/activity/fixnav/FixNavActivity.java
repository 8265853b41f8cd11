package com.dormevio.zhiyue.android.view.activity.fixnav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingListRongCloudActivity;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;
import com.dormevio.zhiyue.android.view.widget.ReplyInputPanel;
import com.guanquan.R;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.article.creator.SubscribePopupController;
import app.grab.ui.GuideDialog;
import app.nav.pages.DefaultNavProvider;
import app.nav.pages.MoreNavProvider;
import app.nav.pages.NavPages;
import app.ui.main.controller.MainActivityController;
import app.ui.widget.CommentInputController;
import app.ui.widget.LoadingDialogHelper;

/**
 * The main screen: the app's pages (home, community, messages, profile, ...) above a bottom
 * navigation built from the app's navigation clips. NavPages creates the pages and shows one at a
 * time; the screen hands it the navigation's selections, the key presses and the results of the
 * screens its pages open.
 */
public class FixNavActivity extends FrameActivityBase implements Navigation.OnNavSelectedListener {

    public static final int REQUEST_CODE_MESSAGE = 7001;
    public static final int NAV_SOURCE = REQUEST_CODE_MESSAGE;
    public static final int MESSAGE_CENTER_SOURCE = REQUEST_CODE_MESSAGE;
    public static final int MSG_CENTER_SOURCE = REQUEST_CODE_MESSAGE;
    public static final int NAV_TYPE_MESSAGE = REQUEST_CODE_MESSAGE;
    public static int messageCenterRequestCode = REQUEST_CODE_MESSAGE;
    public static final int REQUEST_CODE_POST = 7002;
    public static final int LOGIN_REQUEST_CODE = 7003;
    public static final int LOGIN_REQUEST = LOGIN_REQUEST_CODE;
    public static final int REQUEST_SERVICE_SPLASH = 7004;
    /** The request codes of the pages start here (NavPages adds its offsets). */
    public static final int PAGE_REQUEST_BASE = 5000;
    /** The page to show, as NavPages numbers them (2 is the user's own page). */
    public static final String EXTRA_NAVI_TYPE = "NAVI_TYPE";
    public static final String EXTRA_TO_DISTRICT = "to_district";

    public ZhiyueModel model;
    public NavPages navPages;
    public Navigation navigation;
    public MainMeta mainMeta;
    public SlidingMenu sideMenu;
    public CommentInputController inputController;
    public ReplyInputPanel replyInputPanel;
    public GuideDialog guideDialog;
    public int touchY;
    public int scrollOffset;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FixNavActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /** Opens the main screen on the page of this type. */
    public static void start(Activity activity, int naviType) {
        activity.startActivity(new Intent(activity, FixNavActivity.class)
                .putExtra(EXTRA_NAVI_TYPE, naviType)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public static void launch(Activity activity, int naviType) {
        start(activity, naviType);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_fix_nav);
        ViewGroup mainFrame = findViewById(R.id.main_frame_manager);
        LayoutInflater.from(this).inflate(R.layout.main_frame, mainFrame, true);
        // The home page's MainMenuController sets up and attaches this menu.
        sideMenu = new SlidingMenu(this);

        ZhiyueApplication application = (ZhiyueApplication) getApplication();
        model = application.getZhiyueModel();
        // Without the start-up's answer (offline) the clips stored by the last run are loaded.
        LoadingDialogHelper.loadWithCallback(this, null);
        List<ClipMeta> navClips = navigationClips(model.getAppClips());
        Navigation.NavProvider provider = navClips.size() > 5 ? new MoreNavProvider() : new DefaultNavProvider();
        navigation = new Navigation((LinearLayout) findViewById(R.id.fix_nav_bar), provider, navClips, this);
        mainMeta = buildHomeMeta(navClips, application);
        navPages = new NavPages(this, mainMeta, navClips, navigation, PAGE_REQUEST_BASE, immersionBar);
        showRequestedPage(getIntent());
        application.onMainPageCreated();
    }

    /** The clips of the bottom navigation: the app's fixed clips, else all of its clips. */
    public static List<ClipMeta> navigationClips(ClipMetaList appClips) {
        List<ClipMeta> result = new ArrayList<>();
        if (appClips != null) {
            List<ClipMeta> fixed = appClips.getFixClip();
            result.addAll(fixed != null && !fixed.isEmpty() ? fixed : appClips);
        }
        return result;
    }

    /** The home page's meta: the first home clip (column type 100 or 12) of the navigation. */
    public static MainMeta buildHomeMeta(List<ClipMeta> navClips, ZhiyueApplication application) {
        MainMeta meta = new MainMeta();
        meta.main = true;
        meta.setTitle(application.getAppName());
        meta.setDataType(IReLoadableMainActivity.DataType.CLIP_FEED);
        meta.setShowType(application.getDefaultShowType());
        for (ClipMeta clip : navClips) {
            if (clip.getColumnType() == 100 || clip.getColumnType() == 12) {
                meta.setClipId(clip.getId());
                meta.setTitle(clip.getName());
                meta.setShowType(CardLink.getType(clip.getTemplate(), application.getDefaultShowType()));
                meta.setTags(clip.getTags());
                meta.setParams(clip.getParams());
                break;
            }
        }
        return meta;
    }

    /** Shows the page the intent asks for (NAVI_TYPE, to_district), else the home page. */
    public final void showRequestedPage(Intent intent) {
        int type = intent == null ? -1 : intent.getIntExtra(EXTRA_NAVI_TYPE, -1);
        if (type >= 0 && navigation.hasType(type)) {
            navigation.select(type);
        } else if (type >= 0) {
            navPages.show(type, null);
        } else if (navigation.hasType(navPages.getPageType())) {
            navigation.select(navPages.getPageType());
        } else {
            navPages.show(navPages.getPageType(), mainMeta);
        }
    }

    @Override
    public void onNavSelected(Navigation.NavItem item, ClipMeta clip) {
        int type = item.getType();
        navPages.showPage(type, pageData(type, clip), clip, null);
    }

    /**
     * What a page of the navigation starts with: the home page its meta, the community page the
     * parameters its screen is opened with (all posts, with the publish button), the chat page its
     * title, the clip-feed pages (20, 26) the meta of their clip, the topic pages (19, 30) their
     * clip's id, name and sort; the other pages their clip.
     */
    public Object pageData(int type, ClipMeta clip) {
        if (type == 0) {
            return mainMeta;
        } else if (type == 1) {
            CommunityActivity.LaunchParams params = new CommunityActivity.LaunchParams();
            params.refer = clip.getName();
            params.showPublishButton = true;
            params.ownerUserId = model.getUserId();
            params.contribType = ContribProvider.ContribType.ALL;
            return params;
        } else if (type == 3) {
            return new ChattingListRongCloudActivity.ChatMeta(null, clip.getName(), false);
        } else if (type == 20 || type == 26) {
            return MainActivityController.buildMainMetaFromClip(clip);
        } else if (type == 19 || type == 30) {
            return Arrays.asList(clip.getId(), clip.getName(), clip.getSort());
        }
        return clip;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (navPages != null) {
            showRequestedPage(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (navPages != null) {
            navPages.resumeCurrent();
            navPages.reload();
        }
        ((ZhiyueApplication) getApplication()).onMainPageResumed();
    }

    @Override
    protected void onPause() {
        if (navPages != null) {
            navPages.pauseCurrent();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (navPages != null) {
            navPages.stopAllPages();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (navPages != null) {
            navPages.releaseAll();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (navPages != null) {
            navPages.saveCurrentState(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (navPages == null) {
            return;
        }
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            navPages.notifyLoginSuccess();
        } else if (requestCode == REQUEST_CODE_MESSAGE) {
            ((ZhiyueApplication) getApplication()).refreshAppCounts();
        }
        navPages.forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (navPages != null && navPages.handleBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public NavPages getNavPages() {
        return navPages;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    public SlidingMenu getSideMenu() {
        return sideMenu;
    }

    public SubscribePopupController getPageController(int index) {
        return navPages.getPage(index);
    }

    public boolean isHomeShown() {
        return navPages != null && navPages.getCurrentIndex() == navPages.getPageType();
    }

    public AMapLocation getAMapLocation() {
        return ZhiyueApplication.currentLocation;
    }

    public GuideDialog getGuideDialog() {
        return guideDialog;
    }

    /** The comment bar the feed items of the pages write into; created on first use. */
    public CommentInputController getInputController() {
        if (inputController == null) {
            inputController = new CommentInputController(this, (CuttInputView) findViewById(R.id.footer), null, false);
        }
        return inputController;
    }

    public CommentInputController getCommentInputController() {
        return getInputController();
    }

    public ReplyInputPanel getReplyInputPanel() {
        if (replyInputPanel == null) {
            replyInputPanel = new ReplyInputPanel(this);
        }
        return replyInputPanel;
    }

    public void setTouchY(int y) {
        touchY = y;
    }

    /**
     * Keeps where the touched item ends, plus the comment bar's height, so that the list can be
     * scrolled above the keyboard.
     */
    public void updateScrollOffset(int offset) {
        int barHeight = inputController == null ? 0 : inputController.getInputEditText().getHeight();
        scrollOffset = offset + barHeight;
    }

    public void updateTouchOffset(int rawY) {
        touchY = rawY;
        updateScrollOffset(rawY);
    }

    /** Opens the messages page (interaction), if the navigation has it. */
    public void openInteractive(boolean fromPrompt) {
        if (navigation.hasType(3)) {
            navigation.select(3);
        }
    }

    /** After a new login: the current page loads again for the new user. */
    public void onRelogin() {
        if (navPages != null) {
            navPages.notifyLoginSuccess();
            navPages.reload();
        }
    }

    /** After a logout: a page that needs a user falls back to the home page. */
    public void refreshNav() {
        if (navPages != null) {
            navPages.reload();
        }
    }
}
