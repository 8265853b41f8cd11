/*
 * Adapter for one square menu page. Each clip at this page's index in the ClipPageModel gets a
 * fixed-layout tile, cached by clip id. A tile's click sends the clip to the menu handler and logs
 * click statistics. getView returns the cached tile for a known id and otherwise builds one with
 * createItemView. notifyDataSetChanged recycles the images of every cached tile and empties the
 * cache. The column width is computed once in the constructor and is not recomputed afterwards.
 */
package app.square.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSTBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewClipCommiter;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.event.ClipSourceEvent;

import app.badge.BadgeUpdater;
import app.clip.ui.holder.ClipViewHolder;
import app.filter.ImageLoader2;
import app.image.cache.ImageWorker;
import app.menu.action.ClipPageModel;
import app.menu.action.MenuAction;
import app.menu.action.MenuActionHandler;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Description: 新版方块菜单页内容adapter
 */
@NBSInstrumented
public class SquarePageMenuAdapter extends BaseAdapter {
    public final String TAG = "SquarePageMenuAdapter";
    public ZhiyueModel model;
    public LayoutInflater inflater;
    public Activity activity;
    public MenuActionHandler menuListener;
    public ClipPageModel dataSource;
    public final HashMap<String, View> viewCache = new HashMap<>(7);

    // page index in the data source, also reported in click statistics
    public int menuIndex;
    public int availableWidth;
    public int columnWidth;

