/*
 * Fills an Android product detail screen from values its host Activity passes in, working only
 * through views looked up by id in that Activity. bind is the main entry point. It sets the title
 * and description, then calls bindPrice, which sends group or rush items to bindGroupStatus and,
 * for closed ones, on to bindOtherProducts and addOtherProduct. It then fills the shop block,
 * recommender, refer lists, review tabs, image pager and share banner. Several steps start
 * asynchronous loads through OrderTasks or ImageRequestManager and update views in their
 * callbacks, and most taps first write the shared statistics actionId and then report an event.
 */
package app.order.shop;

import app.task.QueryTask;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductRecommendInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductReferMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductReviewMeta;
import com.dormevio.zhiyue.android.model.meta.order.ReferMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.order.ProductCommentListActivity;
import com.dormevio.zhiyue.android.view.activity.order.ProductMessageListActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.image.cache.BitmapUtils;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.image.cache.ImageWorker.ImageRequest;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;
import app.ui.widget.DialogHelper;
import app.ui.widget.ImagePager;
import app.ui.widget.ImagePager.ImagePagerListener;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.userhome.WebPageLauncher;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DensityUtils;
import app.util.NumberParser;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 产品信息处理
 * 包含产品标题描述，价格，以及图片设置
 *
 */
public class ProductDetailView {

    /**
     * Host screen. Every view this class touches is found with activity.findViewById, so the
     * Activity's content must already contain all the referenced ids before any bind method runs.
     */
    public Activity activity;
    /**
     * itemId is the current product id. It is reused for the comment and message list launches,
     * the view stamps committed when another product is tapped, and the refer query that bind
     * starts.
     */
    public String itemId, sourceId;
    /**
     * Shared jumper used by rich-description links and the share banner; owner and observer rows
     * create their own ArticleJumper on each tap instead of using this one.
     */
    public ArticleJumper articleJumper;
    /**
     * Loader supplied by the caller for the shop icon, other-product thumbnails, observer avatars,
     * recommender avatar and share banner; addImages takes the application's manager instead of
     * this one.
     */
    public ImageRequestManager imageManager;
    /**
     * Application-wide metrics captured once in the constructor; widthPixels sizes the square
     * image pager and its empty placeholder in bind.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Created lazily by bindReferLists the first time a group product needs refer data and kept
     * afterwards, so later calls only replace the list data instead of building new controllers.
     */
    public GenericListController<ReferMeta> ownerList, observerList;

    /**
     * Stores the collaborators and derives the jumper and display metrics. The Application must be
     * a ZhiyueApplication, otherwise the cast throws ClassCastException at construction.
     */
    public ProductDetailView(String itemId, String sourceId, Activity activity,
                             ImageRequestManager imageManager) {
        this.activity = activity;
        this.itemId = itemId;
        this.sourceId = sourceId;
        this.imageManager = imageManager;
        articleJumper = new ArticleJumper(activity);
        displayMetrics = ((ZhiyueApplication) activity.getApplication())
                .getDisplayMetrics();
    }

    /**
     * Reads the label currently on the buy button, so the result reflects whatever setBuyText or
     * the layout last put there.
     */
    public String getBuyText() {
        return ((Button) activity.findViewById(R.id.btn_buy)).getText()
                .toString();
    }

    /**
     * Renders the time-limited sale panels. Three independent checks handle groupStatus 1 (not yet
     * opened), 2 (running) and 3 (closed). The matching panel is shown and lay_product_normal_info
     * is hidden, while every non-matching panel is set GONE. Any other status therefore hides all
     * three panels and leaves the normal info as it was. productTypeGroup 1 switches titles and
     * counts to the rush strings and 2 to the group strings; the closed panel ends by handing
     * otherProducts to bindOtherProducts.
     */
    public void bindGroupStatus(int groupStatus, int wantAmount,
                                int sellAmount, long waitExpireTime, long doingExpireTime,
                                int unpayAmount, int minAmount, int promotionStatus,
                                int productTypeGroup, String regularPrice, String unitprice, String groupPrice, int rushMinimumAmount,List<OrderProductMeta> otherProducts) {

        // The outer status container is made visible on every call, before any status check, even
        // when none of the three panels below ends up shown.
        activity.findViewById(R.id.lay_group_status).setVisibility(View.VISIBLE);

        // Read once and shared by both countdowns below, so the waiting and running timers are
        // measured from the same instant.
        long now = System.currentTimeMillis();

        if (groupStatus == 1) {
            // 未开团
            activity.findViewById(R.id.lay_group_waiting).setVisibility(
                    View.VISIBLE);

            activity.findViewById(R.id.lay_product_normal_info).setVisibility(
                    View.GONE);


            // A price containing a dot is drawn in two sizes. For 12.50, dot is 2, so 12 gets the
            // 25dp span and .50 gets the 17dp span. A price without a dot is set as plain text and
            // keeps the layout's default text size.
            if (groupPrice.contains(".")) {
                Spannable WordtoSpan = new SpannableString(groupPrice);
                int dot = groupPrice.indexOf(".");
                int integerSize = DensityUtils.dp2px(activity,
                        25);
                int decimalSize = DensityUtils.dp2px(activity,
                        17);
                // AbsoluteSizeSpan takes pixels, hence dp2px. The spans cover [0, dot) and [dot,
                // length), so the dot itself is drawn at the smaller size.
                WordtoSpan.setSpan(new AbsoluteSizeSpan(integerSize), 0, dot,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan(decimalSize), dot,
                        groupPrice.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) activity
                        .findViewById(R.id.product_price_special_waiting))
                        .setText(WordtoSpan);


                // The text size follows the integer part of unitprice, not of the group price on
                // screen. For 12000.00 the part is 12000, which is at least 10000, so the
                // card-title dimension is used; anything below 10000 gets font_size_special_large.
                // Integer.valueOf throws NumberFormatException if that part is not a plain
                // integer.
                if (unitprice.contains(".")) {
                    int integerPart = Integer.valueOf(unitprice.split("\\.")[0]);
                    if (integerPart >= 10000) {
                        ((TextView) activity
                                .findViewById(R.id.product_price_special_waiting))
                                .setTextSize(activity.getResources().getDimension(R.dimen.font_size_puretext_card_title));
                    } else {
                        ((TextView) activity
                                .findViewById(R.id.product_price_special_waiting))
                                .setTextSize(activity.getResources().getDimension(R.dimen.font_size_special_large));
                    }
                } else {
                    // Without a dot the whole unitprice must parse as an int: 9999 takes the large
                    // dimension and 10000 takes the card-title one.
                    if (Integer.valueOf(unitprice) >= 10000) {
                        ((TextView) activity
                                .findViewById(R.id.product_price_special_waiting))
                                .setTextSize(activity.getResources().getDimension(R.dimen.font_size_puretext_card_title));
                    } else {
                        ((TextView) activity
                                .findViewById(R.id.product_price_special_waiting))
                                .setTextSize(activity.getResources().getDimension(R.dimen.font_size_special_large));
                    }
                }

            } else {
                ((TextView) activity
                        .findViewById(R.id.product_price_special_waiting))
                        .setText(groupPrice);
            }
            // For rush items the unit price stands in as the original price, so the strike-through
            // and discount below compare groupPrice against unitprice. The reassignment only
            // changes this call's local copy.
            if (productTypeGroup == 1) {
                regularPrice = unitprice;
                ((TextView) activity.findViewById(R.id.group_state_watting_title)).setText(activity.getString(R.string.rush_state_watting_title));
            }

            // 原价显示与折扣率
            if (StringUtils.nullSafeEquals(groupPrice, regularPrice) || StringUtils.isBlank(regularPrice)) {
                ((TextView) activity
                        .findViewById(R.id.text_product_price_original))
                        .setVisibility(View.GONE);

                // The original price and discount are hidden together when the two prices are
                // equal or the original is blank, so no 10.0 discount is shown for an undiscounted
                // item.
                activity.findViewById(R.id.text_discount_waiting).setVisibility(
                        View.GONE);
            } else {
                ((TextView) activity
                        .findViewById(R.id.text_product_price_original))
                        .setVisibility(View.VISIBLE);
                // Both labels appear only when the original price has text and differs from
                // groupPrice.
                activity.findViewById(R.id.text_discount_waiting)
                        .setVisibility(View.VISIBLE);
                // 计算折扣
                double discount = 0;
                // The discount uses a ten-point scale: 30 over 100 gives 3.0. Any ratio below 0.1,
                // such as 0.05 over 100 giving 0.005, is raised to 0.1, so the label never reads
                // 0.0.
                if (NumberParser.parseDouble(groupPrice)
                        / NumberParser.parseDouble(regularPrice) * 10 < 0.1) {
                    discount = 0.1;
                } else {
                    // Otherwise the raw ratio is kept. getString substitutes the literal %.1f into
                    // the order_shop_discount resource, and the outer String.format then fills
                    // that placeholder with discount, so 3.456 shows as 3.5.
                    discount = (NumberParser.parseDouble(groupPrice) / NumberParser
                            .parseDouble(regularPrice)) * 10;
                }

                ((TextView) activity.findViewById(R.id.text_discount_waiting))
                        .setText(String.format(
                                activity.getString(R.string.order_shop_discount, "%.1f"),
                                discount));

                // 原价显示，直接加横线
                ((TextView) activity
                        .findViewById(R.id.text_product_price_original))
                        .setText(String.format(
                                activity.getString(R.string.order_shop_amount),
                                regularPrice));
                ((TextView) activity
                        .findViewById(R.id.text_product_price_original))
                        .getPaint()
                        .setFlags(
                                Paint.STRIKE_THRU_TEXT_FLAG
                        );

            }

            ((TextView) activity.findViewById(R.id.text_want_amount))
                    .setText(String.format(activity
                            .getString(R.string.group_state_want_amount), "" + wantAmount));

            // 时间格式化
            long leaveTime = waitExpireTime - now;
            // Splits the remaining milliseconds into days, hours, minutes and seconds. For
            // example, 90,061,000 ms gives day 1, hour 1, minute 1 and second 1. Each value below
            // 10 gets a leading zero, so the labels read 01 01 01 01.
            long day = leaveTime / 1000 / 60 / 60 / 24;
            long hour = (leaveTime / 1000 / 60 / 60) % 24;
            long minite = (leaveTime / 1000 / 60) % 60;
            long seconds = (leaveTime / 1000) % 60;
            ((TextView) activity.findViewById(R.id.text_wait_day))
                    .setText(day < 10 ? "0" + Long.toString(day) : Long
                            .toString(day));

            ((TextView) activity.findViewById(R.id.text_wait_hour))
                    .setText(hour < 10 ? "0" + Long.toString(hour) : Long
                            .toString(hour));

            ((TextView) activity.findViewById(R.id.text_wait_minite))
                    .setText(minite < 10 ? "0" + Long.toString(minite) : Long
                            .toString(minite));

            ((TextView) activity.findViewById(R.id.text_wait_second))
                    .setText(seconds < 10 ? "0" + Long.toString(seconds) : Long
                            .toString(seconds));

        } else {
            // Any status other than 1 hides the waiting panel, so a screen re-bound with a new
            // status drops the old panel.
            activity.findViewById(R.id.lay_group_waiting).setVisibility(
                    View.GONE);
        }

