/*
 * Share entry drawn as text only. Its inflateView, run from the ShareItem constructor, ignores the
 * icon and the w, h and b sizes. It builds a LinearLayout holding one centered 18 dip TextView
 * that fills the width at 58 dp tall. getView and getType act as in ShareItem.
 */
package app.share;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;

import app.util.DensityUtils;

public class TextShareItem extends ShareItem {

    public TextShareItem(Context context, int imageResId, String text, int w, int h, int b, int type) {
        super(context, imageResId, text, w, h, b, type);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void inflateView(int w, int h, int b) {
        // Runs inside the superclass constructor, after text and context are set; any field
        // declared in this subclass would still be unset at this point.
        view = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 58));
        textView.setLayoutParams(layoutParams);
        ((LinearLayout) view).addView(textView);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
    }

    @Override
    public int getType() {
        return type;
    }
}
