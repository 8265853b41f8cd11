/*
 * Builds and drives a list header with a menu grid of clips, a search hint, a new-message banner
 * and one card slot that shows either a service card or a key card for opening doors. Construction
 * inflates the views, wires click listeners, fills the menu and search hint, starts location
 * updates and fetches default search keywords. The cards load only when reload() fetches the
 * direct service, using the coordinates that the location callback stored in Hawk. Both cards
 * share one container and the keyCard and serviceCard fields: the load picks the first card, and
 * the toggle areas swap them. Banner updates arrive through EventBus, and the report methods send
 * analytics events for card views, clicks and switches.
 */
package app.feed.holder;

import app.task.QueryTask;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.DefaultKeyword;
import com.dormevio.zhiyue.android.api.model.meta.DirectService;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.view.activity.FullscreenWebviewActivity;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.Navigation;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.SquarePageMenuNewView;
import com.guanquan.R;

import com.orhanobut.hawk.Hawk;
import app.event.InteractiveMessageEvent;
import app.feed.holder.common.ClickGuard;
import app.feed.holder.search.SearchHintManager;
import app.menu.action.MenuActionHandler;
import app.task.ImageUploadTask2;
import app.filter.ImageLoader2;
import app.util.AmapLocator;
import app.util.AppLogger;
import app.util.DoorOpener;
import app.util.StringUtils;
import app.tracking.EventReporter;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.Glide;

public class SquarePageListHeader {
    private View headerView;
    private View serviceCardView;
    private View keyCardView;
    private SquarePageMenuNewView menuView;
    private RelativeLayout cardContainer;

    RoundImageView interactiveAvatar;
    TextView interactiveMsgCount;
    LinearLayout interactiveBtn;
    private RelativeLayout interactiveView;

    /**
     * One MATCH_PARENT params object is reused for whichever card is added, so each card fills the
     * container.
     */
    private RelativeLayout.LayoutParams cardLayoutParams;
    private Animation showAnimation;

    private Activity activity;
    private ZhiyueApplication application;
    private ZhiyueModel model;

    /**
     * Last key card and service card from a load; click listeners read these fields when tapped,
     * so they always use the latest data rather than what was present when they were bound.
     */
    private DirectService.DataDTO.KeyCardDTO keyCard;
    private DirectService.DataDTO.ServiceCardDTO serviceCard;

    /**
     * These Hawk keys link startLocationUpdates, which writes coordinates as strings, to
     * loadDirectService, which reads them; keyCardKey caches the key card for the fallback in the
     * load's error path.
     */
    private final String latitudeKey = "Latitude";
    private final String longitudeKey = "Longitude";
    private final String keyCardKey = "KeyCardData";
    private final MenuActionHandler dataSource;

