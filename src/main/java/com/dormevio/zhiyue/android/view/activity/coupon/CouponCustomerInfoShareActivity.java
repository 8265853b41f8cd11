/*
 * Shows one coupon and lets the user share an image of it to the WeChat timeline. launch
 * serializes the coupon to JSON in an intent extra. initContent reads it back, preferring the copy
 * saved in instance state. The screen finishes at once if neither copy can be parsed.
 * bindCouponViews fills the text fields and enables sharing only for status 0. A tap checks the
 * WeChat SDK setup, loads the share image with Glide, and BitmapLoadListener passes the loaded
 * bitmap to shareBitmap.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.request.ApiUrls;
import app.filter.ImageLoader2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.image.cache.ImageWorker;
import app.json.JsonParser;
import app.json.JsonWriter;

@NBSInstrumented
public class CouponCustomerInfoShareActivity extends FrameActivity {

    public final String tag = "CouponCustomerInfoShareActivity";
    public CouponItemMeta couponMeta;
    /**
     * Created on the first share tap and reused after that. shareBitmap relies on it already being
     * set by shareCouponLink.
     */
    public IWXAPI wxApi;

    public static void launch(final Activity activity, CouponItemMeta couponItemMeta,
                              int requestCode) {
        Intent intent = new Intent(activity, CouponCustomerInfoShareActivity.class);
        // If the coupon cannot be turned into JSON, the activity is never started. The caller only
        // sees an error toast.
        try {
            intent.putExtra("couponItemMeta", JsonWriter.toJson(couponItemMeta));
        } catch (Exception e) {
            ToastUtils2.showResource(activity, R.string.error_data_format);
            return;
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        setContentView(R.layout.coupon_customer_info_share);
        super.setFrameOption(false);

        // Saved state is checked first, so a recreated activity uses the coupon written by
        // onSaveInstanceState instead of the intent copy. Parse errors in either source are
        // swallowed, leaving couponMeta null.
        if (savedInstanceState != null) {
            String couponItemMetaStr = savedInstanceState.getString("couponItemMeta");
            try {
                couponMeta = JsonParser.parseObjectDefault(couponItemMetaStr, CouponItemMeta.class);
            } catch (Exception e) {
            }
        }

        String couponItemMetaStr = getIntent().getStringExtra("couponItemMeta");
        if (couponMeta == null && StringUtils.hasText(couponItemMetaStr)) {
            try {
                couponMeta = JsonParser.parseObjectDefault(couponItemMetaStr,
                        CouponItemMeta.class);
            } catch (Exception e) {
            }
        }
        // This guard ensures bindContent and every later method see a non-null couponMeta.
        if (couponMeta == null) {
            ToastUtils2.showResource(this, R.string.error_data_format);
            finish();
            return;
        }

        bindContent();
    }

    public final void bindContent() {
        bindCouponViews();
    }

    // 绑定优惠券视图
    public final void bindCouponViews() {
        ((TextView) findViewById(R.id.header_title)).setText(R.string.coupon_detail);
        findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.tv_coupon_name)).setText(couponMeta.getTitle());

        ((TextView) findViewById(R.id.tv_app_name)).setText(ZhiyueApplication.getInstance().getAppContext().getName());

        // A blank from field shows the all-time validity label. Otherwise only the value of getTo
        // is appended after the use-time prefix.
        String couponTimeDesc = StringUtils.isBlank(couponMeta.getFrom())
                ? getString(R.string.coupon_valid_time_all)
                : couponMeta.getTo();
        ((TextView) findViewById(R.id.tv_coupon_exp)).setText(getString(R.string.coupon_share_use_time)
                + couponTimeDesc);

        // 分享使用
        if (couponMeta.getStatus() == 0) {
            findViewById(R.id.b_share_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    shareCouponLink(couponMeta);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (couponMeta.getStatus() == 1) {// 已经使用
            Button shareUse = (Button) findViewById(R.id.b_share_use);
            shareUse.setEnabled(false);
            shareUse.setBackgroundResource(R.drawable.shape_bc_4_1_solid);
            shareUse.setText(R.string.status_used);
        } else if (couponMeta.getStatus() == 2) {// 已经过期
            Button shareUse = (Button) findViewById(R.id.b_share_use);
            shareUse.setEnabled(false);
            shareUse.setBackgroundResource(R.drawable.shape_bc_4_1_solid);
            shareUse.setText(R.string.status_expired);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. It frees the images held by the views under the preview
        // container.
        ImageWorker.recycleViewTree(findViewById(R.id.counpon_preview));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            if (couponMeta != null) {
                // Uses the same key that initContent reads from saved state. A failure to
                // serialize only means the intent copy is used on restore.
                outState.putString("couponItemMeta", JsonWriter.toJson(couponMeta));
            }
        } catch (Exception e) {
        }
    }

    public final void shareCouponLink(CouponItemMeta meta) {
        if (meta == null) {
            return;
        }
        // A blank app id ends the share silently, with no toast.
        String appId = ZhiyueApplication.getInstance().getWxAppId();
        if (StringUtils.isBlank(appId)) {
            return;
        }
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(getActivity(), appId, true);
        }
        if (wxApi == null) {
            ToastUtils2.showCenteredText(getActivity(), "初始化微信接口失败");
            return;
        }
        // Registration is repeated on every tap, even when wxApi was reused.
        wxApi.registerApp(appId);
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils2.showResource(getActivity(), R.string.login_weixin_not_install);
            return;
        }

        // The request URL carries the coupon number and the application id as query parameters on
        // the share-image endpoint. The bitmap is fetched with auth headers and handed to a new
        // BitmapLoadListener.
        String url = ApiUrls.couponShareImageUrl()
                + "?couponNum="
                + couponMeta.getNum()
                + "&appId="
                + ZhiyueApplication.getInstance().getAppId();
        ImageLoader2.getInstance().loadBitmapWithAuthHeaders(getActivity(), url,
                new BitmapLoadListener());
    }

    public final void shareBitmap(Bitmap bitmap) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id for this send request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneTimeline posts the image to the timeline, not to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(CouponCustomerInfoShareActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CouponCustomerInfoShareActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CouponCustomerInfoShareActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CouponCustomerInfoShareActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CouponCustomerInfoShareActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CouponCustomerInfoShareActivity.class.getName());
        super.onStop();
    }

    /**
     * It is an inner class, so it can reach getActivity and shareBitmap on the enclosing activity.
     * Both callbacks return false, which lets Glide go on with its normal handling of the target.
     * A failed load shows the user nothing.
     */
    public class BitmapLoadListener implements RequestListener<Bitmap> {

        @Override
        public boolean onLoadFailed(GlideException e, Object model,
                                    Target<Bitmap> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model,
                                       Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            // A successful callback with a null bitmap is treated as a failure and only shows a
            // toast.
            if (resource == null) {
                // 分享bitmap资源获取失败
                ToastUtils2.showCenteredText(getActivity(), "分享图片资源获取失败");
            } else {
                shareBitmap(resource);
            }
            return false;
        }
    }

}
