package com.sollelin.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.views.JackpotHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the active games of the user's state with their jackpot and next drawing date (from
 * lottery/game). Tapping a game opens its tickets for that draw. A frenzy push opens this screen
 * for the state named in "PushNotificationState".
 */
public class JackpotListView extends YLAPIActivity implements AdapterView.OnItemClickListener {

	private final List<DrawData> mDraws = new ArrayList<DrawData>();
	private JackpotAdapter mAdapter;

	@Override
	protected void onStart() {
		SolleLinApplication application = (SolleLinApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Jackpot List View");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jackpot_list_view);

		if (getIntent().getBooleanExtra("PushNotificationIdentifier", false)) {
			// The push names a state: switch to it and reload its game config, keeping the
			// user's own state so it can be restored later (as CheckTicketActivity does).
			if (API.CURRENT_STATE_ABREVATION == null) {
				API.CURRENT_STATE_ABREVATION = Prefs.getStateAbrevation(getApplicationContext());
			}
			new ChangeState().stateChangeFromAbbribitaion(getApplicationContext(),
					getIntent().getStringExtra("PushNotificationState"));
			try {
				GameConfig config = new GameConfig(getApplicationContext());
				config.InitFromJSONAsset(getApplicationContext());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		ListView listView = (ListView) findViewById(R.id.listview);
		mAdapter = new JackpotAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		setSlider(this);
		setNavigationDrawerData();
	}

	@Override
	public boolean shouldAutoLoadAPI() {
		return true;
	}

	@Override
	public void onAPIRequest(int requestCode) {
		API.fetchGames(this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onAPISuccess(int requestCode, Object requestData) {
		mDraws.clear();
		if (requestData != null) {
			mDraws.addAll((List<DrawData>) requestData);
		}
		mAdapter.notifyDataSetChanged();
		if (mDraws.isEmpty()) {
			Toast.makeText(this, "No jackpots available for your state", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CheckTicketActivity.class);
		intent.putExtra(CheckTicketActivity.EXTRA_DRAW_DATA, mDraws.get(position));
		startActivity(intent);
	}

	/**
	 * One JackpotHeaderView a game; the header shows the jackpot because it is hosted here.
	 */
	private class JackpotAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDraws.size();
		}

		@Override
		public DrawData getItem(int position) {
			return mDraws.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JackpotHeaderView header = (JackpotHeaderView) convertView;
			if (header == null) {
				header = new JackpotHeaderView(JackpotListView.this, null);
			}
			header.setData(getItem(position));
			return header;
		}
	}
}
