/*
 * Base page of the setup guide. onCreateView inflates a shared frame with a title, a content area,
 * skip and next buttons and a row of step dots, and calls addContent so each subclass fills the
 * content area. create builds a subclass by reflection and stores its page position in the
 * arguments, which initIndicators copies into position. Skip and next clicks are passed with that
 * position to the parent fragment when it implements GuideItemListener. The dots are built from
 * the current user's missing profile data, so only steps still needed get one.
 */
package app.guide;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制向导Tab的基础类
 */
@NBSInstrumented
public class GuideFragment extends Fragment {
    /**
     * Skip maps to the listener's onLongClickItem and next to onClickItem; without a listening
     * parent the click does nothing.
     */
    public void onSkipClicked(View skipBtn) {
        if (getParentFragment() instanceof GuideItemListener) {
            GuideItemListener mListener = (GuideItemListener) getParentFragment();
            mListener.onLongClickItem(skipBtn,position);
        }
    }
    public void onNextClicked(View nextBtn) {
        if (getParentFragment() instanceof GuideItemListener) {
            GuideItemListener mListener = (GuideItemListener) getParentFragment();
            mListener.onClickItem(nextBtn,position);
        }
    }
    /**
     * 设置fragment本身的位置标识
     */
    public int position;
    /**
     * The class passed in needs an accessible no-argument constructor for newInstance. The
     * position is stored under "guide_tag_postion", the key initIndicators reads.
     */
    public static GuideFragment create(int pos,Class clz) {
      // 通过反射创建传入的子类实例
      GuideFragment fragment = null;
      try{
          fragment = (GuideFragment) clz.newInstance();
      }catch (java.lang.InstantiationException e){
          e.printStackTrace();
      }catch (IllegalAccessException e){
          e.printStackTrace();
      }
        Bundle args = new Bundle();
        args.putInt("guide_tag_postion", pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dormevio.zhiyue.android.view.fragment.FragmentGuideBase", container);
        // Inflating with no parent means the root view's layout parameters from the XML are not
        // applied.
        View v = inflater.inflate(R.layout.fragment_guide_base, null);
        FrameLayout container_fl = (FrameLayout) v.findViewById(R.id.fl_fgb_container);
        TextView title_tv = (TextView) v.findViewById(R.id.tv_fgb_title);
        // addContent runs before initIndicators, so subclasses still see position at its default
        // while building content.
        addContent(container_fl, title_tv);
        View skip = v.findViewById(R.id.tv_fgb_skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onSkipClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        View next = v.findViewById(R.id.tv_fgb_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onNextClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        initIndicators(v);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.fragment.FragmentGuideBase");
        return v;
    }

    /**
     * Empty hook; subclasses override it to set the title and add their own views to the
     * container.
     */
    public void addContent(FrameLayout fl, TextView tv) {
    }

    public int getPosition() {
        return position;
    }

    /**
     * Builds one dot per remaining guide step and colors blue the dot whose step index equals
     * position. Expects the model and its current user to be present.
     */
    public final void initIndicators(View v) {
        Bundle args = getArguments();
        // 指示器layoutparams
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                DensityUtils.dp2px(getActivity(), 6), DensityUtils.dp2px(getActivity(), 6));
        lp.rightMargin = DensityUtils.dp2px(getActivity(), 10);
        // Starts at 1 for step 3, which is always added last; each missing item below adds one, so
        // the count always equals the list size.
        int indicatorCount = 1; // 指示器个数
        List<Integer> fillIndexList = new ArrayList<Integer>();
        ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        User curUser = zhiyueModel.getUser();
        // 获取user的信息-集合
        String birthday = curUser.getBirth();
        String avatar = curUser.getAvatar();
        PortalRegion portalRegion = curUser.getRegion();
        // 加入指示器，并递增指示器个数
        if (!(portalRegion != null && !StringUtils.isBlank(portalRegion.getId()))) {
            indicatorCount++;
            fillIndexList.add(0);
        }
        if (StringUtils.isBlank(birthday)) {
            indicatorCount++;
            fillIndexList.add(1);
        }
        // Step 2 is also added when the avatar equals the literal "defaultavatar".
        if (StringUtils.isBlank(avatar) || StringUtils.nullSafeEquals(avatar, "defaultavatar")) {
            indicatorCount++;
            fillIndexList.add(2);
        }
        fillIndexList.add(3);
        if (args != null) {
            position = args.getInt("guide_tag_postion");
        }
        LinearLayout indicatorContainer = (LinearLayout) v.findViewById(
                R.id.ll_fgb_container);
        indicatorContainer.setGravity(Gravity.CENTER);
        // Example: a user with a region and birthday but no avatar gives the list [2, 3] and two
        // dots; a page at position 2 colors the first dot blue and the second grey.
        for (int i = 0; i < indicatorCount; i++) {
            ImageView indicator = new ImageView(getActivity());
            if (fillIndexList.get(i) == position) {
                indicator.setImageResource(R.drawable.shape_circle_blue);
            } else {
                indicator.setImageResource(R.drawable.shape_circle_grey);
            }
            indicator.setLayoutParams(lp);
            indicatorContainer.addView(indicator);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override places the instrumentation begin call before super and the end
        // call after it, so the hooks bracket the framework call.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.dormevio.zhiyue.android.view.fragment.FragmentGuideBase");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.fragment.FragmentGuideBase");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dormevio.zhiyue.android.view.fragment.FragmentGuideBase");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.fragment.FragmentGuideBase");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }
}
