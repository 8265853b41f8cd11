/*
 * Feeds a list of AppInfo into a ListView, one row per app with icon, name, description and a star
 * button. getView reuses a recycled row through obtainView, then bindView fills it. Each row
 * carries a ViewHolder tag, and its star button carries the AppInfo as its tag, so click listeners
 * can read them back. The list and both listeners are supplied later through setApps and the two
 * setters; a null list shows as empty.
 */
package app.portal.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.manager.PortalAppsManager;
import com.dormevio.zhiyue.android.model.meta.app.AppInfo;
import com.guanquan.R;

import app.image.cache.ImageWorker;
import app.image.cache.ImageRequestManager;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

    public final Context context;

    public final LayoutInflater inflater;

    public final ImageRequestManager imageLoader;

    /**
     * May be null; getCount then reports zero, so the ListView asks getView for no rows.
     */
    public List<AppInfo> apps;

    public View.OnClickListener itemClickListener;

    public View.OnClickListener starClickListener;

    public AppListAdapter(Context context,
                          LayoutInflater inflater,
                          ImageRequestManager imageLoader,
                          List<AppInfo> apps, PortalAppsManager manager) {

        this.context = context;
        this.inflater = inflater;
        this.imageLoader = imageLoader;
        this.apps = apps;
    }

    /**
     * Image views in a recycled row are released through ImageWorker before reuse. A row without a
     * ViewHolder tag is dropped and a new one inflated, so bindView can always cast the tag.
     */
    public final View obtainView(View view) {
        if (view == null) {
            return inflateItemView();
        }
        ImageWorker.recycleViewTree(view);

        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            return inflateItemView();
        } else {
            return view;
        }
    }

    public final View inflateItemView() {
        // Inflated without a parent, so layout parameters on the layout's root are not applied.
        View view = inflater.inflate(R.layout.app_square_item, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    /**
     * Caches the row's child views so they are looked up once per inflated row. app holds the item
     * last bound, which the item click listeners use to launch it.
     */
    public static class ViewHolder {
        public ImageView avatar;

        public TextView nameView;

        public TextView descView;

        public ImageButton starButton;

        public AppInfo app;

        public ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.app_avatar);
            nameView = (TextView) view.findViewById(R.id.app_name);
            descView = (TextView) view.findViewById(R.id.app_desc);
            starButton = (ImageButton) view.findViewById(R.id.app_star);
        }

        public AppInfo getApp() {
            return app;
        }
    }

    public void setApps(List<AppInfo> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setStarClickListener(View.OnClickListener starClickListener) {
        this.starClickListener = starClickListener;
    }

    public final void bindView(View view, AppInfo app) {
        ViewHolder holder = (ViewHolder) view.getTag();

        holder.app = app;

        imageLoader.loadWithTracker(app.getIcon(), 0, 0, holder.avatar);
        holder.nameView.setText(app.getName());
        holder.descView.setText(app.getDesc());

        // The star drawable comes from the shared StarIcons cache and is chosen by the app's
        // marked flag.
        if (app.isMarked()) {
            holder.starButton.setImageDrawable(StarIcons.getActiveStar(context));
        } else {
            holder.starButton.setImageDrawable(StarIcons.getStar(context));
        }

        // BookmarkClickListener reads the app back from this tag. It must be set on every bind,
        // because rows are reused for different apps.
        holder.starButton.setTag(app);

        // Listeners are reassigned on each bind; if a setter was never called the listener is null
        // and that click does nothing.
        view.setOnClickListener(itemClickListener);
        holder.starButton.setOnClickListener(starClickListener);
    }

    @Override
    public int getCount() {
        if (apps == null) {
            return 0;
        } else {
            return apps.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return apps == null ? null : apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids do not follow an app across setApps.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = obtainView(convertView);
        bindView(view, apps.get(position));
        ImageWorker.hasRecycledImage(view);
        return view;
    }
}
