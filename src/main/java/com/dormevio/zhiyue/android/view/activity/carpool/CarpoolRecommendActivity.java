/*
 * Shows a carpool posting summary in a list header above a fixed list of recommended feed items,
 * both handed over as JSON strings in the launching Intent. The static start method packs the two
 * strings as extras. setUpContent sets the layout, builds the list controller in initView, then
 * calls loadIntentData, which parses both strings and binds them. The header view is inflated once
 * and shared by the controller and bindPcInfo, so posting fields written later still show in the
 * list header. Tapping an item tags it for action logging and submits a view-article statistic.
 */
package com.dormevio.zhiyue.android.view.activity.carpool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ArticleImageBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedListBvo;
import com.dormevio.zhiyue.android.model.meta.PcInfoBean;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.StringUtils;
import app.task.UserActionLogger;
import app.comment.GenericListController;
import app.comment.PagedListController;
import app.comment.MixFeedItemViewFactory;
import app.comment.ItemClickAdapter;
import app.json.JsonParser;

import java.util.List;

@NBSInstrumented
public class CarpoolRecommendActivity extends ZhiyueSlideActivity{
    /**
     * Null until initView runs; bindArticles dereferences it, which is why setUpContent calls
     * initView before loadIntentData.
     */
    public PagedListController adapter;
    public LoadMoreListView listView;
    public static String extraArticles = "articles";
    public static String extraPcInfo = "pcinfo";
    /**
     * Both extras are plain strings; nothing is checked here, and a malformed value only surfaces
     * when loadIntentData parses it.
     */
    public static void start(Activity activity ,String articlesJson,String pcInfoJson){
        Intent intent = new Intent(activity,CarpoolRecommendActivity.class);
        intent.putExtra(extraArticles,articlesJson);
        intent.putExtra(extraPcInfo,pcInfoJson);
        activity.startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        //使用ImmersionBar对statusBar进行着色
        if (!ImmersionBar.isSupportStatusBarDarkFont()){return;}
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true).keyboardMode(512).init();
    }

    public View headerView;
    /**
     * Inflated on first call and reused afterwards, so the instance passed to the list controller
     * in initView is the same one bindPcInfo fills in.
     */
    public View getHeaderView(){
        if(headerView == null){
            headerView = View.inflate(this,R.layout.view_carpool_recommend_header,null);
        }
        return headerView;
    }

    /**
     * Calls getHeaderView first, so the header exists even when there is no posting data; with a
     * null bean or null data it returns before touching any view, leaving ll_vcrh_pcinfo at the
     * visibility its layout gives it.
     */
    public final void bindPcInfo(PcInfoBean pcInfo){
        View view = getHeaderView();
        if (pcInfo == null || pcInfo.getData() == null){
            return;
        }
        // Type 2 is shown as "车找人", and every other value, including 0, as "人找车".
        PcInfoBean.DataBean data = pcInfo.getData();
        //设置大项内容可见
        view.findViewById(R.id.ll_vcrh_pcinfo).setVisibility(View.VISIBLE);
        //设置类型
        ((TextView) view.findViewById(R.id.tv_vcrh_type))
                .setText(data.getType() == 2 ? "车找人" : "人找车");
        //设置路线
        ((TextView)view.findViewById(R.id.tv_vcrh_route)).
                setText("从" + data.getStarting() + "到" + data.getDestination());
        //设置用车时间
        if(StringUtils.isBlank(data.getTime())){
            //空时隐藏item
            view.findViewById(R.id.ll_vcrh_time).setVisibility(View.GONE);
        }else{
            // Visibility is set explicitly in both branches, so the time row's state always
            // follows the data rather than the layout default. The phone text below is set with no
            // blank check.
            view.findViewById(R.id.ll_vcrh_time).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_vcrh_time)).setText(data.getTime());
        }
        //设置电话
        ((TextView) view.findViewById(R.id.tv_vcrh_phone)).setText(data.getPhone());
        // Same rule as the time row: a blank comment hides ll_vcrh_comment and a non-blank one
        // shows it with the text.
        if(StringUtils.isBlank(data.getComment())){
            //空时隐藏item
            view.findViewById(R.id.ll_vcrh_comment).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.ll_vcrh_comment).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_vcrh_comment)).setText(data.getComment());
        }

    }

    /**
     * Both extras are parsed before anything is bound, so if either parse throws
     * DataParserException, neither the header nor the list is filled and the screen is closed.
     */
    public final void loadIntentData(){
        Intent intent = getIntent();
        MixFeedListBvo mixFeedListBvo;
        PcInfoBean pcInfoBean;
        try {
            mixFeedListBvo = JsonParser.parseObjectDefault(intent
                    .getStringExtra(extraArticles),MixFeedListBvo.class);
            pcInfoBean = JsonParser.parseObjectDefault(intent
                    .getStringExtra(extraPcInfo),PcInfoBean.class);
            bindPcInfo(pcInfoBean);
            bindArticles(mixFeedListBvo);
        } catch (DataParserException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Three guards each return with the adapter untouched: a null list, null data, or a null or
     * empty articles list. Any of them leaves an empty list under the header. Otherwise the
     * articles replace the adapter's data and the no-more-data state is shown, since the whole set
     * comes from the Intent.
     */
    public final void bindArticles(MixFeedListBvo mixFeedListBvo){
        if(mixFeedListBvo == null){
            return;
        }
        MixFeedBvo mixFeedBvo = mixFeedListBvo.getData();
        if(mixFeedBvo == null){
            return;
        }
        List<MixFeedItemBvo> articles = mixFeedBvo.getArticles();
        if(articles == null || articles.size() == 0){
            return;
        }
        adapter.replaceData(articles);
        adapter.showNoMoreData();

    }

    public final void initView(){
        // Pull-to-refresh is turned off because the content only ever comes from the Intent
        // extras.
        listView = (LoadMoreListView)findViewById(R.id.lmlv_acr);
        //关闭下拉刷新
        listView.setPullToRefreshOverScrollEnabled(false);
        listView.setPullToRefreshEnabled(false);
        // The controller gets the shared header, a click adapter, a paged-data listener whose
        // callbacks do nothing, and overrides that create holders and choose a layout per item.
        adapter = new PagedListController<MixFeedItemBvo>(this, listView,getHeaderView(),
                new ItemClickAdapter<MixFeedItemBvo>(){
            @Override
            public void onItemClick(View v, MixFeedItemBvo mixFeedItem, final GenericListController.ItemPosition position) {
                super.onItemClick(v, mixFeedItem, position);
                // Before rebinding, the tapped item is tagged with entry CLIP, subEntry PINCHE and
                // its clip id as entryId; position is overwritten only when an ItemPosition is
                // given, otherwise the item keeps its previous value.
                mixFeedItem.entry = UserActionLogger.ElementType2.CLIP;
                mixFeedItem.subEntry = UserActionLogger.PositionType.PINCHE;
                mixFeedItem.entryId = mixFeedItem.getClipId();
                if (position != null) {
                    mixFeedItem.position = position.getPosition();
                }
                // A new factory is made on each tap; bindItem rebinds the tapped view, and
                // withListeners attaches the action listener that reports the view.
                final MixFeedItemViewFactory feedItemViewFactory = new MixFeedItemViewFactory(CarpoolRecommendActivity.this);
                feedItemViewFactory.bindItem(v, mixFeedItem,position,null).withListeners(v,
                        new MixFeedItemViewFactory.ItemActionListener() {
                            @Override
                            public void onItemAction(MixFeedItemBvo mixFeedItemBvo) {
                                // The article id falls back to "0" when the article is null or its
                                // id is blank, so an article whose id is "  " is reported as "0".
                                ArticleImageBvo article = mixFeedItemBvo.getArticle();
                                String articleId;
                                if (article != null && !StringUtils.isBlank(article.getId())) {
                                    articleId = article.getId();
                                } else {
                                    articleId = "0";
                                }
                                ViewArticleCommiter.ViewArticleStamp stamp = ViewArticleCommiter.otherEntryStamp(
                                        ViewArticleCommiter.OtherEntry.PINCHE_RECOMMEND,
                                        articleId,
                                        mixFeedItemBvo.getPostion(),
                                        ViewArticleCommiter.CatType.NORMAL
                                );
                                // pageName is set on the stamp before it is committed, so the
                                // statistic is attributed to "recommendPage".
                                stamp.pageName = "recommendPage";
                                StatisticalUtil.commit(stamp);
                            }
                        }, null);
            }
        }, new PagedListController.PagedDataListener(){

            // Loading-state and load-more callbacks are left empty because no further pages are
            // fetched for this screen.
            @Override
            public void onLoadStateChanged(boolean isLoading) {

            }

            @Override
            public void onLoadMore2(List<Object> objectList) {

            }

        }){
            @Override
            public GenericListController.ListItemHolder newHolder(View container, int viewType) {
                return new MixFeedItemViewFactory(CarpoolRecommendActivity.this).createHolder(container, viewType);
            }

            @Override
            public int getItemType(MixFeedItemBvo item) {
                // A null item is given the feed_item_invalid layout; any other item gets the
                // layout the factory resolves for it, with true passed as the second argument.
                if (item != null) {
                    return MixFeedItemViewFactory.resolveLayoutWithList(item, true);
                }

                return R.layout.feed_item_invalid;
            }

        };
    }
    @Override
    public void setUpContent(Bundle savedInstanceState) {
        // Order matters here: the base setup, then the content layout, then the sliding menu, so
        // that slidingMenu exists before its touch mode is set.
        super.setUpContent(savedInstanceState);
        setContentView(R.layout.activity_carpool_recommend);
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);
        ZhiyueApplication application = ZhiyueApplication.getInstance();
        application.getZhiyueModel();
        findViewById(R.id.header_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // initView must come before loadIntentData, because binding the articles writes into the
        // adapter that initView creates.
        initView();
        loadIntentData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This and the remaining lifecycle overrides only wrap the super call with NBS tracing
        // begin and end calls; they add no screen logic.
        NBSTraceEngine.startTracing(CarpoolRecommendActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CarpoolRecommendActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CarpoolRecommendActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CarpoolRecommendActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CarpoolRecommendActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CarpoolRecommendActivity.class.getName());
        super.onStop();
    }
}
