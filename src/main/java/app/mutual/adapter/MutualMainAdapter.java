/*
 * Feeds a RecyclerView list of MixFeedItemBvo items with one extra text row at adapter position 0,
 * so each data item sits one position later than its index. Binding a data row fills the title,
 * summary, creator, reply count, pin marker and first tag, wires the answer and ask clicks, and
 * records an exposure entry through commitData. commitData and reportArticleEvent share the
 * source, eventInfo, reportData and eiData fields. resetLogObjects replaces these with new
 * instances at the start of each call, so the two calls must not interleave.
 */
package app.mutual.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualTagsBean;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.recycler.BaseViewHolder2;
import app.recycler.HotKeyBaseAdapter;
import app.recycler.ItemHolder;

import app.filter.ImageLoader2;
import app.share.ShareItem;
import app.share.ShareTargetList;
import app.task.UserActionLogger;
import app.ui.widget.DialogHelper;
import app.util.ActivityUtil;
import app.util.ArticleJumper;
import app.util.AppLogger;
import i.h0.d.a.b.util.NetworkUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * <p>互答主页adapter</p>
 *
 */
@NBSInstrumented
public class MutualMainAdapter extends HotKeyBaseAdapter<MixFeedItemBvo> {

    /**
     * Exposure entries added by this adapter. The list is created lazily in commitData and handed
     * out through getReportedList, so it is null until the first data row is bound.
     */
    private List<ReportedData> reportedList ;
    private ZhiyueModel model;
    private Context context;
    private String clipId;
    private EventInfoBean eventInfo;
    private ReportedData reportData;
    private EiSourceBean source;
    private EiDataBean eiData;

    public List<ReportedData> getReportedList() {
        return reportedList;
    }

    public MutualMainAdapter(Context context, RecyclerView recyclerView, String clipId) {
        super(recyclerView);
        this.context = context;
        this.clipId = clipId;
        model = ZhiyueApplication.getInstance().getZhiyueModel();

    }

    /**
     * @param pos 规定position为0的地方放的是一个TextView，所以绑定数据的时候 返回的position要减去1
     */
    @Override
    public MixFeedItemBvo getItem(int pos) {
        // Position 0 is the header row and has no item. For example, adapter position 3 returns
        // the data item at index 2.
        if (pos == 0) {
            return null;
        }
        return super.getItem(pos - 1);
    }

