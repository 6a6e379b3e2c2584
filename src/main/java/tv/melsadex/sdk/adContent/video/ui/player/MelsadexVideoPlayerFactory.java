package tv.melsadex.sdk.adContent.video.ui.player;

import android.content.Context;
import android.support.annotation.Nullable;

import tv.melsadex.adserver.adData.MediaFile;
import tv.melsadex.logger.ConsoleLog;

/**
 * Makes the player for a media file that is not VPAID: the native player, for any media the
 * device can play (the ad server only returns mp4, webm or matroska).
 */
public class MelsadexVideoPlayerFactory {

    @Nullable
    public static MelsadexVideoPlayer createPlayer(Context context, @Nullable MediaFile mediaFile,
                                                MelsadexVideoPlayerListener listener, boolean autoPlay) {
        if (context == null || mediaFile == null || mediaFile.getMediaFileURI() == null) {
            ConsoleLog.w("MelsadexVideoPlayerFactory", "No media file to play");
            return null;
        }
        return new NativeVideoPlayer(context, mediaFile, listener, autoPlay);
    }
}
