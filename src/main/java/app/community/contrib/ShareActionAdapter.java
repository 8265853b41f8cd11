/*
 * Lays out a flat list of share items as rows of four inside a dialog. getItem slices the list
 * into a ShareActionRow of up to four items and fills the missing slots with null. getView binds
 * that row through a holder kept as the view's tag. Tapping an item runs its callback, if it has
 * one, and then dismisses the dialog, so any choice closes the dialog.
 */
package app.community.contrib;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.cache.ImageWorker;
import com.dormevio.zhiyue.android.view.activity.community.ShareAction;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class ShareActionAdapter extends BaseAdapter {

    public List<ShareAction.ShareItem> items;
    public LayoutInflater inflater;
    public Dialog dialog;

    public ShareActionAdapter(List<ShareAction.ShareItem> items, LayoutInflater inflater, Dialog dialog) {
        this.items = items;
        this.inflater = inflater;
        this.dialog = dialog;
    }

    // 每行显示四个分享项
    @Override
    public int getCount() {
        // Rounds up to whole rows: 9 items give (9 + 3) / 4 = 3 rows, the last holding one item,
        // and an empty list gives 0 rows.
        return (items.size() + 3) / 4;
    }

    @Override
    public Object getItem(int i) {
        // Row i covers indices i*4 to i*4+3, and any index past the end becomes null; with 9
        // items, row 2 gets index 8 and three nulls.
        ShareAction.ShareItem item1 = (items.size() <= i * 4) ? null : items.get(i * 4);
        ShareAction.ShareItem item2 = (items.size() <= i * 4 + 1) ? null : items.get(i * 4 + 1);
        ShareAction.ShareItem item3 = (items.size() <= i * 4 + 2) ? null : items.get(i * 4 + 2);
        ShareAction.ShareItem item4 = (items.size() <= i * 4 + 3) ? null : items.get(i * 4 + 3);
        // Builds a new row object on every call, so repeated calls for the same position return
        // different instances.
        return new ShareActionRow(item1, item2, item3, item4);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ShareActionRow item = (ShareActionRow) getItem(i);

        // A reused view has its image tree recycled through ImageWorker before it is rebound.
        if (view != null)
            ImageWorker.recycleViewTree(view);

        // A reused view without a holder tag is swapped for a fresh inflation, so the cast below
        // always finds a ShareActionHolder.
        if (view == null || view.getTag() == null)
            view = newItemView();

        ShareActionHolder holder = (ShareActionHolder) view.getTag();
        holder.bindRow(item);

        return view;
    }

    public final View newItemView() {
        View v = inflater.inflate(R.layout.share_action_list_item, null);
        // Every new row view carries its holder as its tag, and getView relies on that tag.
        v.setTag(new ShareActionHolder(v));
        return v;
    }

    /**
     * Holds the up to four items of one row; slots past the end of the list are null.
     */
    public class ShareActionRow {
        public ShareAction.ShareItem action1;
        public ShareAction.ShareItem action2;
        public ShareAction.ShareItem action3;
        public ShareAction.ShareItem action4;

        public ShareActionRow(ShareAction.ShareItem action1, ShareAction.ShareItem action2, ShareAction.ShareItem action3, ShareAction.ShareItem action4) {
            this.action1 = action1;
            this.action2 = action2;
            this.action3 = action3;
            this.action4 = action4;
        }
    }

    /**
     * Caches the four slots of one row, each a layout, an icon and a label, looked up once per
     * inflated view by id.
     */
    public class ShareActionHolder {
        public View rootView;
        public LinearLayout layout1;
        public ImageView image1;
        public TextView title1;
        public LinearLayout layout2;
        public ImageView image2;
        public TextView title2;
        public LinearLayout layout3;
        public ImageView image3;
        public TextView title3;
        public LinearLayout layout4;
        public ImageView image4;
        public TextView title4;

        public ShareActionHolder(View v) {
            rootView = v;
            layout1 = v.findViewById(R.id.lay_action_1);
            layout2 = v.findViewById(R.id.lay_action_2);
            layout3 = v.findViewById(R.id.lay_action_3);
            layout4 = v.findViewById(R.id.lay_action_4);
            title1 = v.findViewById(R.id.text_action_1);
            title2 = v.findViewById(R.id.text_action_2);
            title3 = v.findViewById(R.id.text_action_3);
            title4 = v.findViewById(R.id.text_action_4);
            image1 = v.findViewById(R.id.image_action_1);
            image2 = v.findViewById(R.id.image_action_2);
            image3 = v.findViewById(R.id.image_action_3);
            image4 = v.findViewById(R.id.image_action_4);
        }

        /**
         * A null item hides its slot with INVISIBLE, not GONE, so the slot keeps its space and the
         * row's other slots stay aligned. Otherwise the label, icon and a new click listener
         * replace whatever an earlier row bound.
         */
        public final void bindAction(final ShareAction.ShareItem item, LinearLayout layout, ImageView image, TextView title) {
            if (item != null) {
                layout.setVisibility(View.VISIBLE);
                title.setText(item.getLabel());
                image.setImageResource(item.getIcon());
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        ShareAction.ClickCallback callback = item.getCallback();
                        if(callback != null) {
                            callback.onClick();
                        }

                        // Dismisses the dialog after the callback, whether or not the item had a
                        // callback.
                        dialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                layout.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Rebinds all four slots every time, so a reused view never keeps items from a previous
         * row.
         */
        public void bindRow(ShareActionRow row) {
            bindAction(row.action1, layout1, image1, title1);
            bindAction(row.action2, layout2, image2, title2);
            bindAction(row.action3, layout3, image3, title3);
            bindAction(row.action4, layout4, image4, title4);
        }
    }
}
