/*
 * Grid adapter for the top menu entries. Each cell loads the entry's icon, shows its name and an
 * unread badge. A tap calls the header's click listener, asks the server to clear messages for
 * that menu type, then runs a click animation helper. The menu list is fixed when the adapter is
 * constructed. The view built for position 0 is cached, and later requests for position 0 get it
 * back unchanged.
 */
package welvivo.home.header.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ClearMsgResult;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.guanquan.R;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.DensityUtils;
import app.task.QueryTask;
import welvivo.home.header.JobListHeaderView;
import app.badge.AnimationHelper;
import app.badge.BadgeUpdater;
import app.filter.ImageLoader2;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    public final List<HomeBvo.TopMenu> menus;

    public Context context;
    public JobListHeaderView.TopMenuClickListener clickListener;
    /**
     * 42dp turned into pixels: on a screen where 1dp is 2px this is 84, and imageSize uses the
     * same value, so icons are requested square.
     */
    public final int gridSize;
    public final int imageSize;
    /**
     * Set the first time position 0 is bound; from then on getView returns it for position 0.
     */
    public View cachedFirstView;

    public MenuAdapter(Context context, int cols, List<HomeBvo.TopMenu> menus, JobListHeaderView.TopMenuClickListener clickListener){
        this.menus = menus;
        this.context = context;
        this.clickListener = clickListener;
        this.gridSize = DensityUtils.dp2px(context, 42);
        this.imageSize = gridSize;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        try{
            // Check cached first view
            if (position == 0 && cachedFirstView != null) {
                return cachedFirstView;
            }

            final MenuViewHolder viewHolder;

            if (convertView == null) {
                convertView =  View.inflate(context, R.layout.layout_welvivo_menu_pagers_grid_item, null);

                viewHolder = new MenuViewHolder();

                viewHolder.itemLayout = (LinearLayout)convertView.findViewById(R.id.grid_item);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.grid_item_img);
                viewHolder.cueView = (ImageView) convertView.findViewById(R.id.grid_item_cue_round);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.grid_item_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MenuViewHolder) convertView.getTag();
            }

            // Stored after inflation or reuse but before binding; the binding below fills it, and
            // later calls return it as is.
            if (position == 0) {
                cachedFirstView = convertView;
            }

            final HomeBvo.TopMenu menu = menus.get(position);

            if (menu != null) {
                // If the image fails to load, the loader's failed-image placeholder is shown.
                ImageLoader2.getInstance().displayImageFull(viewHolder.iconView, menu.getIcon(), imageSize, gridSize, null, ImageLoader2.getFailedImagePlaceholder());

                if (StringUtils.hasText(menu.getName())) {
                    viewHolder.nameView.setText(menu.getName());
                    viewHolder.nameView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.nameView.setVisibility(View.GONE);
                }

                final ImageView cueView = viewHolder.cueView;

                // On each tap the listener is called first, then the clear request (skipped for a
                // blank type), then the animation.
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(clickListener != null){
                            clickListener.onMenuClick(view,menu);
                        }
                        requestClearMessage(menu.getType());

                        AnimationHelper.onMenuClicked(context, menu.getType());
                    }
                });

                // Mark unread or clear mark
                BadgeUpdater.updateStringBadgeAlt(context, cueView, menu.getType());
            }

        } catch (Exception e) {
            // Errors while binding are logged, and the view is returned in whatever state binding
            // reached.
            AppLogger.logWarning("MenuAdapter", "getView error ", e);
        }

        return convertView;
    }

    public class MenuViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public LinearLayout itemLayout;
        public ImageView cueView;
    }

    /**
     * A blank type sends nothing. Otherwise one QueryTask calls the model's getClickMsg for that
     * type, and the result is stored but not used.
     */
    public final void requestClearMessage(final String type){
        AppLogger.logVerbose("MenuAdapter", "clearRps  type: "+type);
        if(StringUtils.isBlank(type)){
            return;
        }
        new QueryTask<ClearMsgResult>() {
            @Override
            public void query(QueryTask<ClearMsgResult>.Result holder) throws Exception {

                ClearMsgResult clearMsgResult = ZhiyueApplication.getInstance().getZhiyueModel().getClickMsg( 0, type);
                holder.result = clearMsgResult;

            }
        }.setCallback(new QueryTask.QueryCallback<ClearMsgResult>() {
            @Override
            public void onBegin() {

            }

            // Results and exceptions are both ignored; the badge on the cell is not updated from
            // here.
            @Override
            public void handle(Exception e, ClearMsgResult result, int from) {

            }
        }).execute(new Void[0]);

    }
}
