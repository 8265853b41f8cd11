/*
 * Drives a form where the user creates or edits a dating profile: nickname, signature, sex, birth
 * date, up to three tags and five photo slots, of which the cover photo is required. setup2 reads
 * an optional existing item and a clip id from the launching Intent, finds the views and wires
 * listeners, starts the tag request and builds one image picker per slot. It then fills the form
 * from the item, or from the user's own profile for a new entry. Submitting validates the form,
 * uploads the slot drafts in one batch, and posts the comma-joined image ids from that upload with
 * the other fields; on success the activity finishes with RESULT_OK. The okButton's clickable flag
 * is switched off and on across these steps so that repeated taps cannot start overlapping
 * requests.
 */
package app.zennetra.noticesetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraListTagBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraTagsBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZennetraItemsBean;
import com.dormevio.zhiyue.android.view.widget.ChangeLineView;
import com.guanquan.R;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import app.article.creator.SubscribePopupController;
import app.draft.upload.ImageBatchUploader;
import app.image.upload.ImageDraftView;
import app.task.QueryTask;
import app.ui.widget.DialogHelper;
import app.ui.widget.WheelDatePicker;
import app.util.DensityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Works inside the host activity: every view is looked up through activity.findViewById and
 * results go back through activity.setResult, so the activity's layout must contain all the view
 * ids used below.
 */
public class DatingInfoEditPage extends SubscribePopupController {

    private EditText nicknameInput, signatureInput;
    private TextView nicknameCounter, signatureCounter, okButton, birthText;
    private View birthRow;
    private WheelDatePicker datePicker;
    /**
     * Zero in any of these means no date has been chosen yet, and the picker then opens at
     * 1990-1-1.
     */
    private int birthYear, birthMonth, birthDay;

    private ChangeLineView tagContainer;
    /**
     * Tag views the user has chosen, in the order they were picked; the tag click handler keeps
     * this list at three entries or fewer.
     */
    private List<TextView> selectedTags = new ArrayList<>();
    private List<TextView> tagViews = new ArrayList<>();
    private LinearLayout galleryLayout;

    private RelativeLayout coverLayout;
    private final ZhiyueModel model = app.getZhiyueModel();
    private ImageView coverImageView, imageView1, imageView2, imageView3, imageView4;
    private RadioGroup sexRadioGroup;
    private RadioButton manRadio, womanRadio;
    /**
     * Slot the user tapped last; onActivityResult sends picker results to this slot's draft view.
     */
    private ImageView currentImageView;
    /**
     * One draft view per photo slot, filled by initImagePickers; setImages calls get on it
     * directly, so it must not run before the pickers exist.
     */
    private HashMap<ImageView, ImageDraftView> imageDraftMap = new HashMap<>();
    private ZennetraItemsBean editItem;
    /**
     * True when no item arrived in the Intent; this decides whether the sex buttons are locked and
     * which result submitDating returns.
     */
    private boolean isNewItem;
    /**
     * itemId stays empty for a new item and is sent unchanged to datingPost.
     */
    private String clipId = "", itemId = "";
    private Dialog progressDialog;
    /**
     * Stays "0" until a radio button is checked, either by the user or through sexRadioGroup.check
     * in setup2 or bindItem, which also fires the listener set in bindListeners.
     */
    private String gender = "0";//1:男 2:女

    public DatingInfoEditPage(Activity activity) {
        super(activity, null);
    }

    @Override
    public void onCreate(Bundle data) {

    }

