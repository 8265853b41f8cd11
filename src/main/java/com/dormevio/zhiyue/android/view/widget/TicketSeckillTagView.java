/*
 * A tag strip that styles one tag as selected. setSelect restyles the previously selected tag and
 * then the new one according to each tag's status, choosing among the three looks in
 * TagItemView.setSelect. If no tag views exist yet, the position is only remembered. tagInfos and
 * tagViews are read by the same index, so a position must refer to the same tag in both lists.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;

import java.util.ArrayList;

public class TicketSeckillTagView extends LinearLayout {

    private Context context;
    private int textSize;

    ArrayList<TagInfo> tagInfos;

    ArrayList<TagItemView> tagViews;
    /**
     * Screen density truncated to an int, so 2.75 becomes 2.
     */
    int density;

    SelectCallback callback;
    /**
     * Index of the selected tag, or -1 when there is none.
     */
    int position = -1;

    public static class TagInfo{
        /**
         * Status 0 gives the highlighted look when the tag is chosen; any other status uses the
         * bold look without a background.
         */
        int status;

        public int getStatus() {
            return status;
        }
    }

    public interface SelectCallback{

    }

    public class TagItemView {
        TextView name;
        TicketSeckillTagView owner;

        /**
         * @param state 1 黄色背景、 2 加粗无背景 、 其他 灰色背景
         */
        public void setSelect(int state) {
            if (state == 1) {
                name.setEnabled(false);
                name.setTextColor(Color.parseColor("#FA5D1D"));
                name.setBackgroundResource(R.drawable.shape_ticket_seckill_tag_yellow);
                name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else if (state == 2) {
                name.setEnabled(false);
                name.setTextColor(Color.parseColor("#333333"));
                name.setBackground(null);
                name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                name.setPadding(0, DisplayUtils.dp2px(owner.context, 5), 0, DisplayUtils.dp2px(owner.context, 5));
            } else {
                name.setEnabled(true);
                name.setTextColor(Color.parseColor("#999999"));
                name.setBackgroundResource(R.drawable.shape_ticket_seckill_tag_gray);
                name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

    }

    public TicketSeckillTagView(Context context) {
        super(context);
        init(context);
    }

    public TicketSeckillTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TicketSeckillTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.density = (int) context.getResources().getDisplayMetrics().density;
    }

    public void setCallback(SelectCallback callback){
        this.callback = callback;
    }

    public void setTextSize(int textSize){
        this.textSize = textSize;
    }


    public void setSelect(int position) {
        // With no tag views built yet, the position is stored and no styling happens.
        if(tagViews == null || tagViews.size() == 0){
            this.position = position;
            return ;
        }

        // The old selection goes back to state 3, the enabled gray look, if its status is 0, and
        // to state 2 otherwise; when there is no old selection, nothing is restyled.
        if(this.position != -1 && tagInfos.get(this.position).getStatus() == 0) {

            if(this.position != -1){
                tagViews.get(this.position).setSelect(3);
            }

        }else{

            if(this.position != -1){
                tagViews.get(this.position).setSelect(2);
            }
        }


        // The new tag gets state 1 when its status is 0 and state 2 otherwise; for example, a
        // status-1 tag shows bold with no background whether it is selected or deselected.
        TagItemView subCate = tagViews.get(position);
        if (subCate != null) {
            if(tagInfos.get(position).getStatus() == 0) {
                subCate.setSelect(1);
            }else{
                subCate.setSelect(2);
            }
        }
    }

}
