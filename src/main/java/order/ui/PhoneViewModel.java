package order.ui;

import androidx.lifecycle.LiveData;

import app.core.base.viewmodel.BaseViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * phone is a read-only view of phoneData. Writes go through setPhone or phoneData directly.
 */
public final class PhoneViewModel extends BaseViewModel {

    public final MutableLiveData<String> phoneData = new MutableLiveData<>();
    public final LiveData<String> phone = phoneData;

    public final void setPhone(String phone) {
        phoneData.setValue(phone);
    }

    public final LiveData<String> getPhone() {
        return this.phone;
    }
}
