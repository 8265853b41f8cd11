/*
 * Shows a full-screen dialog listing title and content pairs, one inflated row per map entry, with
 * a cancel button that dismisses it. The StyledDialog is created once in the constructor and
 * reused by every show call.
 */
package app.order.shop;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.StyledDialog;

import java.util.Iterator;
import java.util.Map;

/**
 * @Description: 店铺承诺信息弹窗
 * @Package: app.order.shop
 */

public class CommitmentDialog {
    public final Activity activity;
    public final StyledDialog dialog;

    public CommitmentDialog(Activity activity) {
        super();
        this.activity = activity;
        dialog = new StyledDialog(activity, R.style.signin_dialog);
    }

    /**
     * Rows follow the map's iteration order, so a LinkedHashMap keeps insertion order; an empty
     * map shows the dialog with no rows. A new content view is inflated per call, so rows from an
     * earlier show are not carried over.
     */
    public void show(Map<String, String> infoMap) {
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        View view = View.inflate(activity,
                R.layout.dialog_commitment, null);

        Iterator iter = infoMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String title = (String) entry.getKey();
            String content = (String) entry.getValue();
            View infoItem = View.inflate(activity, R.layout.lay_commitment_info_item, null);
            TextView titleText = infoItem.findViewById(R.id.text_assure_title);
            titleText.setText(title);
            TextView contentText = infoItem.findViewById(R.id.text_assure_content);
            contentText.setText(content);
            LinearLayout layoutInfo = view.findViewById(R.id.lay_commitment_info);
            layoutInfo.addView(infoItem);
        }

        // 取消
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.setContentView(view);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }
}