    /**
     * The activity's Application is cast to the app's application class, so any other Application
     * type throws ClassCastException here. The constructor never calls loadDirectService, so the
     * card slot stays empty until reload() is called.
     */
    public SquarePageListHeader(Activity activity, MenuActionHandler dataSource) {
        this.activity = activity;
        application = (ZhiyueApplication) activity.getApplication();
        model = application.getZhiyueModel();
        this.dataSource = dataSource;
        // Views must exist before listeners and data are bound, and the bus is joined only while
        // the header is attached to a window, so no event reaches onEventMainThread before
        // interactiveView is set and a destroyed page's header lets go of it.
        initViews();
        bindListeners();
        bindData();
        headerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(SquarePageListHeader.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Attach and detach alternate, so each register is matched by one unregister even
                // when the header is detached and reattached several times.
                EventBus.getDefault().unregister(SquarePageListHeader.this);
            }
        });

    }

    /**
     * Sends the stored "ClearRepeat" value (or an empty string) with a fixed list argument, and on
     * a non-empty result saves the keyword list under "DefaultKeyWord" before asking
     * SearchHintManager to refresh its hints. An empty or null list leaves the previously stored
     * keywords in place.
     */
    private void loadDefaultKeywords() {
        final String def_kw;
        // def_kw is final because the anonymous query class captures it.
        if (Hawk.contains("ClearRepeat")) {
            def_kw = (String) Hawk.get("ClearRepeat");
        } else {
            def_kw = "";
        }

        new ImageUploadTask2<DefaultKeyword>() {
            @Override
            public void query(ImageUploadResult holder) throws Exception {
                String kw_list = "103";
                holder.data = model.defaultKeyword(kw_list , def_kw);
            }
        }.setCallback(new QueryTask.QueryCallback<DefaultKeyword>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, DefaultKeyword defaultKeyword, int position) {
                try {
                    // The ex argument is ignored; a null result throws NullPointerException on
                    // getResult(), which the catch below only logs, so a failed query changes
                    // nothing.
                    if (defaultKeyword.getResult().getKwList() != null && defaultKeyword.getResult().getKwList().size() > 0) {
                        Hawk.put("DefaultKeyWord",
                                defaultKeyword.getResult().getKwList());
                        SearchHintManager.refreshHints();
                    }
                } catch (Exception exx) {
                    AppLogger.log("getDefaultKeyword", exx
                            .getMessage());
                }
            }
        }).execute();

    }


    /**
     * Reads the coordinates last stored by startLocationUpdates, which are empty strings after a
     * location callback with a null location, and rebuilds the card slot from the response.
     */
    private void loadDirectService() {
        new ImageUploadTask2<DirectService>() {
            @Override
            public void query(ImageUploadResult holder) throws Exception {
                holder.data = model.directService((String) Hawk.get(longitudeKey),
                        (String) Hawk.get(latitudeKey));
            }
        }.setCallback(new QueryTask.QueryCallback<DirectService>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, DirectService directService, int position) {
                try {
                    // Three cases, for example: key and service card both present shows the
                    // service card with its toggle, caches the key card and makes the service card
                    // live. Key card only shows it with its toggle hidden and its keys live.
                    // Service card only shows it with its toggle hidden and clears the cached key
                    // card. If both are null, or getData() is null, the container keeps whatever
                    // it showed before.
                    if (directService.getData() != null) {

                        if (directService.getData().getKeyCard() != null && directService.getData().getServiceCard() != null) {
                            resetCardContainer();
                            cardContainer.addView(serviceCardView, cardLayoutParams);
                            // The toggle is shown because a key card exists to switch to; its
                            // click handler is bound in bindListeners.
                            serviceCardView.findViewById(R.id.without_layout_a).setVisibility(View.VISIBLE);
                            keyCard = directService.getData().getKeyCard();
                            serviceCard = directService.getData().getServiceCard();
                            // Cached so that a later failed load can still show this key card to
                            // anonymous users.
                            Hawk.put(keyCardKey, keyCard);
                            bindServiceCard();
                            bindKeyCard();
                            setCardsClickable(true);
                        } else if (directService.getData().getKeyCard() != null && directService.getData().getServiceCard() == null) {
                            resetCardContainer();
                            cardContainer.addView(keyCardView, cardLayoutParams);
                            keyCard = directService.getData().getKeyCard();
                            Hawk.put(keyCardKey, keyCard);
                            bindKeyCard();
                            // Passing false makes the key card's toggle and key slots clickable
                            // and the service card's controls inert.
                            setCardsClickable(false);
                            keyCardView.findViewById(R.id.without_layout_b).setVisibility(View.GONE);
                        } else if (directService.getData().getKeyCard() == null && directService.getData().getServiceCard() != null) {
                            resetCardContainer();
                            cardContainer.addView(serviceCardView, cardLayoutParams);
                            serviceCard = directService.getData().getServiceCard();
                            bindServiceCard();
                            serviceCardView.findViewById(R.id.without_layout_a).setVisibility(View.GONE);
                            // Without this delete, a later failure could show a stale key card
                            // that the server no longer returns.
                            if (Hawk.contains(keyCardKey)) {
                                Hawk.delete(keyCardKey);
                            }
                        }

                    }
                } catch (Exception exx) {
                    // Any exception in the branches above, including a null directService, lands
                    // here, so the fallback also runs after a partly built container.
                    AppLogger.logError("SquarePageListHeader", "getDirectService error ", exx);
                    // Anonymous users fall back to the cached key card
                    if (model != null && model.isUserAnonymous() && Hawk.contains(keyCardKey)) {
                        keyCard = (DirectService.DataDTO.KeyCardDTO) Hawk.get(keyCardKey);
                        resetCardContainer();
                        cardContainer.addView(keyCardView, cardLayoutParams);
                        bindKeyCard();
                    } else {
                        // Non-anonymous users, or anonymous users with no cached key card, get the
                        // whole card slot hidden.
                        cardContainer.setVisibility(View.GONE);
                    }
                }
            }
        }).execute();
    }

    /**
     * Both card views are reused across loads, and a view can have only one parent, so the old
     * card must be removed before either is added again; visibility is restored because the error
     * paths may have set it to GONE.
     */
    private void resetCardContainer() {
        cardContainer.setVisibility(View.VISIBLE);
        cardContainer.removeAllViews();
    }

    public View getHeaderView() {
        return headerView;
    }


    /**
     * Only stores coordinates; it does not trigger a reload, so the next reload() uses whatever
     * fix arrived last. A null location stores empty strings rather than leaving old values.
     */
    private void startLocationUpdates() {
        AmapLocator locator = AmapLocator.getInstance();
        locator.setCallback(new AmapLocator.LocationCallback() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Doubles are stored as strings because loadDirectService reads them back as
                // String.
                if (aMapLocation != null) {
                    Hawk.put(longitudeKey, Double.toString(aMapLocation.getLongitude()));
                    Hawk.put(latitudeKey, Double.toString(aMapLocation.getLatitude()));
                } else {
                    Hawk.put(longitudeKey, "");
                    Hawk.put(latitudeKey, "");

                }
            }
        });
        locator.startLocation(activity);
    }

    /**
     * Starts with the app clips, then puts each fixed clip in front unless the navigation already
     * has a default clip with the same id. Example: app clips [A, B], fixed [F1, F2], defaults
     * [F2] gives [F1, A, B]. With no defaults it gives [F2, F1, A, B], because each insert at
     * index 0 reverses the fixed clips' order.
     */
    private List<ClipMeta> buildClipList() {
        ClipMetaList appClips = model.getAppClips();
        List<ClipMeta> retList = new ArrayList<>();
        if (appClips != null && appClips.size() > 0) {
            retList.addAll(appClips);
        }

        // A null appClips leaves fixClip null, so the result is an empty list.
        List<ClipMeta> fixClip = null;
        if (appClips != null) {
            fixClip = appClips.getFixClip();
        }

        List<ClipMeta> defaultClipList = null;

        // Outside a FixNavActivity, or with no navigation, there are no default clips and every
        // fixed clip goes in front.
        if (activity instanceof FixNavActivity) {
            Navigation nav = ((FixNavActivity) activity).getNavigation();
            if (nav != null) {
                defaultClipList = nav.getDefaultClips();
            }
        }

        // Fixed clips not already in the navigation are put in front
        if (null != fixClip && fixClip.size() > 0) {
            for (ClipMeta fixClipItem : fixClip) {
                boolean is_default = false;
                if (defaultClipList != null && defaultClipList.size() > 0) {
                    for (ClipMeta defaultClipItem : defaultClipList) {
                        if (StringUtils.nullSafeEquals(defaultClipItem.getId(), fixClipItem.getId())) {
                            is_default = true;
                            break;
                        }
                    }
                    if (!is_default) {
                        retList.add(0, fixClipItem);
                    }
                } else {
                    retList.add(0, fixClipItem);
                }

            }
        }
        return retList;
    }

    /**
     * Runs once from the constructor, after initViews, so the search view and menu view it uses
     * already exist.
     */
    private void bindData() {
        View inSearch = headerView.findViewById(R.id.tv_dml_search_in);
        SearchHintManager.getInstance().bindSearchView((TextView) inSearch);
        List<ClipMeta> filterClipList = buildClipList();
        menuView.setData(activity, dataSource, filterClipList);
        startLocationUpdates();
        loadDefaultKeywords();
    }

    /**
     * Repeat calls do nothing once headerView is set, so a second call never replaces views that
     * listeners already hold.
     */
    public void initViews() {
        if (headerView == null) {
            headerView = activity.getLayoutInflater().inflate(
                    R.layout.layout_square_page_main_list_header, null);
            menuView = (SquarePageMenuNewView) headerView.findViewById(R.id.nav_grid_pager);
            cardContainer = (RelativeLayout) headerView.findViewById(R.id.home_card_view);
            interactiveView = (RelativeLayout) headerView.findViewById(R.id.rl_interactive_view);
            interactiveAvatar = headerView.findViewById(R.id.iv_interactive_avatar);
            interactiveBtn = (LinearLayout) headerView.findViewById((R.id.ll_interactive_btn));
            interactiveMsgCount = (TextView) headerView.findViewById(R.id.tv_interactive_msg_count);
            // The two card layouts are inflated without a parent; they are attached to
            // cardContainer only when a load or toggle adds them.
            serviceCardView = activity.getLayoutInflater().inflate(R.layout.child_view_a, null);
            keyCardView = activity.getLayoutInflater().inflate(R.layout.child_view_b, null);
            cardLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            showAnimation = AnimationUtils.loadAnimation(activity, R.anim.slow_show);
        }
    }

    /**
     * This is the only way to populate the card slot; each call issues a new direct-service
     * request.
     */
    public void reload() {
        loadDirectService();
    }

    /**
     * EventBus calls this method by its name on the main thread for every posted event, so it
     * filters by type. A count of 0 hides the banner, a positive count shows it with the count
     * text, and a negative count changes nothing.
     */
    public void onEventMainThread(Object event) {
        if(event instanceof InteractiveMessageEvent) {
            InteractiveMessageEvent interactiveEvent = (InteractiveMessageEvent) event;
            if(interactiveEvent.getCount() == 0) {
                interactiveView.setVisibility(View.GONE);
            } else if (interactiveEvent.getCount() > 0){
                interactiveView.setVisibility(View.VISIBLE);
                interactiveMsgCount.setText(interactiveEvent.getCount() + "条新消息");
                // A blank avatar leaves the image that was previously shown.
                if(StringUtils.hasText(interactiveEvent.getAvatar())) {
                    ImageLoader2.getInstance().displayYSized(interactiveAvatar, interactiveEvent.getAvatar(), ImageLoader2.getIosAvatarPlaceholder());
                }

                // Each positive-count event replaces the previous listener, so only one click
                // handler is active at a time.
                interactiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-FixNavActivity host makes the cast throw ClassCastException, which
                        // is caught and logged after the banner is already hidden.
                        try {
                            interactiveView.setVisibility(View.GONE);
                            ((FixNavActivity) activity).openInteractive(true);
                        } catch (Exception exx) {
                            AppLogger.logError("SquarePageListHeader", "onEventMainThread error ", exx);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the action with context {from_id, page} and entities {popup_info: {popup_option,
     * popup_name}}; org.json putOpt skips null values, so a null des or buttonName simply leaves
     * that field out.
     */
    public void reportPopupClick(String action,  String des, String buttonName) {
        try {
            JSONObject context = new JSONObject();
            JSONObject entities = new JSONObject();
            JSONObject popupClickObject = new JSONObject();
            context.putOpt("from_id", "-999");
            context.putOpt("page", "HOME_PAGE");
            popupClickObject.putOpt("popup_option", buttonName);
            popupClickObject.putOpt("popup_name", des);
            entities.putOpt("popup_info", popupClickObject);
            EventReporter.reportWithEntities(action, context, entities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same context shape as reportPopupClick, with entities {widget_info: {widget_type,
     * widget_name}} and the widget type fixed to "BUTTON".
     */
    public void reportWidgetClick(String action, String buttonName) {
        try {
            JSONObject context = new JSONObject();
            JSONObject entities = new JSONObject();
            JSONObject widgetObject = new JSONObject();
            context.putOpt("from_id", "-999");
            context.putOpt("page", "HOME_PAGE");
            widgetObject.putOpt("widget_type", "BUTTON");
            widgetObject.putOpt("widget_name", buttonName);
            entities.putOpt("widget_info", widgetObject);
            EventReporter.reportWithEntities(action, context, entities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other reports, the from/to card labels are nested inside the context under
     * "switchinfo" and sent with reportContext under the action "SWITCH".
     */
    public void reportCardSwitch(String fromCard, String toCard) {
        try {
            JSONObject context = new JSONObject();
            JSONObject switchInfo = new JSONObject();
            JSONObject entities = new JSONObject();
            context.putOpt("from_id", "-999");
            context.putOpt("page", "HOME_PAGE");
            switchInfo.putOpt("card_from_type", fromCard);
            switchInfo.putOpt("card_to_type", toCard);
            context.putOpt("switchinfo", switchInfo);
            EventReporter.reportContext("SWITCH", context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Fills the service card's texts and image, then reports a VIEW_WIDGET event, so a view is
     * counted on every load that returns a service card. Any exception hides the whole card slot.
     */
    private void bindServiceCard() {
        try {
            ((TextView) serviceCardView.findViewById(R.id.service_card_tag_name)).setText(serviceCard.getTagName());
            ((TextView) serviceCardView.findViewById(R.id.go_buy_btn)).setText(serviceCard.getButtonText());
            ((TextView) serviceCardView.findViewById(R.id.service_card_title)).setText(serviceCard.getTitle());
            ((TextView) serviceCardView.findViewById(R.id.service_card_content)).setText(serviceCard.getContent());
            // The image view is hidden when there is no image, so no stale picture from an earlier
            // load stays on screen.
            if (null != serviceCard.getImage()) {
                serviceCardView.findViewById(R.id.service_card_image).setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(serviceCard.getImage()).into((ImageView) serviceCardView.findViewById(R.id.service_card_image));
            } else {
                serviceCardView.findViewById(R.id.service_card_image).setVisibility(View.GONE);
            }
            reportWidgetClick("VIEW_WIDGET", "service_infor_card");
        } catch (Exception exx) {
            AppLogger.logError("SquarePageListHeader", "getDirectService error ", exx);
            cardContainer.setVisibility(View.GONE);

        }
    }

    /**
     * Shows up to three key slots from homeKeys. For example, with two keys, key_a and key_b show
     * their names and key_c turns INVISIBLE, which keeps its space rather than collapsing it as
     * GONE would. A null homeKeys list throws, and the catch hides the card slot.
     */
    private void bindKeyCard() {
        try {
            if (keyCard.isShowMoreKey()) {
                keyCardView.findViewById(R.id.more_key).setVisibility(View.VISIBLE);
            } else {
                keyCardView.findViewById(R.id.more_key).setVisibility(View.GONE);
            }
            ((TextView) keyCardView.findViewById(R.id.dist_name)).setText(keyCard.getDistName());
            if (keyCard.getHomeKeys().size() > 0) {
                keyCardView.findViewById(R.id.key_a).setVisibility(View.VISIBLE);
                ((TextView) keyCardView.findViewById(R.id.key_a_text)).setText(keyCard.getHomeKeys().get(0).getKeyName());
            } else {
                keyCardView.findViewById(R.id.key_a).setVisibility(View.INVISIBLE);
            }
            if (keyCard.getHomeKeys().size() > 1) {
                keyCardView.findViewById(R.id.key_b).setVisibility(View.VISIBLE);
                ((TextView) keyCardView.findViewById(R.id.key_b_text)).setText(keyCard.getHomeKeys().get(1).getKeyName());
            } else {
                keyCardView.findViewById(R.id.key_b).setVisibility(View.INVISIBLE);
            }
            if (keyCard.getHomeKeys().size() > 2) {
                keyCardView.findViewById(R.id.key_c).setVisibility(View.VISIBLE);
                ((TextView) keyCardView.findViewById(R.id.key_c_text)).setText(keyCard.getHomeKeys().get(2).getKeyName());
            } else {
                keyCardView.findViewById(R.id.key_c).setVisibility(View.INVISIBLE);
            }
        } catch (Exception exx) {
            AppLogger.logError("SquarePageListHeader", "getDirectService error ", exx);
            cardContainer.setVisibility(View.GONE);
        }
    }

    // The service card is clickable exactly when the key card is not
    private void setCardsClickable(boolean state) {
        serviceCardView.findViewById(R.id.without_layout_a).setClickable(state);
        serviceCardView.findViewById(R.id.go_buy_btn).setClickable(state);
        keyCardView.findViewById(R.id.without_layout_b).setClickable(!state);
        keyCardView.findViewById(R.id.key_a).setClickable(!state);
        keyCardView.findViewById(R.id.key_b).setClickable(!state);
        keyCardView.findViewById(R.id.key_c).setClickable(!state);
        keyCardView.findViewById(R.id.more_key).setClickable(!state);
    }

    /**
     * Bound once from the constructor; every handler reads keyCard and serviceCard when clicked,
     * not when bound.
     */
    private void bindListeners() {
        serviceCardView.findViewById(R.id.without_layout_a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickGuard refuses the click it is dropped. Otherwise the key card takes
                // the slot, its controls become live and its toggle is shown only when a service
                // card exists to switch back to.
                if (ClickGuard.isClickAllowed()) {
                    setCardsClickable(false);
                    cardContainer.removeAllViews();
                    cardContainer.addView(keyCardView, cardLayoutParams);
                    if (serviceCard != null) {
                        keyCardView.findViewById(R.id.without_layout_b).setVisibility(View.VISIBLE);
                    }
                    keyCardView.startAnimation(showAnimation);
                    reportCardSwitch("服务信息卡", "门禁卡");

                }
            }
        });


        keyCardView.findViewById(R.id.without_layout_b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Mirror of the handler above: the service card returns, its controls become
                    // live and its toggle shows only when a key card is loaded.
                    if (ClickGuard.isClickAllowed()) {
                        setCardsClickable(true);
                        cardContainer.removeAllViews();
                        cardContainer.addView(serviceCardView, cardLayoutParams);
                        if (keyCard != null) {
                            serviceCardView.findViewById(R.id.without_layout_a).setVisibility(View.VISIBLE);
                        }
                        serviceCardView.startAnimation(showAnimation);
                        reportCardSwitch("门禁卡", "服务信息卡");
                    }
            }
        });


        try {

            // Each key slot opens the door for its own index in homeKeys: 0 here, 1 and 2 below.
            // On success the key card's success URL opens full screen; on failure the error text
            // is shown as a short toast.
            keyCardView.findViewById(R.id.key_a).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    reportPopupClick("CLICK_CARD", keyCard.getDistName(), "access_card");
                    DoorOpener.openDoor(activity, keyCard.getHomeKeys().get(0).getKeyId(), keyCard.getHomeKeys().get(0).getEntryType(), new DoorOpener.DoorCallback() {
                        @Override
                        public void onSuccess() {
                            FullscreenWebviewActivity.openUrl(activity, keyCard.getSuccessUrl());
                        }

                        @Override
                        public void onFailure(String error) {
                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            keyCardView.findViewById(R.id.key_b).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    reportPopupClick("CLICK_CARD", keyCard.getDistName(), "access_card");
                    DoorOpener.openDoor(activity, keyCard.getHomeKeys().get(1).getKeyId(), keyCard.getHomeKeys().get(1).getEntryType(), new DoorOpener.DoorCallback() {
                        @Override
                        public void onSuccess() {
                            FullscreenWebviewActivity.openUrl(activity, keyCard.getSuccessUrl());
                        }

                        @Override
                        public void onFailure(String error) {
                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            keyCardView.findViewById(R.id.key_c).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    reportPopupClick("CLICK_CARD", keyCard.getDistName(), "access_card");
                    DoorOpener.openDoor(activity, keyCard.getHomeKeys().get(2).getKeyId(), keyCard.getHomeKeys().get(2).getEntryType(), new DoorOpener.DoorCallback() {
                        @Override
                        public void onSuccess() {
                            FullscreenWebviewActivity.openUrl(activity, keyCard.getSuccessUrl());
                        }

                        @Override
                        public void onFailure(String error) {
                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } catch (Exception exx) {

        }

        // Opens the key card's URL in SimpleBorwser, then reports a "more_keys" click.
        keyCardView.findViewById(R.id.more_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleBorwser.startBrowser(activity, "", keyCard.getUrl());
                reportPopupClick("CLICK_CARD", keyCard.getDistName(), "more_keys");
            }
        });

        // Shared by the buy button and the card body. It does nothing until a load has set
        // serviceCard, then opens the service card's URL and reports a CLICK_WIDGET event.
        View.OnClickListener buyBtnClickListener = v -> {
            if (serviceCard == null) {
                return;
            }
            SimpleBorwser.startBrowser(activity, "", serviceCard.getUrl());
            reportWidgetClick("CLICK_WIDGET", "service_infor_card");
        };
        serviceCardView.findViewById(R.id.go_buy_btn).setOnClickListener(buyBtnClickListener);
        serviceCardView.findViewById(R.id.card_context_a).setOnClickListener(buyBtnClickListener);
    }
}
