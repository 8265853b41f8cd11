/*
 * Plain JUnit test of CardViewBuilder.CardTypeDecider, checking how a card's form follows from its
 * picture's width and height and a video flag.
 */
package com.dormevio.zhiyue.android.view.activity.main.card;

import static org.junit.Assert.assertEquals;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import org.junit.Test;

public class CardViewBuilderTest {

    private static ImageInfo image(int width, int height) {
        ImageInfo image = new ImageInfo();
        image.setWidth(width);
        image.setHeight(height);
        return image;
    }

    @Test
    public void cardFormFollowsPictureAndVideo() {
        // The decider is built with a null first argument, the standard mode and 3.
        CardViewBuilder.CardTypeDecider decider = new CardViewBuilder.CardTypeDecider(null,
                CardViewBuilder.CardTypeDecider.CardMode.STANDARD, 3);
        // Without a picture the card has no picture, unless it has a video, which gives the full
        // form.
        assertEquals(CardViewBuilder.CardType.NO_PIC, decider.decide(null, false));
        assertEquals(CardViewBuilder.CardType.FULL_PIC, decider.decide(null, true));
        // wider than 4:3 spans the card; 4:3 and narrower sit beside the text
        assertEquals(CardViewBuilder.CardType.FULL_PIC, decider.decide(image(800, 400), false));
        assertEquals(CardViewBuilder.CardType.HALF_PIC, decider.decide(image(400, 300), false));
        assertEquals(CardViewBuilder.CardType.HALF_PIC, decider.decide(image(300, 400), false));
        // A zero height does not throw, and 300x0 falls to the half form.
        assertEquals(CardViewBuilder.CardType.HALF_PIC, decider.decide(image(300, 0), false));
        // The video flag overrides the tall picture's half form.
        assertEquals(CardViewBuilder.CardType.FULL_PIC, decider.decide(image(300, 400), true));
    }
}
