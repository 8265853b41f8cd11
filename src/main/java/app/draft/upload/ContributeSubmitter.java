/*
 * Sends a contribution, editing an existing one when a post id is given and creating a new one
 * otherwise, with network and parse failures turned into coded error messages.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.util.StringUtils;

import org.apache.http.HttpException;

/**
 * 提交投稿
 */
public class ContributeSubmitter {

    public final ZhiyueModel model;

    public ContributeSubmitter(ZhiyueModel model) {
        this.model = model;
    }

    public ActionMessage submitContribute(String postId, String title, String summary, String content) {
        ActionMessage msg = null;
        try {
            // Any postId with text selects update; null or blank falls through to a new post. Both
            // calls return the model's message directly, so msg is only set by the catches.
            if (StringUtils.hasText(postId)) {
                return model.updateContribute(postId, summary, title, content);
            } else {
                return model.postContribute(summary, title, content);
            }
        } catch (HttpException e) {
            e.printStackTrace();
            msg = new ActionMessage(-1, "网络错误");
        } catch (DataParserException e) {
            e.printStackTrace();
            msg = new ActionMessage(-2, "数据错误");
        }
        return msg;
    }
}
