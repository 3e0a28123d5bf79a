// Stands for Material's carousel KeylineState (package-private in Material 1.9; Material 1.4.0,
// which builds here, has no carousel), the state app.carousel.CarouselStrategy returns.
package com.google.android.material.carousel;

public class slZ10l2SO_2 {
}
