/*
 * Fills a user card from a UserInfo: name, time, avatar, a combined profession and skill line, a V
 * badge and an hg icon. The constructor looks up the child views once, and bind can then be called
 * repeatedly on the same card for different users.
 */
package app.article.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.StringUtils;

/**
 * 用户信息的控件
 */
public class UserCardHolder {

    private final View rootView;

    private ImageView avatarView;
    private TextView nameView;
    private TextView skillView;
    private TextView timeView;
    private VImageView vipView;
    private HgImageView hgView;
    private View hgWhiteView;
    private Context context;

    public UserCardHolder(View view, Activity activity) {
        rootView = view;
        context = activity;
        bindViews();
    }

    private void bindViews() {
        avatarView = (ImageView) rootView.findViewById(R.id.iv_aqi_avatar);
        nameView = (TextView) rootView.findViewById(R.id.tv_aqi_name);
        skillView = (TextView) rootView.findViewById(R.id.tv_aqi_card);
        timeView = (TextView) rootView.findViewById(R.id.tv_aqi_time);
        vipView = (VImageView) rootView.findViewById(R.id.iv_aqi_vip_v);
        hgView = (HgImageView) rootView.findViewById(R.id.iv_aqi_hg);
        hgWhiteView = rootView.findViewById(R.id.white_for_hg);
    }

    /**
     * userinfo must be non-null; name and time are set as given, even when null.
     */
    public void bind(UserInfo userinfo, String time) {
        String userName = userinfo.getName();
        String userAvatar = userinfo.getAvatar();
        nameView.setText(userName);
        timeView.setText(time);

        // With no avatar URL, a fixed drawable resource URI is shown instead, with the same
        // placeholder.
        if (StringUtils.hasText(userAvatar))
            ImageLoader2.getInstance().displayCoverImage(userAvatar, avatarView, ImageLoader2.getIosAvatarPlaceholder());
        else
            ImageLoader2.getInstance().displayCoverImage("drawable://2131231560", avatarView, ImageLoader2.getIosAvatarPlaceholder());

        // Example: profession "A" and skill "B" give "A｜B", only a skill gives "B", and neither
        // hides the line.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(userinfo.getProfession())) {
            sb.append(userinfo.getProfession());
        }
        if (sb.length() > 0 && !TextUtils.isEmpty(userinfo.getSkillDesc())) {
            sb.append("｜");
        }
        if (!TextUtils.isEmpty(userinfo.getSkillDesc())) {
            sb.append(userinfo.getSkillDesc());
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            skillView.setVisibility(View.VISIBLE);
            skillView.setText(sb.toString());
        } else {
            skillView.setVisibility(View.GONE);
        }

        // The white spacer is hidden only when there is neither an hg icon nor a visible skill
        // line.
        hgWhiteView.setVisibility(TextUtils.isEmpty(userinfo.getHgIcon()) && skillView.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);

        vipView.setData(userinfo.getvIcon(), userinfo.getvLink());
        hgView.setImage(userinfo.getHgIcon());
    }
}
