// Material's carousel KeylineState, the state app.carousel.CarouselStrategy returns: absent from
// Material 1.4.0, which builds here, and package-private where Material has a carousel (1.9 on).
package com.google.android.material.carousel;

/**
 * Empty here, while Material's KeylineState holds an item size and a list of keylines.
 */
public class KeylineState {
}
