/*
 * Turns a route result into a reply on the given JsResponse. With data present it sends code 0 and
 * that data; otherwise it sends code -1 and an empty string.
 */
package app.config;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.route.ResultBuilder;
import app.router.model.JsResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ResultReportAdapter implements Function1<ResultBuilder, Unit> {
    public final JsResponse response;

    public ResultReportAdapter(ZhiyueApplication zhiyueApplication, JsResponse jsResponse) {
        this.response = jsResponse;
    }

    @Override
    public Unit invoke(ResultBuilder resultBuilder) {
        if (resultBuilder.getData() != null) {
            this.response.sendResult(0, resultBuilder.getData(), "success", "成功");
            return null;
        }
        this.response.sendResult(-1, "", "fail", "失败");
        return null;
    }
}
