package app.util;

import static org.junit.Assert.assertFalse;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void theSameDayNumberInAnotherYearIsNotToday() {
        Calendar earlier = Calendar.getInstance();
        // Four years back keeps the day of the month, 29 February included.
        earlier.add(Calendar.YEAR, -4);

        assertFalse(DateUtils.isSameDay(earlier.getTimeInMillis()));
    }
}
