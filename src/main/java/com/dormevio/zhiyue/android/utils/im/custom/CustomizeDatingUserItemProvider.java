/*
 * Shows a dating-user message as a centred item with no avatar, holding up to two user profiles
 * parsed from the message content. bindView sizes both images as squares from the screen width,
 * hides both profile slots, and hands the content to bindData. bindData parses the content as a
 * JSON array. The first and second objects each become a ZennetraItemsBean through
 * getDataItemBean. Each bean fills one slot's name, area, description or join time, age, sex icon,
 * tag row and first image. The slot is then shown and wired to open a PersonInfoDialog. A slot
 * with no usable bean stays hidden. The list summary is taken from the message's extra, not from
 * its content.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZennetraItemsBean;
import com.dormevio.zhiyue.android.view.widget.SingleLineLayout;
import com.guanquan.R;

import com.bumptech.glide.Glide;
import app.json.JsonParser;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.ui.widget.PersonInfoDialog;
import app.filter.ImageLoader2;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * showPortrait false drops the avatar, and centerInHorizontal centres the item instead of placing
 * it on a send or receive side.
 */
@ProviderTag(messageContent = CustomizeDatingUserMessage.class, showPortrait = false, centerInHorizontal = true)
public class CustomizeDatingUserItemProvider extends IContainerItemProvider.MessageProvider<CustomizeDatingUserMessage> {
    /**
     * Expects a holder from newView. bindView has already hidden both slots, so a slot becomes
     * visible only when its entry parses to a non-null bean.
     */
    public void bindData(String content, ViewHolder holder) {
        if (TextUtils.isEmpty(content)) {
            holder.llRoot1.setVisibility(View.GONE);
            holder.llRoot2.setVisibility(View.GONE);
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(content);
            // An empty array shows nothing. Both slots stay hidden and no listener is set.
            if (jsonArray.length() == 0) {
                holder.llRoot1.setVisibility(View.GONE);
                holder.llRoot2.setVisibility(View.GONE);
                return;
            }

            if (jsonArray.length() > 0) {
                JSONObject firstItemJson = jsonArray.optJSONObject(0);
                // A missing, empty or unparsable first object gives null, which leaves slot 1
                // hidden.
                final ZennetraItemsBean dataItemBean = getDataItemBean(firstItemJson);
                if (dataItemBean != null){
                    setText(dataItemBean.getName(),holder.tvName1);
                    setText(dataItemBean.getArea(),holder.tvLocation1);
                    setDesc(dataItemBean,holder.tvDesc1);
                    // An age of 0 counts as unknown and becomes "", which setText turns into a
                    // hidden label. An age of 23 shows as "23岁".
                    setText(dataItemBean.getAge() == 0?"":dataItemBean.getAge() + "岁",holder.tvAge1);
                    setSex(dataItemBean,holder.ivSex1);
                    holder.sll1.setData(dataItemBean.getTags());
                    // getImages splits the image id field, and only the first id is displayed.
                    ArrayList<String> imageUrls = getImages(dataItemBean.getImageId());
                    if (imageUrls != null){
                        if (imageUrls.size() > 0){
                            String url = imageUrls.get(0);
                            // Values starting with "http" (so https too) load through Glide. Any
                            // other value goes to ImageLoader2.displayImageNoSize.
                            if (url.startsWith("http")){
                                Glide.with(holder.ivImage1.getContext()).load(url).into(holder.ivImage1);
                            }else {
                                ImageLoader2.getInstance().displayImageNoSize(imageUrls.get(0), holder.ivImage1, null);
                            }
                        }
                    }
                    holder.llRoot1.setVisibility(View.VISIBLE);
                    // The listener captures this slot's final bean. The cast to Activity requires
                    // the row's context to be an Activity, or the click throws ClassCastException.
                    holder.llRoot1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dataItemBean != null){
                                new PersonInfoDialog((Activity) holder.llRoot1.getContext(), dataItemBean, true);
                            }
                        }
                    });
                }
            }

            // The second slot goes through the same steps as the first. A third or later array
            // entry is never shown.
            if (jsonArray.length() > 1) {
                JSONObject secondItemJson = jsonArray.optJSONObject(1);
                final ZennetraItemsBean dataItemBean2 = getDataItemBean(secondItemJson);
                if (dataItemBean2 != null){
                    setText(dataItemBean2.getName(),holder.tvName2);
                    setText(dataItemBean2.getArea(),holder.tvLocation2);
                    setDesc(dataItemBean2,holder.tvDesc2);
                    setText(dataItemBean2.getAge() == 0?"":dataItemBean2.getAge() + "岁",holder.tvAge2);
                    setSex(dataItemBean2,holder.ivSex2);
                    holder.sll2.setData(dataItemBean2.getTags());
                    ArrayList<String> imageUrls2 = getImages(dataItemBean2.getImageId());
                    if (imageUrls2 != null){
                        if (imageUrls2.size() > 0){
                            String url = imageUrls2.get(0);
                            if (url.startsWith("http")){
                                Glide.with(holder.ivImage2.getContext()).load(url).into(holder.ivImage2);
                            }else {
                                ImageLoader2.getInstance().displayImageNoSize(imageUrls2.get(0), holder.ivImage2, null);
                            }
                        }
                    }
                    holder.llRoot2.setVisibility(View.VISIBLE);
                    holder.llRoot2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dataItemBean2 != null){
                                new PersonInfoDialog((Activity) holder.llRoot2.getContext(), dataItemBean2, true);
                            }
                        }
                    });
                }
            }
        } catch (JSONException e) {
            // Only the JSONArray constructor throws here, so this means the content is not a JSON
            // array. Both slots are hidden.
            e.printStackTrace();
            holder.llRoot1.setVisibility(View.GONE);
            holder.llRoot2.setVisibility(View.GONE);
        }

    }
    /**
     * Converts one JSON object into a bean by serialising it back to a string for JsonParser.
     * Returns null for a null or empty object, or when parsing throws DataParserException.
     */
    public ZennetraItemsBean getDataItemBean(JSONObject itemJson){

        if (itemJson == null || itemJson.length() == 0){
            return null;
        }
        try {
            return JsonParser.parseObjectDefault(itemJson.toString(), ZennetraItemsBean.class);
        } catch (DataParserException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Splits a comma-separated id list and drops empty pieces. "a,,b," gives [a, b], "a" gives
     * [a], and null or "" gives an empty list. The result is never null.
     */
    public ArrayList<String> getImages(String imageId){
        ArrayList<String> arrayList = new ArrayList<>();
        if (TextUtils.isEmpty(imageId)){

            return arrayList;
        }
        if (!imageId.contains(",")){
            arrayList.add(imageId);

            return arrayList;
        }

        String[] split = imageId.split(",");
        for (int i = 0; i < split.length; i++) {
            if (!TextUtils.isEmpty(split[i])){
                arrayList.add(split[i]);
            }
        }
        return arrayList;
    }
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflates the two-slot layout and caches all sixteen child views, so binding does no
        // lookups.
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_dating_user_message, null);
        ViewHolder holder = new ViewHolder();
        holder.ivImage1 = (ImageView) view.findViewById(R.id.icdum_iv_image1);
        holder.ivImage2 = (ImageView) view.findViewById(R.id.icdum_iv_image2);
        holder.ivSex1 = (ImageView) view.findViewById(R.id.icdum_iv_sex1);
        holder.ivSex2 = (ImageView) view.findViewById(R.id.icdum_iv_sex2);
        holder.llRoot1 = (LinearLayout) view.findViewById(R.id.icdum_ll_root1);
        holder.llRoot2= (LinearLayout) view.findViewById(R.id.icdum_ll_root2);
        holder.tvName1 = (TextView) view.findViewById(R.id.icdum_tv_name1);
        holder.tvName2 = (TextView) view.findViewById(R.id.icdum_tv_name2);
        holder.tvLocation1= (TextView) view.findViewById(R.id.icdum_tv_location1);
        holder.tvLocation2 = (TextView) view.findViewById(R.id.icdum_tv_location2);
        holder.tvDesc1 = (TextView) view.findViewById(R.id.icdum_tv_desc1);
        holder.tvDesc2 = (TextView) view.findViewById(R.id.icdum_tv_desc2);
        holder.tvAge1 = (TextView) view.findViewById(R.id.icdum_tv_age1);
        holder.tvAge2 = (TextView) view.findViewById(R.id.icdum_tv_age2);
        holder.sll1 = (SingleLineLayout) view.findViewById(R.id.icdum_single_line_layout1);
        holder.sll2 = (SingleLineLayout) view.findViewById(R.id.icdum_single_line_layout2);

        view.setTag(holder);
        return view;
    }
    /**
     * The description wins when present. Otherwise the label shows the time since getJoinAppTime,
     * formatted by DateUtils.formatElapsedDuration, as "已加入生活圈: <duration>".
     */
    public void setDesc(ZennetraItemsBean dataItemBean,TextView tv){
        if (dataItemBean == null){
            tv.setVisibility(View.GONE);
            return;
        }
        String desc = dataItemBean.getDescription();
        if (!TextUtils.isEmpty(desc)){
            tv.setText(desc);
            tv.setVisibility(View.VISIBLE);
        }else {
            String  joinDate = "";
            try {
                joinDate = DateUtils.formatElapsedDuration(dataItemBean.getJoinAppTime());
            } catch (Exception e) {
            }
            if(!TextUtils.isEmpty(joinDate)){
                joinDate = String.format("已加入生活圈: %1$s", joinDate);
                tv.setText(joinDate);
                tv.setVisibility(View.VISIBLE);
            }else {
                tv.setText("");
                tv.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Sex 0 hides the icon and 1 shows the man icon. Any other non-zero value, such as 2, shows
     * the woman icon.
     */
    public void setSex(ZennetraItemsBean bean,ImageView iv){
        if (bean == null){
            iv.setVisibility(View.GONE);
            return;
        }
        int sex = bean.getSex();
      if (sex == 0){
          iv.setVisibility(View.GONE);
        return;
      }
      iv.setImageResource(sex == 1?R.drawable.icon_user_info_man:R.drawable.icon_user_info_woman);
      iv.setVisibility(View.VISIBLE);
    }
    /**
     * Clearing the text as well as hiding the view stops a recycled row from keeping an old value.
     */
    public void setText(String text,TextView tv){
        if (TextUtils.isEmpty(text)){
            tv.setText("");
            tv.setVisibility(View.GONE);
            return;
        }
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
    }
    @Override
    public void bindView(View view, int position, CustomizeDatingUserMessage customizeDatingUserMessage, UIMessage uiMessage) {
        if (customizeDatingUserMessage == null || view == null || view.getTag() == null) {
            return;
        }
        AppLogger.logVerbose("CustomizeDatingUserItemProvider", "bindView");
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final Context context = view.getContext();
        // The image side is the screen width minus two horizontal margins minus two 10dp insets.
        // For example, a 1080px screen with a 48px margin at 3x density gives 1080 − 96 − 60 =
        // 924px, square.
        layoutParams.width =  layoutParams.height = DensityUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2 - DensityUtils.dp2px(context, 10) * 2;

        viewHolder.ivImage1.setLayoutParams(layoutParams);
        viewHolder.ivImage2.setLayoutParams(layoutParams);
        // Both slots are reset before bindData, so a recycled view never shows a slot from an
        // earlier message.
        viewHolder.llRoot1.setVisibility(View.GONE);
        viewHolder.llRoot2.setVisibility(View.GONE);
        bindData(customizeDatingUserMessage.getContent(), viewHolder);
    }

    @Override
    public Spannable getContentSummary(CustomizeDatingUserMessage customizeDatingUserMessage) {
        if (customizeDatingUserMessage == null) {
            return new SpannableString("");
        }
        // The preview uses extra, because the content is a JSON array of profiles.
        return new SpannableString(TextUtils.isEmpty(customizeDatingUserMessage.getExtra()) ? "" : customizeDatingUserMessage.getExtra());
    }

    @Override
    public void onItemClick(View view, int position, CustomizeDatingUserMessage customizeDatingUserMessage, UIMessage uiMessage) {

    }

    /**
     * Fields ending in 1 belong to the first profile slot, and fields ending in 2 to the second.
     */
    public class ViewHolder {
        public ImageView ivImage1;
        public ImageView ivSex1;
        public LinearLayout llRoot1;
        public TextView tvName1;
        public TextView tvLocation1;
        public TextView tvDesc1;
        public TextView tvAge1;
        public SingleLineLayout sll1;
        public ImageView ivImage2;
        public ImageView ivSex2;
        public LinearLayout llRoot2;
        public TextView tvName2;
        public TextView tvLocation2;
        public TextView tvDesc2;
        public TextView tvAge2;
        public SingleLineLayout sll2;
    }
}