    @Override
    public boolean setup2(Bundle data, Object intent) {
        super.setup2(data, intent);

        if (intent != null && intent instanceof Intent) {
            Intent ntn = (Intent) intent;
            editItem = (ZennetraItemsBean) ntn.getSerializableExtra("data");
            clipId = ntn.getStringExtra("clipId");
        }
        // Must be set before findViews, which reads it to decide whether to lock the sex buttons.
        isNewItem = editItem == null;

        // Every later step uses these views, so they are found first; listeners are bound before
        // any sexRadioGroup.check call so that the check also updates gender.
        findViews();
        bindListeners();

        // The tag request answers later; pre-selecting tags in addTagViews depends on editItem
        // having been assigned above.
        loadTags();
        adjustGalleryHeight();
        // Must run before bindItem, whose setImages fetches the draft views from imageDraftMap.
        initImagePickers();

        if (editItem != null) {
            bindItem(editItem);
        } else {
            // An empty or "0" profile gender leaves both buttons unchecked and gender at "0".
            String sex = model.getUser().getGender();// 默认选中用户个人资料的性别
            if (!TextUtils.isEmpty(sex) && !sex.equals("0")) {
                sexRadioGroup.check(sex.equals("1") ? R.id.ajui_rb_man : R.id.ajui_rb_woman);
            }

            String birth = model.getUser().getBirth();// 默认年初始化为1990，出生日期选中用户资料的月日部分
            if(!TextUtils.isEmpty(birth) && birth.contains("-")){
                String[] split = birth.split("-");
                // Exactly two parts are required, so a value that includes a year, such as
                // "1990-3-15", is skipped.
                if(split != null && split.length == 2){
                    // A profile value of "3-15" pads to "03" and "15" and builds "19900315", which
                    // setBirthDate splits into 1990, 3 and 15; a part longer than two digits makes
                    // the string longer than eight characters, so setBirthDate ignores it.
                    setBirthDate(1990 + (split[0].length() == 1? "0"+split[0]:split[0]) + (split[1].length() == 1? "0"+split[1]:split[1]));
                }
            }

        }

        return true;
    }

    /**
     * Checks the nickname, then the birth text, then the cover photo, shows a message for the
     * first failure and returns false; the signature, the tags and photos 1 to 4 are optional.
     */
    public boolean isInputValid() {
        if (TextUtils.isEmpty(nicknameInput.getText().toString())) {
            showMessage("花名不能为空!");
            return false;
        }

        if(TextUtils.isEmpty(birthText.getText().toString())) {
            showMessage("出生日期不能为空!");
            return false;
        }

        // The cover counts only when its draft holds a non-empty local path.
        ImageDraftView statusDraftView = imageDraftMap.get(coverImageView);
        if (statusDraftView == null || statusDraftView.getDraft() == null ||
                TextUtils.isEmpty(statusDraftView.getDraft().getPath())) {
            showMessage("必须为自己添加封面!");
            return false;
        }

        return true;
    }

    /**
     * The button is disabled before validation so a quick second tap cannot start another upload;
     * it is re-enabled here only when validation fails, and otherwise by the upload callback.
     */
    public void onSubmitClick() {
        okButton.setClickable(false);
        if (isInputValid()) {
            submitWithImages(getImageDrafts());
        } else {
            okButton.setClickable(true);
        }
    }

    public String getGender2() {
        return gender;
    }

    /**
     * Joins the tag ids stored on the selected views with commas in selection order, so ids 4 then
     * 9 give "4,9"; no selection gives an empty string.
     */
    public String getSelectedTagIds() {
        String tagId = "";
        for (int i = 0; i < selectedTags.size(); i++) {
            tagId += (String) selectedTags.get(i).getTag() + ",";
        }
        // Drops the trailing comma left by the loop.
        if (tagId.length() > 0) {
            tagId = tagId.substring(0, tagId.length() - 1);
        }
        return tagId;
    }

