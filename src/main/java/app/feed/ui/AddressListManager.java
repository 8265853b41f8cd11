/*
 * Shows address records in a given ListView through the inner AddressAdapter, in one of two modes.
 * In selection mode a tap on a row marks it in checkedStates and reports the record to
 * selectListener. In manage mode rows offer delete, set-default and edit instead. setAddresses and
 * setManageMode change the data or the mode and make the adapter rebind every visible row. Setting
 * a default and deleting go through ServiceAccountTasks: loadListener.onResume runs when a request
 * begins and onPause when its result arrives. The outcome goes to deleteCallback for a default and
 * to selectionListener for a deletion.
 */
package app.feed.ui;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.AddrCreateActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.comment.PlaybackCallback;
import app.task.ImageUploadTask2;
import app.task.ServiceAccountTasks;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.ui.widget.DialogHelper;

public class AddressListManager {

    public ListView listView;
    public AddressAdapter adapter;
    public List<AddressDetailMeta> addresses;
    public boolean manageMode = false;
    /**
     * Keys are row positions, not address ids. At most one entry is kept, because each selection
     * clears the map first. A mark therefore stays on the same position when setAddresses swaps in
     * a different list.
     */
    public Map<Integer, Boolean> checkedStates = new HashMap<>();

    public final LayoutInflater inflater;
    /**
     * Receives the outcome of set-default requests: onSuccess for result code 0, onError
     * otherwise.
     */
    public AddressDeleteCallback deleteCallback;
    public AddressSelectListener selectListener;
    /**
     * Used only as a busy indicator around requests: onResume when one begins, onPause when its
     * result is handled.
     */
    public PlaybackCallback loadListener;
    /**
     * Receives the outcome of delete requests: onSuccess2 for result code 0, onError otherwise.
     */
    public AddressActionListener selectionListener;
    public final ZhiyueApplication app;
    public final ServiceAccountTasks service;
    public Context context;

    public interface AddressDeleteCallback {
        void onSuccess();
        void onError(String message);
    }

    public interface AddressSelectListener {
        void onAddressSelected(AddressDetailMeta address);
    }

    public interface AddressActionListener {
        void onSuccess2();
        void onError(String message);
    }

    /**
     * The context must be an Activity, since it is cast to one to reach the application; any other
     * Context throws ClassCastException here. The adapter is attached at once with an empty list,
     * so the ListView shows nothing until setAddresses is called.
     */
    public AddressListManager(Context context, ListView listView, AddressActionListener listener,
                              AddressDeleteCallback deleteCallback, AddressSelectListener selectListener,
                              PlaybackCallback loadListener) {
        this.context = context;
        this.selectionListener = listener;
        this.deleteCallback = deleteCallback;
        this.selectListener = selectListener;
        this.loadListener = loadListener;
        this.inflater = LayoutInflater.from(context);
        this.app = (ZhiyueApplication) (((Activity) context).getApplication());
        this.service = new ServiceAccountTasks(app);

        this.listView = listView;
        this.addresses = new ArrayList<>();
        this.adapter = new AddressAdapter();
        this.listView.setAdapter(this.adapter);
    }

