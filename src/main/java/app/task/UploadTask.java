/*
 * Runs an upload action in the background up to three times, retrying only while the failure is a
 * network error. Each attempt checks network availability, then calls UploadAction.upload, turning
 * caught exceptions and a null reply into negative-code messages. handleResult decides success
 * from the code. UploadListener hears start, success and failure during the work, and
 * UploadAction.onComplete receives the final flag and message in onPostExecute.
 */
package app.task;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

import app.image.cache.BaseAsyncTask;

import org.apache.http.HttpException;

public class UploadTask extends BaseAsyncTask<Void, Void, Void> {

    public ZhiyueApplication app;
    public UploadAction action;
    public UploadListener listener;
    /**
     * success and result keep the values from the last attempt; onPostExecute reads both of them.
     */
    public boolean success = false;

    public ActionMessage result = null;

    /**
     * 上传，最多尝试3次，仅在网络错误时重试。
     * 上传成功时success=true，结果通过UploadListener和UploadAction.onComplete获取。
     */
    public UploadTask(UploadAction action, UploadListener listener) {
        this.action = action;
        this.listener = listener;

        app = ZhiyueApplication.getInstance();
    }

    public interface UploadAction {
        ActionMessage upload() throws HttpException, DataParserException;

        void onComplete(boolean success, ActionMessage result);
    }

    public interface UploadListener {
        void onStart();

        void onFailure(ActionMessage result);

        void onSuccess(ActionMessage result);
    }

    @Override
    public Void doInBackground(Void... params) {
        if (listener != null)
            listener.onStart();

        // The finally block runs after every attempt and stops the loop on success or when
        // result.isNetworkError() is false. Otherwise the loop tries again, up to three attempts
        // in total.
        for (int i = 0; i < 3; ++i) {
            try {
                if (!app.getDeviceInfo().isNetworkAvailable()) {
                    result = new ActionMessage(-1, "无法连接到网络，请检查网络配置", true);
                } else {
                    result = action.upload();
                }
            } catch (HttpException e) {
                e.printStackTrace();
                result = new ActionMessage(-1, "网络错误", true);
            } catch (DataParserException e) {
                e.printStackTrace();
                result = new ActionMessage(-2, "数据错误", true);
            } catch (RuntimeException e) {
                e.printStackTrace();
                result = new ActionMessage(-3, "未知错误", true);
            } finally {
                if (result == null) {
                    result = new ActionMessage(-1, "上传失败", true);
                }
                if ((success = handleResult(result)) || !result.isNetworkError()) {
                    break;
                }
            }
        }

        // onFailure fires once, with the last attempt's message, and only after every allowed
        // attempt has been used or the loop has stopped.
        if (!success && listener != null)
            listener.onFailure(result);

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        action.onComplete(success, result);
    }

    // 返回true时不再重试
    public final boolean handleResult(ActionMessage result) {
        // Any code of zero or above counts as success and fires onSuccess here, before onComplete
        // runs.
        if (result != null && result.getCode() >= 0) {
            if (listener != null) {
                listener.onSuccess(result);
            }
            return true;
        }
        return false;
    }
}
