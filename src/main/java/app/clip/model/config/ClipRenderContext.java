/*
 * Bundles the inputs for rendering clip cells: layout sizes, the per-type background and
 * placeholder tables, the Android inflater and context, the model, a counts manager, a menu action
 * handler and the renderer. Every field is public, has plain accessors and is never checked, so
 * each reference is null until it is set. The binders shown here do not take this object; they
 * take the tables and the copied dimensions as separate arguments.
 */
package app.clip.model.config;

import android.content.Context;
import android.view.LayoutInflater;

import app.menu.action.MenuActionHandler;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;

public class ClipRenderContext {
    public ClipDimensions dimensions;
    /**
     * Per-type background ids that ClipBackgroundHelper applies when showType is 0.
     */
    public ClipBackgroundResources backgrounds;
    /**
     * Per-type values that ClipImageBinder both tests for being above zero and passes to
     * setImageResource, so each one acts as a drawable id.
     */
    public ClipTypeCounts counts;
    /**
     * Kept apart from dimensions; ClipImageBinder.loadImage copies its width and height onto each
     * icon's layout params.
     */
    public ClipDimensionsCopy layoutParams;
    public LayoutInflater inflater;
    public Context context;
    public ZhiyueModel model;
    public AppCountsManager appCountsManager;
    public MenuActionHandler loader;
    public ClipRenderer renderer;
    public boolean enabled;

    /**
     * Only enabled is set here; reserved stays 0 and every reference stays null until its setter
     * runs.
     */
    public ClipRenderContext() {
        this.enabled = false;
    }

    // Getters
    public ClipDimensions getDimensions() {
        return dimensions;
    }

    public ClipBackgroundResources getBackgrounds() {
        return backgrounds;
    }

    public ClipTypeCounts getCounts() {
        return counts;
    }

    public ClipDimensionsCopy getLayoutParams() {
        return layoutParams;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public Context getContext() {
        return context;
    }

    public ZhiyueModel getModel() {
        return model;
    }

    public AppCountsManager getAppCountsManager() {
        return appCountsManager;
    }

    public MenuActionHandler getLoader() {
        return loader;
    }

    public ClipRenderer getRenderer() {
        return renderer;
    }

    /** Width kept free beside each cell's picture. */
    public int reserved;

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Setters
    public void setDimensions(ClipDimensions dimensions) {
        this.dimensions = dimensions;
    }

    public void setBackgrounds(ClipBackgroundResources backgrounds) {
        this.backgrounds = backgrounds;
    }

    public void setCounts(ClipTypeCounts counts) {
        this.counts = counts;
    }

    public void setLayoutParams(ClipDimensionsCopy layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setModel(ZhiyueModel model) {
        this.model = model;
    }

    public void setAppCountsManager(AppCountsManager appCountsManager) {
        this.appCountsManager = appCountsManager;
    }

    public void setLoader(MenuActionHandler loader) {
        this.loader = loader;
    }

    public void setRenderer(ClipRenderer renderer) {
        this.renderer = renderer;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // 空实现
    public void setPosition(int position) {}
}
