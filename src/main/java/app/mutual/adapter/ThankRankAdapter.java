/*
 * Binds thank entries into rows, each with the thanking user's avatar, a single styled text of
 * name plus description, a relative time, and a divider. getItemCount stores the current count in
 * itemCount. onBindViewHolder uses that stored count to hide the divider on the last row, so it
 * relies on getItemCount having run since the data last changed.
 */
package app.mutual.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualNewThankItem;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.DateUtils;

import app.recycler.BaseViewHolder2;
import app.recycler.HotKeyBaseAdapter;
import app.recycler.ItemHolder;

public class ThankRankAdapter extends HotKeyBaseAdapter<MutualNewThankItem> {


	/**
	 * The count from the latest getItemCount call, used to find the last row.
	 */
	public int itemCount;

	public ThankRankAdapter(RecyclerView recyclerView, int length) {
		super(recyclerView,length);
	}


	@Override
	public BaseViewHolder2 onCreateHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, int position, MutualNewThankItem item) {
		// A null item returns early, leaving the recycled row's old content in place.
		if (item == null) return;
		VoUserMe user = item.getUser();
		// Without a user, the avatar and text are cleared; the time and divider are still set.
		if (user == null) {
			holder.getImageView(R.id.riv_imt).setImageDrawable(null);
			holder.getTextView(R.id.tv_imt_name).setText("");
		} else {
			ImageLoader2.getInstance().displayImageDefault(user.getAvatar(), holder.getImageView(R.id.riv_imt));
			TextView nameView = holder.getTextView(R.id.tv_imt_name);
			String name = user.getName();
			String text = name + item.getDesc();
			// For name "Amy" and desc " thanked you", characters 0–3 get color iOS7_a at 16dp, and
			// characters 3 to the end get color iOS7_c in normal style.
			Spannable span = new SpannableString(text);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.iOS7_a)),
					0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.iOS7_c)),
					name.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new AbsoluteSizeSpan(16, true), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new StyleSpan(Typeface.NORMAL), name.length(), text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			nameView.setText(span);
		}
		// The time is always set, even when the user is missing.
		holder.getTextView(R.id.tv_imt_time).setText(DateUtils.formatRelativeTime(item.getCreateTime()));
		// The last row has no divider line
		if (position == itemCount-1) {
			holder.getView(R.id.line_imt).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.line_imt).setVisibility(View.VISIBLE);
		}
	}


	@Override
	public int getItemCount() {
		// The count is cached here because onBindViewHolder receives no total of its own.
		int count = super.getItemCount();
		itemCount = count;
		return count;
	}
}
