package app.event;

/** Posted when the start-up picture changed and the splash should show the new one. */
public class StartupImageEvent {
}
