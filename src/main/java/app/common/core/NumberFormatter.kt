package app.common.core

/**
 * The width is a minimum: 123 stays "123", and -3 gives "-3".
 */
object NumberFormatter {
    /** Pads to two digits, so 3 gives "03" and 12 gives "12". */
    fun twoDigits(number: Int): String = String.format("%02d", number)
}
