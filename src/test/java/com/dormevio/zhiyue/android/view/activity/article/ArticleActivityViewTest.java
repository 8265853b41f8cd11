/*
 * Tests ContentHolder.toHtml, which turns an article and its content into an HTML page. The
 * description is escaped, with newlines becoming line breaks, and then each image whose transform
 * yields an address gets a paragraph of its own. When there is no description, the summary is
 * used.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleContent;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityViewTest {

    private static ImageInfo image(String id) {
        ImageInfo image = new ImageInfo();
        image.setImageId(id);
        return image;
    }

    /**
     * The transform gives image id "gone" no address. Every other id gets a URL with two query
     * parameters, so the escaping of & to &amp; shows in the output. toText returns its input
     * unchanged.
     */
    private static final ArticleContentTransform URLS = new ArticleContentTransform() {
        @Override
        public String getImageUrl(String imageId, ImageInfo info) {
            return "gone".equals(imageId) ? null : "http://img/" + imageId + "?a=1&b=2";
        }

        @Override
        public String toText(String html) {
            return html;
        }
    };

    @Test
    public void bodyIsEscapedTextThenTheImagesThatHaveAnAddress() {
        Article article = new Article();
        article.desc = "a<b>\nsecond";
        ArticleContent content = new ArticleContent();
        content.imageInfos = Arrays.asList(image("one"), image("gone"), image("two"));

        String html = ArticleActivityView.ContentHolder.toHtml(article, content, URLS);

        // Only the text between <body> and </body> is compared; 6 is the length of "<body>".
        String body = html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>"));
        assertEquals("<p>a&lt;b&gt;<br/>second</p>"
                + "<p><img src=\"http://img/one?a=1&amp;b=2\"/></p>"
                + "<p><img src=\"http://img/two?a=1&amp;b=2\"/></p>", body);
    }

    @Test
    public void summaryStandsInForAMissingDescription() {
        Article article = new Article();
        article.summary = "short";
        String html = ArticleActivityView.ContentHolder.toHtml(article, null, URLS);
        assertTrue(html.contains("<body><p>short</p></body>"));
    }
}
