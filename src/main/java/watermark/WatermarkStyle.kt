/*
 * A plain value type; default() is the one preset, and copy changes single fields.
 */
package watermark

/** Look of the ad watermark: paddings and corner radius in dp, text size in sp, colours. */
data class WatermarkStyle(
    val cornerRadiusDp: Float,
    val verticalPaddingDp: Float,
    val horizontalPaddingDp: Float,
    val textSizeSp: Float,
    val textColor: Int,
    val backgroundColor: Int,
) {
    companion object {
        /**
         * The hex literals do not fit in Int, so toInt keeps their ARGB bits: white text on
         * translucent black.
         */
        fun default() = WatermarkStyle(4f, 2f, 6f, 10f, 0xFFFFFFFF.toInt(), 0x99000000.toInt())
    }
}
