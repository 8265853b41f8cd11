/*
 * Turns clips from a subclass-supplied source into grid item views, building at most one cached
 * view per clip id. getView takes the clip for a position and builds its view with createItemView.
 * It then runs the view, image and background binders, sizes the view and attaches a new
 * ClipIconClickHandler. notifyDataSetChanged recycles the images of every cached view and empties
 * the cache before telling observers. The list tag, badge flag and click callback are copied into
 * each handler when its view is built, so cached views keep the values that were set at that time.
 */
package app.square.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.guanquan.R;

import app.clip.icon.ClipIconClickHandler;
import app.clip.model.config.ClipDimensions;
import app.clip.model.config.ClipRenderContext;
import app.clip.ui.binder.ClipBackgroundHelper;
import app.clip.ui.binder.ClipImageBinder;
import app.clip.ui.binder.ClipViewBinder;
import app.clip.ui.holder.ClipViewHolder;
import app.badge.BadgeUpdater;
import app.filter.ImageLoader2;
import app.image.cache.ImageWorker;
import app.nav.style.NavTypeResolver;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Clip grid adapter; keeps one built item view per clip id.
 */

public abstract class ClipGridAdapter extends BaseAdapter{

    /**
     * One built view per clip id. getView hands back the cached view and ignores convertView; a
     * clip whose id's view is already attached elsewhere gets its own uncached view. The cache is
     * emptied only in notifyDataSetChanged.
     */
    public final HashMap<String, View> viewCache = new HashMap<>(7);

    /**
     * Shared render context that supplies every rendering input: inflater, renderer, dimensions,
     * layout params, counts, backgrounds, enabled flag, loader and model.
     */
    public final ClipRenderContext host;
    public ClipIconClickHandler.ClipSelectListener clickCallback;
    public String listTag;
    /**
     * Passed to each new click handler through setEnabled.
     */
    public boolean showBadge = false;


    public ClipGridAdapter(ClipRenderContext host) {
        this.host = host;
    }

    /**
     * Must return a non-null clip for every position below getCount, because getView calls getId
     * on the result without a check.
     */
    public abstract ClipMeta getClipMeta(int pos);

    /**
     * Called once per built view with the host layout params; subclasses may leave it empty so the
     * icon keeps its layout size.
     */
    public abstract void bindImage(ImageView imageView, ClipDimensions dimension);

    //构建item
    public final View createItemView(ClipMeta clip) {

        // Fills a ClipViewHolder from the inflated layout and stores it as the view tag, where
        // getView reads it back for binding.
        ClipViewHolder holder = new ClipViewHolder();
        holder.clipType = clip.getColumnType();
        // column type 100 is laid out as type 12
        if (holder.clipType == 100) {
            holder.clipType = 12;
        }
        // The layout resource is chosen from the remapped column type, the show type and the
        // renderer, and the holder keeps the remapped type for the binders.
        int viewId = NavTypeResolver.resolve(holder.clipType, clip.getShowType(), host.getRenderer());
        // The view is inflated with no parent, so its root layout params are usually null until
        // adjustLayoutParams supplies AbsListView params.
        View ret = host.getInflater().inflate(viewId, null);

        holder.icon = (ImageView) ret.findViewById(R.id.nav_grid_item_img);
        bindImage(holder.icon, host.getLayoutParams());
        holder.title = (TextView) ret.findViewById(R.id.nav_grid_clip_name);
        holder.desc = (TextView) ret.findViewById(R.id.nav_grid_clip_desc);
        holder.background = ret.findViewById(R.id.nav_grid_item);
        // Layouts without nav_grid_item use the root as the background, and layouts without
        // nav_text_root use the title.
        if (holder.background == null) {
            holder.background = ret;
        }
        holder.secondaryView = ret.findViewById(R.id.nav_text_root);
        if (holder.secondaryView == null) {
            holder.secondaryView = holder.title;
        }
        holder.meta = clip;

        // This view is used on both branches below, so every layout returned by NavTypeResolver
        // must contain iv_left_hg.
        holder.secondaryImage = (ImageView) ret.findViewById(R.id.iv_left_hg);

        // A headgear image takes precedence; the badge is drawn only when there is no headgear and
        // the A/B value is exactly 1.
        if (StringUtils.hasText(clip.getHeadgearImageId())) {
            //先判断有无头环
            holder.secondaryImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImageCropTop(clip.getHeadgearImageId(), holder.secondaryImage, null);
        } else {
            holder.secondaryImage.setVisibility(View.GONE);
            //没头环再判断有无小红点
            if (ZhiyueApplication.getInstance().getZhiyueModel().isBadgeAbtest()==1){
                BadgeUpdater.updateClipBadge(host.getContext(), (ViewGroup) ret,clip);
            }
        }
        ret.setTag(holder);
        return ret;
    }

    public void setClickCallback(ClipIconClickHandler.ClipSelectListener clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * When there are no params, a new AbsListView.LayoutParams gets both width and height from the
     * host dimensions; when params exist, only the height is overwritten and the width stays as
     * inflated.
     */
    public void adjustLayoutParams(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new AbsListView.LayoutParams(host.getDimensions().getWidth(), host.getDimensions().getHeight()));
        } else {
            view.getLayoutParams().height = host.getDimensions().getHeight();
        }
    }

    public void setListTag(String listTag) {
        this.listTag = listTag;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ClipMeta clip = getClipMeta(position);

        View ret = viewCache.get(clip.getId());

        if (ret != null && ret.getParent() == null)
            return ret;

        // Binding runs in this order: holder text and sizes, then images by show type, then
        // background, then list sizing.
        ret = createItemView(clip);
        ClipViewHolder holder = (ClipViewHolder) ret.getTag();
        ClipViewBinder.bindView(holder, clip, host.getDimensions(), host.getContext().getResources());
        ClipImageBinder.bindByShowType(holder, clip, host.getCounts(), host.getLayoutParams(), host.isEnabled());
        ClipBackgroundHelper.applyBackground(holder, clip, host.getBackgrounds(), host.isEnabled());
        adjustLayoutParams(ret);

        // Each built view gets its own handler, which captures this position; a cached view
        // returned later keeps the position it was built at.
        ClipIconClickHandler clickHandler = new ClipIconClickHandler(host.getLoader(), this, position, host.getContext(), host.getAppCountsManager(), host.getModel());

        clickHandler.setIndex(listTag);
        clickHandler.setPos("" + position);
        clickHandler.setEnabled(this.showBadge);
        clickHandler.setListener(clickCallback);
        ret.setOnClickListener(clickHandler);
        ImageWorker.hasRecycledImage(ret);
        // The first view built for an id is the one kept; a second view built while the first is
        // attached is returned without being cached.
        if (!viewCache.containsKey(clip.getId()))
            viewCache.put(clip.getId(), ret);
        return ret;
    }

    @Override
    public void notifyDataSetChanged() {
        //回收图片
        Set<Map.Entry<String, View>> viewSets = viewCache.entrySet();
        // Image memory of every cached view is released before the views are dropped.
        for (Map.Entry<String, View> entry : viewSets) {
            ImageWorker.recycleViewTree(entry.getValue());
        }
        // Clearing the entry set clears viewCache itself, so every later getView call builds a
        // fresh view.
        viewSets.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the data changes.
        return position;
    }
}
