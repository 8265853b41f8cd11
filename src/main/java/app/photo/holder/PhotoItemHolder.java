/*
 * Holder for a panel thumbnail, adding delete-button and offset-label views to the base image,
 * container and draft.
 */
package app.photo.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class PhotoItemHolder extends ItemHolder {

	public ImageView deleteButton;
	public TextView offsetLabel;


	public void setDeleteButton(ImageView deleteButton) {
		this.deleteButton = deleteButton;
	}


	public void setOffsetLabel(TextView offsetLabel) {
		this.offsetLabel = offsetLabel;
	}


}
