/*
 * Shows a CardLink as pages of a flip view. CardAdapter reads positions from a CardRowModel and
 * builds each page through CardViewFactory, wiring taps to open or play the article and long taps
 * to an admin-only delete dialog. setData rebuilds the flip view and attaches a flip listener that
 * calls the owning ArticleStampFactory to refresh at the first page or load more near the end.
 * showCardLink and updateAdapter swap data within the existing flip view. clear, the release
 * listener and setData's preloading manage image memory around those changes, and the loadState
 * flag gates flip-triggered refreshes through trySet until finishLoading lowers it.
 */
package app.card.main.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aphidmobile.flip.FlipViewController;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.main.card.CardViewBuilder;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.image.cache.ImageLayoutUtils;
import app.image.cache.ImageWorker;
import app.task.ItemDeleter;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.LayoutConstants;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.video.VideoLauncher;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;

public class CardViewController {

    public final CardRenderer host;
    /**
     * Replaced on every setData call; the instance made in the constructor is never added to the
     * container.
     */
    public FlipViewController flipView;
    public final MainMeta meta;
    public final ArticleStampFactory controller;
    /**
     * Raised by the flip listener's trySet before a refresh and lowered in finishLoading.
     */
    public final BooleanFlag loadState;
    public final ViewGroup container;
    public final CardViewFactory viewFactory;
    public final CardViewBuilder.CardTypeDecider typeDecider;
    /**
     * Created once with no link; its link changes through setCardLink, and the same adapter is
     * given to each new flip view.
     */
    public CardAdapter adapter;

    public class CardAdapter extends BaseAdapter {

        public CardRowModel dataSet;

        public CardAdapter(CardLink cardLink) {
            dataSet = new CardRowModel(cardLink);
        }

        /**
         * Builds the page through the factory and then sets listeners on it. The image gets its
         * own listener only when the layout has a feed_img view.
         */
        public View createView(View convertView, final CardMetaAtom atom, boolean headLines, CardViewBuilder.CardTypeDecider layoutDecider, RequestListener listener) {

            View view = viewFactory.createView(convertView, atom, headLines, layoutDecider, listener);

            final View img = view.findViewById(R.id.feed_img);

            if (img != null) {
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // A tap on the image plays the video when the article content has one;
                        // otherwise it acts like a tap on the whole card.
                        if (atom.getArticle().getContent().containsVideo()) {
                            VideoLauncher.playCardVideo(atom, host.getContext());
                        } else {
                            controller.openArticle(atom);
                            StatisticalUtil.commit(controller.buildStamp(atom.getArticleId(), meta, atom.isPin(), 0, 0,
                                    ViewArticleCommiter.getCatType(atom.getArticle())));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    controller.openArticle(atom);
                    // Each open is recorded with a stamp built from the article id, meta, pin
                    // state and category type.
                    StatisticalUtil.commit(controller.buildStamp(atom.getArticleId(), meta, atom.isPin(), 0, 0,
                            ViewArticleCommiter.getCatType(atom.getArticle())));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    // Only admins may delete articles from the card list
                    if (host.getModel().getUser() == null || 
                            !host.getModel().getUser().isAdmin()) {
                        NBSActionInstrumentation.onLongClickEventExit();
                        return false;
                    }
                    // Deletion needs the atom's clip meta id; without it the long click is not
                    // consumed and returns false.
                    if (atom.getClip() != null && atom.getClip().getMeta() != null) {
                        showDeleteDialog(atom.getArticleTitle(),
                                atom.getArticle().getItemId(), atom.getClip().getMeta().getId());
                        NBSActionInstrumentation.onLongClickEventExit();
                        return true;
                    }
                    NBSActionInstrumentation.onLongClickEventExit();
                    return false;
                }
            });

            return view;
        }

        public CardLink getCardLink() {
            return dataSet.getCardLink();
        }

        public void setCardLink(CardLink cardLink) {
            dataSet.setCardLink(cardLink);
        }

