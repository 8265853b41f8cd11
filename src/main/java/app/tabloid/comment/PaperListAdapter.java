/*
 * Binds the articles of tabloid issues to a RecyclerView, one PaperListItemHolder per article, and
 * drives the interactions in each row. These are a reply box that hands off to the host activity's
 * comment controller, a throttled tap that opens the article, two vote buttons that post to the
 * model, and a nested list of hot comments. The host activity is checked by type
 * (TabloidListActivity or TabloidEarlyArticlesActivity), both to reach its comment controller and
 * to read and update its header. Vote and comment results change the bound beans in place and then
 * call notifyDataSetChanged, so each rebind reads the new state from the data list.
 */
package app.tabloid.comment;

import app.task.QueryTask;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidItemArticleBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidItemVoteOption;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidEarlyArticlesActivity;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidListActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;

import app.recycler.BaseViewHolder2;
import app.recycler.HotKeyBaseAdapter;
import app.recycler.ItemHolder;

import app.filter.ImageLoader2;
import app.task.ImageUploadTask2;
import app.ui.widget.CommentInputController;
import app.util.ArticleJumper;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.List;

public class PaperListAdapter extends HotKeyBaseAdapter<TabloidItemArticleBean> {

    /**
     * Time in milliseconds of the most recent row tap, shared by all rows. A tap that comes less
     * than 2500 ms after the previous tap does not open an article.
     */
    public long lastClickTime;
    public Activity activity;
    public ArticleJumper tabloidHelper;
    /**
     * Taken once from the application at construction. It supplies the user whose avatar sits
     * beside every reply box and it sends the vote requests.
     */
    public ZhiyueModel model;

