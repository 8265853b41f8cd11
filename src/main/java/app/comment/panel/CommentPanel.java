/*
 * Shows a pull-to-refresh, paged list of an article's comments inside a panel view that can be
 * shown and hidden. ArticleCommentLoader fetches pages by cursor, and CommentAdapter binds each
 * row. Each row's content area goes to a CommentViewHolder, which is cached in the row container's
 * tag and draws text, images, a video thumbnail or a voice player. Voice clicks pause the host
 * activity's video and record in the shared voiceAutoPlay and videoResumePending flags whether to
 * restart it. Scrolling and dismissal pause voices through the same holders.
 */
package app.comment.panel;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.CommentQuoteBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextView;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.video.VideoDetailActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoListShowActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.device.DeviceInfo;
import app.filter.ImageLoader2;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.voice.AudioDecoder;
import app.util.voice.DurationFormatter;
import app.util.voice.VoicePlayerManager;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.task.ArticleCommentLoader;
import app.task.AudioCheckTask;
import app.task.AudioLoader;
import app.task.UserActionLogger;
import app.ui.gifrefresh.GifRefreshHeader;
import app.ui.widget.VoicePlayView;
import app.api.request.ApiUrls;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import cn.bingoogolapple.androidcommon.adapter.BGADivider;

// 评论Panel
public class CommentPanel implements BGARefreshLayout.BGARefreshLayoutDelegate {

    public Activity activity;
    public View rootView;
    public BGARefreshLayout refreshLayout; // 刷新
    public RecyclerView recyclerView;
    public CommentAdapter adapter;
    public String articleId; // 需要拉取评论的文章id
    public final CommentPanelListener listener;
    public ZhiyueModel model;
    public ArticleCommentLoader commentLoader;
    public LinearLayout writeCommentLayout; // 写评论布局
    /**
     * Used only in gridImageSize, where it multiplies the 8dp gap term.
     */
    public int columnCount = 2;
    // 评论的
    public int imageWidth, imageHeight;
    /**
     * Both are in pixels: largeGap is the right margin of each image in the two-image row, and
     * smallGap is both spacings of the image grid.
     */
    public int largeGap, smallGap;
    public final float density;
    public final int screenWidth;
    /**
     * Side length in pixels of each square image when a comment has exactly two images.
     */
    public int twoImageSize;
    /**
     * Side length in pixels of each grid cell when a comment has three or more images.
     */
    public int gridImageSize;
    public String sourceId; // 区分是从哪个activity上面点击的语音评论
    /**
     * Null means the next load starts from the first page; loadComments treats a null id as a full
     * refresh and anything else as an append.
     */
    public String cursorId = null;  //加载回复时的游标(刷新为空)
    public final VoicePlayerManager voicePlayerManager; // 音频管理类
    /**
     * True only between a voice click that paused the host's video and the next
     * resumeVideoAutoPlay, which clears it. It is shared by every row holder, so only one pending
     * resume is tracked at a time.
     */
    public boolean voiceAutoPlay; // 点击语音时暂停了视频，语音结束后需要处理视频播放
    /**
     * Whether the video should restart once the voice flow ends. It is copied from
     * VideoDetailActivity.playing, or set to true for VideoListShowActivity.
     */
    public boolean videoResumePending; // 点击语音前视频是否在播放


    /**
     * Sizes are computed before initViews so row binding can rely on them. The first load is
     * deferred until show() finds the adapter empty.
     */
    public CommentPanel(Activity activity, View rootView, String articleId, VoicePlayerManager voicePlayerManager, String sourceId, CommentPanelListener listener) {
        this.activity = activity;
        this.articleId = articleId;
        this.rootView = rootView;
        this.listener = listener;
        this.voicePlayerManager = voicePlayerManager;
        this.sourceId = sourceId;
        // 初始化评论的布局信息
        model = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
        // Multiplying by density turns the dp terms below into pixels.
        density = activity.getResources().getDisplayMetrics().density;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // 初始化评论信息
        imageWidth = (int) (screenWidth - density * 56 - density * 153); // 单张图片的大小、
        // Keeps a 166:124 aspect ratio with integer division; for 453 wide, 453 * 124 / 166 gives
        // 338 px high.
        imageHeight = imageWidth * 124 / 166; // 单张图片的大小
        // Example with 1080 and density 3: (1080 - 168 - 393 - 36) / 2 = 241.5, truncated to 241
        // px.
        twoImageSize = (int) ((screenWidth - density * 56 - density * 131 - density * 12) / 2); // 两张图片的边长
        smallGap = DensityUtils.dp2px(activity, 8); // 间距8dp
        largeGap = DensityUtils.dp2px(activity, 12); // 间距12dp
        // Example with 1080, density 3 and columnCount 2: (1080 - 168 - 207 - 48) / 3 = 219 px per
        // cell.
        gridImageSize = (int) ((screenWidth - density * 56 - density * 69 - columnCount * 8 * density) / 3);
        // 初始化评论布局文件
        initViews();
    }

