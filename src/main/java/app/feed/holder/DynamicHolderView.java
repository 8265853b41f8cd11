/*
 * Inflates a small header row that shows who did something in the feed, plus a close button, and
 * fills it from a dynamic record. bindDynamic joins the names and prefixes the action with a count
 * label. It then gives the names whatever screen width the action text leaves. bindClose shows the
 * close button only when the host view carries an item callback.
 */
package app.feed.holder;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedDynamicBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.comment.MixFeedItemViewFactory;
import app.util.StringUtils;

import java.util.List;

/**
 * 表示动态
 * app:layout = "@layout/feed_dynamic_view"
 */
public class DynamicHolderView {

	public Activity activity;
	public View rootView; // 根节点
	public TextView nameView; // 名称文本
	public TextView actionView; // 动作
	public ImageView closeView; // 关闭按钮

	public DynamicHolderView(Activity activity) {
		this.activity = activity;
		// Inflated without a parent, so the caller must add getView() to a container itself.
		rootView = activity.getLayoutInflater().inflate(R.layout.feed_dynamic_view, null);
		nameView = (TextView) rootView.findViewById(R.id.tv_fdv_name);
		actionView = (TextView) rootView.findViewById(R.id.tv_fdv_action);
		closeView = (ImageView) rootView.findViewById(R.id.iv_fdv_close);
	}
	
	public View getView() {
		return rootView;
	}
	
	public DynamicHolderView bindDynamic(MixFeedDynamicBvo dynamic) {
		if (dynamic == null) {
			rootView.setVisibility(View.GONE);
			return this;
		}
		rootView.setVisibility(View.VISIBLE);
		String prefix = "";
		String nameStr = "";
		List<String> names = dynamic.getName();
		if (null != names && names.size() > 0) {
			for (String name : dynamic.getName()) {
				if (!StringUtils.hasText(name)) {
					continue;
				}
				// Empty names are skipped and the rest are comma-joined, e.g. ["A", "", "B"] gives
				// "A,B".
				nameStr = (!StringUtils.hasText(nameStr)) ? name : nameStr + "," + name;
			}
		}
		if (StringUtils.hasText(nameStr)) {
			// The count label and the trailing space are added only when at least one name was
			// joined. For example, count 3 gives the formatted count string and a space before the
			// action, while count 0 leaves just the space.
			prefix = dynamic.getCount() > 0 ? String.format(activity.getString(R.string.dynamic_user_count), dynamic.getCount() + "") : prefix;
			prefix += " ";
		}
		String actionStr = prefix + dynamic.getAction();
		actionView.setText(actionStr);
		// 先测量动作文本占用宽度，剩余宽度留给名称
		actionView.measure(0, 0);
		// measure(0, 0) yields the unconstrained width of the action text, which is measured
		// before the names are laid out.
		int actionViewWidth = actionView.getMeasuredWidth();
		DisplayMetrics dm = ZhiyueApplication.getInstance().getDisplayMetrics();
		float margin = 51 * dm.density;
		// With a 1080px screen at density 3 the margin is 153px, so a 300px action leaves the
		// names at most 627px.
		int maxNameWidth = (int) (dm.widthPixels - margin - actionViewWidth);
        nameView.setMaxWidth(maxNameWidth);
		nameView.setText(nameStr);
		return this;
	}
	
	/**
	 * 关闭按钮
	 * @param parent 这个view是(查找宿主view锁用的）
	 */
	public DynamicHolderView bindClose(View parent, final MixFeedItemBvo item) {
		// 通过parent获取mixfeedview绑定的回调
		final MixFeedItemViewFactory.MixItemCallback callback = MixFeedItemViewFactory.getMixItemCallbackTag(parent);
		// Without a callback the button is hidden; with one, a tap hands this item to
		// onItemSelected.
		if (null != callback) {
			closeView.setVisibility(View.VISIBLE);
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					callback.onItemSelected(item);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else {
			closeView.setVisibility(View.GONE);
		}
		return this;
	}

}
