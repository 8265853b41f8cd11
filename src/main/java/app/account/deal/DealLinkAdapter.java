/*
 * Lists dates built from Long timestamps and opens a web page for the one tapped. Each row shows
 * the formatted date, and a tap loads the url field with that date appended as a time query
 * parameter. setUrl can be called at any time, because the listener reads the field when clicked,
 * not when bound.
 */
package app.account.deal;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import app.util.DateUtils;

public class DealLinkAdapter extends BGARecyclerViewAdapter<Long> {

    public String url;

    public DealLinkAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int i, Long content) {
        if (null != content) {
            final String date = DateUtils.formatDate(content);
            viewHolder.getTextView(R.id.tv_ibpdl).setText(date);
            viewHolder.getTextView(R.id.tv_ibpdl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The query value is the formatted date with every hyphen removed, so a dashed
                    // date becomes one run of digits.
                    SimpleBorwser.startBrowser(mRecyclerView.getContext(), "", url + "?time=" + date.replace("-", ""));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // A null item blanks the text and drops the listener, so a recycled row cannot keep a
            // previous date's click.
            viewHolder.getTextView(R.id.tv_ibpdl).setText("");
            viewHolder.getTextView(R.id.tv_ibpdl).setOnClickListener(null);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
