/*
 * Validates a birth date given as year, month (1 to 12) and day, and reports the age in whole
 * years. Out-of-range parts mark the date invalid and log an error, after which getAgeInYears
 * returns -1. A month or day of -999 picks December or the last day of the month. newCalendar
 * supplies the current time and can be replaced in tests.
 */
package com.garrotor.advert.demographics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.garrotor.advert.AdLog;
import com.garrotor.advert.R;

import java.util.Calendar;

@SuppressLint("WrongConstant")
public class VWDateComponents {
    private boolean invalid = false;
    private final Calendar calendar;

    // -999 for month or day means "not given": the latest possible value is used
    public VWDateComponents(Context context, int year, int month, int day) {
        calendar = newCalendar();
        // Accepts years from 1900 up to the current year.
        if (year >= 1900 && year <= calendar.get(Calendar.YEAR)) {
            calendar.set(Calendar.YEAR, year);
            if (month == -999) {
                month = 12;
            } else if (month < 1 || month > 12) {
                invalid = true;
                AdLog.logError(context.getString(R
                        .string.error_demographics_invalidMonth, month));
            }
            // The day is set to 1 before the month so that a current day such as 31 cannot roll a
            // shorter month over into the next one.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, month - 1);
            if (day == -999) {
                // Uses the real length of that month in that year; for example, February of a leap
                // year gives 29.
                day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            } else if (day == 29 && calendar.get(Calendar.MONTH) == Calendar.FEBRUARY
                    && calendar.getMaximum(Calendar.DAY_OF_MONTH) == 28) {
                invalid = true;
                AdLog.logError(context.getString(R.string
                        .error_demographics_invalidDay, day, month));
                return;
            } else if (day < 1 || day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                invalid = true;
                AdLog.logError(context.getString(R.string
                        .error_demographics_invalidDay, day, month));
                return;
            }
            calendar.set(Calendar.DAY_OF_MONTH, day);
        } else {
            invalid = true;
            AdLog.logError(context.getString(R.string
                    .error_demographics_invalidYear, year, String.valueOf(calendar.get(Calendar.YEAR))));
        }
    }

    public VWDateComponents(Context context, int year, int month) {
        this(context, year, month, -999);
    }

    public VWDateComponents(Context context, int year) throws IllegalArgumentException {
        this(context, year, -999, -999);
    }

    int getAgeInYears() {
        if (invalid) {
            return -1;
        }
        final Calendar current = newCalendar();
        // For example, a June 15 birth with today June 10 and 34 years between gives 34, then 33
        // because the birthday has not yet come.
        int years = current.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
        final int currentMonth = current.get(Calendar.MONTH);
        final int month = calendar.get(Calendar.MONTH);
        if (month > currentMonth) {
            years--;
        } else if (currentMonth == month) {
            final int currentDay = current.get(Calendar.DAY_OF_MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            if (day > currentDay) {
                years--;
            }
        }
        return years;
    }

    @VisibleForTesting
    Calendar newCalendar() {
        return Calendar.getInstance();
    }
}
