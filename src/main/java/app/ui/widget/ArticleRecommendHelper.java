/*
 * Shows a one-a-day recommended-article card over a list once the user has scrolled far enough.
 * The constructor reads the stored "rec_tag" timestamp to decide whether today's card is still
 * allowed. onScroll then passes each list position through updateScrollOffset and
 * computeScrollOffset to estimate the pixel offset. Inside a band of two to five screen heights it
 * calls showRecommend, and beyond that band it hides the card. showRecommend fetches the article
 * in a task, adds the card to the container, schedules its auto-hide and stamps "rec_tag". The
 * static shownToday flag is shared by every instance, and once it is true onScroll does nothing.
 */
package app.ui.widget;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.filter.ImageLoader2;
import app.task.ImageUploadTask2;
import app.util.ArticleJumper;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.UserPrefs;

import java.util.Calendar;

import org.apache.http.HttpException;

@NBSInstrumented
public class ArticleRecommendHelper implements View.OnClickListener {
    /**
     * Cache of row geometry keyed by adapter position, filled as rows become the first visible
     * child; positions never seen as first visible have no entry.
     */
    public SparseArray itemInfos = new SparseArray<ItemInfo>(0);

    /**
     * Height and top of a list row, as measured when it was the first visible child.
     */
    public class ItemInfo {
        public int height;
        public int top;

        ItemInfo() {
            height = top = 0;
        }
    }

    public Activity activity;
    public int firstVisible = 0;

    public int screenHeight;
    public View recommendView;
    public RelativeLayout container;
    public UserPrefs prefs;

    public ZhiyueModel model;
    /**
     * 一天推荐一次
     */
    public static boolean shownToday = false;

    /**
     * True only for a non-anonymous user, either at construction or after checkLogin; onScroll
     * does nothing while it is false.
     */
    public boolean loggedIn;
    /**
     * Set for an anonymous user whose last card is older than the day cutoff, so checkLogin can
     * enable the card if that user logs in later.
     */
    public boolean pendingRecommend;

