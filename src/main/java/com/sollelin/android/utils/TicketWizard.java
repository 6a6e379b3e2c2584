/*
 * Drives the ticket capture flow for a host activity: startWizard picks state selection, the
 * camera help screen or ticket selection from saved preferences, and each screen is started for a
 * result code that the host passes back through handleActivityResult, which then chooses the next
 * screen. Image paths from the camera or gallery are stored on the shared application object, and
 * the confirm screen opens only once a path is there. The application's skip and back flags, plus
 * useGallery here, carry state from one camera launch to the next. getLineForGameType separately
 * builds placeholder lines of "?" numbers for each game type.
 */
package com.sollelin.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.CameraActivity;
import com.sollelin.android.activities.ConfirmImageActivityDataEntry;
import com.sollelin.android.activities.IntroScreenCameraActivity;
import com.sollelin.android.activities.JackpotListView;
import com.sollelin.android.activities.StateSelectionActivity;
import com.sollelin.android.activities.manual.ManualEntry;
import com.sollelin.android.data.YLLineData;
import com.sollelin.android.data.config.LineConfig;
import com.sollelin.android.data.enumerations.CAGameTypeEnum;
import com.sollelin.android.data.enumerations.LineTypeEnum;
import com.sollelin.android.data.enumerations.TXGameTypeEnum;
import com.sollelin.android.data.enumerations.YLEnum;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Arrays;

public class TicketWizard {

    /**
     * Request codes matched in handleActivityResult; each branch there keys on one of these (or
     * the literal 1212), so a changed value must match where the screen is started.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int CAPTURE_IMAGE_ACTIVITY_CUSTOM_REQUEST_CODE = 150;
    private static final int REQUEST_GALLERY_SELECT = 200;
    private static final int REQUEST_PARSE_TICKET_IMAGE = 300;
    private static final int REQUEST_CODE_STATE_SELECTION = 500;
    private static final int REQUEST_CODE_CAMERA_HELP = 501;
    /**
     * Public so other screens can start the jackpot flow with this code; its branch in
     * handleActivityResult opens the jackpot list whatever the result code is.
     */
    public static final int REQUEST_CODE_JACKPORT = 502;
    /**
     * Held weakly so the wizard does not keep the activity alive; getActivity returns null once
     * the activity is collected, and the calls below use it without a check.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Image written by the camera or picked from the gallery; replaced on each camera launch or
     * gallery result.
     */
    private File mImageFile;
    private SolleLinApplication application;
    /**
     * Set by the debug dialog in startTicketSelection and read by startCamera; it stays set, so
     * later camera launches reuse the last choice.
     */
    boolean useGallery = false;

    public TicketWizard(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
        // The activity's application context must be a SolleLinApplication or this cast throws;
        // each new wizard resets the game type to NONE.
        application = (SolleLinApplication) getActivity().getApplicationContext();
        application.setYlEnum(TXGameTypeEnum.NONE);
    }

    private Activity getActivity() {
        return mActivity.get();
    }

    public File getImageFile() {
        return mImageFile;
    }

    public void setImageFile(File imageFile) {
        mImageFile = imageFile;
    }


    public void startWizard() {
        // The first time, the user's state and game come first; its answer leads on to the help
        // (counted there) or to manual entry.
        if (Prefs.shouldShowStateSelection(getActivity())) {
            startStateSelection();
            return;
        }
        if (Prefs.shouldShowTicketScanHelp(getActivity())|| !Prefs.isCameraClick(getActivity())) {
            startTicketScanHelp();
        } else {
            startTicketSelection();
        }
        // Counted only when state selection is skipped; on the state path the count is raised in
        // handleActivityResult instead.
        Prefs.incrementTicketScanCount(getActivity());

    }

    private void startStateSelection() {
        Intent intent = new Intent(getActivity(), StateSelectionActivity.class);
        getActivity().startActivityForResult(intent, REQUEST_CODE_STATE_SELECTION);
    }

    /**
     * Opens confirmation only when an image path is already on the application, stored by
     * startCamera or the gallery branch.
     */
    private void startTicketConfirmActivity() {
        if (application.getImages() != null) {
            Intent i = new Intent(getActivity(), ConfirmImageActivityDataEntry.class);
            getActivity().startActivity(i);
        }
    }

