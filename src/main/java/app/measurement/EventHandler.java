package app.measurement;

/** Receiver of the time value a DelayedTask passes on: a SessionHandler or a Sink. */
public interface EventHandler {
}
