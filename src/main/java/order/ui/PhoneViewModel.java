/*
 * Keeps a phone number as LiveData for display. It also opens the system dialer for a given
 * number, starting the activity from the application context.
 */
package order.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.wellatro.bcommon.app.YdBaseApplication;

import app.core.base.viewmodel.BaseViewModel;
import androidx.lifecycle.MutableLiveData;

public final class PhoneViewModel extends BaseViewModel {

    public final MutableLiveData<String> phoneData = new MutableLiveData<>();
    public final LiveData<String> phone = phoneData;

    public final void setPhone(String phone) {
        phoneData.setValue(phone);
    }

    public final LiveData<String> getPhone() {
        return this.phone;
    }

    /** Opens the dialer with the number (nothing happens for an empty one). */
    public final void callPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return;
        }
        // ACTION_DIAL only fills in the dialer and the user still places the call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // The application context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YdBaseApplication.Companion.getContext().startActivity(intent);
    }
}
