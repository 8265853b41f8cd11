/*
 * Runs a paged onboarding dialog that asks the signed-in user for missing profile data and uploads
 * it. onCreateView picks the pages from the user's profile and account age, fills fragments, and
 * binds that list to the pager through GuidePagerAdapter. Child pages report taps through the
 * GuideItemListener callbacks, where onClickItem and onLongClickItem turn a page's step position
 * into a list index, advance the pager and store region, birthday or avatar in fields. Reaching
 * the highest step calls uploadGuideInfo, which on success jumps to the last page and asks the
 * host activity's controller at index 2 to reload.
 */
package app.grab.ui;

import app.task.QueryTask;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import androidx.fragment.app.FragmentPagerAdapter;

import app.article.creator.SubscribePopupController;
import app.guide.AvatarGuideFragment;
import app.guide.DateGuideFragment;
import app.guide.GuideFragment;
import app.guide.GuideItemListener;
import app.guide.GuideSuccessFragment;
import app.guide.RegionGuideFragment;
import app.task.ImageUploadTask2;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;
import androidx.fragment.app.DialogFragment;

@NBSInstrumented
public class GuideDialog extends DialogFragment implements GuideItemListener {

    /**
     * Set in onCreateView. Every navigation call here assumes onCreateView has run with a user
     * present.
     */
    public ViewPager pager;
    /**
     * The adapter reads this list directly, so its order is the page order: birthday page if
     * shown, avatar page if shown, then the success page last.
     */
    public List<Fragment> fragments;
    public DateGuideFragment birthdayFragment;
    public RegionGuideFragment helper;
    public AvatarGuideFragment avatarFragment;

    /**
     * Collected from the pages and sent together by uploadGuideInfo. Any of them may still be null
     * if its page was skipped or never shown.
     */
    public String avatar, birthday, region;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results delivered to this dialog on to the avatar page, which only exists when
        // onCreateView added it.
        if (avatarFragment != null) {
            avatarFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 所有引导页面中最大的位置,即最后一步
     */
    public final int getMaxPageIndex() {
        // Returns the largest getPosition() among GuideFragment entries, or 0 when none is larger.
        // For example, with the birthday (1) and avatar (2) pages present the result is at least
        // 2.
        int max = 0;
        int position = 0;
        for (Fragment fragment : fragments) {
            if (fragment instanceof GuideFragment) {
                position = ((GuideFragment) fragment).getPosition();
                if (position > max) {
                    max = position;
                }
            }
        }
        return max;
    }

    // 返回该位置的引导页面在队列中的下标
    public final int indexOfPage(int pos) {
        // Starts at -1 so the first increment makes it 0. The loop stops on the first
        // GuideFragment whose position matches. With no match it runs to the end and returns size
        // - 1.
        int index = -1;
        for (Fragment fragment : fragments) {
            index++;
            if (fragment instanceof GuideFragment) {
                if (pos == ((GuideFragment) fragment).getPosition()) {
                    break;
                }
            }
        }
        // Example: fragments = [avatar page (2), success page]; indexOfPage(2) returns 0, and
        // callers then move the pager to index 0 + 1 = 1.
        return index;
    }

    public final void uploadGuideInfo() {
        new ImageUploadTask2<Integer>() {

            @Override
            public void query(ImageUploadTask2<Integer>.ImageUploadResult result) throws Exception {
                // Runs off the UI thread as the task's query step. Its Integer result reaches
                // handle(), where 0 counts as success.
                result.data = ZhiyueApplication.getInstance().getZhiyueModel().updateUserAvatar(avatar, birthday, region).getResult();
            }
        }.setCallback(new QueryTask.QueryCallback() {

            @Override
            public void onBegin() {
                // The task may start or finish after the dialog has been detached. Calling
                // getContext() or touching the pager then would act on a dead fragment, so both
                // callbacks bail out early.
                if (!isAdded()) {
                    return;
                }
                ToastUtils2.showToast(getContext(),"设置中...");
            }

            @Override
            public void handle(Exception error, Object result, int flag) {
                if (!isAdded()) {
                    return;
                }
                // Only an Integer equal to 0 counts as success. A null result, an error or any
                // other value shows the failure toast.
                if (result instanceof Integer && ((Integer) result).intValue() == 0) {
                    // The success page is always added last in onCreateView, so the last index
                    // shows it.
                    pager.setCurrentItem(fragments.size() - 1);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof FixNavActivity) {
                        // Only a controller that also implements ReloadablePage is reloaded. A
                        // null or other controller is left alone.
                        SubscribePopupController c = ((FixNavActivity) activity).getPageController(2);
                        if (null != c && c instanceof ReloadablePage)
                            ((ReloadablePage) c).reload();
                    }
                } else {
                    ToastUtils2.showToast(getContext(), "设置失败");
                }
            }
        }).execute();
    }

