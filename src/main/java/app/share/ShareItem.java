/*
 * Holds one share-grid entry: an icon, a label and a type code, with its view inflated once in the
 * constructor from lay_share_item. ShareDialog's adapter shows that view and uses getType to pick
 * the share action.
 */
package app.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;

import app.util.DensityUtils;

public class ShareItem {
    public View view;
    public int imageResId;
    public String text;
    public Context context;
    public int type;

    public ShareItem(Context context, int imageResId, String text,
                     int w, int h, int b, int type) {
        // Fields are set before inflateView runs because that call can be overridden, and
        // TextShareItem's version reads text and context.
        this.imageResId = imageResId;
        this.text = text;
        this.context = context;
        this.type = type;

        inflateView(w, h, b);
    }

    public View getView() {
        return view;
    }

    /**
     * w, h and b are in dp and are converted to pixels first; with 40, 40, 8 the icon is 40 dp
     * square with an 8 dp bottom margin.
     */
    public void inflateView(int w, int h, int b) {
        int width = DensityUtils.dp2px(this.context, (float) w);
        int height = DensityUtils.dp2px(this.context, (float) h);
        int bottom = DensityUtils.dp2px(this.context, (float) b);

        view = (View) View.inflate(context, R.layout.lay_share_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_share_btn);
        TextView txt = (TextView) view.findViewById(R.id.text_share_btn);

        img.setImageResource(this.imageResId);
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = width;
        lp.height = height;
        lp.setMargins(0, 0, 0, bottom);
        img.setLayoutParams(lp);

        txt.setText(this.text);
    }

    public int getType() {
        return type;
    }

}