        // Running panel. Every sold count in this block is sellAmount plus unpayAmount, so unpaid
        // orders count toward the target.
        if (groupStatus == 2) {
            activity.findViewById(R.id.lay_group_doing)
                    .setVisibility(View.VISIBLE);

            activity.findViewById(R.id.lay_product_normal_info).setVisibility(
                    View.GONE);


            ((TextView) activity.findViewById(R.id.text_sell_amount))
                    .setText(String.format(activity
                            .getString(R.string.group_state_short_amount), "" + (sellAmount + unpayAmount)));

            // Group items show how many are still needed. With minAmount 10, sellAmount 6 and
            // unpayAmount 1, the total 7 is below 10, so the short count reads 3. At 10 or more,
            // the short labels are hidden.
            if (productTypeGroup == 2) {

                ((TextView) activity.findViewById(R.id.text_sell_amount_product))
                        .setText(activity
                                .getString(R.string.text_group_sell_amount));
                //满团
                if ((sellAmount + unpayAmount) >= minAmount) {
                    //隐藏成团还差
                    activity.findViewById(R.id.text_min_amount_product).setVisibility(View.GONE);
                    // Because 0 >= 0, an item with minAmount 0 and no sales would pass as
                    // complete. The nested check below instead hides the success icon and brings
                    // back the short labels with a count of 1.
                    activity.findViewById(R.id.minamount_product).setVisibility(View.GONE);
                    //未设置成团数量且无人购买时，显示成团还差1
                    if ((minAmount == 0) && ((sellAmount + unpayAmount) == 0)) {
                        //隐藏成团成功
                        activity.findViewById(R.id.ico_group_success).setVisibility(View.GONE);
                        ((TextView) activity.findViewById(R.id.text_minamount_product))
                                .setText(String.format(activity
                                                .getString(R.string.text_state_short_amount)
                                ));
                        ((TextView) activity.findViewById(R.id.text_min_amount_product))
                                .setText(String.format(activity
                                        .getString(R.string.group_state_short_amount), "1"));
                        ((TextView) activity.findViewById(R.id.text_min_amount_product)).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.minamount_product)).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.text_minamount_product)).setVisibility(View.VISIBLE);
                    }

                } else {
                    //成团未完成显示
                    ((TextView) activity.findViewById(R.id.text_minamount_product))
                            .setText(String.format(activity
                                            .getString(R.string.text_state_short_amount)
                            ));
                    //成团差距
                    ((TextView) activity.findViewById(R.id.text_min_amount_product))
                            .setText(String.format(activity
                                            .getString(R.string.group_state_short_amount)
                                    , "" + (minAmount - (sellAmount + unpayAmount))));
                    //显示成团还差
                    ((TextView) activity.findViewById(R.id.text_min_amount_product)).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.minamount_product)).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.text_minamount_product)).setVisibility(View.VISIBLE);
                }
            }


            // Same two-size split as the waiting panel, applied to the running panel's price view.
            if (groupPrice.contains(".")) {
                Spannable WordtoSpan = new SpannableString(groupPrice);
                int dot = groupPrice.indexOf(".");
                int integerSize = DensityUtils.dp2px(activity,
                        25);
                int decimalSize = DensityUtils.dp2px(activity,
                        17);
                WordtoSpan.setSpan(new AbsoluteSizeSpan(integerSize), 0, dot,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan(decimalSize), dot,
                        groupPrice.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) activity
                        .findViewById(R.id.text_product_price_special_doing))
                        .setText(WordtoSpan);

                // The size is again chosen from the integer part of unitprice, with the same 10000
                // threshold.
                if (unitprice.contains(".")) {
                    int integerPart = Integer.valueOf(unitprice.split("\\.")[0]);
                    if (integerPart >= 10000) {
                        ((TextView) activity
                                .findViewById(R.id.text_product_price_special_doing))
                                .setTextSize(activity.getResources().getDimension(R.dimen.font_size_puretext_card_title));
                    } else {
                        ((TextView) activity
                                .findViewById(R.id.text_product_price_special_doing))
                                .setTextSize(activity.getResources().getDimension(R.dimen.font_size_special_large));
                    }
                } else {
                    if (Integer.valueOf(unitprice) >= 10000) {
                        ((TextView) activity
                                .findViewById(R.id.text_product_price_special_doing))
                                .setTextSize(activity.getResources().getDimension(R.dimen.font_size_puretext_card_title));
                    } else {
                        ((TextView) activity
                                .findViewById(R.id.text_product_price_special_doing))
                                .setTextSize(activity.getResources().getDimension(R.dimen.font_size_special_large));
                    }
                }


            } else {
                ((TextView) activity
                        .findViewById(R.id.text_product_price_special_doing))
                        .setText(groupPrice);
            }

            // Only for type 1, so it never overlaps the type 2 branch above. Title, sold caption
            // and short caption switch to rush strings. The short count shows rushMinimumAmount
            // rather than a computed gap, and minamount_product is hidden.
            if (productTypeGroup == 1) {
                ((TextView) activity.findViewById(R.id.group_state_doing_title)).setText(activity.getString(R.string.rush_state_watting_doing));
                ((TextView) activity.findViewById(R.id.text_sell_amount_product))
                        .setText(activity
                                .getString(R.string.text_rush_sell_amount));
                ((TextView) activity.findViewById(R.id.text_sell_amount))
                        .setText(String.format(activity
                                        .getString(R.string.group_state_short_amount)
                                , "" + (sellAmount + unpayAmount)));
                ((TextView) activity.findViewById(R.id.text_minamount_product))
                        .setText(String.format(activity
                                        .getString(R.string.text_rush_short_amount)
                        ));
                ((TextView) activity.findViewById(R.id.text_minamount_product)).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.text_min_amount_product))
                        .setText(String.format(activity
                                        .getString(R.string.group_state_short_amount)
                                , "" + rushMinimumAmount));
                ((TextView) activity.findViewById(R.id.text_min_amount_product)).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.minamount_product)).setVisibility(View.GONE);
                // As in the waiting panel, the unit price becomes the original price that the
                // discount below compares against for rush items.
                regularPrice = unitprice;
            }

            // 原价显示与折扣率
            if (StringUtils.nullSafeEquals(groupPrice, regularPrice) || StringUtils.isBlank(regularPrice)) {
                ((TextView) activity
                        .findViewById(R.id.product_price_original_doing))
                        .setVisibility(View.GONE);

                // Equal or blank prices hide both the struck original and the discount label in
                // the running panel.
                activity.findViewById(R.id.text_discount_doing).setVisibility(
                        View.GONE);
            } else {
                ((TextView) activity
                        .findViewById(R.id.product_price_original_doing))
                        .setVisibility(View.VISIBLE);
                activity.findViewById(R.id.text_discount_doing).setVisibility(
                        View.VISIBLE);
                // 计算折扣
                double discount = 0;
                // Same ten-point discount with a 0.1 floor: 80 over 100 gives 8.0 and 0.02 over
                // 100 gives 0.1.
                if (NumberParser.parseDouble(groupPrice)
                        / NumberParser.parseDouble(regularPrice) * 10 < 0.1) {
                    discount = 0.1;
                } else {
                    discount = (NumberParser.parseDouble(groupPrice) / NumberParser
                            .parseDouble(regularPrice)) * 10;
                }

                ((TextView) activity.findViewById(R.id.text_discount_doing))
                        .setText(String.format(
                                activity.getString(R.string.order_shop_discount, "%.1f"),
                                discount));

                // 原价显示，直接加横线
                ((TextView) activity
                        .findViewById(R.id.product_price_original_doing))
                        .setText(String.format(
                                activity.getString(R.string.order_shop_amount),
                                regularPrice));
                ((TextView) activity
                        .findViewById(R.id.product_price_original_doing))
                        .getPaint()
                        .setFlags(
                                Paint.STRIKE_THRU_TEXT_FLAG
                        );
            }


            // 时间格式化
            long leaveTime = doingExpireTime - now;
            // Counts down to doingExpireTime with the same unit split and zero-padding as the
            // waiting timer.
            long day = leaveTime / 1000 / 60 / 60 / 24;
            long hour = (leaveTime / 1000 / 60 / 60) % 24;
            long minite = (leaveTime / 1000 / 60) % 60;
            long seconds = (leaveTime / 1000) % 60;
            ((TextView) activity.findViewById(R.id.text_doing_day))
                    .setText(day < 10 ? "0" + Long.toString(day) : Long
                            .toString(day));

            ((TextView) activity.findViewById(R.id.text_doing_hour))
                    .setText(hour < 10 ? "0" + Long.toString(hour) : Long
                            .toString(hour));

            ((TextView) activity.findViewById(R.id.text_doing_minite))
                    .setText(minite < 10 ? "0" + Long.toString(minite) : Long
                            .toString(minite));

            ((TextView) activity.findViewById(R.id.text_doing_second))
                    .setText(seconds < 10 ? "0" + Long.toString(seconds) : Long
                            .toString(seconds));

        } else {
            // Any status other than 2 hides the running panel.
            activity.findViewById(R.id.lay_group_doing).setVisibility(View.GONE);
        }

        // Closed panel. It does not swap regularPrice for unitprice on rush items, so the original
        // price shown is the value passed in. Its sold label counts sellAmount alone, without
        // unpaid orders, and it ends by calling bindOtherProducts, which disables the buy button.
        if (groupStatus == 3) {
            activity.findViewById(R.id.lay_group_closed).setVisibility(
                    View.VISIBLE);

            activity.findViewById(R.id.lay_product_normal_info).setVisibility(
                    View.GONE);


            // Same two-size price split, applied to the closed panel's price view.
            if (groupPrice.contains(".")) {
                Spannable WordtoSpan = new SpannableString(groupPrice);
                int dot = groupPrice.indexOf(".");
                int integerSize = DensityUtils.dp2px(activity,
                        25);
                int decimalSize = DensityUtils.dp2px(activity,
                        17);
                WordtoSpan.setSpan(new AbsoluteSizeSpan(integerSize), 0, dot,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan(decimalSize), dot,
                        groupPrice.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) activity
                        .findViewById(R.id.product_price_special_closed))
                        .setText(WordtoSpan);
                // Text size again depends on whether the integer part of unitprice reaches 10000.
                if (unitprice.contains(".")) {
                    int integerPart = Integer.valueOf(unitprice.split("\\.")[0]);
                    if (integerPart >= 10000) {
                        ((TextView) activity
                                .findViewById(R.id.product_price_special_closed))
                                .setTextSize(activity.getResources().getDimension(R.dimen.font_size_puretext_card_title));
                    } else {
                        ((TextView) activity
                                .findViewById(R.id.product_price_special_closed))
                                .setTextSize(activity.getResources().getDimension(R.dimen.font_size_special_large));
                    }
                } else {
                    if (Integer.valueOf(unitprice) >= 10000) {
                        ((TextView) activity
                                .findViewById(R.id.product_price_special_closed))
                                .setTextSize(activity.getResources().getDimension(R.dimen.font_size_puretext_card_title));
                    } else {
                        ((TextView) activity
                                .findViewById(R.id.product_price_special_closed))
                                .setTextSize(activity.getResources().getDimension(R.dimen.font_size_special_large));
                    }
                }
            } else {
                ((TextView) activity
                        .findViewById(R.id.product_price_special_closed))
                        .setText(groupPrice);
            }


            // 原价显示与折扣率
            if (StringUtils.nullSafeEquals(groupPrice, regularPrice) || StringUtils.isBlank((regularPrice))) {
                ((TextView) activity
                        .findViewById(R.id.text_product_price_original_closed))
                        .setVisibility(View.GONE);

                // Equal or blank prices hide the closed panel's original price and discount label.
                activity.findViewById(R.id.text_discount_closed).setVisibility(
                        View.GONE);
            } else {
                ((TextView) activity
                        .findViewById(R.id.text_product_price_original_closed))
                        .setVisibility(View.VISIBLE);
                // The struck original and discount become visible only when the original differs
                // and has text.
                activity.findViewById(R.id.text_discount_closed)
                        .setVisibility(View.VISIBLE);
                // 计算折扣
                double discount = 0;
                // Same ten-point ratio with a 0.1 floor as the other two panels.
                if (NumberParser.parseDouble(groupPrice)
                        / NumberParser.parseDouble(regularPrice) * 10 < 0.1) {
                    discount = 0.1;
                } else {
                    discount = (NumberParser.parseDouble(groupPrice) / NumberParser
                            .parseDouble(regularPrice)) * 10;
                }

                ((TextView) activity.findViewById(R.id.text_discount_closed))
                        .setText(String.format(
                                activity.getString(R.string.order_shop_discount, "%.1f"),
                                discount));

                // 原价显示，直接加横线
                ((TextView) activity
                        .findViewById(R.id.text_product_price_original_closed))
                        .setText(String.format(
                                activity.getString(R.string.order_shop_amount)
                                , regularPrice));
                ((TextView) activity
                        .findViewById(R.id.text_product_price_original_closed))
                        .getPaint()
                        .setFlags(
                                Paint.STRIKE_THRU_TEXT_FLAG
                        );

            }

            ((TextView) activity.findViewById(R.id.text_sell_amount_close))
                    .setText(String.format(activity
                                    .getString(R.string.group_state_sell_amount)
                            , "" + (sellAmount))
                    );

            // 显示其他产品
            bindOtherProducts(otherProducts);

        } else {
            // Any status other than 3 hides the closed panel; other products are then listed only
            // when some other caller invokes bindOtherProducts.
            activity.findViewById(R.id.lay_group_closed).setVisibility(
                    View.GONE);
        }

    }

    /**
     * Switches the page to the alternatives view: the other-products section replaces
     * product_info_body, and the buy button is disabled and greyed. Before adding rows, it runs
     * ImageWorker.recycleViewTree over the section and empties order_other_list, so a second call
     * rebuilds the list instead of appending to it. A null or empty list shows order_other_none.
     * Each entry goes through addOtherProduct, which skips null products.
     */
    public void bindOtherProducts(List<OrderProductMeta> otherProducts) {

        activity.findViewById(R.id.lay_other_product).setVisibility(
                View.VISIBLE);
        activity.findViewById(R.id.product_info_body).setVisibility(
                View.GONE);
        // setEnabled(false) here is separate from the clickable flag that setBuyEnabled toggles.
        activity.findViewById(R.id.btn_buy).setEnabled(false);
        activity.findViewById(R.id.btn_buy)
                .setBackgroundResource(R.color.iOS7_c);
        // The recycle pass runs before the rows are removed, so the old rows are still in the tree
        // when recycleViewTree walks it.
        ImageWorker.recycleViewTree(activity.findViewById(R.id.lay_other_product));
        ((LinearLayout) activity
                .findViewById(R.id.order_other_list)).removeAllViewsInLayout();

        // order_other_none is only ever shown here, never hidden, so a later non-empty call leaves
        // it as it was.
        if (otherProducts != null && otherProducts.size() > 0) {

            for (int i = 0; i < otherProducts.size(); i++) {
                addOtherProduct(otherProducts.get(i));
            }

        } else {
            activity.findViewById(R.id.order_other_none).setVisibility(
                    View.VISIBLE);
        }

    }

    /**
     * Renders the service-commitment strip and then the price. heads may be null. Its commitment
     * value is split on ';' and each piece becomes one row, but only while groupStatus is 1 or 2.
     * Tapping the strip fetches commitment details asynchronously and shows them in a
     * CommitmentDialog. Group (2) or rush (1) items that cannot be bought go to bindGroupStatus;
     * everything else shows unitPrice in the normal price view with the same two-size rule. bind
     * passes its canBuy argument as buyAvailable.
     */
    public final void bindPrice(int productTypeGroup, String regularPrice,
                           String unitPrice, String groupPrice, boolean buyAvailable,
                           int groupStatus, int wantAmount, int sellAmount,
                           long waitExpireTime, long doingExpireTime, int unpayAmount,
                           int minAmount, int promotionStatus, Map<String, String> heads, int rushMinimumAmount,List<OrderProductMeta> otherProducts) {

        // 服务保障
        if (heads != null) {
            // Read once and captured by the click listener below, so the detail request sends the
            // full unsplit string.
            final String commitment = heads.get("commitment");
            if (StringUtils.hasText(commitment)) {
                // "a;b;c" yields three rows. String.split drops trailing empty pieces, so "a;b;"
                // gives two rows, while an empty middle piece such as "a;;b" still produces a
                // blank row.
                String[] listService = heads.get("commitment").split(";");

                if (listService.length > 0 && (groupStatus == 1 || groupStatus == 2)) {
                    activity.findViewById(R.id.lay_assure_shop).setVisibility(View.VISIBLE);

                    // Rows are appended to whatever lay_assure_shop already holds; the container
                    // is not cleared here, so each call adds its rows after any existing ones.
                    for (int i = 0; i < listService.length; i++) {
                        View view = View.inflate(activity, R.layout.lay_product_assure_item, null);
                        ((TextView) view.findViewById(R.id.text_assure_conent)).setText(listService[i]);
                        ((LinearLayout) activity
                                .findViewById(R.id.lay_assure_shop)).addView(view);
                    }
                    // One listener per view: a later bindPrice call replaces this one along with
                    // its captured commitment string.
                    activity.findViewById(R.id.lay_assure_shop).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // actionId is written into the shared statistics object first, because
                            // reportEvent reads it back together with the other shared fields.
                            ZhiyueApplication.getInstance().getDataStatistic().actionId = "17";
                            StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance()
                                            .getDataStatistic().serialNum,
                                    ZhiyueApplication.getInstance()
                                            .getDataStatistic().entranceId,
                                    ZhiyueApplication.getInstance()
                                            .getDataStatistic().goodId,
                                    ZhiyueApplication.getInstance()
                                            .getDataStatistic().actionId);
                            // The loading dialog is created at tap time but shown only from
                            // onBegin, once the request has started.
                            final Dialog dialog = DialogHelper.createLoadingDialog(activity, activity.getLayoutInflater(),
                                    R.string.get_assure_loading);
                            new OrderTasks(((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel()).loadCommitmentInfo(commitment, new QueryTask.QueryCallback<Map<String, String>>() {
                                @Override
                                public void onBegin() {
                                    // Skips showing the dialog if the Activity is finishing or
                                    // destroyed, because Android refuses to add a window for a
                                    // dead Activity.
                                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                                        dialog.show();
                                    }
                                }

                                @Override
                                public void handle(final Exception error, final Map<String, String> result, int flag) {
                                    try {
                                        // Dismisses before the outcome is checked, so the spinner
                                        // goes away on success and on failure alike.
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        // An error, a null result or an empty map all lead to the
                                        // failure toast; only a non-empty map opens the dialog.
                                        if (error == null && result != null && result.size() != 0) {
                                            CommitmentDialog commitmentDialog = new CommitmentDialog(activity);
                                            commitmentDialog.show(result);
                                        } else {
                                            ToastUtils2.showCenteredText(activity, activity.getString(R.string.get_fail));
                                        }

                                    } catch (Throwable throwable) {

                                        // Any Throwable from dialog handling is logged at warning
                                        // level and swallowed, leaving the screen as it was.
                                        AppLogger.logWarning("ProductDetailView", "initPriceView OrderAsyncTask handle error ", throwable);
                                    }


                                }
                            });
                        }
                    });
                }

            }

        }

        // Only group (2) and rush (1) items that cannot currently be bought get the status panels.
        // A buyable group item, or any other type, takes the normal price path below.
        if ((productTypeGroup == 2 || productTypeGroup == 1) && !buyAvailable) {
            bindGroupStatus(groupStatus, wantAmount, sellAmount, waitExpireTime,
                    doingExpireTime, unpayAmount, minAmount, promotionStatus, productTypeGroup,
                    regularPrice, unitPrice, groupPrice, rushMinimumAmount,otherProducts);
        } else {
            // The normal price uses the same 25dp and 17dp split. Here the size threshold reads
            // the integer part of unitPrice itself: 10000.5 gives 10000 and the card-title
            // dimension.
            if (unitPrice.contains(".")) {
                int dot = unitPrice.indexOf(".");
                Spannable WordtoSpan = new SpannableString(unitPrice);
                int integerSize = DensityUtils.dp2px(activity,
                        25);
                int decimalSize = DensityUtils.dp2px(activity,
                        17);
                WordtoSpan.setSpan(new AbsoluteSizeSpan(integerSize), 0, dot,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan(decimalSize), dot,
                        unitPrice.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ((TextView) activity
                        .findViewById(R.id.text_product_price_normal)).setText(WordtoSpan);
                // Only reached when a dot is present, so a dotless unitPrice keeps the layout's
                // text size and is never parsed.
                int integerPart = Integer.valueOf(unitPrice.split("\\.")[0]);
                if (integerPart >= 10000) {
                    ((TextView) activity
                            .findViewById(R.id.text_product_price_normal))
                            .setTextSize(activity.getResources().getDimension(R.dimen.font_size_puretext_card_title));
                } else {
                    ((TextView) activity
                            .findViewById(R.id.text_product_price_normal))
                            .setTextSize(activity.getResources().getDimension(R.dimen.font_size_special_large));
                }
            } else {
                ((TextView) activity
                        .findViewById(R.id.text_product_price_normal))
                        .setText(unitPrice);
            }

        }
    }

    /**
     * Builds an ImagePager of the given size from the drafts and appends its view to container. It
     * uses the application's ImageRequestManager rather than the one given to the constructor. A
     * tap records a statistics event, then opens the image viewer at the tapped index with the
     * whole draft list and the device width. The page-state and contact callbacks do nothing.
     */
    public final void addImages(final LinearLayout container,
                           final List<ImageDraftImpl> drafts, int width, int height) {
        ImagePager pager = new ImagePager(activity.getApplicationContext(),
                width, height, ((ZhiyueApplication) activity.getApplication())
                .getImageRequestManager(), null, new ImagePagerListener() {
            @Override
            public void onPageStateChanged(int state, int position) {
            }

            @Override
            public void onImageClick(int index) {
                //统计信息
                ZhiyueApplication.getInstance().getDataStatistic().actionId = "16";
                StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance()
                                .getDataStatistic().serialNum,
                        ZhiyueApplication.getInstance()
                                .getDataStatistic().entranceId,
                        ZhiyueApplication.getInstance()
                                .getDataStatistic().goodId,
                        ZhiyueApplication.getInstance()
                                .getDataStatistic().actionId);
                ImgViewerActivityFactory.start(activity, drafts, index,
                        null, null, null, false, ((ZhiyueApplication) activity
                                .getApplication()).getDeviceInfo().getDisplayMetrics().widthPixels);
            }

            @Override
            public void onContactClick() {
            }
        }, false);

        pager.setImages(drafts);

        container.addView(pager.getView());
    }

    /**
     * Loads the shop avatar at 50 by 50 and shows it as a round bitmap. A blank url returns early,
     * leaving the layout's default image and progress bar untouched. When rounding returns a
     * bitmap, that one is shown and the source bitmap recycled; when it returns null, the source
     * is shown as is. The progress bar is hidden only after a non-null bitmap arrives.
     */
    public void loadShopIcon(String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }

        final ImageView shopImage = (ImageView) activity.findViewById(R.id.image_shop_icon);
        imageManager.loadWithCallback(url, 50, 50,
                shopImage, new ImageRequest.RequestCallback() {
                    public void onImageLoaded(ImageRequest request,
                                              Bitmap bitmap) {
                        if (null != bitmap) {
                            Bitmap newRoundBitmap = BitmapUtils.toRoundBitmap(bitmap);
                            ImageWorker.recycleViewTree(shopImage);
                            if (null != newRoundBitmap) {
                                shopImage.setImageBitmap(newRoundBitmap);
                                // The source is recycled only after the rounded copy is on screen.
                                // In the null branch the source is kept because it is the bitmap
                                // being drawn.
                                bitmap.recycle();
                            } else {
                                shopImage.setImageBitmap(bitmap);
                            }
                            activity.findViewById(R.id.shop_icon_progress_bar).setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Fills the whole screen in a fixed order: title, description, price and status panels, shop
     * block, recommender, refer lists, review tabs, buy button colour, images and share banner.
     * heads may be null, and each step that reads it checks for that first. Keys read from heads
     * are richDesc, commitment (via bindPrice), refer, shareDiscount, shareFlowImage, shareFlowIid
     * and shareFlowUrl. The review and message tab listeners are installed on every call and
     * capture the preview lists passed in here.
     */
    public void bind(String title, String content, String unitPrice,
                     String regularPrice, String productSellAmount,
                     String productPayAmount, String productRate, String shopImage,
                     String shopTitle, final String userId, String shopLevel,
                     boolean buyAvailable, String shopSecondTitle,
                     String shopSellAmount, String shopRate, String shopVerifyReason,
                     int totalCommentCount, int totalMessageCount,
                     List<ProductReviewMeta> commentPreviews,
                     List<ImageInfo> bindImages, List<CommentBvo> messagePreviews,
                     List<ImageDraftImpl> drafts, boolean onlyIntroduction,
                     boolean buyAvailable2,
                     boolean showReviewTab, int productTypeGroup,
                     String groupPrice, String productId, String regDate, int minAmount,
                     int promotionStatus, String userCount,
                     int groupStatus, int wantAmount, int sellAmount,
                     long recommendRegionId, long waitExpireTime,
                     long doingExpireTime,
                     final ProductRecommendInfoMeta productRecommendInfo,
                     int unpayAmount, boolean canBuy, final boolean showComments, final Map<String, String> heads, int rushMinimumAmount,List<OrderProductMeta> otherProducts) {

        ((TextView) activity.findViewById(R.id.text_title_product)).setText(title);

        // When richDesc has text, bindDescription shows it as HTML in place of the plain content
        // string.
        if (heads != null) {
            bindDescription(content, heads.get("richDesc"));
        } else {
            bindDescription(content, null);

        }
        // canBuy, rather than buyAvailable or buyAvailable2, decides whether group and rush items
        // get the status panels.
        bindPrice(productTypeGroup, regularPrice, unitPrice, groupPrice, canBuy,
                groupStatus, wantAmount, sellAmount, waitExpireTime,
                doingExpireTime, unpayAmount, minAmount, promotionStatus, heads, rushMinimumAmount,otherProducts);

        // Group items relabel the shop and sales headers and show the seller line. That line
        // prefers shopSecondTitle and otherwise formats shopLevel into level_text.
        if (productTypeGroup == 2) {
            ((TextView) activity.findViewById(R.id.text_tag_shop)).setText(activity.getString(R.string.product_group_seller_info));
            ((TextView) activity.findViewById(R.id.text_tag_sell_num)).setText(activity.getString(R.string.product_group_sales_volume_title));
            activity.findViewById(R.id.text_shop_level).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.text_shop_level))
                    .setText(StringUtils.hasText(shopSecondTitle) ? shopSecondTitle : String.format(activity.getString(R.string.level_text), shopLevel));
        }

        // Tapping the icon always opens the seller's home for userId. This listener is separate
        // from any listener set on lay_shop through setShopClickListener.
        activity.findViewById(R.id.image_shop_icon).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        PersonalHomeIntents.openUserHomeSimple(activity, userId,
                                false, new UserProfileParams(userId));
                    }
                });

        ((TextView) activity.findViewById(R.id.text_product_sales_volume))
                .setText(productSellAmount);
        ((TextView) activity.findViewById(R.id.text_product_payed_volume))
                .setText(productPayAmount);
        // A blank product rate clears the number and switches the caption to the no-score text;
        // otherwise the rate is shown with the score caption.
        if (StringUtils.isBlank(productRate)) {
            ((TextView) activity.findViewById(R.id.text_product_score))
                    .setText("");
            ((TextView) activity.findViewById(R.id.text_product_score_title))
                    .setText(R.string.product_none_score);
        } else {
            ((TextView) activity.findViewById(R.id.text_product_score))
                    .setText(productRate);
            ((TextView) activity.findViewById(R.id.text_product_score_title))
                    .setText(R.string.product_score_title);
        }

        // loadShopIcon returns early on a blank url, so the icon then keeps its layout image.
        loadShopIcon(shopImage);
        ((TextView) activity.findViewById(R.id.text_shop_name))
                .setText(shopTitle);
        ((TextView) activity.findViewById(R.id.text_shop_sales_volume))
                .setText(String.format(
                        activity.getString(R.string.product_sales_volume),
                        shopSellAmount));
        // A blank shop rate shows the no_any string instead of a formatted score.
        if (StringUtils.isBlank(shopRate)) {
            ((TextView) activity.findViewById(R.id.text_shop_score))
                    .setText(R.string.no_any);
        } else {
            ((TextView) activity.findViewById(R.id.text_shop_score))
                    .setText(String.format(
                            activity.getString(R.string.vip_score), shopRate));
        }


        // The recommender block appears only for non-group items that have recommend info. The
        // recycle pass runs before bindRecommender loads a new avatar into the block.
        if (productRecommendInfo != null
                && productTypeGroup != 2) {
            ((LinearLayout) activity
                    .findViewById(R.id.lay_product_recommend))
                    .setVisibility(View.VISIBLE);
            ImageWorker.recycleViewTree(activity.findViewById(R.id.lay_product_recommend));
            bindRecommender(productRecommendInfo);
        } else {
            ((LinearLayout) activity
                    .findViewById(R.id.lay_product_recommend))
                    .setVisibility(View.GONE);
        }

        // Refer lists are requested only when heads carries refer equal to "1". A null heads or
        // any other value passes false, and bindReferLists then hides both sections.
        boolean needLoadReferList = false;
        if (heads != null) {
            needLoadReferList = StringUtils
                    .nullSafeEquals("1", heads.get("refer"));
        }

        bindReferLists(needLoadReferList, productTypeGroup, itemId, recommendRegionId);

        // The review tab opens first only when it is enabled and has previews. Otherwise the
        // message tab is shown, even if showReviewTab is true.
        if (showReviewTab && commentPreviews != null
                && commentPreviews.size() > 0) {
            bindReviews(showReviewTab, totalCommentCount, commentPreviews,
                    totalMessageCount, messagePreviews, showComments);
        } else {
            bindReviews(false, totalCommentCount, commentPreviews,
                    totalMessageCount, messagePreviews, showComments);
        }


        // Tab taps re-run bindReviews with the same preview data captured here; nothing is fetched
        // again.
        activity.findViewById(R.id.title_review).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //统计信息
                        ZhiyueApplication.getInstance().getDataStatistic().actionId = "24";
                        StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance()
                                        .getDataStatistic().serialNum,
                                ZhiyueApplication.getInstance()
                                        .getDataStatistic().entranceId,
                                ZhiyueApplication.getInstance()
                                        .getDataStatistic().goodId,
                                ZhiyueApplication.getInstance()
                                        .getDataStatistic().actionId);
                        showReviews(ProductDetailView.this, true,
                                totalCommentCount, commentPreviews,
                                totalMessageCount, messagePreviews, showComments);
                    }
                });

        activity.findViewById(R.id.title_message).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //统计信息
                        ZhiyueApplication.getInstance().getDataStatistic().actionId = "26";
                        StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance()
                                        .getDataStatistic().serialNum,
                                ZhiyueApplication.getInstance()
                                        .getDataStatistic().entranceId,
                                ZhiyueApplication.getInstance()
                                        .getDataStatistic().goodId,
                                ZhiyueApplication.getInstance()
                                        .getDataStatistic().actionId);
                        // Switching to the message tab repeats the scroll to the bottom whenever
                        // showComments was true for this bind.
                        showReviews(ProductDetailView.this, false,
                                totalCommentCount, commentPreviews,
                                totalMessageCount, messagePreviews, showComments);
                    }
                });

        // Only the colour follows buyAvailable2; clickability comes from setBuyEnabled, and the
        // enabled flag from bindOtherProducts.
        if (buyAvailable2) {
            activity.findViewById(R.id.btn_buy).setBackgroundResource(
                    R.color.iOS7_d0);
        } else {
            activity.findViewById(R.id.btn_buy).setBackgroundResource(
                    R.color.iOS7_c);
        }

        // onlyIntroduction skips the image area entirely, leaving images_root and images_none as
        // the layout defines them.
        if (!onlyIntroduction) {
            if (bindImages != null && bindImages.size() > 0) {
                // Server images replace the passed drafts whenever any are present; toDrafts drops
                // null entries.
                drafts = toDrafts(bindImages);
            }
            if (null != drafts && drafts.size() > 0) {
                // The pager is square: width and height both equal the screen width, for example
                // 1080 by 1080.
                int bindImageWidth = displayMetrics.widthPixels;
                int bindImageHeight = bindImageWidth;
                addImages(
                        (LinearLayout) activity.findViewById(R.id.images_root),
                        drafts, displayMetrics.widthPixels, bindImageHeight);

                activity.findViewById(R.id.images_none).setVisibility(View.GONE);
            } else {
                // With no images, the placeholder keeps the same square footprint by taking the
                // screen width as its height.
                activity.findViewById(R.id.images_root).setVisibility(View.GONE);
                activity.findViewById(R.id.images_none).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.images_none)
                        .getLayoutParams().height = displayMetrics.widthPixels;
            }
        }
        /**
         * 二次分享图文更新
         */
        if (heads != null && StringUtils.nullSafeEquals(heads.get("shareDiscount"),"1")&&StringUtils.hasText(heads.get("shareFlowImage")))
        {
            // shareFlowImage is read as url;width;height. All three pieces must exist and the last
            // two must be integers, otherwise the array index or Integer.valueOf throws.
            String imageUrl = heads.get("shareFlowImage").split(";")[0];
            int  imageWidth = Integer.valueOf(heads.get("shareFlowImage").split(";")[1]);
            int  imageHeight = Integer.valueOf(heads.get("shareFlowImage").split(";")[2]);

            if ( StringUtils.hasText(imageUrl))
            {
                // This local copy shadows the field; both come from the application's
                // getDisplayMetrics.
                DisplayMetrics displayMetrics = ((ZhiyueApplication) activity
                        .getApplication())
                        .getDisplayMetrics();

                // The height scales the image to full screen width using integer arithmetic. A 750
                // by 300 image on a 1080-pixel screen gives 300 * 1080 / 750 = 432. A width of 0
                // would make this division throw.
                imageManager.loadWithTracker(imageUrl, displayMetrics.widthPixels, (int)(imageHeight*displayMetrics.widthPixels/imageWidth),  (ImageView)activity.findViewById(R.id.img_share_step));
                // The same width and height go into the ImageView's layout params, so the view
                // matches the requested bitmap size.
                RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(displayMetrics.widthPixels, (int)(imageHeight*displayMetrics.widthPixels/imageWidth));
               ((ImageView)activity.findViewById(R.id.img_share_step)).setLayoutParams(lay);
                // The banner becomes visible only for group items that are waiting or running. For
                // other items the image is still requested, but the section keeps whatever
                // visibility the layout gives it.
                if (productTypeGroup == 2 && (groupStatus == 1 || groupStatus == 2)) {
                activity.findViewById(R.id.lay_share_step).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.lay_share_step).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //统计信息
                            ZhiyueApplication.getInstance().getDataStatistic().actionId = "35";
                            StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance()
                                            .getDataStatistic().serialNum,
                                    ZhiyueApplication.getInstance()
                                            .getDataStatistic().entranceId,
                                    ZhiyueApplication.getInstance()
                                            .getDataStatistic().goodId,
                                    ZhiyueApplication.getInstance()
                                            .getDataStatistic().actionId);
                            /**
                             * 跳文章
                             */
                            String iid = heads.get("shareFlowIid");
                            // An article id takes priority over a url. With neither, a toast
                            // reports that the jump failed.
                            if (StringUtils.hasText(iid)) {
                                articleJumper.openArticleByIdAt(iid, false, 1);
                            }
                            /**
                             * 否则跳webview
                             */
                            else {
                                String href = heads.get("shareFlowUrl");
                                if (StringUtils.hasText(href)) {
                                    WebPageLauncher.open(activity, activity.getString(R.string.title_share_to_free), href, false, false, null, true);
                                } else {
                                    ToastUtils2.showResource(activity, R.string.error_jump_html_text);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Inflates one row for an alternative product and appends it to order_other_list; null
     * products are ignored. Type 2 uses the group layout with the split price, discount, countdown
     * or opening time, sold or wanted counts, greyed styling for closed or sold-out items, and a
     * status tag. Every other type uses the plain product layout with price, struck original,
     * rate, distance and an optional rush tag. Both kinds of row open the product's detail screen
     * and commit a view stamp tied to the current itemId.
     */
    public final void addOtherProduct(final OrderProductMeta product) {
        if (product == null) {
            return;
        }

        // The status tag reads getCurrentGroupStatus, while the count and time sections below
        // branch on getGroupStatus; the two getters can disagree.
        int currentGroupStatus = product.getCurrentGroupStatus();


        View itemView = null;
        if (product.getType() == 2) {
            itemView = activity.getLayoutInflater().inflate(
                    R.layout.group_list_item, null);
            ((TextView) itemView.findViewById(R.id.text_product_name))
                    .setText(product.getName());

            String price = product.getGroupPrice();


            // Same two-size split as the main price, but the integer part uses 24dp instead of
            // 25dp.
            if (price.contains(".")) {
                Spannable WordtoSpan = new SpannableString(price);
                int dot = price.indexOf(".");
                int integerSize = DensityUtils.dp2px(activity,
                        24);
                int decimalSize = DensityUtils.dp2px(activity,
                        17);
                WordtoSpan.setSpan(new AbsoluteSizeSpan(integerSize), 0, dot,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan(decimalSize), dot,
                        price.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) itemView.findViewById(R.id.text_product_price))
                        .setText(WordtoSpan);

            } else {
                ((TextView) itemView.findViewById(R.id.text_product_price))
                        .setText(price);
            }

            DisplayMetrics displayMetrics = ((ZhiyueApplication) activity
                    .getApplication())
                    .getDisplayMetrics();
            // Converts 115dp to pixels by hand; the result is used for both sides of the thumbnail
            // request.
            int imageWidth = (int) (displayMetrics.density * 115);

            // 原价显示与折扣率
            if (StringUtils.hasText(product.getRegularPrice()) && !StringUtils.nullSafeEquals(product.getGroupPrice(), product.getRegularPrice())) {

                ((TextView) itemView.findViewById(R.id.text_product_original_price))
                        .setText(String.format(
                                activity.getString(R.string.order_shop_amount),
                                product.getRegularPrice()));
                ((TextView) itemView.findViewById(R.id.text_product_original_price))
                        .getPaint()
                        .setFlags(
                                Paint.STRIKE_THRU_TEXT_FLAG
                        );
                ((TextView) itemView
                        .findViewById(R.id.text_product_original_price)).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.text_product_discount))
                        .setVisibility(View.VISIBLE);

                // 计算折扣
                double discount = 0;
                // Same ten-point scale as the main panels: 45 over 60 gives 7.5. Double.valueOf
                // throws NumberFormatException on text that is not a number.
                discount = (Double.valueOf(product.getGroupPrice()) / Double.valueOf(product.getRegularPrice())) * 10;

                DecimalFormat df = new DecimalFormat("0.0");
                // A ratio that formats to 0.0, such as 0.3 over 100 giving 0.03, is shown as 0.1
                // instead.
                if (StringUtils.nullSafeEquals("0.0", df.format(discount))) {
                    ((TextView) itemView.findViewById(R.id.text_product_discount))
                            .setText("0.1" + "折");
                } else {
                    ((TextView) itemView.findViewById(R.id.text_product_discount))
                            .setText(df.format(discount) + "折");
                }

            } else {
                itemView.findViewById(R.id.text_product_original_price).setVisibility( View.GONE);
                itemView.findViewById(R.id.text_product_discount).setVisibility( View.GONE);
            }
            // The opening-time text uses getGroupStartDateTime, while the running countdown uses
            // getClientEndTime.
            long startTime = product.getGroupStartDateTime();
            long endTime = 0;

            endTime = product.getClientEndTime();
            long now = System.currentTimeMillis();
            // 正在进行团服务剩余时间
            String remainTimeTip = "0";
            // Running group row. The sold count is sold plus unpaid, and a zero count hides both
            // the number and its caption.
            if (product.getGroupStatus() == 2) {
                int soldCount = product.getGroupSellAmount()
                        + product.getGroupUnpayAmount();

                //显示已经出售的数量
                if (soldCount == 0) {
                    itemView.findViewById(R.id.text_product_sell_count)
                            .setVisibility(View.GONE);
                    itemView.findViewById(R.id.text_group_amount)
                            .setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.text_product_sell_count)
                            .setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.text_group_amount)
                            .setVisibility(View.VISIBLE);
                    ((TextView) itemView
                            .findViewById(R.id.text_product_sell_count))
                            .setText(soldCount + "");

                    //标题
                    ((TextView) itemView
                            .findViewById(R.id.text_group_amount))
                            .setText(activity
                                    .getResources()
                                    .getString(
                                            R.string.text_group_sell_amount));
                }
                itemView.findViewById(R.id.text_group_doing).setVisibility(View.VISIBLE);

                // 正在进行中剩余天数统计
                long leaveSeconds = (endTime - now) / 1000;
                // Only the largest non-zero unit is shown: 5400 seconds gives day 0 and hours 1,
                // so the tip is 1小时; 90 seconds gives 1分钟; 30 seconds gives 30秒. If every unit is
                // zero or negative, the tip stays "0".
                long day = leaveSeconds / 60 / 60 / 24;
                long hours = leaveSeconds % (60 * 60 * 24) / (60 * 60);
                long minute = (leaveSeconds % (60 * 60)) / 60;
                long sec = leaveSeconds % 60;
                if (day >= 1) {
                    remainTimeTip = Long.toString(day) + "天";
                } else {
                    if (hours >= 1) {
                        remainTimeTip = Long.toString(hours) + "小时";
                    } else {
                        if (minute <= 59 && minute >= 1) {
                            remainTimeTip = Long.toString(minute) + "分钟";
                        } else {
                            if (sec < 60 && sec > 0) {
                                remainTimeTip = Long.toString(sec) + "秒";
                            }
                        }

                    }
                }
                ((TextView) itemView.findViewById(R.id.text_time_group))
                        .setText(remainTimeTip);
                ((TextView) itemView.findViewById(R.id.text_time_group))
                        .setVisibility(View.VISIBLE);
            }

            // 未开始团服务等待时间与想买人数
            if (product.getGroupStatus() == 1) {

                //显示想买人数与开团时间
                int wantCount = product.getGroupWantAmount();
                // Waiting group row. The wanted count gets a 人 suffix, and zero hides it. The
                // doing marker is hidden for this state.
                if (wantCount == 0) {
                    itemView.findViewById(R.id.text_product_sell_count)
                            .setVisibility(View.GONE);

                    itemView.findViewById(R.id.text_group_amount)
                            .setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.text_product_sell_count)
                            .setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.text_group_amount)
                            .setVisibility(View.VISIBLE);
                    ((TextView) itemView
                            .findViewById(R.id.text_product_sell_count))
                            .setText(wantCount + "人");
                    ((TextView) itemView
                            .findViewById(R.id.text_group_amount))
                            .setText(activity
                                    .getResources()
                                    .getString(
                                            R.string.group_list_want_text));
                }
                itemView.findViewById(R.id.text_group_doing).setVisibility(View.GONE);
                // day counts whole 24-hour periods until startTime. Below 1 the text reads 今天 plus
                // HH:mm, exactly 1 reads 明天 plus HH:mm, and 2 or more reads N天后开团. A start 30
                // hours away gives day 1 and the 明天 wording.
                long leaveSeconds = (startTime - now) / 1000;
                long day = leaveSeconds / 60 / 60 / 24;

                // HH:mm is rendered in the device's default time zone and locale.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                Date date = new Date(startTime);
                String time = format.format(date);

                if (day < 1) {
                    remainTimeTip = "今天" + time
                            + "开团";
                } else {
                    if (1 <= day && day < 2) {
                        remainTimeTip = "明天" + time + "开团";
                    } else {
                        if (day >= 2) {
                            remainTimeTip = Long.toString(day) + "天后开团";
                        }
                    }
                }
                ((TextView) itemView.findViewById(R.id.text_time_group))
                        .setText(remainTimeTip);
                ((TextView) itemView.findViewById(R.id.text_time_group))
                        .setVisibility(View.VISIBLE);
            }

            // 已结束团的处理方式
            if (product.getGroupStatus() == 3 || product.isSellOut()) {
                //显示已经出售的数量
                int allSoldCount = product.getGroupSellAmount()
                        + product.getGroupUnpayAmount();
                // Closed or sold-out rows grey the discount badge and counts and hide the timer
                // and doing marker. This check runs after the status blocks, so for a sold-out
                // running item it hides the countdown set above.
                if (allSoldCount == 0) {
                    itemView.findViewById(R.id.text_product_sell_count)
                            .setVisibility(View.GONE);

                    itemView.findViewById(R.id.text_group_amount)
                            .setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.text_product_sell_count)
                            .setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.text_group_amount)
                            .setVisibility(View.VISIBLE);
                    ((TextView) itemView
                            .findViewById(R.id.text_product_sell_count))
                            .setText(allSoldCount + "");
                    ((TextView) itemView
                            .findViewById(R.id.text_group_amount))
                            .setText(activity
                                    .getResources()
                                    .getString(
                                            R.string.text_group_sell_amount));
                }

                ((TextView) itemView.findViewById(R.id.text_product_discount))
                        .setBackgroundResource(R.drawable.bg_discount_gray);
                ((TextView) itemView
                        .findViewById(R.id.text_product_original_price))
                        .setTextColor(activity.getResources().getColor(
                                R.color.iOS7_c));

                ((TextView) itemView.findViewById(R.id.text_product_sell_count))
                        .setTextColor(activity.getResources().getColor(
                                R.color.iOS7_c));

                ((TextView) itemView.findViewById(R.id.text_group_amount))
                        .setTextColor(activity.getResources().getColor(
                                R.color.iOS7_c));
                itemView.findViewById(R.id.text_group_doing).setVisibility(View.GONE);
                itemView.findViewById(R.id.text_time_group).setVisibility(View.GONE);

            } else {

                ((TextView) itemView.findViewById(R.id.text_product_discount))
                        .setBackgroundResource(R.drawable.bg_general_img);
                ((TextView) itemView
                        .findViewById(R.id.text_product_original_price))
                        .setTextColor(activity.getResources().getColor(
                                R.color.iOS7_b));
                ((TextView) itemView.findViewById(R.id.text_product_sell_count))
                        .setTextColor(activity.getResources().getColor(
                                R.color.iOS7_d0));
                ((TextView) itemView.findViewById(R.id.text_group_amount))
                        .setTextColor(activity.getResources().getColor(
                                R.color.iOS7_d0));

            }

            //设置图片
            if (product.getImages() != null && product.getImages().size() > 0) {
                // The presence check reads getImages, but the request uses
                // getImageInfo().getImageId(), at the 115dp size in both directions.
                itemView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.image_product).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.image_loading).setVisibility(View.GONE);
                itemView.findViewById(R.id.image_null).setVisibility(View.GONE);
                final View finalItemView = itemView;
                imageManager.loadWithCallback(product.getImageInfo().getImageId(), imageWidth, imageWidth, (ImageView) itemView.findViewById(R.id.image_product), new ImageRequest.RequestCallback() {
                    @Override
                    public void onImageLoaded(ImageRequest request, final Bitmap var) {
                        // Hides the spinner on whatever the callback delivers, without checking
                        // the bitmap.
                        finalItemView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    }
                });

            } else {
                itemView.findViewById(R.id.image_null).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                itemView.findViewById(R.id.image_product).setVisibility(View.GONE);
            }

            // Opens the tapped product and records the view under the group-buy category, with the
            // current itemId as the source.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //团
                    OrderProductDetailInfoActivity.start(activity,
                            product.getId(),
                            false, false);
                    StatisticalUtil.commit(ViewArticleCommiter
                            .clipStamp(itemId,
                                    product.getId(),
                                    0,
                                    ViewArticleCommiter.CatType.PRODUCT_GROUPBUY));
                }
            });
            // Order matters: sold-out is checked last, so its icon replaces whichever status icon
            // was set before it.
            if (product.getProductTypeGroup()) {
                itemView.findViewById(R.id.image_tag).setVisibility(View.VISIBLE);
                if (currentGroupStatus == 1) {
                    ((ImageView) itemView.findViewById(R.id.image_tag)).setImageResource(R.drawable.icon_group_wait);

                }

                if (currentGroupStatus == 3) {
                    ((ImageView) itemView.findViewById(R.id.image_tag)).setImageResource(R.drawable.icon_group_end);
                }


                if (currentGroupStatus == 2) {
                    ((ImageView) itemView.findViewById(R.id.image_tag)).setImageResource(R.drawable.icon_group_selling);
                }
                if (product.isSellOut()) {
                    ((ImageView) itemView.findViewById(R.id.image_tag)).setImageResource(R.drawable.icon_group_end);
                }
            } else {
                itemView.findViewById(R.id.image_tag).setVisibility(View.GONE);
            }
        } else {
            // Plain product row for every type except 2.
            itemView = activity.getLayoutInflater().inflate(
                    R.layout.product_list_item, null);
            ((TextView) itemView.findViewById(R.id.text_product_name))
                    .setText(product.getName());

            // Type 1 shows its group price; every other type shows getPrice. The struck original
            // then shows getPrice, but only when regularPrice has text and groupPrice differs from
            // getPrice.
            if (product.getType() == 1) {
                ((TextView) itemView.findViewById(R.id.text_product_price))
                        .setText(String.format(
                                activity.getString(R.string.order_shop_amount),
                                product.getGroupPrice()));
            } else {
                ((TextView) itemView.findViewById(R.id.text_product_price))
                        .setText(String.format(
                                activity.getString(R.string.order_shop_amount),
                                product.getPrice()));
            }

            // 原价显示与折扣率
            if (StringUtils.hasText(product.getRegularPrice()) && !StringUtils.nullSafeEquals(product.getGroupPrice(), product.getPrice())) {
                ((TextView) itemView.findViewById(R.id.text_product_original_price))
                        .setText(String.format(
                                activity.getString(R.string.order_shop_amount),
                                product.getPrice()));
                ((TextView) itemView.findViewById(R.id.text_product_original_price))
                        .getPaint()
                        .setFlags(
                                Paint.STRIKE_THRU_TEXT_FLAG
                        );
                ((TextView) itemView
                        .findViewById(R.id.text_product_original_price)).setVisibility(View.VISIBLE);

            } else {
                ((TextView) itemView
                        .findViewById(R.id.text_product_original_price)).setVisibility(View.GONE);
            }

            ((TextView) itemView.findViewById(R.id.text_product_sell_count))
                    .setText((product.getGroupSellAmount() + product
                            .getGroupUnpayAmount()) + "");

            // getStat() must be non-null. A blank rate clears the figure and uses the no-score
            // caption.
            if (StringUtils.isBlank(product.getStat().getRate())) {
                ((TextView) itemView.findViewById(R.id.text_product_rate))
                        .setText("");
                ((TextView) itemView.findViewById(R.id.text_product_title))
                        .setText(R.string.product_none_score);
            } else {
                ((TextView) itemView.findViewById(R.id.text_product_rate))
                        .setText(product.getStat().getRate());
                ((TextView) itemView.findViewById(R.id.text_product_title))
                        .setText(R.string.product_score_title);
            }

            int distance = product.getDistance();
            String distanceAdded;
            // Distances above 100 are shown in kilometres rounded to one decimal by adding 50
            // first: 1234 becomes 1284, giving 1 and 2, shown as 1.2; 150 becomes 200, shown as
            // 0.2. Exactly 100 or less stays in metres.
            if (distance > 100) {
                distanceAdded = String.format(activity
                                .getString(R.string.product_distance_kmile), (distance + 50)
                                / 1000 + "." + ((distance + 50) % 1000 / 100)
                );
            } else {
                distanceAdded = String.format(
                        activity.getString(R.string.product_distance_mile),
                        "" + distance);
            }
            ((TextView) itemView.findViewById(R.id.text_product_distance))
                    .setText(distanceAdded);
            ((TextView) itemView.findViewById(R.id.text_product_distance))
                    .setVisibility(View.VISIBLE);

            //设置图片
            if (product.getImages() != null && product.getImages().size() > 0) {
                itemView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.image_product).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.image_loading).setVisibility(View.GONE);
                itemView.findViewById(R.id.image_null).setVisibility(View.GONE);
                final View finalItemView = itemView;
                // Requests the first image at a fixed 150 by 150 pixels and hides the spinner when
                // the callback fires.
                imageManager.loadWithCallback(((ImageInfo) product.getImages().get(0)).getImageId(), 150, 150, (ImageView) itemView.findViewById(R.id.image_product), new ImageRequest.RequestCallback() {
                    @Override
                    public void onImageLoaded(ImageRequest request, Bitmap var) {
                        finalItemView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    }
                });

            } else {
                itemView.findViewById(R.id.image_null).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                itemView.findViewById(R.id.image_product).setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderProductDetailInfoActivity.start(activity,
                            product.getId(),
                            false, false);
                    // The stamp category comes from the product type rather than being fixed as it
                    // is for group rows.
                    StatisticalUtil.commit(ViewArticleCommiter
                            .clipStamp(itemId,
                                    product.getId(),
                                    0,
                                    ViewArticleCommiter.productCatType(product.getType())));
                }
            });

            // Rush tags follow currentGroupStatus 1, 2 or 3. Other values leave the layout's tag
            // image but still make it visible.
            if (product.getProductTypeRush()) {
                itemView.findViewById(R.id.image_tag).setVisibility(View.VISIBLE);
                if (currentGroupStatus == 1) {
                    ((ImageView) itemView.findViewById(R.id.image_tag))
                            .setImageResource(R.drawable.img_rush_wait);
                }

                if (currentGroupStatus == 2) {
                    ((ImageView) itemView.findViewById(R.id.image_tag))
                            .setImageResource(R.drawable.img_rush_selling);
                }
                if (currentGroupStatus == 3) {
                    ((ImageView) itemView.findViewById(R.id.image_tag))
                            .setImageResource(R.drawable.img_group_over);
                }
            } else {
                itemView.findViewById(R.id.image_tag).setVisibility(View.GONE);
            }
        }
        ((LinearLayout) activity
                .findViewById(R.id.order_other_list)).addView(itemView);

    }


    /**
     * Runs ImageWorker.recycleViewTree over the four containers that receive loaded bitmaps:
     * gallery, review list, shop icon and other products. The recommender avatar, observer avatars
     * and share banner are not included.
     */
    public void recycleImages() {
        ImageWorker.recycleViewTree(activity.findViewById(R.id.images_root));
        ImageWorker.recycleViewTree(activity.findViewById(R.id.lay_review_root));
        ImageWorker.recycleViewTree(activity.findViewById(R.id.lay_shop_icon));
        ImageWorker.recycleViewTree(activity.findViewById(R.id.lay_other_product));

    }

    /**
     * Toggles clickability and the button colour only; the enabled flag cleared by
     * bindOtherProducts is not restored here.
     */
    public void setBuyEnabled(boolean enabled) {
        ((Button) activity.findViewById(R.id.btn_buy)).setClickable(enabled);
        if (enabled) {
            activity.findViewById(R.id.btn_buy).setBackgroundResource(
                    R.color.iOS7_d0);
        } else {
            activity.findViewById(R.id.btn_buy).setBackgroundResource(
                    R.color.iOS7_c);
        }
    }

    public void setBuyClickListener(View.OnClickListener listener) {
        activity.findViewById(R.id.btn_buy).setOnClickListener(listener);
    }

    public void setBuyText(String text) {
        ((Button) activity.findViewById(R.id.btn_buy)).setText(text);
    }

    /**
     * Applies to the whole lay_shop area; the shop icon's own listener from bind is set
     * separately.
     */
    public void setShopClickListener(View.OnClickListener listener) {
        activity.findViewById(R.id.lay_shop).setOnClickListener(listener);
    }

    /**
     * Static wrapper that the tab listeners in bind use to call bindReviews on the given instance.
     */
    public static void showReviews(ProductDetailView instance,
                                    boolean showReviews, int totalCommentCount,
                                    List<ProductReviewMeta> commentCards, int totalChatCount,
                                    List<CommentBvo> chatCards, boolean showComments) {
        instance.bindReviews(showReviews, totalCommentCount, commentCards,
                totalChatCount, chatCards, showComments);
    }

    /**
     * Switches between the review tab and the message tab and rebuilds the shared lay_review_root
     * list for whichever is active. The active tab title gets iOS7_a0 and the other gets iOS7_e0.
     * Reviews need a positive total and a non-empty list, while messages need only a non-empty
     * list. Empty cases show lay_review_none with tab-specific text. Both count badges are updated
     * afterwards, whichever tab is active.
     */
    public final void bindReviews(boolean showReviews, int totalCommentCount,
                             List<ProductReviewMeta> commentCards, int totalChatCount,
                             List<CommentBvo> chatCards, boolean showComments) {
        // 控制评论tab
        if (showReviews) {
            activity.findViewById(R.id.title_review).setBackgroundResource(
                    R.color.iOS7_a0);
            activity.findViewById(R.id.title_message).setBackgroundResource(
                    R.color.iOS7_e0);
            // A positive total with an empty preview list still shows the empty state.
            if (0 < totalCommentCount && null != commentCards
                    && commentCards.size() > 0) {

                activity.findViewById(R.id.lay_review).setVisibility(
                        View.VISIBLE);
                activity.findViewById(R.id.lay_review_more).setVisibility(
                        View.VISIBLE);
                activity.findViewById(R.id.footer_product_comment).setVisibility(View.GONE);

                // Old rows go through recycleViewTree and are then removed, so switching tabs
                // replaces the list instead of stacking a second one.
                ImageWorker.recycleViewTree(activity.findViewById(R.id.lay_review_root));
                ((LinearLayout) activity
                        .findViewById(R.id.lay_review_root)).removeAllViews();

                for (ProductReviewMeta pc : commentCards) {
                    final View puc = activity.getLayoutInflater().inflate(
                            R.layout.product_comment_list_item, null);
                    // Each preview gets its own holder, bound immediately; the holders are not
                    // kept after this loop.
                    final ProductCommentViewHolder viewHolder = new ProductCommentViewHolder(puc, activity);
                    viewHolder.bind(pc, imageManager, activity);
                    ((LinearLayout) activity
                            .findViewById(R.id.lay_review_root)).addView(puc);
                }

                activity.findViewById(R.id.lay_review_none).setVisibility(
                        View.GONE);
                ((TextView) activity
                        .findViewById(R.id.text_review_more))
                        .setText(String.format(
                                activity.getString(R.string.product_review_more_title),
                                totalCommentCount + ""));
                activity.findViewById(R.id.lay_review_more).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                //统计信息
                                ZhiyueApplication.getInstance().getDataStatistic().actionId = "25";
                                StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance()
                                                .getDataStatistic().serialNum,
                                        ZhiyueApplication.getInstance()
                                                .getDataStatistic().entranceId,
                                        ZhiyueApplication.getInstance()
                                                .getDataStatistic().goodId,
                                        ZhiyueApplication.getInstance()
                                                .getDataStatistic().actionId);
                                // Opens the full review list for itemId, passing 10 as the second
                                // argument.
                                ProductCommentListActivity.start(activity, itemId
                                        , 10);
                            }
                        });
            } else {
                activity.findViewById(R.id.lay_review_none).setVisibility(
                        View.VISIBLE);
                activity.findViewById(R.id.text_jump_comment).setVisibility(View.GONE);

                ((TextView) activity
                        .findViewById(R.id.text_product_none))
                        .setText(R.string.product_review_none);
                activity.findViewById(R.id.lay_review).setVisibility(
                        View.GONE);
            }

        } else {
            // 控制问答tab
            activity.findViewById(R.id.title_review).setBackgroundResource(
                    R.color.iOS7_e0);
            activity.findViewById(R.id.title_message).setBackgroundResource(
                    R.color.iOS7_a0);

            // The message tab checks only the list, not totalChatCount, so a non-empty preview
            // list is shown even when the total is 0.
            if (null != chatCards && chatCards.size() > 0) {
                activity.findViewById(R.id.lay_review).setVisibility(
                        View.VISIBLE);
                activity.findViewById(R.id.lay_review_more).setVisibility(
                        View.GONE);

                ImageWorker.recycleViewTree(activity.findViewById(R.id.lay_review_root));
                ((LinearLayout) activity
                        .findViewById(R.id.lay_review_root)).removeAllViews();

                // Chat cards are converted to ArticleComment first because CommentViewHolder binds
                // that type.
                List<ArticleComment> comments = ArticleBuilder.transform(chatCards);
                final Activity activityTemp = activity;
                for (ArticleComment messagesTemp : comments) {
                    final View puc = activityTemp.getLayoutInflater().inflate(
                            R.layout.product_message_list_item, null);
                    final CommentViewHolder holder = new CommentViewHolder(activityTemp, puc, ((ZhiyueApplication) activityTemp.getApplication()).getZhiyueModel());
                    holder.bind(messagesTemp);
                    holder.setDividerVisible(true);
                    ((LinearLayout) activity
                            .findViewById(R.id.lay_review_root)).addView(puc);

                }

                activity.findViewById(R.id.lay_review_none).setVisibility(
                        View.GONE);
                // The footer with write and browse entries appears only when there are messages.
                // The write entry opens the list with true and the browse entry with false.
                activity.findViewById(R.id.footer_product_comment).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.lay_write_comment).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductMessageListActivity.start(activity, itemId, true);
                    }
                });
                activity.findViewById(R.id.lay_show_comment).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //统计信息
                        ZhiyueApplication.getInstance().getDataStatistic().actionId = "27";
                        StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance()
                                        .getDataStatistic().serialNum,
                                ZhiyueApplication.getInstance()
                                        .getDataStatistic().entranceId,
                                ZhiyueApplication.getInstance()
                                        .getDataStatistic().goodId,
                                ZhiyueApplication.getInstance()
                                        .getDataStatistic().actionId);
                        ProductMessageListActivity.start(activity, itemId, false);
                    }
                });
            } else {
                activity.findViewById(R.id.lay_review_none).setVisibility(
                        View.VISIBLE);
                // With no messages, the jump link is shown and opens the message list in write
                // mode (true), like the footer's write entry.
                activity.findViewById(R.id.text_jump_comment).setVisibility(View.VISIBLE);
                ((TextView) activity
                        .findViewById(R.id.text_product_none))
                        .setText(R.string.product_comments_none);
                ((TextView) activity
                        .findViewById(R.id.text_jump_comment))
                        .setText(R.string.product_comment_jump);

                activity.findViewById(R.id.lay_review).setVisibility(
                        View.GONE);
                activity.findViewById(R.id.text_jump_comment).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductMessageListActivity.start(activity, itemId, true);
                    }
                });
            }

            // 自动滚动到评论区
            if (showComments) {
                // Posting defers fullScroll to a later turn of the main loop, after this bind
                // returns and the new rows can be measured. A no-argument Handler binds to the
                // calling thread's Looper, so this must run on the main thread.
                Handler handle = new Handler();
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        ((VerticalScrollView) activity
                                .findViewById(R.id.product_detail)).fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }
        // A positive total only sets the text. The else hides the badge, and no branch shows it
        // again, so its visibility otherwise comes from the layout or an earlier call.
        if (totalCommentCount > 0) {
            ((TextView) activity.findViewById(R.id.count_reviews))
                    .setText(String.format(
                            activity.getString(R.string.count_show),
                            totalCommentCount + ""));
        } else {
            activity.findViewById(R.id.count_reviews).setVisibility(View.GONE);
        }
        // Same rule for the message badge: hidden when the total is 0 or less, text updated
        // otherwise.
        if (totalChatCount > 0) {
            ((TextView) activity.findViewById(R.id.count_messages))
                    .setText(String.format(
                            activity.getString(R.string.count_show),
                            totalChatCount + ""));

        } else {
            activity.findViewById(R.id.count_messages).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the product description either as rich HTML in a WebView or as plain text. Non-blank
     * rawHtml hides the text view and loads the HTML against siteBase with JavaScript off.
     * Otherwise content is set as text, and when both are blank the text view is emptied and
     * hidden. The WebViewClient intercepts link taps: some are swallowed, some are routed to
     * in-app screens, and the rest load inside the WebView.
     */
    public final void bindDescription(String content, String rawHtml) {

        if (StringUtils.hasText(rawHtml)) {
            activity.findViewById(R.id.text_describe_product).setVisibility(View.GONE);
            final WebView webview = (WebView) activity.findViewById(R.id.webview_richdesc);
            webview.setVisibility(View.VISIBLE);
            webview.setPadding(0, 0, 0, 0);
            // A scale of 0 leaves the initial zoom to the WebView's default behaviour.
            webview.setInitialScale(0);
            webview.getSettings().setDefaultTextEncodingName("UTF-8");
            webview
                    .getSettings()
                    .setRenderPriority(WebSettings.RenderPriority.HIGH);
            webview.getSettings().setJavaScriptEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webview.getSettings().setSafeBrowsingEnabled(false);
            }
            // With siteBase as the base URL, relative links in the HTML resolve against the site,
            // and the override below then recognises them by that prefix.
            webview.loadDataWithBaseURL(ApiUrls.siteBase(), rawHtml,
                    "text/html", "utf-8", null);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // An empty url is left to the WebView.
                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }
                    // Any URL whose path starts with /viewImg is consumed without any action.
                    final String pathPrefix = "/viewImg";
                    String path = Uri.parse(url).getPath();
                    if (!TextUtils.isEmpty(path) && path.startsWith(pathPrefix)) {
                        // 拦截图片查看链接
                        return true;
                    }
                    // 拦截电话链接
                    if (url.startsWith("tel:")) {
                        return true;
                    } else if (url.startsWith("file://")) {
                        // 拦截本地文件链接
                        return true;
                    } else if (url.startsWith("local:")) {
                        // The local: prefix is stripped and the rest is opened in the in-app web
                        // page, so local:X opens X.
                        String newUrl = url.substring("local:".length());
                        WebPageLauncher.open(activity, " ", newUrl, false, true, null, true);
                        return true;
                    } else {

                        //普通跳转
                        String preUrl = ApiUrls.siteBase();
                        // Site links are read as base + letter + '/' + id. For base followed by
                        // i/123/abc, c is 'i' and cid is 123, which opens article 123 with action
                        // 0. 'p' opens it with action 1, and 'f', 'g' and 'u' are consumed.
                        if (url.startsWith(preUrl) && url.length() >= preUrl.length() + 2) {
                            char c = url.charAt(preUrl.length());
                            if (url.charAt(preUrl.length() + 1) == '/') {
                                String cid = url.substring(preUrl.length() + 2);
                                int p = cid.indexOf("/");
                                if (p > 0) {
                                    cid = cid.substring(0, p);
                                }
                                if (c == 'f' || c == 'g') {
                                    return true;
                                } else if (c == 'i') {
                                    articleJumper.openArticleByIdWithAction(cid, false, 1, 0);
                                    return true;
                                } else if (c == 'p') {
                                    articleJumper.openArticleByIdWithAction(cid, false, 1, 1);
                                    return true;
                                } else if (c == 'u') {
                                    return true;
                                }
                            }
                            // Site links with any other letter before the slash open in the in-app
                            // web page. Site links without a slash at that position fall through
                            // to false and load inside this WebView.
                            if (url.length() >= preUrl.length() + 2 && url.charAt(preUrl.length() + 1) == '/') {
                                WebPageLauncher.open(activity, " ", url, false, true, null, true);
                                return true;
                            }
                        }
                    }

                    // Returning false lets the WebView navigate to the url itself.
                    return false;
                }
            });
        } else if (StringUtils.hasText(content)) {
            ((TextView) activity.findViewById(R.id.text_describe_product)).setText(content);
        } else {
            ((TextView) activity.findViewById(R.id.text_describe_product)).setText("");
            activity.findViewById(R.id.text_describe_product).setVisibility(View.GONE);
        }
    }

    /**
     * Loads the owner announcements and observer notes for group items. Unless productTypeGroup is
     * 2 and needLoadReferList is true, it only hides both sections. The two list controllers are
     * created on the first qualifying call and reused, and each request replaces their data.
     * Results arrive asynchronously, and each section is shown only when its list is non-empty, so
     * an error or null result hides both.
     */
    public final void bindReferLists(boolean needLoadReferList, int productTypeGroup, final String itemId, long recommendRegionId) {
        if (productTypeGroup == 2 && needLoadReferList) {
            if (ownerList == null) {
                ownerList = new GenericListController<ReferMeta>(
                        activity,
                        R.layout.owner_list_item, null, null,
                        (ListView) activity.findViewById(R.id.list_owner),
                        new ItemClickAdapter<ReferMeta>() {
                            @Override
                            public void bindItem(View convertView,
                                                    final ReferMeta item) {

                                // Casts the row tag to the holder type that createHolder below
                                // builds.
                                OwnerViewHolder holder = (OwnerViewHolder) convertView.getTag();

                                holder.titleText.setText(item.getTitle());
                                holder.contentText.setText(item.getContent());

                                convertView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A new ArticleJumper is created on each tap; the shared
                                        // field is not used here.
                                        new ArticleJumper(activity).openArticleByIdAt(item.getItemId(), false, 1);
                                        //统计信息
                                        ZhiyueApplication.getInstance().getDataStatistic().actionId = "28";
                                        StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance()
                                                        .getDataStatistic().serialNum,
                                                ZhiyueApplication.getInstance()
                                                        .getDataStatistic().entranceId,
                                                ZhiyueApplication.getInstance()
                                                        .getDataStatistic().goodId,
                                                ZhiyueApplication.getInstance()
                                                        .getDataStatistic().actionId);
                                    }
                                });
                            }
                        }) {
                    @Override
                    public GenericListController.ListItemHolder createHolder(View view) {
                        OwnerViewHolder holder = new OwnerViewHolder();
                        holder.titleText = (TextView) view.findViewById(R.id.text_announce_title);
                        holder.contentText = (TextView) view.findViewById(R.id.text_group_seller_announce);
                        return holder;
                    }
                };
            }

            if (observerList == null) {
                observerList = new GenericListController<ReferMeta>(
                        activity, R.layout.observer_list_item, null,
                        null,
                        (ListView) activity.findViewById(R.id.list_observer),
                        new ItemClickAdapter<ReferMeta>() {
                            @Override
                            public void bindItem(View convertView,
                                                    final ReferMeta item) {

                                ObserverViewHolder holder = (ObserverViewHolder) convertView.getTag();
                                // A null item leaves the row unchanged and sets no click listener.
                                if (item == null) {
                                    return;
                                } else {
                                    // With a null user, the name, level and avatar keep whatever
                                    // this reused row showed before.
                                    if (item.getUser() != null) {
                                        holder.nameText.setText(item.getUser().getName());
                                        // The role title is shown when it has text; otherwise the
                                        // numeric level is formatted into level_text.
                                        holder.levelText.setText(
                                                StringUtils.hasText(item.getUser().getRoleTitle()) ? item.getUser().getRoleTitle()
                                                        : String
                                                        .format(activity
                                                                        .getString(R.string.level_text)
                                                                , item.getUser().getLevel() + ""));

                                        String url = item.getUser().getAvatar();
                                        if (StringUtils.hasText(url)) {
                                            imageManager.load(url, 0, 0, holder.avatarImage);
                                        } else {
                                            holder.avatarImage
                                                    .setImageResource(R.drawable.default_avatar_v1);
                                        }
                                    }

                                    holder.contentText.setText(item.getContent());
                                    if (item != null && item.isInspection()) {
                                        holder.inspectionImage.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.inspectionImage.setVisibility(View.GONE);
                                    }

                                    convertView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new ArticleJumper(activity).openArticleByIdAt(item.getItemId(), false, 1);
                                            // Reads an Integer stored on the clicked view under
                                            // the R.drawable.ic_launcher key. Type 0 splits on
                                            // isInspection, types 1 to 4 each get their own
                                            // actionId, and any other value reports whatever
                                            // actionId was last written.
                                            Integer type = (Integer) v.getTag(R.drawable.ic_launcher);
                                            //统计信息
                                            if (type == 0 && item.isInspection()) {
                                                ZhiyueApplication.getInstance().getDataStatistic().actionId = "29";
                                            } else if (type == 0) {
                                                ZhiyueApplication.getInstance().getDataStatistic().actionId = "30";
                                            } else if (type == 1) {
                                                ZhiyueApplication.getInstance().getDataStatistic().actionId = "31";
                                            } else if (type == 2) {
                                                ZhiyueApplication.getInstance().getDataStatistic().actionId = "32";
                                            } else if (type == 3) {
                                                ZhiyueApplication.getInstance().getDataStatistic().actionId = "33";
                                            } else if (type == 4) {
                                                ZhiyueApplication.getInstance().getDataStatistic().actionId = "34";
                                            }
                                            StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance()
                                                            .getDataStatistic().serialNum,
                                                    ZhiyueApplication.getInstance()
                                                            .getDataStatistic().entranceId,
                                                    ZhiyueApplication.getInstance()
                                                            .getDataStatistic().goodId,
                                                    ZhiyueApplication.getInstance()
                                                            .getDataStatistic().actionId);
                                        }
                                    });

                                }

                            }
                        }) {
                    @Override
                    public GenericListController.ListItemHolder createHolder(View view) {
                        ObserverViewHolder holder = new ObserverViewHolder();
                        holder.avatarImage = (ImageView) view.findViewById(R.id.image_avatar_observer);
                        holder.inspectionImage = (ImageView) view.findViewById(R.id.image_inspection);
                        holder.contentText = (TextView) view.findViewById(R.id.text_group_seller_announce);
                        holder.levelText = (TextView) view.findViewById(R.id.text_observer_level);
                        holder.nameText = (TextView) view.findViewById(R.id.text_observer_name);
                        return holder;
                    }
                };
            }


            // A new OrderTasks is made on each call. The callback uses the controllers already
            // assigned above, so both exist before any result arrives.
            OrderTasks orderTask = new OrderTasks(((ZhiyueApplication) activity.getApplication()).getZhiyueModel());
            orderTask.loadProductRefer(itemId, recommendRegionId + "", new QueryTask.QueryCallback<ProductReferMeta>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void handle(final Exception error, final ProductReferMeta item, int flag) {
                    // The owner section is shown only for a non-empty owner list, and its data is
                    // fully replaced on each result.
                    if (item != null && item.getOwner() != null && item.getOwner().size() > 0) {
                        activity.findViewById(R.id.lay_group_seller_announce).setVisibility(View.VISIBLE);
                        ownerList.replaceData(item.getOwner());
                    } else {
                        activity.findViewById(R.id.lay_group_seller_announce).setVisibility(View.GONE);
                    }

                    if (item != null && item.getObserver() != null && item.getObserver().size() > 0) {
                        activity.findViewById(R.id.lay_list_observer).setVisibility(View.VISIBLE);
                        observerList.replaceData(item.getObserver());
                    } else {
                        activity.findViewById(R.id.lay_list_observer).setVisibility(View.GONE);
                    }
                }
            });


        } else {

            activity.findViewById(R.id.lay_group_seller_announce).setVisibility(View.GONE);
            activity.findViewById(R.id.lay_list_observer).setVisibility(View.GONE);
        }


    }

    /**
     * Shows the recommender's avatar, name, region and reason. The reason starts with a
     * 5-character label, four characters plus a colon, and spans 0 to 5 colour and bold only that
     * label. A blank avatar url falls back to the default avatar drawable.
     */
    public final void bindRecommender(final ProductRecommendInfoMeta productRecommendInfo) {
        String imageUrl = productRecommendInfo.getAvatar();
        if (StringUtils.hasText(imageUrl)) {
            imageManager.loadInto(imageUrl, 0, 0,
                    (ImageView) activity.findViewById(R.id.avatar_recommender));
        } else {
            ((ImageView) activity.findViewById(R.id.avatar_recommender))
                    .setImageResource(R.drawable.default_avatar_v1);
        }
        ((TextView) activity.findViewById(R.id.name_recommender))
                .setText(productRecommendInfo.getName());
        ((TextView) activity.findViewById(R.id.addr_recommender))
                .setText(productRecommendInfo.getRegionName());
        String reason = "推荐理由:" + productRecommendInfo.getWords();
        SpannableStringBuilder style = new SpannableStringBuilder(reason);
        style.setSpan(
                new ForegroundColorSpan(activity.getResources().getColor(
                        R.color.iOS7_d0)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), 0, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) activity.findViewById(R.id.recommend_reason))
                .setText(style);
    }

    /**
     * Wraps each non-null ImageInfo in an ImageDraftImpl and keeps the order. Null input returns
     * null, and a list of only nulls returns an empty list.
     */
    public final List<ImageDraftImpl> toDrafts(List<ImageInfo> images) {
        if (null == images) {
            return null;
        }

        List<ImageDraftImpl> drafts = new ArrayList<ImageDraftImpl>(
                images.size());
        for (ImageInfo item : images) {
            if (null == item) {
                continue;
            }
            drafts.add(new ImageDraftImpl((item)));
        }

        return drafts;
    }

    public ProductDetailView(String itemId, String sourceId, Activity activity,
                             ImageRequestManager imageManager, int flag) {
        this(itemId, sourceId, activity, imageManager);
    }

    /**
     * Row holder for owner announcements, filled by createHolder in bindReferLists and read back
     * from the row tag in bindItem.
     */
    public class OwnerViewHolder extends GenericListController.ListItemHolder {
        public TextView titleText;
        public TextView contentText;
    }

    /**
     * Row holder for observer notes; inspectionImage is shown for items flagged isInspection and
     * hidden otherwise.
     */
    public class ObserverViewHolder extends GenericListController.ListItemHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public TextView contentText;
        public TextView levelText;
        public ImageView inspectionImage;

    }
}
