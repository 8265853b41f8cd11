/*
 * Dialog holding an order's details and type that sends the user either to their order list or to
 * the evaluation page for that order, then closes both itself and the host activity.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailDataMeta;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceEvaluteActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceOrderListActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class QrSuccessDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    public OrderDetailDataMeta orderDetail;
    public int orderType;

    /**
     * The host must be an Activity because every handled choice finishes it.
     */
    public QrSuccessDialog(Activity context, OrderDetailDataMeta orderDetail, int orderType) {
        super(context, R.style.signin_dialog);
        this.activity = context;
        this.orderDetail = orderDetail;
        this.orderType = orderType;
        View contentView = View.inflate(context, R.layout.dialog_qr_success, null);
        contentView.findViewById(R.id.tv_dqs_after).setOnClickListener(this);
        contentView.findViewById(R.id.tv_dqs_evaluate).setOnClickListener(this);
        contentView.findViewById(R.id.iv_dqs_base).setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base image and the after text share one branch and open the order list with a fixed
        // type; the evaluate text passes the stored order and type on. Dismissing before finishing
        // the activity keeps the dialog window from outliving it. Clicks from any other view only
        // pass through the instrumentation calls.
        switch (v.getId()) {
            case R.id.iv_dqs_base:
            case R.id.tv_dqs_after:
                ServiceOrderListActivity.start(this.activity, "order_service_type_my_order_");
                dismiss();
                this.activity.finish();
                break;
            case R.id.tv_dqs_evaluate:
                ServiceEvaluteActivity.start(this.activity, this.orderDetail, this.orderType);
                dismiss();
                this.activity.finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
