package app.net.callback;

/** Hears when an http request starts and when it has finished (either way); both optional. */
public abstract class RequestListener {

    public void onStart() {
    }

    public void onFinish() {
    }
}
