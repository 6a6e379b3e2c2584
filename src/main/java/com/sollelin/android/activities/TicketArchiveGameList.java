/*
 * Shows a list of buttons, one for each game that has an old drawing among the fetched tickets.
 * Tapping a button opens the ticket archive selection screen for that game. onCreate builds the
 * list and attaches the adapter, then calls fetchData. onAPIRequest asks API.fetchTickets for the
 * tickets, and onAPISuccess reduces the returned DrawData list to a sorted set of distinct display
 * names, which it copies into the adapter's gameNames. getView turns each name into a styled
 * SolleLinButton whose click listener is this activity. onClick uses the configured state
 * abbreviation to choose which game type enum turns the button text back into a game type.
 */
package com.sollelin.android.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.enumerations.CAGameTypeEnum;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.data.enumerations.GameTypeEnum;
import com.sollelin.android.data.enumerations.TXGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.ARGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.AZGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.COGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.CTGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.DCGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.DEGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.FLGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.GAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.IAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.IDGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.ILGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.INGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.KSGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.KYGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.LAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MDGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MEGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MIGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MNGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MOGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MTGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NCGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NDGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NEGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NHGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NJGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NMGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NYGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.OKGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.ORGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.PAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.RIGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.SCGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.SDGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.TNGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.VAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.VTGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.WAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.WIGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.WVGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.WYGameTypeEnum;
import com.sollelin.android.utils.API;
import com.sollelin.android.views.SolleLinButton;
import com.sollelin.second_chance.SecondChanceHomeFangtacy;

