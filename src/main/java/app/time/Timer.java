package app.time;

/** The measurement host's time source. */
public class Timer {
}
