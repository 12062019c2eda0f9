package com.velnorix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.velnorix.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: input checks, date and distance formatting, map marker
 * bitmaps and a few intents. Checks and formats that AndroidUtility or ValidationUtils already
 * hold are passed on to them.
 */
public class Utility {

    /**
     * Dates sent to and read from the API, e.g. "2024-03-09".
     */
    private static final String API_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Patterns that find the video id in the YouTube link forms: ?v= or ?vi=, watch?...v=,
     * /embed/, /v/ and /vi/ paths, and a bare id.
     */
    private static final String YOUTUBE_URL_PREFIX = "^(https?)?(://)?(www.)?(m.)?((youtube.com)|(youtu.be))/";
    private static final String[] YOUTUBE_ID_PATTERNS = {"\\?vi?=([^&]*)", "watch\\?.*v=([^&]*)", "(?:embed|vi?)/([^/?]*)", "^([A-Za-z0-9\\-]*)"};

    /**
     * True when the text holds more than spaces.
     */
    public static boolean isValidString(String value) {
        return ValidationUtils.INSTANCE.isValidString(value);
    }

    public static boolean isValidEmail(String email) {
        return ValidationUtils.INSTANCE.isValidEmail(email);
    }

    /**
     * At least 6 characters once trimmed.
     */
    public static boolean isValidPasswordLength(String password) {
        return ValidationUtils.INSTANCE.isValidPasswordLength(password);
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        return ValidationUtils.INSTANCE.isValidPhoneNumber(phoneNumber);
    }

    /**
     * Re-formats a date or time text from inPattern to outPattern, e.g. "14:30:00" from
     * "HH:mm:ss" to "hh:mm a" gives "02:30 PM". Text that does not parse gives "".
     */
    public static String getFormatedTime(String value, String inPattern, String outPattern) {
        if (value == null) {
            return "";
        }
        return AndroidUtility.Companion.getFormattedDate(inPattern, outPattern, value);
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String CurrentDate() {
        return new SimpleDateFormat(API_DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * The calendar's day as yyyy-MM-dd.
     */
    public static String DateUsingCalender(Calendar calendar) {
        return new SimpleDateFormat(API_DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    /**
     * The day of a time in milliseconds, e.g. "09 Mar 2024", for day headers in lists.
     */
    public static String getFormattedDate(long millis) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A duration in milliseconds as hours, minutes and seconds, e.g. 3725000 gives "01:02:05".
     */
    public static String formatInterval2(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    public static double metersToMiles(double meters) {
        return meters / 1609.344;
    }

    /**
     * The video id of a YouTube link, e.g. "dQw4w9WgXcQ" for
     * "https://www.youtube.com/watch?v=dQw4w9WgXcQ"; "" when none is found.
     */
    public static String getYoutubeId(String url) {
        String path = url.replaceFirst(YOUTUBE_URL_PREFIX, "");
        for (String regex : YOUTUBE_ID_PATTERNS) {
            Matcher matcher = Pattern.compile(regex).matcher(path);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return "";
    }

    /**
     * Draws a drawable resource, vector ones included, into a bitmap of its own size.
     */
    public static Bitmap getBitmap(@DrawableRes int drawableRes, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A map marker drawn from a drawable resource.
     */
    public static Bitmap getNormalMarkerBitmap(Context context, @DrawableRes int drawableRes) {
        return getBitmap(drawableRes, context);
    }

    /**
     * The marker of a walk's starting point: a green dot with a white ring.
     */
    public static Bitmap getStartMarkerBitmap(Context context) {
        return getDotMarker(context, ContextCompat.getColor(context, R.color.green_));
    }

    /**
     * The marker of the walking pet's current position: a blue dot with a white ring. The pet's
     * picture is not drawn in, because the marker is needed at once and the picture would have
     * to be downloaded first.
     */
    public static Bitmap getMarkerBitmap(Context context, String imageUrl) {
        return getDotMarker(context, ContextCompat.getColor(context, R.color.blue_2));
    }

    private static Bitmap getDotMarker(Context context, int color) {
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - size / 6f, paint);
        return bitmap;
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * The bitmap as JPEG bytes.
     */
    public static byte[] BitmapToByte(Bitmap bitmap) {
        return AndroidUtility.Companion.getFileDataFromDrawable(bitmap);
    }

    /**
     * Saves the bitmap to the device's pictures and returns its content Uri, so another app can
     * be given the image.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "PetWalk", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Opens the user's mail app with a new message to this address.
     */
    public static void sendMail(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        context.startActivity(Intent.createChooser(intent, "Send email"));
    }

    public static void hideSoftInput(Activity activity) {
        AndroidUtility.Companion.hideSoftKeyboard(activity);
    }
}
