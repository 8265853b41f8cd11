/*
 * Drives a panel with a coupon row and a member row under one root view. The root is hidden until
 * bind shows at least one of the rows. The coupon row opens the shop's coupon list. The member row
 * opens the member screen with the membership flag as it stands at click time. Because of this, a
 * later setMemberState changes both the message and what the next click passes.
 */
package app.order.shop;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.coupon.ShopCouponListForCustomerActivity;
import com.dormevio.zhiyue.android.view.activity.order.member.MemberFunctionViewActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.StringUtils;

public class CouponMemberPanel {
    public Activity activity;
    public View root;
    public boolean isMember;
    public View couponRow;
    public TextView couponCountView;
    public View memberRow;
    public TextView memberMsgView;

    /**
     * The root starts GONE and bind never hides it again, so once a row has been shown the root
     * stays visible across later binds.
     */
    public CouponMemberPanel(Activity activity, View view) {
        this.activity = activity;
        this.root = view;
        this.couponRow = view.findViewById(R.id.lay_coupon);
        this.couponCountView = (TextView) this.couponRow.findViewById(R.id.text_coupon_count);
        this.memberRow = view.findViewById(R.id.lay_member);
        this.memberMsgView = (TextView) this.memberRow.findViewById(R.id.text_member_msg);
        view.setVisibility(View.GONE);
    }

    /**
     * Updates only the flag and the message; visibility and listeners set by bind are left as they
     * are.
     */
    public void setMemberState(boolean joined) {
        this.isMember = joined;
        if (!joined) {
            this.memberMsgView.setText(R.string.member_join_notice);
        } else {
            this.memberMsgView.setText(R.string.member_joined_status_notice);
        }
    }

    public void bind(String shopId, String couponCountText, String memberId, boolean joined, String extraInfo, String memberEnabled, int memberType) {
        isMember = joined;
        int couponCount = 0;
        // A null or non-numeric text makes valueOf throw, and the catch leaves couponCount at 0,
        // so "abc" hides the coupon row just like "0" does.
        try {
            couponCount = Integer.valueOf(couponCountText).intValue();
        } catch (Exception e) {
        }
        if (!StringUtils.hasText(couponCountText) || couponCount == 0) {
            couponRow.setVisibility(View.GONE);
            root.findViewById(R.id.hidden_with_coupon).setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
            couponRow.setVisibility(View.VISIBLE);
            root.findViewById(R.id.hidden_with_coupon).setVisibility(View.VISIBLE);
            // The original text is formatted, not the parsed number, so "3" is inserted into the
            // coupon_count string as given.
            couponCountView.setText(String.format(activity.getString(R.string.coupon_count), couponCountText));
            couponRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    ((ZhiyueApplication) CouponMemberPanel.this.activity.getApplication()).getZhiyueModel().getUserId();
                    ShopCouponListForCustomerActivity.start(CouponMemberPanel.this.activity, shopId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // The member row needs a non-null memberId and memberEnabled exactly "1"; otherwise it and
        // its companion view are hidden and the method returns, after the coupon row has already
        // been handled.
        if (memberId == null || !StringUtils.nullSafeEquals(memberEnabled, "1")) {
            memberRow.setVisibility(View.GONE);
            root.findViewById(R.id.hidden_with_member).setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
        memberRow.setVisibility(View.VISIBLE);
        root.findViewById(R.id.hidden_with_member).setVisibility(View.VISIBLE);
        if (!joined) {
            memberMsgView.setText(R.string.member_join_notice);
        } else {
            memberMsgView.setText(R.string.member_joined_status_notice);
        }
        memberRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // this.isMember is read when the click happens, not captured at bind time, so
                // setMemberState after bind is reflected.
                MemberFunctionViewActivity.start(CouponMemberPanel.this.activity, shopId, CouponMemberPanel.this.isMember, memberId, memberType);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
