/*
 * Feeds a ListView of article comments: an optional header row, then one row per comment, or one
 * loading or empty placeholder row when there are no comments. CommentViewHolder binds each
 * comment row: author info, text, one of three image layouts, a like toggle, an accept button for
 * the article owner, and an embedded reply list run by a GenericListController. The comments list
 * is held by reference and changed in place by appendComments, replaceComments and deletions, each
 * followed by notifyDataSetChanged so rows rebind. Like, delete, accept and load-all-replies
 * callbacks update the shared comment models first and then refresh the list.
 */
package app.comment.list;

import app.task.QueryTask;
import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ActionCommentAccept;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.LikeCommentMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextView;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.ListViewForEmbed;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.device.ClipboardHelper;
import app.filter.ImageLoader2;
import app.forum.comment.RefreshCallback;
import app.forum.comment.ReplyCallback;
import app.task.CommentDeleter;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章评论列表
 */
public class CommentAdapter extends BaseAdapter {

	/**
	 * Static, so one value is shared by every adapter instance. It is computed once, by the first
	 * reply row bound while it is still zero, and reused from then on to cap sender and receiver
	 * name widths.
	 */
	private static int maxNameWidth;

	/**
	 * Passed through to the request that fetches all replies for a comment when its view-all row
	 * is tapped.
	 */
	private String helpUserId;

	final Activity activity;
	/**
	 * Wrapped in a fresh LinearLayout each time position 0 is requested, so getCount and getView
	 * both treat a non-null header as one extra leading row.
	 */
	private View headerView;

	// 图片大小
	private int imageSize;
	// 单张图片宽度
	private int contentWidth;
	// 单张图片高度
	private int singleImageWidth;
	// 两张图片时每张的边长
	private int gridImageWidth;
	// 多图网格的图片间距
	private int gridSpacing;
	// 两张图片时的右边距
	private int gridMarginRight;

	/**
	 * The caller's list, held by reference rather than copied; replaceComments and deletions clear
	 * or remove entries in place, so the caller sees the same changes.
	 */
	private List<ArticleComment> comments;

	private ReplyCallback replyListener;

	private RefreshCallback changeListener;

	/**
	 * Only read when the comments list is empty, to choose between the loading and the empty
	 * placeholder layouts.
	 */
	private boolean loading = false;

	/**
	 * Remembers the last header wrapper so the header view can be detached from it before being
	 * added to a new one.
	 */
	private LinearLayout headerLayout = null;

	private LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	private UserInfo user;

	/**
	 * Sent with the accept request so the server knows which article the accepted comment belongs
	 * to.
	 */
	private String articleId;
	
	/**
	 * Compared with the logged-in user id; only when they match can an unaccepted comment show the
	 * accept button.
	 */
	private String ownerId;

	/**
	 * Treated as empty when it has no text or equals "0" (see hasSelectedComment). bind also sets
	 * it whenever it meets an accepted comment.
	 */
	private String acceptedCommentId;

	/**
	 * Notified after a like or unlike succeeds on the server; skipped when null.
	 */
	private LikeListener actionListener;
	
	private ZhiyueModel zhiyueModel;

	/**
	 * Changes only the field; callers must refresh the list themselves for rows to pick up the new
	 * accept state.
	 */
	public void setAcceptedCommentId(String acceptedCommentId) {
		this.acceptedCommentId = acceptedCommentId;
	}
	
	private TouchListener touchListener;

	/**
	 * Image sizes come from the screen width minus fixed dp margins. Example at 1080 px wide and
	 * density 3: the base width is 1080 - 168 = 912; grid cells are (912 - 159 - 48 - 48) / 3 =
	 * 219; a single image is 912 - 459 = 453 wide with a second size of 453 * 124 / 166 = 338;
	 * each of two images is (912 - 393 - 36) / 2 = 241.
	 */
	public CommentAdapter(Activity activity, View headerView,
			TouchListener touchListener, UserInfo user,
			List<ArticleComment> comments, ReplyCallback replyListener,
			RefreshCallback changeListener, String articleId, String helpUserId,
			String ownerId, String acceptedCommentId) {
		this.activity = activity;
		this.headerView = headerView;
		this.touchListener = touchListener;
		this.comments = comments;
		this.replyListener = replyListener;
		this.changeListener = changeListener;
		this.user = user;
		this.articleId = articleId;
		this.helpUserId = helpUserId;
		this.acceptedCommentId = acceptedCommentId;
		this.ownerId = ownerId;
		// The shared model supplies the logged-in user and user id for the delete and accept
		// permission checks.
		this.zhiyueModel = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();

		Resources resources = activity.getResources();
		float density = resources.getDisplayMetrics().density;
		float maxWidthTwoImageAndGrid = resources.getDisplayMetrics().widthPixels
				- 56 * density;
		
		// 网格中每张图片的边长，一行三张
		imageSize = (int) ((maxWidthTwoImageAndGrid - 53 * density - 16 * density - 16 * density) / 3);
		// 单张图片宽度
		contentWidth = (int) (maxWidthTwoImageAndGrid - 153 * density);
		// 单张图片高度，按 166:124 的比例
		singleImageWidth = contentWidth * 124 / 166;
		// 两张图片时平均分配宽度
		gridImageWidth = (int) ((maxWidthTwoImageAndGrid - 131 * density - 12 * density) / 2);
		gridSpacing = DensityUtils.dp2px(activity, 8);
		gridMarginRight = DensityUtils.dp2px(activity, 12);
	}