    /**
     * The context must be an Activity or the cast throws. container is kept only when it is a
     * RelativeLayout, because the card is placed with RelativeLayout rules; otherwise it stays
     * null and showRecommend returns without fetching.
     */
    public ArticleRecommendHelper(Context context, ViewGroup container) {
        activity = (Activity) context;
        if (container instanceof RelativeLayout) {
            this.container = (RelativeLayout) container;
        }
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        prefs = ZhiyueApplication.getInstance().getUserPrefs();

        model = ZhiyueApplication.getInstance().getZhiyueModel();
        if (model != null) {
            User user = model.getUser();
            if (user != null && !user.isAnonymous()) {
                loggedIn = true;

                if (prefs != null) {
                    // A missing "rec_tag" reads as 0, so the cutoff lands a day after the epoch
                    // and the card is allowed.
                    long recTime = prefs.getLong("rec_tag", 0L);
                    Calendar cnow = Calendar.getInstance();
                    long timeMillis = cnow.getTimeInMillis();
                    // 判断是否是第二日
                    cnow.setTimeInMillis(recTime);
                    // Builds the cutoff as midnight at the start of the day after the stored one.
                    // A card stamped at 15:00 gives a cutoff of 00:00 the next day, and until then
                    // shownToday is true, so no second card appears. Setting DATE past the month
                    // end rolls over in the lenient Calendar.
                    cnow.set(Calendar.HOUR_OF_DAY, 0);
                    cnow.set(Calendar.DATE, cnow.get(Calendar.DATE) + 1);
                    cnow.set(Calendar.MINUTE, 0);
                    cnow.set(Calendar.SECOND, 0);
                    cnow.set(Calendar.MILLISECOND, 0);
                    long recDayTimeMillis = cnow.getTimeInMillis();
                    // 同一天显示一次
                    if (timeMillis <= recDayTimeMillis) {
                        shownToday = true;
                    } else {
                        shownToday = false;
                    }
                }
            } else {
                // For an anonymous user shownToday is left as it was; only pendingRecommend is
                // raised when the cutoff has passed.
                if (prefs != null) {
                    long recTime = prefs.getLong("rec_tag", 0L);
                    Calendar cnow = Calendar.getInstance();
                    long timeMillis = cnow.getTimeInMillis();
                    // 判断是否是当天
                    cnow.setTimeInMillis(recTime);
                    cnow.set(Calendar.HOUR_OF_DAY, 0);
                    cnow.set(Calendar.DATE, cnow.get(Calendar.DATE) + 1);
                    cnow.set(Calendar.MINUTE, 0);
                    cnow.set(Calendar.SECOND, 0);
                    cnow.set(Calendar.MILLISECOND, 0);
                    long recDayTimeMillis = cnow.getTimeInMillis();
                    // 同一天显示一次
                    if (timeMillis > recDayTimeMillis) {
                        pendingRecommend = true;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Records the first visible row's height and top under its position, then returns the
     * estimated scroll offset. When the list has no children yet it returns 0 and leaves the cache
     * unchanged.
     */
    public int updateScrollOffset(AbsListView view, int firstVisibleItem) {
        this.firstVisible = firstVisibleItem;
        //save top height
        View firstVisibleChild = view.getChildAt(0);
        if (firstVisibleChild != null) {
            ItemInfo itemInfo = (ItemInfo) itemInfos.get(firstVisibleItem);
            if (itemInfo == null) {
                itemInfo = new ItemInfo();
            }
            itemInfo.height = firstVisibleChild.getHeight();
            itemInfo.top = firstVisibleChild.getTop();
            // append inserts or replaces the entry for this position, so the latest measurement
            // wins.
            itemInfos.append(firstVisibleItem, itemInfo);
        } else {
            return 0;
        }
        return computeScrollOffset();
    }

    /**
     * Adds the cached heights of all rows above firstVisible, then subtracts the first row's top,
     * which is zero or negative once that row scrolls partly off. Example: rows 0 and 1 are cached
     * at 300 px each and row 2 is first visible with top -50, giving 300 + 300 + 50 = 650. Rows
     * never cached count as 0, so the result can be lower than the true offset.
     */
    public final int computeScrollOffset() {
        int interval = 0;
        for (int i = 0; i < firstVisible; i++) {
            ItemInfo tempInfo = (ItemInfo) itemInfos.get(i);
            if (tempInfo != null) {
                interval += tempInfo.height;
            }
        }

        ItemInfo itemInfo = (ItemInfo) itemInfos.get(firstVisible);
        if (itemInfo == null) {
            itemInfo = new ItemInfo();
        }
        interval -= itemInfo.top;
        return interval;
    }


    /**
     * Acts only for a logged-in user before today's card is done. With a 1920 px screen the card
     * is requested between 3840 and 9600 px of offset. Past 9600 px the card is hidden, shownToday
     * becomes true and the pending auto-hide is removed.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loggedIn && !shownToday) {
            int top = Math.abs(updateScrollOffset(view, firstVisibleItem));
            if (top >= 2 * screenHeight && top <= 5 * screenHeight) {
                // 在滚动范围内显示
                showRecommend();
            } else if (top > 5 * screenHeight) {
                hideRecommendView();
                if (recommendView != null) {
                    recommendView.removeCallbacks(hideRunnable);
                }
            }
        }
    }

    /**
     * Setting shownToday here also stops onScroll in every other instance, because the flag is
     * static.
     */
    public final void hideRecommendView() {
        shownToday = true;
        if (recommendView != null) {
            recommendView.setVisibility(View.GONE);
        }
    }

    /**
     * recommendView is assigned before the request starts, so later onScroll calls in the band
     * return here instead of starting more fetches. It is never cleared, so each helper fetches at
     * most once.
     */
    public final void showRecommend() {
        if (recommendView != null || container == null) {
            return;
        }
        recommendView = View.inflate(activity, R.layout.layout_article_recommend, null);

        // fetch recommended article
        new ImageUploadTask2<ArticleBvo>() {

            @Override
            public void query(ImageUploadTask2<ArticleBvo>.ImageUploadResult result) throws Exception {
                // HTTP and parse failures are stored in result.error rather than thrown, and the
                // callback receives them as ex.
                try {
                    result.data = ZhiyueApplication.getInstance().getZhiyueModel().recommendArticle();
                    result.error = null;
                } catch (HttpException e) {
                    result.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    e.printStackTrace();
                    result.error = e;
                }
            }

        }.setCallback(new QueryTask.QueryCallback() {

            @Override
            public void handle(Exception ex, Object result, int status) {
                // 查询文章出错，直接 返回
                if (ex != null || result == null) {
                    return;
                }
                // 如果当前的Activity已经结束，直接返回
                if (activity.isFinishing()) {
                    return;
                }
                if (!(result instanceof ArticleBvo)) {
                    return;
                }

                final ArticleBvo article = (ArticleBvo) result;

                // The card is filled and shown only when the title or the summary has text.
                if (article != null && (!StringUtils.isBlank(article.getTitle()) || !StringUtils.isBlank(article.getSummary()))) {
                    ImageView icon = (ImageView) recommendView.findViewById(R.id.riv_lar_portrait);
                    TextView title = (TextView) recommendView.findViewById(R.id.tv_lar_title);
                    TextView desc = (TextView) recommendView.findViewById(R.id.tv_lar_desc);

                    // show data
                    ImageLoader2.getInstance().displayAvatarDefault(article.getImageId(), icon);
                    title.setText(article.getTitle());
                    desc.setText(article.getSummary());

                    // show on container
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = DensityUtils.dp2px(activity, 8);
                    params.rightMargin = DensityUtils.dp2px(activity, 8);
                    params.bottomMargin = DensityUtils.dp2px(activity, 15);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    container.addView(recommendView, params);
                    recommendView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            new ArticleJumper(activity, false).openArticleByIdAt(article.getId(), false, 1);
                        }
                    });

                    hideRunnable = new Runnable() {

                        @Override
                        public void run() {
                            hideRecommendView();
                        }
                    };

                    // The card hides itself after 60000 ms, one minute, unless onScroll hides it
                    // sooner.
                    recommendView.postDelayed(hideRunnable, 60000);

                    // Stamps the show time, which the constructor reads on the next creation to
                    // compute the day cutoff.
                    if (prefs != null) {
                        prefs.putLong("rec_tag", System.currentTimeMillis());
                    }
                }
            }


            @Override
            public void onBegin() {
            }

        }).execute();
    }

    public Runnable hideRunnable;

    /**
     * Promotes an anonymous helper to logged-in when the user has since signed in and a card was
     * pending, so later onScroll calls can show it. Clearing pendingRecommend makes this happen
     * only once.
     */
    public void checkLogin() {
        if (!loggedIn && !shownToday && pendingRecommend) {
            if (model != null) {
                User user = model.getUser();
                if (user != null && !user.isAnonymous()) {
                    shownToday = false;
                    loggedIn = true;
                    pendingRecommend = false;
                }
            }
        }
    }
}