    /**
     * Meant to be called from the host's onActivityResult with its arguments unchanged; returns
     * the handled flag set by the branch matching the request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
         if (requestCode == REQUEST_CODE_STATE_SELECTION) {
            handled = true;
            // Only result code 2 from the state screen leads anywhere; when the state is not
            // manual and help is not due, no screen is opened.
            if (resultCode == 2) {
                // A state whose tickets are typed in ("manual") goes to manual entry.
                if ("manual".equals(data.getStringExtra("MANUAL"))) {
                    getActivity().startActivity(new Intent(getActivity(), ManualEntry.class));
                } else if (Prefs.shouldShowTicketScanHelp(getActivity())) {
                    startTicketScanHelp();
                    Prefs.incrementTicketScanCount(getActivity());
                }
            }
        } else if (requestCode == REQUEST_CODE_JACKPORT) {
             getActivity().startActivity(new Intent(getActivity(), JackpotListView.class));
             Prefs.incrementTicketScanCount(getActivity());
         } else if (requestCode == REQUEST_CODE_CAMERA_HELP) {

            // Whatever the help screen returned, the flow moves on to ticket selection.
            handled = true;
                startTicketSelection();
        } else if (requestCode == CAPTURE_IMAGE_ACTIVITY_CUSTOM_REQUEST_CODE) {
            handled = true;
            // Skip path, Texas only, relaunches the custom camera in both cases. Example:
            // skip=true, back=true relaunches and clears skip, so the next result reaches the
            // RESULT_OK branch; skip=true, back=false relaunches and leaves back false.
            if(application.isSkip()) {
                if (Prefs.getStateAbrevation(getActivity()).equals("TX")) {
                    if(application.isBack()) {
                        startCamera(true);
                        application.setSkip(false);
                    } else {
                        if(!application.isBack()) {
                            startCamera(true);
                            application.setBack(true);
                        }
                        application.setBack(false);
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                // Outside Texas a successful custom capture opens no confirm screen here.
                if (Prefs.getStateAbrevation(getActivity()).equals("TX")) {
                    startTicketConfirmActivity();
                }
            } else if (data != null && data.hasExtra("reverttodefault")) {
                Log.i("custom camera failed, launch default camera");
                startCamera(false);
            }
        } else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            handled = true;
            if (resultCode == Activity.RESULT_OK) {
                startTicketConfirmActivity();
            } else {
                Log.i("taking picture - cancelled," + (data != null ? "there is data" : "there is no data"));
            }
        } else if (requestCode == REQUEST_PARSE_TICKET_IMAGE && resultCode == 819) {
            handled = true;
                    Log.d("try photo again");
                    startTicketSelection();

        } else if (requestCode == REQUEST_GALLERY_SELECT && resultCode == Activity.RESULT_OK) {
            handled = true;
            Uri uri = data.getData();
            String filename = null;
            // Resolves the content Uri to a file path through the MediaStore DATA column; when no
            // cursor comes back, or the column is null, the Uri's own path is used.
            String[] projection = { MediaStore.Images.Media.DATA };  

            Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null); 
            if (cursor != null) {  
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
                cursor.moveToFirst();  
                filename = cursor.getString(column_index);
            }  
            
            if (filename == null) {
                filename = uri.getPath();
            }

            Log.d("Loading gallery image from file: " + filename);
            mImageFile = new File(filename);
            // Storing the path is what lets startTicketConfirmActivity open the confirm screen.
            application.setImages(mImageFile.getAbsolutePath());

            if (mImageFile != null) {
                startTicketConfirmActivity();
            }
        } else if (requestCode == 1212) {
            handled = true;
            // For request 1212 the skip path relaunches the custom camera in Texas only while back
            // is false, then sets back, so a second skip result with back still set does nothing.
            if(application.isSkip()) {
                if (Prefs.getStateAbrevation(getActivity()).equals("TX")) {
                    if(!application.isBack()) {
                        startCamera(true);
                        application.setBack(true);
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                startTicketConfirmActivity();
            }
        }
        return handled;
    }

    private void startTicketScanHelp() {
        // Clears back before showing help; the help result (REQUEST_CODE_CAMERA_HELP) then leads
        // to startTicketSelection.
        application.setBack(false);
        Intent i = new Intent(getActivity(), IntroScreenCameraActivity.class);
        getActivity().startActivityForResult(i, REQUEST_CODE_CAMERA_HELP);
        getActivity().overridePendingTransition(R.anim.slide_in_top, R.anim.none);
    }

    public void startTicketSelection() {
        // In debug mode a dialog picks gallery or camera by setting useGallery, and both buttons
        // call startCamera(true), which reads that flag; otherwise the custom camera starts at
        // once and back is set after the launch.
        if (Prefs.isDebugModeEnabled(getActivity())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Ticket Selection")
                .setMessage("Select ticket from Gallery?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        useGallery = false;
						startCamera(true);
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        useGallery = true;
						startCamera(true);
                    }
                });

            builder.show();
        } else {
            startCamera(true);
            application.setBack(true);
        }
    }

    public void startCamera(boolean customCamera) {
        // Marks the camera as used, so startWizard goes straight to ticket selection next time
        // unless help is still due.
        Prefs.setCameraClick(getActivity());
        if (useGallery ) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            getActivity().startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GALLERY_SELECT);
        } else {
            try {
                // The temporary file's path is stored on the application before launching, so a
                // successful result can open the confirm screen. If no file is created,
                // getAbsolutePath throws and the catch shows the toast instead of opening a
                // camera.
                mImageFile = ImageUtils.createTempImageFile(getActivity());

                if (mImageFile != null) {
                    // The same application object as the field, fetched again from the activity.
                    SolleLinApplication application = (SolleLinApplication) getActivity().getApplicationContext();
                    application.setImages(mImageFile.getAbsolutePath());
                }

                if (customCamera) {
                    // The custom camera gets a plain path extra; the system camera below gets a
                    // file Uri in EXTRA_OUTPUT.
                    Intent intent = new Intent(getActivity(), CameraActivity.class);
                    intent.putExtra(CameraActivity.OUTPUT_FILE, mImageFile.getAbsolutePath());
                    getActivity().startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_CUSTOM_REQUEST_CODE);

                    Flurry.customCameraShown();
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
                    getActivity().startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

                    Flurry.defaultCameraShown();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error, could not mount SD card", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a line of the given type priced at 0.50 with zero winnings; its numbers are cleared
     * first so only the given placeholders remain.
     */
    private static YLLineData createLine(LineTypeEnum lineType, String[] numbers, boolean didWin) {
        YLLineData line = new YLLineData();

        line.setLineConfig(LineConfig.getForLineType(lineType));
        line.setWinnings(didWin ? new BigDecimal(0.0) : new BigDecimal(0.0));
        line.setLineAmount(0.50);
        line.getNumbers().clear();
        line.getNumbers().addAll(Arrays.asList(numbers));
        return line;
    }

