/*
 * Provides stateless checks on user-entered text, such as email, phone, ID, count and password
 * values, plus a day difference between two formatted dates. Most checks treat characters at or
 * below a space as whitespace when trimming. Parsing failures are caught and turned into false or
 * 0 instead of being thrown.
 */
package com.velnorix.utils

import android.text.TextUtils
import android.util.Patterns
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

object ValidationUtils {

    fun isValidEmail(inputEmailString: CharSequence): Boolean {
        return if (TextUtils.isEmpty(inputEmailString)) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(inputEmailString).matches()
        }
    }

    fun isValidPhoneNumber(inputPhoneNumberString: CharSequence): Boolean {
        return if (TextUtils.isEmpty(inputPhoneNumberString)) {
            false
        } else {
            Patterns.PHONE.matcher(inputPhoneNumberString).matches()
        }
    }

    fun isValidPhoneNumberlength(inputPhoneNumberString: String): Boolean {
        // The trimmed length must be between 10 and 14 inclusive, so a 9-character input is
        // rejected and a 14-character input is accepted.
        return inputPhoneNumberString.trim { it <= ' ' }.length >= 10 && inputPhoneNumberString.trim { it <= ' ' }.length <= 14

    }

    fun isValidID(inputString: String): Boolean {
        // Only the space character is rejected, so an ID containing a tab still passes.
        return inputString != "" && !inputString.contains(" ")
    }

    fun isValidCount(inputString: String): Boolean {
        try {
            // "0" gives false and "-3" gives true, while non-numeric or out-of-range text fails to
            // parse and falls through to false.
            return (Integer.parseInt(inputString) != 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun isValidString(inputString: String?): Boolean {
        return if (inputString != null && inputString != "") {
            inputString.trim { it <= ' ' }.length > 0
        } else false
    }

    fun isValidPassword(inputString: String): Boolean {
        val pattern: Pattern
        val matcher: Matcher
        val PASSWORD_PATTERN = "^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]+\$"
        pattern = Pattern.compile(PASSWORD_PATTERN)
        matcher = pattern.matcher(inputString)
        // The pattern needs at least one ASCII letter and one digit and allows only those
        // characters, with a trimmed length of 6 to 12. For example, "abc123" passes and "abcdef"
        // fails. The regex is run on the untrimmed string, so surrounding spaces also make the
        // check fail.
        return inputString.trim { it <= ' ' }.length >= 6 && inputString.trim { it <= ' ' }.length <= 12 && matcher.matches()
    }

    fun isValidPasswordLength(inputString: String): Boolean {
        return inputString.trim { it <= ' ' }.length >= 6
    }

    fun isAlphanumeric(str: String): Boolean {
        // Character.isLetter also accepts non-ASCII letters, and an empty string returns true.
        for (i in 0 until str.length) {
            val c = str[i]
            if (!Character.isDigit(c) &&
                    !Character.isLetter(c)) {
                return false
            }
        }
        return true
    }

    fun compareString(inputString: String, compareString: String): Boolean {
        return inputString == compareString
    }

    fun getDateDiff(format: SimpleDateFormat, oldDate: String, newDate: String): Long {
        try {
            // The difference is truncated toward zero in whole days and is negative when newDate
            // is earlier. A parse failure returns 0, the same result as two dates on the same day.
            return TimeUnit.DAYS.convert(format.parse(newDate).getTime() - format.parse(oldDate).getTime(),
                    TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }
}
