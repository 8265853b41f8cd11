/*
 * Shows one ticket in an activity and runs two flows from it: buying the ticket, and confirming a
 * ticket that came from a scan. The ticket comes from an intent extra, from a ScanTicketResult, or
 * is fetched by id through loadTicket. showTicket then fills the views, so initView must have
 * looked them up first. Once a sell id exists, after a purchase or for an already-bought ticket,
 * generateQrCode draws it as a QR code and starts scheduleQuerySell. That polls querySellStatus
 * until the server reports verification or querySellCount reaches five. The lifecycle methods
 * pause and resume this polling through the shared handler, queryRunnable, paused flag and
 * counter.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ScanTicketResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.dormevio.zhiyue.android.view.widget.BanSlidingWebView;
import com.google.zxing.WriterException;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.api.request.ApiUrls;
import app.danmaku.ActivityStack;
import app.image.upload.CallDialogHelper;
import app.ticket.headline.TicketBuyController;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.image.cache.ImageLayoutUtils;

/**
 * Popup showing a ticket's details, from which the ticket can be bought or verified.
 */
@NBSInstrumented
public class TicketPopupDetailsActivity extends ZhiyueSlideActivity implements View.OnClickListener {

    private static final String LOG_TAG = "TicketPopupDetailsActivity";
    public static final String EXTRA_TICKET = "ticket";
    /**
     * Read in onCreate with a default of 0; no launcher in this class puts it, so loadTicket runs
     * only when some other caller supplies a positive id.
     */
    private static final String EXTRA_TICKET_ID = "ticketId";
    public ZhiyueModel model;

    public RelativeLayout rootLayout;
    public RelativeLayout loadingLayout;
    public LinearLayout contentLayout;

    public FrameLayout contentContainer;
    public FrameLayout ticketTitleContainer;

    public LinearLayout corporateContainer;
    public TextView corporateName;
    public TextView nameLabel;
    public TextView ticketName;
    public TextView ticketDesc;
    public TextView ticketPrice;
    public TextView marketing;

    public LinearLayout labelContainer;

    public ImageView locationIcon;
    public ImageView phoneIcon;
    public TextView locationText;

    public TextView label;
    public BanSlidingWebView directionWebView;

    public ImageView qrCode;
    public TextView buySucceedText;
    public TextView buySucceedHint;

    public Button buyButton;
    public ImageView closeButton;

    public View divider;

    /**
     * Taken from the scanned ticket or the passed ticket in onCreate, and used by loadTicket,
     * buyTicket and the title click.
     */
    public long ticketId;// 卷id,long型
    public VoTicket ticket;

    public ScanTicketResult scanTicketResult;
    /**
     * Chooses the confirm flow over the buy flow, both in showTicket (button text and visible
     * sections) and in onClick (confirmTicket instead of buyTicket).
     */
    public boolean fromScan = false;

    /**
     * Comes from the "sourcePage" extra. getSourcePageCode maps it to a logging page code, and
     * showTicket shows the purchase hint for a bought ticket only when it is 9.
     */
    public int sourcePage = 0;

    /**
     * Created lazily in buyTicket and kept afterwards, so onActivityResult can hand payment
     * results to the same controller that started the purchase.
     */
    public TicketBuyController ticketBuyer;

    public Handler handler;
    public Runnable queryRunnable;
    /**
     * Holds the sell id that is being polled, so onResume can restart polling after a pause.
     */
    public String sellId;
    /**
     * Set in onPause and cleared in onResume; polling restarts only when it was paused, a sell id
     * exists and fewer than five queries have run.
     */
    public boolean paused = false;
    /**
     * Delay between polls. A value of zero or less makes scheduleQuerySell return without posting
     * anything.
     */
    public int queryIntervalMillis = 5000;
    /**
     * Counts started sell-status queries and confirm attempts, since both onBegin callbacks
     * increment it. scheduleQuerySell stops posting once it reaches 5.
     */
    public int querySellCount = 0;