    /**
     * Game types from both enums are compared by identity, and each gets one "?" per number slot,
     * e.g. ALL_OR_NOTHING a line of 12, PICK_3 an EXACT line of 3, DAILY_4 a STRAIGHT line of 4.
     * Any unmatched type, NONE included, falls back to a NORMAL line of six.
     */
    public static YLLineData getLineForGameType(YLEnum gameType) {
        if (gameType == TXGameTypeEnum.MEGA_MILLIONS) {
            return createLine(LineTypeEnum.NORMAL, new String[] {"?", "?", "?", "?", "?", "?"}, true);
        } else if (gameType == TXGameTypeEnum.POWERBALL) {
            return createLine(LineTypeEnum.NORMAL, new String[] {"?", "?", "?", "?", "?", "?"}, false);
        } else if (gameType == TXGameTypeEnum.LOTTO_TEXAS) {
            return createLine(LineTypeEnum.NORMAL, new String[] {"?", "?", "?", "?", "?", "?"}, false);
        } else if (gameType == TXGameTypeEnum.TWO_STEP) {
            return createLine(LineTypeEnum.NORMAL, new String[] {"?", "?", "?", "?", "?"}, true);

        } else if (gameType == TXGameTypeEnum.CASH_FIVE) {
            return createLine(LineTypeEnum.NORMAL, new String[] {"?", "?", "?", "?", "?"}, true);
        } else if (gameType == TXGameTypeEnum.ALL_OR_NOTHING) {
            return createLine(LineTypeEnum.NORMAL, new String[] {"?", "?", "?", "?", "?", "?","?", "?", "?","?", "?","?"}, true);
        } else if (gameType == TXGameTypeEnum.PICK_3) {
            return createLine(LineTypeEnum.EXACT, new String[] {"?", "?", "?"}, true);
        } else if (gameType == TXGameTypeEnum.DAILY_4) {
            return createLine(LineTypeEnum.STRAIGHT, new String[] {"?", "?", "?", "?"}, true);
        } else if (gameType == CAGameTypeEnum.SUPER_LOTTO) {
            return createLine(LineTypeEnum.NORMAL, new String[] {"?", "?", "?", "?", "?", "?"}, true);
        } else if (gameType == CAGameTypeEnum.POWERBALL) {
            return createLine(LineTypeEnum.NORMAL, new String[] {"?", "?", "?", "?", "?", "?"}, false);
        } else if (gameType == CAGameTypeEnum.MEGA_MILLIONS) {
            return createLine(LineTypeEnum.NORMAL, new String[] {"?", "?", "?", "?", "?", "?"}, false);
        } else if (gameType == CAGameTypeEnum.FANTASY_5) {
            return createLine(LineTypeEnum.NORMAL, new String[] {"?", "?", "?", "?", "?"}, true);
        } else if (gameType == CAGameTypeEnum.DAILY_4) {
            return createLine(LineTypeEnum.STRAIGHT, new String[] {"?", "?", "?", "?"}, true);
        } else if (gameType == CAGameTypeEnum.DAILY_3) {
            return createLine(LineTypeEnum.STRAIGHT, new String[] {"?", "?", "?"}, true);
        } else if (gameType == CAGameTypeEnum.DAILY_DERBY) {
            return createLine(LineTypeEnum.NORMAL, new String[] {"?", "?", "?"}, false);
        } else {
            return createLine(LineTypeEnum.NORMAL, new String[] {"?", "?", "?", "?", "?", "?"}, false);
        }
    }

}
