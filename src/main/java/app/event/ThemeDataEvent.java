package app.event;

import com.dormevio.zhiyue.android.api.model.meta.VideoRuleDefineBean;

import java.util.List;

/** Sticky event with the theme (video rule) list for the recording screens. */
public class ThemeDataEvent {
    public List<VideoRuleDefineBean> videoRules;

    public ThemeDataEvent(List<VideoRuleDefineBean> videoRules) {
        this.videoRules = videoRules;
    }

    public List<VideoRuleDefineBean> getVideoRules() {
        return videoRules;
    }

    public List<VideoRuleDefineBean> getRuleList() {
        return videoRules;
    }
}
