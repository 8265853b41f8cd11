/*
 * Shows a feed of MixFeedItemBvo article rows below a header row at position 0, and records an
 * exposure event for each bound article. Adapter positions are shifted by one: getItemCount adds
 * the header, getItemViewType gives the header its own layout, and getMixItem reads the item at
 * position minus one. bindItem fills an article row, wires its answer and ask listeners and calls
 * commitData. commitData builds a ReportedData and adds it to this adapter's list and to the
 * model's help-user log, unless a record with the same position is already logged. cleanData gives
 * each event a fresh set of beans, and share opens the share popup for an article.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dormevio.zhiyue.android.R;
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
import com.dormevio.zhiyue.android.image.ImageLoader;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import app.danmaku.ActivityUtils;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import i.h0.d.a.b.util.NetworkUtils;
import app.util.ToastUtils2;
import app.share.ShareItem;
import com.dormevio.zhiyue.android.utils.share.ShareItemProvider;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualTagsBean;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.widget.ConfirmPopup;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MutualMainAdapter extends BGARecyclerViewAdapter<MixFeedItemBvo> {
    /**
     * Context given at construction, which commitData uses to read the network type; share uses
     * the base class's mContext instead.
     */
    private Context context;

    /**
     * Clip id written into every event's data bean.
     */
    private String clipId;

    /**
     * Working beans for the event being built; cleanData replaces all four at the start of
     * commitData and of reportEnterEvent.
     */
    private EiDataBean eiDataBean;
    private EiSourceBean eiSourceBean;
    private EventInfoBean eventInfoBean;
    private ReportedData reportedData;
    /**
     * Records this adapter has reported; the list is created by the first commitData call and
     * returned by getReportedDataList.
     */
    private List<ReportedData> reportedDataList;
    /**
     * Model taken from the application singleton; its help-user log list lives outside this
     * adapter and is the first place checked for duplicate positions.
     */
    private ZhiyueModel zhiyueModel;

    public MutualMainAdapter(Context context, RecyclerView recyclerView, String clipId) {
        super(recyclerView);
        this.context = context;
        this.clipId = clipId;
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    protected BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void fillData(BGAViewHolderHelper holder, int position, MixFeedItemBvo bvo) {
        bindItem(holder, position, bvo);
    }

    /**
     * Routes lookups through getMixItem, so position 0 gives null and later positions skip the
     * header.
     */
    public MixFeedItemBvo getItem(int position) {
        return getMixItem(position);
    }

    // one extra row for the header at position 0
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    public int getItemViewType(int position) {
        // The header row at position 0 uses R.layout.textview and every other row uses the article
        // layout; bindItem checks this type to skip the header.
        if (position == 0) {
            return R.layout.textview;
        }
        return R.layout.item_layout_mutual_main;
    }

    protected void bindItem(BGAViewHolderHelper holder, int position, final MixFeedItemBvo bvo) {
        // Header rows are skipped, and so are rows whose item has no article.
        if (holder.getRecyclerViewHolder().getItemViewType() != R.layout.textview) {
            VoArticleDetail article = bvo.getArticle();
            if (article != null) {
                // The title is wrapped in curly double quotes; a null title appears as the text
                // null inside them.
                String title = "\u201c" + article.getTitle() + "\u201d";
                holder.getTextView(R.id.tv_ilmm_title).setText("" + title);
                holder.getTextView(R.id.tv_ilmm_desc).setText(article.getSummary());
                UserInfo userInfo = article.getCreator();
                if (userInfo != null) {
                    holder.getTextView(R.id.tv_ilmm_name).setText(userInfo.getName());
                    ImageLoader.getInstance().displayImage(userInfo.getAvatar(), holder.getImageView(R.id.riv_ilmm));
                }
                Map<String, String> data = article.getData();
                if (data != null) {
                    // The reply count is read from the article's data map under the key
                    // replyCount.
                    holder.getTextView(R.id.tv_ilmm_number).setText(data.get("replyCount"));
                }
                // A positive pin value shows the tv_ilmm_ding label, and any other value hides it.
                if (article.getPin() > 0) {
                    holder.getTextView(R.id.tv_ilmm_ding).setVisibility(View.VISIBLE);
                } else {
                    holder.getTextView(R.id.tv_ilmm_ding).setVisibility(View.GONE);
                }
                List<MutualTagsBean> tagsBeanList = article.getTags();
                if (tagsBeanList != null) {
                    int size = tagsBeanList.size();
                    // The loop shows the first tag whose isTag is 1 and stops there, and each
                    // entry before it hides the type row. For tags [isTag 0, isTag 1 named X], the
                    // row is first hidden and then shown with X. With an empty list, the row keeps
                    // whatever state the recycled view had.
                    for (int i = 0; i < size; i++) {
                        MutualTagsBean tagsBean = tagsBeanList.get(i);
                        if (tagsBean == null || tagsBean.getIsTag() != 1) {
                            holder.getTextView(R.id.tv_ilmm_type).setText("");
                            holder.getView(R.id.ll_ilmm_type).setVisibility(View.GONE);
                        } else {
                            holder.getTextView(R.id.tv_ilmm_type).setText(tagsBean.getName());
                            holder.getView(R.id.ll_ilmm_type).setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
                // Each bind attaches new listeners that carry this row's article, item and adapter
                // position.
                holder.getView(R.id.ll_ilmm_answer).setOnClickListener(new AnswerClickListener(this, article, bvo, position));
                holder.getView(R.id.ll_ilmm_ask).setOnClickListener(new AskClickListener(this, bvo, article, position));
                // Every bind of an article row logs an exposure through commitData, which drops
                // repeats by position.
                commitData(article, position);
            }
        }
    }

    public MixFeedItemBvo getMixItem(int position) {
        // Position 0 is the header and has no item; position 3 reads the base class's item 2.
        if (position == 0) {
            return null;
        }
        return (MixFeedItemBvo) super.getItem(position - 1);
    }

    final void share(VoArticleDetail article) {
        if (this.mContext != null && article != null) {
            // A share value of 0 shows a toast and stops before any share data is built.
            if (article.getShare() == 0) {
                ToastUtils2.showToast(this.mContext, "\u672c\u5e16\u6682\u4e0d\u652f\u6301\u5206\u4eab");
                return;
            }
            ShareInfo shareInfo = null;
            String weiboDesc = "";
            List<ImageInfo> imageList = null;
            // Without social-share data, shareInfo stays null and weiboDesc stays empty, and the
            // popup receives them as they are.
            if (!(article == null || article.getSocialShare() == null)) {
                imageList = ShareInfo.toImageInfos(article.getSocialShare().getImage());
                shareInfo = new ArticleShareInfo("", article.getSocialShare().getTitle(), article.getId(), article.getItemId(), article.getSocialShare().getDesc(), 0, article.getSocialShare().getUrl(), imageList, null, ZhiyueApplication.getInstance().getZhiyueModel().getCommunity());
                weiboDesc = article.getSocialShare().getWeiboDesc();
            }
            // Only the first image sets the share image, and its URL is built by the image fetcher
            // from that image's id.
            if (imageList != null && !imageList.isEmpty()) {
                ImageInfo imageInfo = imageList.get(0);
                shareInfo.setImageUrl(ZhiyueApplication.getInstance().getImageFetcher().getImageUrl(imageInfo.getImageId(), imageInfo));
            }
            List<ShareItem> shareItems = new ShareItemProvider(this.mContext).getShareItems();
            ConfirmPopup.showShare(ZhiyueApplication.getInstance(), this.mContext,
                    ActivityUtils.scanForActivity(this.mContext).getLayoutInflater(), shareItems, shareInfo, 0, null,
                    null, 1, false, "", weiboDesc);
        }
    }

    /**
     * Null until commitData has run once.
     */
    public List<ReportedData> getReportedDataList() {
        return this.reportedDataList;
    }

    private void commitData(
            VoArticleDetail vo,
            int position) {
        try {
            LogUtils2.d("MutualMainAdapter", "commitData  position=" + position);
            if (this.reportedDataList == null) {
                this.reportedDataList = new ArrayList();
            }
            // Fresh beans are needed because reportedData is stored by reference in the lists
            // below; reusing one would change records that are already logged.
            cleanData();
            this.eiSourceBean.setPage("clipHome");
            this.eiSourceBean.setFrom("home");
            this.eiSourceBean.setChannel("");
            // Pos is the position passed to bindItem, and index is that position divided by 20 in
            // whole numbers: position 45 gives pos 45 and index 2.
            this.eiSourceBean.setPos("" + position);
            this.eiSourceBean.setIndex("" + (position / 20));
            List<String> videoUrls = new ArrayList();
            List<String> imgUrls = new ArrayList();
            if (vo != null) {
                this.eiDataBean.setItemId(vo.getItemId());
                if (!(vo.getVideos() == null || vo.getVideos().size() <= 0)) {
                    for (VideoBvo url : vo.getVideos()) {
                        // Each video adds its mp4 URL to the list.
                        videoUrls.add(url.getMp4());
                    }
                }
                imgUrls = vo.getImageIds();
            }
            this.eiDataBean.setClipId(this.clipId);
            this.eiDataBean.setImages(imgUrls);
            this.eiDataBean.setVideos(videoUrls);
            this.eiDataBean.setDsExt(vo.getDsExt());
            // The event gets type 900033, with the source and data beans just filled.
            this.eventInfoBean.setT("900033");
            this.eventInfoBean.setS(this.eiSourceBean);
            this.eventInfoBean.setD(this.eiDataBean);
            long time = System.currentTimeMillis();
            int netType = NetworkUtils.getNetworkType(this.context);
            // The record carries the current time in milliseconds and the network type, both
            // stored as strings.
            this.reportedData.setCt(String.valueOf(time));
            this.reportedData.setNet(String.valueOf(netType));
            this.reportedData.setRs("ori");
            this.reportedData.setEid("10020");
            this.reportedData.setEt("2");
            this.reportedData.setEi(this.eventInfoBean);
            String position2 = "";
            if (!(this.reportedData.getEi() == null || this.reportedData.getEi().getD() == null || this.reportedData.getEi().getS().getPos() == null)) {
                if (!TextUtils.isEmpty(this.reportedData.getEi().getS().getPos())) {
                    position2 = this.reportedData.getEi().getS().getPos();
                }
            }
            // a record is only added when no logged record has the same position
            boolean isRepeat = false;
            boolean isRepeat2;
            // When the model's log is empty, duplicates are checked against this adapter's own
            // list; otherwise the model's log decides.
            if (this.zhiyueModel.getHelpUserDsLogList() == null || this.zhiyueModel.getHelpUserDsLogList().size() <= 0) {
                // With both lists empty, the record is added to both at once.
                if (this.reportedDataList == null || this.reportedDataList.size() <= 0) {
                    this.reportedDataList.add(this.reportedData);
                    this.zhiyueModel.getHelpUserDsLogList().add(this.reportedData);
                    return;
                }
                isRepeat2 = false;
                // During the scan, each local record visited is also appended to the model's log,
                // up to and including a match.
                for (int i = 0; i < this.reportedDataList.size(); i++) {
                    ReportedData reportedData = this.reportedDataList.get(i);
                    this.zhiyueModel.getHelpUserDsLogList().add(reportedData);
                    if (!(reportedData.getEi() == null || reportedData.getEi().getS() == null || reportedData.getEi().getS().getPos() == null)) {
                        if (position2.equals(reportedData.getEi().getS().getPos())) {
                            isRepeat2 = true;
                            break;
                        }
                    }
                }
                if (!isRepeat2) {
                    this.reportedDataList.add(this.reportedData);
                    this.zhiyueModel.getHelpUserDsLogList().add(this.reportedData);
                    return;
                }
                return;
            }
            // A record whose position matches the pos of any logged record is not added anywhere:
            // if rows 1 to 5 are logged, binding row 3 again adds nothing.
            for (int i2 = 0; i2 < this.zhiyueModel.getHelpUserDsLogList().size(); i2++) {
                ReportedData reportedData2 = this.zhiyueModel.getHelpUserDsLogList().get(i2);
                if (!(reportedData2.getEi() == null || reportedData2.getEi().getS() == null || reportedData2.getEi().getS().getPos() == null)) {
                    if (position2.equals(reportedData2.getEi().getS().getPos())) {
                        isRepeat = true;
                        break;
                    }
                }
            }
            if (!isRepeat) {
                this.reportedDataList.add(this.reportedData);
                this.zhiyueModel.getHelpUserDsLogList().add(this.reportedData);
            }
        } catch (Exception e) {
            // Any exception while building or logging the record is only written to the log, so
            // binding goes on.
            LogUtils2.d("MutualMainAdapter", "commitData error " + e);
        }
    }

    /**
     * Builds the same event as commitData, plus ce set to doc, and sends it at once through
     * ActionTracker.logOriginalSource with 1, 10020 and the event bean as JSON; it does not touch
     * the duplicate-check lists.
     */
    public void reportEnterEvent(VoArticleDetail vo, int position) {
        List<String> videoUrls = new ArrayList();
        List<String> imgUrls = new ArrayList();
        cleanData();
        this.eventInfoBean.setT("900033");
        this.eiSourceBean.setPage("clipHome");
        this.eiSourceBean.setFrom("home");
        this.eiSourceBean.setChannel("");
        this.eiSourceBean.setPos("" + position);
        this.eiSourceBean.setCe("doc");
        this.eiSourceBean.setIndex("" + (position / 20));
        this.eventInfoBean.setS(this.eiSourceBean);
        if (vo != null) {
            this.eiDataBean.setItemId(vo.getItemId());
            if (!(vo.getVideos() == null || vo.getVideos().size() <= 0)) {
                for (VideoBvo url : vo.getVideos()) {
                    videoUrls.add(url.getMp4());
                }
            }
            imgUrls = vo.getImageIds();
        }
        this.eiDataBean.setClipId(this.clipId);
        this.eiDataBean.setImages(imgUrls);
        this.eiDataBean.setVideos(videoUrls);
        this.eiDataBean.setDsExt(vo.getDsExt());
        this.eventInfoBean.setD(this.eiDataBean);
        Gson gson = new Gson();
        new ActionTracker().logOriginalSource("1", "10020", !(gson instanceof Gson) ? gson.toJson(this.eventInfoBean) : NBSGsonInstrumentation.toJson(gson, this.eventInfoBean));
    }

    /**
     * Drops the four working beans and makes new empty ones, so each event starts from blank
     * fields.
     */
    private void cleanData() {
        this.eiSourceBean = null;
        this.eiSourceBean = new EiSourceBean();
        this.eventInfoBean = null;
        this.eventInfoBean = new EventInfoBean();
        this.reportedData = null;
        this.reportedData = new ReportedData();
        this.eiDataBean = null;
        this.eiDataBean = new EiDataBean();
    }
}
