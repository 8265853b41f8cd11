/*
 * Builds a header of up to four entry tiles from the first four head columns of an AppResource and
 * opens the matching page when a tile is tapped. The constructor calls bindHeadColumns at once, so
 * contentView is ready as soon as the object exists, and getContentView simply returns it. Tile n
 * is shown only when the column list has a non-null item at index n-1. Each shown tile gets a 32dp
 * icon, its name and a click listener that passes the column's type and id to openEntry.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.api.model.meta.HeadColumn;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.api.request.ApiUrls;
import app.comment.LinkJumper;
import app.util.DensityUtils;
import app.image.request.ImageRequestManager;

public class DistrictNavView {

    /**
     * Taken from the context's system service in the constructor, before bindHeadColumns inflates
     * with it.
     */
    public LayoutInflater inflater;

    /**
     * Used for inflation, image loading and dp conversion, and cast to Activity in openEntry, so
     * it must be an Activity for taps to work.
     */
    public Context context;


    /**
     * Replaced on every bindHeadColumns call; the space-view toggles act on the current one.
     */
    public ViewGroup contentView;

    public DistrictNavView(ZhiyueModel zhiyueModel, Context context, AppResource appResource) {

        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bindHeadColumns(appResource);
    }

    public ViewGroup getContentView(){
        return contentView;
    }

    public void bindHeadColumns(AppResource appResource){
        // Inflated without a parent, so the caller must attach getContentView() itself.
        contentView = (ViewGroup) inflater.inflate(R.layout.nav_district_headline_columns, null);
        contentView.findViewById(R.id.con_entrance).setVisibility(View.VISIBLE);
        LinearLayout entrance1 = contentView.findViewById(R.id.lin_entrance1);
        LinearLayout entrance2 = contentView.findViewById(R.id.lin_entrance2);
        LinearLayout entrance3 = contentView.findViewById(R.id.lin_entrance3);
        LinearLayout entrance4 = contentView.findViewById(R.id.lin_entrance4);

        ImageView entranceImg1 = contentView.findViewById(R.id.img_entrance1);
        ImageView entranceImg2 = contentView.findViewById(R.id.img_entrance2);
        ImageView entranceImg3 = contentView.findViewById(R.id.img_entrance3);
        ImageView entranceImg4 = contentView.findViewById(R.id.img_entrance4);

        TextView entranceText1 = contentView.findViewById(R.id.text_entrance1);
        TextView entranceText2 = contentView.findViewById(R.id.text_entrance2);
        TextView entranceText3 = contentView.findViewById(R.id.text_entrance3);
        TextView entranceText4 = contentView.findViewById(R.id.text_entrance4);
        // For a finishing or destroyed Activity the method stops after inflating, so contentView
        // exists but the tiles keep their layout defaults and get no listeners.
        if(context instanceof Activity){
            if(context == null || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        // Each tile follows this pattern with its own index; with two columns, for example, tiles
        // 1 and 2 are filled and tiles 3 and 4 are set GONE. When appResource is non-null,
        // getHeadColumns() must not return null.
        if(appResource != null && appResource.getHeadColumns().size() > 0 && appResource.getHeadColumns().get(0) != null){
            // Final so the click listener can capture it; the listener reads type and id at tap
            // time.
            final HeadColumn headColumn = appResource.getHeadColumns().get(0);
            entrance1.setVisibility(View.VISIBLE);
            if(headColumn.getImage() != null){
                // Requests the image resized to 32dp by 32dp, converted to pixels for the current
                // density; with no image the view keeps whatever the layout gives it.
                String uri = ApiUrls.resolveResizedImageUrl(headColumn.getImage(),DensityUtils.dp2px(context, 32.0F),DensityUtils.dp2px(context, 32.0F));
                ImageRequestManager.with(context).load(uri).into(entranceImg1);
            }
            // A null name leaves the layout's text unchanged.
            if(headColumn.getName() != null){
                entranceText1.setText(headColumn.getName());
            }
            entrance1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openEntry(headColumn.getType(), headColumn.getId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else{
            entrance1.setVisibility(View.GONE);
        }


        // Second tile, shown when at least two columns exist.
        if(appResource != null && appResource.getHeadColumns().size() > 1 && appResource.getHeadColumns().get(1) != null){
            final HeadColumn headColumn = appResource.getHeadColumns().get(1);
            entrance2.setVisibility(View.VISIBLE);
            if(headColumn.getImage() != null){
                String uri = ApiUrls.resolveResizedImageUrl(headColumn.getImage(),DensityUtils.dp2px(context, 32.0F),DensityUtils.dp2px(context, 32.0F));
                ImageRequestManager.with(context).load(uri).into(entranceImg2);
            }
            if(headColumn.getName() != null){
                entranceText2.setText(headColumn.getName());
            }
            entrance2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openEntry(headColumn.getType(), headColumn.getId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else{
            entrance2.setVisibility(View.GONE);
        }


        // Third tile, shown when at least three columns exist.
        if(appResource != null && appResource.getHeadColumns().size() > 2 && appResource.getHeadColumns().get(2) != null){
            final HeadColumn headColumn = appResource.getHeadColumns().get(2);
            entrance3.setVisibility(View.VISIBLE);
            if(headColumn.getImage() != null){
                String uri = ApiUrls.resolveResizedImageUrl(headColumn.getImage(),DensityUtils.dp2px(context, 32.0F),DensityUtils.dp2px(context, 32.0F));
                ImageRequestManager.with(context).load(uri).into(entranceImg3);
            }
            if(headColumn.getName() != null){
                entranceText3.setText(headColumn.getName());
            }
            entrance3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openEntry(headColumn.getType(), headColumn.getId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else{
            entrance3.setVisibility(View.GONE);
        }


        // Fourth tile; any columns past index 3 are ignored.
        if(appResource != null && appResource.getHeadColumns().size() > 3 && appResource.getHeadColumns().get(3) != null){
            final HeadColumn headColumn = appResource.getHeadColumns().get(3);
            entrance4.setVisibility(View.VISIBLE);
            if(headColumn.getImage() != null){
                String uri = ApiUrls.resolveResizedImageUrl(headColumn.getImage(),DensityUtils.dp2px(context, 32.0F),DensityUtils.dp2px(context, 32.0F));
                ImageRequestManager.with(context).load(uri).into(entranceImg4);
            }
            if(headColumn.getName() != null){
                entranceText4.setText(headColumn.getName());
            }
            entrance4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openEntry(headColumn.getType(), headColumn.getId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else{
            entrance4.setVisibility(View.GONE);
        }

    }


    /**
     * Type "message" opens the message center for a result with the request code from
     * FixNavActivity; every other type goes through LinkJumper as a LinkBvo of type and id. type
     * must not be null, since equals is called on it.
     */
    public final void openEntry(String type, String id) {
        if (type.equals("message")) {
            VipMessageCenterActivity.start((Activity) context, FixNavActivity.messageCenterRequestCode);
            return;
        }
        LinkJumper.jump((Activity) context, new LinkBvo(type, id));
    }

    /**
     * Requires contentView, which the constructor has already set; these two methods only toggle
     * the spacer's visibility.
     */
    public void hideSpaceView(){
        contentView.findViewById(R.id.view_space).setVisibility(View.GONE);
    }

    public void showSpaceView(){
        contentView.findViewById(R.id.view_space).setVisibility(View.VISIBLE);
    }

}