    @Override
    public void initImmersionBar() {
        // Turns on the ImmersionBar library's keyboard handling before init applies the bar
        // settings to this activity.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.init();
    }

    /**
     * Starts the activity without requesting a result and replaces the default transition with
     * fade animations.
     */
    public static void launch(Activity fromActivity, VoTicket ticket) {
        Intent intent = new Intent(fromActivity, TicketPopupDetailsActivity.class);
        intent.putExtra(EXTRA_TICKET, ticket);

        fromActivity.startActivity(intent);
        fromActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Passes the scan result under the "scanTicket" key, which onCreate checks before the plain
     * ticket, so the popup opens in confirm mode; the caller chooses the request code.
     */
    public static void launchForScanResult(Activity fromActivity, ScanTicketResult ticket, int requestCode){
        Intent intent = new Intent(fromActivity, TicketPopupDetailsActivity.class);
        intent.putExtra("scanTicket", ticket);
        fromActivity.startActivityForResult(intent, requestCode);
        fromActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Uses the fixed request code 1098. finish always sets RESULT_OK, so the caller gets OK
     * whatever happened in the popup.
     */
    public static void startActivityForResult(Activity fromActivity, VoTicket ticket) {
        Intent intent = new Intent(fromActivity, TicketPopupDetailsActivity.class);
        intent.putExtra(EXTRA_TICKET, ticket);
        fromActivity.startActivityForResult(intent, 1098);
        fromActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Same as the two-argument form, but it also passes sourcePage, which drives event logging and
     * the hint shown for a bought ticket.
     */
    public static void startActivityForResult(Activity fromActivity, VoTicket ticket, int sourcePage) {
        Intent intent = new Intent(fromActivity, TicketPopupDetailsActivity.class);
        intent.putExtra(EXTRA_TICKET, ticket);
        intent.putExtra("sourcePage", sourcePage);
        fromActivity.startActivityForResult(intent, 1098);
        fromActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(TicketPopupDetailsActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_popup_details);
        initStatusBar();

        // Both serializable extras are read, but a scan result that carries a ticket takes
        // priority over a plain ticket further down.
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        sourcePage = getIntent().getIntExtra("sourcePage", 0);

        if (getIntent().getSerializableExtra(EXTRA_TICKET) != null) {
            ticket = (VoTicket) getIntent().getSerializableExtra(EXTRA_TICKET);
        }
        if (getIntent().getSerializableExtra("scanTicket") != null) {
            scanTicketResult = (ScanTicketResult) getIntent().getSerializableExtra("scanTicket");
        }
        ticketId = getIntent().getLongExtra(EXTRA_TICKET_ID, 0);

        // Views must be bound before showTicket runs; otherwise its setText calls would hit null
        // fields.
        initView();

        // Picks a source: a scan result with a ticket sets fromScan and uses that ticket;
        // otherwise a passed ticket is shown at once; otherwise a positive ticketId is loaded from
        // the server. If none applies, the views stay unfilled.
        if(scanTicketResult != null && scanTicketResult.getTicket() != null){
            fromScan = true;
            ticketId = scanTicketResult.getTicket().getTicketId();
            ticket = scanTicketResult.getTicket();
            showTicket();
        } else if (ticket != null) {
            fromScan = false;
            ticketId = ticket.getTicketId();
            showTicket();
        } else if (ticketId > 0) {
            loadTicket();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TicketPopupDetailsActivity.class.getName());
        super.onResume();
        // Restarts polling that onPause cancelled. The count check stops a pause and resume from
        // going past five queries.
        if(StringUtils.hasText(sellId) && paused && querySellCount < 5){
            paused = false;
            scheduleQuerySell(sellId);
        }
        // Hides the loading overlay on every resume, including one left visible when buyTicket
        // opened a payment screen.
        if(loadingLayout != null){
            loadingLayout.setVisibility(View.GONE);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Payment screens report back here; the controller exists only after buyTicket has run at
        // least once.
        if(ticketBuyer != null){
            ticketBuyer.handlePayResult(requestCode, resultCode, data);
        }
        // For request code 10091 the ticket is fetched again and showTicket redraws it with the
        // fresh data.
        if(requestCode == 10091){
            loadTicket();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the pause and removes any pending poll, so no queries run while the activity is in
        // the background.
        paused = true;
        if(handler != null && queryRunnable != null){
            handler.removeCallbacks(queryRunnable);
        }
    }

    public final void initView() {
        // All lookups share one try block. If any cast or call fails, the fields after it stay
        // null and the failure is only logged.
        try {
            rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

            contentContainer = (FrameLayout) findViewById(R.id.fl_content_container);
            contentLayout = (LinearLayout) findViewById(R.id.ll_content_container);

            ticketTitleContainer = (FrameLayout) findViewById(R.id.ticket_title_container);

            loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);

            corporateContainer = (LinearLayout) findViewById(R.id.tv_ticket_corporate_container);

            corporateName = (TextView) findViewById(R.id.tv_ticket_corporate_name);
            nameLabel = (TextView) findViewById(R.id.tv_ticket_name_label);
            ticketName = (TextView) findViewById(R.id.tv_ticket_name);
            ticketDesc = (TextView) findViewById(R.id.tv_ticket_desc);
            ticketPrice = (TextView) findViewById(R.id.tv_ticket_price);
            marketing = (TextView) findViewById(R.id.tv_ticket_marketing);

            labelContainer = (LinearLayout) findViewById(R.id.ll_ticket_label_container);

            locationIcon = (ImageView) findViewById(R.id.iv_jun_location);
            phoneIcon = (ImageView) findViewById(R.id.iv_telephone);
            locationText = (TextView) findViewById(R.id.tv_jun_location);

            label = (TextView) findViewById(R.id.tv_label);
            qrCode = (ImageView) findViewById(R.id.iv_qr_code);
            buySucceedText = (TextView) findViewById(R.id.tv_ticket_buy_succeed);

            buyButton = (Button) findViewById(R.id.bt_ticket_buy);
            // The button is enabled on entry; onClick disables it on each press, and the failure
            // paths enable it again.
            buyButton.setEnabled(true);
            closeButton = (ImageView) findViewById(R.id.iv_close_btn);

            divider = findViewById(R.id.line_1);

            buySucceedHint = (TextView) findViewById(R.id.tv_ticket_buy_succeed_hint);
            // The success hint starts hidden; showTicket and the buy success callback decide when
            // it appears.
            buySucceedHint.setVisibility(View.GONE);

            corporateContainer.setOnClickListener(this);
            ticketTitleContainer.setOnClickListener(this);
            buyButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);

            directionWebView = (BanSlidingWebView) findViewById(R.id.wv_ticket_direction);
            directionWebView.setPadding(0, 0, 0, 0);
            // A scale of 0 leaves the initial zoom to the WebView's default behavior.
            directionWebView.setInitialScale(0);
            directionWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            directionWebView.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
            directionWebView.setVerticalScrollBarEnabled(false); // 垂直不显示小方块
            directionWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Images in the introduction HTML load automatically only from KitKat up; older
            // versions do not load them automatically.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                directionWebView.getSettings().setLoadsImagesAutomatically(true);
            } else {
                directionWebView.getSettings().setLoadsImagesAutomatically(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The mixed-content setting exists only from Lollipop up. It lets the HTML, loaded
                // against ApiUrls.siteBase(), include resources from both http and https.
                directionWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            directionWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // The web view is disabled, so it shows the introduction text without taking input.
            directionWebView.setEnabled(false);
        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "initView error : ", e);
        }
    }

    /**
     * The loading overlay is not shown here; success hides it, and failure only shows a toast, so
     * the current screen stays in place.
     */
    public final void loadTicket() {
        AppLogger.logVerbose(LOG_TAG, "loadTicket start");
        new ImageUploadTask2<VoTicket>() {

            @Override
            public void query(final ImageUploadTask2<VoTicket>.ImageUploadResult task) throws Exception {
                // Uses the current ticketId, so a caller must set it first; onCreate and
                // onActivityResult both call this after it is known.
                task.data = model.getTicket(ticketId, "");
            }
        }.setCallback(new QueryTask.QueryCallback<VoTicket>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception ex, VoTicket ticket, int requestId) {
                // Success needs both no exception and a non-null ticket; a null ticket without an
                // exception also takes the failure path, and the toast then adds no message.
                if (ex == null && ticket != null) {
                    loadingLayout.setVisibility(View.GONE);
                    // Replaces the field before showTicket reads it. fromScan is left as it was,
                    // so a reload keeps the current mode.
                    TicketPopupDetailsActivity.this.ticket = ticket;
                    showTicket();// 显示
                } else {
                    AppLogger.logWarning(LOG_TAG, "VoTicket error : ", ex);
                    ToastUtils2.showCenteredText(getActivity(), getActivity().getString(com.guanquan.R.string.get_fail) + (ex != null ? ex.getMessage() : ""));
                }
            }
        }).execute();
    }

    /**
     * Fills the header first: shop, title, price, marketing text, address, phone and tags. It then
     * hides every lower section and shows only the ones that fit the mode and buy status. It can
     * run again after a reload, so the tag container is cleared before it is refilled.
     */
    public void showTicket() {
        if (ticket != null) {
            corporateName.setText(ticket.getShopName());
            if(ticket.getShopAudit() == 1){
                nameLabel.setVisibility(View.VISIBLE);
            } else {
                nameLabel.setVisibility(View.GONE);
            }
            ticketName.setText(ticket.getTitle());
            if (StringUtils.hasText(ticket.getSlogan())) {
                ticketDesc.setText(ticket.getSlogan());
            }
            // A price of zero or less shows the free label and also changes the buy button text; a
            // positive price shows the currency sign and the value formatted by formatTicketPrice.
            if (ticket.getPrice() > 0) {
                ticketPrice.setText("¥" + StringUtils.formatTicketPrice(ticket.getPrice()));
            } else {
                ticketPrice.setText("免费");
                buyButton.setText("免费领劵");
            }
            if(StringUtils.hasText(ticket.getMarket())){
                marketing.setText(ticket.getMarket());
            } else {
                marketing.setVisibility(View.GONE);
            }

            locationIcon.setVisibility(View.VISIBLE);
            locationText.setVisibility(View.VISIBLE);
            if(StringUtils.hasText(ticket.getAddress())){
                locationText.setText(ticket.getAddress());
                // Expects "latitude,longitude"; for example "30.1,120.2" gives lat "30.1" and lng
                // "120.2", and any further fields are ignored. The map is reachable only when an
                // address exists and lbs has at least two parts.
                String lbs = ticket.getLbs();
                if(StringUtils.hasText(lbs)){
                    String[] lbsList = lbs.split(",");
                    if(lbsList != null && lbsList.length >= 2){
                        final String lat = lbsList[0];
                        final String lng = lbsList[1];

                        locationText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                // ServiceRoadmapActivity.launch takes the longitude before the
                                // latitude, the reverse of the order in lbs.
                                ServiceRoadmapActivity.launch(getActivity(), lng, lat, ticket.getAddress());
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
            } else {
                locationText.setText("暂无地址");
            }
            if (StringUtils.hasText(ticket.getTelephone())) {
                phoneIcon.setVisibility(View.VISIBLE);
                phoneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        CallDialogHelper.showDialog(ZhiyueApplication.getInstance().getZhiyueModel(), getActivity(), ticket.getTelephone());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                phoneIcon.setVisibility(View.GONE);
            }

            if(StringUtils.hasText(ticket.getTags())){
                labelContainer.setVisibility(View.VISIBLE);
                // Clearing first keeps a second showTicket call from duplicating the tags. A value
                // of "a,b" inflates two tag views.
                labelContainer.removeAllViews();
                String[] labels = ticket.getTags().split(",");
                for(String labelStr : labels){
                    View labelView = getLayoutInflater().inflate(R.layout.layout_ticket_common_juan_tag, null);
                    TextView label = (TextView)labelView.findViewById(com.guanquan.R.id.ch_tv_juan_tag);
                    label.setText(labelStr);
                    labelContainer.addView(labelView);
                }
            } else {
                labelContainer.setVisibility(View.GONE);
            }

            // Resets the lower sections to hidden, so only the branch below decides what shows,
            // even on a redraw.
            label.setVisibility(View.GONE);
            directionWebView.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
            qrCode.setVisibility(View.GONE);
            buySucceedText.setVisibility(View.GONE);
            buySucceedHint.setVisibility(View.GONE);

            if(fromScan){
                // Without an introduction the label, divider and web view are hidden and the
                // content is shrunk to the compact height; with one, the HTML is loaded against
                // the site base URL.
                if (StringUtils.isBlank(ticket.getIntroduce())) {
                    label.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    directionWebView.setVisibility(View.GONE);
                    applyContentHeight(false);
                } else {
                    label.setText("优惠券说明：");
                    label.setVisibility(View.VISIBLE);
                    directionWebView.setVisibility(View.VISIBLE);
                    directionWebView.loadDataWithBaseURL(ApiUrls.siteBase(), ticket.getIntroduce(), "text/html", "UTF-8", null);
                }

                buyButton.setText("确认验卷");
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setEnabled(true);
                // Only in scan mode do taps on the root or the content container close the popup,
                // because these listeners are set nowhere else.
                rootLayout.setOnClickListener(this);
                contentContainer.setOnClickListener(this);
            } else {
                AppLogger.logVerbose(LOG_TAG, " BuyStatus : " + ticket.getBuyStatus());
                int buyStatus = ticket.getBuyStatus();
                // Statuses 0, 2 and 3 offer the buy button with an optional introduction. Status 1
                // shows the QR code for the stored sell id and starts polling through
                // generateQrCode. Any other status shows the introduction only, with no button.
                switch (buyStatus) {
                    case 0:
                    case 2:
                    case 3:
                        if (StringUtils.isBlank(ticket.getIntroduce())) {
                            label.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                            directionWebView.setVisibility(View.GONE);
                            applyContentHeight(false);
                        } else {
                            label.setText("优惠券说明：");
                            label.setVisibility(View.VISIBLE);
                            directionWebView.setVisibility(View.VISIBLE);
                            directionWebView.loadDataWithBaseURL(ApiUrls.siteBase(), ticket.getIntroduce(), "text/html", "UTF-8", null);
                        }

                        buyButton.setVisibility(View.VISIBLE);
                        buyButton.setEnabled(true);
                        break;
                    case 1:
                        label.setText("验劵码");
                        label.setVisibility(View.VISIBLE);
                        qrCode.setVisibility(View.VISIBLE);

                        // Kept in the field so onResume can restart polling for this sell id after
                        // a pause.
                        sellId = ticket.getSellId();
                        generateQrCode(ticket.getSellId());
                        if(sourcePage == 9){
                            buySucceedHint.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        label.setText("优惠券说明：");
                        label.setVisibility(View.VISIBLE);
                        directionWebView.setVisibility(View.VISIBLE);
                        directionWebView.loadDataWithBaseURL(ApiUrls.siteBase(), ticket.getIntroduce(), "text/html", "UTF-8", null);
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        if (v.getId() == R.id.bt_ticket_buy) {
            // Disabled on each press to block a second request while one is running; the failure
            // callbacks of confirmTicket and buyTicket enable it again.
            buyButton.setEnabled(false);
            if (fromScan) {
                confirmTicket();
            } else {
                buyTicket();
            }
        } else if (v.getId() == R.id.iv_close_btn) {
            finish();
        } else if ((v.getId() == R.id.rl_root) || (v.getId() == R.id.fl_content_container)) {
            finish();
        } else if (v.getId() == R.id.ticket_title_container) {
            // Opens the full details page unless the previous activity on the stack already is
            // one.
            if(!(ActivityStack.getInstance().getPreviousActivity() instanceof TicketDetailsActivity)){
                TicketDetailsActivity.launch(getActivity(), ticketId, 6, "");
            }
        } else if (v.getId() == R.id.tv_ticket_corporate_container) {
            // Opens the owner's home page only when a ticket is loaded and its user id is
            // positive.
            if(ticket != null && ticket != null && ticket.getUserId() > 0){
                PersonalHomeIntents.openUserHomeSimple(getActivity(), ticket.getUserId() + "", false, new UserProfileParams(ticket.getUserId() + ""));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void finish() {
        // Every exit, whether close button, outside tap, back or success, returns RESULT_OK to a
        // caller that asked for a result. The transition overrides with 0 turn off the exit
        // animation.
        setResult(Activity.RESULT_OK);
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Sets the content height in dp. With a headline description it is 360 dp and the divider is
     * shown. Otherwise it is 220 dp plus 18 for each of the marketing text and the tags; with both
     * present that gives 256 dp. dp2px converts the height to pixels before it is applied.
     */
    public final void applyContentHeight(boolean hasHeadlineDesc) {
        if (ticket == null) {
            return;
        }
        int height = 220;// 默认固定高度
        if (hasHeadlineDesc) {
            height = 360;
            divider.setVisibility(View.VISIBLE);
        } else {
            if(StringUtils.hasText(ticket.getMarket())){
                height += 18;
            }
            if(StringUtils.hasText(ticket.getTags())){
                height += 18;
            }
        }
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(getActivity(), height);
        contentLayout.setLayoutParams(layoutParams);
    }

    public final void buyTicket() {
        AppLogger.logVerbose(LOG_TAG, "buyTicket start");
        // The overlay stays up until a buy callback or onResume hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        if(ticketBuyer == null){
            ticketBuyer = new TicketBuyController(getActivity());
        }

        // A click event is logged before the request and a success event in the success callback,
        // both through reportBuyEvent.
        reportBuyEvent(UserActionLogger.ViewType.CLICK);
        ticketBuyer.buyTicket(ticketId, ticket, getSourcePageCode(), new TicketBuyController.BuyCallback() {
            @Override
            public void onBuySucceeded(TicketBuyResult result) {
                AppLogger.logVerbose(LOG_TAG, "buyTickey onSucceed SellId : " + result.getSellId());

                label.setText("验劵码");
                label.setVisibility(View.VISIBLE);

                buyButton.setVisibility(View.GONE);
                directionWebView.setVisibility(View.GONE);
                qrCode.setVisibility(View.VISIBLE);

                // Stores the sell id from the purchase result and generates the QR code, which
                // also starts polling for verification.
                sellId = result.getSellId();
                generateQrCode(result.getSellId());
                loadingLayout.setVisibility(View.GONE);
                buySucceedHint.setVisibility(View.VISIBLE);
                reportBuyEvent(UserActionLogger.ViewType.SUCCESS);

                // Uses the taller layout to make room for the QR code and the success hint.
                applyContentHeight(true);
            }

            @Override
            public void onBuyFailed(int code, String message) {
                AppLogger.logVerbose(LOG_TAG, "buyTickey onFailed code : " + code + " message : " + message);
                // On failure the overlay is hidden and the button enabled again so the user can
                // retry; nothing else on screen changes.
                loadingLayout.setVisibility(View.GONE);
                buyButton.setEnabled(true);
            }
        });
    }

    public final void reportBuyEvent(String viewType){
        // Dereferences ticket, so it must not be called before a ticket is set. The price is
        // logged as text and the page code comes from getSourcePageCode.
        new UserActionLogger().commitView(UserActionLogger.ElementType2.TICKET, UserActionLogger.PositionType.BUY_TICKET,  ticket.getPrice() + "", viewType, getSourcePageCode(), ticket.getUserId() + "", "");
    }

    public final void confirmTicket() {
        AppLogger.logVerbose(LOG_TAG, "confirmTicket start");
        loadingLayout.setVisibility(View.VISIBLE);
        new ImageUploadTask2<NormalResultCode>() {

            @Override
            public void query(final ImageUploadTask2<NormalResultCode>.ImageUploadResult task) throws Exception {
                // Sends the scanned ticket's sell id and ticket id; the popup's own sellId field
                // is not used here.
                task.data = model.ticketConfirm(ticket.getSellId(), ticket.getTicketId());
            }
        }.setCallback(new QueryTask.QueryCallback<NormalResultCode>() {

            @Override
            public void onBegin() {
                // This increment shares querySellCount with polling, so each confirm attempt uses
                // one of the five allowed queries.
                querySellCount++;
            }

            @Override
            public void handle(Exception ex, NormalResultCode result, int requestId) {
                loadingLayout.setVisibility(View.GONE);
                // Only a result code of 0 counts as success. An exception, a null result or any
                // other code enables the button again for a retry.
                if (ex == null && result != null && result.getResult() == 0) {
                    AppLogger.logVerbose(LOG_TAG, "confirmTicket Result : " + result.getResult());
                    label.setVisibility(View.GONE);
                    directionWebView.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                    qrCode.setVisibility(View.VISIBLE);
                    // The QR image view is reused to show a success drawable rather than a code.
                    qrCode.setImageDrawable(getResources().getDrawable(com.guanquan.R.drawable.ticket_pop_buy_succeed));
                    buySucceedText.setVisibility(View.VISIBLE);
                    buySucceedText.setText("验劵成功");
                    buyButton.setVisibility(View.GONE);
                    applyContentHeight(true);
                    ToastUtils2.showCenteredText(getActivity(), "验劵成功");
                } else {
                    AppLogger.logWarning(LOG_TAG, "confirmTicket message :" + (result != null ? result.getMessage() : "") + "    error : ", ex);
                    ToastUtils2.showCenteredText(getActivity(), "验劵失败 " + (ex != null ? ex.getMessage() : ""));
                    buyButton.setEnabled(true);
                }
            }
        }).execute();
    }

    public final void generateQrCode(String sellId) {
        if (StringUtils.hasText(sellId)) {
            Bitmap bm = null;
            try {
                AppLogger.logVerbose(LOG_TAG, "create2DCode : userticket://" + sellId);
                float density = ((ZhiyueApplication) getApplication()).getDeviceInfo().getDisplayMetrics().density;
                int size = (int)(90 * density);
                bm = ImageLayoutUtils.createQrBitmap("userticket://" + sellId, size, size);
                if (bm == null) {
                    return;
                }
            } catch (WriterException e) {
                AppLogger.logWarning(LOG_TAG, "generateQrCode error e : ", e);
                return;
            }
            try {
                qrCode.setImageBitmap(bm);
                scheduleQuerySell(sellId);
            } catch (Exception e) {
                AppLogger.logWarning(LOG_TAG, "generateQrCode error ex : ", e);
            }
        }
    }

    /**
     * Maps sourcePage values 1 through 6 to page type constants. Every other value, including the
     * default 0 and the 9 used for the hint, gives an empty string.
     */
    public final String getSourcePageCode(){
        String sourcePageCode = "";
        if(sourcePage == 1){
            sourcePageCode = UserActionLogger.PageType.JOB;
        } else if(sourcePage == 2){
            sourcePageCode = UserActionLogger.PageType.CHECK;
        } else if(sourcePage == 3){
            sourcePageCode = UserActionLogger.PageType.REGION;
        } else if(sourcePage == 4){
            sourcePageCode = UserActionLogger.PageType.BT;
        } else if(sourcePage == 5){
            sourcePageCode = UserActionLogger.PageType.CLIP;
        } else if(sourcePage == 6){
            sourcePageCode = UserActionLogger.PageType.NEWMORE;
        }

        return sourcePageCode;
    }

    // Polls the sell status after a delay, at most five queries in total.
    public final void scheduleQuerySell(final String sellId) {
        synchronized (this){
            AppLogger.logVerbose(LOG_TAG, "runTicketQuerySell sellId : " + sellId + "   ticketQuerySellCount : " + querySellCount);
            // Stops when polling is turned off or the activity is going away, so no callback is
            // posted to a dead screen.
            if(queryIntervalMillis <= 0 || isFinishing() || isDestroyed()){
                return;
            }
            if(querySellCount >= 5){
                return;
            }
            if(handler == null){
                // The no-argument Handler binds to the Looper of the thread that creates it. The
                // first call here comes from generateQrCode during UI updates.
                handler = new Handler();
            }
            if(queryRunnable == null){
                // The runnable is built once and captures the sellId of that first call; later
                // calls reuse it.
                queryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        querySellStatus(sellId);
                    }
                };
            }
            if (handler != null && queryRunnable != null) {
                // Removing the runnable before posting it leaves at most one poll pending, even
                // when this is called from several places.
                handler.removeCallbacks(queryRunnable);
            }
            handler.postDelayed(queryRunnable, queryIntervalMillis);
        }
    }

    /**
     * Starts one status query. When a status other than verified comes back, the callback calls
     * scheduleQuerySell for the next attempt. With the default 5000 ms interval and a fresh
     * counter, five polls run over about 25 seconds plus the request time.
     */
    public final synchronized void querySellStatus(final String sellId) {
        AppLogger.logVerbose(LOG_TAG, "ticketQuerySell sellId:" + sellId);
        new ImageUploadTask2<NormalResultCode>() {

            @Override
            public void query(final ImageUploadTask2<NormalResultCode>.ImageUploadResult task) throws Exception {
                task.data = model.ticketQuerySell(sellId);
            }
        }.setCallback(new QueryTask.QueryCallback<NormalResultCode>() {

            @Override
            public void onBegin() {
                querySellCount++;
            }

            @Override
            public void handle(Exception ex, NormalResultCode result, int requestId) {
                // A failed request is only logged and not rescheduled, so one error ends the
                // polling until onResume restarts it.
                if (ex == null && result != null) {
                    AppLogger.logVerbose(LOG_TAG, "ticketQuerySell Result : " + result.getResult());
                    // The response may arrive after the user has closed the popup, so views are
                    // not touched then.
                    if(getActivity().isFinishing() || getActivity().isDestroyed()){
                        return;
                    }
                    // 2: the ticket has been verified
                    if (result.getResult() == 2) {
                        qrCode.setVisibility(View.VISIBLE);
                        qrCode.setImageDrawable(getResources().getDrawable(com.guanquan.R.drawable.ticket_pop_buy_succeed));
                        buySucceedText.setVisibility(View.VISIBLE);
                        buySucceedText.setText("验劵成功");
                        applyContentHeight(true);
                    } else {
                        scheduleQuerySell(sellId);
                    }
                } else {
                    AppLogger.logWarning(LOG_TAG, "ticketQuerySell error : ", ex);
                }
            }
        }).execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TicketPopupDetailsActivity.class.getName());
        // Only adds instrumentation; key handling is left to the superclass.
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending poll so the handler does not call querySellStatus on a destroyed
        // activity.
        if(handler != null && queryRunnable != null){
            handler.removeCallbacks(queryRunnable);
        }
    }


    @Override
    public void onStart() {
        // Lifecycle callbacks from here on only wrap the superclass calls with instrumentation
        // hooks.
        NBSApplicationStateMonitor.getInstance().activityStarted(TicketPopupDetailsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TicketPopupDetailsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TicketPopupDetailsActivity.class.getName());
        super.onStop();
    }

}
