package app.core.base.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common.base.UiMessage;

/**
 * View model of the merchant and order screens: besides its own data it tells the screen to show a
 * message or the loading dialog (the screen observes these through MvvmView).
 */
public class BaseViewModel extends ViewModel {

    public final MutableLiveData<UiMessage> messageEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingEvent = new MutableLiveData<>();

    public void showMessage(UiMessage message) {
        messageEvent.postValue(message);
    }

    public void showLoading() {
        loadingEvent.postValue(Boolean.TRUE);
    }

    public void hideLoading() {
        loadingEvent.postValue(Boolean.FALSE);
    }

    public LiveData<UiMessage> getMessageEvent() {
        return messageEvent;
    }

    public LiveData<Boolean> getLoadingEvent() {
        return loadingEvent;
    }
}
