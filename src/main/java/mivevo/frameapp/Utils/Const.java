/*
 * Shared static helpers and settings: Glide request options with a placeholder that keep the
 * original image size, a dp-to-pixel conversion, and a date shift by whole days.
 */
package mivevo.frameapp.Utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import mivevo.frameapp.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Const {

    static public RequestOptions albumoptionad = new RequestOptions()
            .placeholder(R.drawable.empty_place)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);


    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Uses the system density, so 16 dp at density 2.75 gives 44 px; the cast truncates any
        // fraction toward zero.
        return (int) (dp * displayMetrics.density);
    }
    public static int rateCnt = 3;
    public static int selection = 0;

    public static Date addDays(Date date, int days) {
        //add days to a day
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }


}
