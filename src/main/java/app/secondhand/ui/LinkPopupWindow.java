/*
 * Popup that shows one URL, underlined, in a bar sized from the screen width, with a close icon.
 * The constructor stores the context and URL and then runs initViews. initViews inflates the
 * layout and sizes the bar, then hands the root to bindEvents, which installs it as content and
 * wires the clicks. Tapping the bar notifies the optional listener and dismisses the popup; the
 * close icon only dismisses it.
 */
package app.secondhand.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.DensityUtils;
import app.util.ScreenUtils;

public class LinkPopupWindow extends PopupWindow {
	public OnLinkActionListener listener;
	public RelativeLayout rootLayout;
	public TextView urlText;
	public View closeButton;
	public Context context;
	public String url;

	/**
	 * Views are built right here, so the url is already in place when initViews shows it.
	 */
	public LinkPopupWindow(Context context, String url) {
		this.context = context;
		this.url = url;
		initViews();
	}

	public final void initViews() {
		View root = LayoutInflater.from(context).inflate(R.layout.layout_post_article_link_pop, null);
		rootLayout = (RelativeLayout) root.findViewById(R.id.rl_root);
		urlText = (TextView) root.findViewById(R.id.tv_url);
		urlText.setText(url);
		urlText.setPaintFlags(urlText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		closeButton = root.findViewById(R.id.iv_close);
		ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
		// Width is the first value from getScreenSize minus 30 dp. For example, 1080 with a 30 dp
		// inset of 90 px gives 990 px. Height is fixed at 58 dp.
		params.width = ScreenUtils.getScreenSize(context)[0] - DensityUtils.dp2px(context, 30);
		params.height = DensityUtils.dp2px(context, 58);
		bindEvents(root);
	}

	public final void bindEvents(View rootView) {
		setContentView(rootView);
		// The non-null background, together with setOutsideTouchable, lets the popup close on
		// touches outside it.
		setBackgroundDrawable(new ColorDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The listener may be unset; the popup still dismisses.
				if (listener != null) {
					listener.onLinkClicked();
				}
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	public void setListener(OnLinkActionListener listener) {
		this.listener = listener;
	}

	public interface OnLinkActionListener {
		public void onLinkClicked();
	}
}
