/*
 * Shows the signed-in user's dating profile with counts, plus entry rows to the like lists,
 * settings, the profile editor and the guide. setup2 reads clipId, gets the counts manager, finds
 * the views and sets the badges, then requests the profile. Only a successful response with code 0
 * and non-null data binds the fields and attaches the row click listeners, so until then only the
 * guide row reacts to taps. The loaded profile is kept in the static currentProfile, which the
 * edit and personal-info taps pass on. Returning RESULT_OK from the editor with request code 10010
 * reloads the profile.
 */
package app.zennetra.noticesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraPersonalBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraPersonalExtInfoBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraTagsBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZennetraItemsBean;
import com.dormevio.zhiyue.android.view.activity.zennetra.ZenneTraInfoActivity;
import com.dormevio.zhiyue.android.view.activity.zennetra.ZenneTraLikeListActivity;
import com.dormevio.zhiyue.android.view.activity.zennetra.ZenneTraMainActivity;
import com.dormevio.zhiyue.android.view.activity.zennetra.ZenneTraSettingActivity;
import com.dormevio.zhiyue.android.view.widget.LinkageButton;
import com.dormevio.zhiyue.android.view.widget.SingleLineLayout;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.article.creator.SubscribePopupController;
import app.badge.AnimationHelper;
import app.badge.BadgeUpdater;
import app.filter.ImageLoader2;
import app.ui.widget.PersonInfoDialog;
import app.util.DateUtils;

import java.io.IOException;
import java.util.List;
import com.bumptech.glide.Glide;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

// 交友个人资料页
@NBSInstrumented
public class ZenneTraProfileView extends SubscribePopupController implements View.OnClickListener {

    /**
     * getStringExtra returns null when the Intent has no "clipId", so this can become null. It is
     * passed as is to ZenneTraInfoActivity.
     */
    public String clipId = "";

    public TextView editInfoText;
    public LinearLayout settingLayout;
    public LinearLayout iLikeLayout;
    public LinearLayout iVeryLikeLayout;
    public LinearLayout likeMeLayout;
    public LinearLayout bothLikeLayout;
    public SingleLineLayout tagsLayout;
    public TextView descText;
    public TextView nameText;
    public TextView ageText;
    public TextView areaText;
    public ImageView sexImage;
    public ImageView avatarImage;

    public LinearLayout leftLayout;

    public TextView likeNumText;
    public TextView likeMeNumText;
    public TextView likeSuperNumText;
    public TextView likeEachNumText;

    public LinkageButton likeMeButton;
    public LinkageButton likeEachButton;

    public AppCountsManager countsManager;

    /**
     * Static, so it is shared by every instance and outlives this view; it holds the last profile
     * loaded successfully and stays null until the first load.
     */
    public static ZennetraItemsBean currentProfile;

    public ZenneTraProfileView(Activity activity) {
        super(activity, null);
    }

    @Override
    public void initContent() {

    }

    @Override
    public boolean setup2(Bundle savedInstanceState, Object extra) {
        if (extra != null &&
                extra instanceof Intent) {
            Intent intent = (Intent) extra;
            clipId = intent.getStringExtra("clipId");
        }
        countsManager = ZhiyueApplication.getInstance().getZhiyueModel().getAppCountsManager();
        findViews();
        requestProfile();
        return true;
    }

    public final void findViews() {
        editInfoText = activity.findViewById(R.id.ajyp_tv_edit_info);
        settingLayout = activity.findViewById(R.id.ajyp_ll_setting);
        iLikeLayout = activity.findViewById(R.id.ajyp_ll_i_like);
        iVeryLikeLayout = activity.findViewById(R.id.ajyp_ll_i_very_like);
        likeMeLayout = activity.findViewById(R.id.ajyp_ll_like_me);
        bothLikeLayout = activity.findViewById(R.id.ajyp_ll_both_like);
        tagsLayout = activity.findViewById(R.id.ajyp_single_line_layout);
        descText = activity.findViewById(R.id.ajyp_tv_desc);
        nameText = activity.findViewById(R.id.ajyp_tv_name);
        ageText = activity.findViewById(R.id.ajyp_tv_age);
        areaText = activity.findViewById(R.id.ajyp_tv_location);
        sexImage = activity.findViewById(R.id.ajyp_iv_sex);
        avatarImage = activity.findViewById(R.id.ajyp_iv_avatar);

        leftLayout = activity.findViewById(R.id.ajyp_ll_left);

        likeNumText = activity.findViewById(R.id.ajyp_tv_like_num);
        likeMeNumText = activity.findViewById(R.id.ajyp_tv_like_me_num);
        likeSuperNumText = activity.findViewById(R.id.ajyp_tv_like_super_num);
        likeEachNumText = activity.findViewById(R.id.ajyp_tv_like_each_num);

        likeEachButton = activity.findViewById(R.id.ajyp_btn_like_each_num_new);
        // Each badge button is linked to its count text and starts hidden; BadgeUpdater then sets
        // its badge state.
        likeEachButton.setLinkage(likeEachNumText, false);
        likeEachButton.setVisibility(View.GONE);

        likeMeButton = activity.findViewById(R.id.ajyp_btn_like_me_num_new);
        likeMeButton.setLinkage(likeMeNumText, false);
        likeMeButton.setVisibility(View.GONE);

        // The only listener attached before the profile loads, so the guide opens even when the
        // request fails.
        activity.findViewById(R.id.ajyp_ll_how_to_play).setOnClickListener(this);

        BadgeUpdater.updateLikeMeBadge(getActivity(), likeMeButton, 11);
        BadgeUpdater.updateLikeBadge(getActivity(), likeEachButton, 0);

    }

