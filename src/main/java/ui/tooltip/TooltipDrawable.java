/*
 * Draws a tooltip bubble: a shaped background whose bottom edge carries an arrow, with one line of
 * centered text on top. create builds the drawable and then calls loadAttributes, which reads
 * text, colors, padding, minimum sizes and margin from the theme. attachToAnchor records the
 * anchor's screen x and its window's visible frame, and keeps both current through a layout
 * listener. calculateXOffset uses them to shift the bubble back inside that frame, and
 * createMarkerEdge moves the arrow the opposite way. draw scales around a pivot for the reveal
 * animation, translates by that shift, then paints the shape and the text.
 */
package ui.tooltip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.internal.ThemeEnforcement;

import ui.color.ThemeColors;
import ui.drawable.ArrowEdge;
import ui.drawable.EdgeShape;
import ui.drawable.OffsetEdge;
import ui.drawable.ShapedDrawable;
import ui.motion.Motion;
import ui.resources.StyledResources;
import ui.resources.TextStyle;

public class TooltipDrawable extends ShapedDrawable implements TextDrawableHelper.TextDrawableDelegate {

  public static final int defaultStyleRes = R.style.Widget_MaterialComponents_Tooltip;

  public static final int tooltipStyleAttr = R.attr.tooltipStyle;


    /**
     * Reused buffer that getTextCenterOffset fills on each call, so drawing does not allocate new
     * metrics.
     */
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
  public final TextDrawableHelper textDrawableHelper = new TextDrawableHelper(this);

  public final Context context;

