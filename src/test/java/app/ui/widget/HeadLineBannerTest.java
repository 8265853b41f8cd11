/*
 * Checks that a headline banner given exactly one headline shows that headline's title in its
 * title view. The banner is built with a width of 720 and a listener that does nothing. The
 * headline carries an id, an image id and a default ImageInfo.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A list's headline banner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class HeadLineBannerTest {

    @Test
    public void aSingleHeadlineShowsItsTitle() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Both listener methods are empty, because clicks and page changes play no part in this
        // check.
        HeadLineBanner banner = new HeadLineBanner(list, 720, 0, new HeadLineBanner.HeadLineActionListener() {
            @Override public void onItemClick2(CardMetaAtom atom, int position) { }
            @Override public void onPageStateChanged(int state, int position) { }
        });
        HeadLine one = new HeadLine();
        one.itemId = "1";
        one.imageId = "img";
        // A default ImageInfo is supplied next to the image id; the title check needs nothing more
        // from it.
        one.imageInfo = new ImageInfo();
        one.title = "开业大吉";
        banner.setHeadLines(Collections.singletonList(one), true);

        // The title is read right after setHeadLines, with no looper idling, so the banner must
        // set it synchronously.
        assertEquals("开业大吉", banner.titleView.getText().toString());
    }
}
