/*
 * Checks how AlipayResult splits the payment SDK's answer into status, memo and result. Each field
 * is the text between the braces after its key.
 */
package app.util.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AlipayResultTest {

    @Test
    public void splitsTheSdkAnswer() {
        AlipayResult result = new AlipayResult("resultStatus={9000};memo={支付成功};result={out_trade_no=1}");
        result.parseResult();
        assertEquals("9000", result.getResultStatus());
        assertEquals("支付成功", result.getMemo());
        assertEquals("out_trade_no=1", result.getResult());
    }

    @Test
    public void missingAnswerHasNoStatus() {
        // Null or unparseable text gives a null status rather than an exception.
        assertNull(new AlipayResult(null).getResultStatus());
        assertNull(new AlipayResult("garbage").getResultStatus());
    }
}