    /**
     * Wires the list, refresh delegate, close button, write-comment button and scroll listener. It
     * also creates the loader for the current articleId, which setArticleId later replaces.
     */
    public void initViews() {
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView); // 评论列表
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.bga_refresh); // 评论列表刷新
        // The second argument is passed as true to the custom GIF header.
        refreshLayout.setRefreshViewHolder(new GifRefreshHeader(activity, true)); // 自定义刷新头
        // Pull-down refresh and load-more are routed back to the two delegate methods at the end
        // of this class.
        refreshLayout.setDelegate(this); // 设置代理
        // 关闭评论button
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The adapter needs the RecyclerView and the row layout to inflate each comment row.
        adapter = new CommentAdapter(recyclerView, R.layout.item_dialog_comment); // 评论列表的adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)); // 评论列表layout
        recyclerView.addItemDecoration(new BGADivider(activity, R.drawable.shape_line_f0f0f0)); // 设置分割线
        // The wrapper from getHeaderAndFooterAdapter is installed rather than the adapter itself,
        // so all data changes must still go through adapter.
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter()); // 设置adapter
        commentLoader = new ArticleCommentLoader(model, articleId); // 加载评论的loader
        // Every scroll event checks the attached rows, so a voice whose row scrolls off screen is
        // paused at once.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // 停止列表中不可见的语音
                stopInvisibleVoices();
            }
        });
        // 点击写评论
        writeCommentLayout = (LinearLayout) rootView.findViewById(R.id.cll_write_comment);
        writeCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    listener.onWriteCommentClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Both header and footer states are cleared so the panel starts idle before any load.
        refreshLayout.endRefreshing();

        refreshLayout.endLoadingMore();
    }

    /**
     * Visibility of the panel's root view is the only showing state; no separate flag is kept.
     */
    public boolean isShowing() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Loads only when the adapter holds nothing, so reopening the panel keeps the previous list
     * and scroll position. setArticleId clears the data, which makes the next show reload.
     */
    public void show() {
        rootView.setVisibility(View.VISIBLE);
        List<ArticleComment> data = adapter.getData();
        if (data == null || data.size() == 0) {
            cursorId = null; // 评论需要置空从列表开始查询
            loadComments(cursorId);
        }
    }

    /**
     * Voices are paused before the view is hidden, so no audio keeps playing behind the closed
     * panel.
     */
    public void dismiss() {
        stopAllVoices(); // 暂停所有的语音
        rootView.setVisibility(View.GONE);
    }

    /**
     * Called after every load result, success or error, so neither the refresh header nor the
     * load-more footer stays spinning.
     */
    public final void stopRefreshing() {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    // 评论列表适配器
    public class CommentAdapter extends BGARecyclerViewAdapter<ArticleComment> {

        public CommentAdapter(RecyclerView rv, int layoutId) {
            super(rv, layoutId);
        }

        @Override
        public BGARecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return null;
        }

        @Override
        public void fillData(BGAViewHolderHelper viewHolder, int position, ArticleComment comment) {
            // A null comment returns early and leaves whatever a recycled row view already showed.
            if (null == comment) {
                return;
            }
            // 评论数据加载
            ImageView ivAvatar = viewHolder.getImageView(R.id.idc_iv_avatar);
            TextView tvName = viewHolder.getTextView(R.id.idc_tv_name);
            TextView tvPostText = viewHolder.getTextView(R.id.post_text); // 评论内容
            TextView tvDate = viewHolder.getTextView(R.id.idc_tv_time);
            UserInfo user = comment.getUser();
            // Comments without a nested user get one built from the flat name and avatar fields.
            // It is stored back on the comment, so later binds find it already set.
            if (null == user) {
                user = new UserInfo();
                user.setName(comment.getUserName());
                user.setAvatar(comment.getUserImageId());
                comment.setUser(user);
            }
            ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(user.getAvatar()), ivAvatar);
            // 头像
            final UserInfo finalUser = user;
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The tap is logged as a profile view of this comment before the user's home
                    // page opens.
                    new UserActionLogger().commitView(UserActionLogger.ElementType2.COMMENT, UserActionLogger.PositionType.EMPTY, comment.getId(), UserActionLogger.ViewType.PROFILE,
                            UserActionLogger.ClickType.EMPTY, finalUser.getUserId(), "");
                    // 跳转到用户个人主页
                    PersonalHomeIntents.openUserHome(activity, finalUser.getUserId(), finalUser.getAvatar(), finalUser.getName(), false, new UserProfileParams(finalUser.getUserId()));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // 姓名
            tvName.setText(TextUtils.isEmpty(user.getName()) ? "" : user.getName());
            // 内容
            tvPostText.setText(TextUtils.isEmpty(comment.getText()) ? "" : comment.getText());
            // 时间
            long createTime = comment.getCreateTime();
            // A create time of zero or less shows an empty string instead of a formatted relative
            // time.
            tvDate.setText(createTime > 0 ? DateUtils.formatRelativeTime(createTime) : "");
            // 点击评论点击事件监听器
            viewHolder.getView(R.id.idc_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (null != listener) {
                        listener.onCommentSelected(comment);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Forwards text taps to the container's click, so tapping the text behaves the same as
            // tapping the row.
            viewHolder.getView(R.id.post_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    View commentView = viewHolder.getView(R.id.idc_container);
                    if (null != commentView) {
                        commentView.performClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // 设置回复评论人
            TextView tv_reply_name = viewHolder.getTextView(R.id.tv_reply_name);
            TextView tv_huifu = viewHolder.getTextView(R.id.tv_huifu);
            // Both reply views are hidden first because the row may be recycled from a comment
            // that had a reply target. They reappear only when the quote has a non-empty name.
            tv_reply_name.setVisibility(View.GONE);
            tv_huifu.setVisibility(View.GONE);
            CommentQuoteBvo quote = comment.getQuote();
            if (quote != null) {
                String replyName = quote.getName();
                if (!TextUtils.isEmpty(replyName)) {
                    tv_huifu.setVisibility(View.VISIBLE);
                    tv_reply_name.setVisibility(View.VISIBLE);
                    tv_reply_name.setText(replyName);
                }
            }
            // A CommentViewHolder is created once per row view and kept in the container's tag.
            // Rebinding a recycled row reuses it with the new comment, and stopAllVoices and
            // stopInvisibleVoices find holders through this tag.
            Object viewTag = viewHolder.getView(R.id.idc_container).getTag();
            if (viewTag == null) {
                CommentViewHolder commentViewHolder = new CommentViewHolder(viewHolder.getView(R.id.post_content), comment);
                commentViewHolder.bindComment(comment);
                viewHolder.getView(R.id.idc_container).setTag(commentViewHolder);
            } else {
                CommentViewHolder commentViewHolder = (CommentViewHolder) viewTag;
                commentViewHolder.bindComment(comment);
            }
        }
    }

    // 评论内容 item 展示（文字、语音、图片、视频）
    public class CommentViewHolder extends VoicePlayView {

        public View commentView;
        public ArticleComment comment;
        public EmoticonTextView contentText; // 评论内容
        public GridViewForEmbed imageGrid; // 显示评论中的图片
        public View voiceContainer; // 显示语音评论的布局
        public RelativeLayout videoLayout; // 显示视频缩略图布局
        public ImageView videoThumb; // 显示视频缩略图
        public RelativeLayout voicePlayLayout; //语音播放布局 lay_voice_play
        public View divider; // 分割线

        /**
         * Looks up all content sub-views of the comment area once, so each bind only changes
         * visibility and data.
         */
        public CommentViewHolder(View commentView, ArticleComment comment) {
            this.commentView = commentView;
            this.comment = comment;
            rootView = commentView;
            contentText = (EmoticonTextView) commentView.findViewById(R.id.post_text); // 评论内容
            voiceContainer = commentView.findViewById(R.id.post_voice); // 语音消息容器
            playIcon = (ImageView) voiceContainer.findViewById(R.id.btn_play); // 语音播放图标
            animationView = (ImageView) voiceContainer.findViewById(R.id.btn_pause); // 语音播放动画图标
            stopIcon = (ImageView) voiceContainer.findViewById(R.id.btn_continue); // 语音继续播放图标
            durationText = (EmoticonTextView) voiceContainer.findViewById(R.id.comment_length); // 时间显示
            progressBar = (ProgressBar) voiceContainer.findViewById(R.id.progressBar); // 等待
            imageGrid = (GridViewForEmbed) commentView.findViewById(R.id.post_images_grid); // 评论图片容器
            videoLayout = (RelativeLayout) commentView.findViewById(R.id.rela_video); // 视频图标
            videoThumb = (ImageView) commentView.findViewById(R.id.img_video); // 视频缩略图
            imageGrid = (GridViewForEmbed) commentView.findViewById(R.id.post_images_grid); // 图片列表
            voicePlayLayout = (RelativeLayout) commentView.findViewById(R.id.lay_voice_play);
            new ArrayList<>();
            divider = commentView.findViewById(R.id.line_article_item);
            setDefaultFrames(activity);
        }

        // 重置状态 VoicePlayView
        @Override
        public void updateState(int newState) {
            switch (newState) {
                case 0:
                    playIcon.setVisibility(View.VISIBLE); // 播放语音图标显示
                    stopIcon.setVisibility(View.INVISIBLE); // 继续播放图标隐藏
                    progressBar.setVisibility(View.INVISIBLE); // 等待
                    animationView.setVisibility(View.INVISIBLE);
                    animation.stop();
                    break;
                case 1:
                    playIcon.setVisibility(View.VISIBLE); // 播放语音图标显示
                    stopIcon.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE); // 在等待
                    animationView.setVisibility(View.INVISIBLE);
                    animation.stop();
                    break;
                case 2:
                    playIcon.setVisibility(View.GONE);
                    stopIcon.setVisibility(View.INVISIBLE); // 继续播放图标隐藏
                    progressBar.setVisibility(View.INVISIBLE); // 等待
                    animationView.setVisibility(View.VISIBLE);
                    animation.start();
                    break;
                case 3:
                    playIcon.setVisibility(View.GONE); // 播放语音图标隐藏
                    stopIcon.setVisibility(View.VISIBLE); // 继续播放图标显示
                    progressBar.setVisibility(View.INVISIBLE); // 等待
                    animationView.setVisibility(View.VISIBLE);
                    animation.stop();
                    break;
            }
        }

        // 重置语音状态后，恢复视频播放
        @Override
        public void getView2() {
            super.getView2();
            resumeVideoAutoPlay();
        }

        /**
         * Exposes the playback handlers so the panel's stop methods can look up the decoder by
         * localPath.
         */
        public VoicePlayView.VoicePlayHandlers getPlayTask() {
            return handlers;
        }

        // 绑定评论数据
        public void bindComment(final ArticleComment comment) {
            if (null == comment) {
                commentView.setVisibility(View.GONE);
                return;
            }
            commentView.setVisibility(View.VISIBLE);
            // 播放评论语音
            voicePlayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Runs before the video flags are set. Otherwise its getView2 calls would
                    // restart the video this click is about to pause.
                    stopAllVoices(); // 暂停所有正在播放的语音
                    boolean isPlayStart = false; // 是否开始播放语音
                    // 点击语音，如果是视频播放，暂停视频播放
                    if (activity instanceof VideoDetailActivity) {
                        voiceAutoPlay = true;
                        // The detail screen's current playing state is saved so the video restarts
                        // only if it was running. The list screen is always assumed to have been
                        // playing.
                        videoResumePending = ((VideoDetailActivity) activity).playing;
                        ((VideoDetailActivity) activity).playing = false;
                        ((VideoDetailActivity) activity).updatePlayState();
                    } else if (activity instanceof VideoListShowActivity) {
                        ((VideoListShowActivity) activity).playCurrentVideo(false);
                        voiceAutoPlay = true;
                        videoResumePending = true;
                    }
                    // 播放语音
                    if (playIcon.getVisibility() == View.VISIBLE) {
                        // Playback is refused when the manager already counts more than three
                        // voices playing, so a fifth concurrent voice cannot start.
                        if (voicePlayerManager.getPlayingCount() > 3) {
                            ToastUtils2.showToast(activity, "你打开太多语音播放了");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        //如果本地文件存在, 则直接从本地播放
                        if (handlers.filePath != null && new File((handlers.filePath)).exists()) {
                            handlers.localPath = handlers.filePath;
                            updateState(2);
                            AudioCheckTask playCheckTask = new AudioCheckTask(new File(handlers.filePath), voicePlayerManager);
                            // 执行播放语音
                            playCheckTask.setCallback(handlers.getPlayCallback());
                            playCheckTask.execute();
                            isPlayStart = true;
                        } else if (handlers.voiceUrl != null && !handlers.voiceUrl.equals("-1") && !handlers.isLocal) {
                            // 设置开始加载语音的状态为加载状态
                            updateState(1);
                            // 开始加载语音数据返回播放状态
                            final ZhiyueApplication app = ((ZhiyueApplication) activity.getApplicationContext());
                            AudioLoader audioLoader = new AudioLoader(app.getZhiyueModel(), handlers.voiceUrl);
                            audioLoader.setCallback(handlers.getDownloadCallback());
                            audioLoader.execute();
                            isPlayStart = true;
                        } else {
                            ToastUtils2.showToast(activity, "本地数据已被删除");
                        }
                    } else if (stopIcon.getVisibility() == View.VISIBLE) {
                        // Resume needs a known local path and a decoder for it that reports
                        // paused; otherwise the click ends without changes.
                        if (StringUtils.isBlank(handlers.localPath)) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        AudioDecoder decoder = voicePlayerManager.getDecoder(handlers.localPath);
                        if (decoder == null || !decoder.isPaused()) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        decoder.resume();
                        updateState(2);
                        isPlayStart = true;
                    } else if (animationView.getVisibility() == View.VISIBLE) {
                        // Pause needs a decoder for the local path that reports playing.
                        if (StringUtils.isBlank(handlers.localPath)) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        AudioDecoder decoder = voicePlayerManager.getDecoder(handlers.localPath);
                        if (decoder == null || !decoder.isPlaying()) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        decoder.pause();
                        updateState(3);
                    }
                    // 没有开始播放语音时，恢复视频播放
                    if (!isPlayStart) {
                        resumeVideoAutoPlay();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            switch (comment.getType()) {
                case 0:
                    // 显示评论
                    if (StringUtils.hasText(comment.getText())) {
                        contentText.setText(comment.getText(), comment.getAtUsers());
                        contentText.setVisibility(View.VISIBLE);
                    } else {
                        contentText.setVisibility(View.GONE);
                    }
                    voiceContainer.setVisibility(View.GONE);
                    // 展示评论图片
                    boolean isShowbImage = ((ZhiyueApplication) activity.getApplication()).isImageEnabled();
                    if (isShowbImage) {
                        String[] images = comment.getImages();
                        // 如果评论中有图片，显示图片
                        if (null != images && images.length > 0) {
                            videoLayout.setVisibility(View.GONE);
                            // 生成按屏幕宽度缩放的图片地址
                            List<String> tempList = new ArrayList<String>(images.length);
                            ZhiyueApplication application = (ZhiyueApplication) activity.getApplication();
                            for (String image : images) {
                                // Viewer URLs are resized to the device width with 0 as the height
                                // argument. The on-row thumbnails load from the raw images array
                                // instead.
                                tempList.add(ApiUrls.resolveResizedImageUrl(image, application.getDeviceInfo().getDisplayMetrics().widthPixels, 0));
                            }
                            final List<String> imageUrlList = tempList;
                            // 填充图片
                            showImages(images, imageUrlList);
                        } else {
                            // 如果有视频，显示视频缩略图
                            if (comment != null && comment.getVideo() != null && !TextUtils.isEmpty(comment.getVideo().getImage()) && !TextUtils.isEmpty(comment.getVideo().getMp4())) {
                                videoLayout.setVisibility(View.VISIBLE);
                                imageGrid.setVisibility(View.GONE);
                                ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(comment.getVideo().getImage()), videoThumb);
                                // 视频缩略图点击事件
                                videoLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        VideoPreviewActivity.startPreviewLooping(activity, comment.getVideo().getMp4(), true);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                            } else {
                                videoLayout.setVisibility(View.GONE);
                                imageGrid.setVisibility(View.GONE);
                                if (commentView.findViewById(R.id.root_img_comment) != null) {
                                    commentView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        videoLayout.setVisibility(View.GONE);
                        imageGrid.setVisibility(View.GONE);
                        if (commentView.findViewById(R.id.root_img_comment) != null) {
                            commentView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1:
                    imageGrid.setVisibility(View.GONE);
                    if (commentView.findViewById(R.id.root_img_comment) != null) {
                        commentView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                    }
                    // 填充评论语音
                    int version = DeviceInfo.getSdkVersion();
                    // Voice playback needs SDK 12 or higher; older devices get a text notice in
                    // place of the player.
                    if (version >= 12) {
                        // 绑定数据语音评论
                        this.bindVoice(activity, voicePlayerManager, null, comment.getId(), false);
                        contentText.setVisibility(View.GONE);
                        voiceContainer.setVisibility(View.VISIBLE);
                        // The duration label comes from the comment's seconds value, not from the
                        // audio file.
                        this.setDuration(DurationFormatter.format(comment.getSecond()));

                    } else {
                        contentText.setVisibility(View.VISIBLE);
                        voiceContainer.setVisibility(View.GONE);
                        contentText.setText(R.string.voice_view_system_version_too_low);
                    }
                    break;
                default:
                    commentView.setVisibility(View.GONE);
                    break;
            }
        }

        // 点击语音时暂停了正在播放的视频，则恢复视频播放
        public void resumeVideoAutoPlay() {
            if (voiceAutoPlay) {
                voiceAutoPlay = false;
                if (videoResumePending) {
                    if (activity instanceof VideoDetailActivity) {
                        ((VideoDetailActivity) activity).playing = true;
                        ((VideoDetailActivity) activity).updatePlayState();
                    } else if (activity instanceof VideoListShowActivity) {
                        ((VideoListShowActivity) activity).playCurrentVideo(true);
                    }
                }
            }
        }

        /**
         * The layout depends on the count: one image uses a single fixed-size view, two use a
         * rebuilt row of squares, and three or more use the grid adapter. Each path hides the
         * other two because the row may be recycled.
         */
        public final void showImages(final String[] images, final List<String> imageUrlList) {
            // 显示图片加载外层布局
            if (null != commentView.findViewById(R.id.root_img_comment)) {
                commentView.findViewById(R.id.root_img_comment).setVisibility(View.VISIBLE);
            }
            int imageSize = imageUrlList.size();
            if (imageSize == 1) { // 显示单张图片(显示不为正方形的样式)
                // The row shows the raw image while the viewer gets the resized list, starting at
                // index 0.
                String shortUrl = images[0];
                ImageLoader2.getInstance().displayImageFixedSize((ImageView) commentView.findViewById(R.id.alone_image_comment), shortUrl, imageWidth, imageHeight);
                commentView.findViewById(R.id.alone_image_comment).setVisibility(View.VISIBLE);
                commentView.findViewById(R.id.alone_image_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ImgViewerActivityFactory.start(activity, imageUrlList, 0, null, null, null, false);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                ((LinearLayout) commentView.findViewById(R.id.two_images_root_view)).setVisibility(View.GONE);
                imageGrid.setVisibility(View.GONE);
            } else if (imageSize == 2) { // 显示两张图片
                ((LinearLayout) commentView.findViewById(R.id.two_images_root_view)).removeAllViews();
                int position = 0;
                for (String s : images) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(twoImageSize, twoImageSize);
                    params.setMargins(0, 0, largeGap, 0);
                    ImageView imageView = new ImageView(activity);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setFocusable(false);
                    ImageLoader2.getInstance().displayImageFixedSize(imageView, s, twoImageSize, twoImageSize);
                    ((LinearLayout) commentView.findViewById(R.id.two_images_root_view)).addView(imageView);
                    // Each listener captures a copy of the loop index so the viewer opens at the
                    // tapped image instead of the last one.
                    final int finalPosition = position;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            ImgViewerActivityFactory.start(activity, imageUrlList, finalPosition, null, null, null, false);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    position++;
                }
                commentView.findViewById(R.id.alone_image_comment).setVisibility(View.GONE);
                ((LinearLayout) commentView.findViewById(R.id.two_images_root_view)).setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.GONE);
            } else { // 显示两张以上的图片
                // A fresh adapter is set on every bind, so a recycled grid never shows the
                // previous comment's images.
                ImageGridAdapter adapter = new ImageGridAdapter(images, imageUrlList);
                imageGrid.setAdapter(adapter);
                imageGrid.setVerticalSpacing(smallGap);
                imageGrid.setHorizontalSpacing(smallGap);
                commentView.findViewById(R.id.alone_image_comment).setVisibility(View.GONE);
                ((LinearLayout) commentView.findViewById(R.id.two_images_root_view)).setVisibility(View.GONE);
                imageGrid.setVisibility(View.VISIBLE);
            }
        }
    }


    // 显示图片
    public class ImageGridAdapter extends BaseAdapter {

        public String[] imageUrls;
        public List<String> imageUrlList;

        public ImageGridAdapter(String[] imageUrls, List<String> imageUrlList) {
            this.imageUrls = imageUrls;
            this.imageUrlList = imageUrlList;
        }

        @Override
        public int getCount() {
            // Null or empty arrays give 0 cells and more than nine images are capped at 9; for
            // example, 12 images show 9 cells.
            return null == imageUrls || imageUrls.length <= 0 ? 0 : imageUrls.length > 9 ? 9 : imageUrls.length;
        }

        @Override
        public Object getItem(int position) {
            return imageUrls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String url = imageUrls[position];
            ImageView thumb = createThumbnail(url);
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ImgViewerActivityFactory.start(activity, imageUrlList, position, null, null, null, false);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return thumb;
        }
    }


    /**
     * The cell is sized to gridImageSize for layout, but the image is always requested at 300 by
     * 300 pixels.
     */
    public final ImageView createThumbnail(String url) {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(gridImageSize, gridImageSize);
        ImageView thumbnail = new ImageView(activity);
        thumbnail.setLayoutParams(params);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setFocusable(false);
        ImageLoader2.getInstance().displayImageFixedSize(thumbnail, url, 300, 300);
        return thumbnail;
    }

    // 暂停列表中所有正在播放的语音
    public void stopAllVoices() {
        int childCount = recyclerView.getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View container = recyclerView.getChildAt(i).findViewById(R.id.idc_container);
            if (null != container) {
                Object tag = container.getTag();
                if (null == tag) {
                    break;
                }
                if (tag instanceof CommentViewHolder) {
                    CommentViewHolder viewHolder = (CommentViewHolder) tag;
                    if (viewHolder.getPlayTask() != null && !StringUtils.isBlank(viewHolder.getPlayTask().localPath)) {
                        AudioDecoder ad2 = voicePlayerManager.getDecoder(viewHolder.getPlayTask().localPath);
                        if (ad2 != null && ad2.isPlaying()) {
                            // Calling getView2 after the pause resets the row's icons and lets a
                            // video paused for this voice restart.
                            ad2.pause();
                            viewHolder.getView2();
                        }
                    }
                }
            }
        }
    }

    /**
     * 暂停不可见的语音
     */
    public void stopInvisibleVoices() {
        // 获取当前显示的childView
        int childCount = recyclerView.getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View container = recyclerView.getChildAt(i).findViewById(R.id.idc_container);
            if (null != container) {
                Object tag = container.getTag();
                if (null == tag) {
                    break;
                }
                if (tag instanceof CommentViewHolder) {
                    CommentViewHolder viewHolder = (CommentViewHolder) tag;
                    // 是否在屏幕上可见
                    boolean visible = viewHolder.voicePlayLayout.getGlobalVisibleRect(new Rect());
                    if (!visible) {
                        if (viewHolder.getPlayTask() != null && !StringUtils.isBlank(viewHolder.getPlayTask().localPath)) {
                            AudioDecoder decoder = voicePlayerManager.getDecoder(viewHolder.getPlayTask().localPath);
                            if (decoder != null && decoder.isPlaying()) {
                                decoder.pause();
                                viewHolder.getView2();
                            }
                        }
                    }

                }
            }
        }

    }


    /**
     * Callbacks to the host screen; every call site checks the listener for null first.
     */
    public interface CommentPanelListener {
        // 点击写评论事件
        void onWriteCommentClick();

        // 显示回复评论dialog
        void onCommentSelected(ArticleComment comment);
    }

    // 加载评论列表
    public final void loadComments(String commentId) {
        commentLoader.load(commentId, 0, null, 0, 1, new ArticleCommentLoader.CommentLoadCallback() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadComplete(List<ArticleComment> comments, String nextToken, boolean hasMore, List<GrabWinnerMeta> grabWinners, int hotCount, List<ArticleComment> recentReplyComments, Exception e) {
                if (null != e) {
                    ToastUtils2.showError(activity, e);
                    if (!(e instanceof NetworkUnusableException)) {
                        if (e instanceof HttpException) {
                        }
                    }
                } else {
                    if (commentId == null) { // 加载评论列表的第一页
                        // Voices are stopped through the manager before the list is replaced,
                        // because the rows that own them are about to be rebound.
                        if (null != voicePlayerManager) { // 停止播放所有语音
                            voicePlayerManager.stopAll();
                        }
                        adapter.setData(comments);
                    } else { // 加载评论更多...
                        // Example: a load-more that returns nothing shows the no_more toast. A
                        // non-empty page with hasMore false is appended and then shows the same
                        // toast.
                        if (comments == null || comments.size() == 0) {
                            ToastUtils2.showToast(activity, R.string.no_more);
                        } else {
                            adapter.addMoreData(comments); // 追加评论内容
                            if (!hasMore) {
                                ToastUtils2.showToast(activity, R.string.no_more);
                            }
                        }
                    }
                    List<ArticleComment> data = adapter.getData();
                    // The refresh layout is hidden when the list ends up empty and shown again
                    // once it has data.
                    if (null == data || data.size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Runs for both success and error so the refresh indicators always stop.
                stopRefreshing();
            }
        });
    }

    // 刷新的接口回调
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets the field so the load below replaces the list with the first page.
        cursorId = null; // 评论需要置空从列表开始查询
        loadComments(cursorId);
    }

    // 加载更多的接口回调
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        List<ArticleComment> data = adapter.getData();
        // The id of the last loaded comment is the cursor for the next page. An empty list yields
        // null, which loadComments treats as a first-page load. This local variable shadows the
        // field, leaving the field unchanged.
        String cursorId = (null != data && data.size() > 0 ? data.get(data.size() - 1).getId() : null); // 获取列表最后一个评论的Id
        loadComments(cursorId);
        return false;
    }

    // 将新评论添加到列表顶部
    public void showNewComment(ArticleComment comment) {
        if (null == comment) {
            return;
        }
        // The layout may have been hidden after an empty load, so it is shown before the new
        // comment is inserted.
        refreshLayout.setVisibility(View.VISIBLE);
        adapter.addFirstItem(comment);
        // Scrolls to the top so the newly inserted comment is in view.
        recyclerView.scrollToPosition(0);
    }

    // 通过Id设置文章
    public void setArticleId(String articleId) {
        // A new loader is created because each loader is built for one article id. Clearing the
        // adapter makes the next show() load the new article's first page.
        this.articleId = articleId;
        commentLoader = new ArticleCommentLoader(model, articleId);
        adapter.setData(null);
    }

}
