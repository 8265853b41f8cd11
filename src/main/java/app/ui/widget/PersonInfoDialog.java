/*
 * Builds and shows a full-screen card for one person from a ZennetraItemsBean: pictures, name,
 * area, description, age, sex icon, relation badges and tags. The constructor fills the card and
 * calls show() itself, so creating the dialog displays it. With needClose it offers only a close
 * button; otherwise it asks the server through datingAboutUser, and ActionResponseCallback then
 * shows either the dislike, like and super-like buttons or a close button. Each action button
 * dismisses the dialog and sends setIsLike with its code; like and super-like then open a private
 * chat when the reply carries data.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraTagsBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZennetraItemsBean;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.guanquan.R;

import app.feed.ui.MeetCardFragment.MeetCardHolder;
import app.filter.ImageLoader2;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.chatting.tasklist.ChattingLauncher;
import app.util.DateUtils;
import app.util.DensityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoDialog extends Dialog {
    private ZennetraItemsBean item;
    private ZhiyueModel model;
    private Activity activity;
    /**
     * This is the screen width less two side margins; it is also the square size used for the
     * first picture and the width passed to the image viewer.
     */
    private int dialogWidth;

    public PersonInfoDialog(final Activity activity, final ZennetraItemsBean item, boolean needClose) {
        super(activity, R.style.normal_dialog);
        this.item = item;
        this.activity = activity;
        // Shared model from the application singleton; the action listeners reach it through the
        // dialog to send setIsLike.
        model = ZhiyueApplication.getInstance().getZhiyueModel();

        // The window fills the screen; the card is sized to the display as well just below.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        View view = View.inflate(activity, R.layout.item_zennetra_main_copy, null);

        if (activity instanceof Activity) {
            Display currentDisplay = activity.getWindowManager().getDefaultDisplay();
            view.setMinimumHeight(currentDisplay.getHeight());
            view.setMinimumWidth(currentDisplay.getWidth());
            // Each margin is dp2px(activity, 16); if that gives 48 px, a 1080 px screen leaves
            // 1080 - 96 = 984 px.
            int realWidth = currentDisplay.getWidth() - DensityUtils.dp2px(activity, 16.0F) * 2;
            dialogWidth = realWidth;
        }

        if (item != null) {
            if (!needClose) {
                // On this path the close button and the action row are set up only in the server
                // reply callback.
                model.datingAboutUser(activity, item.getId(), new ActionResponseCallback(this, view, activity, item));
            } else {
                view.findViewById(R.id.iv_ijm_close).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_ijm_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonInfoDialog.this.dismiss();
                    }
                });
            }

            MeetCardHolder holder = new MeetCardHolder(view, dialogWidth, DensityUtils.dp2px(activity, 10.0F), DensityUtils.dp2px(activity, 13.0F), true,0);

            final List<String> images = new ArrayList<>();
            String imageId = item.getImageId();
            if(!TextUtils.isEmpty(imageId)){
                // A limit of -1 keeps empty pieces, so "a,,b," splits into a, "", b, "". The loop
                // keeps only a and b, so the badge shows 2.
                String[] ids = imageId.split(",", -1);
                if(ids!=null&&ids.length>0){
                    // The first piece is loaded as a square of dialogWidth; it is taken before
                    // empty pieces are filtered out.
                    ImageLoader2.getInstance().displayImageFixedSize(holder.avatarView, ids[0], dialogWidth, dialogWidth);
                    for(int i=0;i<ids.length;i++){
                        if(!TextUtils.isEmpty(ids[i])){
                            images.add(ids[i]);
                        }
                    }
                }
            }
            // The count badge shows only when more than one picture is left after filtering.
            if (images.size() > 1) {
                holder.countText.setText(String.valueOf(images.size()));
                holder.countLayout.setVisibility(View.VISIBLE);
            } else {
                holder.countLayout.setVisibility(View.GONE);
            }
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer opens at index 0 with the filtered list, which is final so that
                    // the listener can capture it.
                    ImgViewerActivityFactory.start(activity, images, 0, dialogWidth);
                }
            });
            holder.nameText.setText(item.getName());

            //Area
            if (TextUtils.isEmpty(item.getArea())) {
                holder.locationText.setVisibility(View.GONE);
            } else {
                holder.locationText.setVisibility(View.VISIBLE);
                holder.locationText.setText(item.getArea());
            }

            //Description
            if (TextUtils.isEmpty(item.getDescription())) {
                // With no description, a positive join time becomes "已加入生活圈：" plus DateUtils'
                // formatting of it; a value of 0 or less hides the line.
                long joinAppTime = item.getJoinAppTime();
                if (joinAppTime > 0) {
                    String time = DateUtils.formatElapsedDuration(joinAppTime);
                    holder.descText.setText("已加入生活圈：" + time);
                    holder.descText.setVisibility(View.VISIBLE);
                } else {
                    holder.descText.setVisibility(View.GONE);
                }
            } else {
                // Visibility is not set here, so the description shows only if the layout leaves
                // the view visible.
                holder.descText.setText(item.getDescription());
            }

            holder.ageText.setText(item.getAge() + "岁");
            // Sex code 2 picks the woman icon; every other value, 0 included, picks the man icon.
            if(item.getSex()==2){
                holder.sexIcon.setImageResource(R.drawable.icon_user_info_woman);
            }else{
                holder.sexIcon.setImageResource(R.drawable.icon_user_info_man);
            }

            // Codes 0, 1, 3 and 100 each set the two badges and a background; any other code
            // leaves all three as the layout has them.
            int relations = item.getRelations();
            if (relations == 0) {//没有动作
                holder.superLikeYouView.setVisibility(View.GONE);
                holder.likeYouView.setVisibility(View.GONE);
                holder.picLayout.setBackgroundResource(R.drawable.andriod_meet_picture_back);
            } else if (1 == relations) {//点赞
                holder.superLikeYouView.setVisibility(View.GONE);
                holder.likeYouView.setVisibility(View.VISIBLE);
                holder.picLayout.setBackgroundResource(R.drawable.andriod_meet_picture_like_back);
            } else if (3 == relations) {//超赞
                holder.superLikeYouView.setVisibility(View.VISIBLE);
                holder.likeYouView.setVisibility(View.GONE);
                holder.picLayout.setBackgroundResource(R.drawable.andriod_meet_picture_superlike_back);
            } else if (100 == relations) {
                holder.superLikeYouView.setVisibility(View.GONE);
                holder.likeYouView.setVisibility(View.VISIBLE);
                // Unlike code 1, code 100 puts the like background on the whole item view and
                // leaves picLayout's background untouched.
                holder.itemView.setBackgroundResource(R.drawable.andriod_meet_picture_like_back);
            }

            List<ZenneTraTagsBean> tags = item.getTags();

            holder.tagLayout.setData(tags);
        }

        // This runs even when item is null, so a null item shows the bare layout.
        setContentView(view);
        setCanceledOnTouchOutside(false);
        show();
    }

    /**
     * Handles the datingAboutUser reply; the button listeners below reach the dialog, the activity
     * and the person through it.
     */
    static class ActionResponseCallback extends ResponseCallback {
        final View view;
        final Activity activity;
        final ZennetraItemsBean bean;
        final PersonInfoDialog dialog;

        public ActionResponseCallback(final PersonInfoDialog dialog, final View view, final Activity activity, final ZennetraItemsBean bean) {
            super();
            this.dialog = dialog;
            this.view = view;
            this.activity = activity;
            this.bean = bean;
        }

        @Override
        public Class parserResultBean() {
            return ActionMessage.class;
        }

        @Override
        public void onResponse(HttpResponse response) throws IOException {
            super.onResponse(response);
            // There are four outcomes: transport failure, missing data or a nonzero code, a
            // nonzero result, or result 0. Only the last shows the action row; the rest show a
            // close button.
            if (response.isSuccess()) {
                ActionMessage data = (ActionMessage) response.getData();
                if (data != null && data.getCode() == 0) {
                    // Result 0 swaps the close button for the dislike, like and super-like
                    // buttons.
                    if (data.getResult() == 0) {
                        view.findViewById(R.id.iv_ijm_close).setVisibility(View.GONE);
                        view.findViewById(R.id.ll_ijm_action).setVisibility(View.VISIBLE);

                        view.findViewById(R.id.iv_ijm_dislike).setOnClickListener(new DislikeClickListener(this));
                        view.findViewById(R.id.iv_ijm_like).setOnClickListener(new LikeClickListener(this));
                        view.findViewById(R.id.iv_ijm_superlike).setOnClickListener(new SuperLikeClickListener(this));
                    } else {
                        view.findViewById(R.id.iv_ijm_close).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.ll_ijm_action).setVisibility(View.GONE);
                        view.findViewById(R.id.iv_ijm_close).setOnClickListener(new ResultCloseListener(this));
                    }
                } else {
                    view.findViewById(R.id.iv_ijm_close).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_ijm_action).setVisibility(View.GONE);
                    view.findViewById(R.id.iv_ijm_close).setOnClickListener(new CodeErrorCloseListener(this));
                }
            } else {
                view.findViewById(R.id.iv_ijm_close).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_ijm_action).setVisibility(View.GONE);
                view.findViewById(R.id.iv_ijm_close).setOnClickListener(new ResponseErrorCloseListener(this));
            }
        }

        /**
         * The three close listeners behave alike: each dismisses the dialog.
         */
        static class ResultCloseListener implements View.OnClickListener {
            final ActionResponseCallback callback;

            public ResultCloseListener(ActionResponseCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onClick(View v) {
                callback.dialog.dismiss();
            }
        }

        static class CodeErrorCloseListener implements View.OnClickListener {
            final ActionResponseCallback callback;

            public CodeErrorCloseListener(ActionResponseCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onClick(View v) {
                callback.dialog.dismiss();
            }
        }

        static class ResponseErrorCloseListener implements View.OnClickListener {
            final ActionResponseCallback callback;

            public ResponseErrorCloseListener(ActionResponseCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onClick(View v) {
                callback.dialog.dismiss();
            }
        }

        static class DislikeClickListener implements View.OnClickListener {
            final ActionResponseCallback callback;

            public DislikeClickListener(ActionResponseCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request is sent, and the reply goes to an
                // empty ResponseCallback, so dislike shows no result.
                callback.dialog.dismiss();
                callback.dialog.model.setIsLike(callback.activity, "2", callback.bean.getId(), new ResponseCallback<>());
            }
        }

        static class LikeClickListener implements View.OnClickListener {
            final ActionResponseCallback callback;

            public LikeClickListener(ActionResponseCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onClick(final View v) {
                // The button stays disabled until the reply arrives, so a second tap cannot send a
                // second like.
                v.setClickable(false);
                callback.dialog.dismiss();
                // Code "1" is sent for like, against "2" for dislike and "3" for super-like.
                callback.dialog.model.setIsLike(callback.activity, "1", callback.bean.getId(), new LikeResultCallback(this, v));
            }

            static class LikeResultCallback extends ResponseCallback {
                final LikeClickListener clickListener;
                final View view;


                public LikeResultCallback(LikeClickListener likeClickListener, View v) {
                    super();
                    this.clickListener = likeClickListener;
                    this.view = v;
                }

                @Override
                public void onResponse(HttpResponse response) throws IOException {
                    // Base handling runs first, and then the button is re-enabled whatever the
                    // reply holds.
                    super.onResponse(response);
                    view.setClickable(true);
                    // Reads the raw body rather than the parsed data. The chat opens only when
                    // "data" is non-empty and "code" reads "0"; optString turns a numeric 0 into
                    // "0" and a missing key into an empty string.
                    String data = response.getBody();
                    try {
                        JSONObject dataJSONObject = new JSONObject(data);
                        data = dataJSONObject.optString("data");
                        if (!TextUtils.isEmpty(data)) {
                            String code = dataJSONObject.optString("code");
                            if ("0".equals(code)) {
                                ChattingLauncher.openPrivateMp(clickListener.callback.activity, "", "", data);
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not a JSON object is printed and otherwise ignored, so no
                        // chat opens.
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }

        static class SuperLikeClickListener implements View.OnClickListener {
            final ActionResponseCallback callback;

            public SuperLikeClickListener(ActionResponseCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onClick(final View v) {
                // Same flow as like, with code "3" and its own result callback.
                v.setClickable(false);
                callback.dialog.dismiss();
                callback.dialog.model.setIsLike(callback.activity, "3", callback.bean.getId(), new SuperLikeResultCallback(this, v));
            }

            static class SuperLikeResultCallback extends ResponseCallback {
                final SuperLikeClickListener clickListener;
                final View view;

                public SuperLikeResultCallback(SuperLikeClickListener superLikeClickListener, View v) {
                    super();
                    this.clickListener = superLikeClickListener;
                    this.view = v;
                }

                @Override
                public void onResponse(HttpResponse response) throws IOException {
                    super.onResponse(response);
                    // Parses the reply as the like callback does and opens the same chat under the
                    // same conditions.
                    view.setClickable(true);
                    String data = response.getBody();
                    try {
                        JSONObject dataJSONObject = new JSONObject(data);
                        data = dataJSONObject.optString("data");
                        if (!TextUtils.isEmpty(data)) {
                            String code = dataJSONObject.optString("code");
                            if ("0".equals(code)) {
                                ChattingLauncher.openPrivateMp(clickListener.callback.activity, "", "", data);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
    }
}