    /**
     * A null argument is ignored and keeps the current rows. Otherwise the elements are copied
     * into this manager's own list, so later changes to the caller's list do not reach the adapter
     * until this is called again.
     */
    public void setAddresses(List<AddressDetailMeta> addrs) {
        if (addrs != null) {
            this.addresses.clear();
            this.addresses.addAll(addrs);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * notifyDataSetChanged makes getView run again for the visible rows. That rebind is what
     * actually switches controls and click listeners, since bindView picks them per mode.
     */
    public void setManageMode(boolean mode) {
        this.manageMode = mode;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Reads directly from the outer addresses list; item ids are just positions.
     */
    public class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return AddressListManager.this.addresses == null ? 0 : AddressListManager.this.addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return AddressListManager.this.addresses == null ? null : AddressListManager.this.addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows: a row is inflated only when convertView is null. Its child views are
         * found once and kept in an AddressViewHolder stored as the view's tag, which later calls
         * read back.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddressViewHolder holder;
            if (convertView != null) {
                holder = (AddressViewHolder) convertView.getTag();
            } else {
                holder = new AddressViewHolder();
                convertView = AddressListManager.this.inflater.inflate(R.layout.service_addr_manager_item, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.tv_service_order_name);
                holder.phone = (TextView) convertView.findViewById(R.id.tv_service_order_tel);
                holder.addressText = (TextView) convertView.findViewById(R.id.tv_service_order_addr);
                holder.deleteButton = (TextView) convertView.findViewById(R.id.tv_delete);
                holder.defaultTag = (TextView) convertView.findViewById(R.id.tv_default_tag);
                holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                holder.defaultCheck = (CheckBox) convertView.findViewById(R.id.cb_default);
                holder.selectRadio = (RadioButton) convertView.findViewById(R.id.rb_select);
                holder.manageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_manage);
                holder.addressLayout = (FrameLayout) convertView.findViewById(R.id.fl_addr_info);
                convertView.setTag(holder);
            }
            this.bindView(holder, position);
            return convertView;
        }

        /**
         * Every call rebinds all visible state, because a recycled row may still show another
         * address or the other mode.
         */
        public final void bindView(AddressViewHolder holder, final int position) {
            final AddressDetailMeta addr = AddressListManager.this.addresses.get(position);
            final String addrId = addr.getAddress_id();
            String name = addr.getFullname();
            String phone = addr.getShipping_telephone();
            String province = addr.getZone();
            String city = addr.getCity();
            String district = addr.getRegion();
            String detail = addr.getAddress();
            boolean isDefault = addr.isDefault();

            holder.name.setText(name);
            holder.phone.setText(phone);
            holder.addressText.setText(this.buildAddressText(province, city, district, detail));
            // The listener is removed before setChecked because a recycled row may still carry a
            // listener from a manage-mode binding of another address. setChecked would fire it and
            // send a set-default request for the wrong record. In selection mode the listener
            // stays null, so the box only displays state.
            holder.defaultCheck.setOnCheckedChangeListener(null);
            holder.defaultCheck.setChecked(isDefault);

            if (isDefault) {
                holder.defaultTag.setVisibility(View.VISIBLE);
            } else {
                holder.defaultTag.setVisibility(View.GONE);
            }

            if (!AddressListManager.this.manageMode) {
                holder.manageLayout.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.GONE);
                holder.selectRadio.setVisibility(View.VISIBLE);
                // A position missing from checkedStates reads as unchecked.
                holder.selectRadio.setChecked(AddressListManager.this.checkedStates.get(position) != null ? AddressListManager.this.checkedStates.get(position) : false);

                holder.addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Clearing before put keeps a single selected position. The refresh then
                        // redraws all radio buttons from the map before the listener learns which
                        // record was picked.
                        AddressListManager.this.checkedStates.clear();
                        AddressListManager.this.checkedStates.put(position, true);
                        AddressListManager.this.adapter.notifyDataSetChanged();
                        if (AddressListManager.this.selectListener != null) {
                            AddressListManager.this.selectListener.onAddressSelected(addr);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                holder.manageLayout.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                holder.selectRadio.setVisibility(View.GONE);

                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        AddressAdapter.this.confirmDelete(addrId);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // holder.defaultCheck is passed so setDefaultAddress can lock this row's box right
                // after sending the request.
                holder.defaultCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AddressAdapter.this.setDefaultAddress(addrId, isChecked, holder.defaultCheck);
                    }
                });

                holder.addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        AddressAdapter.this.openEditor(addr);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

        /**
         * Joins a fixed prefix with each part followed by its suffix, skipping any part for which
         * StringUtils.hasText is false together with its suffix. For example, province 广东, an
         * empty city, district 天河 and detail 1号 give 我的地址:广东省天河区(县)1号.
         */
        public final String buildAddressText(String province, String city, String district, String detail) {
            StringBuffer sb = new StringBuffer();
            sb.append("我的地址:");
            if (StringUtils.hasText(province)) {
                sb.append(province + "省");
            }
            if (StringUtils.hasText(city)) {
                sb.append(city + "市");
            }
            if (StringUtils.hasText(district)) {
                sb.append(district + "区(县)");
            }
            if (StringUtils.hasText(detail)) {
                sb.append(detail);
            }
            return sb.toString();
        }

