/*
 * Loader callback that opens the template detail screen once a photo template has loaded. It
 * passes the held template's video URL, id as text, name, use count and text, plus a clip id read
 * from the held activity.
 */
package app.template.hot;

import com.dormevio.zhiyue.android.view.template.HotTemplateActivity;
import com.dormevio.zhiyue.android.view.template.TemplateDetailActivity;
import com.dormevio.zhiyue.android.view.template.VideoTemplateBvo;

import app.comment.panel.PhotoTemplateLoader;

public class TemplateOpenCallback implements PhotoTemplateLoader.TemplateLoadCallback {
    public final HotTemplateActivity activity;
    public final VideoTemplateBvo.DataDTO template;

    public TemplateOpenCallback(HotTemplateActivity activity,
                                VideoTemplateBvo.DataDTO template) {
        this.activity = activity;
        this.template = template;
    }

    @Override
    public void onComplete() {
        TemplateDetailActivity.launch(activity,
                template.getVideoUrl(),
                template.getId() + "",
                template.getName(),
                template.getUserNumber(),
                template.getText(),
                HotTemplateActivity.getClipId(activity)
        );
    }

    /**
     * A failed load leaves the user where they are; no screen opens and nothing is logged.
     */
    @Override
    public void onError(Throwable e) {

    }
}
