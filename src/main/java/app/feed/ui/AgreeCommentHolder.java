package app.feed.ui;

import android.view.View;

/** A comment the profile's user agreed with: shown like the user's own comment row. */
public class AgreeCommentHolder extends UxCommentViewHolder {

    public AgreeCommentHolder(View itemView) {
        super(itemView);
    }
}
