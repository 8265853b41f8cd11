package app.menu.listener;

/** A menu part that shows the user and reloads it when the user changes. */
public interface UserRefreshListener {
    void refreshUser();
}
