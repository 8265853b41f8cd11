/*
 * Binds each AccountUser to a staff list row: name, mobile number, roles joined by a full-width
 * bar, and a manage button that opens that user's management screen.
 */
package app.staff.ui;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.personnel.bean.AccountUser;

public final class StaffListAdapter extends BaseQuickAdapter<AccountUser, BaseViewHolder> {

    public StaffListAdapter() {
        // Passing null starts the adapter with no data; rows appear once a list is supplied.
        super(R.layout.item_staff_list, null);
    }

    @Override
    public void convert(BaseViewHolder helper, AccountUser item) {
        ((TextView) helper.getView(R.id.tv_name)).setText(item.getNickName());
        ((TextView) helper.getView(R.id.tv_mobile)).setText(item.getMobile());
        // Roles are shown only for a non-null, non-empty list; otherwise the role view is
        // cleared.
        if (!(item.getRoleList() == null || item.getRoleList().isEmpty())) {
            StringBuilder sb = new StringBuilder();
            int indexRole = 0;
            for (String role : item.getRoleList()) {
                // The post-incremented copy is the current role's position, so no separator
                // follows the last role; for roles A, B, C the text becomes A｜B｜C.
                int _indexRole = indexRole++;
                sb.append(role);
                if (_indexRole < (item.getRoleList().size() - 1)) {
                    sb.append("｜");
                }
            }

            ((TextView) helper.getView(R.id.tv_role_list)).setText(sb);
        } else {
            ((TextView) helper.getView(R.id.tv_role_list)).setText("");
        }
        // A new listener is set on every bind, so a recycled row opens the user it currently
        // shows.
        helper.getView(R.id.tv_manage).setOnClickListener(new ManageClickListener(item));
    }
}
