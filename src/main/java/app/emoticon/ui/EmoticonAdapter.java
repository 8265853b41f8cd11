/*
 * Feeds one page of emoticons to a grid. Each cell inflates the item layout once and keeps its
 * image view in a holder stored as the view's tag. Every bind sets a drawable loaded from the
 * emoticon's resource id.
 */
package app.emoticon.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.guanquan.R;

import emoticon.span.Emoticon;
import emoticon.span.EmoticonPage;
import emoticon.span.EmoticonRegistry;

public class EmoticonAdapter extends BaseAdapter {

    public final Context context;
    public EmoticonPage model;

    public EmoticonAdapter(final Context context, EmoticonPage model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public int getCount() {
        return model.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return model.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since page items supply no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views that the grid recycles already carry a holder, so only fresh inflations create
        // one.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.cutt_emoticon_item, null);
            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(cn.jzvd.R.id.icon);
            convertView.setTag(holder);
        }

        Emoticon emoticon = (Emoticon) getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.icon.setImageDrawable(EmoticonRegistry
                .loadDrawable(context, emoticon.getResourceId(), 90));

        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
    }
}
