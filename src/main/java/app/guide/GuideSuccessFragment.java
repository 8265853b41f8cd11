/*
 * Shows the last screen of a guide, inside a parent DialogFragment, with a row of progress dots.
 * The dot count comes from the current user's region, birth and avatar fields. The last dot is
 * drawn blue and the rest grey. Tapping the success view dismisses the parent dialog. Each
 * lifecycle override wraps its super call in NBS instrumentation calls: a begin or start call
 * before super, and an end call after it.
 */
package app.guide;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.DensityUtils;
import app.util.StringUtils;

@NBSInstrumented
public class GuideSuccessFragment extends Fragment {
    public static GuideSuccessFragment newInstance(int position) {
        return new GuideSuccessFragment();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The begin and end calls pass the same class-name pair and bracket the whole inflation,
        // so the two must be kept matched.
        NBSFragmentSession.fragmentOnCreateViewBegin(GuideSuccessFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.FragmentGuideSuccess", viewGroup);
        View rootView = layoutInflater.inflate(R.layout.fragment_guide_success, null);
        // Dots are added before the view is returned, so they are present the first time the
        // fragment is shown.
        addDots(rootView);
        // The handler assumes the parent fragment is a DialogFragment; a missing parent or another
        // type fails at the cast. dismissAllowingStateLoss closes the dialog even after its state
        // has been saved, where a plain dismiss would throw.
        rootView.findViewById(R.id.tv_fgs_success).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                ((DialogFragment) GuideSuccessFragment.this.getParentFragment()).dismissAllowingStateLoss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSFragmentSession.fragmentOnCreateViewEnd(GuideSuccessFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.FragmentGuideSuccess");
        return rootView;
    }

    // Adds one dot per guide step; the last dot is highlighted
    public final void addDots(View view) {
        // One LayoutParams instance is shared by every dot: a 6dp square with a 10dp right margin.
        // Changing it later changes all the dots at once.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 6.0f), DensityUtils.dp2px(getActivity(), 6.0f));
        layoutParams.rightMargin = DensityUtils.dp2px(getActivity(), 10.0f);
        // The application model must hold a user, because its fields are read here without a null
        // check.
        User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        String birth = user.getBirth();
        String avatar = user.getAvatar();
        PortalRegion portalRegion = user.getRegion();
        // The count starts at 4 and drops to 3 when the region has an id. It then loses one more
        // for birth and one more for avatar, if each has text, so it ranges from 1 to 4. Example:
        // a region and a birth but no avatar give 3 - 1 = 2 dots, one grey and then one blue.
        int dotCount = 4;
        if (portalRegion != null && StringUtils.hasText(portalRegion.getId())) {
            dotCount = 3;
        }
        if (StringUtils.hasText(birth)) {
            dotCount--;
        }
        if (StringUtils.hasText(avatar)) {
            dotCount--;
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_fgs_container);
        linearLayout.setGravity(Gravity.CENTER);
        int index = 0;
        while (index < dotCount) {
            ImageView imageView = new ImageView(getActivity());
            if (index == dotCount - 1) {
                imageView.setImageResource(R.drawable.shape_circle_blue);
            } else {
                imageView.setImageResource(R.drawable.shape_circle_grey);
            }
            imageView.setLayoutParams(layoutParams);
            linearLayout.addView(imageView);
            index++;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, and the create-end mark follows it. The resume and
        // start overrides below keep the same begin, super, end order, while pause reports only
        // the current visibility before super.
        NBSTraceEngine.startTracingInFragment(GuideSuccessFragment.class.getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(GuideSuccessFragment.class.getName());
    }

    @Override // androidx.fragment.app.Fragment
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, GuideSuccessFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GuideSuccessFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.FragmentGuideSuccess");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(GuideSuccessFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.FragmentGuideSuccess");
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GuideSuccessFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(GuideSuccessFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.FragmentGuideSuccess");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GuideSuccessFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.FragmentGuideSuccess");
    }
}
