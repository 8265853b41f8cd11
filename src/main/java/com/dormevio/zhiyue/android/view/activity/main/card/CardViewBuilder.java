/*
 * Turns a card's article into a list row and fills it. buildView picks the form through
 * CardTypeDecider from the article's cover picture and whether its content contains video, then
 * either reuses the given view, if its ViewHolder tag is of the same form, or builds a new row and
 * tags it. bindContent and bindImage then take that ViewHolder to set the texts and load the
 * picture. Picture sizes all derive from the screen width less the padding on both sides, so the
 * built layout and the requested image agree.
 */
package com.dormevio.zhiyue.android.view.activity.main.card;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

import app.api.request.ApiUrls;
import app.image.cache.ImageLayoutUtils;

/**
 * The cards of the card list, in three forms: text only (no picture), the picture at the side
 * (half) and the picture across the card (full). Each card view keeps its ViewHolder as its tag,
 * so a recycled view of the same form is bound again.
 */
public class CardViewBuilder {

    public enum CardType {
        NO_PIC, HALF_PIC, FULL_PIC
    }

    /**
     * Which form a card takes: none without a picture; full for a video or a landscape picture
     * (wider than 4:3); half for any other picture.
     */
    public static class CardTypeDecider {
        public enum CardMode {
            STANDARD
        }

        public final Activity activity;
        public final CardMode mode;
        public final int viewTypeCount;

        public CardTypeDecider(Activity activity, CardMode mode, int viewTypeCount) {
            this.activity = activity;
            this.mode = mode;
            this.viewTypeCount = viewTypeCount;
        }

        public CardType decide(ImageInfo image, boolean hasVideo) {
            if (image == null) {
                return hasVideo ? CardType.FULL_PIC : CardType.NO_PIC;
            }
            // Width times 3 against height times 4 compares ratios without division: 800x600 gives
            // 2400 against 2400, not greater, so exactly 4:3 is half; 801x600 gives 2403 and is
            // full. A height of zero or less skips the ratio test and falls to half.
            if (hasVideo || (image.getHeight() > 0 && image.getWidth() * 3 > image.getHeight() * 4)) {
                return CardType.FULL_PIC;
            }
            return CardType.HALF_PIC;
        }
    }

    /** The views of one card and the form they were built for. */
    public static class ViewHolder {
        public final CardType type;
        public final View root;
        public final TextView title;
        public final TextView summary;
        public final ImageView image;
        /**
         * Replaced on every buildView, so bindImage always uses the listener of the latest build
         * of this row.
         */
        public RequestListener imageListener;

        ViewHolder(CardType type, View root, TextView title, TextView summary, ImageView image) {
            this.type = type;
            this.root = root;
            this.title = title;
            this.summary = summary;
            this.image = image;
        }
    }

    public final Activity activity;
    public final int padding;
    public final int screenWidth;

    public CardViewBuilder(Activity activity) {
        this.activity = activity;
        // Twelve dp in pixels, used as the row's padding, the side picture's left margin and,
        // halved, the gap above a full picture.
        this.padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    public int getViewTypeCount() {
        // One view type per form, three in all, matching buildView's reuse of a view only when its
        // holder's form is the same.
        return CardType.values().length;
    }

    /** A picture across the card: the card's width, the picture's proportions. */
    public ImageLayoutUtils.ImageSize getFullPicSize(ImageInfo image) {
        // With a 1080-pixel screen and 36-pixel padding the card is 1008 wide. A 4:3 ratio is used
        // when the picture's size is missing or not positive.
        int width = screenWidth - 2 * padding;
        if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
            return ImageLayoutUtils.computeSizeForWidth(4, 3, width);
        }
        return ImageLayoutUtils.computeSizeForWidth(image.getWidth(), image.getHeight(), width);
    }

    /** A picture at the side: a square of a third of the card's width. */
    public ImageLayoutUtils.ImageSize getHalfPicSize(ImageInfo image) {
        // Integer division: with the same numbers, 1008 / 3 gives a 336-pixel square, whatever the
        // picture's own size.
        int side = (screenWidth - 2 * padding) / 3;
        return ImageLayoutUtils.computeSizeForWidth(1, 1, side);
    }

