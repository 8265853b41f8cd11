/*
 * Exercises ArticleBuilder's conversions from server beans into app models. A comment bean becomes
 * an ArticleComment with a user object and an image array. An article bean becomes an Article
 * whose summary is cut by an abstract transform, whose main image is scaled to a width and whose
 * content records its videos. A null bean yields null, and null entries in a list are dropped.
 */
package com.dormevio.zhiyue.android.model.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleBuilderTest {

    @Test
    public void aCommentKeepsItsAuthorAndSplitsItsImages() {
        CommentBvo bvo = new CommentBvo();
        bvo.id = "c1";
        bvo.userId = "u1";
        bvo.name = "Ann";
        // A comma-separated string of image ids, expected back as the two-element array i1, i2.
        bvo.images = "i1,i2";
        ArticleComment comment = ArticleBuilder.transform(bvo);
        assertEquals("Ann", comment.getUserName());
        assertEquals("u1", comment.getUser().getUserId());
        assertArrayEquals(new String[]{"i1", "i2"}, comment.getImages());
        assertNull(ArticleBuilder.transform((CommentBvo) null));
        // The null entry is skipped, so a two-element input gives one comment.
        assertEquals(1, ArticleBuilder.transform(Arrays.asList(bvo, null)).size());
    }

    @Test
    public void anArticleGetsItsAbstractImagesAndVideo() {
        ArticleBvo bvo = new ArticleBvo();
        bvo.itemId = "a1";
        bvo.imageId = "img";
        // 150 characters wrapped in a paragraph tag, far longer than the abstract length of 10
        // used below.
        bvo.summary = "<p>" + "x".repeat(150) + "</p>";
        ImageInfo image = new ImageInfo();
        image.setImageId("img");
        image.setWidth(2000);
        // A 2000 by 1000 image; scaled to the width 500 given to make, the 2:1 ratio gives a
        // height of 250.
        image.setHeight(1000);
        bvo.images = Arrays.asList(image);
        VideoBvo video = new VideoBvo();
        video.mp4 = "v.mp4";
        bvo.videos = Arrays.asList(video);

        HtmlParserImpl parser = new HtmlParserImpl(500);
        // make takes the bean, the abstract transform, the HTML parser and the width that images
        // are scaled to.
        Article article = ArticleBuilder.make(bvo, new ArticleAbstractTransform(10, parser), parser, 500);

        // The expected value shows that the paragraph markup is gone and only the first ten
        // characters remain, followed by three dots.
        assertEquals("xxxxxxxxxx...", article.getSummary());
        assertEquals(500, article.getMainImageInfo().getWidth());
        assertEquals(250, article.getMainImageInfo().getHeight());
        assertTrue(article.getContent().containsVideo());
        assertNull(ArticleBuilder.make(null, null, parser, 0));
    }
}
