/*
 * Abstract strategy that builds a keyline state for each carousel child, plus a static fraction
 * helper.
 */
package app.carousel;

import android.view.View;

public abstract class CarouselStrategy {

  public abstract com.google.android.material.carousel.KeylineState createChildState(
      ContainerWidthProvider containerWidthProvider, View child);

  /**
   * Returns 1 minus target's fraction of the way from end to start; e.g. target 25, start 0, end
   * 100 gives 1 - (-75 / -100) = 0.25.
   */
  public static float getReverseFraction(float target, float start, float end) {
    return 1.0f - ((target - end) / (start - end));
  }
}
