package app.carousel;

/**
 * A single-method callback that receives a horizontal mask percentage as a float.
 */
public interface MaskXPercentageListener {
  /** Sets the horizontal mask percentage. */
  void setMaskXPercentage(float percentage);
}