        /**
         * Only a check sends a request. The box is then made unclickable at once, without waiting
         * for the result, while an uncheck just makes it clickable again and sends nothing. In
         * deleteCallback, code 0 calls onSuccess and another code calls onError with the server
         * message. An exception or a missing message calls onError(null). The row is not refreshed
         * here; it changes only on a later setAddresses.
         */
        public final void setDefaultAddress(String addressId, boolean checked, final CheckBox defaultCheck) {
            if (checked) {
                AddressListManager.this.service.setDefaultAddress2(addressId,
                        new QueryTask.QueryCallback<ActionMessage>() {
                            @Override
                            public void onBegin() {
                                if (AddressListManager.this.loadListener != null) {
                                    AddressListManager.this.loadListener.onResume();
                                }
                            }

                            @Override
                            public void handle(Exception ex, ActionMessage message, int request) {
                                if (AddressListManager.this.loadListener != null) {
                                    AddressListManager.this.loadListener.onPause();
                                }
                                if (ex == null && message != null) {
                                    if (message.getCode() != 0) {
                                        if (AddressListManager.this.deleteCallback != null) {
                                            AddressListManager.this.deleteCallback.onError(message.getMessage());
                                        }
                                    } else {
                                        if (AddressListManager.this.deleteCallback != null) {
                                            AddressListManager.this.deleteCallback.onSuccess();
                                        }
                                    }
                                } else {
                                    if (AddressListManager.this.deleteCallback != null) {
                                        AddressListManager.this.deleteCallback.onError(null);
                                    }
                                }
                            }
                        });
                defaultCheck.setClickable(false);
            } else {
                defaultCheck.setClickable(true);
            }
        }

        /**
         * Nothing is sent until the user presses the dialog's button; then deleteAddress2 runs.
         * Its result goes to selectionListener: code 0 calls onSuccess2 and another code calls
         * onError with the server message. An exception or a missing message calls onError(null).
         * The local list is not changed.
         */
        public final void confirmDelete(final String addressId) {
            DialogHelper.showOneButtonDialog(AddressListManager.this.context,
                    AddressListManager.this.inflater, "确认要删除该地址吗?", null, "删除", true,
                    new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            AddressListManager.this.service.deleteAddress2(addressId,
                                    new QueryTask.QueryCallback<ActionMessage>() {
                                        @Override
                                        public void onBegin() {
                                            if (AddressListManager.this.loadListener != null) {
                                                AddressListManager.this.loadListener.onResume();
                                            }
                                        }

                                        @Override
                                        public void handle(Exception ex, ActionMessage message, int request) {
                                            if (AddressListManager.this.loadListener != null) {
                                                AddressListManager.this.loadListener.onPause();
                                            }
                                            if (ex == null && message != null) {
                                                if (message.getCode() != 0) {
                                                    if (AddressListManager.this.selectionListener != null) {
                                                        AddressListManager.this.selectionListener.onError(message.getMessage());
                                                    }
                                                } else {
                                                    if (AddressListManager.this.selectionListener != null) {
                                                        AddressListManager.this.selectionListener.onSuccess2();
                                                    }
                                                }
                                            } else {
                                                if (AddressListManager.this.selectionListener != null) {
                                                    AddressListManager.this.selectionListener.onError(null);
                                                }
                                            }
                                        }
                                    });
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
        }

        /**
         * Casts context to Activity and passes the record with the fixed number 11 to
         * AddrCreateActivity.startForEdit.
         */
        public final void openEditor(AddressDetailMeta addr) {
            AddrCreateActivity.startForEdit((Activity) AddressListManager.this.context, addr, 11);
        }
    }

    /**
     * Caches one row's child views so getView does not look them up again on recycle. Being an
     * inner class, each instance keeps a reference to its manager.
     */
    public class AddressViewHolder {
        public TextView name;
        public TextView phone;
        public TextView addressText;
        public TextView deleteButton;
        public TextView defaultTag;
        public ImageView arrow;
        public CheckBox defaultCheck;
        public RadioButton selectRadio;
        public RelativeLayout manageLayout;
        public FrameLayout addressLayout;
    }
}
