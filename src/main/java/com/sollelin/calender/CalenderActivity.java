/*
 * Builds its screen in code: a header with previous and next buttons around a month title, above a
 * ViewPager whose pages are MyPagerAdapter's FragmentDate months. The pager opens on the start
 * date's month, and the title follows each page change. Taps on drawing days reach onClick through
 * FragmentDate, which parses the cell's tag and finishes with that date; back finishes with the
 * start date, so the caller gets RESULT_OK either way.
 */
package com.sollelin.calender;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollelin.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Picks a drawing date. Opened with the extra "CalenderData"; answers with "SELECTED_DATE" in the
 * form "EEE, dd MMM yyyy". Back answers with the date it was opened on.
 */
public class CalenderActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Pattern of the returned extra in the default locale; a caller reading SELECTED_DATE needs
     * this same pattern to parse it back.
     */
    private static final SimpleDateFormat RESULT_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy");

    private MyPagerAdapter pageAdapter;
    private ViewPager pager;
    private TextView monthTitle;
    private Date startDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalenderData calenderData = (CalenderData) getIntent().getSerializableExtra("CalenderData");
        // A missing extra gives an empty CalenderData, so the date list is null and the start date
        // falls back to today, which is also what back returns.
        if (calenderData == null) calenderData = new CalenderData();
        startDate = calenderData.getDate() != null ? calenderData.getDate() : new Date();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button prev = new Button(this);
        prev.setText("<");
        Button next = new Button(this);
        next.setText(">");
        monthTitle = new TextView(this);
        monthTitle.setId(R.id.calendar_month_year_textview);
        monthTitle.setGravity(Gravity.CENTER);
        header.addView(prev);
        header.addView(monthTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        root.addView(header);

        pager = new ViewPager(this);
        pager.setId(R.id.myViewPager);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // The adapter gets startDate rather than the raw extra date, and it builds its month range
        // from that date and the drawing dates, so the range always covers startDate's month.
        pageAdapter = new MyPagerAdapter(getSupportFragmentManager(), startDate, calenderData.getArrlstDate(), getApplicationContext());
        pager.setAdapter(pageAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds checks here and on the next button keep the pager from moving past
                // the first or last month.
                if (pager.getCurrentItem() > 0) pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getCurrentItem() < pageAdapter.getCount() - 1) pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });

        // Opens on the month of the start date.
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        List<Fragment> fragments = pageAdapter.getFragmentList();
        int position = 0;
        // Looks for the page whose 1-based month equals Calendar.MONTH + 1 of the start date, in
        // the same year; position stays 0 only if no page matches.
        for (int i = 0; i < fragments.size(); i++) {
            FragmentDate fragmentDate = (FragmentDate) fragments.get(i);
            if (fragmentDate.getMonth() == cal.get(Calendar.MONTH) + 1 && fragmentDate.getYear() == cal.get(Calendar.YEAR)) {
                position = i;
                break;
            }
        }
        pager.setCurrentItem(position);
        // Shows the opening title; after this, titles come from onPageSelected.
        showTitle(position);
    }

    private void showTitle(int position) {
        // Guards the list lookup in getItem against an out-of-range position.
        if (position < 0 || position >= pageAdapter.getCount()) return;
        FragmentDate fragmentDate = (FragmentDate) pageAdapter.getItem(position);
        // getMonth is 1-based and getMonthAsString 0-based, hence the minus one: a page with month
        // 3 looks up index 2, "March".
        monthTitle.setText(fragmentDate.getMonthAsString(fragmentDate.getMonth() - 1) + " " + fragmentDate.getYear());
    }

    @Override
    public void onClick(View v) {
        // Only cells that FragmentDate marked as drawing dates carry this id and a tag; any other
        // click is ignored.
        if (v.getId() == R.id.calendar_day_gridcell && v.getTag() != null) {
            try {
                // Parses the dd-MMM-yyyy tag that FragmentDate wrote with the same pattern in the
                // default locale; a failed parse leaves the screen open.
                Date date = new SimpleDateFormat("dd-MMM-yyyy").parse(v.getTag().toString());
                finishWith(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a choice: the caller gets RESULT_OK with the start date, not a cancelled
        // result.
        finishWith(startDate);
    }

    private void finishWith(Date date) {
        Intent intent = new Intent();
        intent.putExtra("SELECTED_DATE", RESULT_FORMAT.format(date));
        setResult(RESULT_OK, intent);
        finish();
    }
}