	/**
	 * Builds a square grid cell of imageSize pixels with centre-crop, non-focusable so the grid's
	 * own click handling is not blocked. The bitmap is requested at a fixed 300 by 300 whatever
	 * the cell size.
	 */
	private ImageView createImageView(String url) {

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(imageSize,
				imageSize);

		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setFocusable(false);

		ImageLoader2.getInstance().displayImageFixedSize(imageView, url, 300,
				300);
		return imageView;
	}

	/**
	 * Always null; rows are bound from the comments list by index, never through getItem.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With a header, an empty list still reports two rows (header plus placeholder) so the loading
	 * or empty message can show; otherwise it is one more than the comment count. Example: header
	 * and 0 comments gives 2, header and 5 comments gives 6, no header and 5 comments gives 5.
	 */
	@Override
	public int getCount() {
		if (headerView != null) {
			if (comments.size() == 0) {
				return comments.size() + 2;
			} else {
				return comments.size() + 1;
			}
		} else {
			return comments.size();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A View can have only one parent, so the header is detached from the previous wrapper
		// before being added to a new LinearLayout; without that, addView would throw.
		if (position == 0 && headerView != null) {
			if (headerLayout != null) {
				headerLayout.removeAllViews();
			}
			headerLayout = null;
			this.headerLayout = new LinearLayout(activity);
			headerLayout.addView(headerView, headerParams);
			return headerLayout;
		} else {
			// Shifts the list position down by one when a header occupies row 0, so position 1
			// maps to comments.get(0).
			int commentIndex = position;
			if (headerView != null) {
				commentIndex--;
			}
			// Placeholder rows are inflated fresh and carry no holder tag, so the recycling check
			// below will never reuse them as comment rows.
			if (comments.size() == 0) {
				if (loading) {
					return activity.getLayoutInflater().inflate(
							R.layout.forum_post_loading, null);
				} else {
					return activity.getLayoutInflater().inflate(
							R.layout.forum_post_none, null);
				}
			}

			// Only a recycled view tagged with a CommentViewHolder can be rebound; header wrappers
			// and placeholders fail this check and a new comment view is inflated instead.
			if (convertView == null
					|| convertView.getTag() == null
					|| !(convertView.getTag() instanceof CommentViewHolder)) {
				convertView = inflateCommentView(comments.get(commentIndex));
			}

			ArticleComment comment = comments.get(commentIndex);
			CommentViewHolder viewHolder = (CommentViewHolder) convertView
					.getTag();
			viewHolder.bind(comment, commentIndex);

			// Returning false reports the down press to touchListener without consuming the event,
			// so row clicks and list scrolling still work.
			convertView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (touchListener != null) {
							touchListener.onTouchDown();
						}
					}
					return false;
				}
			});
			return convertView;
		}

	}

	/**
	 * Null or empty input is ignored and does not trigger a refresh.
	 */
	public void appendComments(List<ArticleComment> comments) {
		if (comments != null && comments.size() > 0) {
			this.comments.addAll(comments);
			notifyDataSetChanged();
		}
	}

	public List<ArticleComment> getComments() {
		return this.comments;
	}

	/**
	 * Clears loading first so an empty result shows the none placeholder rather than the spinner.
	 * Null input leaves the list empty. If the adapter was built with a null list, nothing is
	 * copied and no refresh happens.
	 */
	public void replaceComments(List<ArticleComment> comments) {
		this.loading = false;
		if (this.comments != null) {
			this.comments.clear();
			if (comments != null) {
				this.comments.addAll(comments);
			} else {
				this.comments.addAll(new ArrayList<ArticleComment>());
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Refreshes right away because getView reads this flag to pick the placeholder layout.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
		notifyDataSetChanged();
	}

	/**
	 * The holder is stored as the view tag, which is how getView recognises a reusable comment
	 * row.
	 */
	private View inflateCommentView(ArticleComment comment) {
		View view = activity.getLayoutInflater().inflate(
				R.layout.help_article_comment_item, null);
		CommentViewHolder viewHolder = new CommentViewHolder(view, comment);
		view.setTag(viewHolder);
		return view;
	}

	/**
	 * Holds the view references of one comment row; bind is called again with a new comment each
	 * time the row is recycled, so every branch sets visibility explicitly rather than relying on
	 * the inflated defaults.
	 */
	private class CommentViewHolder {
		View itemView;
		View firstLine;
		RelativeLayout userInfoLayout;
		ImageView avatarImage;
		TextView nameText;
		TextView tagNameText;
		ImageView tagIcon;
		TextView helpAgreeText;
		ImageView helpAgreeIcon;
		EmoticonTextView postText;
		TextView timeText;
		TextView likeText;
		LinearLayout likeLayout;
		ImageView likeIcon;
		TextView replyText;
		TextView cardText;

		LinearLayout commentsLayout;
		ListViewForEmbed commentsList;
		LinearLayout allCommentsLayout;

		View lineView;
		ArticleComment comment;

		// 文章配图局部
		private GridViewForEmbed imagesGrid;
		private View imagesRoot;

		public CommentViewHolder(View itemView, ArticleComment comment) {
			this.itemView = itemView;
			this.comment = comment;

			firstLine = itemView
					.findViewById(R.id.v_haci_frist_line_item);
			userInfoLayout = (RelativeLayout) itemView
					.findViewById(R.id.rl_haci_user_info);
			avatarImage = (ImageView) itemView
					.findViewById(R.id.iv_haci_avatar);
			nameText = (TextView) itemView
					.findViewById(R.id.tv_haci_name);
			tagNameText = (TextView) itemView
					.findViewById(R.id.tv_haci_tag_name);
			tagIcon = (ImageView) itemView.findViewById(R.id.iv_haci_tag_icon);
			helpAgreeText = (TextView) itemView
					.findViewById(R.id.tv_haci_help_agree);
			helpAgreeIcon = (ImageView) itemView
					.findViewById(R.id.iv_haci_help_agree);
			postText = (EmoticonTextView) itemView
					.findViewById(R.id.tv_haci_post_text);
			timeText = (TextView) itemView.findViewById(R.id.tv_haci_time);
			likeText = (TextView) itemView.findViewById(R.id.tv_haci_like);
			likeLayout = (LinearLayout) itemView
					.findViewById(R.id.ll_haci_like);
			likeIcon = (ImageView) itemView.findViewById(R.id.iv_haci_like);
			replyText = (TextView) itemView.findViewById(R.id.tv_haci_reply);
			cardText = (TextView) itemView.findViewById(R.id.tv_haci_card);
			commentsLayout = (LinearLayout) itemView
					.findViewById(R.id.ll_haci_comments);
			commentsList = (ListViewForEmbed) itemView
					.findViewById(R.id.lv_haci_comments);
			allCommentsLayout = (LinearLayout) itemView
					.findViewById(R.id.ll_haci_all_comments);
			lineView = itemView.findViewById(R.id.v_haci_line_article_item);

			imagesGrid = (GridViewForEmbed) itemView.findViewById(R.id.post_images_grid);
			imagesRoot = itemView.findViewById(R.id.root_img_comment);

		}

		/**
		 * 图片加载
		 */
		private void bindImages(String[] images, final List<String> imageBigs) {
			// Callers pass images and imageBigs with the same length and at least one entry; the
			// count picks one layout (one image, two images, or a grid), and the other two layouts
			// are hidden so recycled rows show no stale images.
			if (itemView.findViewById(R.id.root_img_comment) != null)
				itemView.findViewById(R.id.root_img_comment).setVisibility(
						View.VISIBLE);
			// The single image is opened at index 0 in the viewer, with the full list of resized
			// URLs.
			if (imageBigs.size() == 1) {
				// 单张图片
				ImageLoader2.getInstance().displayImageFixedSize(
						(ImageView) itemView
								.findViewById(R.id.alone_image_comment),
						images[0], getContentWidth(), getSingleImageWidth());

				itemView.findViewById(R.id.alone_image_comment)
						.setVisibility(View.VISIBLE);
				itemView.findViewById(R.id.alone_image_comment)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								ImgViewerActivityFactory.start(
										activity, imageBigs, 0, null, null, null, false);
							}
						});
				((LinearLayout) itemView
						.findViewById(R.id.two_images_root_view))
						.setVisibility(View.GONE);
				imagesGrid.setVisibility(View.GONE);

			} else if (imageBigs.size() == 2) {
				((LinearLayout) itemView
						.findViewById(R.id.two_images_root_view))
						.removeAllViews();
				// 加载2个图片
				int num = 0;
				// The two-image container was emptied first because a recycled row may still hold
				// views from an earlier comment. Each loop copies num into a final index so each
				// click opens the viewer at its own image.
				for (String image : images) {
					final int index = num;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							getGridImageWidth(), getGridImageWidth());
					params.setMargins(0, 0, getGridMarginRight(), 0);
					ImageView imageView = new ImageView(activity);
					imageView.setLayoutParams(params);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setFocusable(false);
					ImageLoader2.getInstance().displayImageFixedSize(imageView,
							image, getGridImageWidth(), getGridImageWidth());
					((LinearLayout) itemView
							.findViewById(R.id.two_images_root_view))
							.addView(imageView);
					imageView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ImgViewerActivityFactory.start(
									activity, imageBigs, index, null, null, null, false);
						}
					});
					num++;
				}
				itemView.findViewById(R.id.alone_image_comment)
						.setVisibility(View.GONE);
				((LinearLayout) itemView
						.findViewById(R.id.two_images_root_view))
						.setVisibility(View.VISIBLE);
				imagesGrid.setVisibility(View.GONE);
			} else {// 多张图片用网格显示
				// The grid gets a new ImageGridAdapter each bind; the adapter shows at most nine
				// cells.
				imagesRoot.setVisibility(View.VISIBLE);
				imagesGrid.setVerticalSpacing(getGridSpacing());
				imagesGrid.setHorizontalSpacing(getGridSpacing());
				imagesGrid.setAdapter(new ImageGridAdapter(images, imageBigs));
				itemView.findViewById(R.id.alone_image_comment)
						.setVisibility(View.GONE);
				((LinearLayout) itemView
						.findViewById(R.id.two_images_root_view))
						.setVisibility(View.GONE);
				imagesGrid.setVisibility(View.VISIBLE);
			}

		}

		/**
		 * Builds the embedded reply list for one comment. Rows whose helper type is the thanks
		 * type show a thanks layout with title, time and avatar and no click action. Normal and
		 * help-comment rows show sender, receiver, text and a tap menu. Rows of any other helper
		 * type hide both layouts.
		 */
		private GenericListController<CommentBvo> createSubCommentAdapter(
				ListView listView, final List<CommentBvo> commentBvoList,
				String commentId) {
			GenericListController<CommentBvo> adapter = new GenericListController<CommentBvo>(
					activity,
					R.layout.help_article_second_level_comment_item, null,
					null, listView,
					new ItemClickAdapter<CommentBvo>() {

						@Override
						public void bindItem(View holderView,
								final CommentBvo item) {
							if (item != null) {
								SubCommentHolder holder = (SubCommentHolder) holderView
										.getTag();
								if (item.getHelperType() == CommentBvo.HELPER_TYPE_USED_THANKS) {
									holder.thanksLayout.setVisibility(View.VISIBLE);
									holder.commentLayout
											.setVisibility(View.GONE);
									holder.titleText.setText(item.getMessage());
									holder.timeText.setText(DateUtils
											.formatRelativeTime(item
													.getCreateTime()));
									holder.contentText.setVisibility(View.GONE);
									ImageLoader2
											.getInstance()
											.displayAvatar(
													item.getImage(),
													holder.avatarImage,
													ImageLoader2
															.getIosAvatarPlaceholder());
									holderView.setOnClickListener(null);
								} else if (item.getHelperType() == CommentBvo.HELPER_TYPE_NORMAL
										|| item.getHelperType() == CommentBvo.HELPER_TYPE_HELP_COMMENT) {
									holder.thanksLayout.setVisibility(View.GONE);
									holder.commentLayout
											.setVisibility(View.VISIBLE);
									if (item.getQuote() != null) {
										holder.receiverNameText.setText(item
												.getQuote().getName());
									} else {
										holder.receiverNameText.setText("");
									}
									// Half the width left after 109 dp of fixed margins and the
									// padding view. Example at 1080 px, density 3, padding view 30
									// px: (1080 - 327 - 30 + 1) / 2 = 362.
									if (maxNameWidth == 0) {
										View paddView = holderView
												.findViewById(R.id.tv_haslci_padding);
										paddView.measure(0, 0);
										int paddViewWidth = paddView
												.getMeasuredWidth();
										maxNameWidth = (int) ((ZhiyueApplication.getInstance()
												.getDisplayMetrics().widthPixels - (69 + 40)
														* ZhiyueApplication.getInstance()
																.getDisplayMetrics().density) - paddViewWidth + 1) / 2;
									}
									// Sender text is cleared before the receiver is measured, and
									// set again below once its max width is known.
									holder.senderNameText.setText("");
									holder.receiverNameText.measure(0, 0);
									int receiverNameWidth = holder.receiverNameText
											.getMeasuredWidth();
									// The two names share a budget of twice maxNameWidth: a
									// receiver name of 200 px with a max of 362 leaves the sender
									// up to 524 px, while a receiver at or over 362 caps the
									// sender at 362.
									if (receiverNameWidth >= maxNameWidth) {
										holder.senderNameText
												.setMaxWidth(maxNameWidth);
									} else {
										holder.senderNameText
												.setMaxWidth(maxNameWidth * 2
														- receiverNameWidth);
									}
									holder.senderNameText
											.setText(item.getName());
									holder.contentEmoticonText
											.setText(item.getText(),
													item.getAtUsers());
									ImageLoader2
											.getInstance()
											.displayAvatar(
													item.getImage(),
													holder.receiverAvatarImage,
													ImageLoader2
															.getIosAvatarPlaceholder());
									holderView
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													// 选项：0 回复，1 复制，3 举报，4 删除
													List<OptionItem> items = new ArrayList<OptionItem>();
													OptionItem replyItem = new OptionItem(
															"回复",
															0);
													OptionItem copyItem = new OptionItem(
															"复制",
															1);
													OptionItem reportItem = new OptionItem(
															"举报",
															3);
													// The third menu entry is delete (code 4) for users
													// with a role title or for the reply's own author;
													// everyone else gets report (code 3) in that slot.
													// The chosen item's code comes back as the clicked
													// view's tag.
													OptionItem deleteItem;
													if (StringUtils.hasText(zhiyueModel.getUser().getRoleTitle()) || 
															StringUtils.nullSafeEquals(zhiyueModel.getUserId(), item.getUserId())) {
														deleteItem = new OptionItem(
																"删除",
																4);
													} else {
														deleteItem = reportItem;
													}
													items.add(replyItem);
													items.add(copyItem);
													items.add(deleteItem);
													OptionDialog
															.show(activity,
																	items,
																	new OptionDialog.ItemClickListener() {

																		@Override
																		public void onItemClick(
																				View v) {
																			Integer action = (Integer) v
																					.getTag();
																			if (action == 0) {
																				if (replyListener != null) {
																					replyListener
																							.onReply(item.getId(),
																									item.getName());
																				}
																			} else if (action == 3) {
																				InformActivity.start(activity, 
            															(item.getId()), 2);
																			} else if (action == 1) {
																				ClipboardHelper clipboardHelper = new ClipboardHelper(
																						activity);
																				clipboardHelper.copyToClipboard(item
																						.getText());
																				ToastUtils2
																						.showResource(
																								activity,
																								R.string.copy_success);
																			} else if (action == 4) {
																				CommentDeleter deleter = new CommentDeleter(zhiyueModel, item.getId());
																				deleter.delete(new CommentDeleter.DeleteCommentCallback() {
																					
																					@Override
																					public void handle(Exception ex,
																							ActionMessage msg) {
																						if (ex == null && msg.getCode() == 0) {
																							ToastUtils2.showLong(activity, activity.getString(R.string.comment_delete_success));
																							// commentBvoList is the parent comment's replies
																							// list, so removing the item there and refreshing
																							// the outer adapter rebuilds this embedded list
																							// without it.
																							if (commentBvoList != null && 
																									commentBvoList.size() > 0) {
																								if (commentBvoList.contains(item)) {
																									commentBvoList.remove(item);
																								}
																							}
																								
																							CommentAdapter.this.notifyDataSetChanged();
																						} else {
																							ToastUtils2.showLong(activity, activity.getString(R.string.comment_delete_fail));
																						}
																					}
																				});
																			}
																		}

																	});
												}
											});
								} else {
									holder.thanksLayout.setVisibility(View.GONE);
									holder.commentLayout
											.setVisibility(View.GONE);
								}
							}
						}
					}) {

				@Override
				public GenericListController.ListItemHolder createHolder(View view) {
					SubCommentHolder holder = new SubCommentHolder();
					holder.itemView = view;
					holder.thanksLayout = view
							.findViewById(R.id.ll_haslci_thanks);
					holder.commentLayout = view
							.findViewById(R.id.ll_haslci_comment);
					holder.titleText = (TextView) view
							.findViewById(R.id.tv_haslci_title);
					holder.timeText = (TextView) view
							.findViewById(R.id.tv_haslci_time);
					holder.contentText = (TextView) view
							.findViewById(R.id.tv_haslci_post_text);
					holder.senderNameText = (TextView) view
							.findViewById(R.id.tv_haslci_sender_name);
					holder.receiverNameText = (TextView) view
							.findViewById(R.id.tv_haslci_receiver_name);
					holder.contentEmoticonText = (EmoticonTextView) view
							.findViewById(R.id.tv_haslci_post_text_1);
					holder.avatarImage = (ImageView) view
							.findViewById(R.id.iv_haslci_avatar);
					holder.receiverAvatarImage = (ImageView) view
							.findViewById(R.id.iv_haslci_avatar_1);
					return holder;
				}

			};

			// Loads the replies into the controller straight away, so the embedded list is filled
			// before bind returns.
			adapter.replaceData(commentBvoList);
			return adapter;
		}

		/**
		 * Grid adapter for three or more images; cells are rebuilt on every getView call rather
		 * than recycled.
		 */
		private class ImageGridAdapter extends BaseAdapter {

			private String[] imageUrls;

			private List<String> imageBigs;

			public ImageGridAdapter(String[] imageUrls,
					List<String> imageBigs) {
				this.imageUrls = imageUrls;
				this.imageBigs = imageBigs;
			}

			@Override
			public int getCount() {
				// Null or empty arrays give zero cells, and more than nine images are cut to nine.
				// Example: 12 images show 9 cells.
				if (imageUrls == null || imageUrls.length <= 0)
					return 0;
				else if (imageUrls.length > 9)
					return 9;
				return imageUrls.length;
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
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				String thumbUrl = imageUrls[position];
				ImageView imageView = createImageView(thumbUrl);
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ImgViewerActivityFactory.start(
								activity, imageBigs, position, null, null, null, false);
					}
				});
				return imageView;
			}

		}

		/**
		 * The comment id is stored as a tag on the view-all row when it is bound; when the reply
		 * request finishes, the tag is read again and the result is applied only if it still
		 * matches. A row recycled for another comment while the request was running ignores the
		 * stale response.
		 */
		private void bindViewAllComments(
				final GenericListController<CommentBvo> adapter,
				final ArticleComment comment, final String helpUserId) {
			final String commentId = comment.getId();
			final boolean accepted = comment.getBeUsed() == 1 ? true : false;
			allCommentsLayout.setVisibility(View.VISIBLE);
			allCommentsLayout.setTag(R.id.ll_haci_all_comments,
					commentId);
			allCommentsLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					ZhiyueApplication.getInstance().getZhiyueModel().helpUserReplyComments(this,
							commentId, accepted, helpUserId,
							new ResponseCallback<CommentBvo>() {

								@Override
								public void onResponse(
										HttpResponse hr) throws IOException {
									super.onResponse(hr);
									if (hr.isSuccess()) {
										List<CommentBvo> results = (List<CommentBvo>) hr
												.getData();
										if (results != null
												&& results.size() >= 0) {
											String nowCommentId = (String) v
													.getTag(R.id.ll_haci_all_comments);
											if (StringUtils.nullSafeEquals(
													nowCommentId, commentId)) {
												// The full reply list is shown and also written back
												// into the comment model, so the next bind keeps the
												// whole list and hides the view-all row (loaded
												// count no longer below the total).
												adapter.replaceData(results);
												allCommentsLayout.setVisibility(View.GONE);

												comment.setReplys(results);
												comment.setReplies(results
														.size());
												notifyDataSetChanged();
											}
										} else {
											ToastUtils2.showResource(activity,
													R.string.error_get_fail);
										}
									}
								}

								@Override
								public Class<CommentBvo> parserResultBean() {
									return CommentBvo.class;
								}

								@Override
								public Class parserResultListOrMap() {
									return List.class;
								}
							});
				}
			});
		}

		/**
		 * True when an accepted comment id is known: it must have text and must not be the "0"
		 * value.
		 */
		private boolean hasSelectedComment() {
			return StringUtils.hasText(acceptedCommentId)
					&& !StringUtils.nullSafeEquals("0", acceptedCommentId);
		}

		/**
		 * Binds one comment into this reused row; position is the index in the comments list, not
		 * the ListView position. A null comment hides the row.
		 */
		public void bind(final ArticleComment comment, int position) {
			if (comment == null) {
				itemView.setVisibility(View.GONE);
				return;
			}

			if (position == 0) {
				firstLine.setVisibility(View.VISIBLE);
			} else {
				firstLine.setVisibility(View.VISIBLE);

			}

			String name = "";
			String avatar = "";
			String tagName = "";
			UserInfo commentUser = comment.getUser();
			// When a user object is present, name, avatar, help tag and profession card come from
			// it and the user block opens the profile. Without one, the flat name and image fields
			// on the comment are used and the profile click is removed.
			if (commentUser != null) {
				name = commentUser.getName();
				avatar = commentUser.getAvatar();
				userInfoLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 打开用户信息页面
						final UserProfileParams params = new UserProfileParams(
								comment.getCreater());
						PersonalHomeIntents.openUserHome(activity,
								comment.getCreater(), comment.getUserImageId(),
								comment.getUserName(), false, params);
					}
				});

				if (commentUser.getHelpUser() != null) {
					tagName = commentUser.getHelpUser().getTagName();
				}
				// The card text joins profession and skill with a full-width bar only when both
				// are present. Example: "Lawyer" and "Tax" give "Lawyer｜Tax"; skill alone gives
				// "Tax"; neither hides the card.
				StringBuilder nameDesc = new StringBuilder();
				if (!TextUtils.isEmpty(commentUser.getProfession())) {
					nameDesc.append(commentUser.getProfession());
				}
				if (nameDesc.length() > 0
						&& !TextUtils.isEmpty(commentUser.getSkillDesc())) {
					nameDesc.append("｜");
				}
				if (!TextUtils.isEmpty(commentUser.getSkillDesc())) {
					nameDesc.append(commentUser.getSkillDesc());
				}
				if (!TextUtils.isEmpty(nameDesc.toString())) {
					cardText.setVisibility(View.VISIBLE);
					cardText.setText(nameDesc.toString());
				} else {
					cardText.setVisibility(View.GONE);
				}
			} else {
				name = comment.getUserName();
				avatar = comment.getUserImageId();
				userInfoLayout.setOnClickListener(null);
				cardText.setVisibility(View.GONE);
			}

			nameText.setText(name);
			ImageLoader2.getInstance().displayAvatar(avatar, avatarImage,
					ImageLoader2.getIosAvatarPlaceholder());

			tagNameText.setText(tagName);
			tagIcon.setVisibility(StringUtils.hasText(tagName) ? View.VISIBLE : View.GONE);

			timeText.setText(DateUtils.formatRelativeTime(comment
					.getCreateTime()));

			replyText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (replyListener != null) {
						replyListener.onReply(comment.getId(),
								comment.getUserName());
					}
				}

			});

			// Any non-zero liked value shows the icon as selected; the like click below reads that
			// selected state to pick its action.
			if (comment.getLiked() == 0) {
				likeIcon.setSelected(false);
			} else {
				likeIcon.setSelected(true);
			}

			if (comment.getLikes() > 0) {
				likeText.setText(StringUtils.formatCount(comment.getLikes()));
			} else {
				likeText.setText(R.string.like_with_num);
			}

			likeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					likeLayout.setEnabled(false);
					likeLayout.setClickable(false);
					// A selected icon sends action 1 (unlike), otherwise 0 (like). The layout
					// stays disabled until LikeCallback re-enables it, which blocks double taps
					// while the request is running.
					int likeAction = likeIcon.isSelected() ? 1 : 0;
					OrderTasks task = new OrderTasks(ZhiyueApplication.getInstance()
							.getZhiyueModel());
					task.likeComment(comment.getId(), likeAction,
							new LikeCallback(comment, likeLayout, likeAction));
				}
			});

			postText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 选项：0 回复，1 复制，3 举报，4 删除
					List<OptionItem> items = new ArrayList<OptionItem>();
					OptionItem replyItem = new OptionItem("回复",
							0);
					OptionItem copyItem = new OptionItem("复制",
							1);
					OptionItem reportItem = new OptionItem("举报",
							3);
					OptionItem deleteItem;
					// A top-level comment is also deletable when its own del flag equals 1, on top
					// of the role-title and author checks used for replies.
					if (comment.getDelCmt()==1 || StringUtils.hasText(zhiyueModel.getUser().getRoleTitle()) || 
							(comment.getUser() != null && StringUtils.nullSafeEquals(zhiyueModel.getUserId(), comment.getUser().getUserId()))) {
						deleteItem = new OptionItem(
								"删除",
								4);
					} else {
						deleteItem = reportItem;
					}
					items.add(replyItem);
					items.add(copyItem);
					items.add(deleteItem);
					OptionDialog.show(activity, items,
							new OptionDialog.ItemClickListener() {

								@Override
								public void onItemClick(View v) {
									Integer action = (Integer) v.getTag();
									if (action == 0) {
										if (replyListener != null) {
											replyListener
													.onReply(comment.getId(),
															comment.getUserName());
										}
									} else if (action == 3) {
										InformActivity.start(activity, 
            									 (comment.getId()), 2);
									} else if (action == 1) {
										ClipboardHelper clipboardHelper = new ClipboardHelper(
												activity);
										clipboardHelper.copyToClipboard(comment
												.getText());
										ToastUtils2.showResource(activity,
												R.string.copy_success);
									} else if (action == 4) {
										CommentDeleter deleter = new CommentDeleter(zhiyueModel, comment.getId());
										deleter.delete(new CommentDeleter.DeleteCommentCallback() {
											
											@Override
											public void handle(Exception ex,
													ActionMessage msg) {
												if (ex == null && msg.getCode() == 0) {
													ToastUtils2.showLong(activity, activity.getString(R.string.comment_delete_success));
													// After the model is removed from the shared list,
													// changeListener is told so the hosting screen can
													// refresh, and this adapter redraws without the row.
													if (comments != null && 
															comments.size() > 0) {
														if (comments.contains(comment)) {
															comments.remove(comment);
														}
													}
													if (changeListener != null) {
														changeListener.onRefresh2();
													}
													notifyDataSetChanged();
												} else {
													ToastUtils2.showLong(activity, activity.getString(R.string.comment_delete_fail));
												}
											}
										});
									}
								}

							});
				}
			});

			// Binding an accepted comment records its id, so rows bound after it see
			// hasSelectedComment true and hide their accept buttons. Rows already bound keep their
			// state until the next refresh rebinds them.
			if (comment.isBeUsed()) {
				helpAgreeIcon.setVisibility(View.VISIBLE);
				helpAgreeText.setVisibility(View.GONE);
				acceptedCommentId = comment.getId();
			} else if (!hasSelectedComment()
					&& StringUtils.nullSafeEquals(ownerId, ZhiyueApplication
							.getInstance().getZhiyueModel().getUserId())) {
				helpAgreeIcon.setVisibility(View.GONE);
				helpAgreeText.setVisibility(View.VISIBLE);
				helpAgreeText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {
						// closeAfter is true when the view-all row is hidden, that is when the
						// comment's reply list is already complete.
						final boolean closeAfter = allCommentsLayout
								.getVisibility() != View.VISIBLE;

						ZhiyueApplication
								.getInstance()
								.getZhiyueModel()
								.helpUserAcceptComment(
										this,
										comment.getId(),
										comment.getUser().getUserId(),
										articleId,
										closeAfter,
										new ResponseCallback<ActionCommentAccept>() {

											@Override
											public void onResponse(
													HttpResponse hr)
													throws IOException {
												super.onResponse(hr);
												if (hr.isSuccess()) {
													ActionCommentAccept action = (ActionCommentAccept) hr
															.getData();

													// A result code of 0 counts as accepted: the id is
													// recorded, the reply data and accepted flag from
													// the response are copied into the model, and the
													// refresh hides every other row's accept button. Any
													// other result shows the server message, or a
													// generic failure text when there is no action
													// object.
													if (action != null
															&& action
																	.getResult() == 0) {
														helpAgreeIcon
																.setVisibility(View.VISIBLE);
														helpAgreeText
																.setVisibility(View.GONE);
														acceptedCommentId = comment
																.getId();

														if (action.getData() != null
																&& action
																		.getData()
																		.getComment() != null) {

															comment.setReplys(action
																	.getData()
																	.getComment()
																	.getReplys());
															comment.setBeUsed(1);

															comment.setReplies(action
																	.getData()
																	.getComment()
																	.getReplies());
														}
														notifyDataSetChanged();
													} else {
														ToastUtils2
																.showLong(
																		activity,
																		action != null ? action
																				.getMessage()
																				: activity
																						.getString(R.string.action_fail));
													}
												}
											}

											@Override
											public Class<ActionCommentAccept> parserResultBean() {
												return ActionCommentAccept.class;
											}
										});
					}
				});
			} else {
				helpAgreeIcon.setVisibility(View.GONE);
				helpAgreeText.setVisibility(View.GONE);
			}

			// The view-all row appears only when the total reply count is above three and more
			// than what is loaded. Example: 10 replies with 3 loaded shows it; exactly 3 replies
			// never does.
			if (comment.getReplys() != null && comment.getReplys().size() >= 0) {
				commentsLayout.setVisibility(View.VISIBLE);

				GenericListController<CommentBvo> adapter = createSubCommentAdapter(
						commentsList, comment.getReplys(), comment.getId());
				if (comment.getReplies() > 3
						&& comment.getReplies() > comment.getReplys().size()) {
					bindViewAllComments(adapter, comment, helpUserId);
				} else {
					allCommentsLayout.setVisibility(View.GONE);
				}
			} else {
				commentsLayout.setVisibility(View.GONE);
			}
			// Only type 0 is displayed; type 1 and any other value hide the whole row.
			int type = comment.getType();
			switch (type) {
			case 0:
				itemView.setVisibility(View.VISIBLE);
				if (StringUtils.hasText(comment.getText())) {
					postText.setText(comment.getText(),
							comment.getAtUsers());
					postText.setVisibility(View.VISIBLE);
				} else {
					postText.setVisibility(View.GONE);
				}

				// Images are skipped entirely when the application has images turned off, and both
				// image containers are hidden.
				if (((ZhiyueApplication) activity.getApplication()).isImageEnabled()) {

					String[] images = comment.getImages();
					if (images != null && images.length > 0) {
						List<String> imageBigs = new ArrayList<String>(
								images.length);
						for (String image : images) {
							// Each viewer URL is resized to the screen width, while the original
							// strings are kept as the thumbnails for the row itself.
							imageBigs.add(ApiUrls
									.resolveResizedImageUrl(
											image,
											((ZhiyueApplication) activity
													.getApplication()).getDeviceInfo().getDisplayMetrics().widthPixels,
											0));
						}
						bindImages(images, imageBigs);
					} else {
						imagesGrid.setVisibility(View.GONE);
						imagesRoot.setVisibility(View.GONE);
					}
				} else {
					imagesGrid.setVisibility(View.GONE);
					imagesRoot.setVisibility(View.GONE);
				}

				break;
			case 1:
				
				itemView.setVisibility(View.GONE);
				
				break;
			default:
				// unknown type
				itemView.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Per-row view cache for the embedded reply list, filled by createHolder and read back in
	 * bindItem.
	 */
	private class SubCommentHolder extends GenericListController.ListItemHolder {
		View itemView;
		View thanksLayout;
		View commentLayout;
		TextView titleText;
		TextView timeText;
		TextView contentText;
		TextView senderNameText;
		TextView receiverNameText;
		EmoticonTextView contentEmoticonText;
		ImageView avatarImage;
		ImageView receiverAvatarImage;

	}

	/**
	 * Completes a like or unlike request for one comment row. It updates the model and the row's
	 * views directly, then refreshes the list.
	 */
	private class LikeCallback implements
			QueryTask.QueryCallback<LikeCommentMeta> {
		private ArticleComment comment;
		private LinearLayout likeLayout;
		private TextView likeText;
		private ImageView likeIcon;
		private int likeAction;

		public LikeCallback(ArticleComment comment,
				LinearLayout likeLayout, int likeAction) {
			this.comment = comment;
			this.likeLayout = likeLayout;
			this.likeText = (TextView) likeLayout
					.findViewById(R.id.tv_haci_like);
			this.likeIcon = (ImageView) likeLayout
					.findViewById(R.id.iv_haci_like);
			this.likeAction = likeAction;
		}

		@Override
		public void onBegin() {
		}

		@Override
		public void handle(Exception ex, LikeCommentMeta result,
				int totalProgress) {
			// A response that arrives after the activity starts finishing is dropped, so no toast
			// or view update touches a closing screen.
			if (activity.isFinishing()) {
				return;
			}
			// On a failed request or null result the button is re-enabled without changing the
			// liked state, so the user can retry.
			if (ex != null || result == null) {
				ToastUtils2.showLong(activity,  "操作失败");
				likeLayout.setEnabled(true);
				likeLayout.setClickable(true);
			} else {
				switch (result.getCode()) {
				case 0:
					if (likeAction == 0) {
						applyLike(comment);
						if (actionListener != null) {
							actionListener.onLiked(comment);
						}
					} else if (likeAction == 1) {
						applyUnlike(comment);
						if (actionListener != null) {
							actionListener.onUnliked(comment);
						}
					}
					break;
				case -1:
					ToastUtils2.showLong(activity,  result.getMessage());
					break;
				default:
					ToastUtils2.showLong(activity,  result.getMessage());

				}
				// Runs for every server code, so the like button is never left disabled after a
				// response.
				likeLayout.setEnabled(true);
				likeLayout.setClickable(true);
			}
		}

		/**
		 * Keeps the model's list of agreeing users in step with the logged-in user. Removing drops
		 * every entry whose id matches the user: [me, A] becomes [A]. Adding puts a new entry for
		 * the user first, creating the list when null: [A, B] becomes [me, A, B].
		 */
		private void updateAgreeUsers(ArticleComment comment,
				boolean isAdd, int likeNum) {
			User loginUser = zhiyueModel.getUser();
			List<AgreeUser> agreeUsers = comment.getAgreeUsers();
			List<AgreeUser> replaceUsers = new ArrayList<AgreeUser>();
			List<String> removeUserImageIds = new ArrayList<String>();
			if (!isAdd) {
				if (agreeUsers != null && agreeUsers.size() > 0) {
					for (AgreeUser user : agreeUsers) {
						if (StringUtils.nullSafeEquals(loginUser.getId(),
								user.getUserId())) {
							replaceUsers.add(user);
						} else {
							removeUserImageIds.add(user.getAvatar());
						}
					}
					agreeUsers.removeAll(replaceUsers);
				}
				comment.setAgreeUsers(agreeUsers);

			} else {
				AgreeUser agreeUser = new AgreeUser();
				agreeUser.setUserId(loginUser.getId());
				agreeUser.setAvatar(loginUser.getAvatar());
				if (agreeUsers != null) {
					for (AgreeUser user : agreeUsers) {
						removeUserImageIds.add(user.getAvatar());
					}
				} else {
					agreeUsers = new ArrayList<AgreeUser>();
				}
				removeUserImageIds.add(0, loginUser.getAvatar());
				agreeUsers.add(0, agreeUser);
				comment.setAgreeUsers(agreeUsers);

			}
		}

		/**
		 * The count is raised locally from the current model value rather than taken from the
		 * server. Example: 4 likes becomes 5, shown via formatCount.
		 */
		private void applyLike(ArticleComment comment) {
			int likeNum = comment.getLikes() + 1;
			comment.setLiked(1);
			comment.setLikes(likeNum);
			likeIcon.setSelected(true);
			likeText.setText(StringUtils.formatCount(likeNum));
			ToastUtils2.showLong(activity, "点赞成功");
			updateAgreeUsers(comment, true, likeNum);
			notifyDataSetChanged();
		}

		/**
		 * Example: 1 like becomes 0, and below 1 the count text falls back to the plain like label
		 * instead of a number.
		 */
		private void applyUnlike(ArticleComment comment) {
			int likeNum = comment.getLikes() - 1;
			comment.setLiked(0);
			comment.setLikes(likeNum);
			likeIcon.setSelected(false);
			if (likeNum < 1) {
				likeText.setText(activity.getString(R.string.like_with_num));
			} else {
				likeText.setText(StringUtils.formatCount(likeNum));
			}
			ToastUtils2.showLong(activity, "已取消点赞");
			updateAgreeUsers(comment, false, likeNum);
			notifyDataSetChanged();
		}

	}

	// 图片加载间隔
	private int getGridSpacing() {
		return gridSpacing;
	}

	// 图片加载间距右边
	private int getGridMarginRight() {
		return gridMarginRight;
	}

	// 单张图片宽度
	private int getContentWidth() {
		return contentWidth;
	}

	private int getSingleImageWidth() {
		return singleImageWidth;
	}

	/**
	 * 两张图片时每张图片的边长
	 */
	private int getGridImageWidth() {
		return gridImageWidth;
	}

	/**
	 * 点赞监听
	 */
	public interface LikeListener {
		void onLiked(ArticleComment comment);

		void onUnliked(ArticleComment comment);
	}

	/**
	 * Implemented by the host to react when a finger first touches any comment row.
	 */
	public interface TouchListener {
		
		void onTouchDown();
		
	}
}
