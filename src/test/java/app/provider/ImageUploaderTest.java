/*
 * Checks that genLocalCssFile writes a stylesheet that starts with the built-in html rule when the
 * server has sent no styles. The test sets up no server styles and relies on the fresh application
 * having none.
 */
package app.provider;

import static org.junit.Assert.assertTrue;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The article stylesheet written to the device (the article screens' genLocalCssFile). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class ImageUploaderTest {

    @Test
    public void writesTheBuiltInStylesWhenTheServerSendsNone() throws Exception {
        File css = ZhiyueApplication.getInstance().getZhiyueModel().genLocalCssFile();

        String text = new String(Files.readAllBytes(css.toPath()), StandardCharsets.UTF_8);
        // The file text is the failure message, so a failing run shows what was written.
        assertTrue(text, text.startsWith("html{"));
    }
}
