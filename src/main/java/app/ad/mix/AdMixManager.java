/*
 * Keeps a static, shared cache of ads from the ad SDK and splices them into feed lists. loadAds
 * requests batches of three in the background and keeps only small, large and group image ads.
 * Each ad placed into a list is taken from the head of adCache, wrapped as a MixFeedItemBvo of
 * type "toutiaoAd", and followed by another loadAds call. The inject methods place the first ad at
 * index start and then one after every step content items. When the cache is empty they only start
 * a load, so ads appear on a later call.
 */
package app.ad.mix;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.LoginController;

import java.util.ArrayList;
import java.util.List;

/**
 * ad mix manager
 */
public class AdMixManager {
    public static String TAG = "TTAdMix";
    /**
     * Ads waiting to be shown. They are consumed from index 0 by appendAd and insertAd and added
     * only by the load callback in loadAds.
     */
    public static List<TTFeedAd> adCache = new ArrayList<TTFeedAd>();

    /**
     * Same as loadAds; the load callback calls this to chain the next request.
     */
    public static void preloadAds() {
        loadAds();
    }

    /**
     * The inject methods test for the "toutiaoAd" type set here to skip slots that already hold an
     * ad.
     */
    public static CardMetaAtom toAtom(TTFeedAd ttFeedAd) {
        CardMetaAtom cardMetaAtom = new CardMetaAtom();
        MixFeedItemBvo bvo = new MixFeedItemBvo();
        bvo.setType("toutiaoAd");
        bvo.setTtFeedAd(ttFeedAd);
        cardMetaAtom.setMixFeedItemBvo(bvo);
        return cardMetaAtom;
    }

    public static MixFeedItemBvo toBvo(TTFeedAd ttFeedAd) {
        MixFeedItemBvo bvo = new MixFeedItemBvo();
        bvo.setType("toutiaoAd");
        bvo.setTtFeedAd(ttFeedAd);
        return bvo;
    }

    /**
     * Adds the head cached ad at the end, wrapped to match the class of the list's first element,
     * so the list must not be empty. If that element is neither a CardMetaAtom nor a
     * MixFeedItemBvo, nothing is added and the cache is untouched; an ad leaves the cache only
     * once it is in the list.
     */
    public static void appendAd(List list) {
        if (adCache.size() == 0) {
            loadAds();
            return;
        }
        TTFeedAd ttFeedAd = adCache.get(0);
        Object atom = list.get(0);
        if (atom instanceof CardMetaAtom) {
            list.add(toAtom(ttFeedAd));
        } else if (atom instanceof MixFeedItemBvo) {
            list.add(toBvo(ttFeedAd));
        } else {
            return;
        }
        adCache.remove(0);
        loadAds();
    }

    /**
     * Same as appendAd, but the ad goes in at index and later items shift one place on.
     */
    public static void insertAd(java.util.List list, int index) {
        if (adCache.size() == 0) {
            loadAds();
            return;
        }
        TTFeedAd ttFeedAd = adCache.get(0);
        Object atom = list.get(0);
        if (atom instanceof CardMetaAtom) {
            list.add(index, toAtom(ttFeedAd));
        } else if (atom instanceof MixFeedItemBvo) {
            list.add(index, toBvo(ttFeedAd));
        } else {
            return;
        }
        adCache.remove(0);
        loadAds();
    }

