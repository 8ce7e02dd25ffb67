package com.garrilix.common.utils

object PhoneUtils {
    /** A mainland mobile number: 11 digits from 13 to 19. */
    fun isValidPhone(phone: String): Boolean = phone.matches(Regex("1[3-9]\\d{9}"))
}
