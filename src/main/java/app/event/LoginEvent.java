package app.event;

/** Posted after the user signed in. */
public class LoginEvent {
}