    public final void requestProfile() {
        ZhiyueApplication.getInstance().getZhiyueModel().datingMe(this, new BaseCallback<ZenneTraPersonalBean>() {
            @Override
            public void onResponse(HttpInfo resp) throws IOException {
                super.onResponse(resp);
                if (resp.isSuccessful()) {
                    ZenneTraPersonalBean bean = (ZenneTraPersonalBean) resp.getData();
                    if (bean == null) {
                        return;
                    }
                    // Code 0 means success; any other code shows the server message when it is
                    // non-empty, while an unsuccessful HTTP response shows nothing.
                    if (bean.getCode() == 0) {
                        ZennetraItemsBean data = bean.getData();
                        if (data == null) {
                            return;
                        }
                        // Stored before binding so the edit and personal-info taps use the same
                        // object that is on screen.
                        currentProfile = data;
                        bindProfile(data);
                        // Runs after every successful load, including reloads, and just sets the
                        // same listener on each row again.
                        bindClickListeners();
                    } else {
                        String msg = bean.getMessage();
                        if (!TextUtils.isEmpty(msg)) {
                            showMessage(msg);
                        }
                    }
                }
            }

            @Override
            public Class<ZenneTraPersonalBean> parserResultBean() {
                return ZenneTraPersonalBean.class;
            }
        });
    }

    public final void bindClickListeners() {
        editInfoText.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        iLikeLayout.setOnClickListener(this);
        iVeryLikeLayout.setOnClickListener(this);
        likeMeLayout.setOnClickListener(this);
        bothLikeLayout.setOnClickListener(this);

        leftLayout.setOnClickListener(this);
    }

    /**
     * Each field is hidden or cleared when its value is missing, so rebinding after an edit
     * removes values that were deleted.
     */
    public void bindProfile(ZennetraItemsBean bean) {
        if (bean == null) {
            return;
        }
        String name = bean.getName();
        nameText.setText(TextUtils.isEmpty(name) ? "" : name);
        int sex = bean.getSex();
        // Sex 0 hides the icon, 1 loads the man icon and any other value the woman icon; when the
        // activity is finishing nothing is loaded and the visibility is left unchanged.
        if (sex == 0) {
            sexImage.setVisibility(View.GONE);
        } else {
            if (activity != null && !activity.isFinishing()) {
                Glide.with(activity)
                        .load(sex == 1 ? R.drawable.icon_user_info_man : R.drawable.icon_user_info_woman)
                        .into(sexImage);
                sexImage.setVisibility(View.VISIBLE);
            }
        }
        int age = bean.getAge();
        // An age of 25 shows "25岁"; zero or a negative age clears and hides the text.
        if (age > 0) {
            ageText.setText(age + "岁");
            ageText.setVisibility(View.VISIBLE);
        } else {
            ageText.setText("");
            ageText.setVisibility(View.GONE);
        }
        String area = bean.getArea();
        if (!TextUtils.isEmpty(area)) {
            areaText.setText(area);
            areaText.setVisibility(View.VISIBLE);
        } else {
            areaText.setVisibility(View.GONE);
        }
        String desc = bean.getDescription();
        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
            descText.setVisibility(View.VISIBLE);
        } else {
            // Without a description the join time is shown instead; any exception from formatDate
            // leaves dateStr empty, and the text is then hidden.
            String dateStr = "";
            try {
                dateStr = DateUtils.formatDate(bean.getJoinAppTime());
            } catch (Exception e) {

            }
            if (!TextUtils.isEmpty(dateStr)) {
                descText.setText(String.format("已加入生活圈: %1$s", dateStr));
                descText.setVisibility(View.VISIBLE);
            } else {
                descText.setText("");
                descText.setVisibility(View.GONE);
            }
        }

