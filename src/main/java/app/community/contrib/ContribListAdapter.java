/*
 * Feeds a ContribList into a list view as CommunityItemView rows, and treats a null list as empty.
 * getView reuses a recycled row after recycling its image views. It then binds the item and sets
 * the host's listeners on the row, along with fresh delete and user-removal actions. Those
 * actions, deleteContrib, removeContribByUser2 and updateComments each change the list or the
 * model and then call notifyDataSetChanged so the list redraws.
 */
package app.community.contrib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.contrib.CommunityItem;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribItem;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribList;
import com.dormevio.zhiyue.android.view.activity.community.CommunityItemView;
import com.dormevio.zhiyue.android.view.activity.community.MoreDialog;
import com.dormevio.zhiyue.android.view.activity.community.ShareAction;
import com.guanquan.R;

import app.comment.CommentViewBinder;
import app.image.cache.ImageWorker;
import app.task.VendorLoader;

import java.util.List;

public class ContribListAdapter extends BaseAdapter {

	public class ContribDeleteAction implements CommunityItemView.ItemDeleteCallback {

		@Override
		public void onDelete(CommunityItem target) {
			// The list is refreshed only when delete reports that an item with this id was
			// removed, so an unknown id leaves the display untouched.
			if (contribList.delete(target.getId())) {
				notifyDataSetChanged();
			}
		}
	}

	public class UserRemoveAction implements MoreDialog.ContribRemoveCallback {

		@Override
		public void onRemove(String userId) {
			// Removal goes through the host model's contribution managers instead of contribList,
			// and the refresh runs whether or not anything matched.
			itemData.getModel().getContribManagers().removeContribByUser(userId);
			notifyDataSetChanged();
		}
	}

	public final CommunityItemView createItemView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With no view to recycle, a fresh row is built from community_item and shares the
			// single itemRenderer made in the constructor.
			return new CommunityItemView(itemData, R.layout.community_item, parent, itemRenderer);
		}

		// The recycled row's CommunityItemView is read back from its tag, so convertView must be a
		// row this adapter produced. Its content tree is recycled before a new wrapper is built
		// from it.
		CommunityItemView communityItemView = (CommunityItemView) convertView.getTag();
		ImageWorker.recycleViewTree(communityItemView.getViewHolder().getContentView());
		return new CommunityItemView(communityItemView);
	}

	public void deleteContrib(ContribItem itemToDelete) {
		new ContribDeleteAction().onDelete(itemToDelete);
	}

	public void removeContribByUser2(String userId) {
		new UserRemoveAction().onRemove(userId);
	}

	public void setContribList(ContribList contribList) {
		this.contribList = contribList;
		// hasContribList guards getCount and getItem, so a null list shows as zero rows instead of
		// failing.
		this.hasContribList = contribList != null;
		super.notifyDataSetChanged();
	}

	public void setLoginCallback(VendorLoader.LoginGateCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setMoreClickListener(View.OnClickListener itemMoreListener) {
		this.moreClickListener = itemMoreListener;
	}

	@Override
	public int getCount() {
		return this.hasContribList ? contribList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.hasContribList ? contribList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when an item is deleted and are not stable across
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every bind sets all callbacks again, so each returned row uses the adapter's current
		// listeners, including any set after earlier rows were built.
		CommunityItemView communityItemView = createItemView(convertView, parent);
		communityItemView.bindItem(contribList.get(position), null, itemClickListener,
				moreClickListener);
		communityItemView.setCommentCallback(itemListener);
		communityItemView.setRemoveCallbacks(new ContribDeleteAction(),
				new UserRemoveAction());
		communityItemView.setLoginCallback(loginCallback);
		communityItemView.setShareCallback(shareListener);
		View v = communityItemView.getView();
		ImageWorker.hasRecycledImage(v);

		return v;
	}

	public void setItemListener(CommunityItemView.CommentCallback itemListener) {
		this.itemListener = itemListener;
	}

	public void setShareListener(ShareAction.ShareCallback shareListener) {
		this.shareListener = shareListener;
	}

	public void updateComments(String artId, List<ArticleComment> comments, int commentCount) {

		if (this.contribList != null && this.contribList.size() > 0) {
			// Only the first item whose id equals artId is updated, and no match means no refresh.
			// Example: artId "a2" over items a1 and a2 sets a2's comments and count, notifies
			// once, and stops.
			for (CommunityItem item : this.contribList.getItems()) {
				if (item.getId().equals(artId)) {
					item.setComments(comments);
					item.getStat().setCommentCount(commentCount);
					super.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	public View.OnClickListener itemClickListener;
	public CommunityItemView.CommentCallback itemListener;
	public VendorLoader.LoginGateCallback loginCallback;
	public View.OnClickListener moreClickListener;
	public ShareAction.ShareCallback shareListener;
	public final CommentViewBinder itemRenderer;
	public boolean hasContribList;
	public ContribList contribList;
	public final CommunityItemView.ItemHost itemData;

	public ContribListAdapter(ContribList contribList, CommunityItemView.ItemHost itemData) {
		this.itemData = itemData;
		// Built once from the host's context, model and voice player, and shared by every row this
		// adapter creates.
		this.itemRenderer = new CommentViewBinder(itemData.getContext(), itemData.getModel(), itemData.getVoicePlayer());
		this.contribList = contribList;
		this.itemListener = null;
		this.loginCallback = null;
		this.itemClickListener = null;
		this.moreClickListener = null;
		this.shareListener = null;
		this.hasContribList = contribList != null;
	}
}
