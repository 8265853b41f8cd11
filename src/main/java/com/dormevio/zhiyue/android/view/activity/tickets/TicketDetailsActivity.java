/*
 * Shows the detail screen for one ticket, identified by the ticket id, source page and sid extras
 * that launch puts on the intent. onCreateActivity binds the views and starts loadTicket. When
 * loadTicket succeeds, showTicket fills the views, picks the buttons from buyStatus and status,
 * and updateShareButton sets up sharing; a ticket flagged for H5 opens in a browser instead. A
 * banner ViewPager advances itself through a Runnable that posts itself again on a Handler; the
 * paused and touching flags, set by the lifecycle methods and the touch listeners, stop it. Buying
 * goes through TicketBuyController, and a refund or certain activity results reload the ticket.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBanner;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.TicketShareInfo;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.dormevio.zhiyue.android.view.widget.NoZoomControllWebView;
import com.dormevio.zhiyue.android.view.widget.UninterceptableViewPager;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.api.request.ApiUrls;
import app.filter.ImageLoader2;
import app.comment.LinkJumper;
import app.task.QueryTask;
import app.task.UserActionLogger;
import app.image.upload.CallDialogHelper;
import app.article.comment.NetworkErrorView;
import app.ticket.headline.TicketBuyController;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.share.ShareItem;
import app.share.ShareTargetList;

import java.util.List;

@NBSInstrumented
public class TicketDetailsActivity extends FrameActivityBase implements View.OnClickListener{
    /**
     * Banner height as a fraction of screen width, e.g. a 1080px-wide screen gives 1080 * 0.5 =
     * 540px. It is static, so every instance shares it.
     */
    public static float bannerRatio = .5f;

    public NoZoomControllWebView introWebView;
    public TextView titleText;
    public TextView priceText;
    public TextView rawPriceText;
    public TextView sloganText;
    public TextView buyCountText;
    public TextView marketText;
    public LinearLayout shopContainer;
    public TextView shopNameText;
    public TextView shopAuditLabel;
    public ImageView locationIcon;
    public TextView addressText;
    public FrameLayout telephoneContainer;
    public LinearLayout tagContainer;
    public Button submitButton;
    public Button submitRightButton;
    public LinearLayout submitContainer;
    public TextView leftLowerText;
    public RelativeLayout bannerContainer;
    public UninterceptableViewPager bannerPager;
    public RelativeLayout footerLayout;
    public LinearLayout navLayout;
    /**
     * One dot per banner, rebuilt by buildIndicators only when there is more than one banner;
     * onPageSelected indexes it by page position.
     */
    public ImageView[] indicators;
    public RelativeLayout headerLayout;
    public ImageView finishButton;
    public ImageButton shareButton;



    public ViewStub loadFailedStub;
    public NetworkErrorView loadFailedView;

    /**
     * Read from the intent in onCreateActivity, 0 if the extra is absent; used both to fetch and
     * to buy the ticket.
     */
    public long ticketId;
    public String sid;
    public ZhiyueApplication app;
    public ZhiyueModel model;


    public BannerPagerAdapter bannerAdapter;
    public VoTicket ticket;

    /**
     * Created lazily by scheduleAutoScroll and then reused, so removeCallbacks can cancel the one
     * pending post.
     */
    public Handler autoScrollHandler;
    /**
     * Created once and kept, so the same instance can be removed from the handler in onPause and
     * onDestroy.
     */
    public Runnable autoScrollRunnable;
    /**
     * Holds the buy controller, created on the first buyTicket call and kept so onActivityResult
     * can pass payment results back to it.
     */
    public TicketBuyController shareDialog;

    /**
     * Turned into a click-type label by getSourcePageName; 0 or any unknown value gives an empty
     * label.
     */
    public int sourcePage = 0;

    /**
     * The page the auto-scroller last moved to or last saw; comparing it with the pager's current
     * item shows whether the user swiped in between.
     */
    public int currentBanner = 0;
    /**
     * Set in onPause and cleared in onResume, under the activity's lock; while true,
     * scheduleAutoScroll posts nothing.
     */
    public boolean paused = false;
    /**
     * Set on ACTION_DOWN by the touch listeners on the banner container and on each banner page;
     * while true, the auto-scroller does not advance.
     */
    public boolean touching = false;
    /**
     * Delay between auto-scroll steps in milliseconds; zero or less turns auto-scroll off.
     */
    public int autoScrollDelay = 4000;
    /**
     * Measured in onCreateActivity; instantiateItem measures it again only if it is still zero or
     * less.
     */
    public int screenWidth = 0;
    public int bannerHeight = 0;

    /**
     * The three extra keys must match the ones onCreateActivity reads back.
     */
    public static void launch(Context context, long ticketId, int sourcePage, String sid) {
        Intent intent = new Intent(context, TicketDetailsActivity.class);
        intent.putExtra("ticketId", ticketId);
        intent.putExtra("sourcePage", sourcePage);
        intent.putExtra("sid", sid);
        context.startActivity(intent);
    }

    /**
     * Hides the share button when there is no ticket, no social share or a blank share title.
     * Otherwise it shows the button, and each click builds fresh share info, so a reloaded ticket
     * is shared with its current data.
     */
    public final void updateShareButton() {
        if (ticket == null || ticket.getSocialShare()==null||StringUtils.isBlank(ticket.getSocialShare().getTitle())) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareInfo shareInfo = buildShareInfo();
                    if (shareInfo != null) {
                        List<ShareItem> targets = new ShareTargetList(getActivity()).getUxShareTargets();
                        // The last argument is the Weibo description, with an empty string as a
                        // fallback if the social share has disappeared since the button was shown.
                        DialogHelper.showShareListWithSequence(app, getActivity(), getActivity().getLayoutInflater(), targets, shareInfo, 4, null,null,1,false,"",
                                (ticket.getSocialShare()!=null?ticket.getSocialShare().getWeiboDesc():""));
                    } else {
                            // Reached when buildShareInfo returns null, i.e. when the ticket or
                            // its social share is null at click time.
                            ToastUtils2.showCenteredText(getActivity(), "未获取到分享信息");
                    }
                }
            });
        }
    }

    /**
     * Builds a square dot, headline_pager_indicator_size on each side, with a left margin of
     * headline_pager_indicator_edge between dots. Each call returns a new params object.
     */
    public static LinearLayout.LayoutParams createIndicatorParams() {
        Application application = ZhiyueApplication.getInstance();
        int indicatorSize = application.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int indicatorEdge = application.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        params.setMargins(indicatorEdge, 0, 0, 0);
        return params;
    }

    /**
     * Uses the same height and margin as the normal dot but takes its width from
     * headline_pager_indicator_width, so the focused dot can differ in width.
     */
    public static LinearLayout.LayoutParams createActiveIndicatorParams() {
        Application application = ZhiyueApplication.getInstance();
        int indicatorSize = application.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int indicatorWidth = application.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_width);
        int indicatorEdge = application.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorSize);
        params.setMargins(indicatorEdge, 0, 0, 0);
        return params;
    }

    /**
     * Binds the header and banner views, wires touch tracking and the adapter, fixes the container
     * height and starts auto-scroll. It needs bannerHeight, which onCreateActivity computes before
     * initView runs. Any exception is logged, so fields looked up after the failing line stay
     * null.
     */
    public final void initBannerPager() {
        try {
            headerLayout = (RelativeLayout) findViewById(R.id.header);
            bannerContainer = (RelativeLayout) findViewById(R.id.headline_pager_container);
            // Returns false so the touch still reaches the pager; the listener only records
            // whether a finger is down.
            bannerContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        touching = true;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        touching = false;
                    }
                    return false;
                }
            });
            footerLayout = (RelativeLayout) findViewById(R.id.headline_footer);

            bannerPager = (UninterceptableViewPager) findViewById(R.id.headline_pager);
            navLayout = (LinearLayout) findViewById(R.id.headline_nav);
            // Keeps up to two pages on each side of the current one alive, so nearby banners are
            // not rebuilt on every swipe.
            bannerPager.setOffscreenPageLimit(2);
            bannerPager.setOnPageChangeListener(new PageChangeListener());
            bannerAdapter = new BannerPagerAdapter();
            bannerPager.setAdapter(bannerAdapter);
            // Width matches the parent and height is bannerHeight, e.g. 540px on a 1080px-wide
            // screen.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
            bannerContainer.setLayoutParams(layoutParams);

            // Posts the first step only; after that, each run of the Runnable posts the next one.
            scheduleAutoScroll();
        }catch (Exception e) {
            AppLogger.logWarning("TicketDetailsActivity", "initViewPager error : ", e);
        }
    }

    /**
     * After 1000 ms, turns either submit button back on and blue if it is visible and disabled;
     * the click handlers disabled it before buying. The main button is skipped when buyStatus is
     * 2, because showTicket shows it disabled in that state.
     */
    public final void enableButtonsDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ticket.getBuyStatus() != 2 && submitButton.getVisibility() == View.VISIBLE && !submitButton.isEnabled()) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.btn_comment_blue);
                }
                if (submitRightButton.getVisibility() == View.VISIBLE && !submitRightButton.isEnabled()) {
                    submitRightButton.setEnabled(true);
                    submitRightButton.setBackgroundResource(R.drawable.btn_comment_blue);
                }
            }
        }, 1000);
    }

    /**
     * Keeps the indicator dots in step with the selected banner page.
     */
    @NBSInstrumented
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Sets every other dot to the normal drawable with one shared params object, then gives
         * the selected page the focused drawable and its own wider params. It also shows the nav
         * and footer again.
         */
        @Override
        public void onPageSelected(int position) {
            LinearLayout.LayoutParams params = createIndicatorParams();
            for (int i = 0; i < indicators.length; i++) {
                if (position != i) {
                    indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                    indicators[i].setLayoutParams(params);
                }
            }
            indicators[position].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new);
            indicators[position].setLayoutParams(createActiveIndicatorParams());
            navLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Pages come from the ticket's banner list; each page is a freshly inflated layout and is not
     * reused.
     */
    public class BannerPagerAdapter extends PagerAdapter {

        public List<TicketBanner> banners;

        /**
         * Stores the list reference only; the caller must then call notifyDataSetChanged (through
         * notifyBannerChanged) so the pager refreshes.
         */
        public void setBanners(List<TicketBanner> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so the pager shows nothing until a ticket with
            // banners has been loaded.
            return banners == null ? 0 : banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for each page is its root view, which instantiateItem returns and
            // destroyItem removes.
            return view == object;
        }

        /**
         * Inflates a page. Only when the banner has an image does it load the image, attach it to
         * the container and set up its listeners. A click opens the banner's link through
         * LinkJumper, but only when the banner id is positive.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.ticket_headline_item, null);
            final TicketBanner banner = banners.get(position);
            if (banner != null && !StringUtils.isBlank(banner.getImage())) {
                ImageView image = (ImageView) view.findViewById(R.id.img);

                // Fallback for when screenWidth has not been set yet; the banner height below is
                // then derived from it.
                if (screenWidth <= 0) {
                    screenWidth = app.getDeviceInfo().getDisplayMetrics().widthPixels;
                }

                if (bannerHeight <= 0) {
                    bannerHeight = (int) (screenWidth * bannerRatio);
                }

                // Asks for the image at the banner's on-screen size, screenWidth by bannerHeight,
                // with the headline placeholder shown until it loads.
                ImageLoader2.getInstance().displayImageFull(image, banner.getImage(), screenWidth, bannerHeight, null, ImageLoader2.getHeadlinePlaceholder());

                // Builds the link from the banner type and its id as a string; an id of 0 or below
                // leaves the page with no click action.
                if (banner.getId() > 0) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinkJumper.jump(getActivity(), new LinkBvo(banner.getType(), String.valueOf(banner.getId())));
                        }
                    });
                } else {
                    view.setOnClickListener(null);
                }
                container.addView(view);

                // Returning true consumes long presses, so no other long-press handling fires on a
                // banner.
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });

                // Same touch tracking as on the container, so touching stays true while a finger
                // rests on a page.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            touching = true;
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            touching = false;
                        }
                        return false;
                    }
                });
            }
            return view;
        }

        /**
         * Detaches the page from the pager, and also removes its children when the page is a
         * ViewGroup.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (object instanceof ViewGroup) {
                ((ViewGroup) object).removeAllViews();
            }
        }

        /**
         * POSITION_NONE makes the pager throw away and rebuild every page on notifyDataSetChanged,
         * so a reloaded banner list replaces the old pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Posts the auto-scroll step after autoScrollDelay. Because the Runnable calls this method
     * again, it forms a loop that stops only when paused, a removeCallbacks call or a null pager
     * or adapter ends it. It locks on the activity, the same lock onPause and onResume use.
     */
    public final void scheduleAutoScroll() {
        synchronized (this) {
            if (autoScrollDelay <= 0 || paused)
                return;

            if (autoScrollHandler == null)
                autoScrollHandler = new Handler();

            if (autoScrollRunnable == null)
                autoScrollRunnable = new Runnable() {
                    public void run() {
                        // Returns without posting again, which ends the loop.
                        if (bannerAdapter == null || bannerPager == null)
                            return;

                        // Example: with 3 banners, currentBanner 2, the pager on page 2 and no
                        // touch, (2 + 1) % 3 gives 0 and the pager wraps to the first page. If the
                        // user had swiped to page 1, currentBanner only becomes 1, so the next
                        // move comes one full delay later.
                        if (bannerAdapter.getCount() > 0) {
                            int current = bannerPager.getCurrentItem();
                            if (current == currentBanner && !touching) {
                                currentBanner = (currentBanner + 1) % bannerAdapter.getCount();
                                bannerPager.setCurrentItem(currentBanner);
                            } else {
                                currentBanner = current;
                            }
                        }

                        scheduleAutoScroll();
                    }
                };

            // Removing any pending post first means onResume and the Runnable cannot leave two
            // posts queued at once.
            if (autoScrollHandler != null && autoScrollRunnable != null) {
                autoScrollHandler.removeCallbacks(autoScrollRunnable);
            }
            autoScrollHandler.postDelayed(autoScrollRunnable, autoScrollDelay);
        }
    }

    /**
     * QueryTask's query calls model.getTicket with ticketId and sid and stores the result; handle
     * then gets the exception or the value. Called on create, on retry from the error view, after
     * a refund and after some activity results.
     */
    public final void loadTicket(){
        new QueryTask<VoTicket>() {

            @Override
            public void query(QueryTask<VoTicket>.Result result) throws Exception {
                result.result = model.getTicket(ticketId,sid);
            }
        }.setCallback(new QueryTask.QueryCallback<VoTicket>() {
            @Override
            public void handle(Exception e, VoTicket voTicket, int what) {
                if (e != null || voTicket == null) {
                    AppLogger.logWarning("TicketDetailsActivity", "loadTicket error : ", e);
                    // The exception message is added only when there is one; a null ticket with no
                    // exception shows just the base failure text.
                    ToastUtils2.showCenteredText(getActivity(), getActivity().getString(R.string.get_fail) + (e != null ? e.getMessage() : ""));
                    loadFailedView.updateState(View.VISIBLE, false);
                } else {
                    // An H5 ticket is shown only when a share URL exists; without one it falls
                    // through to the native view.
                    if (voTicket.getOpenWithH5() == 1 && voTicket.getSocialShare() != null &&
                            StringUtils.hasText(voTicket.getSocialShare().getUrl())) {
                        AppLogger.logVerbose("TicketDetailsActivity", "Url : " + voTicket.getSocialShare().getUrl());
                        SimpleBorwser.startBrowser(TicketDetailsActivity.this, "", voTicket.getSocialShare().getUrl());
                        // Closing this screen leaves only the browser page open.
                        finish();
                    } else {
                        loadFailedView.updateState(View.GONE, false);
                        // The field is set before showTicket and updateShareButton, because both
                        // read it.
                        ticket = voTicket;
                        showTicket();
                        updateShareButton();
                    }
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute();
    }

    /**
     * Expects bannerAdapter to be set already, which initBannerPager does.
     */
    public void notifyBannerChanged() {
        bannerAdapter.notifyDataSetChanged();
    }


    /**
     * Only buyStatus 1 asks for confirmation; confirming calls refundTicket and the second button
     * does nothing. Any other status is only logged. The ticket field must be non-null, and
     * showTicket attaches the listener that leads here only after it has set the ticket.
     */
    public final void handleRefundClick() {
        if (ticket.getBuyStatus() == 1) {
            AppLogger.logVerbose("TicketDetailsActivity", "onLeftLowerClick 退款");
            DialogHelper.showTwoButtonDialog(getActivity(), LayoutInflater.from(getActivity()), "你确定要退款吗？", "", "退款", new DialogHelper.ClickListener() {
                @Override
                public void onClick(View v) {
                    refundTicket();
                }
            }, new DialogHelper.ClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            AppLogger.logVerbose("TicketDetailsActivity", "onLeftLowerClick 无效状态");
        }
    }

    /**
     * Statuses 0, 2 and 3 disable the button, turn it gray and start buyTicket; the button stays
     * off until enableButtonsDelayed or a reload. Status 1 opens the popup detail screen, and
     * every other status is only logged.
     */
    public final void handleSubmitClick() {
        if (ticket.getBuyStatus() == 0 || ticket.getBuyStatus() == 2 || ticket.getBuyStatus() == 3) {
            AppLogger.logVerbose("TicketDetailsActivity", "onSubmitClick 购买");
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.btn_comment_gray);
            buyTicket();
        } else if (ticket.getBuyStatus() == 1) {
            AppLogger.logVerbose("TicketDetailsActivity", "onSubmitClick 验劵");
            TicketPopupDetailsActivity.startActivityForResult(getActivity(), ticket);
        } else {
            AppLogger.logVerbose("TicketDetailsActivity", "onSubmitClick 无效状态");
        }
    }

    /**
     * Clears the old dots first. With zero or one banner it adds none and leaves the previous
     * indicators array as it was. For n > 1 it builds n dots with the first one focused and moves
     * the pager back to page 0 so they match.
     */
    public final void buildIndicators() {
        LinearLayout.LayoutParams params = createIndicatorParams();
        navLayout.removeAllViews();
        if (bannerAdapter.getCount() <= 1) {
            return;
        }
        if (bannerAdapter.getCount() > 0) {
            indicators = new ImageView[bannerAdapter.getCount()];
            for (int i = 0; i < bannerAdapter.getCount(); i++) {
                indicators[i] = new ImageView(getActivity());
                // All the normal dots share this one params object; the first dot gets its own
                // active params just after.
                indicators[i].setLayoutParams(params);
                if (i == 0) {
                    indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new);
                    indicators[i].setLayoutParams(createActiveIndicatorParams());
                } else {
                    indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                }
                navLayout.addView(indicators[i]);
            }
            bannerPager.setCurrentItem(0);
            navLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills every view from the ticket and does nothing when ticket is null. It runs again on
     * every reload, so each branch sets both the shown and the hidden state.
     */
    public void showTicket() {
        if (ticket != null) {

            titleText.setText(ticket.getTitle());
            // Only a positive price gets the currency sign and formatting; 0 or less shows the
            // free label.
            if (ticket.getPrice() > 0) {
                priceText.setText("¥" + StringUtils.formatTicketPrice(ticket.getPrice()));
            } else {
                priceText.setText("免费");
            }

            if (ticket.getRawPrice() > 0) {
                rawPriceText.setText("¥" + StringUtils.formatTicketPrice(ticket.getRawPrice()));
                // setFlags replaces all paint flags, so the text gets strike-through plus
                // anti-aliasing and nothing else.
                rawPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
                rawPriceText.setVisibility(View.VISIBLE);
            } else {
                rawPriceText.setVisibility(View.GONE);
            }

            sloganText.setText(ticket.getSlogan());
            marketText.setText(ticket.getMarket());

            // The count label depends on price: paid tickets use the "bought" wording, free ones
            // the "claimed" wording.
            if (ticket.getSellOutCnt() > 0) {
                if (ticket.getPrice() > 0) {
                    buyCountText.setText(ticket.getSellOutCnt() + "人已买");
                } else {
                    buyCountText.setText(ticket.getSellOutCnt() + "人已领取");
                }
                buyCountText.setVisibility(View.VISIBLE);
            } else {
                buyCountText.setVisibility(View.GONE);
            }
            shopNameText.setText(ticket.getShopName());
            if (ticket.getShopAudit() == 1) {
                shopAuditLabel.setVisibility(View.VISIBLE);
            } else {
                shopAuditLabel.setVisibility(View.GONE);
            }
            addressText.setVisibility(View.VISIBLE);
            locationIcon.setVisibility(View.VISIBLE);
            if (StringUtils.hasText(ticket.getAddress())) {
                addressText.setText(ticket.getAddress());
                // lbs is split on commas. The first part is passed as lat and the second as lon,
                // and launch takes lon before lat. Fewer than two parts means the address is not
                // clickable.
                String lbsString = ticket.getLbs();
                if (StringUtils.hasText(lbsString)) {
                    String[] location = lbsString.split(",");
                        if (location != null && location.length >=2) {
                            final String lat = location[0];
                            final String lon = location[1];
                            addressText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ServiceRoadmapActivity.launch(getActivity(), lon, lat, ticket.getAddress());
                                }
                            });
                        }
                }
            } else {
                // The no-address placeholder stays visible but gets no click listener here.
                addressText.setText("暂无地址");
            }

            if (StringUtils.hasText(ticket.getTelephone())) {
                telephoneContainer.setVisibility(View.VISIBLE);
                telephoneContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallDialogHelper.showDialog(ZhiyueApplication.getInstance().getZhiyueModel(),getActivity(),ticket.getTelephone());
                    }
                });

            } else {
                telephoneContainer.setVisibility(View.GONE);
            }

            if (StringUtils.hasText(ticket.getIntroduce())) {
                introWebView.setVisibility(View.VISIBLE);
                // Loading with the site base URL lets relative links and images in the intro HTML
                // resolve against that site.
                introWebView.loadDataWithBaseURL(ApiUrls.siteBase(), ticket.getIntroduce(), "text/html", "UTF-8", null);
            } else {
                introWebView.setVisibility(View.GONE);
            }

            if (StringUtils.hasText(ticket.getTags())) {
                tagContainer.setVisibility(View.VISIBLE);
                // Cleared first, so a reload does not add the chips twice; each comma-separated
                // tag gets its own inflated chip.
                tagContainer.removeAllViews();
                String[] tags = ticket.getTags().split(",");
                for (String tagLabel : tags) {
                    View view = getLayoutInflater().inflate(R.layout.layout_ticket_common_juan_tag, null);
                    TextView tag = (TextView) view.findViewById(R.id.ch_tv_juan_tag);
                    tag.setText(tagLabel);
                    tagContainer.addView(view);
                }
            } else {
                tagContainer.setVisibility(View.GONE);
            }

            // The right button reappears only in the buyStatus 1 and 2 branches, and only when
            // status is 1.
            submitRightButton.setVisibility(View.GONE);//先隐藏
                // Example: buyStatus 0 with status 1 and a positive price shows the bar with the
                // price on the left and a buy button. The same buyStatus with status 0 hides the
                // bar completely, as buyStatus -1 and any unlisted value also do.
                switch (ticket.getBuyStatus()) {
                    case -1:
                        submitContainer.setVisibility(View.GONE);
                        break;
                    case 3://handled the same as 0
                    case 0:
                        if(ticket.getStatus()==0){
                            submitContainer.setVisibility(View.GONE);
                        } else {
                            submitContainer.setVisibility(View.VISIBLE);
                            if (ticket.getPrice() > 0) {
                                leftLowerText.setText("¥" + StringUtils.formatTicketPrice(ticket.getPrice()));
                                leftLowerText.setTextColor(getResources().getColor(R.color.iOS7_k0__district));
                                submitButton.setText("购买");
                            } else {
                                leftLowerText.setVisibility(View.GONE);
                                submitButton.setText("免费领劵");
                                // For free tickets the left text is hidden, and 16dp side margins
                                // let the button take up the row.
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
                                lp.setMargins(DensityUtils.dp2px(getActivity(), 16), 0, DensityUtils.dp2px(getActivity(), 16), 0);
                                submitButton.setLayoutParams(lp);
                            }
                            submitButton.setEnabled(true);
                            submitButton.setBackgroundResource(R.drawable.btn_comment_blue);
                        }
                        break;
                    case 1:
                        submitContainer.setVisibility(View.VISIBLE);
                        submitButton.setText("验劵");
                        // A paid ticket turns the left text into the refund link that
                        // handleRefundClick handles; a free ticket has no refund option.
                        if (ticket.getPrice() > 0) {
                            leftLowerText.setText("我想退款");
                            leftLowerText.setTextColor(getResources().getColor(R.color.iOS7_b));
                        } else {
                            leftLowerText.setVisibility(View.GONE);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
                            lp.setMargins(DensityUtils.dp2px(getActivity(), 16), 0, DensityUtils.dp2px(getActivity(), 16), 0);
                            submitButton.setLayoutParams(lp);
                        }
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundResource(R.drawable.btn_comment_blue);

                        if(ticket.getStatus()==1){
                            submitRightButton.setVisibility(View.VISIBLE);
                            if(ticket.getPrice()>0){
                                submitRightButton.setText("购买");
                            }else{
                                submitRightButton.setText("免费领劵");
                            }
                        }

                        break;
                    case 2:
                        submitContainer.setVisibility(View.VISIBLE);
                        // The main button is shown disabled and gray; enableButtonsDelayed also
                        // leaves it off in this state.
                        submitButton.setText("已验劵");
                        leftLowerText.setVisibility(View.GONE);
                        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
                        lp2.setMargins(DensityUtils.dp2px(getActivity(), 16), 0, DensityUtils.dp2px(getActivity(), 16), 0);
                        submitButton.setLayoutParams(lp2);
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundResource(R.drawable.btn_comment_gray);

                        if (ticket.getStatus() == 1) {
                            submitRightButton.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        submitContainer.setVisibility(View.GONE);
                        break;
                }

            // Every button click goes to onClick, which tells them apart by view id.
            submitButton.setOnClickListener(this);
            submitRightButton.setOnClickListener(this);

            leftLowerText.setOnClickListener(this);

            // Order matters: the list is set, the adapter is notified, and then buildIndicators
            // reads the new count.
            if (bannerAdapter != null && ticket.getBanner() != null && ticket.getBanner().size() > 0) {
                bannerContainer.setVisibility(View.VISIBLE);
                bannerAdapter.setBanners(ticket.getBanner());
                notifyBannerChanged();
                buildIndicators();
            } else {
                bannerContainer.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Sends the sell id and ticket id to model.ticketRefund. Only no exception, a non-null code
     * and a result of 0 count as success; success shows the wallet message and reloads the ticket
     * to show its new status.
     */
    public final void refundTicket() {
        if (ticket == null) return;

        new QueryTask<NormalResultCode>() {
            @Override
            public void query(QueryTask<NormalResultCode>.Result result) throws Exception {
                result.result = model.ticketRefund(ticket.getSellId(), ticket.getTicketId());
            }
        }.setCallback(new QueryTask.QueryCallback<NormalResultCode>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, NormalResultCode code, int what) {
                if (e != null || code == null || code.getResult() != 0) {
                    AppLogger.logWarning("TicketDetailsActivity", "ticketRefund error : ", e);
                    ToastUtils2.showCenteredText(getActivity(), "退款失败 " + (e != null ? e.getMessage() : ""));
                } else {
                    ToastUtils2.showCenteredText(getActivity(), "退款将默认退回您的生活圈钱包.如要提现,请前往\"我-我的钱包\"进行提现操作");
                    loadTicket();
                }
            }
        }).execute();
    }

    /**
     * Logs a ticket view with the source page label. onCreateActivity passes the ticket id as the
     * from value.
     */
    public final void trackPageView(String from) {
        UserActionLogger logger = new UserActionLogger();
        logger.commitView(
                UserActionLogger.ElementType2.TICKET,
                UserActionLogger.PositionType.CHECK,
                "",
                UserActionLogger.ViewType.CLICK,
                getSourcePageName(),
                from,
                ""
        );
    }

    /**
     * Binds the views, sets up the intro WebView, creates the error view and then calls
     * initBannerPager. The WebView setup has its own try, so a failure there skips only those
     * settings. Any other exception stops the rest of the lookups.
     */
    public final void initView() {
        try {
            finishButton = (ImageView) findViewById(R.id.header_finish);
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            shareButton = (ImageButton) findViewById(R.id.header_share);
            titleText = (TextView) findViewById(R.id.td_tv_juan_name);
            priceText = (TextView) findViewById(R.id.td_tv_juan_price);
            rawPriceText = (TextView) findViewById(R.id.td_tv_juan_price_raw);
            sloganText = (TextView) findViewById(R.id.td_tv_juan_desc);
            buyCountText = (TextView) findViewById(R.id.td_tv_juan_buyNum);
            marketText = (TextView) findViewById(R.id.td_tv_juan_marketing);
            shopContainer = (LinearLayout) findViewById(R.id.td_tv_jun_corporate_name_container);
            shopContainer.setOnClickListener(this);
            shopNameText = (TextView) findViewById(R.id.td_tv_jun_corporate_name);
            shopAuditLabel = (TextView) findViewById(R.id.td_tv_jun_corporate_name_label);
            locationIcon = (ImageView) findViewById(R.id.td_iv_location);
            addressText = (TextView) findViewById(R.id.td_tv_location);
            telephoneContainer = (FrameLayout) findViewById(R.id.td_iv_telephone_container);
            leftLowerText = (TextView) findViewById(R.id.td_tv_juan_left_lower);
            submitButton = (Button) findViewById(R.id.td_bt_juan_submit);
            submitRightButton = (Button)findViewById(R.id.td_bt_juan_submit_right);
            tagContainer = (LinearLayout) findViewById(R.id.td_tv_juan_label_container);
            submitContainer = (LinearLayout) findViewById(R.id.td_ll_submit_container);
            try {
                introWebView = (NoZoomControllWebView) findViewById(R.id.th_wv_direction);
                introWebView.setPadding(0, 0, 0, 0);
                // A scale of 0 leaves the initial zoom to the WebView's own default.
                introWebView.setInitialScale(0);
                introWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                introWebView.setHorizontalScrollBarEnabled(false);
                introWebView.setVerticalScrollBarEnabled(false);

                introWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                // Images in the intro load on their own only on KitKat and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    introWebView.getSettings().setLoadsImagesAutomatically(true);
                } else {
                    introWebView.getSettings().setLoadsImagesAutomatically(false);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    introWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    introWebView.getSettings().setSafeBrowsingEnabled(false);
                }
            } catch (Exception e) {
                AppLogger.logWarning("TicketDetailsActivity", "initView webView Settings error : ", e);
            }
            loadFailedStub = (ViewStub) findViewById(R.id.td_load_failed_stub);
            // The error view wraps the stub; its retry calls loadTicket again.
            loadFailedView = new NetworkErrorView(loadFailedStub, new NetworkErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadTicket();
                }
            });

            initBannerPager();
        } catch (Exception e) {
            AppLogger.logWarning("TicketDetailsActivity", "initView error : ", e);
        }
    }


    /**
     * Every result goes to the buy controller first, if one exists. Either of the two request
     * codes then reloads the ticket; any other code is only passed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            shareDialog.handlePayResult(requestCode, resultCode, data);
        }
        if (requestCode == 1098) {
            loadTicket();
        } else if (requestCode == 10091) {
            loadTicket();
        }
    }

    /**
     * Picks the action by view id. The shop row opens the owner's home only when a ticket is
     * loaded and its userId is positive. The right button disables itself and turns gray before
     * buying, just as the main button does.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.td_bt_juan_submit) {
            handleSubmitClick();
        } else if (v.getId() == R.id.td_tv_juan_left_lower) {
            handleRefundClick();
        } else if (v.getId() == R.id.td_tv_jun_corporate_name_container) {
            if (ticket != null) {
                if (ticket.getUserId() > 0) {
                    UserProfileParams params = new UserProfileParams("" + ticket.getUserId());
                    PersonalHomeIntents.openUserHomeSimple(getActivity(), "" + ticket.getUserId(), false, params);
                }
            }
        } else if(v.getId()==R.id.td_bt_juan_submit_right){
            AppLogger.logVerbose("TicketDetailsActivity", "td_bt_juan_submit_right onClick 购买");
            submitRightButton.setEnabled(false);
            submitRightButton.setBackgroundResource(R.drawable.btn_comment_gray);
            buyTicket();
        }
    }

    /**
     * Removes the pending auto-scroll post so the Runnable does not touch the pager after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(autoScrollHandler!=null&&autoScrollRunnable!=null) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
        }
    }

    /**
     * Setting the flag and removing the post under the lock stops a scheduleAutoScroll running at
     * the same moment from posting again right after the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        synchronized (this) {
            paused = true;
            if(autoScrollHandler!=null&&autoScrollRunnable!=null) {
                autoScrollHandler.removeCallbacks(autoScrollRunnable);
            }
        }
    }

    /**
     * On the first resume, initBannerPager has already posted once; scheduleAutoScroll removes
     * that post before posting again, so only one stays queued.
     */
    @Override
    public void onResume() {
        super.onResume();
        synchronized (this) {
            paused = false;
            scheduleAutoScroll();
        }
    }

    /**
     * Order matters: the content view comes before any findViewById, app and model before
     * loadTicket, and screenWidth and bannerHeight before initView, because initBannerPager sizes
     * the banner from them.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.activity_ticket_details);
        app = (ZhiyueApplication) getApplication();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        ticketId = getIntent().getLongExtra("ticketId", 0);
        sid = getIntent().getStringExtra("sid");
        sourcePage = getIntent().getIntExtra("sourcePage", 0);
        screenWidth = app.getDeviceInfo().getDisplayMetrics().widthPixels;
        bannerHeight = (int) (screenWidth * bannerRatio);

        initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);
        initView();
        loadTicket();
        trackPageView("" + ticketId);
    }

    /**
     * Returns null when there is no ticket or no social share. Otherwise it builds share info from
     * the share's title, description, URL and images plus the ticket id and app name, and uses the
     * first image, if any, as the cover URL.
     */
    public final ShareInfo buildShareInfo() {
        if (ticket == null)
            return null;

        ShareInfo shareInfo = null;
        SocialShare share = ticket.getSocialShare();
        if (null != share) {
            String shareTitle = share.getTitle();
            String shareContent = share.getDesc();
            String shareUrl = share.getUrl();
            List<ImageInfo> shareImages = ShareInfo.toImageInfos(share.getImage());

            shareInfo = new TicketShareInfo(shareTitle, "" + ticket.getTicketId(), shareContent, 0, shareUrl, shareImages,
                    app.getAppConfig().getAppName());
            if (shareImages != null && !shareImages.isEmpty()) {
                final ImageInfo coverImage = shareImages.get(0);
                shareInfo.setImageUrl(app.getImageFetcher().getImageUrl(coverImage.getImageId(), coverImage));
            }
        }
        return shareInfo;
    }

    /**
     * Creates the buy controller on the first call, logs the click and starts the purchase. A
     * failure turns the buttons back on after the delay. A success with a sell id marks the ticket
     * as buyStatus 1 locally, stores the sell id and opens the popup with request code 9. The
     * success event is logged even when there is no sell id.
     */
    public final void buyTicket() {
        if (shareDialog == null) {
            shareDialog = new TicketBuyController(TicketDetailsActivity.this.getActivity());
        }
        trackTicketClick(UserActionLogger.ViewType.CLICK);
        shareDialog.buyTicket(ticketId, ticket, getSourcePageName(), new TicketBuyController.BuyCallback() {
            @Override
            public void onBuyFailed(int code, String message) {
                AppLogger.logVerbose("TicketDetailsActivity", "buyTickey onFailed code : " + code + " message : " + message);
                enableButtonsDelayed();
            }

            @Override
            public void onBuySucceeded(TicketBuyResult response) {
                AppLogger.logVerbose("TicketDetailsActivity", "buyTickey onSucceed SellId : " + response.getSellId());
                if (StringUtils.hasText(response.getSellId())) {
                    ticket.setBuyStatus(1);
                    ticket.setSellId(response.getSellId());
                    TicketPopupDetailsActivity.startActivityForResult(getActivity(), ticket, 9);
                    enableButtonsDelayed();
                }
                trackTicketClick(UserActionLogger.ViewType.SUCCESS);
            }
        });
    }

    /**
     * Logs the ticket price and owner id with the given view type; the ticket field must be
     * non-null.
     */
    public final void trackTicketClick(String viewType) {
        UserActionLogger logger = new UserActionLogger();
        logger.commitView(
                UserActionLogger.ElementType2.TICKET,
                UserActionLogger.PositionType.BUY_TICKET,
                ticket.getPrice() + "",
                viewType,
                getSourcePageName(),
                ticket.getUserId() + "",
                "");
    }

    /**
     * Maps sourcePage 1 through 6 to a click-type label, e.g. 3 gives RECOMMEND_LIST; any other
     * value returns an empty string.
     */
    public final String getSourcePageName() {
        String clickType = "";
        if (sourcePage == 1) {
            clickType = UserActionLogger.ClickType.PROFILE;
        } else if (sourcePage == 2) {
            clickType = UserActionLogger.ClickType.CORPORATE_HOME;
        } else if (sourcePage == 3) {
            clickType = UserActionLogger.ClickType.RECOMMEND_LIST;
        } else if (sourcePage == 4) {
            clickType = UserActionLogger.ClickType.RECOMMEND_TOAST;
        } else if (sourcePage == 5){
            clickType = UserActionLogger.ClickType.CLIP;
        } else if (sourcePage == 6){
            clickType = UserActionLogger.ClickType.CORPORATE_TITLE;
        }
        return clickType;
    }

}
