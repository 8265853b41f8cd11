/*
 * Handles the result of saving the user's help-profile memo and tags: a failed action shows a
 * message, while a success copies the memo and chosen tags into the cached help user, broadcasts a
 * change event and closes the screen with a result.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.meta.user.HelpUserTag;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.event.MutualSignChangedEvent;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

class MutualSignSaveCallback extends BaseCallback<VoActionResult> {
    /**
     * Memo sent with the request; it is written into the cached user only on success.
     */
    final String memo;
    final MutualSignActivity activity;

    MutualSignSaveCallback(MutualSignActivity activity, String memo) {
        this.activity = activity;
        this.memo = memo;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);


        if (response.isSuccessful()) {
            VoActionResult result = (VoActionResult) response.getData();
            // Only a result code of "0" counts as success; a null result falls back to the generic
            // action_fail text.
            if (result == null || !StringUtils.equals(result.getCode(), "0")) {
                String msg;
                if (result != null) {
                    msg = result.getMessage();
                } else {
                    msg = this.activity.getString(R.string.action_fail);
                }
                this.activity.showMessage(msg);
                return;
            }
            HelpUser user = ZhiyueApplication.getInstance().getZhiyueModel().getUser().getHelpUser();
            if (user != null) {
                ArrayList<HelpUserTag> tags = new ArrayList<HelpUserTag>();
                HelpUserTag tag;
                // tagIds and tagNames are parallel lists read by the same index, so tagNames must
                // be at least as long as tagIds.
                for(int i = 0; i < this.activity.tagIds.size(); ++i) {
                    tag = new HelpUserTag();
                    tag.setTagId(this.activity.tagIds.get(i));
                    tag.setName(this.activity.tagNames.get(i));
                    tags.add(tag);
                }
                user.setMemo(this.memo);
                user.setTags(tags);
            }
            // The cached user is updated before the event is posted, so subscribers that read it
            // see the new memo and tags.
            EventBus.getDefault().post(new MutualSignChangedEvent(true));
            // -1 is Activity.RESULT_OK.
            this.activity.setResult(-1);
            this.activity.finish();
        }

    }

    @Override
    public Class<VoActionResult> parserResultBean() {
        return VoActionResult.class;
    }


}
