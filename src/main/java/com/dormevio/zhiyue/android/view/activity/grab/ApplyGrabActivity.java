/*
 * Builds the grab application form as a column of edit fields, optionally prefilled from an
 * article passed in the intent, and sends it with GrabTasks.applyGrab when the submit button is
 * pressed. Before sending, the button converts the yuan amount to fen and the packet count to an
 * int, and rejects the form unless the title, amount, count and phone are all given. The request's
 * callback puts up a loading shade, then either finishes with RESULT_OK or stays open with a
 * toast. The activity only returns a result to the caller when it was opened through one of the
 * two for-result starters.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.grab.GrabApplyResultMeta;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import java.util.ArrayList;

import app.task.GrabTasks;
import app.task.QueryTask;
import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * The application for a grab (建楼发红包): what the event is, how many red packets for how much,
 * and who to contact. Opened empty, or with a refused grab's article to apply again; the result
 * is RESULT_OK once the application was taken.
 */
public class ApplyGrabActivity extends ContentScreenActivity {
    /**
     * The extra key that startWithArticle writes and onCreateScreen reads back with
     * getSerializableExtra; if either side changes, the prefill is silently lost.
     */
    static final String EXTRA_ARTICLE = "article";

    /**
     * Opens the form without a request code, so the caller is never told whether the application
     * went through.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ApplyGrabActivity.class));
    }

    /**
     * The caller gets RESULT_OK in onActivityResult with this request code only after the server
     * accepted the application.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ApplyGrabActivity.class), requestCode);
    }

    public static void startWithArticle(Activity activity, Article article, int requestCode) {
        Intent intent = new Intent(activity, ApplyGrabActivity.class);
        intent.putExtra(EXTRA_ARTICLE, article);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("建楼发红包");
        LinearLayout column = setColumnContent();
        // This is null when the form was opened by either start method; then the fields start
        // empty and an empty string is sent as the article id.
        final Article article = (Article) getIntent().getSerializableExtra(EXTRA_ARTICLE);
        final EditText event = addEdit(column, "活动标题");
        final EditText content = addEdit(column, "活动说明");
        final EditText grabInfo = addEdit(column, "中奖楼层规则");
        final EditText money = addEdit(column, "红包总额（元）");
        // The amount field accepts decimals so that fractional yuan can be typed, while the count
        // field below takes whole numbers only.
        money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        final EditText count = addEdit(column, "红包个数");
        count.setInputType(InputType.TYPE_CLASS_NUMBER);
        final EditText name = addEdit(column, "联系人");
        final EditText phone = addEdit(column, "手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        final EditText addr = addEdit(column, "地址");
        if (article != null) {
            event.setText(article.getTitle());
            content.setText(article.getSummary());
        }
        addButton(column, "提交申请", v -> {
            // An empty or unparseable amount or count becomes 0 here, so the single <= 0 check
            // below catches zero, blank and garbage input alike.
            int fen = toFen(money.getText().toString());
            int packets = toInt(count.getText().toString());
            // The contact name, description, floor rule and address may be left empty; only the
            // title, amount, count and phone are required.
            if (StringUtils.isBlank(event.getText().toString()) || fen <= 0 || packets <= 0
                    || StringUtils.isBlank(phone.getText().toString())) {
                ToastUtils2.showToast(this, "请填写活动标题、红包总额、红包个数和手机号");
                return;
            }
            // This screen always sends an empty image list.
            new GrabTasks(zhiyueModel).applyGrab(content.getText().toString(), phone.getText().toString(),
                    name.getText().toString(), "", "", article == null ? "" : article.getId(), zhiyueModel.getUserId(),
                    new ArrayList<ImageDraftImpl>(), grabInfo.getText().toString(), addr.getText().toString(),
                    event.getText().toString(), fen, packets, new QueryTask.QueryCallback<GrabApplyResultMeta>() {
                        @Override
                        public void onBegin() {
                            // The shade stays up while the request runs; handle removes it first
                            // in every outcome.
                            addLoadingShade(true);
                        }

                        @Override
                        public void handle(Exception error, GrabApplyResultMeta result) {
                            addLoadingShade(false);
                            // Success needs no exception, a non-null result and code 0. An
                            // exception with a null result falls to the generic failure text.
                            if (error == null && result != null && result.getCode() == 0) {
                                ToastUtils2.showToast(ApplyGrabActivity.this, StringUtils.hasText(result.getMessage()) ? result.getMessage() : "申请已提交");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils2.showToast(ApplyGrabActivity.this, result != null && StringUtils.hasText(result.getMessage())
                                        ? result.getMessage() : "申请失败，请稍后再试");
                            }
                        }
                    });
        });
    }

    /** Yuan as typed ("12.5") to fen (1250); 0 when it is no amount. */
    static int toFen(String yuan) {
        try {
            // Trimming allows surrounding spaces. Math.round gives the nearest fen, so " 3.456"
            // becomes 345.6 fen and then 346.
            return (int) Math.round(Double.parseDouble(yuan.trim()) * 100);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Whole numbers only: "3.0", an empty string or "abc" throw here and give 0, which the submit
     * check rejects.
     */
    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
