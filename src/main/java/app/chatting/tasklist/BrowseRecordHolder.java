/*
 * Looks up the records-count text, the stacked-avatar view and the badge image inside a given root
 * layout once, and keeps them in public fields for callers.
 */
package app.chatting.tasklist;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.widget.AvatarPileUpView;
import com.guanquan.R;

public class BrowseRecordHolder {

    public TextView recordsCountView;

    public AvatarPileUpView avatarContainer;

    public ViewGroup root;

    public ImageView badgeView;

    public String placeholder = "";

    /**
     * The context argument is not used; every view comes from root, so a missing id leaves its
     * field null.
     */
    public BrowseRecordHolder(Context context,ViewGroup root) {
        this.root = root;
        recordsCountView = (TextView) root
                .findViewById(R.id.tv_clrc_records_count);

        avatarContainer = (AvatarPileUpView) root.findViewById(R.id.apuv_clrc_avatar_container);
        badgeView = (ImageView) root.findViewById(R.id.v_browse_avatar_badge);

    }

}
