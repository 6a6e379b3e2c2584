package com.sollelin.android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.data.YLLineData;
import com.sollelin.android.data.YLTicketData;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.views.LottoHeaderView;
import com.sollelin.android.views.TicketLineView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the ticket passed in the "ticket" extra line by line so its numbers can be corrected (the
 * ovals move to the next one as numbers are typed), then submits it with lottery/play.
 */
public class TicketConfirmActivity extends YLAPIActivity {

	public static final String EXTRA_TICKET = "ticket";

	private YLTicketData mTicket;
	private final List<TicketLineView> mLineViews = new ArrayList<TicketLineView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_confirm);

		mTicket = (YLTicketData) getIntent().getSerializableExtra(EXTRA_TICKET);

		LottoHeaderView header = (LottoHeaderView) findViewById(R.id.game_info_view);
		header.setData(mTicket.getDrawData());

		LinearLayout linesLayout = (LinearLayout) findViewById(R.id.ticket_lines);
		for (YLLineData line : mTicket.getTicketLines()) {
			TicketLineView lineView = new TicketLineView(this, line, mTicket, null, false);
			mLineViews.add(lineView);
			linesLayout.addView(lineView);
		}
	}

	/**
	 * The ticket is sent only when the user confirms it.
	 */
	@Override
	public boolean shouldAutoLoadAPI() {
		return false;
	}

	public void submitButtonClicked(View v) {
		for (TicketLineView lineView : mLineViews) {
			lineView.saveDataFromView();
		}
		fetchData();
	}

	@Override
	public void onAPIRequest(int requestCode) {
		API.addTicket(this, mTicket, null);
	}

	@Override
	public void onAPISuccess(int requestCode, Object requestData) {
		// ADD_TICKET: lottery/play accepted the ticket; the payload is the coins it earned.
		if (requestCode == ADD_TICKET) {
			Prefs.incrementTicketConfirmCount(this);
			Toast.makeText(this, "Ticket submitted" + (requestData instanceof Integer ? ": +" + requestData + " coins" : ""),
					Toast.LENGTH_LONG).show();
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onAPIFailure(int requestCode, Object requestData) {
		Toast.makeText(this, String.valueOf(requestData), Toast.LENGTH_LONG).show();
		return super.onAPIFailure(requestCode, requestData);
	}
}
