package app.metrics;

/** The measurement host's event metrics. */
public class AppMetrics {
}