    public PaperListAdapter(Activity activity, RecyclerView recyclerView) {
        super(recyclerView);
        this.activity = activity;
        tabloidHelper = new ArticleJumper(activity);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    /**
     * Static accessor for the model, used inside the vote callbacks, where the model is reached
     * through PaperListAdapter.this.
     */
    public static ZhiyueModel getModel(PaperListAdapter adapter) {
        return adapter.model;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void bindItem(ItemHolder itemHolder, int position, TabloidItemArticleBean itemData) {
        // A null item skips all binding, so a recycled holder keeps whatever the previous row set
        // on it.
        if (itemData!=null){
            PaperListItemHolder viewHolder = (PaperListItemHolder) itemHolder.getViewHolder();

            //设置头条标题
            viewHolder.title.setText(itemData.getTitle());

            //设置封面图片
            int imageWidth = DensityUtils.screenWidth - DensityUtils.dp2px(activity, 30);
            // Keeps the cover at a 690:234 aspect ratio across the screen width minus the 15dp
            // side margins set below. Multiplying before dividing keeps integer precision: a
            // 1050px width gives 234*1050/690 = 356px.
            int imageHeight = (234 * imageWidth / 690);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            layoutParams.setMargins(DensityUtils.dp2px(activity,15),DensityUtils.dp2px(activity,15),DensityUtils.dp2px(activity,15),0);
            viewHolder.image.setLayoutParams(layoutParams);
            ImageLoader2.getInstance().displayImageDefaultSized(itemData.getHeadImage(), viewHolder.image);

            //设置用户头像
            ImageLoader2.getInstance().displayWideImage(model.getUser().getAvatar(),viewHolder.replyUserAvatar);

            //设置用户参与人数
            viewHolder.replyUserCount.setText(itemData.getCount()+"人参与");

            //点击回复输入框
            viewHolder.replyInputLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap starts a top-level comment on this article, with parent "0", and
                    // installs a fresh result listener that replaces any earlier one. The join
                    // count rises only for a newly created comment whose reply has code 0.
                    if(activity instanceof TabloidListActivity){
                        ((TabloidListActivity) activity).getCommentPresenter().beginComment(CommentInputController.CommentTarget.createCommentTarget("", String.valueOf(itemData.getArticleId()), String.valueOf(itemData.getTabloidItemId()),"0",false));
                        ((TabloidListActivity)activity).getCommentPresenter().setResultListener(new CommentInputController.CommentResultListener() {
                            @Override
                            public void onCommentResult(ActionMessage message, boolean isCreateComment) {
                                if(isCreateComment && message!=null && message.getCode()==0){
                                    new JoinCountUpdater(viewHolder.replyUserCount,itemData).incrementJoinCount();
                                }
                            }
                        });
                    }
                    // The two host types expose the same controller through different getters.
                    // Under any other host the reply box does nothing.
                    if(activity instanceof TabloidEarlyArticlesActivity){
                        ((TabloidEarlyArticlesActivity) activity).getInputController().beginComment(CommentInputController.CommentTarget.createCommentTarget("", String.valueOf(itemData.getArticleId()), String.valueOf(itemData.getTabloidItemId()),"0",false));
                        ((TabloidEarlyArticlesActivity)activity).getInputController().setResultListener(new CommentInputController.CommentResultListener() {
                            @Override
                            public void onCommentResult(ActionMessage message, boolean isCreateComment) {
                                if(isCreateComment && message!=null && message.getCode()==0){
                                    new JoinCountUpdater(viewHolder.replyUserCount,itemData).incrementJoinCount();
                                }
                            }
                        });
                    }
                }
            });

            //点击查看单张头条
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the comment box is open on the list screen, a row tap first submits what
                    // has been typed, then continues with the throttled open below.
                    if(activity instanceof TabloidListActivity){
                        CommentInputController commentPresenter = ((TabloidListActivity) activity).getCommentPresenter();
                        if(commentPresenter.isRootVisible()){
                            ((TabloidListActivity)activity).getCommentPresenter().submitComment();
                        }
                    }
                    //不连续点击
                    long nowTime = System.currentTimeMillis();
                    // The tap opens the article and logs a view statistic only when at least 2500
                    // ms have passed since the previous tap. lastClickTime is reset after every
                    // tap, ignored ones included. So taps at 0, 2000 and 4000 ms open only once:
                    // the third tap is just 2000 ms after the second.
                    if(nowTime-lastClickTime >=  2500){
                        lastClickTime = nowTime;
                        tabloidHelper.openTabloidArticle(String.valueOf(itemData.getTabloidItemId()),String.valueOf(itemData.getArticleId()));
                        // The statistic records the tabloid item id, with this row's adapter
                        // position as the entry position.
                        StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.TABLOID_ARTICLE,String.valueOf(itemData.getTabloidItemId()),position,ViewArticleCommiter.CatType.NORMAL));
                    }
                    lastClickTime = nowTime;
                }
            });

            //是否展示期数数据
            if(itemData.isShowDate()){
                // Only rows flagged isShowDate carry the issue header. Its join text is the
                // preformatted string that JoinCountUpdater rewrites for every row of the same
                // issue.
                viewHolder.tabloidInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
                viewHolder.dateText.setText(itemData.getTabloidDate());
                viewHolder.tabloidTitle.setText(itemData.getTabloidTitle());
                viewHolder.joinCountText.setText(itemData.getTabloidJoinCount());
            }else {
                viewHolder.tabloidInfoLayout.setVisibility(View.GONE);
            }
            // Hidden first because the holder may be recycled from a row that showed a year. It
            // becomes visible only from position 1 on, when the year differs from the row above,
            // and then the divider line is hidden.
            viewHolder.yearLayout.setVisibility(View.GONE);
            if(position>0){
                TabloidItemArticleBean previousArticle = getItem(position - 1);
                if(previousArticle!=null){
                    if(!StringUtils.nullSafeEquals(previousArticle.getTabloidYear(),itemData.getTabloidYear())){
                        //展示年份数据
                        viewHolder.yearLayout.setVisibility(View.VISIBLE);
                        viewHolder.dividerLine.setVisibility(View.GONE);
                        viewHolder.yearText.setText(itemData.getTabloidYear());
                    }else {
                        viewHolder.yearLayout.setVisibility(View.GONE);
                    }
                }
            }

            //投票数据
            if(itemData.getVote()==null || itemData.getVote().getOptions()==null || itemData.getVote().getOptions().size()<=0){
                //没有数据
                viewHolder.voteLayout.setVisibility(View.GONE);
            }else {
                // Only the first two options are bound: index 0 to the agree button and index 1 to
                // the against button, and any later options are ignored. Each button's handler
                // checks both options, so one side's vote blocks the other.
                viewHolder.voteLayout.setVisibility(View.VISIBLE);
                List<TabloidItemVoteOption> voteList = itemData.getVote().getOptions();
                for (int i = 0; i < voteList.size(); i++) {
                    TabloidItemVoteOption option = voteList.get(i);
                    if(i ==0 && option!=null){
                        // The sibling option is null when the vote has a single option. It is read
                        // when the button is clicked, so a vote already recorded on the against
                        // side also blocks this button.
                        TabloidItemVoteOption option2 = voteList.size() > 1 ? voteList.get(i + 1) : null;
                        //设置投票文本
                        viewHolder.agreeButton.setText(option.getText());
                        //设置投票人数
                        viewHolder.agreeCountView.setText(option.getCount() + "人");

                        //设置投票状态
                        if(option.isVoted()){
                            // A voted option gets the shape_c_4 background; the unvoted agree and
                            // against buttons each use a different default drawable.
                            viewHolder.agreeButton.setBackgroundResource(R.drawable.shape_c_4);
                        }else {
                            viewHolder.agreeButton.setBackgroundResource(R.drawable.shape_2dd4ae_4);
                        }
                        //设置投票回调事件
                        viewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(option.isVoted()){
                                    ToastUtils2.showCenteredText(activity,"您已经投过票了");
                                }else if(option2!=null && option2.isVoted()){
                                    ToastUtils2.showCenteredText(activity,"您已经投过票了");
                                }else {
                                    // Disabled while the request runs, to block repeat taps.
                                    // handle re-enables the button whatever the outcome, including
                                    // an exception that arrives with a null message.
                                    viewHolder.agreeButton.setClickable(false);
                                    viewHolder.agreeButton.setEnabled(false);
                                    // The vote is sent by option id. The bound option is marked
                                    // voted and its count raised only after a reply with code 0.
                                    getModel(PaperListAdapter.this).toTabloidArticleVote(String.valueOf(option.getOptionId()),new QueryTask.QueryCallback<ActionMessage>() {
                                        @Override
                                        public void onBegin() { }
                                        @Override
                                        public void handle(Exception e, ActionMessage message, int count) {
                                            viewHolder.agreeButton.setClickable(true);
                                            viewHolder.agreeButton.setEnabled(true);
                                            // Only code 0 counts as success. The vote flag and
                                            // count are then changed on the bound option itself,
                                            // and notifyDataSetChanged rebinds rows from that state.
                                            if(message!=null && message.getCode()==0){
                                                ToastUtils2.showCenteredText(activity,"投票成功");
                                                option.setVoted(true);//设置已经投票
                                                //更新投票数量
                                                option.setCount(option.getCount()+1);
                                                viewHolder.agreeCountView.setText(option.getCount()+"人");
                                                viewHolder.agreeButton.setBackgroundResource(R.drawable.shape_c_4);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }else if(i==1 && option!=null){
                        //设置文案
                        viewHolder.againstButton.setText(option.getText());
                        //设置投票人数
                        viewHolder.againstCountView.setText(option.getCount() + "人");
                        // For the against button the sibling is option 0, fetched at bind time.
                        TabloidItemVoteOption option2 = voteList.get(i - 1);
                        //设置投票状态
                        if(option.isVoted()){
                            viewHolder.againstButton.setBackgroundResource(R.drawable.shape_c_4);
                        }else {
                            viewHolder.againstButton.setBackgroundResource(R.drawable.shape_f0_4);
                        }
                        //设置点击事件
                        viewHolder.againstButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(option.isVoted()){
                                    ToastUtils2.showCenteredText(activity,"您已经投过票了");
                                }else if(option2.isVoted()){
                                    ToastUtils2.showCenteredText(activity,"您已经投过票了");
                                }else {
                                    viewHolder.againstButton.setClickable(false);
                                    viewHolder.againstButton.setEnabled(false);
                                    // Same request and success handling as the agree button,
                                    // applied to the against button and its count view.
                                    getModel(PaperListAdapter.this).toTabloidArticleVote(String.valueOf(option.getOptionId()),new QueryTask.QueryCallback<ActionMessage>() {
                                        @Override
                                        public void onBegin() { }
                                        @Override
                                        public void handle(Exception e, ActionMessage message, int count) {
                                            viewHolder.againstButton.setClickable(true);
                                            viewHolder.againstButton.setEnabled(true);
                                            if(message!=null && message.getCode()==0){
                                                ToastUtils2.showCenteredText(activity,"投票成功");
                                                option.setVoted(true);//设置已经投票
                                                //更新投票数量
                                                option.setCount(option.getCount()+1);
                                                viewHolder.againstCountView.setText(option.getCount()+"人");
                                                viewHolder.againstButton.setBackgroundResource(R.drawable.shape_c_4);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }

            //热门评论数据
            if(itemData.getHotComments()==null || itemData.getHotComments().size()<=0){
                // The nested hot-comment list is hidden when the article has no hot comments.
                viewHolder.hotCommentList.setVisibility(View.GONE);
            }else {
                viewHolder.hotCommentList.setVisibility(View.VISIBLE);
                List<CommentBvo> hotComments = itemData.getHotComments();
                // Likes are summed only when the list holds one, two or three comments; any other
                // size leaves all three values at zero. Example: likes of 5, 2 and 0 pass a total
                // of 7 to HotCommentAdapter.
                int likesA = 0;
                int likesB = 0;
                int likesC = 0;
                if(hotComments.size() == 1){
                    likesA = hotComments.get(0).getLikes();
                }else if(hotComments.size() == 2){
                    likesA = hotComments.get(0).getLikes();
                    likesB = hotComments.get(1).getLikes();
                }else if(hotComments.size() == 3){
                    likesA = hotComments.get(0).getLikes();
                    likesB = hotComments.get(1).getLikes();
                    likesC = hotComments.get(2).getLikes();
                }
                // A new HotCommentAdapter is built on every bind and receives the full list, the
                // tabloid item id, the like total and this row's position.
                HotCommentAdapter commentAdapter = new HotCommentAdapter(activity, hotComments,itemData.getTabloidItemId(),likesA + likesB + likesC,position);
                viewHolder.hotCommentList.setAdapter(commentAdapter);
            }
        }
    }

    /**
     * Adds one participant to an article after a successful comment. It then copies the new
     * issue-level count into the host header and into every row of the same issue. It holds the
     * count view captured at tap time, so it writes to whatever article that holder displays when
     * the comment returns; the final notifyDataSetChanged rebinds all rows from the data.
     */
    public class JoinCountUpdater {
        public TextView countView;
        public TabloidItemArticleBean article;

        public JoinCountUpdater(TextView countView, TabloidItemArticleBean article) {
            this.countView = countView;
            this.article = article;
        }

        public void incrementJoinCount() {
            // Two counters move together. The article's own count feeds the row's participant
            // label, while the count on its TabloidBean feeds the issue-wide join text.
            article.setCount(1 + article.getCount());
            // 保持 TabloidItemArticleBean 与 TabloidBean 相关属性的数值一致性
            article.getTabloidBean().setCount(1 + article.getTabloidBean().getCount());
            article.setTabloidJoinCount(article.getTabloidBean().getCount() + "个人参加了");


            countView.setText(article.getCount()+"人参与");

            // 判断页眉显示的是否为当前期，是则同步更新页眉的参与人数
            String headDate = "";
            String headTitle = "";
            if (activity instanceof TabloidListActivity) {
                headDate = ((TabloidListActivity) activity).paperDateText.getText().toString().trim();
                headTitle = ((TabloidListActivity) activity).paperTitleText.getText().toString().trim();
            }
            if (activity instanceof TabloidEarlyArticlesActivity) {
                headDate = ((TabloidEarlyArticlesActivity) activity).dateView.getText().toString().trim();
                headTitle = ((TabloidEarlyArticlesActivity) activity).titleView.getText().toString().trim();
            }
            if (activity instanceof TabloidListActivity && StringUtils.nullSafeEquals(headDate, article.getTabloidDate())
                    && StringUtils.nullSafeEquals(headTitle, article.getTabloidTitle())) {
                ((TabloidListActivity)activity).paperJoinCountText.setText(article.getTabloidBean().getCount() + "个人参加了");
            }

            if (activity instanceof TabloidEarlyArticlesActivity && StringUtils.nullSafeEquals(headDate, article.getTabloidDate())
                    && StringUtils.nullSafeEquals(headTitle, article.getTabloidTitle())) {
                ((TabloidEarlyArticlesActivity)activity).joinCountView.setText(article.getTabloidBean().getCount() + "个人参加了");
            }

            // 同步更新同一期其他条目的参与人数
            for (TabloidItemArticleBean bean : getData()) {
                // Rows are matched to the issue by date and title, not by id. Each match gets the
                // new join text, which appears once notifyDataSetChanged rebinds the rows.
                if (StringUtils.nullSafeEquals(article.getTabloidDate(), bean.getTabloidDate())
                        && StringUtils.nullSafeEquals(article.getTabloidTitle(), bean.getTabloidTitle())) {
                    bean.setTabloidJoinCount(article.getTabloidBean().getCount() + "个人参加了");
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public BaseViewHolder2 onCreateItemHolder(ViewGroup parent, int layoutId) {
        // Inflates against the parent for its layout params without attaching the view, since
        // RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new PaperListItemHolder(this,itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Single view type: the layout id itself, which onCreateItemHolder receives as layoutId
        // and inflates.
        return R.layout.item_rv_paper_list;
    }
}
