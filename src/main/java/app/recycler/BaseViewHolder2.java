package app.recycler;

import android.view.View;

/** A row holder made by a HotKeyBaseAdapter; subclasses keep the row's views in fields. */
public class BaseViewHolder2 extends ItemHolder {

    public BaseViewHolder2(HotKeyBaseAdapter<?> adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