    /**
     * Returns at once when no user is logged in, when more than 5 ads are cached, or when no ad
     * manager exists. Otherwise it requests 3 feed ads sized for 640x320 images. Results arrive
     * later in onFeedAdLoad, errors are only logged, and exceptions thrown while building or
     * sending the request are caught.
     */
    public static void loadAds() {
        if(!LoginController.isLoggedIn(ZhiyueApplication.getInstance())) {
            return;
        }
        if (adCache.size() > 5) {
            return;
        }
        if (TTAdHelper.getAdManager() == null) {
            return;
        }
        try {
            TTAdHelper.getAdManager().requestPermissionIfNecessary(ZhiyueApplication.getInstance());
            final AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(TTAdHelper.getFeedId())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build();
            if(TTAdHelper.getAdNative() == null) {
                return;
            }
            TTAdHelper.getAdNative().loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "onError:");
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ttFeedAds) {
                    // Size before this batch, so the chaining check below can tell whether
                    // anything was added; without it, batches holding only unsupported modes would
                    // keep requesting while fewer than 5 are cached.
                    int cachedBefore = adCache.size();
                    if (ttFeedAds != null && ttFeedAds.size() > 0) {
                        for (int i = 0; i < ttFeedAds.size(); i++) {
                            TTFeedAd ad = ttFeedAds.get(i);
                            // Only these three modes are cached, matching the three layouts
                            // FeedAdViewHolder.bindAd can fill.
                            if(ad.getImageMode() == TTAdConstant.IMAGE_MODE_SMALL_IMG
                                    || ad.getImageMode() == TTAdConstant.IMAGE_MODE_LARGE_IMG
                                    || ad.getImageMode() == TTAdConstant.IMAGE_MODE_GROUP_IMG) {
                                adCache.add(ad);
                            }
                        }
                    }
                    // Chains another request while fewer than 5 ads are cached and this batch added
                    // at least one. loadAds stops only
                    // above 5, so a later call at exactly 5 still loads once more.
                    if(adCache.size() < 5 && adCache.size() > cachedBefore) {
                        AdMixManager.preloadAds();
                    }
                }
            });
        } catch(Exception e) {
            AppLogger.logWarning(TAG, "getAd error ", e);
        }
    }

    public static void refreshAds() {
        AppLogger.logVerbose(TAG, "enable:" + TTAdHelper.isReady());
        if(!TTAdHelper.isReady()) {
            return;
        }
        loadAds();
    }

    /**
     * Pulls the non-null atoms out of the card link and injects ads among them. It then rebuilds
     * the link with each atom, ad or not, in a CardMeta of its own. Null atoms are dropped.
     */
    public static void injectAds(CardLink cardLink) {
        if (!TTAdHelper.isReady()) {
            return;
        }
        if (adCache.size() == 0) {
            loadAds();
            return;
        }
        if (cardLink == null || cardLink.size() == 0) {
            return;
        }
        int start = TTAdHelper.getStart();
        int step = TTAdHelper.getStep();
        // Start and step both zero disables injection; the two other inject methods make the same
        // check.
        if (start == 0 && step == 0) {
            return;
        }
        List<CardMetaAtom> metaAtoms = new ArrayList();
        for(int i = 0; i < cardLink.atomSize(); i++) {
            CardMetaAtom atom = cardLink.getAtom(i);
            if(atom != null) {
                metaAtoms.add(atom);
            }
        }
        injectAdsIntoAtoms(metaAtoms);
        List<CardMeta> metas = new ArrayList(metaAtoms.size());
        for(int i = 0; i < metaAtoms.size(); i++) {
            CardMeta meta = new CardMeta(1);
            meta.add(metaAtoms.get(i));
            metas.add(meta);
        }
        // Cleared before re-adding, so the rebuilt metas replace the old content rather than
        // joining it.
        cardLink.reset();
        cardLink.addBeforeHead(metas);
    }

    /**
     * Places an ad at index start, then after every step content items, skipping slots already
     * holding an ad. Example with start 2, step 3 and ten plain atoms: an ad goes in at 2, start
     * becomes 3, and the loop inserts at 6 and 10, giving 13 items. At i=2 the slot offset 11
     * exceeds the 10 items left, so it returns. Run again on that list, it finds ads at 2, 6 and
     * 10 and adds nothing.
     */
    public static void injectAdsIntoAtoms(List<CardMetaAtom> list) {
        if (!TTAdHelper.isReady()) {
            return;
        }
        // no ad loaded
        if (adCache.size() == 0) {
            loadAds();
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        int start = TTAdHelper.getStart();
        int step = TTAdHelper.getStep();
        if (start == 0 && step == 0) {
            return;
        }

        if (list.size() < start) {
            return;
        }
        // The first slot is just past the end, so the ad is appended.
        if (list.size() == start) {
            appendAd(list);
            return;
        }
        if (list.size() > start) {
            CardMetaAtom item = list.get(start);
            // A null atom at the first slot gets no ad here, while injectAdsIntoBvos inserts one
            // before a null entry.
            if (item != null) {
                MixFeedItemBvo bvo = item.getMixFeedItemBvo();
                if (bvo == null || !StringUtils.nullSafeEquals(bvo.getType(), "toutiaoAd")) {
                    insertAd(list, start);
                }
            }
        }
        // From here slots are counted from just after the first slot, whether or not an ad went in
        // there.
        start++;

        // With step 0 only the first slot is used; this also keeps the loop bound from dividing by
        // zero.
        if (step == 0) {
            return;
        }
        // The bound and the checks below read list.size() afresh, so each insertion extends the
        // range. Slot i lies at start + step + i*(step+1), leaving step items between ads. If the
        // cache runs dry midway, insertAd only starts a load and the loop goes on.
        for (int i = 0; i < (list.size() - start) / step; i++) {
            if (list.size() - start < (i + 1) * (step + 1) - 1) {
                return;
            }
            // The slot falls right after the last item, so the ad is appended and the pass ends.
            if (list.size() - start == (i + 1) * (step + 1) - 1) {
                appendAd(list);
                return;
            }
            CardMetaAtom atom = list.get((i + 1) * (step + 1) - 1 + start);
            if (atom == null) {
                continue;
            }
            MixFeedItemBvo bvo = atom.getMixFeedItemBvo();
            if (bvo != null && StringUtils.nullSafeEquals(bvo.getType(), "toutiaoAd")) {
                continue;
            }
            insertAd(list, (i + 1) * (step + 1) - 1 + start);
        }
    }

    public static void injectAdsIntoBvos(List<MixFeedItemBvo> list) {
        if (!TTAdHelper.isReady()) {
            return;
        }
        // no ad loaded
        if (adCache.size() == 0) {
            loadAds();
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        int start = TTAdHelper.getStart();
        int step = TTAdHelper.getStep();
        if (start == 0 && step == 0) {
            return;
        }

        if (list.size() < start) {
            return;
        }
        if (list.size() == start) {
            appendAd(list);
            return;
        }
        if (list.size() > start) {
            MixFeedItemBvo bvo = list.get(start);
            // Unlike the atom version, a null entry at the first slot still gets an ad inserted
            // before it.
            if (bvo == null || !StringUtils.nullSafeEquals(bvo.getType(), "toutiaoAd")) {
                insertAd(list, start);
            }
        }
        start++;

        if (step == 0) {
            return;
        }
        for (int i = 0; i < (list.size() - start) / step; i++) {
            if (list.size() - start < (i + 1) * (step + 1) - 1) {
                return;
            }
            if (list.size() - start == (i + 1) * (step + 1) - 1) {
                appendAd(list);
                return;
            }
            MixFeedItemBvo bvo = list.get((i + 1) * (step + 1) - 1 + start);
            // A null entry at a later slot is skipped, as is a slot already holding an ad.
            if (bvo == null || StringUtils.nullSafeEquals(bvo.getType(), "toutiaoAd")) {
                continue;
            }
            insertAd(list, (i + 1) * (step + 1) - 1 + start);
        }
    }

}
