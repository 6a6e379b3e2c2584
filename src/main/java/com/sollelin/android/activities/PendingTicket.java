/*
 * Lists the user's draws that still await action in a TicketArchiveDrawer, and lets the user
 * inspect or delete them. One boolean, isDeleteTicket, steers the request callbacks. onAPIRequest
 * reads it to choose between deleting the ticket held in DeleteTicketID and fetching the whole
 * list. onAPISuccess then either reloads after a delete or sorts the returned draws into the
 * drawer. Tapping a ticket opens an overlay dialog, which for fantasy tickets first shows a coin
 * cost worked out from the ticket's lines; a long press asks whether to delete it. The public
 * methods taking a View are layout click handlers that open the coin, help, scan and fantasy
 * screens.
 */
package com.sollelin.android.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.YLTicketData;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.views.LottoTicketManager;
import com.sollelin.android.views.TicketArchiveDrawer;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;
import com.sollelin.second_chance.SecondChanceHomeFangtacy;
import com.sollelin.second_chance.profile.SecondChanceProfileHelpFAQ;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PendingTicket extends YLAPIActivity {


    /**
     * Found once in onCreate; every later list update and click listener goes through this drawer.
     */
    private TicketArchiveDrawer mDrawer;
    /**
     * Set only when a fantasy ticket is tapped, so it stays null until then;
     * onClickPendingGetCoines forwards it to the coin-earning screen.
     */
    private String red_alert_ticket_id = null; //this variable will hold the id of the ticket which is pending(RedAlert);

    /**
     * Set by the delete dialog's OK button and cleared by its Cancel button or by the delete
     * response. While it is true, onAPIRequest deletes instead of fetching.
     */
    private boolean isDeleteTicket = false;
    private String DeleteTicketID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pending_ticket_layout);
        mDrawer = (TicketArchiveDrawer) findViewById(R.id.drawerManager);
        // isDeleteTicket is still false here, so this first load fetches the ticket list.
        fetchData();
        setSlider(this);
        setNavigationDrawerData();
    }

    /**
     * Replaces the drawer contents with the given draws and wires up tap and long-press handling.
     * An empty list is still passed on; onAPISuccess shows the no-ticket layout separately.
     */
    public void setDrawerData(ArrayList<DrawData> data) {

        try {

            int ticketHeight = getResources().getDimensionPixelSize(R.dimen.ticket_archive_row_height);
            // These are static switches on TicketArchiveDrawer, so they apply to every drawer, not
            // just this one. They are set before the data is handed over.
            TicketArchiveDrawer.isAnimationTicket = true;
            TicketArchiveDrawer.isArchive = false;
            mDrawer.setTicketData(data, ticketHeight);

            mDrawer.setOnLottoTicketClickListener(new LottoTicketManager.OnLottoTicketClickListener() {
                @Override
                public void onTicketClick(Object data, int position) {
                    // onAPISuccess only ever puts DrawData objects into the drawer, so this cast
                    // holds for the items set here.
                    DrawData d_data = (DrawData) data;

                    ticketProccesingCoins objTickdet = null;
                    boolean bool = d_data.isFantasy();
                    // Fantasy tickets get a coin breakdown and the second-chance overlay. Physical
                    // tickets pass null, so openPandingLayout leaves that overlay's text fields as
                    // they are.
                    if (bool) {
                        objTickdet = calculatePendintTicketAmount(d_data);
                        red_alert_ticket_id = d_data.getTicket_id();
                        openPandingLayout(R.layout.pendingoverlay_scnd_chnce, objTickdet);
                        //click on second chance ticket
                    } else {
                        openPandingLayout(R.layout.pendingoverlay_phy_ticket, objTickdet);
                        //click on physical ticket
                    }
                }
            });
            longClickOnTicket();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the coin figures for a fantasy ticket. The line count comes from the first ticket
     * only, so the draw needs at least one ticket and it must be a YLTicketData. Example: 3 lines
     * at 5 coins each give totalCoins 15; with 20 existing coins, neededCoins is -5, so it can be
     * negative.
     */
    protected ticketProccesingCoins calculatePendintTicketAmount(DrawData d_data) {
        ticketProccesingCoins objTickdet = new ticketProccesingCoins();
        objTickdet.noOfLines = ((YLTicketData) d_data.getTickets().get(0)).getTicketLines().size();
        objTickdet.existingCoins = Prefs.getCoinCount(this);
        objTickdet.apiKey = d_data.getGameConfig().getGameType().getApiKey();
        objTickdet.date = d_data.getDrawingDate();
        // apiKey 0 and 1 take the per-line price and the name from SecondChanceHomeFangtacy. Any
        // other key leaves perLineCoin at 0 and ticketName null, so totalCoins comes out as 0.
        switch (objTickdet.apiKey) {
            case 0:
                //mega
                objTickdet.perLineCoin = SecondChanceHomeFangtacy.coins_mega_mln;
                objTickdet.ticketName = "Fantasy Megamillions";

                break;
            case 1:
                //power
                objTickdet.perLineCoin = SecondChanceHomeFangtacy.coins_power_wall;
                objTickdet.ticketName = "Fantasy Powerball";
                break;
            default:
                break;
        }
        objTickdet.totalCoins = (objTickdet.perLineCoin * objTickdet.noOfLines);
        // existingCoins is a double, so the subtraction is done in double and then narrowed back
        // to float.
        objTickdet.neededCoins = (float) (objTickdet.totalCoins - (objTickdet.existingCoins));
        return objTickdet;
    }

    //we will return the integer value of coins.
    private String getAsIntegerValue(float f_coin) {
        // Drops a trailing ".0" by splitting the float's text on the dot. For example, 150.0f
        // gives "150.0", split into "150" and "0", so the result is "150"; 12.5f stays "12.5".
        String str_coins = "" + f_coin;
        String[] arr = str_coins.split("\\.");
        if (arr[1].equals("0")) {
            str_coins = arr[0];
        }
        return str_coins;
    }

    private void longClickOnTicket() {

        // A long press only marks the row and asks for confirmation; the delete itself goes
        // through fetchData and onAPIRequest after OK.
        mDrawer.setOnLottoTicketLongClickListener(new LottoTicketManager.OnLottoTicketLongClickListener() {

            @Override
            public void onTicketLongClick(final Object data, int position, final View v) {
                showDeleteTicketDialog(PendingTicket.this, "Delete ticket!", "Are you sure you want to delete ticket?", v, data);

            }

            private void showDeleteTicketDialog(final PendingTicket ticketArchiveSelectionActivity, String title, String message, final View v, final Object data) {
                // Expects the row to be a RelativeLayout whose second child is a RelativeLayout
                // whose second child is an ImageView. That image shows the delete icon while the
                // dialog is open.
                RelativeLayout rel = (RelativeLayout) v;
                final RelativeLayout rel1 = (RelativeLayout) rel.getChildAt(1);
                ((ImageView) (rel1.getChildAt(1))).setImageResource(R.drawable.delete_img);

                final AlertDialog.Builder builder = new AlertDialog.Builder(PendingTicket.this);
                builder.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The id and the flag are set before fetchData so that
                                // onAPIRequest sees them and sends the delete.
                                DeleteTicketID = ((DrawData) data).getTicket_id();
                                isDeleteTicket = true;
                                fetchData();

                            }
                        });
                builder.setTitle(title)
                        .setMessage(message)
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel clears the flag and puts the row's strip image back,
                                // undoing the icon swap made when the dialog opened.
                                isDeleteTicket = false;
                                RelativeLayout rel = (RelativeLayout) v;
                                RelativeLayout rel1 = (RelativeLayout) rel.getChildAt(1);
                                ((ImageView) (rel1.getChildAt(1))).setImageResource(R.drawable.ticket_bg_strip);
                            }
                        });

                builder.show();


            }


        });
    }

    protected void clickOnGoDetTicket() {
        findViewById(R.id.det_go_overlay).setVisibility(View.VISIBLE);
    }

    public void onDETOverlayClick(View v) {
        v.setVisibility(View.GONE);
    }

    @Override
    public void onAPIRequest(int requestCode) {
        // A progress dialog is shown for either request; onAPISuccess hides it at its end.
        mHelper.showDialog("Please wait");
        if (isDeleteTicket) {
            API.deleteTicketFromArchiveByID(this, DeleteTicketID);
        } else {
            API.fetchTickets(this);
        }
    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        try {
            if (isDeleteTicket) {
                // Cleared first, so the reload below fetches the list instead of deleting again.
                isDeleteTicket = false;
                String str_requestData = requestData.toString();// JSON request data.
                // The delete response is parsed as JSON, and its "sucess" boolean decides whether
                // to reload. False leaves the drawer as it was.
                boolean bool = new JSONObject(str_requestData).getBoolean("sucess");
                if (bool) {
                    fetchData();
                }
                return;
            } else {
                // Only request code FETCH_TICKETS is treated as a ticket list; other codes go straight to
                // hideDialog.
                if (requestCode == FETCH_TICKETS) {
                    List<DrawData> drawData = (List<DrawData>) requestData;

                    // Draws are sorted by game state: OLD and REJECT are skipped, CHECKABLE and
                    // PENDING are only counted, and only GODET draws go into the drawer.
                    int checkbleCount = 0;
                    int pendingCount = 0;
                    ArrayList<DrawData> drawerData = new ArrayList<DrawData>();
                    for (DrawData data : drawData) {
                        Log.d("Adding game with state: " + data.getGameState() + " date: " + data.getDrawingDate());
                        if (GameStateEnum.OLD.equals(data.getGameState())) {
                            // old tickets are not shown
                        } else if (GameStateEnum.CHECKABLE.equals(data.getGameState())) {
                            checkbleCount++;
                        } else if (GameStateEnum.PENDING.equals(data.getGameState())) {
                            pendingCount++;
                        } else if (GameStateEnum.REJECT.equals(data.getGameState())) {
                            // rejected tickets are not shown
                        } else if (GameStateEnum.GODET.equals(data.getGameState())) {
                            drawerData.add(data);
                        }
                    }

                    setDrawerData(drawerData);
                    // This is the only place the no-ticket layout is made visible; nothing here
                    // hides it again.
                    if (drawerData.size() < 1) {
                        findViewById(R.id.layout_for_not_ticket).setVisibility(View.VISIBLE);
                    }
                }

            }
        } catch (Exception e) {
            // Any failure while handling the response, such as a bad cast or a JSON error, is
            // printed, and the dialog below is still hidden.
            e.printStackTrace();
        }

        mHelper.hideDialog();
    }

    public void clickOnGoPendingFantcyTicket() {
        findViewById(R.id.second_chance_pending).setVisibility(View.VISIBLE);
    }

    public void onClickPendingGetCoines(View v) {
        //entry of get coins (Yooguide)
        Intent in = new Intent(this, WatchAndEarnActivity.class);
        // Carries null if no fantasy ticket has been tapped yet. The pending panel is hidden after
        // the next screen is started.
        in.putExtra("red_alert_ticket_id", red_alert_ticket_id);
        startActivity(in);
        findViewById(R.id.second_chance_pending).setVisibility(View.GONE);

    }

    public void onClickPendingMoreInfo(View v) {
        Intent in = new Intent(this, SecondChanceProfileHelpFAQ.class);
        startActivity(in);
        findViewById(R.id.second_chance_pending).setVisibility(View.GONE);
    }

    public void onClickPendingok(View v) {
        findViewById(R.id.second_chance_pending).setVisibility(View.GONE);
    }

    /**
     * Inflates the given layout into a title-less Dialog with a transparent window background.
     * Both overlay layouts must contain an ok_pending button, which only dismisses the dialog.
     */
    private void openPandingLayout(int id, ticketProccesingCoins objTicketPro) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(id, null);
        final Dialog alertDialogBuilder = new Dialog(this);
        alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogBuilder.setContentView(promptView);
        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.show();
        Button btn_ok = (Button) promptView.findViewById(R.id.ok_pending);


        if (objTicketPro != null) {
            TextView txt_title_draw_date = (TextView) promptView.findViewById(R.id.txt_title_draw_date);
            TextView ticket_name = (TextView) promptView.findViewById(R.id.ticket_name);
            TextView total_ticket_count = (TextView) promptView.findViewById(R.id.total_ticket_count);
            TextView needed_coins = (TextView) promptView.findViewById(R.id.needed_coins);
            TextView existing_coins = (TextView) promptView.findViewById(R.id.existing_coins);

            // Coin counts go through getAsIntegerValue so that whole numbers show without ".0".
            total_ticket_count.setText("YooCoins Total for Ticket: " + getAsIntegerValue(objTicketPro.totalCoins));
            needed_coins.setText("needed: " + getAsIntegerValue(objTicketPro.neededCoins));
            existing_coins.setText("existing: " + getAsIntegerValue((float) (objTicketPro.existingCoins)));
            String str_date = getDateFormateAsString(objTicketPro.date);
            txt_title_draw_date.setText("Draw Date," + str_date);
            ticket_name.setText("" + objTicketPro.ticketName);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogBuilder.dismiss();
            }
        });
    }

    private String getDateFormateAsString(Date date) {
        // The pattern gives the abbreviated weekday, abbreviated month, two-digit day and
        // four-digit year, in the device's default locale.
        SimpleDateFormat format_target = new SimpleDateFormat("E MMM dd, yyyy");
        return format_target.format(date);
    }

    /**
     * A plain holder for the figures that calculatePendintTicketAmount computes and
     * openPandingLayout prints.
     */
    private class ticketProccesingCoins {
        public String ticketName;
        public int apiKey;
        public Date date;
        public double existingCoins;
        public float perLineCoin;
        public float totalCoins;
        public float neededCoins;
        public int noOfLines;
    }

    // on click go to entry screen (You Coins Screen)
    public void getMoreCoines(View v) {
        //entry of get coins (Yooguide)
        Intent in = new Intent(this, WatchAndEarnActivity.class);
        startActivity(in);
    }

    public void goScanTicket(View v) {
        // Relies on MainActivity's static ticket wizard already being set.
        MainActivity.mTicketWizard.startWizard();
    }

    public void goFantasyTicket(View v) {
        startActivity(new Intent(this, SecondChanceHomeFangtacy.class));
    }

    public void goMainTicket(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to MainActivity's shared ticket wizard; the base class's
        // onActivityResult is not called.
        if (MainActivity.mTicketWizard.handleActivityResult(requestCode, resultCode, data))
            return;
    }
}
