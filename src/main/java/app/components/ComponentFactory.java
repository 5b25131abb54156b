package app.components;

/** Builds a component from a container. */
public interface ComponentFactory {
    Object create(ComponentContainer container);
}
