package app.grab.ui;

/** A main-screen page that can load its content again, as after the user finished the guide. */
public interface ReloadablePage {
    void reload();
}
