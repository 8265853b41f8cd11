/*
 * Shows a bottom sheet with two swipeable tabs of mic users for a room: applicants in the first
 * tab, users already on mic in the second. Each page is a list layout built for the MASTER role
 * that reports avatar and mic button taps to one of two inner listeners. Those listeners forward
 * the tap to the matching callback from the constructor and then close the dialog. The pager
 * adapter hands out the two prebuilt page views instead of creating new ones.
 */
package app.live.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.google.android.material.tabs.TabLayout;
import com.guanquan.R;

import java.util.ArrayList;
import java.util.List;

public class MicControlDialog extends LiveBaseDialog {

    public String roomId;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<View> pages = new ArrayList<>();
    /**
     * Titles are read by page position, so this array must keep the same length and order as
     * pages.
     */
    public String[] tabTitles = new String[]{"他们想上麦", "已在麦上"};

    public LoadMoreListLayout.MicUserActionListener applyCallback;
    public LoadMoreListLayout.MicUserActionListener onMicCallback;

    public MicControlDialog(Context context, String roomId, LoadMoreListLayout.MicUserActionListener applyCallback, LoadMoreListLayout.MicUserActionListener onMicCallback) {
        super(context, R.style.MyDialogStyle);
        this.roomId = roomId;
        this.applyCallback = applyCallback;
        this.onMicCallback = onMicCallback;
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void bindViews(View view) {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // Linking the tabs before the adapter exists still works, because the tab layout follows
        // adapter changes on the pager and builds its tabs from getPageTitle once the adapter is
        // set below.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_AUTO);

        // 他们想上麦
        pages.add(new LoadMoreListLayout(getContext(), roomId, 0, UserConsole.RoleEnum.MASTER, applyListener));
        // The second page uses list type 1 and onMicListener, while the first uses type 0 and
        // applyListener, so page index, tab title and callback line up.
        pages.add(new LoadMoreListLayout(getContext(), roomId, 1, UserConsole.RoleEnum.MASTER, onMicListener));

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_mic_control_list;
    }


    public final LoadMoreListLayout.MicUserActionListener applyListener = new LoadMoreListLayout.MicUserActionListener() {
        @Override
        public void onAvatarClick(String userId) {
            // A null callback is skipped, but the dialog is still dismissed after any avatar or
            // mic button tap on either page.
            if (applyCallback != null) {
                applyCallback.onAvatarClick(userId);
            }
            dismiss();
        }

        @Override
        public void onMicButtonClick(String userId, int micIndex, int state) {
            if (applyCallback != null) {
                applyCallback.onMicButtonClick(userId, micIndex, state);
            }
            dismiss();
        }
    };

    public final LoadMoreListLayout.MicUserActionListener onMicListener = new LoadMoreListLayout.MicUserActionListener() {
        @Override
        public void onAvatarClick(String userId) {
            if (onMicCallback != null) {
                onMicCallback.onAvatarClick(userId);
            }
            dismiss();
        }

        @Override
        public void onMicButtonClick(String userId, int micIndex, int state) {
            if (onMicCallback != null) {
                onMicCallback.onMicButtonClick(userId, micIndex, state);
            }
            dismiss();
        }
    };
}
