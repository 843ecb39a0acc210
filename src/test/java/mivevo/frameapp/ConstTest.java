/*
 * Checks two Const helpers at 420dpi, a density of 2.625. 10 dp becomes 26.25 px, truncated to 26,
 * and addDays steps across month ends in both directions.
 */
package mivevo.frameapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.GregorianCalendar;

import mivevo.frameapp.Utils.Const;

@RunWith(RobolectricTestRunner.class)
public class ConstTest {

    @Test
    @Config(qualifiers = "420dpi")
    public void dpToPxTruncatesAndAddDaysCrossesMonthEnds() {
        assertEquals(26, Const.dpToPx(10));
        // Months count from 0 here. The first step crosses the end of a 31-day month forward, and
        // the second crosses back over the end of a 28-day month.
        assertEquals(new GregorianCalendar(2027, 1, 1).getTime(),
                Const.addDays(new GregorianCalendar(2027, 0, 31).getTime(), 1));
        assertEquals(new GregorianCalendar(2027, 1, 28).getTime(),
                Const.addDays(new GregorianCalendar(2027, 2, 1).getTime(), -1));
    }
}