    public SquarePageMenuAdapter(Activity activity, MenuActionHandler menuListener, ClipPageModel dataSource, int menuIndex) {
        this.activity = activity;
        this.menuListener = menuListener;
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
        this.inflater = activity.getLayoutInflater();
        this.dataSource = dataSource;
        this.menuIndex = menuIndex;
        // Screen width minus 56dp; for example, a 1080px screen at density 3 gives 1080 − 168 =
        // 912, and columnWidth is 912 / 5 = 182 after integer division.
        this.availableWidth = DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 56f);
        this.columnWidth = availableWidth / 5;
    }

    /**
     * Any exception thrown while binding is logged, and the inflated view is still returned with
     * whatever was bound so far.
     */
    public final View createItemView(final ClipMeta clip, final int pos) {
        View ret = inflater.inflate(R.layout.square_page_menu_new_grid_item, null);
        try {
            ClipViewHolder holder = new ClipViewHolder();
            holder.clipType = clip.getColumnType();
            // column type 100 is laid out as type 12
            if (holder.clipType == 100) {
                holder.clipType = 12;
            }
            holder.icon = (ImageView) ret.findViewById(R.id.nav_grid_item_img);
            holder.title = (TextView) ret.findViewById(R.id.nav_grid_clip_name);
            holder.desc = (TextView) ret.findViewById(R.id.nav_grid_clip_desc);
            holder.background = ret.findViewById(R.id.nav_grid_item);
            holder.secondaryImage = (ImageView) ret.findViewById(R.id.iv_left_hg);
            holder.badgeImage = (ImageView) ret.findViewById(R.id.cue_round);
            holder.meta = clip;
            // Only the tile width is forced to one column; the height comes from the layout.
            holder.background.getLayoutParams().width = columnWidth;
            holder.title.setText(clip.getName());
            ImageLoader2.getInstance().displayCoverImage(clip.getImage(), holder.icon, ImageLoader2.getSplitMenuPlaceholder());

            //先判断有无头环
            if (StringUtils.hasText(clip.getHeadgearImageId())) {
                holder.secondaryImage.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageAsync(holder.secondaryImage, clip.getHeadgearImageId(), 0, 0, null, null);
            } else {
                // Without headgear, the red badge is drawn only when showRed is exactly 1.
                holder.secondaryImage.setVisibility(View.GONE);
                //没头环再判断有无小红点
                if (clip != null && clip.getShowRed() == 1) {
                    BadgeUpdater.updateClipBadge(activity, (ViewGroup) ret, clip);
                }
            }

            ret.setTag(holder);

            // The listener captures the clip and the position from build time, so the statistics
            // report the position at which the tile was first built.
            ret.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Clicks on a disabled view are ignored; otherwise disableForDelay blocks
                    // repeated taps. Every return path calls onClickEventExit.
                    if (!v.isEnabled()) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    } else {
                        ViewUtils.disableForDelay(v);
                    }

                    ZhiyueApplication.getInstance().getDataStatistic().setCurrent("sq_article", clip.getItemId());
                    // The request codes are set on a MenuAction before the click is dispatched, so
                    // they are in place when onClipClicked runs.
                    if (menuListener instanceof MenuAction) {
                        ((MenuAction) menuListener).setBindRequestCode(201);
                        ((MenuAction) menuListener).setLoginRequestCode(200);
                    }
                    // The old sticky event is removed before the new one is posted, so a
                    // subscriber that registers later receives only this click's source.
                    EventBus.getDefault().removeStickyEvent(ClipSourceEvent.class);
                    EventBus.getDefault().postSticky(new ClipSourceEvent("kingkong", clip.getId()));
                    menuListener.onClipClicked(clip, true);

                    StatisticalUtil.commitClipView(new ViewClipCommiter.ClipViewInfo(ViewClipCommiter.ClipLoc.DISTRICT_MENU, clip));

                    // Tells the statistics whether the clip's ctime has been modified, which
                    // becomes badge value 1.
                    boolean isActivedMenu = model.getAppCountsManager().isCtimeClipModified(clip.getId());

                    sendClipStatistics(clip.getId(), pos, StringUtils.hasText(clip.getHeadgearImageId()), isActivedMenu);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            ImageWorker.hasRecycledImage(ret);
            ret.setTag(clip.getId());
        }catch (Exception e){
            AppLogger.logWarning(TAG,"createItemView error ",e);
        }
        return ret;
    }

    public EiDataBean clipData;
    public EiSourceBean sourceData;
    public EiSTBean statData;
    public EventInfoBean eventInfo;

    /**
     * All four beans are replaced with new instances, so each report starts from empty beans; they
     * are instance fields shared by every tile of this adapter.
     */
    public final void resetStatBeans() {
        clipData = null;
        clipData = new EiDataBean();
        sourceData = null;
        sourceData = new EiSourceBean();
        statData = null;
        statData = new EiSTBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
    }

    /**
     * 发打点信息
     *
     * @param clipId
     * @param pos
     * @param hasKk 有头环时 badge 为 2
     * @param isActivedMenu 栏目有更新时 badge 为 1，否则为 0
     */
    public final void sendClipStatistics(String clipId, int pos, boolean hasKk, boolean isActivedMenu) {
        resetStatBeans();
        /**-----------------S source data---------------**/
        sourceData.setCe("clipIcon");//点击位置
        sourceData.setPage("home");
        sourceData.setIndex("" + menuIndex);
        sourceData.setPos("" + pos);
        eventInfo.setS(sourceData);
        /**-----------------S source data---------------**/

        /**--------------------D data-------------------**/
        clipData.setClipId(clipId);
        String clipShortCut;
        // Priority is headgear "2", then updated "1", then "0"; for example, hasKk true and
        // isActivedMenu true gives "2".
        if (hasKk) {
            clipShortCut = "2"; //有头环
        } else if (isActivedMenu) {
            clipShortCut = "1"; //栏目有更新
        } else {
            clipShortCut = "0"; //无
        }
        clipData.setBadge(clipShortCut);
        // The ab flag is "1" only when the A/B value is 2.
        clipData.setAb(model.isBadgeAbtest() ==2?"1":"0");
        eventInfo.setD(clipData);
        /**--------------------D data-------------------**/
        /*ST*/
        statData.setClick("15");
        eventInfo.setSt(statData);
        /*ST*/
        eventInfo.setTo("yd");
        Gson gson  = new Gson();
        // The event is serialized to JSON through the instrumented Gson call and committed with
        // type "1" and code "10015".
        new UserActionLogger().commitOriginLogWithType("1", "10015",NBSGsonInstrumentation.toJson(gson,eventInfo));

    }

    @Override
    public int getCount() {
        if (dataSource == null)
            return 0;
        // A null data source makes the page empty; otherwise the count is the value the model
        // gives for this page index.
        return dataSource.getStartIndex(menuIndex);
    }

    @Override
    public Object getItem(int position) {
        if (dataSource == null)
            return null;
        return dataSource.getClipAt(menuIndex, position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClipMeta clip = dataSource.getClipAt(menuIndex, position);
        View ret = viewCache.get(clip.getId());
        // The cached tile is returned even if it is still attached; convertView is never used.
        if (ret != null) {
            return ret;
        } else {
            ret = createItemView(clip, position);

            ImageWorker.hasRecycledImage(ret);
            // This branch runs only after a cache miss, so the put never replaces an existing
            // tile.
            viewCache.put(clip.getId(), ret);
            return ret;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        Set<Map.Entry<String, View>> viewSets = this.viewCache.entrySet();
        for (Map.Entry<String, View> entry : viewSets) {
            // Releases the images of every cached tile before the cache is cleared below, after
            // which getView rebuilds all tiles.
            ImageWorker.recycleViewTree(entry.getValue());
        }

        viewSets.clear();
        super.notifyDataSetChanged();
    }
}
