package users;

/** A signed-in user. */
public final class ActiveUser {
}
