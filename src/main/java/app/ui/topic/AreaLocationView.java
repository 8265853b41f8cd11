/*
 * A closable "<area name>热贴" hint view. Closing it hides the view, sets the AreaDesc close flag
 * and then calls the optional closeListener. Because the flag is kept on the AreaDesc, both the
 * constructor and setArea hide the view for an area that was already closed. The constructor reads
 * area.getName(), so area must be non-null there.
 */
package app.ui.topic;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.AreaDesc;
import com.guanquan.R;

/**
 * 区域热贴提示视图，可关闭
 */
public class AreaLocationView {

    public AreaDesc area;
    public View view;
    public TextView nameView;
    public View.OnClickListener closeListener;

    public AreaLocationView(Activity activity, AreaDesc area) {
        this.area = area;
        view = View.inflate(activity, R.layout.feed_location_view, null);
        nameView = (TextView) view.findViewById(R.id.tv_flv_name);
        nameView.setText(area.getName()+"热贴");
        view.findViewById(R.id.iv_flv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().setVisibility(View.GONE);
                if (AreaLocationView.this.area != null) {
                    // The flag is set on the AreaDesc object itself, so other holders of the same
                    // object see it as closed.
                    AreaLocationView.this.area.setClose(true);
                }
                if (closeListener != null) {
                    // The listener is read when the click happens, so the value set after
                    // this(...) in the second constructor is used.
                    closeListener.onClick(view);
                }
            }
        });
        if (area.isClose()) {
            this.view.setVisibility(View.GONE);
        } else {
            this.view.setVisibility(View.VISIBLE);
        }
    }

    public AreaLocationView(Activity activity, AreaDesc area, View.OnClickListener closeListener) {
        this(activity, area);
        this.closeListener = closeListener;
    }

    public View getView() {
        return view;
    }


    public void setArea(AreaDesc area) {
        this.area = area;
        // A null area is stored but leaves the text and visibility from the previous area
        // unchanged.
        if (this.area == null){
            return;
        }
        if (nameView != null) {
            nameView.setText(area.getName()+"热贴");
        }

        if (area.isClose()){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
