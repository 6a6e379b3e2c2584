/*
 * Inflates a ticket-line row into this RelativeLayout and collects its six oval views so callers
 * can fill them by index.
 */
package com.sollelin.second_chance;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.views.OvalView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SecondChanceTicketLine extends RelativeLayout {
	/**
	 * Holds the six ovals in layout order, oval1 through oval6, so index 0 is the first ball.
	 */
	private List<OvalView> ovalViews = new LinkedList<OvalView>();

	private OvalView ovalView1;
	private OvalView ovalView2;
	private OvalView ovalView3;
	private OvalView ovalView4;
	private OvalView ovalView5;
	private OvalView ovalView6;

	public SecondChanceTicketLine(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.second_chance_ticket_line, this);
		ovalView1 = (OvalView) findViewById(R.id.ticket_line_oval1);
		ovalView2 = (OvalView) findViewById(R.id.ticket_line_oval2);
		ovalView3 = (OvalView) findViewById(R.id.ticket_line_oval3);
		ovalView4 = (OvalView) findViewById(R.id.ticket_line_oval4);
		ovalView5 = (OvalView) findViewById(R.id.ticket_line_oval5);
		ovalView6 = (OvalView) findViewById(R.id.ticket_line_oval6);
		// The list is filled once here; getOvalViews returns this same list object, so anything a
		// caller adds or removes changes it for every later caller.
		ovalViews.addAll(Arrays.asList(ovalView1, ovalView2, ovalView3,
				ovalView4, ovalView5, ovalView6));

	}

	public List<OvalView> getOvalViews() {
		return ovalViews;
	}

}
