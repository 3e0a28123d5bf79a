package app.carousel;

/**
 * Supplies the container width that is passed to createChildState.
 */
public interface ContainerWidthProvider {

  /** Returns the width of the container. */
  int getContainerWidth();
}