    public void setBirthday(String birth) {
        // Moves to pager index 1 before storing the value. That index is the page after the first
        // only when both optional pages were added.
        pager.setCurrentItem(1, true);
        this.birthday = birth;
    }

    @Override
    public void onClickItem(View v, int position) {
        //判断Fragment是否存在,如果存在向下执行
        if (!isAdded()) {
            // When the dialog is no longer attached, it is just dismissed, with no navigation or
            // upload.
            this.dismiss();
            return;
        }
        int index = indexOfPage(position);
        // Positions 0 and 1 advance one page from their own list index, then read the page's
        // value. Position 2 only stores the avatar URL and relies on the max-step check below to
        // upload.
        if (position == 0) {
            pager.setCurrentItem(index + 1, true);
            region = helper.getRegionName();
        } else if (position == 1) {
            pager.setCurrentItem(index + 1, true);
            // Stored as month and day joined by a dash. For example, month "05" and day "12" give
            // "05-12".
            birthday = birthdayFragment.getMonth() + "-" + birthdayFragment.getDay();
        } else if (position == 2) {
            avatar = avatarFragment.getAvatarUrl();
        }

        // Runs after the value is stored, so the upload sends what this tap has just collected.
        if (position == getMaxPageIndex()) {
            uploadGuideInfo();
        }
    }

    /**
     * item长按跳过填写
     */
    @Override
    public void onLongClickItem(View v, int position) {
        if (position == getMaxPageIndex()) {
            // The avatar is not checked here. If neither birthday nor region was set, the dialog
            // closes without uploading.
            if (TextUtils.isEmpty(birthday) && TextUtils.isEmpty(region)) {
                this.dismiss();
            } else {
                uploadGuideInfo();
            }
        } else {
            // Skipping an earlier step moves to the next page without reading that page's value.
            int index = indexOfPage(position);
            pager.setCurrentItem(index + 1, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(GuideDialog.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(GuideDialog.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GuideDialog.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.GuideDialog", container);
        View rootView = View.inflate(getActivity(), R.layout.activity_guide_data, null);
        pager = (ViewPager) rootView.findViewById(R.id.vp_agd);
        User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        // Without a user no pages are built. The tracing end call still runs before returning a
        // null view.
        if (null == user) {
            NBSFragmentSession.fragmentOnCreateViewEnd(GuideDialog.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.GuideDialog");
            return null;
        }
        String birth = user.getBirth();
        String avatarUrl = user.getAvatar();
        user.getRegion();
        long days = DateUtils.daysBetween(user.getCreateTime());
        // True on day 7 and every 30 days after it. For example, 37 gives (37 - 7) % 30 = 0, so
        // true, while 10 gives 3, so false.
        boolean bool = (days == 7 || (days - 7) % 30 == 0) ? true : false;
        //方便管理,所有引导页面都加入队列
        fragments = new ArrayList<>();

        //生日特定显示时间
        if (StringUtils.isBlank(birth) && bool) {
            // The birthday page is step 1. It is shown only when no birth date is stored and today
            // matches the day rule above.
            birthdayFragment = (DateGuideFragment) GuideFragment.create(1,
                    DateGuideFragment.class);
            fragments.add(birthdayFragment);
        }
        //头像默认显示时间
        if (StringUtils.isBlank(avatarUrl) || avatarUrl.endsWith(".png")) {
            // The avatar page is step 2. It is shown when the avatar is blank or ends with ".png".
            avatarFragment = (AvatarGuideFragment) GuideFragment.create(2,
                    AvatarGuideFragment.class);
            fragments.add(avatarFragment);
        }
        // Always added last, so the list never ends up empty and upload success can jump to size -
        // 1.
        fragments.add(GuideSuccessFragment.newInstance(3));
        // Set only after the list is complete, because the adapter reads fragments for its count
        // and items.
        pager.setAdapter(new GuidePagerAdapter(getChildFragmentManager()));
        pager.setCurrentItem(0);
        // getDialog() is used during view creation here, so this fragment must be shown as a
        // dialog rather than embedded.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().setCanceledOnTouchOutside(false);
        NBSFragmentSession.fragmentOnCreateViewEnd(GuideDialog.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.GuideDialog");
        return rootView;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GuideDialog.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GuideDialog.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.GuideDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(GuideDialog.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.GuideDialog");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(GuideDialog.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.GuideDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GuideDialog.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.GuideDialog");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, GuideDialog.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * An inner class, so getItem and getCount read the outer dialog's list directly. Pages are the
     * same instances stored in the fields above.
     */
    public class GuidePagerAdapter extends FragmentPagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {

            return fragments.size();
        }
    }
}
