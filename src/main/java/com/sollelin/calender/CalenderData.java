package com.sollelin.calender;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * What CalenderActivity is opened with: the drawing dates that can be picked and the date shown
 * as selected.
 */
public class CalenderData implements Serializable {

    private ArrayList<Date> arrlstDate;
    private Date date;

    public ArrayList<Date> getArrlstDate() {
        return arrlstDate;
    }

    public void setArrlstDate(ArrayList<Date> arrlstDate) {
        this.arrlstDate = arrlstDate;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
