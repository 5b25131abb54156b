package app.options;

/** Options owning RequestEntry records. */
public class RequestOptions {
}
