package com.dormevio.zhiyue.android.view.activity.chatting;

/**
 * A chat opened from a service account's web page, whose scripts may reload the account's menu
 * or close the page.
 */
public class ChattingRongCloundActivity extends ChattingListRongCloudActivity {

    /** The account's menu changed: the chat is shown again with it. */
    public void reloadMpMenu() {
        recreate();
    }

    /** The page asked to be closed. */
    public void removePage() {
        finish();
    }
}
