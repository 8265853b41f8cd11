/*
 * Shows one shop or service point. It reads the point id from the intent and loads an SpItem with
 * spShopInfo in the background. It then fills a column with the name, optional address and opening
 * hours, and a dial button and a map button when their data is present. A keep button is also
 * added. All starters build the same intent through createIntent; the web-page starter adds the
 * page id.
 */
package com.dormevio.zhiyue.android.view.activity.sp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceMapLocationActivity;

import app.util.NumberParser;
import app.util.StringUtils;

/**
 * A local shop or service point ("sp_id"): its name, address, opening times and phone; the
 * phone can be called and the place shown on the map. The user can keep it (收藏).
 */
public class SpDetailActivity extends ContentScreenActivity {
    /**
     * Extra keys; onCreateScreen reads only EXTRA_SP_ID.
     */
    static final String EXTRA_CLIP_ID = "clip_id";
    static final String EXTRA_SP_ID = "sp_id";
    static final String EXTRA_PAGE_ID = "page_id";

    /**
     * clipId may be null, as the web-page starter passes.
     */
    public static Intent createIntent(Context activity, String clipId, String spId) {
        Intent intent = new Intent(activity, SpDetailActivity.class);
        intent.putExtra(EXTRA_CLIP_ID, clipId);
        intent.putExtra(EXTRA_SP_ID, spId);
        return intent;
    }

    /** From a list: the list's clip and the point; the flags and the view mode describe the list. */
    public static void start(Activity activity, String clipId, String spId, boolean noCategory, boolean withHeader,
                             Object items, boolean showMap, int viewMode) {
        activity.startActivity(createIntent(activity, clipId, spId));
    }

    public static void startForResult(Fragment fragment, String clipId, String spId, boolean noCategory,
                                      boolean withHeader, Object items, boolean showMap, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.getActivity(), clipId, spId), requestCode);
    }

    /** From a web page: the point and the page it was opened on. */
    public static void start(Activity activity, String spId, String pageId) {
        activity.startActivity(createIntent(activity, null, spId).putExtra(EXTRA_PAGE_ID, pageId));
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("详情");
        final String spId = getIntent().getStringExtra(EXTRA_SP_ID);
        final LinearLayout column = setColumnContent();
        // A null item shows the failure text, whether it comes from an error or an empty reply;
        // the screen stays open.
        runInBackground(() -> zhiyueModel.api.spShopInfo(spId), (error, item) -> {
            if (item == null) {
                addText(column, "加载失败");
            } else {
                bind(column, item);
            }
        });
    }

    private void bind(LinearLayout column, final SpItem item) {
        // The generic "详情" title set earlier is replaced by the item's name.
        setHeaderTitle(item.getName());
        addText(column, item.getName());
        if (StringUtils.hasText(item.getAddress())) {
            addText(column, "地址：" + item.getAddress());
        }
        if (StringUtils.hasText(item.getTimes())) {
            addText(column, "营业时间：" + item.getTimes());
        }
        if (StringUtils.hasText(item.getFirstTel())) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            addButton(column, "拨打电话 " + item.getFirstTel(), v ->
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getFirstTel()))));
        }
        // The map button appears only when both coordinates are non-blank. They are parsed from
        // strings and passed with longitude before latitude.
        if (StringUtils.hasText(item.getLat()) && StringUtils.hasText(item.getLng())) {
            addButton(column, "查看地图", v -> ServiceMapLocationActivity.start(this, item.getName(),
                    NumberParser.parseDouble(item.getLng()), NumberParser.parseDouble(item.getLat())));
        }
        // The toast depends only on whether an error came back; the returned message is not shown.
        addButton(column, "收藏", v -> runInBackground(() -> zhiyueModel.api.likeSpItem(item.getId(), ""),
                (error, message) -> showToast(error == null ? "已收藏" : "收藏失败")));
    }
}
