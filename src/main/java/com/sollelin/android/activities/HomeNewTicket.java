/*
 * Shows the user's current lottery tickets in a drawer and lets them open or delete one. A ticket
 * fetch comes back through onAPISuccess, which drops OLD, GODET and REJECT tickets before handing
 * the rest to the drawer. A long press asks for confirmation; confirming stores the ticket id and
 * sets isDeleteTicket, so onAPIRequest issues a delete instead of a fetch, and a successful delete
 * reloads the list. A click is routed by fantasy flag and PENDING state to a "not available"
 * dialog, the second chance check screen, a login prompt, or a hint image that opens manual data
 * entry.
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

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.activities.manual.CheckTicketActivityDataEntry;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Log;
import com.sollelin.android.views.LottoTicketManager;
import com.sollelin.android.views.TicketArchiveDrawer;
import com.sollelin.second_chance.CheckTicketSecondChanceFantcy;
import com.sollelin.second_chance.SecondChanceHomeFangtacy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen for active tickets; it is the drawer's click listener itself, while long clicks go to an
 * anonymous listener built in init.
 */
public class HomeNewTicket extends YLAPIActivity implements LottoTicketManager.OnLottoTicketClickListener {
    private TicketArchiveDrawer mDrawer;
    /**
     * Id of the ticket confirmed for deletion, read by onAPIRequest while isDeleteTicket is true.
     */
    private String DeleteTicketID;
    /**
     * Mode switch for the next API request: true means delete DeleteTicketID, false means fetch
     * tickets; success, failure and cancel all reset it to false.
     */
    private boolean isDeleteTicket = false;


