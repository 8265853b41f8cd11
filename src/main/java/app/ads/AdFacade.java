/*
 * Static entry points that pass ad work to AdMixManager: refreshing ads, and injecting ads into a
 * card link, a card atom list or a mixed-feed item list.
 */
package app.ads;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

import java.util.List;

import app.ad.mix.AdMixManager;

public class AdFacade {
    public static void clearAds() {
        AdMixManager.refreshAds();
    }

    public static void openCardLink(Activity activity, CardLink cardLink) {
        AdMixManager.injectAds(cardLink);
    }

    public static void handleCardLink(CardLink cardLink) {
    }

    public static void showCardMetaList(Activity activity, List<CardMetaAtom> list) {
        AdMixManager.injectAdsIntoAtoms(list);
    }

    public static void showMixFeedList(Activity activity, List<MixFeedItemBvo> list) {
        AdMixManager.injectAdsIntoBvos(list);
    }
}
