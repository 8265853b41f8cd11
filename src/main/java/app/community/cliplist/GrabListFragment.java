/*
 * Shows a paged list of "grab" items, where each row shows a per-second countdown, a reminder
 * (subscribe) button and a link to results, plus a button for submitting a new grab. setup2 must
 * run first: it sets app7, model and pendingSubscribes and builds the adapter that loadGrabList
 * later fills. Rows that still need a countdown are registered in countdownItems by article id.
 * One Handler tick, driven by ensureCountdownTimer, postTimerTick and stopCountdown, redraws those
 * rows every second while timerIdle is false. Actions that need a logged-in or phone-bound user
 * first start a login or bind activity, then resume in onActivityResult, matched by the
 * request-code fields.
 */
package app.community.cliplist;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMeta;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.grab.GrabArticleMetas;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.grab.ApplyGrabActivity;
import com.dormevio.zhiyue.android.view.activity.grab.GrabResultActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.article.creator.SlidingMenuHelper;
import app.article.creator.SubscribePopupController;
import app.badge.AnimationHelper;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.PagedListController;
import app.filter.ImageLoader2;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;
import app.userhome.ArticleOpener;
import app.util.StringUtils;
import app.image.cache.ImageWorker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GrabListFragment extends SubscribePopupController {
    static {
        new HashMap<>();
    }

    /**
     * Most recent callback built by submitSubscribes; each loop pass replaces it, so it only ever
     * refers to the last submitted article.
     */
    public QueryTask.QueryCallback<VoActionResult> subscribeCallback;
    /**
     * Raw-typed paged list controller created in initAdapter; its data listener calls back into
     * loadGrabList to fetch pages.
     */
    public PagedListController adapter;
    public ZhiyueApplication app7;
    public ZhiyueModel model;
    public boolean ready = false;
    /**
     * Request codes 3, 4 and 5 tell onActivityResult whether to open the apply screen, flush
     * pending reminders, or recheck the phone binding.
     */
    public int loginRequestCode = 3;
    public int loginSubscribeRequestCode = 4;
    public int bindPhoneRequestCode = 5;
    /**
     * Rows whose reminder button was tapped but not yet sent, kept so the request can be replayed
     * after login; submitSubscribes sends all of them and then swaps in an empty map.
     */
    public Map<GrabItemHolder, Article> pendingSubscribes;
    /**
     * Article id to countdown entry for rows the timer must redraw; created lazily on the first
     * registration and reset to null by stopCountdown, so every reader null-checks it.
     */
    public TreeMap<String, CountdownEntry> countdownItems;
    public Handler timerHandler;
    public Runnable timerRunnable;
    /**
     * True when no tick chain should run. The runnable checks it at every tick and returns without
     * reposting when it is set.
     */
    public boolean timerIdle = true;
    public Article currentArticle;
    /**
     * Action-button backgrounds: COLOR_DOING for running items (status 3), COLOR_WAITING for items
     * not yet started (status 2).
     */
    public static final int COLOR_DOING = Color.parseColor("#f26641");
    public static final int COLOR_WAITING = Color.parseColor("#f6bb37");

    public String listId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Passes a null second argument to the parent; only listId is kept, and it is later used for
     * the entry animation and view statistics.
     */
    public GrabListFragment(Activity activity, String listId, String viewGroupId, boolean enabled) {
        super(activity, null);
        this.listId = listId;
    }


    /**
     * Calls the parent setup first so the views that findView looks up exist, then resolves the
     * model and builds the adapter; ready is set only at the very end, and hasData reports it.
     */
    @Override
    public boolean setup2(Bundle savedInstanceState, Object extras) {
        super.setup2(savedInstanceState, extras);
        if (isVisible2())
            new SlidingMenuHelper(getActivity()).createMenu(0);

        app7 = (ZhiyueApplication) getApp();
        model = app7.getZhiyueModel();
        pendingSubscribes = new HashMap<GrabItemHolder, Article>();

        initAdapter();

        // The add-grab button goes through up to two gates. An anonymous user is sent to login
        // with request code 3, and a user without a bound phone is sent to binding with request
        // code 5. Only a logged-in, bound user reaches openGrabApply directly. The trace call runs
        // on every tap, whichever branch was taken.
        findView(R.id.text_add_grab).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (model.isUserAnonymous()) {
                    VipLoginActivity.startForResult(getActivity(), loginRequestCode);
                } else if (!model.getUser().isBinded()) {
                    VipBindPhoneActivity.startForResult(getActivity(), bindPhoneRequestCode, null, "bind");
                } else {
                    openGrabApply();
                }
                StatisticalUtil.traceOp(StatisticalUtil.TraceOpL2Group.GRAB, StatisticalUtil.TraceOpL2GroupFunc.NEW);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The back button is shown and finishes the host activity only when the parent reports the
        // controller as enabled; otherwise it is removed from layout.
        if (this.isEnabled()) {
            findView(R.id.btn_back).setVisibility(View.VISIBLE);
            findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    getActivity().finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else
            findView(R.id.btn_back).setVisibility(View.GONE);

        ready = true;
        return true;
    }

    @Override
    public void onRefresh3() {
    }

    /**
     * Releases images held by views under the list layout and drops all countdown state, so no
     * tick keeps touching old rows.
     */
    @Override
    public void initContent() {
        ImageWorker.recycleViewTree(this.getActivity().findViewById(R.id.lay_list));
        stopCountdown();
    }

    /**
     * Sets only the idle flag, so the already posted tick returns without reposting; the handler
     * and runnable are kept, and ensureCountdownTimer can restart the chain by clearing the flag.
     */
    @Override
    public void onPause() {
        super.onPause();
        timerIdle = true;
    }

    /**
     * Redraws the registered countdowns at once and then restarts the tick chain if entries
     * remain, for example on returning after onPause.
     */
    @Override
    public void trackPageView(Object container, boolean primary) {
        removeExpiredItems();
        ensureCountdownTimer();
    }

    public final void openGrabApply() {
        ApplyGrabActivity.start(getActivity());
    }

    /**
     * Sends one reminder request per pending row. Each callback captures its own holder and
     * article, so responses that arrive out of order update the right row.
     */
    public final void submitSubscribes() {
        for (Map.Entry<GrabItemHolder, Article> entry : pendingSubscribes.entrySet()) {
            final GrabItemHolder holder = entry.getKey();

            // The callback reads the article captured for this entry, not currentArticle.
            final Article article = entry.getValue();
            currentArticle = article;

            // onBegin disables the row's button and shows a notice; handle always re-enables it
            // before looking at the outcome.
            subscribeCallback = new QueryTask.QueryCallback<VoActionResult>() {

                @Override
                public void handle(Exception ex, VoActionResult result, int taskId) {
                    holder.actionButton.setEnabled(true);

                    // Success needs no exception and a result code of "0". On failure the server
                    // message is preferred, and a generic toast is shown only when there is no
                    // result at all.
                    if (ex == null && StringUtils.nullSafeEquals(result.getCode(), "0")) {
                        showMessage(getString2(R.string.grab_list_notice_success));
                        holder.actionButton.setText(getString2(R.string.grab_text_notice_done));

                        // For a not-yet-started item (status 2), the count is updated locally
                        // instead of reloading. For example, 11 reminders become 12, the text
                        // becomes "12人已提醒", and the colour span covers "12人", which is characters
                        // 0 to 3.
                        if (article.getStatus() == 2) {
                            int subscribe = article.getStat().getSubscribe() + 1;
                            article.getStat().setSubscribe(subscribe);
                            article.setSubscribed(1);

                            String countText = subscribe + "人";
                            int length = countText.length();
                            countText = countText + "已提醒";
                            SpannableStringBuilder style = new SpannableStringBuilder(countText);
                            style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.iOS7_a__district)), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            holder.countText.setText(style);
                        }
                    } else if (result != null) {
                        showMessage(result.getMessage());
                    } else {
                        showToast(R.string.error_query_data_failed);
                    }
                }

                @Override
                public void onBegin() {
                    showMessage(getString2(R.string.grab_notice_setting));
                    holder.actionButton.setEnabled(false);
                }
            };
            new OrderTasks(((ZhiyueApplication) getApp()).getZhiyueModel())
                    .grabSubscribe(article.getId(), subscribeCallback);
        }
        // Replaced instead of cleared, so a later login result cannot resend requests that were
        // already issued.
        pendingSubscribes = new HashMap<GrabItemHolder, Article>();

    }


    /**
     * Redraws every registered countdown and returns whether any entries remain; the timer
     * runnable uses that result to decide whether to post another tick or stop. Returns false when
     * the map is null or empty.
     */
    public final boolean removeExpiredItems() {
        if (countdownItems != null && countdownItems.size() > 0) {
            for (Map.Entry<String, CountdownEntry> entry : countdownItems.entrySet()) {
                if (!updateItemCountdown(entry.getValue())) {
                    countdownItems.remove(entry.getKey());
                }
            }
            return countdownItems.size() > 0;
        }
        return false;
    }

    /**
     * Redraws one row's day/hour/minute/second fields from the article's client-side start and end
     * times, and returns false only for statuses other than 2 and 3, meaning the row needs no
     * countdown.
     */
    public final boolean updateItemCountdown(CountdownEntry entry) {
        ArticleMeta article = entry.article;
        LinearLayout timeLayout = entry.timeLayout;

        int status = article.getStatus();

        long time = System.currentTimeMillis();

        // Whole seconds until start (n) and until end (m), relative to now; both go negative once
        // that moment has passed.
        long n = (article.getClientStartTime() - time) / 1000;
        long m = (article.getClientEndTime() - time) / 1000;

        // For status 2, the countdown to start is shown while n is positive, then the countdown to
        // end, clamped at zero so the fields never show negative values.
        if (status == 2) {

            if (n > 0) {
                // Splits seconds into day, hour, minute and second. For example, n = 93784 gives 1
                // day, 93784 % 86400 = 7384 → 2 hours, 93784 % 3600 = 184 → 3 minutes and 4
                // seconds, displayed as 01, 02, 03, 04.
                long day = n / (24 * 3600);

                long hour = n % (24 * 3600) / 3600;

                long minute = n % 3600 / 60;

                long second = n % 60;

                ((TextView) timeLayout.findViewById(R.id.day_grab_item)).setText(day < 10 ? "0" + Long.toString(day) : Long.toString(day));
                ((TextView) timeLayout.findViewById(R.id.hour_grab_item)).setText(hour < 10 ? "0" + Long.toString(hour) : Long.toString(hour));
                ((TextView) timeLayout.findViewById(R.id.min_grab_item)).setText(minute < 10 ? "0" + Long.toString(minute) : Long.toString(minute));
                ((TextView) timeLayout.findViewById(R.id.sec_grab_item)).setText(second < 10 ? "0" + Long.toString(second) : Long.toString(second));
            } else {
                m = Math.max(m, 0);
                long day = m / (24 * 3600);

                long hour = m % (24 * 3600) / 3600;

                long minute = m % 3600 / 60;

                long second = m % 60;

                ((TextView) timeLayout.findViewById(R.id.day_grab_item)).setText(day < 10 ? "0" + Long.toString(day) : Long.toString(day));
                ((TextView) timeLayout.findViewById(R.id.hour_grab_item)).setText(hour < 10 ? "0" + Long.toString(hour) : Long.toString(hour));
                ((TextView) timeLayout.findViewById(R.id.min_grab_item)).setText(minute < 10 ? "0" + Long.toString(minute) : Long.toString(minute));
                ((TextView) timeLayout.findViewById(R.id.sec_grab_item)).setText(second < 10 ? "0" + Long.toString(second) : Long.toString(second));
            }

            if (n < 0) {
                if (m < 0) {


                } else if (m == 0) {

                } else {

                }
            }

        } else if (status == 3) {

            // For status 3, only the time until end is drawn; once m reaches zero the fields keep
            // their last values, but the entry still counts as active because the method returns
            // true.
            if (m > 0) {

                long day = m / (24 * 3600);

                long hour = m % (24 * 3600) / 3600;

                long minute = m % 3600 / 60;

                long second = m % 60;

                ((TextView) timeLayout.findViewById(R.id.day_grab_item)).setText(day < 10 ? "0" + Long.toString(day) : Long.toString(day));
                ((TextView) timeLayout.findViewById(R.id.hour_grab_item)).setText(hour < 10 ? "0" + Long.toString(hour) : Long.toString(hour));
                ((TextView) timeLayout.findViewById(R.id.min_grab_item)).setText(minute < 10 ? "0" + Long.toString(minute) : Long.toString(minute));
                ((TextView) timeLayout.findViewById(R.id.sec_grab_item)).setText(second < 10 ? "0" + Long.toString(second) : Long.toString(second));
            }

            if (n < 0) {

            } else if (n == 0) {

            } else {

            }

        } else {
            // Any other status, for example closed items, tells the caller to drop or skip the
            // countdown entry.
            return false;
        }

        return true;
    }

    /**
     * Fetches a page of grab items; reload and loadMore are passed straight to the task, and the
     * adapter's data listener supplies them when it asks for the first or next page.
     */
    public final void loadGrabList(String itemId, boolean reload, boolean loadMore) {

        OrderTasks task = new OrderTasks(model);
        task.loadGrabClip(itemId, reload, loadMore, new OrderTasks.GrabClipCallback() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onResult(Exception ex, GrabArticleMetas meta, int taskId) {
                if (ex == null && meta != null) {

                    // The entry animation is posted 10 ms later instead of run at once, and only
                    // when a list id was given to the constructor.
                    if (StringUtils.hasText(listId)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AnimationHelper.start(activity, listId);
                            }
                        }, 10);
                    }
                    // A next marker of "-1" means no further page. The data is always handed to
                    // the adapter; an empty page shows the no-data text and returns before
                    // load-more is changed, so it stays as initAdapter left it (off) or as the
                    // last non-empty page set it.
                    boolean hasData = meta.getItems() != null && meta.getItems().size() > 0 ? true : false;
                    boolean hasMore = !StringUtils.nullSafeEquals(meta.getNext(), "-1");
                    adapter.replaceData(meta.getItems());
                    adapter.loadMoreIfNeeded();
                    if (!hasData) {
                        adapter.showNoData(getString2(R.string.no_community_message));
                        return;
                    } else {
                        adapter.setLoadMoreEnabled(hasMore);
                    }

                } else {
                    // The toast appears for every failure, but the retry panel appears only when
                    // the device reports no network or the task failed with
                    // NetworkUnusableException.
                    showToast(R.string.error_query_data_failed);
                    if (!app7.getDeviceInfo().isNetworkAvailable()
                            || ex instanceof NetworkUnusableException) {
                        findView(R.id.lay_network_unusable).setVisibility(
                                View.VISIBLE);
                        // Retry asks the adapter to reload through its listener and hides the
                        // panel at once, without waiting for the result.
                        findView(R.id.text_refresh).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        adapter.notifyListener(true);
                                        findView(R.id.lay_network_unusable)
                                                .setVisibility(View.GONE);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });

                    }
                }
            }
        });


    }

    public final void initAdapter() {
        // Builds the row binder and the paging hooks; both page requests use the fixed item id
        // "2". The first load passes reload = true, and load-more passes reload = false, loadMore
        // = true.
        adapter = new PagedListController<Article>(
                getActivity(),
                R.layout.item_grab_list,
                (LoadMoreListView) findView(R.id.list),
                null,
                new ItemClickAdapter<Article>() {

                    @Override
                    public void bindItem(View convertView, final Article article) {
                        // Rows are reused, so every branch below sets visibility, text and button
                        // state explicitly, overwriting what a previous article left on the same
                        // view.
                        if (article != null) {
                            convertView.getTag(R.layout.item_grab_list);
                            final GrabItemHolder holder = (GrabItemHolder) convertView.getTag();
                            // Cover image choice: the single image id first, then the first entry
                            // of the image id list, then a static loading drawable.
                            if (StringUtils.hasText(article.getImageId())) {
                                ImageLoader2.getInstance().displayImageSmallPlaceholder(article.getImageId(), holder.cover, null);
                            } else if (article.getImageIds() != null && article.getImageIds().size() > 0) {
                                ImageLoader2.getInstance().displayImageSmallPlaceholder(article.getImageIds().get(0), holder.cover, null);

                            } else {
                                holder.cover.setImageDrawable(getResources().getDrawable(R.drawable.image_loading_square));
                            }

                            // Category 7 rows are grab items with a three-way state: not started
                            // (status 2), running (status 3 with end seconds left) and closed
                            // (status 4 or no end seconds left). Other categories use the
                            // red-packet layout further down.
                            if (article.getCat() == 7) {
                                holder.jumpButton.setTextColor(getResources().getColor(R.color.iOS7_b__district));
                                holder.jumpButton.setText("查看中奖");
                                holder.jumpButton.setClickable(true);
                                if (article.getStatus() == 2) {
                                    holder.statusText.setText(getString2(R.string.text_title_grab_waiting));
                                    holder.statusText.setTextColor(getResources().getColor(R.color.iOS7_d0__district));
                                    holder.statusLabel.setText(getString2(R.string.grab_text_status_herald));
                                    holder.timeLayout.setVisibility(View.VISIBLE);
                                    holder.jumpButton.setVisibility(View.GONE);
                                    holder.greyImage.setVisibility(View.GONE);
                                    holder.actionButton.setText(getString2(R.string.group_notice_ask));
                                    holder.actionButton.setBackgroundColor(COLOR_WAITING);
                                    holder.doingIcon.setVisibility(View.GONE);

                                    // A prefix is wrapped in brackets unless it already starts
                                    // with "[" and ends with "]". For example, "hot" becomes
                                    // "[hot]", the title becomes "[hot] X", and the colour span
                                    // covers the first 5 characters.
                                    String text_title = article.getTitle();
                                    if (StringUtils.hasText(article.getPrefix())) {
                                        String prefix = article.getPrefix();
                                        if (!(prefix.startsWith("[") && prefix.endsWith("]"))) {
                                            prefix = "[" + prefix + "]";
                                        }

                                        int length = prefix.length();
                                        String title = prefix + " " + text_title;
                                        SpannableStringBuilder style = new SpannableStringBuilder(title);
                                        style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.iOS7_f0__district)), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                        holder.titleText.setText(style);
                                    } else {
                                        holder.titleText.setText(text_title);
                                    }

                                    holder.descText.setText(article.getDesc());

                                    String countText = article.getStat().getSubscribe() + "人";
                                    int length = countText.length();
                                    countText = countText + "已提醒";
                                    SpannableStringBuilder style = new SpannableStringBuilder(countText);
                                    style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.iOS7_a__district)), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                    holder.countText.setText(style);
                                    final String articleId = article.getId();

                                    // The holder may still carry the id of the article it showed
                                    // before reuse, so that entry is removed first, or the timer
                                    // would keep drawing into a row that now shows another item.
                                    if (countdownItems != null && StringUtils.hasText(holder.articleId)) {
                                        countdownItems.remove(holder.articleId);
                                    }
                                    holder.articleId = articleId;
                                    CountdownEntry entry = new CountdownEntry(holder.timeLayout, article);
                                    // The entry is registered only if the first draw reports that
                                    // a countdown applies. Registration also starts the tick
                                    // chain; otherwise any stale entry for this id is dropped.
                                    if (updateItemCountdown(entry)) {
                                        if (countdownItems == null) {
                                            countdownItems = new TreeMap<String, CountdownEntry>();
                                        }
                                        countdownItems.put(articleId, entry);
                                        ensureCountdownTimer();
                                    } else if (countdownItems != null) {
                                        countdownItems.remove(articleId);
                                    }

                                    convertView.setTag(R.layout.item_grab_list, entry);
                                    // Button state is chosen from getStartTime/getEndTime here,
                                    // while the countdown digits use the client start and end
                                    // times in updateItemCountdown.
                                    long now = System.currentTimeMillis();
                                    long n = (article.getStartTime() - now) / 1000;
                                    // Once started, the button shows the want text and becomes
                                    // unclickable; if the end has also passed, the timer is hidden
                                    // in favour of the results button.
                                    if (n < 0) {

                                        holder.actionButton.setText(getString2(R.string.grab_want_text));
                                        holder.actionButton.setClickable(false);
                                        long m = (article.getEndTime() - now) / 1000;
                                        if (m < 0) {
                                            holder.timeLayout.setVisibility(View.GONE);
                                            holder.jumpButton.setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        // Already subscribed articles get no click handler and
                                        // show the done text, so a second reminder cannot be
                                        // requested from a freshly bound row.
                                        if (article.getSubscribed() == 1) {
                                            holder.actionButton.setOnClickListener(null);
                                            holder.actionButton.setText(getString2(R.string.grab_text_notice_done));
                                        } else {
                                            holder.actionButton.setClickable(true);
                                            holder.actionButton.setText(getString2(R.string.group_notice_ask));
                                            holder.actionButton.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                                    // Subscribed is checked again at tap time because
                                                    // submitSubscribes sets it on success while this
                                                    // listener stays attached.
                                                    if (article.getSubscribed() == 1) {
                                                        showMessage("您已设置过提醒");
                                                    } else {
                                                        // The row is queued before the login check, so after
                                                        // a login returning result 1 with request code 4,
                                                        // onActivityResult can flush it through
                                                        // submitSubscribes.
                                                        pendingSubscribes.put(holder, article);
                                                        if (model.isUserAnonymous()) {
                                                            VipLoginActivity.startForResult(getActivity(), loginSubscribeRequestCode);
                                                        } else {
                                                            submitSubscribes();
                                                        }
                                                    }
                                                    NBSActionInstrumentation.onClickEventExit();
                                                }
                                            });
                                        }
                                    }
                                } else if (article.getStatus() == 3 && article.getEndSeconds() > 0) {
                                    holder.statusText.setText(getString2(R.string.order_processing_text));
                                    holder.statusText.setTextColor(getResources().getColor(R.color.iOS7_d0__district));
                                    holder.statusLabel.setText(getString2(R.string.grab_text_status_doing));
                                    holder.timeLayout.setVisibility(View.VISIBLE);
                                    holder.jumpButton.setVisibility(View.GONE);
                                    holder.greyImage.setVisibility(View.GONE);

                                    holder.actionButton.setText(getString2(R.string.grab_want_text));
                                    holder.actionButton.setBackgroundColor(COLOR_DOING);
                                    holder.doingIcon.setVisibility(View.VISIBLE);


                                    String text_title = article.getTitle();
                                    if (StringUtils.hasText(article.getPrefix())) {
                                        String prefix = article.getPrefix();
                                        if (!(prefix.startsWith("[") && prefix.endsWith("]"))) {
                                            prefix = "[" + prefix + "]";
                                        }

                                        int length = prefix.length();
                                        String title = prefix + " " + text_title;
                                        SpannableStringBuilder style = new SpannableStringBuilder(title);
                                        style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.iOS7_f0__district)), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                        holder.titleText.setText(style);
                                    } else {
                                        holder.titleText.setText(text_title);
                                    }

                                    holder.descText.setText(article.getDesc());

                                    String countText = article.getStat().getCommentCount() + "";
                                    int length = countText.length();
                                    countText = countText + "楼已盖";
                                    SpannableStringBuilder style = new SpannableStringBuilder(countText);
                                    style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.iOS7_a__district)), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                    holder.countText.setText(style);

                                    final String articleId = article.getId();
                                    if (countdownItems != null && StringUtils.hasText(holder.articleId)) {
                                        countdownItems.remove(holder.articleId);
                                    }

                                    holder.articleId = articleId;
                                    CountdownEntry entry = new CountdownEntry(holder.timeLayout, article);
                                    // Same reuse-safe registration as the not-started branch:
                                    // clear the holder's old id, then register this article only
                                    // while a countdown applies.
                                    if (updateItemCountdown(entry)) {
                                        if (countdownItems == null) {
                                            countdownItems = new TreeMap<String, CountdownEntry>();
                                        }
                                        countdownItems.put(articleId, entry);
                                        ensureCountdownTimer();
                                    } else if (countdownItems != null) {
                                        countdownItems.remove(articleId);
                                    }

                                    convertView.setTag(R.layout.item_grab_list, entry);
                                    long now = System.currentTimeMillis();
                                    long m = (article.getEndTime() - now) / 1000;
                                    if (m < 0) {
                                        holder.timeLayout.setVisibility(View.GONE);
                                        holder.jumpButton.setVisibility(View.VISIBLE);
                                    }
                                    holder.actionButton.setClickable(false);

                                } else if (article.getStatus() == 4 || article.getEndSeconds() <= 0) {
                                    holder.statusText.setText(getString2(R.string.group_state_close));
                                    holder.statusText.setTextColor(getResources().getColor(R.color.iOS7_c__district));
                                    holder.timeLayout.setVisibility(View.GONE);
                                    holder.jumpButton.setVisibility(View.VISIBLE);
                                    holder.greyImage.setVisibility(View.VISIBLE);
                                    holder.doingIcon.setVisibility(View.GONE);

                                    String text_title = article.getTitle();
                                    if (StringUtils.hasText(article.getPrefix())) {
                                        String prefix = article.getPrefix();
                                        if (!(prefix.startsWith("[") && prefix.endsWith("]"))) {
                                            prefix = "[" + prefix + "]";
                                        }

                                        String title = prefix + " " + text_title;
                                        holder.titleText.setText(title);
                                    } else {
                                        holder.titleText.setText(text_title);
                                    }

                                    holder.titleText.setTextColor(getResources().getColor(R.color.iOS7_b__district));
                                    holder.descText.setText(article.getDesc());
                                    holder.descText.setTextColor(getResources().getColor(R.color.iOS7_c__district));

                                    String countText = article.getStat().getCommentCount() + "";
                                    int length = countText.length();
                                    countText = countText + "楼已盖";
                                    holder.countText.setText(countText);
                                    holder.countText.setTextColor(getResources().getColor(R.color.iOS7_c__district));
                                }

                                // Every category 7 row opens the results screen with the item id,
                                // article id and current status captured at bind time.
                                holder.jumpButton.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        GrabResultActivity.start(getActivity(), article.getItemId(), article.getId(), article.getStatus());
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                            } else {
                                // Non-grab rows have two looks chosen by the red-packet flag:
                                // joinable ("我要参加") or ended ("活动结束"). Both hide the countdown,
                                // fall back to the summary when the title is blank, and clear the
                                // description and count.
                                if (article.getHasRedPacket() == 1) {

                                    holder.jumpButton.setTextColor(getResources().getColor(R.color.iOS7_b__district));
                                    holder.statusText.setText(getString2(R.string.order_processing_text));
                                    holder.statusText.setTextColor(getResources().getColor(R.color.iOS7_d0__district));
                                    holder.timeLayout.setVisibility(View.GONE);
                                    holder.jumpButton.setVisibility(View.VISIBLE);
                                    holder.greyImage.setVisibility(View.GONE);
                                    holder.doingIcon.setVisibility(View.VISIBLE);

                                    holder.jumpButton.setText("我要参加");

                                    String text_title;
                                    if (StringUtils.isBlank(article.getTitle())) {
                                        text_title = article.getSummary();
                                    } else {
                                        text_title = article.getTitle();
                                    }
                                    if (StringUtils.hasText(article.getPrefix())) {
                                        String prefix = article.getPrefix();
                                        if (!(prefix.startsWith("[") && prefix.endsWith("]"))) {
                                            prefix = "[" + prefix + "]";
                                        }
                                        int length = prefix.length();
                                        String title = prefix + " " + text_title;
                                        SpannableStringBuilder style = new SpannableStringBuilder(title);
                                        style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.iOS7_f0__district)), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                        holder.titleText.setText(style);
                                    } else {
                                        holder.titleText.setText(text_title);
                                    }

                                    holder.descText.setText("");

                                    holder.countText.setText("");


                                } else {

                                    holder.jumpButton.setTextColor(getResources().getColor(R.color.iOS7_c__district));
                                    holder.statusText.setText(getString2(R.string.group_state_close));
                                    holder.statusText.setTextColor(getResources().getColor(R.color.iOS7_c__district));
                                    holder.timeLayout.setVisibility(View.GONE);
                                    holder.jumpButton.setVisibility(View.VISIBLE);
                                    holder.greyImage.setVisibility(View.VISIBLE);
                                    holder.doingIcon.setVisibility(View.GONE);

                                    holder.jumpButton.setText("活动结束");

                                    String text_title;
                                    if (StringUtils.isBlank(article.getTitle())) {
                                        text_title = article.getSummary();
                                    } else {
                                        text_title = article.getTitle();
                                    }

                                    if (StringUtils.hasText(article.getPrefix())) {
                                        String prefix = article.getPrefix();
                                        if (!(prefix.startsWith("[") && prefix.endsWith("]"))) {
                                            prefix = "[" + prefix + "]";
                                        }

                                        String title = prefix + " " + text_title;
                                        holder.titleText.setText(title);
                                    } else {
                                        holder.titleText.setText(text_title);
                                    }

                                    holder.titleText.setTextColor(getResources().getColor(R.color.iOS7_b__district));
                                    holder.descText.setText("");
                                    holder.descText.setTextColor(getResources().getColor(R.color.iOS7_c__district));

                                    holder.countText.setText("");
                                }
                                // Applied after both non-grab looks, so the results button is
                                // shown but not clickable for these rows.
                                holder.jumpButton.setClickable(false);
                            }

                            // Tapping a row opens the article. Before opening, the click builds a
                            // UserStat from the article's like count and flags: read > 0 becomes
                            // the second argument and commented > 0 the third.
                            convertView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    int plike = article.getRead();
                                    int like = article.getLike();
                                    int thanks = article.getCommented();
                                    UserStat userStat = new UserStat(like, plike > 0, thanks > 0);
                                    article.setUserStat(userStat);

                                    CardMetaAtom cm = new CardMetaAtom(article.getItemId(), article, null, 0);

                                    // Each capability comes from the article's integer fields,
                                    // where only the value 1 counts as true.
                                    boolean likeAble = cm.getArticle().getLikeAble() == 1;
                                    boolean shareAble = cm.getArticle().getShare() == 1;
                                    int action = cm.getArticle().getAction();
                                    String title = cm.getArticle().getTitle();
                                    boolean jump = cm.getArticle().getHref() == 1;
                                    boolean commentAble = cm.getArticle().getCmtAble() == 1;
                                    // The link id comes from the article's clip id; when that is
                                    // blank, it falls back to the wrapping card's clip meta id, if
                                    // present.
                                    String linkId = cm.getArticle().getClipId();
                                    if (StringUtils.isBlank(linkId) && cm.getClip() != null && cm.getClip().getMeta() != null) {
                                        linkId = cm.getClip().getMeta().getId();
                                    }
                                    // The view statistic is committed before the article is opened
                                    // and is tagged with this list's id and the grab category.
                                    StatisticalUtil.commit(ViewArticleCommiter.clipStamp(listId, cm.getArticleId(), 0, ViewArticleCommiter.CatType.GRAB));
                                    ArticleOpener.open(getActivity(), app7.getAppSettings(), cm, likeAble, shareAble, jump, commentAble, true, linkId, action);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                    }

                }, new PagedListController.PagedDataListener() {

                    @Override
                    public void onLoadStateChanged(boolean isNextPage) {
                        loadGrabList("2", true, isNextPage);
                    }

                    @Override
                    public void onLoadMore2(List<Object> loadedData) {
                        loadGrabList("2", false, true);

                    }


                }) {
            // Looks up each row's views once; the day field is not kept here, because
            // updateItemCountdown finds it through timeLayout.
            @Override
            public GenericListController.ListItemHolder createHolder(View convertView) {
                GrabItemHolder holder = new GrabItemHolder();
                holder.cover = (ImageView) convertView.findViewById(R.id.img_grad_item);
                holder.doingIcon = (ImageView) convertView.findViewById(R.id.ico_grab_doing);

                holder.hourText = (TextView) convertView.findViewById(R.id.hour_grab_item);
                holder.minText = (TextView) convertView.findViewById(R.id.min_grab_item);
                holder.secText = (TextView) convertView.findViewById(R.id.sec_grab_item);

                holder.titleText = (TextView) convertView.findViewById(R.id.text_grab_title);
                holder.descText = (TextView) convertView.findViewById(R.id.text_grab_desc);
                holder.countText = (TextView) convertView.findViewById(R.id.count_grab_item_comment);
                holder.actionButton = (Button) convertView.findViewById(R.id.btn_grab_item);

                holder.jumpButton = (Button) convertView.findViewById(R.id.btn_jump_article);
                holder.statusText = (TextView) convertView.findViewById(R.id.grab_status_text);
                holder.statusLabel = (TextView) convertView.findViewById(R.id.text_item_grab_status);
                holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.lay_time);
                holder.greyImage = (View) convertView.findViewById(R.id.img_grab_grey);
                return holder;
            }
        };
        // Paging stays off until a successful non-empty load reports more data.
        adapter.setLoadMoreEnabled(false);
    }

    @Override
    public boolean hasData() {
        return ready;
    }

    /**
     * Login results count only with result code 1. The bind-phone result ignores resultCode and
     * instead rechecks the model, so the apply screen opens only if the user is now logged in and
     * bound.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == loginRequestCode && resultCode == 1) {
            openGrabApply();
        } else if (requestCode == loginSubscribeRequestCode
                && resultCode == 1) {
            submitSubscribes();
        } else if (requestCode == bindPhoneRequestCode && !model.isUserAnonymous() && model.getUser().isBinded()) {
            openGrabApply();
        }
    }

    /**
     * Schedules the next tick one second ahead; it does nothing once stopCountdown has nulled the
     * handler or runnable.
     */
    public final void postTimerTick() {
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.postDelayed(timerRunnable, 1000);
        }
    }

    /**
     * Starts at most one tick chain. A new one is posted only when timerIdle is true, so repeated
     * calls from bindItem while the timer runs do not stack extra ticks. With no entries, it stops
     * everything instead.
     */
    public final void ensureCountdownTimer() {
        if (countdownItems != null && countdownItems.size() > 0) {
            if (timerIdle) {
                timerIdle = false;
                // Handler and runnable are created lazily and reused after onPause, but recreated
                // after stopCountdown nulls them.
                if (timerHandler == null) {
                    timerHandler = new Handler();
                }
                if (timerRunnable == null) {
                    timerRunnable = new Runnable() {

                        @Override
                        public void run() {
                            if (timerIdle) {
                                return;
                            }
                            // Each tick redraws all entries; the chain continues only while at
                            // least one entry remains and stops itself otherwise.
                            boolean cont = removeExpiredItems();
                            if (cont) {
                                postTimerTick();
                            } else {
                                stopCountdown();
                            }

                        }
                    };
                }
                postTimerTick();
            }

        } else {
            stopCountdown();
        }
    }

    /**
     * Full reset: marks the timer idle, forgets all entries, cancels any pending tick and drops
     * the handler and runnable, so the next ensureCountdownTimer builds new ones.
     */
    public final void stopCountdown() {
        timerIdle = true;
        countdownItems = null;
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler = null;
            timerRunnable = null;
        }
    }


    /**
     * Pairs a row's time layout with the article whose times it shows; the layout belongs to a
     * reused row view, which is why entries are keyed and replaced by article id.
     */
    public class CountdownEntry {

        public LinearLayout timeLayout;
        public Article article;

        public CountdownEntry(LinearLayout timeLayout, Article article) {
            this.timeLayout = timeLayout;
            this.article = article;
        }

    }

    public class GrabItemHolder extends GenericListController.ListItemHolder {

        public ImageView cover;
        public TextView hourText;
        public TextView minText;
        public TextView secText;
        public TextView titleText;
        public TextView descText;
        public TextView countText;
        public Button actionButton;
        public Button jumpButton;
        public TextView statusText;
        public TextView statusLabel;
        public View greyImage;
        public ImageView doingIcon;
        public LinearLayout timeLayout;

        /**
         * Id under which this row's countdown entry was last registered, used to remove that entry
         * when the view is bound to another article.
         */
        public String articleId;
    }

}
