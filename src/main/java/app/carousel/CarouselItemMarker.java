/*
 * Empty marker interface; it declares no methods for implementers.
 */
package app.carousel;

public interface CarouselItemMarker {

}