        // The image id may be a comma-separated list, and only its first entry is used as the
        // avatar, e.g. "a,b" loads "a"; with no id the previous avatar stays.
        String imageIds = bean.getImageId();
        if (!TextUtils.isEmpty(imageIds)) {
            if (imageIds.contains(",")) {
                String[] arr = imageIds.split(",");
                if (!TextUtils.isEmpty(arr[0])) {
                    ImageLoader2.getInstance().displayImageNoSize(arr[0], avatarImage, null);
                }
            } else {
                ImageLoader2.getInstance().displayImageNoSize(imageIds, avatarImage, null);
            }
        }

        List<ZenneTraTagsBean> tags = bean.getTags();
        tagsLayout.setData(tags);

        ZenneTraPersonalExtInfoBean extInfoBean = bean.getExtInfo();
        // Counts show as "N人" or empty text; the like and super-like texts are also hidden at
        // zero, while the like-each and like-me texts stay visible. With no ext info the previous
        // counts remain.
        if (extInfoBean != null) {
            int likeEachNum = extInfoBean.getLikeEachNum();
            likeEachNumText.setText(likeEachNum > 0 ? likeEachNum + "人" : "");
            int likeMeNum = extInfoBean.getLikeMeNum();
            likeMeNumText.setText(likeMeNum > 0 ? likeMeNum + "人" : "");
            int likeNum = extInfoBean.getLikeNum();
            likeNumText.setText(likeNum > 0 ? likeNum + "人" : "");
            likeNumText.setVisibility(likeNum > 0 ? View.VISIBLE : View.GONE);
            int superLikeNum = extInfoBean.getLikeSuperNum();
            likeSuperNumText.setText(superLikeNum > 0 ? superLikeNum + "人" : "");
            likeSuperNumText.setVisibility(superLikeNum > 0 ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public boolean hasData() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10010 is the request code used when the edit screen is started from onClick.
        if (requestCode == 10010 &&
                resultCode == Activity.RESULT_OK) {
            requestProfile();
        }
    }

    @Override
    public void trackPageView(Object trackViewExtraInfo, boolean hidden) {

    }

    @Override
    public void onClick(View v) {
        // Paired with onClickEventExit at the end; no branch returns early, so every click reaches
        // the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.ajyp_tv_edit_info) {
            // Passes currentProfile, which is null if no profile has loaded yet.
            ZenneTraInfoActivity.startActivityForResult(activity, currentProfile, clipId, 10010);
        } else if (id == R.id.ajyp_ll_setting) {
            ZenneTraSettingActivity.start(activity);
        } else if (id == R.id.ajyp_ll_i_like) {
            ZenneTraLikeListActivity.start(activity, 1);
        } else if (id == R.id.ajyp_ll_i_very_like) {
            ZenneTraLikeListActivity.start(activity, 3);
        } else if (id == R.id.ajyp_ll_like_me) {
            if (countsManager != null) {
                // Opening the like-me list clears its stored count, sets the combined badge to the
                // remaining like-each count and zeroes the like-me badge.
                countsManager.clearUserExtLikeMe(ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
            }
            AnimationHelper.setZenneTraBadgeCount(activity, countsManager.getUserExtLikeEach());
            AnimationHelper.setLikeMeBadgeCount(activity, 0);
            ZenneTraLikeListActivity.start(activity, 2);
        } else if (id == R.id.ajyp_ll_both_like) {
            // Mirrors the like-me branch: clears the each-like count, sets the combined badge to
            // the remaining like-me count and zeroes the like-each badge.
            ZenneTraLikeListActivity.start(activity, 4);
            if (countsManager != null) {
                countsManager.clearUserExtEachLike(ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
            }

            AnimationHelper.setZenneTraBadgeCount(activity, countsManager.getUserExtLikeMe());
            AnimationHelper.setLikeEachBadgeCount(activity, 0);

        } else if (id == R.id.ajyp_ll_left) {
            // 左侧的个人信息布局
            if (currentProfile != null) {
                // Opens the dialog only after a profile has loaded, passing true as the like-list
                // types 1, 3 and 4 do.
                new PersonInfoDialog(activity, currentProfile, true);
            }
        } else if (id == R.id.ajyp_ll_how_to_play) {
            ZenneTraMainActivity.startGuide(activity);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
