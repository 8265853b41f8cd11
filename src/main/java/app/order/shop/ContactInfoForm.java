/*
 * Manages the contact section of an order form inside an activity. The verified phone number is
 * held in the phone field, while name, address and comments are read live from their EditTexts
 * each time they are needed. setupPhoneField and fillForm prefill the views. showVerifyDialog
 * opens a PhoneVerifier, and on success bindPhone locks the number and the number is stored as the
 * user's last buyer phone. getMissingFields and collectFields report the same keys, so callers can
 * check the form before they submit it.
 */
package app.order.shop;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.ui.widget.PhoneVerifier;
import app.util.StringUtils;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class ContactInfoForm {
    public Activity activity;
    public User user;
    public boolean requireAddress;
    /**
     * Set only by bindPhone and read by getMissingFields and collectFields, so a number typed into
     * the EditText but never verified counts as missing and is never collected.
     */
    public String phone;
    /**
     * One map is reused: collectFields clears and refills it and returns this same instance, so a
     * map a caller kept from an earlier call changes on the next call.
     */
    public TreeMap<String, String> fields;

    public ContactInfoForm(Activity activity, User user, boolean enablePhone, boolean requireAddress) {
        this.activity = activity;
        this.user = user;
        this.fields = new TreeMap<>();
        this.requireAddress = requireAddress;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The TreeSet returns keys in sorted order; for example, a blank phone and a blank name with
     * requireAddress false give ["name", "tel"].
     */
    public Set<String> getMissingFields() {
        Set<String> result = new TreeSet<String>();
        if (StringUtils.isBlank(this.phone)) {
            result.add("tel");
        }
        if (StringUtils.isBlank(((EditText) this.activity.findViewById(R.id.edit_name)).getText().toString())) {
            result.add("name");
        }
        // A blank address is reported only when requireAddress is true; otherwise it never counts
        // as missing.
        if (StringUtils.isBlank(((EditText) this.activity.findViewById(R.id.edit_address)).getText().toString()) && this.requireAddress) {
            result.add("addr");
        }
        return result;
    }

    /**
     * Only non-blank values are put, and the TreeMap orders the keys addr, memo, name, tel; blank
     * inputs leave their key absent rather than empty.
     */
    public TreeMap<String, String> collectFields() {
        this.fields.clear();
        if (StringUtils.hasText(this.phone)) {
            this.fields.put("tel", this.phone);
        }
        String name = ((EditText) this.activity.findViewById(R.id.edit_name)).getText().toString();
        if (StringUtils.hasText(name)) {
            this.fields.put("name", name);
        }
        String address = ((EditText) this.activity.findViewById(R.id.edit_address)).getText().toString();
        if (StringUtils.hasText(address)) {
            this.fields.put("addr", address);
        }
        String comments = ((EditText) this.activity.findViewById(R.id.edit_comments)).getText().toString();
        if (StringUtils.hasText(comments)) {
            this.fields.put("memo", comments);
        }
        return this.fields;
    }

    /**
     * A blank p leaves an editable, cleared phone field with a verify button that opens the dialog
     * prefilled with whatever is typed at click time; any other p goes through bindPhone and locks
     * the field.
     */
    public final void setupPhoneField(String p) {
        if (StringUtils.isBlank(p)) {
            ((EditText) this.activity.findViewById(R.id.edit_phone)).setText("");
            ((EditText) this.activity.findViewById(R.id.edit_phone)).setEnabled(true);
            ((Button) this.activity.findViewById(R.id.btn_waitting_verify_code)).setText(R.string.pay_order_custormer_phone_verify);
            this.activity.findViewById(R.id.btn_waitting_verify_code).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // actionId must be set before reportEvent, because the same statistics record
                    // supplies that argument.
                    ZhiyueApplication.getInstance().getDataStatistic().actionId = "5";
                    StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance().getDataStatistic().serialNum, ZhiyueApplication.getInstance().getDataStatistic().entranceId, ZhiyueApplication.getInstance().getDataStatistic().goodId, ZhiyueApplication.getInstance().getDataStatistic().actionId);
                    ContactInfoForm.this.showVerifyDialog(((EditText) ContactInfoForm.this.activity.findViewById(R.id.edit_phone)).getText().toString());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return;
        }
        bindPhone(p);
    }

    /**
     * The phone is set up even when values is null; only non-blank address and name entries
     * overwrite the EditTexts, so blank entries keep the existing text.
     */
    public void fillForm(String phone, Map<String, String> values) {
        setupPhoneField(phone);
        if (values == null) {
            return;
        }
        String addr = values.get("addr");
        if (StringUtils.hasText(addr)) {
            ((EditText) this.activity.findViewById(R.id.edit_address)).setText(addr);
        }
        String name = values.get("name");
        if (StringUtils.hasText(name)) {
            ((EditText) this.activity.findViewById(R.id.edit_name)).setText(name);
        }
    }

    /**
     * Replaces any listener set by setupPhoneField, so after binding the button always reopens the
     * dialog with an empty number instead of the locked one.
     */
    public final void bindPhone(String verifiedPhone) {
        this.phone = verifiedPhone;
        ((EditText) this.activity.findViewById(R.id.edit_phone)).setText(verifiedPhone);
        ((EditText) this.activity.findViewById(R.id.edit_phone)).setEnabled(false);
        ((Button) this.activity.findViewById(R.id.btn_waitting_verify_code)).setText(R.string.pay_order_custormer_phone_modify);
        this.activity.findViewById(R.id.btn_waitting_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                ZhiyueApplication.getInstance().getDataStatistic().actionId = "5";
                StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance().getDataStatistic().serialNum, ZhiyueApplication.getInstance().getDataStatistic().entranceId, ZhiyueApplication.getInstance().getDataStatistic().goodId, ZhiyueApplication.getInstance().getDataStatistic().actionId);
                ContactInfoForm.this.showVerifyDialog("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * PhoneVerifier gets true as its second argument only when p has text. On success, bindPhone
     * runs first and sets the modify label, and the verified label then overwrites it. The number
     * is saved under user.getId(), so user must be non-null by then.
     */
    public final void showVerifyDialog(String p) {
        new PhoneVerifier(this.activity, this.activity.getLayoutInflater(), new PhoneVerifier.VerifiedListener() {
            @Override
            public void onPhoneVerified(String verifiedPhone) {
                ContactInfoForm.this.bindPhone(verifiedPhone);
                ((Button) ContactInfoForm.this.activity.findViewById(R.id.btn_waitting_verify_code)).setText(R.string.pay_order_custormer_phone_verified);
                ((ZhiyueApplication) ContactInfoForm.this.activity.getApplication()).getUserPrefs().setLastBuyerPhone(ContactInfoForm.this.user.getId(), verifiedPhone);
            }
        }).showVerifyDialog(p, StringUtils.hasText(p));
    }
}
