/*
 * Wraps two grab calls on the model in QueryTasks: reading a user's barrage data, and submitting a
 * grab application together with its images. Each method builds an anonymous QueryTask, attaches
 * the given callback and executes it, so results arrive only through that callback.
 */
package app.task;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.grab.GrabApplyResultMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabBarrageMeta;

import java.util.List;

public class GrabTasks {

    public final ZhiyueModel model;

    public GrabTasks(ZhiyueModel model) {
        this.model = model;
    }

    public void loadGrabBarrage(final String userId, QueryTask.QueryCallback<GrabBarrageMeta> callback) {
        new QueryTask<GrabBarrageMeta>() {
            @Override
            public void query(Result result) throws Exception {
                result.result = model.getMyGrabManager().getGrabBarrageData(userId);
            }
        }.setCallback(callback).execute();
    }

    public void applyGrab(String content,
                          final String mobilePhone,
                          final String name,
                          final String zymToken,
                          final String mid,
                          final String pid,
                          final String uid,
                          final List image,
                          final String grabInfo,
                          final String addr,
                          final String event,
                          final int money,
                          final int count,
                          QueryTask.QueryCallback callback) {
        // Inside the same query the images are first uploaded through OrderTasks, and whatever
        // uploadImages returns is passed to applyGrab in place of the raw image list; if the
        // upload throws, applyGrab is never called.
        new QueryTask<GrabApplyResultMeta>() {
            @Override
            public void query(Result result) throws Exception {
                GrabApplyResultMeta grabApplyResultMeta = model.applyGrab(content, mobilePhone, name, zymToken, mid, pid, uid,
                        new OrderTasks(model).uploadImages(image), grabInfo, addr, event, money, count);
                result.result = grabApplyResultMeta;
            }
        }.setCallback(callback).execute();
    }
}