    @Override
    public int getItemCount() {
        // One more than the data count, for the header row, so an empty data list still yields 1.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // Layout ids double as view types, and onBindViewHolder compares against
            // R.layout.textview to skip the header.
            return R.layout.textview;
        } else {
            return R.layout.item_layout_mutual_main;
        }
    }

    @Override
    public BaseViewHolder2 onCreateHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Each call makes new objects, so a ReportedData already stored in a list is not changed by
     * the next report.
     */
    private void resetLogObjects () {
        source = null;
        source = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
        reportData = null;
        reportData = new ReportedData();
        eiData = null;
        eiData = new EiDataBean();
    }

    /**
     * Builds one exposure record for the item at location. It appends the record to both
     * reportedList and the model's help-user log list unless an entry with the same pos string is
     * already present. Any exception is logged at verbose level, and the record is then dropped.
     */
    private void commitData (final VoArticleDetail va,   int location) {
        try {
            if (reportedList == null) {
                reportedList = new ArrayList<>();
            }
            /**
             * 重置所有的要上报的数据，重新创建新的对象
             * */
            resetLogObjects();

            source.setPage("clipHome");
            source.setFrom("home");
            source.setChannel("");//暂时为空就可以，不需要传值
            // pos is the raw position, and index is the page of 20 it falls in by integer
            // division. For example, location 45 gives pos "45" and index "2".
            source.setPos(location+"");//全局的position
            source.setIndex((location / 20) + "");
            eiData.setClipId(clipId);
            List<String> videoUrls = new ArrayList<String>();
            List<String> imageIds = new ArrayList<String>();
            if (null != va) {
                eiData.setItemId(va.getItemId());
                if (null != va.getVideos() && va.getVideos().size() > 0) {
                    for (VideoBvo v : va.getVideos()) {
                        videoUrls.add(v.getMp4());
                    }
                }
                // Replaces the empty list with whatever the article returns for its image ids.
                imageIds = va.getImageIds();
            }
            eiData.setImages(imageIds);
            eiData.setVideos(videoUrls);
            eiData.setDsExt(va.getDsExt());
            eventInfo.setT("900033");
            eventInfo.setS(source);
            eventInfo.setD(eiData);

            // Creation time in epoch milliseconds and the network type code, both stored as
            // strings.
            long time = System.currentTimeMillis();
            int net = NetworkUtils.getNetworkType(context);
            reportData.setCt(time + "");//创建时间
            reportData.setNet(net + "");//网络状况
            reportData.setRs("ori");
            reportData.setEid("10020");
            reportData.setEt("2");
            reportData.setEi(eventInfo);

            String pos = "";
            if (null != reportData.getEi() && null != reportData.getEi().getD() && null != reportData.getEi().getS().getPos() && !TextUtils.isEmpty(reportData.getEi().getS().getPos())) {
                pos = reportData.getEi().getS().getPos();
            }

            boolean hasSame = false;
            // When the model's list has entries, only that list is searched for a matching pos,
            // and a match skips this record in both lists.
            if (model.getHelpUserDsLogList() != null && model.getHelpUserDsLogList().size() > 0) {
                List<ReportedData> list = model.getHelpUserDsLogList();
                for (int i = 0; i < list.size(); i++) {
                    ReportedData r = list.get(i);
                    if (null != r.getEi() && r.getEi().getS() != null && r.getEi().getS().getPos() != null &&
                            pos.equals(r.getEi().getS().getPos())) {
                        hasSame = true;
                        break;
                    }
                }
                if (!hasSame) {
                    reportedList.add(reportData);
                    model.getHelpUserDsLogList().add(reportData);
                }

            } else {
                // With the model's list empty, reportedList entries are copied into it one by one.
                // Each entry is added before its pos is compared, and copying stops after the
                // first match. The new record is added only when none matched.
                if (null != reportedList && reportedList.size() > 0) {
                    for (int i = 0; i < reportedList.size(); i++) {
                        ReportedData r = reportedList.get(i);
                        model.getHelpUserDsLogList().add(r);
                        if (null != r.getEi() && r.getEi().getS() != null && r.getEi().getS().getPos() != null &&
                                pos.equals(r.getEi().getS().getPos())) {
                            hasSame = true;
                            break;
                        }
                    }
                    if (!hasSame) {
                        reportedList.add(reportData);
                        model.getHelpUserDsLogList().add(reportData);
                    }
                } else {
                    // When both lists are empty, the record is added to each without any check.
                    reportedList.add(reportData);
                    model.getHelpUserDsLogList().add(reportData);
                }
            }
        } catch (Exception ex) {
            AppLogger.logVerbose("MutualMainAdapter", "commitData error " + ex);
        }
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position, final MixFeedItemBvo item) {
        // The header row is left as inflated and gets no data.
        if (holder.getHolder().getItemViewType() == R.layout.textview) {

        } else {
            final VoArticleDetail va = item.getArticle();
            if (null != va) {

                String strTitle = ("“" + va.getTitle() + "”");
                holder.getTextView(R.id.tv_ilmm_title).setText("" + strTitle);
                holder.getTextView(R.id.tv_ilmm_desc).setText(va.getSummary());
                UserInfo userInfo = va.getCreator();
                // When creator, data map or tags are null, those views are cleared so a recycled
                // holder shows nothing from before.
                if (userInfo != null) {

                    holder.getTextView(R.id.tv_ilmm_name).setText(userInfo.getName());
                    ImageLoader2.getInstance().displayImageDefault(userInfo.getAvatar(), holder.getImageView(R.id.riv_ilmm));
                } else {
                    holder.getTextView(R.id.tv_ilmm_name).setText("");
                    holder.getImageView(R.id.riv_ilmm).setImageDrawable(null);
                }

                // Reply count is the string stored under the replyCount key of the article's data
                // map.
                Map<String, String> dataMap = va.getData();
                if (dataMap != null) {
                    holder.getTextView(R.id.tv_ilmm_number).setText(dataMap.get("replyCount"));
                } else {
                    holder.getTextView(R.id.tv_ilmm_number).setText("");
                }

                // A positive pin value shows the pin marker. Visibility is set in both branches so
                // a recycled holder does not keep the old state.
                if (va.getPin() > 0) {
                    holder.getTextView(R.id.tv_ilmm_ding).setVisibility(View.VISIBLE);
                } else {
                    holder.getTextView(R.id.tv_ilmm_ding).setVisibility(View.GONE);
                }

                List<MutualTagsBean> tagList = va.getTags();
                // Cleared first so a holder whose article has a null tag list shows no type.
                holder.getTextView(R.id.tv_ilmm_type).setText("");
                holder.getView(R.id.ll_ilmm_type).setVisibility(View.GONE);
                if (tagList != null) {
                    int tagSize = tagList.size();
                    // The first tag with isTag 1 is shown. If none matches, the type view ends
                    // hidden, and an empty list keeps it hidden.
                    for (int i = 0; i < tagSize; i++) {
                        MutualTagsBean bean = tagList.get(i);
                        if (bean != null && bean.getIsTag() == 1) {
                            holder.getTextView(R.id.tv_ilmm_type).setText(bean.getName());
                            holder.getView(R.id.ll_ilmm_type).setVisibility(View.VISIBLE);
                            break;
                        } else {
                            holder.getTextView(R.id.tv_ilmm_type).setText("");
                            holder.getView(R.id.ll_ilmm_type).setVisibility(View.GONE);
                        }
                    }
                }

                // Opens the article and commits a clip stamp that uses the item's own postion
                // field. It then logs a click event with the adapter position captured when this
                // row was bound.
                holder.getView(R.id.ll_ilmm_answer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // context must be an Activity for this cast.
                        new ArticleJumper((Activity) context).openArticle(va);
                        StatisticalUtil.commit(ViewArticleCommiter.clipStamp(va.getClipId(), va.getId(), item.getPostion(), ViewArticleCommiter.getCatType(va)));
                        reportArticleEvent(va, position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                holder.getView(R.id.ll_ilmm_ask).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The article is re-read from item at click time for sharing, while the
                        // click event still uses va from bind time.
                        VoArticleDetail vo = item.getArticle();
                        MutualMainAdapter.this.showShareDialog(vo);
                        reportArticleEvent(va, position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Every bind of a data row tries to record an exposure. The pos comparison in
                // commitData stops a repeated bind of the same position from adding a second
                // record.
                commitData(va, position);

            }
        }

    }
    /**
     * Sends one click record right away through UserActionLogger as Gson JSON of eventInfo. It
     * uses the same page, from, pos and index values as commitData, plus ce "doc". Unlike
     * commitData, it builds no ReportedData and adds nothing to either list.
     */
    public  void reportArticleEvent (VoArticleDetail vo,  int position) {
        /**
         * 重置所有的要上报的数据，重新创建新的对象
         * */
        resetLogObjects();
        eventInfo.setT("900033");
        source.setPage("clipHome");
        source.setFrom("home");
        source.setChannel("");//暂时为空就可以，不需要传值
        source.setPos(position + "");//全局的position
        source.setCe("doc");
        // Same paging as commitData: position 7 gives index "0" and position 20 gives index "1".
        source.setIndex((position / 20) + "");
        eventInfo.setS(source);
        eiData.setClipId(clipId);
        List<String> videoUrls = new ArrayList<String>();
        List<String> imageIds = new ArrayList<String>();
        if (null != vo) {
            eiData.setItemId(vo.getItemId());
            if (null != vo.getVideos() && vo.getVideos().size() > 0) {
                for (VideoBvo v : vo.getVideos()) {
                    videoUrls.add(v.getMp4());
                }
            }
            imageIds = vo.getImageIds();
        }
        eiData.setImages(imageIds);
        eiData.setVideos(videoUrls);
        eiData.setDsExt(vo.getDsExt());
        eventInfo.setD(eiData);
        Gson gson = new Gson();
        UserActionLogger l = new UserActionLogger();
        l.commitOriginLogWithType("1", "10020", NBSGsonInstrumentation.toJson(gson, eventInfo));
    }

    /**
     * Returns early without a context or article, and shows a toast instead of a dialog when the
     * article's share value is 0.
     */
    protected void showShareDialog (VoArticleDetail vo) {
        if (null == context)   {
            return ;
        }
        if (null == vo) {
            return;
        }
        if (vo.getShare() == 0) { // 全不允许分享时，直接提示
            ToastUtils2.showCenteredText(context, "本帖暂不支持分享");
            return;
        }

        ShareInfo shareInfo = null;
        String wb_desc = "";
        List<ImageInfo> shareImg = null;
        // Without social-share data, shareInfo stays null and wb_desc stays empty, and the dialog
        // is still opened with those values.
        if ( vo != null && vo.getSocialShare() != null) {
            shareImg = ShareInfo.toImageInfos(vo.getSocialShare().getImage());
            shareInfo = new ArticleShareInfo("", vo.getSocialShare().getTitle(), vo.getId(),
                    vo.getItemId(), vo.getSocialShare().getDesc(), 0, vo
                    .getSocialShare().getUrl(), shareImg, null, ZhiyueApplication.getInstance().getAppConfig().getAppName());
            wb_desc = vo.getSocialShare().getWeiboDesc();

        }
        //设置分享图片
        if(null != shareImg && !shareImg.isEmpty()){
            ImageInfo img = shareImg.get(0);
            shareInfo.setImageUrl(ZhiyueApplication.getInstance().getZhiyueModel().getImageUrl(img.getImageId(),img));
        }
        ShareTargetList shareConfig = new ShareTargetList(context);
        List<ShareItem> shareTargets = shareConfig.getUxShareTargets();

        // The share targets come from ShareTargetList for this context, and the Weibo description
        // is passed separately as the last argument.
        DialogHelper.showShareListWithSequence(ZhiyueApplication.getInstance(), context,
                ActivityUtil.forContext(context).getLayoutInflater(), shareTargets,shareInfo, 0, null, null,1, false, "",wb_desc);
    }
}
