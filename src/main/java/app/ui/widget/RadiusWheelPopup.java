/*
 * Shows a bottom popup with a cyclic wheel for choosing one IdNameMeta entry and reports the
 * choice through OnRadiusSelectListener. The constructor builds the wheel with an empty adapter.
 * show swaps in the given list and dims the activity, restoring it on dismiss, and the OK button
 * reads the wheel position back against the same list.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

@NBSInstrumented
public class RadiusWheelPopup extends PopupWindow implements View.OnClickListener {

    public WheelView wheelView;
    public List<IdNameMeta> items;
    public OnRadiusSelectListener listener;
    public Activity activity;

    /**
     * activity must be assigned before bindViews, because the initial adapter is built with it.
     */
    public RadiusWheelPopup(Activity context) {
        this.activity = context;
        View wheelContainer = context.getLayoutInflater().inflate(R.layout.pop_radius_wheel, null);
        bindViews(wheelContainer);
        setContentView(wheelContainer);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.popupwindow_animation2);
    }

    public final void bindViews(View wheelContainer) {
        TextView btnCancel = (TextView) wheelContainer.findViewById(R.id.btn_cancel);
        TextView btnOk = (TextView) wheelContainer.findViewById(R.id.btn_ok);
        wheelView = (WheelView) wheelContainer.findViewById(R.id.wheel_radius);
        styleWheel(wheelView);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // Starts with an empty adapter so the wheel has a valid adapter before show supplies the
        // data.
        wheelView.setViewAdapter(new WheelAdapter(activity, new ArrayList<IdNameMeta>()));
        wheelView.setVisibleItems(5);
        wheelView.setCyclic(true);
    }

    public void setOnRadiusSelectListener(OnRadiusSelectListener listener) {
        this.listener = listener;
    }

    public final void styleWheel(WheelView view) {
        view.setWheelBackground(R.drawable.wheel_bg_holo);
        view.setWheelForeground(R.drawable.wheel_val_holo);
        // Three shadow colours go from opaque white through half-transparent to fully transparent
        // white.
        view.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
    }

    /**
     * Does nothing while already showing. Otherwise it keeps list for the OK handler, so the
     * adapter and the selection lookup use the same entries.
     */
    public void show(View anchorView, ArrayList<IdNameMeta> list) {
        if (!isShowing()) {
            this.items = list;
            wheelView.setViewAdapter(new WheelAdapter(activity, list));
            // The wheel starts three entries from the end, for example at index 3 for six entries.
            int middle = list.size() - 3;
            wheelView.setCurrentItem(middle);
            // The whole activity window is faded to 70% opacity, and the dismiss listener sets it
            // back to 1, so each show is paired with a restore.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f; //调节透明度
            activity.getWindow().setAttributes(lp);
            //dismiss时恢复原样
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f; //0.0-1.0
                    activity.getWindow().setAttributes(lp);
                }
            });
            showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_cancel: {
                dismiss();
                break;
            }
            // The wheel index is checked against items before the lookup, and the popup closes
            // whether or not a listener was notified.
            case R.id.btn_ok: {
                int current = wheelView.getCurrentItem();
                if (listener != null && current >= 0 && current < items.size()) {
                    listener.onRadiusSelected(items.get(current));
                }
                dismiss();
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnRadiusSelectListener {
        void onRadiusSelected(IdNameMeta item);
    }

    /**
     * Supplies names for the wheel; the text goes into tv_wheel_name inside layout_wheel_text.
     */
    public class WheelAdapter extends AbstractWheelTextAdapter {

        public ArrayList<IdNameMeta> items;

        public WheelAdapter(Context context, ArrayList<IdNameMeta> items) {
            super(context, R.layout.layout_wheel_text, 0);
            this.items = items;
            setItemTextResource(R.id.tv_wheel_name);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        /**
         * A null list counts as empty.
         */
        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            if (items != null && index >= 0 && index < items.size()) {
                IdNameMeta meta = items.get(index);
                if (meta != null) {
                    return meta.getName();
                }
            }
            return null;
        }
    }
}
