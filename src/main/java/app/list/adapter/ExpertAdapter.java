/*
 * Binds expert rows: name, avatar, a combined skill subtitle, an optional verification badge and
 * text, an endorsement count and a private-message button. Tapping that button first logs a user
 * action through sendClipEvent. ensureLogin then either sends an anonymous user to the login
 * screen or lets ChattingLauncher open a private chat with the expert. The model is read once in
 * the constructor and used by ensureLogin, while sendClipEvent reads the clip metadata again on
 * each call.
 */
package app.list.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.message.ExpertsMetaMainImp;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.recycler.HotKeyBaseAdapter;
import app.recycler.BaseViewHolder2;
import app.recycler.ItemHolder;

import app.filter.ImageLoader2;
import app.util.StringUtils;
import app.chatting.tasklist.ChattingLauncher;
import app.task.UserActionLogger;

public class ExpertAdapter extends HotKeyBaseAdapter<ExpertsMetaMainImp> {
    public ZhiyueModel zhiyueModel;

    public ExpertAdapter(RecyclerView recyclerView, int layoutResId) {
        super(recyclerView, layoutResId);
        zhiyueModel= ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void fillData(ItemHolder helper, int position, final ExpertsMetaMainImp item) {
        helper.getTextView(R.id.tv_ile_title).setText(item.getName());

        // A missing avatar URL falls back to a fixed placeholder image name.
        if (StringUtils.hasText(item.getAvatar())){
            ImageLoader2.getInstance().displayAvatarDefault(item.getAvatar(),helper.getImageView(R.id.riv_ile_portrait));
        }else {
            ImageLoader2.getInstance().displayAvatarDefault("profile_unknown.png",helper.getImageView(R.id.riv_ile_portrait));
        }

        // The subtitle joins profession and skill description with ｜ when both exist: profession A
        // and skill B give A｜B, skill B alone gives B, and with neither the skill field is shown
        // instead.
        StringBuilder userTitleBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(item.getProfession())) {
            userTitleBuilder.append(item.getProfession());
        }

        if (userTitleBuilder.length() > 0
                && !TextUtils.isEmpty(item.getSkillDesc())) {
            userTitleBuilder.append("｜");
        }

        if (!TextUtils.isEmpty(item.getSkillDesc())) {
            userTitleBuilder.append(item.getSkillDesc());
        }

        helper.getTextView(R.id.tv_ile_skill).setText(
                TextUtils.isEmpty(userTitleBuilder.toString())?item.getSkillField():userTitleBuilder.toString());
        // The badge is shown or hidden on every bind, so a recycled row never keeps a badge from
        // an earlier expert.
        if (StringUtils.hasText(item.getVicon())){
            helper.getImageView(R.id.iv_ile_v).setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImageFallbackDefault(item.getVicon(),helper.getImageView(R.id.iv_ile_v));
        }else {
            helper.getImageView(R.id.iv_ile_v).setVisibility(View.GONE);
        }

        // Verification text gets a fixed label prefix and is hidden when empty, again set on every
        // bind for recycled rows.
        if (StringUtils.hasText(item.getVcontent())) {
            helper.getTextView(R.id.tv_ile_job).setVisibility(View.VISIBLE);
            helper.getTextView(R.id.tv_ile_job).setText("官方认证："+item.getVcontent());
        }else {
            helper.getTextView(R.id.tv_ile_job).setVisibility(View.GONE);
        }

        helper.getTextView(R.id.tv_ile_zan_count).setText(item.getLikeCount()+"名圈友认可");
        helper.getTextView(R.id.tv_ile_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The event is logged before the login check, so taps by anonymous users are
                // counted too.
                sendClipEvent(UserActionLogger.ViewType.MESSAGE, item.getUserId());
                if (ensureLogin()) {
                    ChattingLauncher.openPrivateMp(
                            context,
                            "",
                            item.getName(),
                            item.getUserId());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public ExpertsMetaMainImp getItem(int position) {
        return super.getItem(position);
    }
    /**
     * 确保登录
     *
     * @return 是否已经登录
     */
    public final boolean ensureLogin() {
        // Anonymous users are sent to the VIP login screen and the caller gets false, so the chat
        // is not opened.
        if (zhiyueModel.getUser().isAnonymous()) {
            VipLoginActivity.start(context);
            return false;
        }
        return true;
    }

    public final void sendClipEvent(String type, String value) {
        // Nothing is logged when there is no expert clip metadata. Otherwise the clip id, the
        // action type and the value (here the expert's user id from the click handler) are
        // committed, with the other fields left empty.
        ClipMeta clip = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getExpertClipMeta();
        if (clip != null) {
            new UserActionLogger().commitView(
                    UserActionLogger.ElementType2.EXPERT, "",
                    clip.getId(), type, "",
                    value, "");
        }
    }
}
