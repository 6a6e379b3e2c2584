/*
 * Finds the earliest and latest of the drawing dates and the selected date. It then walks month by
 * month from the first to the last, creating one FragmentDate per month up front and keeping them
 * in order. getItem hands out these same instances, and CalenderActivity searches the list to pick
 * the opening page.
 */
package com.sollelin.calender;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One FragmentDate page for every month from the first to the last drawing date (or the selected
 * date, when it lies outside them).
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragmentList = new ArrayList<Fragment>();

    public MyPagerAdapter(FragmentManager fm, Date selectedDate, ArrayList<Date> dates, Context context) {
        super(fm);
        // Starting from the selected date means the range always covers it, even when it lies
        // outside the drawing dates.
        Date first = selectedDate;
        Date last = selectedDate;
        if (dates != null) {
            for (Date date : dates) {
                if (first == null || date.before(first)) first = date;
                if (last == null || date.after(last)) last = date;
            }
        }
        // With no selected date and no drawing dates, the adapter has a single page for the
        // current month.
        if (first == null) {
            first = new Date();
            last = first;
        }
        Calendar month = Calendar.getInstance();
        month.setTime(first);
        // Moving to day 1 keeps add(MONTH, 1) from clamping the day, and the loop compares only
        // year and month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        Calendar end = Calendar.getInstance();
        end.setTime(last);
        // Runs while the month is not after the last date's month: a first date in November and a
        // last date in February of the next year give four pages.
        while (month.get(Calendar.YEAR) < end.get(Calendar.YEAR)
                || (month.get(Calendar.YEAR) == end.get(Calendar.YEAR) && month.get(Calendar.MONTH) <= end.get(Calendar.MONTH))) {
            // Every page gets the same dates list and selected date; months are passed 1-based.
            fragmentList.add(FragmentDate.newInstance(month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR), selectedDate, dates));
            month.add(Calendar.MONTH, 1);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * Returns the live list, not a copy; CalenderActivity only reads it.
     */
    public List<Fragment> getFragmentList() {
        return fragmentList;
    }
}
