package util

/**
 * Whole numbers for display: a progress percent (0f..100f) as shown in "%d%%", and whole
 * years or months from a fractional count. Both drop the fraction.
 */
object PercentUtils {
    /**
     * This truncates, so 99.9f shows 99 and 100% needs exactly 100f.
     */
    fun toPercent(percent: Float): Int = percent.toInt()

    fun truncate(value: Double): Int = value.toInt()
}
