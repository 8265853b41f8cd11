/*
 * Lists the social-network accounts a user can link, with an icon, a name and a bind or unbind
 * button for each entry. The visible vendors are the model's vendor list minus those flagged as
 * forbidden. That list is rebuilt, together with the current user, on construction and on every
 * notifyDataSetChanged. Tapping the button of a linked, unexpired account runs UnbindTask, which
 * on success refreshes user info and starts LoadVendorsTask to reload vendors remotely and redraw
 * the list. Otherwise the tap opens a web bind page, whose result comes back to the activity under
 * the vendor's request code.
 */
package app.setting.sns;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.guanquan.R;

import app.task.VendorLoader;
import app.userhome.WebPageLauncher;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpException;

public class SnsConnectionAdapter extends BaseAdapter {

    public final ZhiyueModel zhiyueModel;
    public ArrayList<Vender> vendors;
    public ZhiyueApplication application;
    public Activity activity;
    public User user;
    /**
     * Request codes handed to the web bind page, one per known vendor, so the activity can tell
     * which bind finished.
     */
    public final int tengxunRequestCode;
    public final int sinaRequestCode;
    public final int qqRequestCode;
    public final int renrenRequestCode;

    /**
     * Gives the active icon only for a bound, unexpired account and the plain icon otherwise.
     * Unknown vendor ids return -1, which getView treats as no icon.
     */
    public final int getVendorIconRes(String vendorId, boolean binded,
                                      boolean expired) {
        if (vendorId.equals(Vender.SINA_WEIBO_TAG)) {
            return binded && !expired ? R.drawable.sns_sina_active__ios7
                    : R.drawable.sns_sina__ios7;
        }
        if (vendorId.equals(Vender.TENGXUN_WEIBO_TAG)) {
            return binded && !expired ? R.drawable.sns_tengxun_active__ios7
                    : R.drawable.sns_tengxun__ios7;
        }
        if (vendorId.equals(Vender.QQ_TAG)) {
            return binded && !expired ? R.drawable.sns_qq_active__ios7
                    : R.drawable.sns_qq__ios7;
        }
        if (vendorId.equals(Vender.RENREN_TAG)) {
            return binded && !expired ? R.drawable.sns_renren_active__ios7
                    : R.drawable.sns_renren__ios7;
        }

        return -1;
    }