  /**
   * Added to the anchor by attachToAnchor and removed by detachFromAnchor; each anchor layout pass
   * only refreshes anchorX and windowFrame and does not invalidate the drawable.
   */
  public final View.OnLayoutChangeListener layoutChangeListener =
      new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(
            View view,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
          handleLayoutChange(TooltipDrawable.this, view);
        }
      };

  public CharSequence text;

  public int padding;

  public int minWidth;

  public int minHeight;

  public int layoutMargin;

  /**
   * Left edge of the anchor in screen coordinates, set by updateAnchor.
   */
  public int anchorX;

  /**
   * Arrow size in pixels; draw and createMarkerEdge treat its diagonal as arrowSize times the
   * square root of 2.
   */
  public int arrowSize;

  /**
   * Visible display frame of the anchor's window, compared against the bounds in calculateXOffset.
   */
  public final Rect windowFrame = new Rect();

  /**
   * Reveal transform: draw scales by these factors around a pivot given as fractions of the
   * bounds' width and height.
   */
  public float scaleX = 1f;
  public float scaleY = 1f;
  public final float pivotX = 0.5f;
  /**
   * setRevealProgress moves this to 1.2, a point below the bottom edge, so the bubble grows from
   * below its bounds.
   */
  public float pivotY = 0.5f;
  /**
   * Scaled to 0..255 in drawText, and only applied when a text appearance is set.
   */
  public float textAlpha = 1f;

  public TooltipDrawable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    this.context = context;
    // Center alignment lets drawText pass bounds.centerX() as the x of the text's middle.
    textDrawableHelper.getTextPaint().density = context.getResources().getDisplayMetrics().density;
    textDrawableHelper.getTextPaint().setTextAlign(Paint.Align.CENTER);
  }


  /**
   * Calls loadAttributes after construction; the constructor alone leaves text, padding, sizes and
   * arrowSize at their defaults.
   */
  public static TooltipDrawable create(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TooltipDrawable tooltip = new TooltipDrawable(context, attrs, defStyleAttr, defStyleRes);

    tooltip.loadAttributes(attrs, defStyleAttr, defStyleRes);
    return tooltip;
  }

    public static void handleLayoutChange(TooltipDrawable drawable, View view) {
        drawable.updateAnchor(view);
    }

  public final void drawText(Canvas canvas) {
    if (text == null) {
      return;
    }

    // Baseline chosen so the glyphs' vertical middle lands on the bounds' center; see
    // calculateTextY.
    int y = (int) calculateTextY(getBounds());

    // State and alpha are applied only when getTextAppearance() returns non-null.
    if (textDrawableHelper.getTextAppearance() != null) {
      // Drawable state lets state-dependent text colors resolve; e.g. textAlpha 0.5 gives (int)
      // 127.5 = 127.
      textDrawableHelper.getTextPaint().drawableState = getState();
      textDrawableHelper.updateTextPaintDrawState(context);
      textDrawableHelper.getTextPaint().setAlpha((int) (textAlpha * 255));
    }

    canvas.drawText(
        text, 0, text.length(), getBounds().centerX(), y, textDrawableHelper.getTextPaint());
  }

  public final void loadAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context, attrs, R.styleable.Tooltip, defStyleAttr, defStyleRes);

    // Must be read before createMarkerEdge, which sizes the arrow from it.
    arrowSize = context.getResources().getDimensionPixelSize(R.dimen.mtrl_tooltip_arrowSize);

    // Arrow edge built now; onBoundsChange builds it again whenever the bounds change, since its
    // offset depends on the width.
    setShapeAppearanceModel(
        getShapeAppearanceModel()
            .toBuilder()
            .setBottomEdge(createMarkerEdge())
            .build());

    setText(a.getText(R.styleable.Tooltip_android_text));
    TextStyle textAppearance =
        StyledResources.getTextStyle(
            context, a, R.styleable.Tooltip_android_textAppearance);
    // An explicit textColor overrides the appearance's color, but only when an appearance was
    // resolved.
    if (textAppearance != null
        && a.hasValue(R.styleable.Tooltip_android_textColor)) {
      textAppearance.setTextColor(
          StyledResources.getColorStateList(
              context, a, R.styleable.Tooltip_android_textColor));
    }
    setTextAppearance(textAppearance);

    int colorOnBackground =
        ThemeColors.resolveColor(
            context, R.attr.colorOnBackground, TooltipDrawable.class.getCanonicalName());
    int colorBackground =
        ThemeColors.resolveColor(
            context,
            android.R.attr.colorBackground,
            TooltipDrawable.class.getCanonicalName());

    // Default fill blends colorOnBackground at alpha 153 (60%) with colorBackground at alpha 229
    // (about 90%).
    int defaultBackgroundColor =
        ThemeColors.compositeColors(
            ColorUtils.setAlphaComponent(colorBackground, 229),
            ColorUtils.setAlphaComponent(colorOnBackground, 153));

    // backgroundTint, when set, replaces that default; the stroke always uses colorSurface.
    setFillColor(
        ColorStateList.valueOf(a.getColor(R.styleable.Tooltip_backgroundTint, defaultBackgroundColor)));
    setStrokeColor(
        ColorStateList.valueOf(
            ThemeColors.resolveColor(
                context, R.attr.colorSurface, TooltipDrawable.class.getCanonicalName())));

    // Each dimension is 0 when absent; the TypedArray is recycled last because no reads may follow
    // recycle.
    padding = a.getDimensionPixelSize(R.styleable.Tooltip_android_padding, 0);
    minWidth = a.getDimensionPixelSize(R.styleable.Tooltip_android_minWidth, 0);
    minHeight = a.getDimensionPixelSize(R.styleable.Tooltip_android_minHeight, 0);
    layoutMargin = a.getDimensionPixelSize(R.styleable.Tooltip_android_layout_margin, 0);
    a.recycle();
  }

  public final EdgeShape createMarkerEdge() {
    // Negates the bubble's horizontal shift so the arrow moves back toward the anchor.
    float tooltipCenterEdgeOffset = -calculateXOffset();

    // Farthest the arrow may move from the center; e.g. width 200, arrowSize 10: (200 - 14.14) / 2
    // ≈ 92.9.
    float rectBound =
        (float)
            (getBounds().width()
                - arrowSize * Math.sqrt(2)) / 2.0F;

    // Clamps the offset to the range from -rectBound to rectBound; e.g. 120 with a bound of 92.9
    // becomes 92.9.
    float maxOffsetFromCenterEdge = Math.min(rectBound, Math.max(tooltipCenterEdgeOffset, -rectBound));

    return new OffsetEdge(new ArrowEdge(arrowSize), maxOffsetFromCenterEdge);
  }

  public void setText(CharSequence text) {
    // TextUtils.equals treats two nulls as equal, so unchanged text skips the remeasure and
    // redraw.
    if (!TextUtils.equals(this.text, text)) {
      this.text = text;
      // Marks the cached width stale so calculateTextWidth measures again.
      textDrawableHelper.setTextWidthDirty(true);
      invalidateSelf();
    }
  }

  public void setTextAppearance(TextStyle textAppearance) {
    textDrawableHelper.setTextAppearance(textAppearance, context);
  }


  public final void updateAnchor(View view) {
    // getLocationOnScreen fills x then y; only x is kept.
    int[] position = new int[2];
    view.getLocationOnScreen(position);
    this.anchorX = position[0];
    view.getWindowVisibleDisplayFrame(windowFrame);
  }

  /**
   * Only removes the listener; anchorX and windowFrame keep their last values.
   */
  public void detachFromAnchor(View anchor) {
    if (anchor == null) {
      return;
    }
    anchor.removeOnLayoutChangeListener(layoutChangeListener);
  }

  public final float getTextCenterOffset() {
    textDrawableHelper.getTextPaint().getFontMetrics(fontMetrics);

    // Ascent is negative and descent positive, so this is the distance from the baseline to the
    // glyphs' middle; e.g. ascent -20, descent 6 gives -7.
    return (fontMetrics.descent + fontMetrics.ascent) / 2.0f;
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.save();

    float translateX = calculateXOffset();
    // Moves the drawing up by the arrow's diagonal minus its side, (√2 - 1) times arrowSize; e.g.
    // arrowSize 10 gives about -4.14.
    float translateY = (float)(-(arrowSize * Math.sqrt(2)
        - arrowSize));

    // Scale and translate sit inside save and restore, so the caller's canvas comes back
    // unchanged.
    canvas.scale(
        scaleX, scaleY, getBounds().left + getBounds().width() * pivotX,
        getBounds().top + getBounds().height() * pivotY);

    canvas.translate(translateX, translateY);
    // The shape is painted first so the text lands on top of the fill.
    super.draw(canvas);
    drawText(canvas);

    canvas.restore();
  }

  @Override
  public int getIntrinsicWidth() {
    // Text width plus padding on both sides, truncated and floored at minWidth; e.g. text 80.6,
    // padding 16 gives 112.
    int textWidth = (int) (padding * 2 + calculateTextWidth());
    return Math.max(textWidth, minWidth);
  }

  @Override
  public int getIntrinsicHeight() {
    // Uses only the text size, with no padding, floored at minHeight.
    int textHeight = (int) textDrawableHelper.getTextPaint().getTextSize();
    return Math.max(textHeight, minHeight);
  }

  public final float calculateTextWidth() {
    return text == null ? 0f : textDrawableHelper.getTextWidth(text.toString());
  }

  // Shifts the tooltip horizontally so that it stays inside the visible window frame.
  public final float calculateXOffset() {
    // A negative result moves the bubble left when its right edge, offset by anchorX plus the
    // margin, passes the frame's right edge; a positive result moves it right on the left side;
    // otherwise the result is 0. E.g. frame right 1080, bounds right 200, anchorX 900, margin 16
    // gives 1080 - 200 - 900 - 16 = -36.
    return windowFrame.right - getBounds().right - anchorX - layoutMargin < 0
            ? windowFrame.right - getBounds().right - anchorX - layoutMargin
            : windowFrame.left - getBounds().left - anchorX + layoutMargin > 0
                ? windowFrame.left - getBounds().left - anchorX + layoutMargin
                : 0;
  }

  public final float calculateTextY(Rect bounds) {
    // Subtracting the usually negative center offset pushes the baseline down, so the glyphs
    // center on the bounds.
    return bounds.centerY() - getTextCenterOffset();
  }

  /**
   * Scale follows progress directly, e.g. 0.5 draws at half size around the pivot; invalidateSelf
   * asks for a redraw.
   */
  public void setRevealProgress(float progress) {
    pivotY = 1.2f;
    scaleX = progress;
    scaleY = progress;
    textAlpha = Motion.interpolate(0, 1, 0.19f, 1, progress);
    invalidateSelf();
  }

  @Override
  public void onTextSizeChange() {
    invalidateSelf();
  }

  public void attachToAnchor(View anchor) {
    if (anchor == null) {
      return;
    }
    // Reads the position before listening, so the first draw has a position even if no layout pass
    // follows.
    updateAnchor(anchor);
    anchor.addOnLayoutChangeListener(layoutChangeListener);
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // Rebuilt because the arrow's clamp range depends on the new width.
    setShapeAppearanceModel(
        getShapeAppearanceModel()
            .toBuilder()
            .setBottomEdge(createMarkerEdge())
            .build());
  }

  @Override
  public boolean onStateChange(int[] state) {
    return super.onStateChange(state);
  }

}
