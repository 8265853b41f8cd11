/*
 * ArrayAdapter of strings for a Spinner whose drop-down rows show a check icon, a colour for the
 * selected row, and a header and a footer section. getDropDownView reuses a row or inflates one
 * through newItemView, reads the cached child views from its ViewHolder tag, and styles the row
 * against the spinner's current selection. With hideFirstItem set, row 0 is collapsed and the
 * header moves to row 1. getView draws the closed spinner's text grey when the spinner is not
 * clickable and black otherwise.
 */
package app.secondhand.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.guanquan.R;

public class PostSpinnerAdapter extends ArrayAdapter<String> {
	public Spinner spinner;
	public Resources resources;
	public LayoutInflater inflater;
	public boolean hideFirstItem;
	
	public PostSpinnerAdapter(Context context,
			int textViewResourceId, String[] objects,LayoutInflater inflate,Resources rs,Spinner spinner, boolean hideFirstItem) {
		super(context, textViewResourceId, objects);
		this.resources=rs;
		this.inflater=inflate;
		this.spinner = spinner;
		this.hideFirstItem = hideFirstItem;
	}

	/**
	 * Inflates one drop-down row and keeps its child views in a ViewHolder tag, so recycled rows
	 * skip findViewById; getDropDownView depends on that tag.
	 */
	public final View newItemView()
	{
		final View convertView = inflater.inflate(R.layout.admin_post_spinner_item, null);
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.spinner_checked);
		viewHolder.label = (TextView) convertView.findViewById(R.id.spinner_text);
		viewHolder.itemLayout = convertView.findViewById(R.id.lay_spinner_item);
		viewHolder.titleLayout = convertView.findViewById(R.id.lay_spinner_title);
		viewHolder.endLayout = convertView.findViewById(R.id.lay_spinner_end);
		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = newItemView();
		}
		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.label.setText(this.getItem(position));

		// With hideFirstItem, row 0 collapses to GONE, so the placeholder entry never shows in the
		// open list.
		if (hideFirstItem && position == 0) {
			viewHolder.itemLayout.setVisibility(View.GONE);
		} else {
			viewHolder.itemLayout.setVisibility(View.VISIBLE);
			if (spinner.getSelectedItemPosition() == position) {
				viewHolder.label.setTextColor(resources.getColor(R.color.admin_post_spinner_text_selected));
				viewHolder.checkIcon.setImageResource(R.drawable.spinner_checked);
			} else {
				viewHolder.label.setTextColor(resources.getColor(R.color.admin_post_spinner_text));
				viewHolder.checkIcon.setImageResource(R.drawable.spinner_unchecked);
			}
			// Header and footer are reset first because a recycled row may carry visibility from
			// another position. For example, with hideFirstItem and 5 items, row 1 shows the
			// header and row 4 the footer.
			viewHolder.titleLayout.setVisibility(View.GONE);
			viewHolder.endLayout.setVisibility(View.GONE);
			if ((position == 0 && !hideFirstItem) || (position == 1 && hideFirstItem)) {
				viewHolder.titleLayout.setVisibility(View.VISIBLE);
			}
			if (position == getCount() - 1) {
				viewHolder.endLayout.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view = super.getView(position, convertView, parent);
		// The cast assumes the textViewResourceId layout is itself a TextView.
		final TextView text = (TextView) view;
		if (!spinner.isClickable()) {
			text.setTextColor(resources.getColor(R.color.font_gray));
		}else{
			text.setTextColor(resources.getColor(R.color.font_black));
		}
		return view;
	}

	public class ViewHolder {
		public ImageView checkIcon;
		public TextView label;
		public View itemLayout;
		public View titleLayout;
		public View endLayout;
	}
}