        @Override
        public int getCount() {
            return dataSet.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Returns the atom, so head line positions yield the same kind of object as regular
            // ones.
            return dataSet.getItemAt(position).atom;
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id does not follow its item when the link changes.
            return position;
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            CardRowModel.CardRow cardRow = dataSet.getItemAt(position);

            // The Glide listener refreshes this page in the flip view once the bitmap is ready, so
            // the loaded image shows on that page. Returning false lets Glide deliver the bitmap
            // to its target as usual.
            return createView(convertView, cardRow.atom, cardRow.headLine, typeDecider,
                    new RequestListener<Bitmap>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                     boolean isFirstResource) {
                            // Failures are left to Glide's default handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                        DataSource dataSource, boolean isFirstResource) {
                            flipView.refreshPage(position);
                            return false;
                        }
                    });
        }

        @Override
        public int getViewTypeCount() {
            // Android requires each getItemViewType result to lie in 0 to 2 for this count, so
            // every CardType ordinal that decide can return must stay below 3.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            CardMetaAtom atom = dataSet.getItemAt(position).atom;
            // The view type follows the article's main image and whether its content has video,
            // the same inputs preloadImage uses.
            final ImageInfo imagePath = atom.getArticle().getImageInfo(atom.getArticle().getImageId());
            return typeDecider.decide(imagePath, atom.getArticle().getContent().containsVideo()).ordinal();
        }

    }

    public final FlipViewController.ReleaseViewListener releaseListener = new FlipViewController.ReleaseViewListener() {
        @Override
        public void onViewReleased(View view) {
            // Recycles the images held by a page that the flip view lets go of.
            ImageWorker.recycleViewTree(view);
        }
    };

    public CardViewController(CardRenderer host, MainMeta meta, ArticleStampFactory controller,
                              BooleanFlag extended, ViewGroup container) {
        this.host = host;
        this.meta = meta;
        this.controller = controller;
        this.loadState = extended;
        this.container = container;
        // host.getContext() must be an Activity, or this cast fails.
        viewFactory = new CardViewFactory((Activity) host.getContext());
        typeDecider = new CardViewBuilder.CardTypeDecider((Activity) host.getContext(), CardViewBuilder.CardTypeDecider.CardMode.STANDARD,
                viewFactory.getViewTypeCount());
        // Starts with no link, so the adapter reports zero items until data is set.
        adapter = new CardAdapter(null);
        initFlipView();
    }

    public void clear(boolean sameShowType) {
        AppLogger.logVerbose("MainCardViewController", "clear(boolean sameShowType) " + sameShowType);
        // Clears the host adapter and recycles the flip view's images. It then drops the link and
        // notifies so the flip view sees no items, and recycles its leaked, buffered and released
        // views.
        host.getAdapter().clear();
        ImageWorker.recycleViewTree(flipView);
        adapter.setCardLink(null);
        adapter.notifyDataSetChanged();
        LinkedList<View> views = flipView.getLeakedViews();
        AppLogger.logVerbose("MainCardViewController", "leakedViews.size() = " + views.size());
        for (View v : views)
            ImageWorker.recycleViewTree(v);
        views = flipView.getBufferedViews();
        AppLogger.logVerbose("MainCardViewController", "bufferedViews.size() = " + views.size());
        for (View v : views)
            ImageWorker.recycleViewTree(v);
        views = flipView.getReleasedViews();
        AppLogger.logVerbose("MainCardViewController", "releasedViews.size() = " + views.size());
        for (View v : views)
            ImageWorker.recycleViewTree(v);
        // The container's child views are removed only when the show type changes; with true the
        // current flip view stays in the container.
        if (!sameShowType) {
            AppLogger.logVerbose("MainCardViewController", "viewParent.removeAllViews()");
            container.destroyDrawingCache();
            container.removeAllViews();
        }
        // Called after every clear, whichever branch ran.
        ZhiyueApplication.releaseMemory();
    }

    public final void showDeleteDialog(String articleTitle, final String itemId, final String clipId) {
        DialogHelper.showDeleteDialog(host.getContext(), host.getInflater(),
                host.getContext().getString(R.string.ask_article_delete), articleTitle,
                new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        final ItemDeleter deleter = new ItemDeleter(host.getModel(), itemId);
                        deleter.delete(new ItemDeleter.DeleteCallback() {
                            @Override
                            public void handle(Exception e, ActionMessage message) {
                                String text = host.getContext().getString(R.string.card_link_delete_fail);
                                if (message != null) {
                                    // Code 0 means success: the atom is removed from the shown
                                    // link, the stored clip is removed, and the pages are redrawn
                                    // without jumping to the first page.
                                    if (message.getCode() == 0) {
                                        text = host.getContext().getString(R.string.card_link_delete_success);
                                        CardLink cardLink = adapter.getCardLink();
                                        if (cardLink != null) {
                                            cardLink.removeAtom(itemId);
                                        }
                                        try {
                                            host.getModel().getClipManager()
                                                    .removeStoredClip(null, clipId, null, null, null);
                                        } catch (IOException e1) {
                                            // A failure to remove the stored clip still reports
                                            // the item as deleted; its message is appended to the
                                            // success text.
                                            text += ":" + e1.getMessage();
                                        }
                                        showCardLink(adapter.getCardLink(), false);
                                    } else {
                                        // A non-zero code shows the failure text, followed by the
                                        // server message when there is one.
                                        if (message.getMessage() != null) {
                                            text += ":" + message.getMessage();
                                        }
                                    }
                                } else {
                                    // With no message at all, the exception text, if present, is
                                    // appended.
                                    if (e != null)
                                        text += ":" + e.getMessage();
                                }
                                ToastUtils2.showCenteredText(host.getContext(), text);
                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
    }

    public final void updateAdapter(CardLink cardLink) {
        // A null or empty link triggers clear(true), which keeps the flip view in the container
        // but empties it; otherwise the adapter simply redraws.
        if (cardLink == null || cardLink.atomSize() == 0) {
            clear(true);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void reloadAdapter() {
        // Passing the adapter's own link means a null or empty link leads to clear(true).
        updateAdapter(adapter.getCardLink());
    }

    public void showCardLink(CardLink cardLink, boolean goTop) {
        AppLogger.logVerbose("MainCardViewController", "notifyDataSetChanged(CardLink cardLink, boolean goTop)");
        // The link is set before updateAdapter so that the redraw or clear works on the new data.
        adapter.setCardLink(cardLink);
        updateAdapter(cardLink);
        // Jumps to the first page only on request and only when the link has atoms; the load-more
        // and delete paths pass false to keep the current page.
        if (goTop && cardLink.atomSize() > 0) {
            flipView.setSelection(0);
        }
    }

    public void hideLoading() {
        // Signals start on the host, the same call the frame controller makes before each request.
        host.notifyStart();
    }

    public void finishLoading() {
        // Lowering the flag lets the next flip back to the first page start a refresh.
        loadState.setFlag(false);
        host.notifyEnd();
    }

    public void preloadImage(CardMetaAtom cardMetaAtom) {
        String imageUrl = null;
        final ImageInfo imagePath = cardMetaAtom.getArticle()
                .getImageInfo(cardMetaAtom.getArticle().getImageId());
        // Only HALF_PIC and FULL_PIC produce an image URL; any other type leaves it null, and
        // nothing is preloaded.
        CardViewBuilder.CardType type = typeDecider.decide(
                imagePath, cardMetaAtom.getArticle().getContent().containsVideo());

        switch (type) {
            case HALF_PIC: {
                ImageLayoutUtils.ImageSize size = viewFactory.getHalfPicSpec(imagePath);

                // The resized URL is built from the image id and the size the builder computes for
                // this card type.
                imageUrl = ApiUrls.resolveResizedImageUrl(imagePath.getImageId(), size.y,
                        size.y);
            }
            break;
            case FULL_PIC: {
                ImageLayoutUtils.ImageSize size = viewFactory.getFullPicSpec(imagePath);
                imageUrl = ApiUrls.resolveResizedImageUrl(imagePath.getImageId(),
                        size.y, size.y);
            }
            break;
        }

        if (StringUtils.hasText(imageUrl)) {
            // Each URL is queued on its own through the host adapter.
            host.getAdapter().preload(Collections.singletonList(imageUrl), false);
        }
    }

    public final void preloadImages() {
        // Starts at position 2, so the first two positions are not preloaded; with 5 items,
        // positions 2, 3 and 4 are.
        for (int i = 2; i < adapter.getCount(); ++i) {
            CardMetaAtom cardMetaAtom = (CardMetaAtom) adapter.getItem(i);
            preloadImage(cardMetaAtom);
        }
    }

    public final void initFlipView() {
        // Each call makes a fresh flip view on the host context; it is not added to any container
        // here.
        flipView = new FlipViewController(host.context);
        // Animation bitmaps use RGB_565, which takes two bytes per pixel.
        flipView.setAnimationBitmapFormat(Bitmap.Config.RGB_565);
        flipView.setReleaseViewListener(releaseListener);
        flipView.setAdapter(adapter);
    }

    public void setData(final CardLink link) {
        AppLogger.logVerbose("MainCardViewController", "setData(final CardLink cardLink) " + link);
        // The old flip view is removed before a new one is built, so only one flip view is
        // attached at a time.
        container.removeAllViews();
        container.destroyDrawingCache();

        adapter.setCardLink(link);
        adapter.notifyDataSetChanged();
        // A new flip view is made for each data set, and the listener below is attached to that
        // new instance.
        initFlipView();

        flipView.setOnViewFlipListener(new FlipViewController.ViewFlipListener() {

            // Starts at -1 so that the very first flip event at position 0 counts as being at the
            // top.
            public int lastIndex = -1;

            @Override
            public void onViewFlipped(View view, int position, boolean forwards) {
                // Flipping back to the first page refreshes, nearing the end loads more
                if (forwards && position == 0 && lastIndex <= 0) {
                    // trySet gates the refresh on loadState, which finishLoading lowers again when
                    // that refresh ends.
                    if (loadState.trySet()) {
                        controller.setVisibleToUser(false);
                    }
                } else if (!forwards && !link.noMore()) {
                    // With 20 pages, a flip to position 15 or later (20 - 15 = 5) asks for more.
                    if (flipView.getAdapter().getCount() - position <= 5) {
                        controller.onPause();
                    }
                }
                lastIndex = position;
            }
        });

        AppLogger.logVerbose("MainCardViewController", "in set begin removeAllViews() " + container.getChildCount());
        container.addView(flipView, LayoutConstants.FILL_PARAMS);
        AppLogger.logVerbose("MainCardViewController", "in set after removeAllViews() " + container.getChildCount());
        // Preloading runs after the flip view is attached, over the new link.
        preloadImages();
    }

}
