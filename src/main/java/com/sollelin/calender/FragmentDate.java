/*
 * Builds one month grid in code: a bold weekday header from Sunday to Saturday, then rows of seven
 * cells, with blank cells before day 1 and after the last day. Month, year, the selected date and
 * the drawing dates are set by newInstance and also stored in the arguments, from which onCreate
 * reads them back when the fragment is recreated. A day is a drawing date when it matches one of
 * the dates by year and day of year. Only those cells get the click id, the tag and the listener,
 * and the selected one also gets a yellow background.
 */
package com.sollelin.calender;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollelin.android.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One month of the drawing calendar. Days that are drawing dates can be tapped: the cell has the
 * id R.id.calendar_day_gridcell and the tag "dd-MMM-yyyy", and the tap goes to the hosting
 * activity's View.OnClickListener.
 */
public class FragmentDate extends Fragment {

    private static final String ARG_MONTH = "month";
    private static final String ARG_YEAR = "year";
    private static final String ARG_SELECTED = "selected";
    private static final String ARG_DATES = "dates";

    // 1-based month.
    private int month;
    private int year;
    private Date selectedDate;
    private ArrayList<Date> dates = new ArrayList<Date>();

    public FragmentDate() {
    }

    /**
     * Sets the fields at once, so getMonth and getYear answer before onCreate runs;
     * CalenderActivity relies on this when it scans the pages and sets the title.
     */
    public static FragmentDate newInstance(int month, int year, Date selectedDate, ArrayList<Date> dates) {
        FragmentDate fragment = new FragmentDate();
        fragment.month = month;
        fragment.year = year;
        fragment.selectedDate = selectedDate;
        // A null list keeps the empty default, so isDrawingDate has a list to iterate over.
        if (dates != null) fragment.dates = dates;
        Bundle args = new Bundle();
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_YEAR, year);
        args.putSerializable(ARG_SELECTED, selectedDate);
        args.putSerializable(ARG_DATES, fragment.dates);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            month = args.getInt(ARG_MONTH);
            year = args.getInt(ARG_YEAR);
            selectedDate = (Date) args.getSerializable(ARG_SELECTED);
            Object list = args.getSerializable(ARG_DATES);
            // The cast is unchecked; newInstance stored an ArrayList of Date under this key.
            if (list != null) dates = (ArrayList<Date>) list;
        }
    }

    /**
     * The month shown, 1 to 12.
     */
    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * Name of a 0-based month, e.g. 0 gives "January".
     */
    public String getMonthAsString(int month) {
        // Valid for 0 to 11; the array has a thirteenth, empty entry at 12, and any other value
        // throws.
        return new DateFormatSymbols(Locale.US).getMonths()[month];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout grid = new LinearLayout(getActivity());
        grid.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = newRow();
        // This array is indexed by the Calendar day constants, SUNDAY (1) to SATURDAY (7); its
        // index 0 is unused.
        String[] weekdays = new DateFormatSymbols(Locale.US).getShortWeekdays();
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            TextView cell = newCell(weekdays[d]);
            cell.setTypeface(Typeface.DEFAULT_BOLD);
            header.addView(cell);
        }
        grid.addView(header);

        Calendar cal = Calendar.getInstance();
        // Clearing zeroes the time fields, so the dates built below are at midnight and only the
        // day varies.
        cal.clear();
        cal.set(year, month - 1, 1);
        // Number of blank cells before day 1: a month that starts on a Wednesday has DAY_OF_WEEK
        // 4, which gives 3.
        int leading = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Uses the actual length of this month, so February has 29 days in a leap year.
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        SimpleDateFormat tagFormat = new SimpleDateFormat("dd-MMM-yyyy");

        LinearLayout row = newRow();
        for (int i = 0; i < leading; i++) {
            row.addView(newCell(""));
        }
        // A row goes into the grid as soon as it holds seven cells; a 31-day month starting on a
        // Saturday has 6 blanks plus 31 days, which makes five full rows with 2 cells left over.
        for (int day = 1; day <= daysInMonth; day++) {
            cal.set(Calendar.DAY_OF_MONTH, day);
            TextView cell = newCell(String.valueOf(day));
            if (isDrawingDate(cal)) {
                // This id and the tag below are exactly what CalenderActivity.onClick checks for
                // and parses.
                cell.setId(R.id.calendar_day_gridcell);
                cell.setTag(tagFormat.format(cal.getTime()));
                cell.setTextColor(Color.BLACK);
                cell.setTypeface(Typeface.DEFAULT_BOLD);
                // The highlight is shown only when the selected date is itself one of the drawing
                // dates.
                if (selectedDate != null && sameDay(cal, selectedDate)) {
                    cell.setBackgroundColor(Color.rgb(255, 204, 0));
                }
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is forwarded only when the host activity implements
                        // View.OnClickListener; otherwise it does nothing.
                        if (getActivity() instanceof View.OnClickListener) {
                            ((View.OnClickListener) getActivity()).onClick(v);
                        }
                    }
                });
            } else {
                cell.setTextColor(Color.LTGRAY);
            }
            row.addView(cell);
            if (row.getChildCount() == 7) {
                grid.addView(row);
                row = newRow();
            }
        }
        // The leftover row (2 cells in the example above) is padded with blank cells to seven, so
        // its cells keep the width of those above.
        if (row.getChildCount() > 0) {
            while (row.getChildCount() < 7) row.addView(newCell(""));
            grid.addView(row);
        }
        return grid;
    }

    private boolean isDrawingDate(Calendar day) {
        for (Date date : dates) {
            if (sameDay(day, date)) return true;
        }
        return false;
    }

    /**
     * Compares year and day of year in the default time zone, so the time of day is ignored; each
     * call makes a new Calendar for the other date.
     */
    private static boolean sameDay(Calendar day, Date date) {
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextView newCell(String text) {
        TextView cell = new TextView(getActivity());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        // 8 dp of vertical padding, converted to pixels; the width comes from equal weights, so
        // the seven cells share a row evenly.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }
}
