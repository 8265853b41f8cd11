/*
 * Binds a list of past tabloid issues to a RecyclerView, one EarlyPaperViewHolder per issue, and
 * opens that issue's article list when a row is tapped. The issue string drives each row. Its
 * first four characters give the year, and characters from index 4 on become a month and day label
 * with the day digits enlarged. A year header appears on the first row and on any row whose year
 * differs from the row above, so the data must be ordered by issue for the headers to group
 * correctly. Every position uses the same layout.
 */
package app.tabloid.comment;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.ImageLoader2;
import app.util.DensityUtils;
import app.util.StringUtils;

import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidHistoryBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidEarlyArticlesActivity;
import com.guanquan.R;

import app.recycler.BaseViewHolder2;
import app.recycler.HotKeyBaseAdapter;
import app.recycler.ItemHolder;

public class EarlyPapersAdapter extends HotKeyBaseAdapter<TabloidHistoryBean> {

    public Activity activity;

    public EarlyPapersAdapter(Activity activity, RecyclerView recyclerView) {
        super(recyclerView);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void bindItem(ItemHolder itemHolder, int position, TabloidHistoryBean itemData) {
        if (itemData!=null){
            EarlyPaperViewHolder viewHolder = (EarlyPaperViewHolder) itemHolder.getViewHolder();
            //设置图片
            ImageLoader2.getInstance().displayImageSpecial(itemData.getIcon(),viewHolder.icon);

            // The year is taken only when the issue is longer than four characters; otherwise it
            // is empty and the header shows just the suffix. Example: issue 20240315 gives 2024.
            String currentYear = StringUtils.hasText(itemData.getIssue()) && itemData.getIssue().length()>4 ? itemData.getIssue().substring(0,4):"";
            if(position>0){
                TabloidHistoryBean previousBean = getItem(position - 1);
                String previousYear = StringUtils.hasText(previousBean.getIssue()) && previousBean.getIssue().length()>4 ? previousBean.getIssue().substring(0,4):"";

                // Because the year is compared with the row above, issues 20231230 then 20240105
                // put a 2024 header on the second row, while two 2024 issues in a row show the
                // header only on the first.
                if(!StringUtils.nullSafeEquals(currentYear,previousYear)){
                    //年份不一致
                    viewHolder.yearLayout.setVisibility(View.VISIBLE);
                    viewHolder.yearText.setText(currentYear + "年");
                }else{
                    //年份一致
                    viewHolder.yearLayout.setVisibility(View.GONE);
                }
            }else{
                viewHolder.yearLayout.setVisibility(View.VISIBLE);
                viewHolder.yearText.setText(currentYear + "年");
            }

            //设置期数
            viewHolder.title.setText(itemData.getTitle());

            //设置日期
            String paperDate = itemData.getIssue() != null && itemData.getIssue().length() >= 6 ? formatIssueDate(itemData.getIssue()) : "";
            // formatIssueDate turns 20240315 into 03月15日, where characters 3 to 5 are the day
            // digits 15. Those digits get a bold, coloured span with a 41dp size converted to
            // pixels. The length check keeps setSpan in range for shorter strings.
            ColorStateList day = ColorStateList.valueOf(0xff3ca1fe);
            SpannableStringBuilder builder = new SpannableStringBuilder(paperDate);
            if (paperDate.length() >= 5) {
                builder.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, DensityUtils.dp2px(activity,41),day,null),3,5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            viewHolder.date.setText(builder);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TabloidEarlyArticlesActivity.start(activity,itemData.getTabloidId(),itemData.getTitle());
                }
            });
        }
    }

    /**
     * Expects at least six characters, which the caller checks. Characters 4 and 5 become the
     * month and everything after them the day, with no trimming or padding.
     */
    public final String formatIssueDate(String issue) {
        return issue.substring(4,6)+"月"+issue.substring(6,issue.length())+"日";
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public BaseViewHolder2 onCreateItemHolder(ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new EarlyPaperViewHolder(this,itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Single view type: the layout id itself, which onCreateItemHolder receives and inflates
        // for every row.
        return R.layout.item_rv_early_papers_list;
    }

}
