package app.json;

/** Handles the requests of a RequestSource. */
public class Result {
}
