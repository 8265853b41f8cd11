/*
 * Plugs a provider row layout into PagedListController by supplying createHolder, which finds the
 * row's views once and caches them in a ProviderViewHolder. It also sizes the row's three image
 * frames as equal squares. Their side is computed in the constructor from the screen width minus
 * fixed margins given in dp. ProviderMeta is the class's own type parameter, not an imported type.
 */
package app.feed.ui;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.comment.GenericListController;
import app.comment.PagedListController;

public class ProviderItemViewFactory<ProviderMeta> extends PagedListController<ProviderMeta> {

    /**
     * Margins in dp, multiplied by density before use. Changing any of them changes every image
     * size.
     */
    public int leftWidth = 54 + 17;
    public int rightWidth = 20;
    public int gap = 15;

    /**
     * Side of each image frame in pixels; it stays 0 until the constructor computes it.
     */
    public int itemWidth = 0;
    /**
     * Pixels per dp of the current screen, read once.
     */
    public float density;

    public ProviderItemViewFactory(Activity context, int resourceId, LoadMoreListView listView, View emptyView,
                                   GenericListController.ItemRenderer itemRenderer,
                                   PagedListController.PagedDataListener listener) {
        super(context, resourceId, listView, emptyView, itemRenderer, listener);
        // density must be read before itemWidth, since the formula multiplies the dp margins by
        // it. For example, a 1080-pixel-wide screen with density 3 has margins of 71 + 20 + 15 =
        // 106 dp, or 318 px. That leaves 762 px, so itemWidth is 254; the int cast drops any
        // fraction. Both values are read only here, so the size stays fixed for this object's
        // lifetime.
        this.density = context.getResources().getDisplayMetrics().density;
        // Three images share the screen width left after the fixed margins (in dp)
        this.itemWidth = (int) (((context.getResources().getDisplayMetrics().widthPixels - (this.leftWidth + this.rightWidth + this.gap) * this.density)) / 3.0f);
    }

    /**
     * Lookups by id return null for views the row layout lacks. The three image frames are
     * additionally resized, which happens once per new holder, so recycled rows keep their size.
     */
    @Override
    public GenericListController.ListItemHolder createHolder(View convertView) {
        ProviderViewHolder holder = new ProviderViewHolder();

        holder.avatar = (RoundImageView) convertView.findViewById(R.id.riv_isa);
        holder.subtitle = (TextView) convertView.findViewById(R.id.tv_isa_sub);
        holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.iv_isa_v);
        holder.age = (TextView) convertView.findViewById(R.id.tv_isa_age);
        holder.attention = (TextView) convertView.findViewById(R.id.tv_isa_attention);
        holder.number = (TextView) convertView.findViewById(R.id.tv_isa_number);
        holder.name = (TextView) convertView.findViewById(R.id.tv_isa_name);

        holder.serviceObjText = (TextView) convertView.findViewById(R.id.tv_isa_service_obj);
        holder.service1 = (TextView) convertView.findViewById(R.id.tv_isa_service1);
        holder.service2 = (TextView) convertView.findViewById(R.id.tv_isa_service2);
        holder.service3 = (TextView) convertView.findViewById(R.id.tv_isa_service3);
        holder.distance = (TextView) convertView.findViewById(R.id.tv_isa_distance);
        holder.desc = (TextView) convertView.findViewById(R.id.tv_isa_desc);

        holder.image1 = (RoundImageView) convertView.findViewById(R.id.iv_isa_image1);
        holder.image2 = (RoundImageView) convertView.findViewById(R.id.iv_isa_image2);
        holder.image3 = (RoundImageView) convertView.findViewById(R.id.iv_isa_image3);

        holder.money1 = (TextView) convertView.findViewById(R.id.tv_isa_money1);
        holder.money2 = (TextView) convertView.findViewById(R.id.tv_isa_money2);
        holder.money3 = (TextView) convertView.findViewById(R.id.tv_isa_money3);

        holder.frame1 = (FrameLayout) convertView.findViewById(R.id.fl_isa_image1);
        holder.frame2 = (FrameLayout) convertView.findViewById(R.id.fl_isa_image2);
        holder.frame3 = (FrameLayout) convertView.findViewById(R.id.fl_isa_image3);
        holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.ll_isa_image_container);

        // Each frame gets its own square itemWidth by itemWidth params with weight 1, replacing
        // whatever the XML set. LinearLayout.LayoutParams fit only if each frame's parent is a
        // LinearLayout.
        LinearLayout.LayoutParams image1LP = new LinearLayout.LayoutParams(this.itemWidth, this.itemWidth, 1.0F);
        LinearLayout.LayoutParams image2LP = new LinearLayout.LayoutParams(this.itemWidth, this.itemWidth, 1.0F);
        LinearLayout.LayoutParams image3LP = new LinearLayout.LayoutParams(this.itemWidth, this.itemWidth, 1.0F);
        holder.frame1.setLayoutParams(image1LP);
        holder.frame2.setLayoutParams(image2LP);
        holder.frame3.setLayoutParams(image3LP);

        holder.orderNumber = (TextView) convertView.findViewById(R.id.tv_isa_order_number);
        holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_isa_number);
        holder.telephone = (TextView) convertView.findViewById(R.id.tv_isa_telephone);
        holder.guanTag = (TextView) convertView.findViewById(R.id.tv_isa_guan);
        holder.callLayout = convertView.findViewById(R.id.ll_isa_call);

        return holder;
    }

    /**
     * An inner class, so each holder keeps a reference to its factory.
     */
    public class ProviderViewHolder extends GenericListController.ListItemHolder {
        public RoundImageView avatar;
        public TextView subtitle;
        public ImageView verifiedIcon;
        public TextView age;
        public TextView attention;
        public TextView number;
        public TextView name;

        public TextView serviceObjText;
        public TextView service1;
        public TextView service2;
        public TextView service3;
        public TextView distance;
        public TextView desc;

        public RoundImageView image1;
        public RoundImageView image2;
        public RoundImageView image3;

        public TextView money1;
        public TextView money2;
        public TextView money3;

        public FrameLayout frame1;
        public FrameLayout frame2;
        public FrameLayout frame3;
        public LinearLayout imageContainer;

        public TextView orderNumber;
        public RatingBar ratingBar;
        public TextView telephone;
        public TextView guanTag;
        public View callLayout;
    }

    /**
     * Returns the pixel side computed in the constructor, shared by all three frames.
     */
    public int getItemWidth() {
        return this.itemWidth;
    }
}
