package app.components;

/** What a ComponentFactory builds its component from. */
public interface ComponentContainer {
}