    /**
     * True only when editing and the item's tags include this id; used to pre-select the tags of
     * an existing item.
     */
    private boolean isTagSelected(String tagId) {
        if (!TextUtils.isEmpty(tagId) && editItem != null) {
            List<ZenneTraTagsBean> tags = editItem.getTags();
            if (tags != null && tags.size() != 0) {
                for (int i = 0; i < tags.size(); i++) {
                    if (tagId.equals(tags.get(i).getTagId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Always returns five entries, cover first and then slots 1 to 4, with null for a slot that
     * has no draft view, no draft or an empty path, so each slot keeps its position in the list.
     */
    public List<ImageDraftImpl> getImageDrafts() {
        List<ImageDraftImpl> drafts = new ArrayList<>();

        ImageView[] images = new ImageView[]{coverImageView, imageView1, imageView2, imageView3, imageView4};
        ImageDraftView draftView;
        for (int i = 0; i < 5; i++) {
            draftView = imageDraftMap.get(images[i]);
            if (draftView == null) {
                drafts.add(null);
                continue;
            }

            if (draftView.getDraft() == null) {
                drafts.add(null);
                continue;
            }

            if (!TextUtils.isEmpty(draftView.getDraft().getPath())) {
                drafts.add(draftView.getDraft());
                continue;
            }

            drafts.add(null);
        }

        return drafts;
    }

    /**
     * Posting defers the work until after layout, when coverLayout has a measured width. The
     * gallery height becomes the cover width plus 12dp above and below: a 300px cover at density 2
     * gives 300 + 24 * 2 = 348px.
     */
    private void adjustGalleryHeight() {
        galleryLayout.post(new Runnable() {
            @Override
            public void run() {
                int height = coverLayout.getMeasuredWidth();
                galleryLayout.getLayoutParams().height = height + DensityUtils.dp2px(activity, 12) * 2;
            }
        });
    }

    private void bindListeners() {
        birthRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is created once and reused on later taps.
                if (datePicker == null) {
                    datePicker = new WheelDatePicker(activity);
                }

                // The listener is set again on every open; it stores the parsed numbers for
                // submitDating and shows the chosen strings as text.
                datePicker.setListener(new WheelDatePicker.DateSelectListener() {
                    @Override
                    public void onDateSet(String year, String month, String day) {
                        birthYear = Integer.parseInt(year);
                        birthMonth = Integer.parseInt(month);
                        birthDay = Integer.parseInt(day);

                        birthText.setText(year + "年" + month + "月" + day + "日");
                    }
                });

                // Reopens at the last chosen date, or at 1990-1-1 when any part is still zero.
                if (birthYear == 0 || birthMonth == 0 || birthDay == 0) {
                    datePicker.show(1990, 1, 1);
                } else {
                    datePicker.show(birthYear, birthMonth, birthDay);
                }
            }
        });

        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 12; the watcher only displays the count and
                // does not limit the input.
                nicknameCounter.setText(editable.toString().length() + "/12");
            }
        });

        signatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same display for the signature, against 40.
                signatureCounter.setText(editable.toString().length() + "/40");
            }
        });

        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any other id leaves gender unchanged.
                switch (checkedId) {
                    case R.id.ajui_rb_man:
                        gender = "1";
                        break;
                    case R.id.ajui_rb_woman:
                        gender = "2";
                        break;
                }
            }
        });
    }

    /**
     * Builds one selectable TextView per tag and stores the tag id as the view's tag, which
     * getSelectedTagIds reads back.
     */
    private void addTagViews(ArrayList<ZenneTraTagsBean> tags) {
        if (tags == null || tags.size() == 0) {
            return;
        }

        for (int i = 0; i < tags.size(); i++) {
            final ZenneTraTagsBean t = tags.get(i);
            if (t == null) {
                return;
            }
            final TextView tagView = new TextView(activity);

            tagView.setBackgroundResource(R.drawable.selector_info_tag_bg);
            tagView.setTextColor(getResources().getColorStateList(R.color.selector_info_tag_text_color));
            tagView.setText(t.getName());
            tagView.setTag(t.getTagId());

            tagView.setTextSize(16);
            tagView.setPadding(DensityUtils.dp2px(activity, 11), DensityUtils.dp2px(activity, 4),
                    DensityUtils.dp2px(activity, 11), DensityUtils.dp2px(activity, 4));

            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a selected tag deselects it, even when three are already chosen.
                    if (selectedTags.contains(tagView)) {
                        tagView.setSelected(!tagView.isSelected());
                        selectedTags.remove(tagView);
                        return;
                    }

                    // A fourth selection is refused with a message and the view stays unselected.
                    if (selectedTags.size() >= 3) {
                        showMessage("最多可选择3个标签");
                        return;
                    }

                    tagView.setSelected(!tagView.isSelected());
                    selectedTags.add(tagView);
                }
            });

            // performClick runs the same handler, so pre-selection also obeys the three-tag limit
            // and fills selectedTags before the view is added.
            if (isTagSelected(t.getTagId())) {
                tagView.performClick();
            }

            tagContainer.addView(tagView);
            tagViews.add(tagView);
        }
    }

    private void findViews() {
        okButton = (TextView) activity.findViewById(R.id.ajui_tv_ok);
        birthRow = activity.findViewById(R.id.ajui_ll_birth);
        birthText = (TextView) activity.findViewById(R.id.ajui_tv_birth);

        nicknameInput = (EditText) activity.findViewById(R.id.ajui_et_nickname);
        nicknameCounter = (TextView) activity.findViewById(R.id.ajui_tv_nickname_tip);
        signatureInput = (EditText) activity.findViewById(R.id.ajui_et_xuanyan);
        signatureCounter = (TextView) activity.findViewById(R.id.ajui_et_xuanyan_tip);

        tagContainer = (ChangeLineView) activity.findViewById(R.id.ajui_aps);
        galleryLayout = (LinearLayout)  activity.findViewById(R.id.ajui_gallery);

        coverImageView = (ImageView) activity.findViewById(R.id.ajui_iv_cover);
        imageView1 = (ImageView) activity.findViewById(R.id.ajui_iv_image1);
        imageView2 = (ImageView) activity.findViewById(R.id.ajui_iv_image2);
        imageView3 = (ImageView) activity.findViewById(R.id.ajui_iv_image3);
        imageView4 = (ImageView) activity.findViewById(R.id.ajui_iv_image4);

        coverLayout = (RelativeLayout) activity.findViewById(R.id.ajui_rl_cover);

        sexRadioGroup = (RadioGroup) activity.findViewById(R.id.ajui_rg_sex);
        manRadio = (RadioButton) activity.findViewById(R.id.ajui_rb_man);
        womanRadio = (RadioButton) activity.findViewById(R.id.ajui_rb_woman);
        // For an existing item, both buttons consume every touch event and show a message on
        // release, so the user cannot change sex; sexRadioGroup.check from bindItem still sets it
        // in code.
        if(!isNewItem){//未修改过个人资料情况下才能选择性别
            manRadio.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        showMessage("性别不能修改");
                    }
                    return true;
                }
            });
            womanRadio.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        showMessage("性别不能修改");
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Fetches the tag list; a failed response, a missing body or an empty list leaves the tag area
     * empty without a message.
     */
    public void loadTags() {
        ZhiyueApplication.getInstance().getZhiyueModel().datingListTag(this, new ResponseCallback<ZenneTraListTagBean>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);

                if (!response.isSuccess()) {
                    return;
                }

                ZenneTraListTagBean tagBean = (ZenneTraListTagBean) response.getData();
                if (tagBean == null) {
                    return;
                }

                ArrayList<ZenneTraTagsBean> tags = tagBean.getData();
                if (tags == null || tags.size() == 0) {
                    return;
                }

                addTagViews(tags);
            }

            @Override
            public Class<ZenneTraListTagBean> parserResultBean() {
                return ZenneTraListTagBean.class;
            }
        });
    }

    /**
     * Posts the form with the comma-joined image ids from the upload. The birthday is the year
     * followed by the zero-padded month and day, so 1990, 3 and 5 become "19900305".
     */
    public void submitDating(String imageID) {
        okButton.setClickable(false);
        String tags = getSelectedTagIds();
        final String name = nicknameInput.getText().toString();
        final String imageId = imageID;
        String birthday = birthYear + "" + (birthMonth < 10 ? ("0" + birthMonth) : birthMonth)
                + "" + (birthDay < 10 ? ("0" + birthDay) : birthDay);

        final String description = signatureInput.getText().toString().trim();

        model.datingPost(this, clipId, tags,
                name, imageId, birthday, description, itemId, gender, new ResponseCallback<ActionMessage>() {
                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        super.onResponse(response);
                        // Re-enabled on any response so the user can try again after a failure.
                        okButton.setClickable(true);
                        if (response.isSuccess()) {
                            ActionMessage msg = (ActionMessage) response.getData();
                            // Code 0 marks success.
                            if (msg.getCode() == 0) {
                                // A new entry marks the user as a dating user, copies the chosen
                                // sex into the profile and returns a small item with name, image
                                // ids and description under "data"; an edit returns RESULT_OK with
                                // no data.
                                if (isNewItem) {
                                    model.getUser().setIsDatingUser(1);
                                    model.getUser().setGender(gender);// 默认修改用户个人资料的性别
                                    ZennetraItemsBean item = new ZennetraItemsBean();
                                    item.setName(name);
                                    item.setImageId(imageId);
                                    item.setDescription(description);

                                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", item));
                                } else {
                                    activity.setResult(Activity.RESULT_OK);
                                }

                                activity.finish();
                            } else {
                                // A failure code shows the server's message when it has one; the
                                // page stays open.
                                String message = msg.getMessage();
                                if (!TextUtils.isEmpty(message)) {
                                    showMessage(message);
                                }
                            }
                        }
                    }

                    @Override
                    public Class<ActionMessage> parserResultBean() {
                        return ActionMessage.class;
                    }
                });

    }

    @Override
    public boolean hasData() {

        return false;
    }

    @Override
    public void initContent() {

    }

    @Override
    public void onRefresh3() {

    }

    public void onDataLoaded(Object data, boolean more) {

    }

    /**
     * Accepts only an eight-character yyyyMMdd string and leaves the date unchanged otherwise;
     * non-digit characters make parseInt throw NumberFormatException.
     */
    public void setBirthDate(String birthDate) {
        if(!TextUtils.isEmpty(birthDate) && birthDate.length() == 8){
            birthYear = Integer.parseInt(birthDate.substring(0, 4));
            birthMonth = Integer.parseInt(birthDate.substring(4, 6));
            birthDay = Integer.parseInt(birthDate.substring(6, 8));
            // The text shows month and day without padding, for example 1990年3月5日.
            birthText.setText(birthYear + "年" + birthMonth + "月" + birthDay + "日");
        }
    }


    /**
     * Fills the photo slots from a stored id string: a single id without commas goes to the cover;
     * otherwise the string must split into at least five parts, in the same cover-then-1-to-4
     * order as getImageDrafts, and empty parts leave their slot blank.
     */
    public void setImages(String imageId) {
        if(TextUtils.isEmpty(imageId)){
            return;
        }
        if(!imageId.contains(",")){
            imageDraftMap.get(coverImageView).setImagePath(imageId);
            return;
        }
        // The -1 limit keeps trailing empty parts, so "a,,b,," yields five parts rather than
        // three.
        String[] imageIds = imageId.split(",",-1);
        // With fewer than five parts no slot is filled.
        if(imageIds.length<5) {
            return;
        }else {
            if(!TextUtils.isEmpty(imageIds[0])){
                imageDraftMap.get(coverImageView).setImagePath(imageIds[0]);
            }
            if(!TextUtils.isEmpty(imageIds[1])){
                imageDraftMap.get(imageView1).setImagePath(imageIds[1]);
            }
            if(!TextUtils.isEmpty(imageIds[2])){
                imageDraftMap.get(imageView2).setImagePath(imageIds[2]);
            }
            if(!TextUtils.isEmpty(imageIds[3])){
                imageDraftMap.get(imageView3).setImagePath(imageIds[3]);
            }
            if(!TextUtils.isEmpty(imageIds[4])){
                imageDraftMap.get(imageView4).setImagePath(imageIds[4]);
            }
        }
    }


    /**
     * Creates the draft view for one slot; a tap records the slot as currentImageView before
     * opening the picker, so the later result reaches that slot.
     */
    public void initImagePicker(final ImageView imageView) {

        // 6 and 7 are the request codes handled in onActivityResult
        final ImageDraftView draftView = new ImageDraftView(activity, ((ZhiyueApplication) activity.getApplication()).getDeviceInfo(),
                false, DensityUtils.dp2px(activity, 60), 6,
                7, imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentImageView = imageView;
                draftView.onItemClick(view);
            }
        });

        imageDraftMap.put(imageView, draftView);
    }

    /**
     * Slots are registered in the cover-then-1-to-4 order that getImageDrafts and setImages use.
     */
    private void initImagePickers() {
        initImagePicker(coverImageView);
        initImagePicker(imageView1);
        initImagePicker(imageView2);
        initImagePicker(imageView3);
        initImagePicker(imageView4);
    }

    /**
     * Uploads the five slot drafts through ImageBatchUploader inside a QueryTask; the resulting
     * ActionMessage carries the image ids in its message, and handle passes them to submitDating.
     */
    public void submitWithImages(final List<ImageDraftImpl> drafts) {
        new QueryTask<ActionMessage>() {
            @Override
            public void query(Result value) throws Exception {
                ImageBatchUploader uploader = new ImageBatchUploader();
                ActionMessage msg = uploader.uploadJoinedByComma(model, drafts);
                if (msg != null) {
                    value.result = msg;
                } else {
                    value.result=new ActionMessage(0,uploader.joinedMessages);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<ActionMessage>() {
            @Override
            public void handle(Exception e, ActionMessage msg, int size) {
                // Re-enabled here; submitDating disables it again while the post is pending.
                okButton.setClickable(true);
                // The dialog is dismissed only while it is showing and the activity is not
                // finishing.
                if (progressDialog != null && progressDialog.isShowing() && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }

                // A null result means the task failed; the exception's text is shown when it has
                // one.
                if (msg == null) {
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        showMessage(e.getMessage());
                    }
                    return;
                }

                if (msg.getCode() != 0) {
                    showMessage(msg.getMessage());
                    return;
                }

                String imageId = msg.getMessage();
                // With no image ids, nothing is posted and no message is shown.
                if (TextUtils.isEmpty(imageId)) {
                    return;
                }

                submitDating(imageId);
            }

            @Override
            public void onBegin() {
                // The loading dialog is created on the first submit and reused afterwards.
                if (progressDialog == null) {
                    progressDialog = DialogHelper.createLoadingDialog(getActivity(),
                            getActivity().getLayoutInflater(), R.string.msg_sending);
                }
                progressDialog.show();
            }
        }).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for the two picker request codes are handled; other codes and
        // cancellations are ignored.
        if ((requestCode == 7
                || requestCode == 6) && resultCode == Activity.RESULT_OK) {
            // Stays null until a slot has been tapped.
            if(currentImageView != null) {
                imageDraftMap.get(currentImageView).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Copies an existing item into the form: sex 1 checks man, any other nonzero value checks
     * woman, and 0 leaves the group unchecked with gender at "0".
     */
    private void bindItem(ZennetraItemsBean item) {
        if(item == null){
            return;
        }

        itemId = TextUtils.isEmpty(item.getId())? "" : item.getId();

        String name = item.getName();
        nicknameInput.setText(TextUtils.isEmpty(name)? "" : name);

        int sex = item.getSex();
        if (sex != 0) {
            sexRadioGroup.check(sex == 1 ? R.id.ajui_rb_man : R.id.ajui_rb_woman);
        }

        String description = item.getDescription();
        signatureInput.setText(TextUtils.isEmpty(description)? "" : description);

        String birthday = item.getBirthday();
        // The birthday must be in yyyyMMdd form, or the date row stays empty and validation fails.
        setBirthDate(birthday);
        
        String imageId = item.getImageId();
        setImages(imageId);
    }
}
