package com.quavitro.messenger.core.utils.date

/**
 * Model for date format patterns
 *
 * @property format java.text.SimpleDateFormat pattern
 */
internal enum class DateFormatter(val format: String) {
    /**
     * The quoted T is printed literally between the date and the 24-hour time, followed by the
     * zone offset.
     */
    DATE_TIME_FORMAT_ISO_8601("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
}
