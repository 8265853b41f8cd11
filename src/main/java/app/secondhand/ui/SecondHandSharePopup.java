/*
 * Shows a full-screen popup with a transparent background after a second-hand post is published,
 * offering share targets in a four-column grid. The constructor inflates and sizes the view once.
 * initContent wires the grid through a share action and picks the title and description text by
 * publish type. toggle runs initContent and then either shows the popup over the parent's window
 * or dismisses it. The popup closes from the close icon or when the share action reports
 * completion.
 */
package app.secondhand.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.share.ShareTargetList;
import app.share.ShareToSNSAction;

@NBSInstrumented
public class SecondHandSharePopup extends PopupWindow implements View.OnClickListener
{
	public Activity activity;
	public final View contentView;

	public SecondHandSharePopup(Activity activity)
	{
		this.activity = activity;
		// Inflating with a null root means the layout's own root layout params are not applied.
		// The MATCH_PARENT width and height set below are what make the popup fill the window.
		contentView = activity.getLayoutInflater().inflate(R.layout.layout_secondhand_share_pop, null);
		setContentView(contentView);
		setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
		// Color value 0 is fully transparent, so the full-screen popup only shows what its layout
		// draws.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public final void initContent(ShareInfo shareInfo, int publishType, int tradeType)
	{
		ImageView closeImage = (ImageView) contentView.findViewById(R.id.iv_lshsp_close);
		GridView gridView = (GridView) contentView.findViewById(R.id.gv_lshsp_btn);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_lshsp_titel);
		TextView tvDesc = (TextView) contentView.findViewById(R.id.tv_lshsp_desc);
		gridView.setNumColumns(4);
		ShareTargetList shareTargets = new ShareTargetList(activity);
		// The activity's application is cast to ZhiyueApplication, so a host whose application is
		// another class fails here with a ClassCastException.
		ShareToSNSAction action = new ShareToSNSAction(activity, (ZhiyueApplication) activity.getApplication(), shareInfo,
				0, null, tradeType);
		// Once a share finishes, the completion listener dismisses this popup.
		action.setupGridAdapter(gridView, shareTargets.getAltShareTargets(), new ShareToSNSAction.ShareCompleteListener()
		{
			@Override
			public void onComplete()
			{
				dismiss();
			}
		});
		closeImage.setOnClickListener(this);
		// publishType 0 selects the sale texts. Any other value, for example 1, selects the want
		// texts.
		if (publishType == 0)
		{
			tvTitle.setText(R.string.text_secondhand_sale_post_success);
			tvDesc.setText(R.string.text_secondhand_sale_share_desc);
		}
		else
		{
			tvTitle.setText(R.string.text_secondhand_want_post_success);
			tvDesc.setText(R.string.text_secondhand_want_share_desc);
		}
	}

	/**
	 * initContent runs on both paths, so each toggle rebuilds the grid adapter and listeners, even
	 * when it is about to dismiss.
	 */
	public void toggle(View parentView, ShareInfo shareInfo, int publishType, int tradeType)
	{
		initContent(shareInfo, publishType, tradeType);
		if (isShowing())
		{
			dismiss();
		}
		else
		{
			// NO_GRAVITY with offsets 0,0 anchors the full-screen popup at the window origin.
			showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	@Override
	public void onClick(View v)
	{
		NBSActionInstrumentation.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.iv_lshsp_close)
		{
			dismiss();
		}
		NBSActionInstrumentation.onClickEventExit();
	}
}
