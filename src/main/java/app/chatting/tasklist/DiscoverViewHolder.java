/*
 * Holds the avatar, region, name, title and description views of one discover list row. All five
 * are looked up once from the row's item view when the holder is constructed. The class is
 * abstract, so only a subclass is ever instantiated.
 */
package app.chatting.tasklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.guanquan.R;

import app.comment.GenericListController;

/**
 * 
 * Description : 发现列表（用户/群组）条目的视图持有对象
 *
 */
public abstract class DiscoverViewHolder extends GenericListController.ListItemHolder {

	/** 头像 **/
	public ImageView avatarView;
	/** 地区 **/
	public TextView regionView;
	/** 名称 **/
	public TextView nameView;
	/** 标识 **/
	public TextView titleView;
	/** 描述 **/
	public TextView descView;

	/** itemView **/
	public View itemView;

	/**
	 * itemView must be assigned before bindViews runs, because every lookup reads it. A layout
	 * lacking one of the ids leaves that field null.
	 */
	public DiscoverViewHolder(View itemView) {
		this.itemView = itemView;
		bindViews();
	}

	/**
	 * Declared final, so the call from the constructor can never reach a subclass override running
	 * before the subclass's fields are set up.
	 */
	public final void bindViews() {
		avatarView = (ImageView) itemView.findViewById(R.id.iv_di_avatar);
		regionView = (TextView) itemView.findViewById(R.id.tv_di_region);
		nameView = (TextView) itemView.findViewById(R.id.tv_di_name);
		titleView = (TextView) itemView.findViewById(R.id.tv_di_title);
		descView = (TextView) itemView.findViewById(R.id.tv_di_desc);
	}

}