import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class TicketArchiveGameList extends YLAPIActivity implements View.OnClickListener {
    private ListView mList;
    /**
     * Loaded once in onCreate and shared by the header and by every row button that the adapter
     * creates.
     */
    private Typeface typeFaceBold;
    /**
     * Created with the activity object, so it already exists when onCreate attaches it. Its name
     * list starts empty and is refilled by onAPISuccess.
     */
    private CustomAdapter mAdapter = new CustomAdapter();

    private RelativeLayout videoContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only Resources.NotFoundException is caught here. If a resource is missing, the remaining
        // setup steps are skipped, and any other exception still propagates.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ticket_archive_game_list);

            videoContainer=(RelativeLayout)findViewById(R.id.videoContainer);

            // The font's asset path is read from a string resource, so changing the font needs no
            // code change.
            typeFaceBold = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_bold));
            ((SolleLinButton) findViewById(R.id.header)).setTypeface(typeFaceBold);

            mList = (ListView) findViewById(R.id.games_list);

            // A transparent divider with a height turns the row separators into plain gaps between
            // the buttons.
            mList.setDivider(new ColorDrawable(Color.TRANSPARENT));
            // Converts 10 dp to pixels for the screen density, with the cast dropping any
            // fraction. For example, at density 2.0 this gives 20 px, and at 1.5 it gives 15 px.
            mList.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics()));

            // Attached before any data arrives, so the list first shows nothing because getCount
            // is 0.
            mList.setAdapter(mAdapter);

            // Called only after the list and adapter are ready, so incoming names always have an
            // adapter to fill.
            fetchData();

            setSlider(this);
            setNavigationDrawerData();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        // onStart runs every time the activity becomes visible again, so returning from another
        // screen sends another screen view hit.
        super.onStart();
        try {
                // Any failure while getting or using the tracker is only logged, and the screen
                // still works without analytics.
                SolleLinApplication application = (SolleLinApplication) getApplication();
                Tracker mTracker = application.getDefaultTracker();
                mTracker.setScreenName("Ticket Archive Game List Activity");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        try {
            Intent intent = null;
            // Every view that uses this listener is a SolleLinButton made in getView. Its text is
            // the game's display name, and that text is the only key used to find the game type.
            SolleLinButton button = (SolleLinButton) v;

            // A new GameConfig is created on every tap, so the state in use is the one configured
            // at click time, not at creation. The abbreviation is compared as an exact,
            // case-sensitive string.
            GameConfig config = new GameConfig(getApplicationContext());
            if (config.getStateAbbreviation().equals("NY")) {
                // Each branch passes the button text to that state's getForDisplayName and true as
                // the third argument. For example, with state "TX" and a button reading "Pick 3",
                // the lookup is TXGameTypeEnum.getForDisplayName("Pick 3").
                intent = TicketArchiveSelectionActivity.getNewIntent(this, NYGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("TX")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, TXGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("CA")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, CAGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("AR")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, ARGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("AZ")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, AZGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("CO")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, COGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("CT")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, CTGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("DC")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, DCGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("DE")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, DEGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("FL")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, FLGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("GA")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, GAGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("IA")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, IAGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("ID")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, IDGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("IL")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, ILGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("IN")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, INGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("KS")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, KSGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("KY")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, KYGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("LA")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, LAGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("MD")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, MDGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("ME")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, MEGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("MI")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, MIGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("MN")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, MNGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("MA")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, MAGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("MO")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, MOGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("MT")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, MTGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("NC")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, NCGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("ND")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, NDGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("NE")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, NEGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("NH")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, NHGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("NJ")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, NJGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("NM")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, NMGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("OH")) {
                // OH is the one branch that uses GameTypeEnum rather than an enum named with a
                // state prefix.
                intent = TicketArchiveSelectionActivity.getNewIntent(this, GameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("OK")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, OKGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("OR")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, ORGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("PA")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, PAGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("RI")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, RIGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("SC")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, SCGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("SD")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, SDGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("TN")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, TNGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("VA")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, VAGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("VT")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, VTGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("WA")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, WAGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("WI")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, WIGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("WV")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, WVGameTypeEnum.getForDisplayName(button.getText()), true);
            } else if (config.getStateAbbreviation().equals("WY")) {
                intent = TicketArchiveSelectionActivity.getNewIntent(this, WYGameTypeEnum.getForDisplayName(button.getText()), true);
            }
            // For a state not listed above, intent is still null here. Any exception in this
            // method is caught and logged, so the tap then does nothing.
            startActivity(intent);
        } catch(Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onAPIRequest(int requestCode) {
        // requestCode is ignored, so every request this activity makes fetches the tickets. The
        // activity itself is passed to fetchTickets.
        API.fetchTickets(this);
    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        try {

            // The TreeSet removes duplicate names and keeps them in natural String order. For
            // example, drawings named "Pick 3", "Cash 5" and "Pick 3" give ["Cash 5", "Pick 3"].
            // Because the order is case-sensitive, capitalised names sort before lowercase ones.
            SortedSet<String> gameTypes = new TreeSet<String>();
            // The cast is unchecked. If requestData is not a list of DrawData, the
            // ClassCastException is caught below and the list stays as it was.
            for (DrawData drawing : (List<DrawData>) requestData) {
                // The constant is on the left, so a drawing with a null game state is simply
                // skipped instead of throwing. Only drawings in the OLD state give a game name.
                if (GameStateEnum.OLD.equals(drawing.getGameState())) {
                    gameTypes.add(drawing.getGameConfig().getGameType().getDisplayName());
                }
            }

            // With no old drawings, the empty-state layout is shown. The code below still runs, so
            // the adapter is cleared as well.
            if (gameTypes.size() < 1) {
                View view = findViewById(R.id.layout_for_not_ticket);
                view.setVisibility(View.VISIBLE);
            }

            // Clearing before adding replaces the old names rather than appending to them, so a
            // repeated success never duplicates rows.
            mAdapter.getGameNames().clear();
            mAdapter.getGameNames().addAll(gameTypes);
            // Tells the ListView to query getCount and getView again, so the new names appear.
            mAdapter.notifyDataSetChanged();
        } catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onAPIFailure(int requestCode, Object requestData) {
        // The dialog is hidden before the error text is shown as a long toast. The boolean result
        // comes from the base activity's handling.
        mHelper.hideDialog();
        Toast.makeText(this, requestData.toString(), Toast.LENGTH_LONG).show();

        return super.onAPIFailure(requestCode, requestData);
    }

    // ON CLICK MENU
    public void goScanTicket(View v){
        // Uses the static wizard held by MainActivity. The View parameter is the form Android
        // requires for handlers named in a layout's onClick attribute.
        MainActivity.mTicketWizard.startWizard();
    }

    public void goFantasyTicket(View v){
        // Opens SecondChanceHomeFangtacy on top of this screen, so this activity stays in the back
        // stack.
        Intent intent = new Intent(this, SecondChanceHomeFangtacy.class);
        startActivity(intent);
    }

    public void goMainTicket(View v){
        // Only closes this activity, which returns to whatever activity is beneath it in the back
        // stack.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to MainActivity's static wizard, the same one started in
        // goScanTicket. Its boolean return does not change what happens here.
        if (MainActivity.mTicketWizard.handleActivityResult(requestCode, resultCode, data)) {
        }
    }

    /**
     * Backs the list with display names only. Each row is a button whose text is the one value
     * that onClick later reads.
     */
    private class CustomAdapter extends BaseAdapter {

        /**
         * The activity reads and changes this list through getGameNames, so it is shared by
         * onAPISuccess and getView rather than copied.
         */
        private List<String> gameNames = new LinkedList<String>();

        public List<String> getGameNames() {
            return gameNames;
        }


        @Override
        public int getCount() {
            return gameNames.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Rows are not identified by getItem or getItemId. Both return 0 for every position,
            // and the row's game comes only from its text.
            return 0;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @TargetApi(Build.VERSION_CODES.FROYO)
        @Override
        public View getView(int index, View v, ViewGroup parent) {
            // A new button is built only when the ListView has no recycled view to reuse. A
            // recycled button keeps its styling and listener, so only its text needs setting
            // below.
            if (v == null) {
                try {
                    SolleLinButton button = new SolleLinButton(TicketArchiveGameList.this);
                    Resources res = getResources();

                    button.setBackgroundColor(res.getColor(R.color.ylTealDark));
                    button.setTypeface(typeFaceBold);
                    // getDimensionPixelSize already gives pixels, so passing COMPLEX_UNIT_PX keeps
                    // the size from being scaled a second time.
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.yl_font_large));

                    // getDimension returns a float in pixels, and the cast drops the fraction. For
                    // example, 48.75 becomes 48.
                    int height = (int) res.getDimension(R.dimen.common_button_height);
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            height);
                    button.setLayoutParams(params);
                    // The activity handles every row click, and onClick casts the clicked view
                    // back to SolleLinButton to read its text.
                    button.setOnClickListener(TicketArchiveGameList.this);
                    button.setDirection(1);
                    v = button;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            // v is still null here only when building the button threw NotFoundException. In that
            // case no text is set and null is returned.
            if (v != null) {
                ((SolleLinButton) v).setText(gameNames.get(index));
            }
            return v;
        }

    }
}