    /**
     * setContentView must come before init, because init looks up drawerManager in that layout and
     * would get null otherwise.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_new_ticket);
        init();
        fetchData();
        setSlider(this);
        setNavigationDrawerData();
    }

    /**
     * Wires the drawer's click and long-click listeners; the long-click path drives the whole
     * delete flow.
     */
    private void init() {
        this.mDrawer = (TicketArchiveDrawer) this.findViewById(R.id.drawerManager);
        this.mDrawer.setOnLottoTicketClickListener(this);
        this.mDrawer.setOnLottoTicketLongClickListener(
                new LottoTicketManager.OnLottoTicketLongClickListener() {
                    @Override
                    public void onTicketLongClick(Object data, int position, View v) {

                        showDeleteTicketDialog(HomeNewTicket.this,
                                "Delete ticket!", "Are you sure you want to delete ticket?", v, data);
                    }

                    // Relies on the row view's structure: v is a RelativeLayout whose second child
                    // is a RelativeLayout whose second child is an ImageView. Any other row layout
                    // throws ClassCastException or NullPointerException here. That image is
                    // swapped to delete_img to mark the row, and Cancel swaps it back.
                    private void showDeleteTicketDialog(
                            HomeNewTicket ticketArchiveSelectionActivity, String title, String message, final View v, final Object data) {
                        RelativeLayout rel = (RelativeLayout) v;
                        RelativeLayout rel1 = (RelativeLayout) rel.getChildAt(1);
                        ImageView img = (ImageView) rel1.getChildAt(1);
                        img.setImageResource(R.drawable.delete_img);
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                HomeNewTicket.this);
                        builder.setTitle(title)
                                .setMessage(message)
                                .setPositiveButton(R.string.dialog_ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // The drawer's row data is expected to be a
                                                // DrawData; its ticket id is what the delete request
                                                // sends.
                                                DeleteTicketID = ((DrawData) data).getTicket_id();
                                                // Setting the flag before fetchData makes
                                                // onAPIRequest choose the delete call rather than
                                                // the ticket fetch.
                                                isDeleteTicket = true;
                                                fetchData();

                                            }

                                        });

                        builder.setTitle(title)
                                .setMessage(message)
                                .setNegativeButton(R.string.dialog_cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Clearing the flag on cancel keeps a later request
                                                // from deleting a ticket the user declined to
                                                // delete.
                                                isDeleteTicket = false;
                                                RelativeLayout rel = (RelativeLayout) v;
                                                RelativeLayout rel1 = (RelativeLayout) rel.getChildAt(1);
                                                ImageView img = (ImageView) rel1.getChildAt(1);
                                                img.setImageResource(R.drawable.ticket_bg_strip);

                                            }
                                        });
                        builder.show();

                    }

                });

    }

    /**
     * Resets the drawer's static isArchive and isAnimationTicket flags before loading rows, since
     * static fields are shared by every TicketArchiveDrawer. Each row gets the height from
     * ticket_archive_row_height. If that dimension is missing, the error is only logged and the
     * drawer keeps its old rows.
     */
    public void setDrawerData(ArrayList<DrawData> data) {
        try {
            int ticketHeight = getResources().getDimensionPixelSize(R.dimen.ticket_archive_row_height);
            TicketArchiveDrawer.isAnimationTicket = false;
            TicketArchiveDrawer.isArchive = false;
            mDrawer.setTicketData(data, ticketHeight);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * The delete path shows no wait dialog; the fetch path shows one, which onAPISuccess or
     * onAPIFailure hides.
     */
    @Override
    public void onAPIRequest(int requestCode) {
        if (isDeleteTicket) {
            API.deleteTicketFromArchiveByID(this, DeleteTicketID);
        } else {
            mHelper.showDialog("Please wait");
            API.fetchTickets(this);
        }
    }

    /**
     * In delete mode the flag is cleared first, so the fetchData after a true result reloads the
     * list instead of deleting again. A false result leaves the list unchanged. A missing key or
     * bad JSON throws, and that is caught and only logged.
     */
    @Override
    public void onAPISuccess(int requestCode, Object requestData) {

        try {
            if (isDeleteTicket) {
                isDeleteTicket = false;
                String str_requestData = requestData.toString();
                JSONObject object = new JSONObject(str_requestData);
                boolean bool = object.getBoolean("sucess");
                if (bool) {
                    fetchData();
                }
            } else {
                // Only FETCH_TICKETS results are read as a ticket list; any other code in fetch
                // mode just hides the dialog.
                if (requestCode == FETCH_TICKETS) {
                    Log.d("Success fetching tickets on main..");
                    // Tickets
                    ArrayList<DrawData> drawerData = new ArrayList<>();
                    // Unchecked cast: requestData must be a List of DrawData. For example, states
                    // PENDING, OLD, REJECT give a list holding only the PENDING ticket.
                    for (DrawData data : (List<DrawData>) requestData) {
                        if (!GameStateEnum.OLD.equals(data.getGameState()) && !GameStateEnum.GODET.equals(data.getGameState())
                                && !GameStateEnum.REJECT.equals(data.getGameState())) {

                            drawerData.add(data);
                        }
                    }
                    setDrawerData(drawerData);
                    // When every ticket is filtered out, or none came back, the "no ticket" layout
                    // is shown.
                    if (drawerData.size() < 1) {
                        findViewById(R.id.layout_for_not_ticket).setVisibility(View.VISIBLE);
                    }
                }
                mHelper.hideDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancelable by back or an outside tap, so the user must pick Cancel, which just closes
     * it, or OK, which opens AccountActivity.
     */
    void showAlertDailogForLogin() {

        AlertDialog.Builder builder = new AlertDialog.Builder(HomeNewTicket.this);
        builder.setMessage(
                "         You need to login first")
                .setCancelable(false)
                .setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        }
                )
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(HomeNewTicket.this, AccountActivity.class);
                                startActivity(intent);
                            }
                        });
        builder.show();


    }

    /**
     * The ticket is stored as the hint image's tag so hintImageClick can read it later. Pending
     * tickets of either kind show the "not available" dialog. Other fantasy tickets open the
     * second chance check screen. Other regular tickets need a login; once logged in, the hint
     * image is shown.
     */
    @Override
    public void onTicketClick(Object data, int position) {
        DrawData listdataDraw = ((DrawData) data);
        ImageView iv = (ImageView) findViewById(R.id.img_hint_new_ticket);
        iv.setTag(data);
        if (listdataDraw.isFantasy()) {
            if (GameStateEnum.PENDING.equals(((DrawData) data).getGameState())) {
                openPandingLayout();
            } else {

                Intent intent = new Intent(this, CheckTicketSecondChanceFantcy.class);
                intent.putExtra("drawData", ((DrawData) data));
                startActivity(intent);

            }
        } else {
            if (GameStateEnum.PENDING.equals(((DrawData) data).getGameState())) {
                openPandingLayout();
            } else {
                if (isNotLogin()) {
                    showAlertDailogForLogin();
                } else {
                    iv.setImageResource(R.drawable.check_new_ticket);
                    iv.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * Resets delete mode so the next request is a fetch, hides any wait dialog, and leaves the
     * return value to the base class.
     */
    @Override
    public boolean onAPIFailure(int requestCode, Object requestData) {
        isDeleteTicket = false;

        mHelper.hideDialog();
        return super.onAPIFailure(requestCode, requestData);
    }

    /**
     * Hides the hint and reads back the tag set in onTicketClick. It opens data entry unless the
     * ticket is both fantasy and PENDING. Since the hint is only made visible for non-fantasy,
     * non-pending tickets, that check always passes from the shown paths.
     */
    public void hintImageClick(View v) {

        v.setVisibility(View.GONE);

        DrawData data = (DrawData) v.getTag();
        if (!data.isFantasy() || !GameStateEnum.PENDING.equals(data.getGameState())) {

            Intent intent = new Intent(this, CheckTicketActivityDataEntry.class);
            intent.putExtra("drawData", data);
            startActivity(intent);
        }
    }


    /**
     * Title-less dialog with a transparent window background, so only the inflated layout's own
     * shape shows. The OK button is wired after show(), which works because the final dialog
     * reference is captured by the listener.
     */
    private void openPandingLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(HomeNewTicket.this);
        final View promptView = layoutInflater.inflate(R.layout.new_ticket_result_not_avail, null);
        final Dialog alertDialogBuilder = new Dialog(HomeNewTicket.this);
        alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogBuilder.setContentView(promptView);
        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.show();
        Button btn_ok = (Button) promptView.findViewById(R.id.ok_pending);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogBuilder.dismiss();
            }
        });
    }


    /**
     * Depends on the static MainActivity.mTicketWizard already being set up.
     */
    public void goScanTicket(View v) {

        MainActivity.mTicketWizard.startWizard();
    }

    public void goFantasyTicket(View v) {
        startActivity(new Intent(this, SecondChanceHomeFangtacy.class));
    }


    /**
     * Closes this screen and returns to whatever is beneath it in the back stack.
     */
    public void goMainTicket(View v) {

        finish();
    }

    /**
     * Passes each result to the ticket wizard; whether it was handled makes no difference here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (MainActivity.mTicketWizard.handleActivityResult(requestCode, resultCode, data))
            ;
    }


}
