package app.event;

/** Posted when the sign-in state changed. */
public class LoginStateEvent {
}
