/*
 * Builds the sliding menu in code as a vertical stack: a user row with a 48dp avatar and a name, a
 * ListView whose rows come from the adapter passed to setMainMenuAdapter, and a bottom bar holding
 * the new-post and settings buttons. The screen wires clicks through the setters. setSelectedMenu
 * keeps at most one MenuItemView highlighted by remembering the last row it marked. setUserInfo
 * swaps between a user's avatar and name and the "登录" prompt, and setPublishVisible shows or hides
 * the new-post button.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.image.ImageLoader;
import com.dormevio.zhiyue.android.model.meta.user.User;

/**
 * The main screen's sliding menu: the signed-in user at the top (avatar and name; "登录" for
 * nobody), the clip rows of the menu adapter with one row selected, and at the bottom the new-post
 * button (shown to admins) and the settings button.
 */
public class MenuView extends LinearLayout {

    /**
     * Stored as given to the constructor; the layout built here does not depend on them.
     */
    final boolean hasFindTab;
    final boolean hasColumnTab;
    final boolean singleLayer;

    final ImageView avatarView;
    final TextView nameView;
    final View userItem;
    final ListView menuList;
    final TextView newPostButton;
    final TextView settingsButton;
    /**
     * The row last passed to setSelectedMenu, so the next call can unmark it; null when none is
     * selected.
     */
    private MenuItemView selectedMenu;

    public MenuView(Activity activity, boolean hasFindTab, boolean hasColumnTab, boolean singleLayer) {
        super(activity);
        this.hasFindTab = hasFindTab;
        this.hasColumnTab = hasColumnTab;
        this.singleLayer = singleLayer;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(16);

        LinearLayout user = new LinearLayout(activity);
        user.setGravity(Gravity.CENTER_VERTICAL);
        user.setPadding(padding, padding, padding, padding);
        avatarView = new ImageView(activity);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        user.addView(avatarView, new LayoutParams(dp(48), dp(48)));
        nameView = new TextView(activity);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView.setPadding(padding, 0, 0, 0);
        user.addView(nameView);
        // The whole top row, not just the avatar or name, receives the listener set by
        // setUserItemClickListener.
        userItem = user;
        addView(user, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        menuList = new ListView(activity);
        // Zero height with weight 1 makes the list fill the space between the user row and the
        // bottom bar.
        addView(menuList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = new LinearLayout(activity);
        bottom.setPadding(padding, padding, padding, padding);
        newPostButton = new TextView(activity);
        newPostButton.setText("发帖");
        // Hidden until setPublishVisible(true); while it is GONE, the settings button's weight
        // gives it the bar's full width.
        newPostButton.setVisibility(GONE);
        bottom.addView(newPostButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        settingsButton = new TextView(activity);
        settingsButton.setText("设置");
        bottom.addView(settingsButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMainMenuAdapter(ListAdapter adapter) {
        menuList.setAdapter(adapter);
    }

    /** Marks view as the selected row; the row selected before is unmarked. */
    public void setSelectedMenu(MenuItemView view) {
        // Passing the row that is already selected leaves it marked, and passing null clears the
        // selection.
        if (selectedMenu != null && selectedMenu != view) {
            selectedMenu.setSelected(false);
        }
        selectedMenu = view;
        if (view != null) {
            view.setSelected(true);
        }
    }

    public MenuItemView getSelectedMenu() {
        return selectedMenu;
    }

    /** Shows user's avatar and name; with no user or an anonymous one, the "登录" prompt. */
    public void setUserInfo(User user) {
        if (user == null || user.isAnonymous()) {
            nameView.setText("登录");
            // The image is cleared so that an earlier user's avatar does not stay next to the "登录"
            // prompt.
            avatarView.setImageDrawable(null);
            return;
        }
        nameView.setText(user.getName());
        // The avatar is loaded by ImageLoader from the user's avatar value, not set here directly.
        ImageLoader.getInstance().displayAvatar(avatarView, user.getAvatar());
    }

    public void setUserItemClickListener(OnClickListener listener) {
        userItem.setOnClickListener(listener);
    }

    public void setSettingsClickListener(OnClickListener listener) {
        settingsButton.setOnClickListener(listener);
    }

    public void setNewPostClickListener(OnClickListener listener) {
        newPostButton.setOnClickListener(listener);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no room in the bottom bar.
     */
    public void setPublishVisible(boolean visible) {
        newPostButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