    public View buildView(View convertView, CardMetaAtom atom, boolean headLine, CardTypeDecider decider,
                          RequestListener listener) {
        Article article = atom.getArticle();
        ImageInfo image = article.getImageInfo(article.getImageId());
        // A missing cover picture gives null here, so the card is text only unless the content has
        // video, which still makes it full.
        CardType type = decider.decide(image, article.getContent() != null && article.getContent().containsVideo());
        // Reuse needs the same form, since orientation and the presence of an ImageView differ
        // between forms. The reused path sets no texts, so bindContent must follow.
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && ((ViewHolder) convertView.getTag()).type == type) {
            ViewHolder recycled = (ViewHolder) convertView.getTag();
            recycled.imageListener = listener;
            recycled.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, headLine ? 18 : 16);
            // Only a full picture depends on the picture's proportions; the half square is the
            // same for every card and keeps its size.
            if (type == CardType.FULL_PIC) {
                ImageLayoutUtils.ImageSize size = getFullPicSize(image);
                recycled.image.getLayoutParams().width = size.width;
                recycled.image.getLayoutParams().height = size.height;
                recycled.image.requestLayout();
            }
            return convertView;
        }
        LinearLayout root = new LinearLayout(activity);
        root.setPadding(padding, padding, padding, padding);
        // Half puts the text and picture side by side; text only and full stack them.
        root.setOrientation(type == CardType.HALF_PIC ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        LinearLayout text = new LinearLayout(activity);
        text.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, headLine ? 18 : 16);
        title.setMaxLines(2);
        text.addView(title);
        TextView summary = new TextView(activity);
        // Without a picture the summary gets a third line.
        summary.setMaxLines(type == CardType.NO_PIC ? 3 : 2);
        text.addView(summary);
        ImageView imageView = null;
        if (type != CardType.NO_PIC) {
            imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLayoutUtils.ImageSize size = type == CardType.FULL_PIC ? getFullPicSize(image) : getHalfPicSize(image);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size.width, size.height);
            if (type == CardType.HALF_PIC) {
                // Zero width with weight 1 lets the text take whatever width the fixed square
                // leaves.
                root.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                params.leftMargin = padding;
                root.addView(imageView, params);
            } else {
                root.addView(text);
                params.topMargin = padding / 2;
                root.addView(imageView, params);
            }
        } else {
            root.addView(text);
        }
        ViewHolder holder = new ViewHolder(type, root, title, summary, imageView);
        holder.imageListener = listener;
        // The tag is how later reuse and both bind methods find this row's views.
        root.setTag(holder);
        return root;
    }

    public void bindContent(CardMetaAtom atom, ViewHolder holder) {
        Article article = atom.getArticle();
        holder.title.setText(article.getTitle());
        holder.summary.setText(article.getSummary());
        // An empty or null summary is hidden so it leaves no blank line under the title.
        holder.summary.setVisibility(article.getSummary() == null || article.getSummary().isEmpty()
                ? View.GONE : View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    public void bindImage(CardMetaAtom atom, ViewHolder holder) {
        // Text-only rows have no ImageView in their holder.
        if (holder.image == null) {
            return;
        }
        Article article = atom.getArticle();
        ImageInfo image = article.getImageInfo(article.getImageId());
        if (image == null) {
            // Clears the picture a reused row may still show from an earlier card.
            holder.image.setImageDrawable(null);
            return;
        }
        ImageLayoutUtils.ImageSize size = holder.type == CardType.FULL_PIC ? getFullPicSize(image) : getHalfPicSize(image);
        // Asks for the image at the exact pixel size the row lays out, computed the same way as in
        // buildView.
        Glide.with(activity).load(ApiUrls.resolveResizedImageUrl(image.getImageId(), size.width, size.height))
                .listener(holder.imageListener).into(holder.image);
    }
}
