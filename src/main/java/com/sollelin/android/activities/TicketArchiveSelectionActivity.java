/*
 * Shows one game's saved tickets as a list and lets the user open a ticket or delete it. The mode
 * flag picks which tickets are shown: in archive mode only OLD ones, otherwise every ticket that
 * is not OLD. The isDeleteTicket flag steers both onAPIRequest and onAPISuccess. When it is false
 * they fetch and show the list; when it is true they delete DeleteTicketID. A successful delete
 * then fetches again. Each fetched row is restyled after it is built, and if no ticket passes the
 * filter the user is sent back to MainActivity.
 */
package com.sollelin.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.data.enumerations.YLEnum;
import com.sollelin.android.utils.API;
import com.sollelin.android.views.LottoTicket;
import com.sollelin.android.views.LottoTicketManager;
import com.sollelin.android.views.TicketArchiveDrawer;
import com.sollelin.android.views.SolleLinButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TicketArchiveSelectionActivity extends YLAPIActivity {

	GameConfig config;
	
	/**
	 * Set true only when a delete is confirmed. Cleared on cancel, on a delete success response,
	 * and on any API failure, so later fetches list tickets instead of deleting.
	 */
	private boolean isDeleteTicket=false;

	/**
	 * Ticket id of the last confirmed long-press; read only while isDeleteTicket is true.
	 */
	private String DeleteTicketID;
	
	
    /**
     * Reports a screen view to the analytics tracker. Exceptions are only printed, so a tracker
     * problem never stops the activity from starting.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            SolleLinApplication application = (SolleLinApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Ticket Archive Selection Activity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Extra keys shared by getNewIntent and onCreate; the writer and the reader must use the same
	 * strings.
	 */
	private interface IntentKeys {
		String GAME_TYPE = "gametype";
		String TICKET_ARCHIVE_MODE = "ticketarchivemode";
	}

	/**
	 * ticketArchiveMode true lists only OLD tickets; false lists every other ticket.
	 */
	public static Intent getNewIntent(Activity activity, YLEnum gameType, boolean ticketArchiveMode) {
		Intent i = new Intent(activity, TicketArchiveSelectionActivity.class);
		i.putExtra(IntentKeys.GAME_TYPE, gameType);
		i.putExtra(IntentKeys.TICKET_ARCHIVE_MODE, ticketArchiveMode);
		return i;
	}

	private LottoTicketManager.TicketArchiveTicketManager mTicketManager;

	private boolean mTicketArchiveMode;

	private YLEnum mGameType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
		super.onCreate(savedInstanceState);

		// Reset on every create; it is set true only right before a ticket from this list is
		// opened.
		TicketArchiveDrawer.isArchive = false;
		
		config = new GameConfig(getApplicationContext());

		setContentView(R.layout.ticket_archive_selection);

		// If the extras or the game type are missing, a NullPointerException at this line or the
		// next title line is caught below, and the rest of setup, including fetchData, is skipped.
		mGameType = (YLEnum) getIntent().getExtras().get(IntentKeys.GAME_TYPE);
		// An absent flag defaults to false, which lists the tickets that are not OLD.
		mTicketArchiveMode = getIntent().getBooleanExtra(IntentKeys.TICKET_ARCHIVE_MODE, false);

		SolleLinButton button = (SolleLinButton)findViewById(R.id.title);
		button.setText(mGameType.getDisplayName());

		mTicketManager = (LottoTicketManager.TicketArchiveTicketManager) findViewById(R.id.ticket_manager);
		
		setClickAndLongEvent();
		
		// set slider
        setSlider(this);

        setNavigationDrawerData();
		
		// isDeleteTicket is still false here, so onAPIRequest fetches tickets rather than
		// deleting.
		fetchData();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setClickAndLongEvent() {

		mTicketManager.setOnLottoTicketClickListener(new LottoTicketManager.OnLottoTicketClickListener() {

			@Override
			public void onTicketClick(Object data, int position) {

				// NOTE: set here true for archive transition  
                TicketArchiveDrawer.isArchive = true;
                
				// The clicked item is cast to DrawData, so the manager must hold the DrawData
				// objects passed to setTicketData in onAPISuccess.
				startActivity(new Intent(TicketArchiveSelectionActivity.this, CheckTicketActivity.class)
				.putExtra("drawData", (DrawData) data)
				.putExtra("old_ticket", true)
				);

			}
		});
		
		mTicketManager.setOnLottoTicketLongClickListener(new LottoTicketManager.OnLottoTicketLongClickListener() {
			
			@Override
			public void onTicketLongClick(final Object data, int position, final View v) {
	            
                    showDeleteTicketDialog(TicketArchiveSelectionActivity.this,
                		"Delete ticket!",
                        "Are you sure you want to delete ticket?",
                        v, data);

			}

			// Marks the pressed row red, then asks for confirmation. OK stores the ticket id, sets
			// the delete flag and calls fetchData. Cancel clears the flag and makes the row
			// transparent again.
			private void showDeleteTicketDialog(TicketArchiveSelectionActivity ticketArchiveSelectionActivity, String title, String msg, View v, Object obj) {
				
				// Expects the row to be a RelativeLayout whose child at index 1 is a
				// RelativeLayout; onAPISuccess restyles the same child.
				RelativeLayout rel = (RelativeLayout)v;
				RelativeLayout rel1 = (RelativeLayout)rel.getChildAt(1);
				rel1.setBackgroundColor(Color.RED);
            
            final View v1 = v;
            final Object obj_final = obj;
            AlertDialog.Builder builder = new AlertDialog.Builder(TicketArchiveSelectionActivity.this);
            builder.setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(R.string.dialog_ok,
                      new DialogInterface.OnClickListener() {

                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              DrawData set=(DrawData) obj_final;
                              
                              DeleteTicketID=set.getTicket_id();
                              
                              isDeleteTicket=true;
                              
                              fetchData();

                          }


                      });
            
            // This is the same builder, so the dialog built here carries both the OK and Cancel
            // buttons.
            builder.setTitle(title)
            .setMessage(msg)
            .setNegativeButton(R.string.dialog_cancel,
              new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                	  isDeleteTicket=false;
                	  
                	  RelativeLayout rel = (RelativeLayout)v1;
         				RelativeLayout rel1 = (RelativeLayout)rel.getChildAt(1);
         				rel1.setBackgroundColor(Color.TRANSPARENT);
                  }


              });
            

            builder.show();
				
			}

		});
	}

	@Override
	public void onAPIRequest(int requestCode) {
		try {
		// The shared flag chooses the request: delete the stored ticket id, or fetch this game's
		// tickets.
		if(isDeleteTicket)
		{
			API.deleteTicketFromArchiveByID(this, DeleteTicketID);
		}
		else
		{
			API.fetchTickets(this, mGameType);
		}	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onAPISuccess(int requestCode, Object requestData) {
		
		try {
			if(isDeleteTicket)
			{
				// The flag is cleared before parsing, so the fetchData call after a successful
				// delete takes the fetch branch.
				isDeleteTicket=false;

				String str_requestData=requestData.toString();
				JSONObject obj=new JSONObject(str_requestData);
				
				// getBoolean throws if the key is absent; the outer catch then prints the error
				// and the list is not reloaded.
				boolean bool=obj.getBoolean("sucess");
				
				if(bool)
				{
					fetchData();
				}
			}
			else
			{
				ArrayList<DrawData> array = new ArrayList<DrawData>();

				try {

					// A response that is not a list throws ClassCastException, which is caught by
					// the inner catch, and nothing is shown.
					List<DrawData> gameConfigs = (List<DrawData>) requestData;

					for (DrawData lottoTicket : gameConfigs) {
						// skip tickets that don't belong to the current mode
						if (mTicketArchiveMode && !GameStateEnum.OLD.equals(lottoTicket.getGameState()) || !mTicketArchiveMode && GameStateEnum.OLD.equals(lottoTicket.getGameState()))
							continue;
						
						// Cuts each draw's ticket list down to its first entry by removing from
						// the end, changing the response object itself. Three tickets become one
						// after two removals; an empty list stays empty.
						while (lottoTicket.getTickets().size() > 1) {
							lottoTicket.getTickets().remove(lottoTicket.getTickets().size() - 1);
						}
						array.add(lottoTicket);

					}

					// With no matching tickets it starts MainActivity with CLEAR_TOP. Execution
					// then carries on and sets the empty list below.
					if(array.size()<1){

						Intent goToMainActivity = new Intent(this, MainActivity.class);
						goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(goToMainActivity);



					}
					
					mTicketManager.setTicketData(array, LayoutParams.WRAP_CONTENT);

					// Restyles each built row: strip background, transparent overlay (this also
					// clears a red delete highlight), both images blanked, and both tear views
					// removed.
					int total_child=mTicketManager.getChildCount();
					for (int i = 0; i < total_child; i++) {
						LottoTicket v = (LottoTicket) mTicketManager.getChildAt(i);

						v.setBackgroundResource(R.drawable.ticket_bg_strip);


						RelativeLayout rel = (RelativeLayout) v.getChildAt(1);
						rel.setBackgroundColor(Color.TRANSPARENT);

						ImageView img_bg_texture = (ImageView) rel.getChildAt(0);
						ImageView img_bg = (ImageView) rel.getChildAt(1);

						img_bg_texture.setImageResource(0);
						img_bg.setImageResource(0);

						View v_top_tear = v.findViewById(v.getTopTear());
						View v_bottom_tear = v.findViewById(v.getBottomTear());

						v.removeView(v_top_tear);
						v.removeView(v_bottom_tear);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Clears the delete flag so the next fetchData lists tickets, hides the progress dialog and
	 * shows the failure text. The return value comes from the base class.
	 */
	@Override
	public boolean onAPIFailure(int requestCode, Object requestData) {
		isDeleteTicket=false;
		mHelper.hideDialog();
		Toast.makeText(this, requestData.toString(), Toast.LENGTH_LONG).show();
		return super.onAPIFailure(requestCode, requestData);
	}

	/**
	 * Activity results are passed to MainActivity's static ticket wizard; nothing else here
	 * handles them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (MainActivity.mTicketWizard.handleActivityResult(requestCode, resultCode, data))
			return;
	}

}
