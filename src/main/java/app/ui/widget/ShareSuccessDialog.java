/*
 * Shows a full-screen dialog that reports the experience and points gained and offers a grid of
 * share targets. createAndShow builds the content with buildContentView before show(). The
 * constructor only stores the fields, so a dialog shown without buildContentView has no content.
 * The grid is five columns wide and sized from the screen width; ShareToSNSAction fills it and
 * dismisses the dialog when a share completes. show() then stretches the window to the screen
 * width and to the screen height less the status bar.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

import app.util.DensityUtils;
import app.util.StringUtils;
import app.share.ShareItem;
import app.share.ShareTargetList;
import app.share.ShareToSNSAction;

/**
 * Set by the constructor; buildContentView and show read them.
 */
public class ShareSuccessDialog extends Dialog {
    public ShareInfo shareInfo;
    public String imagePath;
    public String experience;
    public String score;
    public int shareType;
    public int scene;
    public Activity activity;

    public ShareSuccessDialog(Activity activity, ShareInfo shareInfo, int scene,
                               String imagePath, int shareType, String experience, String score) {
        super(activity, R.style.common_dialog);
        this.shareType = shareType;
        this.shareInfo = shareInfo;
        this.scene = scene;
        this.imagePath = imagePath;
        this.experience = experience;
        this.score = score;
        this.activity = activity;
    }

    public static ShareSuccessDialog createAndShow(Activity activity, ShareInfo shareInfo, int scene,
                                                   String imagePath, int shareType, String experience, String score) {
        ShareSuccessDialog dialog = new ShareSuccessDialog(activity, shareInfo, scene, imagePath, shareType, experience, score);
        dialog.buildContentView();
        dialog.show();
        return dialog;
    }

    /**
     * Returns this dialog so the call can be chained; it must run before show() to give the dialog
     * its view.
     */
    public final Dialog buildContentView() {
        View root = activity.getLayoutInflater().inflate(R.layout.dialog_cutt_tougao_success_share, null);

        // The close icon dismisses the dialog; outside touches are disabled further down.
        View close = root.findViewById(R.id.iv_dctss_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Skipped when experience is null or empty, which leaves the view as the layout has it.
        // For experience "5" the text is "经验+5": characters 0 to 2 are white, "+5" from index 2 on
        // takes the district color, and all of it uses the large title size.
        if (!TextUtils.isEmpty(experience)) {
            TextView descView = (TextView) root.findViewById(R.id.tv_dctss_exp);
            String allSrc = "经验+" + experience;
            SpannableString spannable = new SpannableString(allSrc);
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.iOS7_n0__district)), 2, allSrc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.font_size_title_large)), 0, allSrc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descView.setText(spannable);
        }
        // Same styling for points, with "积分+" as the prefix.
        if (!TextUtils.isEmpty(score)) {
            TextView tv_dctss_score = (TextView) root.findViewById(R.id.tv_dctss_score);
            String allSrc = "积分+" + score;
            SpannableString spannable = new SpannableString(allSrc);
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.iOS7_n0__district)), 2, allSrc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.font_size_title_large)), 0, allSrc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_dctss_score.setText(spannable);
        }
        DisplayMetrics dm = ZhiyueApplication.getInstance().getDisplayMetrics();
        int numberPerLineShareTargets = 5;// 每行显示5个分享渠道按钮
        // On a screen 1080 pixels wide at density 3, spacing is 57 and padding is 120, so each
        // button is (1080 - 120 - 4 * 57) / 5 = 146 pixels, truncated from 146.4.
        int grid_spacing = (int) (19 * dm.density);
        float padding = (40 * dm.density);
        int shareButtonWith = (int) ((dm.widthPixels - padding - (numberPerLineShareTargets - 1)
                * grid_spacing) / numberPerLineShareTargets);
        // Converted back to dp for the item labels: 146 / 3 gives 48.
        int shareButtonTextWidth = (int) (shareButtonWith / dm.density);

        List<ShareItem> list = ShareTargetList.createShareTargets(activity, shareButtonTextWidth);
        GridView gridView = (GridView) root.findViewById(R.id.gv_dctss_share_target);
        gridView.setNumColumns(numberPerLineShareTargets);
        gridView.setColumnWidth(shareButtonWith);
        gridView.setHorizontalSpacing(grid_spacing);
        gridView.setVerticalSpacing(0);
        ShareToSNSAction rshareHandler;
        // When imagePath fails StringUtils.hasText, null is passed instead of the string.
        if (StringUtils.hasText(imagePath)) {
            rshareHandler = new ShareToSNSAction(activity, ZhiyueApplication.getInstance(), shareInfo, scene, null, null, shareType, imagePath);
        } else {
            rshareHandler = new ShareToSNSAction(activity, ZhiyueApplication.getInstance(), shareInfo, scene, null, null, shareType, null);
        }
        // Dismisses the dialog once a share completes.
        rshareHandler.setupGridAdapterWithColumns(gridView, list, new ShareToSNSAction.ShareCompleteListener() {
            @Override
            public void onComplete() {
                dismiss();
            }
        }, 4);

        setContentView(root);
        setCanceledOnTouchOutside(false);
        return this;
    }

    @Override
    public void show() {
        // The window size is set after super.show(), once the window is shown.
        // DensityUtils.screenWidth and screenHeight must already hold the screen size.
        super.show();
        getWindow().setLayout(DensityUtils.screenWidth,DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(activity));
    }
}
