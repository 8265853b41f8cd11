package app.event;

import com.dormevio.zhiyue.android.api.model.meta.VideoRuleDefineBean;

import java.util.List;

/** Sticky event with the video rules the post screen loaded. */
public class VideoRuleListEvent {
    public List<VideoRuleDefineBean> ruleList;

    public VideoRuleListEvent(List<VideoRuleDefineBean> ruleList) {
        this.ruleList = ruleList;
    }

    public List<VideoRuleDefineBean> getRuleList() {
        return ruleList;
    }
}
