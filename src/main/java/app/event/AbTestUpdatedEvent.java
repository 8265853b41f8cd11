package app.event;

/** Posted when the A/B test settings were loaded again. */
public class AbTestUpdatedEvent {
}
