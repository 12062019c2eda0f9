/*
 * Collects app-wide helpers for toasts, the soft keyboard, date and number parsing, network
 * checks, image loading and server error messages, together with shared settings and flags.
 * Everything sits in the companion object, so callers need no instance, and its vars are
 * process-wide mutable state that any caller can change. Most helpers that parse or read catch
 * their failures and return a fallback such as 0, 0.0, an empty string or true. hoursAgo and
 * createImageFile instead let their exceptions reach the caller. Image loading runs decodeFile,
 * then setImageResource, then rotateImage, so a file comes back downsampled and turned upright.
 */
package com.velnorix.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.location.Location
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.velnorix.Constants.Constants
import com.velnorix.R
import com.velnorix.widgets.CustomEditText

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class AndroidUtility {

    private fun encodeImageToBase64(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    companion object {

        /**
         * Both timeouts start at 40 * 1000 = 40000; as vars, a change by any caller is seen by
         * every later reader.
         */
        var CONNECTION_TIMEOUT: Long = (40 * 1000).toLong()
        var SO_TIMEOUT: Long = (40 * 1000).toLong()
        var splashTime = 2000
        var IDLE_TIME = 300000
        var isPinBuild = false
        /**
         * Holds two values: 10 at index 0 and 12 at index 1, so readers must index it in that
         * order.
         */
        var mobileNoMaxMin = intArrayOf(10, 12)

        /**
         * 101, 102 and 103 are distinct, so one result handler can tell the gallery image, camera
         * image and PDF picks apart.
         */
        var SELECT_IMAGE_FROM_GALLERY = 101
        var SELECT_IMAGE_FROM_CAMERA = 102

        var SELECT_PDF_FROM_GALLERY = 103

        var URL_LINK = "url_link"

        var NOTIFICATION_TYPE = "notification_type"
        var NOTIFICATION_ID = "notification_id"

        var UNREAD_COUNT_ACTION = "unread_count_action"


        var IS_NOTIFICATION: Boolean = false
        var IS_RECEIVE_PAYMENT: Boolean = false
        var IS_PAYMENT_SUCCESSFUL: Boolean = false


        val isN: Boolean
            get() = true


        fun showToast(mContext: Context, msg: String) {

            // Inflates toast_layout without a parent, puts msg into its tv_toast view and shows
            // that view as a long toast.
            val inflater = mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = inflater.inflate(R.layout.toast_layout, null)
            // set a message
            val text = layout.findViewById<View>(R.id.tv_toast) as TextView
            text.text = msg
            val toast = Toast(mContext)
            toast.duration = Toast.LENGTH_LONG
            toast.view = layout
            toast.show()


        }

        /**
         * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED, as showKeyboard
         * does; the Activity overload below passes 0 and hides it in that case too.
         */
        fun hideSoftKeyboard(mContext: Context, view: View) {
            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        fun hideSoftKeyboard(mContext: Activity?) {
            // A null activity, or one with no focused view, makes the call do nothing.
            if (mContext == null)
                return
            // Any exception thrown while hiding is printed and caught, so it never reaches the
            // caller.
            try {
                if (mContext.currentFocus != null) {
                    val inputMethodManager = mContext.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(
                        mContext.currentFocus!!.windowToken, 0
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        fun showKeyboard(
            carryAmEditText: CustomEditText,
            mContext: Context
        ) {
            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example with
            // flag 0 as in hideSoftKeyboard(Activity).
            imm.showSoftInput(carryAmEditText, InputMethodManager.SHOW_FORCED)
        }

        fun replaceString(orginalString: String, replaceString: String): String {

            // Replaces every line feed, matched literally; a carriage return stays, so "a\r\nb"
            // with ", " gives "a\r, b".
            return orginalString.replace("\n", replaceString, false)
        }


        /**
         * Both formatters use the default locale, so month names in the output follow the device
         * language.
         */
        fun getFormattedDate(strInputFormat: String, strOutputFormat: String, dateString: String): String {
            val sdf1 = SimpleDateFormat(strInputFormat)
            val sdf2 = SimpleDateFormat(strOutputFormat)

            var stringDate = ""
            try {
                // On success the requested patterns are used; for example, input "yyyy-MM-dd" and
                // output "dd/MM/yyyy" turn "2024-03-21" into "21/03/2024".
                stringDate = sdf2.format(sdf1.parse(dateString))
            } catch (e: Exception) {
                e.printStackTrace()
                // Fall back to a fixed input and output format.
                val sdfInput = SimpleDateFormat("dd/MM/yyyy")//input format
                val sdfOutput = SimpleDateFormat("MMM dd, yyyy")//ouput format
                try {
                    stringDate = sdfOutput.format(sdfInput.parse(dateString))//parsing input
                } catch (e1: ParseException) {
                    e1.printStackTrace()
                }

            }

            return stringDate
        }

        fun getDayNumberSuffix(day: Int): String {
            // This range is checked before the last digit, so 11, 12 and 13 give "th" rather than
            // "st", "nd" or "rd"; 22 gives 22 % 10 = 2 and so "nd".
            if (day in 11..13) {
                return "th"
            }
            when (day % 10) {
                1 -> return "st"
                2 -> return "nd"
                3 -> return "rd"
                else -> return "th"
            }
        }

        /**
         * Expects dd/MM/yyyy. The zero-padded day token is kept as is, so day 03 becomes "03rd"
         * followed by the month name and year. A date that fails both formats leaves s empty, and
         * the result is then empty.
         */
        fun formatDateWithSuffix(date: String?): String {
            var result = ""
            if (date != null && !date.trim().equals("", ignoreCase = true)) {
                // s holds the day, the full month name and the year, separated by single spaces;
                // only its first token, the day, is used below.
                val s = getFormattedDate("dd/MM/yyyy", "dd MMMM yyyy", date)
                if (s.isEmpty()) return result
                // For "21/03/2024", s is "21 March 2024", the day token "21" gives 21 % 10 = 1 and
                // so "st", and the second call adds "March 2024", giving "21st March 2024".
                result = "${s.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]}${getDayNumberSuffix(
                        s.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt())} ${getFormattedDate("dd/MM/yyyy", "MMMM yyyy", date)}"
            }
            return result
        }

        fun giveCurentDate(): String {
            val now = Calendar.getInstance()
            // Uses the same dd/MM/yyyy HH:mm:ss pattern that the two-argument compareDates parses,
            // so its output can be passed there directly; time zone and locale are the device
            // defaults.
            val dfDate = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
            val date = dfDate.format(now.time)
            return date
        }


        fun convertToInches(feet: String, inch: String): String {
            // Feet "5" and inches "7" give 5 * 12 + 7 = 67; an unparsable part counts as 0, so "5"
            // and "" give "60".
            return (parseInt(feet) * 12 + parseInt(inch)).toString()
        }


        fun convertToCentimeter(meters: String, cms: String): String {
            // Meters "1" and centimeters "75" give 1 * 100 + 75 = 175, with unparsable parts
            // counted as 0.
            return (parseInt(meters) * 100 + parseInt(cms)).toString()
        }


        /**
         * Reports whether toInt succeeds: "", "1.5", " 7" and values beyond the Int range all give
         * false.
         */
        fun isParsableInt(input: String): Boolean {
            var parsable = true
            try {
                input.toInt()
            } catch (e: NumberFormatException) {
                parsable = false
            }

            return parsable
        }

        fun parseInt(input: String): Int {
            var output = 0
            try {
                // Returns 0 for any input that isParsableInt rejects, so a failure cannot be told
                // apart from a real "0".
                if (isParsableInt(input))
                    output = input.toInt()
                else
                    output = 0
            } catch (e: NumberFormatException) {
                output = 0
            }

            return output

        }

        fun clearAllFragment(mFragmentManager: FragmentManager) {
            // Each popBackStack call queues one pop, so the count read here is how many pops are
            // queued; they run later, not before this method returns.
            val backStackCount = mFragmentManager.backStackEntryCount
            for (backStackCounter in 0..backStackCount - 1) {
                mFragmentManager.popBackStack()
            }


        }

        //Checking Wifi/mobile data Connection
        fun isOnline(mContext: Context): Boolean {
            // Wi-Fi is tried first and mobile data second; a connection on any other network type,
            // such as Ethernet, gives false.
            val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (netInfo != null && netInfo.isAvailable && netInfo.isConnected)
                return true
            val netInfo2 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

            return netInfo2 != null && netInfo2.isAvailable && netInfo2.isConnected
        }


        fun getAppVersion(context: Context): String {
            var result = ""
            try {
                // A missing package leaves result empty, so callers get "" rather than an
                // exception.
                result = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return result
        }


        /**
         * Returns the data column of the first row, or null when the query gives no cursor or no
         * rows.
         * managedQuery ties the cursor to the activity's lifecycle.
         */
        fun getPath(mActivity: Activity, uri: Uri): String? {
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = mActivity.managedQuery(uri, projection, null, null, null)
            if (cursor != null) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // data column, and that exception is not caught here.
                val column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                if (!cursor.moveToFirst()) return null
                return cursor.getString(column_index)
            } else
                return null
        }

        fun decodeFile(filePath: String): Bitmap? {
            // Decode image size
            val o = BitmapFactory.Options()
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so the
            // scale can be chosen before the real decode.
            o.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, o)

            // The new size we want to scale to
            val REQUIRED_SIZE = 512

            // Find the correct scale value. It should be the power of 2.
            var width_tmp = o.outWidth
            var height_tmp = o.outHeight
            var scale = 1
            // Halves both sides until each is under 512 and doubles scale each time; 3000x2000
            // goes to 1500x1000, then 750x500, then 375x250, so scale is 8 and the bitmap decodes
            // near 375x250.
            while (true) {
                if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                    break
                }
                width_tmp /= 2
                height_tmp /= 2
                scale *= 2
            }

            // Decode with inSampleSize
            val o2 = BitmapFactory.Options()
            o2.inSampleSize = scale
            val bitmap = BitmapFactory.decodeFile(filePath, o2)

            // A failed decode returns null without reading EXIF; otherwise setImageResource turns
            // the bitmap upright.
            return if (bitmap != null) setImageResource(bitmap, filePath) else null
        }

        /**
         * Reads the file's EXIF orientation and rotates by 90, 180 or 270 degrees to match. Any
         * other value, including mirrored orientations, keeps the bitmap as is. An IOException
         * while reading EXIF also returns the input unchanged.
         */
        private fun setImageResource(bitmap: Bitmap, file: String): Bitmap {
            var bitmap = bitmap

            val ei: ExifInterface
            try {
                ei = ExifInterface(file)
                val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                val rotatedBitmap: Bitmap?
                when (orientation) {

                    ExifInterface.ORIENTATION_ROTATE_90 -> rotatedBitmap = rotateImage(bitmap, 90)

                    ExifInterface.ORIENTATION_ROTATE_180 -> rotatedBitmap = rotateImage(bitmap, 180)

                    ExifInterface.ORIENTATION_ROTATE_270 -> rotatedBitmap = rotateImage(bitmap, 270)


                    ExifInterface.ORIENTATION_NORMAL -> rotatedBitmap = bitmap
                    else -> rotatedBitmap = bitmap
                }
                if (rotatedBitmap != null) {
                    bitmap = rotatedBitmap
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return bitmap
        }

        private fun rotateImage(source: Bitmap, angle: Int): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(angle.toFloat())
            // Builds a new bitmap through the rotation matrix with filtering on; for 90 and 270
            // the width and height swap, so 400x300 becomes 300x400.
            return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        }

        /**
         * Encodes at JPEG quality 100; Base64.DEFAULT wraps lines at 76 characters and ends with a
         * newline, so the string contains line breaks.
         */
        fun getBase64(bm: Bitmap): String {
            var encodedString = ""
            val baos = ByteArrayOutputStream()
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val b = baos.toByteArray()
            encodedString = Base64.encodeToString(b, Base64.DEFAULT)
            return encodedString

        }

        /**
         * A null context shows nothing, and so does RESPONSECODE_OTHER_ERROR. The
         * invalid-credential and other-error codes match ignoring case, while each status code
         * below must match exactly.
         */
        fun serverErrorMessage(context: Context?, responsecode: String) {


            if (context != null) {

                try {
                    if (responsecode.equals(Constants.RESPONSECODE_INVALIDCREDENTIAL, ignoreCase = true)) {
                        Toaster.msgShort(context, context.resources
                            .getString(R.string.msg_invalid_credential))
                    } else if (!responsecode.equals(Constants.RESPONSECODE_OTHER_ERROR, ignoreCase = true)) {
                        if (responsecode == Constants.STATUS_CODE_400) {
                            Toaster.msgShort(context, context.resources
                                .getString(R.string.http_400))
                        } else if (responsecode == Constants.STATUS_CODE_401) {
                            Toaster.msgShort(context, context.resources
                                .getString(R.string.http_401))
                        } else if (responsecode == Constants.STATUS_CODE_402) {
                            Toaster.msgShort(context, context.resources
                                .getString(R.string.http_402))
                        } else if (responsecode == Constants.STATUS_CODE_403) {
                            Toaster.msgShort(context, context.resources
                                .getString(R.string.http_403))
                        } else if (responsecode == Constants.STATUS_CODE_404) {
                            Toaster.msgShort(context, context.resources
                                .getString(R.string.http_404))
                        } else if (responsecode == Constants.STATUS_CODE_405) {
                            Toaster.msgShort(context, context.resources
                                .getString(R.string.http_405))
                        } else if (responsecode == Constants.STATUS_CODE_408) {
                            Toaster.msgShort(context, context.resources
                                .getString(R.string.http_408))
                        } else if (responsecode == Constants.STATUS_CODE_500) {
                            Toaster.msgShort(context, context.resources
                                .getString(R.string.http_500))
                        } else if (responsecode == Constants.STATUS_CODE_502) {
                            Toaster.msgShort(context, context.resources
                                .getString(R.string.http_502))
                        } else if (responsecode == Constants.STATUS_CODE_503) {
                            Toaster.msgShort(context, context.resources
                                .getString(R.string.http_503))
                        } else if (responsecode == Constants.STATUS_CODE_504) {
                            Toaster.msgShort(context, context.resources
                                .getString(R.string.http_504))
                        } else if (responsecode == Constants.RESPONSECODE_UNABLE_TO_CONNECT) {
                            Toaster.msgShort(context, context.resources
                                .getString(R.string.http_connect_exception))
                        } else if (responsecode == Constants.RESPONSECODE_CONNECTION_TIMED_OUT) {
                            Toaster.msgShort(context, context.resources
                                .getString(R.string.connection_time_out))
                        } else {
                            // Any code not matched above, including an empty string, shows the
                            // generic http_others message.
                            Toaster.msgShort(context, context.resources
                                .getString(R.string.http_others))
                        }
                    }
                } catch (e: Resources.NotFoundException) {
                    // A missing string resource is printed, and no toast is shown.
                    e.printStackTrace()
                }

            }
        }


        fun getFileDataFromDrawable(bitmap: Bitmap): ByteArray {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // Uses quality 80, lower than the 100 in getBase64, so these bytes are usually
            // smaller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
            return byteArrayOutputStream.toByteArray()
        }

        fun getTotalNoOfPages(totItems: Int, itemsPerPage: Int): Int {
            var totNoOfPages = 1
            // Zero items or zero items per page returns 1, which also keeps the division below
            // from dividing by zero.
            if (totItems == 0 || itemsPerPage == 0)
                return totNoOfPages
            // Ceiling division: 25 items at 10 per page gives 25 % 10 = 5, so 2 + 1 = 3 pages,
            // while 20 items gives exactly 2.
            totNoOfPages = if (totItems % itemsPerPage != 0) totItems / itemsPerPage + 1 else totItems / itemsPerPage
            return totNoOfPages
        }

        fun compareDates(d1: String, d2: String): Boolean {//true if d1 is before d2
            var result = true
            try {
                val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                val date1 = sdf.parse(d1)
                val date2 = sdf.parse(d2)

                // Equal times return false, so d1 must be strictly earlier; a parse failure on
                // either string keeps result true.
                if (date2.time <= date1.time)
                    return false

            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return result
        }

        fun compareDates(d1: String, d2: String, dateFormatt: String): Boolean {//true unless d1 is after d2
            var result = true
            try {
                val sdf = SimpleDateFormat(dateFormatt)
                val date1 = sdf.parse(d1)
                val date2 = sdf.parse(d2)

                // Equal dates stay true here, unlike in the two-argument overload; an unparsable
                // string also leaves true.
                if (date1.after(date2))
                    return false

            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return result
        }

        fun distance(strlat1: String, strlon1: String, strlat2: String, strlon2: String): Double {

            val lat1 = parseDouble(strlat1)
            val lon1 = parseDouble(strlon1)
            val lat2 = parseDouble(strlat2)
            val lon2 = parseDouble(strlon2)
            val results = FloatArray(1)
            // distanceBetween writes meters on the WGS84 ellipsoid into results[0]; dividing by
            // 1000 gives kilometers, so 1500 m returns 1.5. Unparsable coordinates become 0.0
            // rather than causing a failure.
            Location.distanceBetween(lat1, lon1, lat2, lon2, results)

            return (results[0] / 1000).toDouble()
        }

        private fun deg2rad(deg: Double): Double {
            return deg * Math.PI / 180.0
        }

        private fun rad2deg(rad: Double): Double {
            return rad * 180.0 / Math.PI
        }

        fun isParsableDouble(input: String): Boolean {
            var parsable = true
            try {
                input.toDouble()
            } catch (e: NumberFormatException) {
                parsable = false
            }

            return parsable
        }

        fun parseDouble(input: String): Double {
            var output = 0.0
            try {
                // Returns 0.0 for any input that isParsableDouble rejects, such as "" or "12,5".
                if (isParsableDouble(input))
                    output = input.toDouble()
                else
                    output = 0.0
            } catch (e: NumberFormatException) {
                output = 0.0
            }

            return output

        }

        fun isParsableFloat(input: String): Boolean {
            var parsable = true
            try {
                input.toFloat()
            } catch (e: NumberFormatException) {
                parsable = false
            }

            return parsable
        }

        fun parseFloat(input: String): Float {
            var output = 0.0f
            try {
                if (isParsableDouble(input))
                    output = input.toFloat()
                else
                    output = 0.0f
            } catch (e: NumberFormatException) {
                output = 0.0f
            }

            return output

        }

        internal val GLOBE_WIDTH = 256

        internal val ZOOM_MAX = 21

        private fun latRad(lat: Double): Double {
            try {
                val sin = Math.sin((lat * Math.PI) / 180)
                val radX2 = Math.log((1 + sin) / (1 - sin)) / 2
                return Math.max(Math.min(radX2, Math.PI), -Math.PI) / 2
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return 0.0
        }

        private fun zoom(mapPx: Double, worldPx: Double, fraction: Double): Double {
            return Math.log(mapPx / worldPx / fraction) / Math.log(2.0)
        }

        fun getNumberByString(s: String): String {
            var result = s
            try {
                val d = s.toDouble()
                // Rounds to two decimals with the default HALF_EVEN mode and the default locale.
                // The # integer digits allow none, so 3.14159 gives "3.14" and 0.5 gives ".50".
                // Text that is not a number comes back unchanged.
                result = DecimalFormat("####.00").format(d)
            } catch (nfe: NumberFormatException) {
                nfe.printStackTrace()
            }

            return result
        }

        @Throws(IOException::class)
        fun createImageFile(): File {
            // Create an image file name
            val imageFileName = "arch" + UUID.randomUUID()
            // The Arch folder sits at the root of external storage. mkdirs returns false when the
            // folder already exists, and that result is ignored; createTempFile then throws
            // IOException if the folder is still missing.
            val storageDir = File(Environment.getExternalStorageDirectory().toString() + File.separator + "Arch" + File.separator)
            storageDir.mkdirs()
            // createTempFile adds its own random digits between the prefix and .jpg, so each call
            // yields a new file.
            val image = File.createTempFile(imageFileName, ".jpg", storageDir)
            return image
        }


        @Throws(ParseException::class)
        fun hoursAgo(datetime: String): Int {
            val fromCalendar = Calendar.getInstance()
            // Parsing uses the Constants pattern with the English locale; text that does not match
            // throws ParseException to the caller.
            val fromDate = SimpleDateFormat(Constants.DATE_FORMAT_DD_MM_YYYY, Locale.ENGLISH).parse(datetime)
            fromCalendar.time = fromDate

            val twoYearsAgo = Calendar.getInstance()
            val diff = twoYearsAgo.timeInMillis - fromCalendar.timeInMillis

            // Counts whole hours, truncated: 90 minutes is 5,400,000 ms and gives 1, and a
            // datetime in the future gives a negative count.
            return (diff / 1000 / 60 / 60).toInt()
        }


        fun containsURL(content: String): Boolean {
            val urlPttern = "\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]"
            val patternObj = Pattern.compile(urlPttern, Pattern.CASE_INSENSITIVE)
            val matcher = patternObj.matcher(content)
            // find searches anywhere in content, so one URL among other text is enough.
            return matcher.find()

        }

        @SuppressLint("NewApi")
        fun isTablet(context: Context): Boolean {
            // The infix and binds tighter than >=, so the masked size class is compared: large and
            // xlarge layouts give true, while small and normal give false.
            return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }


        fun calculateTimeDiff(date: Date): String {
            val diff = Date().time - date.time
            val seconds = TimeUnit.MILLISECONDS.toSeconds(diff)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
            val hours = TimeUnit.MILLISECONDS.toHours(diff)
            val days = TimeUnit.MILLISECONDS.toDays(diff)
            DateUtils.getRelativeTimeSpanString(date.time, Calendar.getInstance().timeInMillis, DateUtils.MINUTE_IN_MILLIS).toString()

            // Under 120 seconds reads "just now", and a date in the future also lands there
            // because its diff is negative. Otherwise minutes, hours and days are each
            // zero-padded, so 5 minutes reads "05 minutes ago", 1 hour reads "01 hour ago" and 3
            // days reads "03 days ago".
            return if (seconds < 120) "just now" else if (minutes < 60) "${String.format("%02d", minutes)} minutes ago" else if (hours < 24) "${String.format("%02d", hours)}${if (hours > 1) " hours ago" else " hour ago"}" else "${String.format("%02d", days)} days ago"
        }

    }
}
