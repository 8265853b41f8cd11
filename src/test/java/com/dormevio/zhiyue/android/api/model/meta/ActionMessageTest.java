/*
 * Checks how ActionMessage is built from a server answer or from a code and message given by the
 * caller. The server's text code is trimmed and parsed to an int, and text that is not a number,
 * or null, gives -1.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ActionMessageTest {

    /**
     * Builds a server answer with only its code and message set.
     */
    private static VoActionResult result(String code, String message) {
        VoActionResult result = new VoActionResult();
        result.code = code;
        result.message = message;
        return result;
    }

    @Test
    public void theServersTextCodeBecomesANumber() {
        assertEquals(0, new ActionMessage(result("0", "ok")).getCode());
        assertEquals(12, new ActionMessage(result(" 12 ", "no")).getCode());
        assertEquals(-1, new ActionMessage(result("x", "no")).getCode());
        assertEquals(-1, new ActionMessage(result(null, "no")).getCode());
        assertEquals("no", new ActionMessage(result("3", "no")).getMessage());
    }

    @Test
    public void aCommentAnswerCarriesTheStoredComment() {
        ArticleCommentResult answer = new ArticleCommentResult();
        answer.code = "0";
        CommentBvo comment = new CommentBvo();
        comment.setText("hi");
        answer.setComment(comment);
        ActionMessage message = new ActionMessage(answer);
        assertEquals(0, message.getCode());
        // The comment set on the answer comes back through getCommentBvo along with the parsed
        // code.
        assertEquals("hi", message.getCommentBvo().getText());
    }

    @Test
    public void onlyCallerMadeFailuresAreNetworkErrors() {
        // The third argument marks the failure as a network error; the two-argument form leaves it
        // unmarked, even with the same -1 code.
        assertTrue(new ActionMessage(-1, "offline", true).isNetworkError());
        assertFalse(new ActionMessage(-1, "server says no").isNetworkError());
    }
}
