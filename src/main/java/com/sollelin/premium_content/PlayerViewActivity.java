/*
 * Plays one premium-content video full screen and finishes the activity when the video completes,
 * when it fails or when the base class timer ends. onCreate picks the source: a cached file from
 * downloadPC, else the static PremiumContentActivity.video_url override, else the selected item's
 * URL. setHC_PC_VideoCount then updates a preference flag that, when set, swaps in the bundled raw
 * video instead. Playback events are written through objLog, and onPrepared starts the video and,
 * when banners are configured, a BannerPC. State is shared across launches through the static
 * pc_download_count, the static video_url and the Prefs play counters.
 */
package com.sollelin.premium_content;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sollelin.android.R;
import com.sollelin.android.utils.Prefs;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.controller.NetworkProviderControl;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;
import com.sollelin.get_yoobux.pcbanner.BannerPC;
import com.sollelin.get_yoobux.pcdownload.CheckForSDCard;
import com.sollelin.get_yoobux.pcdownload.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PlayerViewActivity extends YLBaseAdsActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    BannerPC bannerPC;
    /**
     * Passed to BannerPC; nothing here changes it from 0.
     */
    int videoIndex = 0;
    private VideoView videoview;
    private ArrayList<ModelGetPremiumVideoList.cat_fields> selectedCatList;
    /**
     * Because it is static, the cache slot cycle continues across launches of this activity for
     * the life of the process. It is not persisted.
     */
    private static int pc_download_count = 0;
    private int selectedPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        init(new Logger("PC", "PlayerViewActivity", "PlayerViewActivity", "PC start", ""), 8 * 60000);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_video_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The launching intent must supply a non-empty cat_list, and selected_pos (default 0) must
        // index into it. Both are read again in downloadPC, playVideoWithURI and onCompletion.
        selectedCatList = getIntent().getParcelableArrayListExtra("cat_list");
        selectedPos = getIntent().getIntExtra("selected_pos", 0);
        // setting provider and content type.
        adsNetworkData.setEnumAdsProvider(AdMediator.videoProviders.PC);
        adsNetworkData.setEnumAdsType(NetworkDataModel.AdType.Video);
        adsNetworkData.setEnumContentType(NetworkDataModel.ContentType.PC);
        initView();
        setMediaControllerForVideoView();
        // Restarts the slot cycle when the list has no more items than the count. For example, a
        // one-item list at count 1 resets to 0, so the next downloadPC reuses slot 0 instead of
        // starting a new download into slot 1.
        if (selectedCatList.size() > 0 && selectedCatList.size() <= pc_download_count) {
            pc_download_count = 0; // init the download count to zero.
        }
        String path = null;
        try {
            // Any exception leaves path null, which falls through to the online URL below.
            path = downloadPC();
        } catch (Exception e) {
        }

        if (path == null) {
            if (PremiumContentActivity.video_url == null)
                path = selectedCatList.get(selectedPos).getVideo_url();
            else
                path = PremiumContentActivity.video_url;
        }
        // Cleared so the override applies to this launch only.
        PremiumContentActivity.video_url = null;
        // Must run before the Prefs.getHCVideoPlay check below, since it sets the flag that check
        // reads.
        setHC_PC_VideoCount();
        Uri uri;
        // When the flag is set, the path chosen above is ignored and the bundled video
        // (res/raw/pc_video) plays instead.
        if (Prefs.getHCVideoPlay(this)) {
            uri = getVideoURIFromList("android.resource://" + getPackageName() + "/" + R.raw.pc_video);
        } else
            uri = getVideoURIFromList(path);
        playVideoWithURI(uri);
        setVideoCallbacks();
    }

    /**
     * Returns a local file path, or null to stream. The files are 0.mp4 to 2.mp4 in datayl, each
     * empty until its download has finished. Starting at count 0 with no files, 0.mp4 is created
     * and its download is started. -1.mp4 does not exist, so it returns null and the count becomes
     * 1. At count 3 it resets, returns 0.mp4 if downloaded and leaves the count at 1.
     */
    private String downloadPC() throws IOException {
        try {
            File pcFolder = createFolder();
            if (pcFolder != null) {
                if (pc_download_count >= 3) {
                    // play downloaded hard copy.
                    pc_download_count = 0;
                    // Only slot 0 is tried here. The count ends at 1, so the next launch continues
                    // with slot 1.
                    File startFile = getFile(pcFolder, (pc_download_count) + ".mp4");
                    pc_download_count++;
                    return startFile.length() > 0 ? startFile.getPath() : null;
                } else {
                    // download video.
                    File outputFile = getFile(pcFolder, (pc_download_count) + ".mp4");
                    // A slot file stays empty until its download has finished.
                    if (outputFile.length() > 0) {
                        // play downloaded video.
                        pc_download_count++;
                        return outputFile.getPath();
                    } else {
                        // download this video and play the previously downloaded one.
                        outputFile.createNewFile();
                        // The download always fetches the currently selected item, while the
                        // returned file is whatever an earlier launch put in the previous slot.
                        // The cached video that plays can therefore differ from the one selected.
                        new DownloadTask(PlayerViewActivity.this, selectedCatList.get(selectedPos).getVideo_url(), outputFile.getPath(), objLog);
                        // At count 2 with 2.mp4 empty and 1.mp4 filled, this returns 1.mp4 and
                        // leaves the count at 3, so the next launch takes the reset branch.
                        File prevFile = getFile(pcFolder, (pc_download_count - 1) + ".mp4");
                        pc_download_count++;
                        if (prevFile.length() > 0) {
                            return prevFile.getPath();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return null; //default to online url.
    }

    /**
     * Alternates between the bundled video and the server source using two stored counters. With
     * HCPCvideoCount 1 and serverPCVideoCount 2, starting from counts 0 and 0, launch one sets HC
     * to 1 and the flag to true. Launches two and three raise the server count to 1 and then 2,
     * with the flag false. Launch four takes the else branch, which sets HC to 1, server to 0 and
     * the flag to true. The cycle then repeats as one bundled play followed by two server plays.
     */
    private void setHC_PC_VideoCount() {
        int countHC = Prefs.getHCVideoPlayCount(this);
        int countServer = Prefs.getServerVideoPlayCount(this);
        if (NetworkProviderControl.HCPCvideoCount > countHC) {
            countHC++;
            Prefs.setHCVideoPlayCount(this, countHC);
            Prefs.setServerVideoPlayCount(this, 0);
            Prefs.setHCVideoPlay(this, true);

        } else if (NetworkProviderControl.serverPCVideoCount > countServer) {
            countServer++;
            Prefs.setServerVideoPlayCount(this, countServer);
            Prefs.setHCVideoPlay(this, false);
        } else {
            Prefs.setHCVideoPlay(this, true);
            Prefs.setHCVideoPlayCount(this, 1);
            Prefs.setServerVideoPlayCount(this, 0);
        }
    }

    private void setVideoCallbacks() {
        videoview.setOnPreparedListener(this);
        videoview.setOnCompletionListener(this);
        videoview.setOnErrorListener(this);
    }

    private Uri getVideoURIFromList(String url) {
        return Uri.parse(url);
    }

    /**
     * Logs a requested event with the item id placed in the mediator field, then clears that field
     * so later log entries made through objLog do not carry the id.
     */
    private void playVideoWithURI(Uri uri) {
        objLog.setAdEvent("requested");
        objLog.setAdNetworkMediator("" + selectedCatList.get(selectedPos).getId());
        LogFile.createLog(objLog);
        objLog.setAdNetworkMediator("");
        videoview.setVideoURI(uri);
    }

    private void setMediaControllerForVideoView() {
        //set a media controller
        MediaController mediacontroller = new MediaController(this);
        mediacontroller.setAnchorView(videoview);
        videoview.setMediaController(mediacontroller);
    }

    private void initView() {
        videoview = (VideoView) findViewById(R.id.VideoView);
        videoview.requestFocus();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        objLog.setAdEvent("onCompletion");
        LogFile.createLog(objLog);

        // Records one impression for the played item on adsNetworkData before the activity is
        // finished.
        adsNetworkData.setImpression_count(1);
        adsNetworkData.setId(selectedCatList.get(selectedPos).getId());
        finishAllActitiity();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        objLog.setAdEvent("onError");
        LogFile.createLog(objLog);
        finishAllActitiity();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Shows the progress bar while the stream is buffering and hides it when buffering ends.
        // Rendering start is consumed with no action, and any other info code returns false as
        // unhandled.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        customProgressBar.show();
                        return true;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        customProgressBar.hide();
                        return true;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        return true;
                }
                return false;
            }
        });
        objLog.setAdEvent("onPrepared");
        LogFile.createLog(objLog);
        // The progress bar is hidden once preparation is done, whether or not a buffering-end
        // event arrives.
        customProgressBar.hide();
        videoview.start();
        if (NetworkProviderControl.RVMeditorModel.bannerList.size() > 0)
            bannerPC = new BannerPC(this, objLog,
                    R.id.layout_above_banner,
                    R.id.layout_bottom_banner, adsNetworkData, videoIndex);
    }

    @Override
    public void timerFinished() {
        finishAllActitiity();
    }

    /**
     * Only builds a path object and creates nothing on disk. The result is null only if the
     * constructor throws.
     */
    public File getFile(File pcFolder, String downloadFileName) {
        File file = null;
        try {
            file = new File(pcFolder, downloadFileName);
        } catch (Exception e) {
        }
        return file;
    }

    /**
     * Returns datayl under external storage when an SD card is reported present, otherwise null.
     * The mkdir result is not checked, so the folder may still be missing. A later createNewFile
     * failure is then caught in downloadPC, which returns null so the online URL is used.
     */
    private File createFolder() {
        // creating local directory to store the PC video.
        File datayl = null;
        try {
            CheckForSDCard isSDCardAvailable = new CheckForSDCard();

            String path = "";
            // Only use external storage when an SD card is present.
            if (isSDCardAvailable.isSDCardPresent()) {
                path = Environment.getExternalStorageDirectory() + "/datayl";
                datayl = new File(path);
                //check if the directory is created or not if not then create directory
                if (datayl != null && !datayl.exists()) {
                    datayl.mkdir();
                    objLog.setAdEvent("Dir created");
                    LogFile.createLog(objLog);
                }
            } else {
                objLog.setAdEvent("no SD card");
                LogFile.createLog(objLog);
            }
        } catch (Exception e) {
            datayl = null;
        }
        return datayl;
    }

}
