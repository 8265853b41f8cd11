/*
 * Builds a sealed result for the merchant bridge: JSON with reqid, ts, a secret signed over the
 * two joined, and data, all encrypted with SecretUtil. decodeResponse must return the data field
 * as the result.
 */
package app.merchant.bridge;

import static org.junit.Assert.assertEquals;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.wellatro.framework.mobile.xdiamond.SecretUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The merchant bridge's sealed answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class ApiParamsHelperTest {

    /** A success whose sealed result is signed right gives its data as the result. */
    @Test
    public void aSignedSealedResultIsOpened() {
        String sealed = SecretUtil.INSTANCE.rsaEncrypt("{\"reqid\":\"r1\",\"ts\":1700,\"secret\":\""
                + SecretUtil.INSTANCE.sign("r11700") + "\",\"data\":\"order-7\"}");
        ApiResponse<Object> answer = new ApiResponse<>();
        answer.setCode(0);
        answer.setResult(sealed);

        ApiResponse<String> opened = ApiParamsHelper.companion.decodeResponse(answer, String.class);

        assertEquals("order-7", opened.getResult());
    }
}
