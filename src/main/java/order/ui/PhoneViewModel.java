package order.ui;

import androidx.lifecycle.LiveData;

import app.core.base.viewmodel.BaseViewModel;
import f.r.t_2;

/**
 * phone is a read-only view of phoneData. Writes go through setPhone or phoneData directly.
 */
public final class PhoneViewModel extends BaseViewModel {

    public final t_2<String> phoneData = new t_2<>();
    public final LiveData<String> phone = phoneData;

    public final void setPhone(String phone) {
        phoneData.n(phone);
    }

    public final LiveData<String> getPhone() {
        return this.phone;
    }
}