    /**
     * Inflates a fresh layout on every call. An unbound account gets item_0. A bound, unexpired
     * account that is the user's login provider gets the provider layout. A bound, expired account
     * gets the expired layout. Any other bound case gets item_1. convertView is not used.
     */
    public final ViewGroup inflateItemView(View convertView, ViewGroup parent,
                                           boolean sWhich, boolean isExpired, boolean isProvider) {
        ViewGroup view;
        if (sWhich){
            if (isProvider&&!isExpired){
                view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.setting_sns_connection_item_provider, null);
            }else {
                if (isExpired){
                    view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.setting_sns_connection_item_expired, null);
                }else {
                    view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.setting_sns_connection_item_1, null);
                }
            }
        }else {
            view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.setting_sns_connection_item_0, null);
        }
        return view;
    }

    public SnsConnectionAdapter(final ZhiyueApplication application,
                                ZhiyueModel zhiyueModel, Activity activity, int sinaRequestCode,
                                int tencentRequestCode, int qqRequestCode, int renrenRequestCode,
                                View.OnClickListener onClickListener) {
        this.zhiyueModel = zhiyueModel;
        this.application = application;
        this.activity = activity;
        this.tengxunRequestCode = tencentRequestCode;
        this.sinaRequestCode = sinaRequestCode;
        this.qqRequestCode = qqRequestCode;
        this.renrenRequestCode = renrenRequestCode;

        filterVendors();

        user = zhiyueModel.getUser();
    }

    /**
     * Static alias for filterVendors, used by LoadVendorsTask after a reload.
     */
    public static void refreshVendors(SnsConnectionAdapter adapter) {
        adapter.filterVendors();
    }

    public final void filterVendors() {
        // Presizes to the full vendor count even though forbidden vendors are skipped. A null or
        // empty model list yields an empty, non-null list, so getCount and getView still work.
        if (zhiyueModel.getVendors() != null && zhiyueModel.getVendors().size() > 0) {
            vendors = new ArrayList<>(zhiyueModel.getVendors().size());
            for (Vender v : zhiyueModel.getVendors()) {
                if (!v.isSnsSpaceForbade())
                    vendors.add(v);
            }
        } else {
            vendors = new ArrayList<>();
        }
    }

    public void fetchVendorsRemote() {
        new LoadVendorsTask(ContentProviderTemplateMethod.ExcuteType.REMOTE).execute();
    }

    @Override
    public int getCount() {
        return vendors == null ? 0 : vendors.size();
    }

    @Override
    public Object getItem(int position) {
        return vendors == null ? null : vendors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Vender vender = vendors.get(position);
        // Matches when this vendor is the one the user signed in with; nullSafeEquals handles a
        // null on either side.
        Boolean isProvider = StringUtils.nullSafeEquals(vender.getId(), user.getProvider());
        ViewGroup view = inflateItemView(convertView, parent, vender.isOriginalBinded(), vender.expired(), isProvider);
        ImageView imageView = (ImageView) view.findViewById(R.id.sns_avatar);
        int vendorIconRes = getVendorIconRes(vender.getId(), vender.isOriginalBinded(), vender.expired());
        if (vendorIconRes != -1)
            imageView.setImageResource(vendorIconRes);
        TextView textView = (TextView) view.findViewById(R.id.sns_name);
        textView.setText(vender.getName());
        final Button button = (Button) view.findViewById(R.id.btn_sns_connect);
        // The login provider cannot be unbound here, so its button is hidden unless the account
        // has expired.
        if (isProvider && !vender.expired()) {
            button.setVisibility(View.GONE);
        } else {
            // The tag "false" means no unbind is running. The click handler flips it to "true",
            // and UnbindTask resets it when done.
            button.setTag("false");
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The condition reduces to bound and not expired. An expired or unbound
                    // account goes to the web bind page instead.
                    if (vender.isOriginalBinded() && !(vender.isOriginalBinded() && vender.expired())) {
                        String tag = (String) button.getTag();
                        if (tag != null && tag.equals("false")) {
                            button.setTag("true");
                            new UnbindTask(button, vender.getId(), zhiyueModel)
                                    .execute();
                        } else {
                            // A second tap while an unbind is running only shows a toast.
                            ToastUtils2.showResource(activity, R.string.unbinding);
                        }

                    } else {
                        WebPageLauncher.startForResult(activity,
                                "绑定" + vender.getName(), vender.getUrl(),
                                requestCodeFor(vender.getId()), vender.needCookie());
                    }
                }

                public final int requestCodeFor(String id) {
                    if (id.equals(Vender.SINA_WEIBO_TAG)) {
                        return sinaRequestCode;
                    }
                    if (id.equals(Vender.TENGXUN_WEIBO_TAG)) {
                        return tengxunRequestCode;
                    }
                    if (id.equals(Vender.QQ_TAG)) {
                        return qqRequestCode;
                    }
                    if (id.equals(Vender.RENREN_TAG)) {
                        return renrenRequestCode;
                    }
                    // Unknown vendors get -1 as the request code.
                    return -1;
                }
            });
        }

        return view;
    }

    /**
     * Refilters vendors and rereads the user first, so every redraw reflects the model's latest
     * data.
     */
    @Override
    public void notifyDataSetChanged() {
        filterVendors();
        user = zhiyueModel.getUser();
        super.notifyDataSetChanged();
    }

    public class UnbindTask extends AsyncTask<Void, Void, String> {

        public final Button button;
        public final String vendorId;
        public final ZhiyueModel model;

        public UnbindTask(Button button, String vendorId, ZhiyueModel model) {
            this.button = button;
            this.vendorId = vendorId;
            this.model = model;
            // Disables the button as soon as the task is created, before execute runs, as a second
            // guard alongside the tag.
            button.setClickable(false);
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                // Returns "true" or "false" for the unbind outcome, or the exception message on a
                // parse or HTTP failure. onPostExecute shows that message after the failure text.
                return model.unbind(vendorId, false, application.getAppId(),application.getChannel()) ? "true" : "false";
            } catch (DataParserException e) {
                return e.getMessage();
            } catch (HttpException e) {
                return e.getMessage();
            }
        }

        @Override
        public void onPostExecute(String e) {
            super.onPostExecute(e);
            if (e != null && e.equalsIgnoreCase("true")) {
                application.refreshUserInfo();
                ToastUtils2.showResource(activity, R.string.unbind_success);
                // Reloads vendors from the server so the row switches to its unbound layout once
                // LoadVendorsTask finishes.
                fetchVendorsRemote();
            } else {
                ToastUtils2.showCenteredText(activity, activity.getText(R.string.unbind_fail) + ":" + e);
            }
            // Runs on both success and failure so the button can be used again.
            button.setTag("false");
            button.setClickable(true);
        }
    }

    public class LoadVendorsTask extends VendorLoader {
        public LoadVendorsTask(ContentProviderTemplateMethod.ExcuteType loadType) {
            // Uses the application's refresh and local-cache flags for the load.
            super(zhiyueModel, loadType, application.isNeedRefresh(), application.isAllowLocal());
        }

        @Override
        public void onPostExecute(Vendors vendors) {
            super.onPostExecute(vendors);
            // Refilters the vendors and then redraws. The notifyDataSetChanged override also
            // rereads the user before the redraw.
            refreshVendors(SnsConnectionAdapter.this);
            notifyDataSetChanged();
        }
    }

}
