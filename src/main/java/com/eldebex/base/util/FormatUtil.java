package com.eldebex.base.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eldebex.R;
import com.eldebex.base.application.App;
import com.eldebex.model.bean.CacheSizeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A utility class with formatting helpers
 */
public class FormatUtil {
    /**
     * @param size The given cached file size in bytes
     * @return     formatted size, composed of number and unit
     */
    public static String formatSize(long size) {
        // Uses the application context, so unit strings come from the app's resources.
        CacheSizeInfo cacheSizeInfo = formatSizeDetail(App.getAppContext(), size);
        return cacheSizeInfo.text;
    }

    /**
     * @param context       context to use for i18n
     * @param size          size of file to format
     * @return              A <code>CacheSizeInfo</code> object, containing formatted size
     */
    @SuppressLint("DefaultLocale")
    public static CacheSizeInfo formatSizeDetail(Context context, long size)
    {
        int resId = R.string.byteShort;

        float amount = size;
        // Switches unit once the value passes 900, dividing by 1024 each time; e.g. 1000 bytes
        // gives 0.98 KB, and 950000 bytes gives 0.91 MB. GB is the largest unit.
        if (amount > 900) { amount = amount / 1024; resId = R.string.kilobyteShort;}
        if (amount > 900) { amount = amount / 1024; resId = R.string.megabyteShort;}
        if (amount > 900) { amount = amount / 1024; resId = R.string.gigabyteShort;}

        String value;
        // Fewer decimals as the number grows: two below 10, one below 100, none from 100 up.
        // Formatting follows the default locale, so the separator may be a comma.
        if (amount < 1) {
            value = String.format("%.2f", amount);
        } else if (amount < 10) {
            value = String.format("%.2f", amount);
        } else if (amount < 100) {
            value = String.format("%.1f", amount);
        } else {
            value = String.format("%.0f", amount);
        }


        CacheSizeInfo cacheSizeInfo = new CacheSizeInfo();
        cacheSizeInfo.value = value;
        cacheSizeInfo.unit = context.getString(resId);
        cacheSizeInfo.text =  context.getResources().getString(R.string.fileSizeSuffix, value, context.getString(resId));

        return cacheSizeInfo;
    }

    /**
     * @param time Unix timestamp of the target date
     * @return     a date in the format of  "yyyy-MM-dd"
     */
    public static String formatDate(long time) {
        // Uses the default time zone; a new formatter per call because SimpleDateFormat is not
        // thread-safe.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(time);
    }

    /**
     * @return unix timestamp corresponding to a date string using "yyyy-MM-dd" format
     */
    public static long parseDate(String dateString) {
        // Input must be a valid "yyyy-MM-dd" string: a parse error is only logged, date stays null
        // and getTime() throws. The result is local midnight of that day in milliseconds.
        SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
        Date date=null;
        try {
            date=sf.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        assert date != null;
        return date.getTime();
    }
}
