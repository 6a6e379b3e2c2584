package tv.melsadex.adserver.parser.xml.display;

import java.util.List;

import tv.melsadex.adserver.adData.MediaFile;
import tv.melsadex.adserver.parser.xml.ParserConfig;
import tv.melsadex.adserver.parser.xml.XmlModel;
import tv.melsadex.logger.ConsoleLog;

public class DisplayModelPostValidator {

    /**
     * True only when the model yields a non-null, non-empty media file list.
     */
    protected static boolean isModelValid(XmlModel model) {
        ConsoleLog.d("DisplayModelPostValidator", "validateModel");
        boolean isModelValid = true;
        List<MediaFile> mediaFiles = model.getMediaFiles();
        if (mediaFiles == null || mediaFiles.size() == 0) {
            ConsoleLog.d("DisplayModelPostValidator", "Validator error: mediaFile list invalid");
            isModelValid = false;
        }
        return isModelValid;
    }

    /**
     * Validates the model, and checks the presence of at least one media file
     * Also updates the media file to be used in the model
     *
     * @param model  the model to validate
     * @param config configuration for the parsing
     * @return boolean that indicates if the model is valid
     */
    public static boolean validate(XmlModel model, ParserConfig config) {
        // Stays false unless a config is present and its picker returns a file. A null config
        // fails every model.
        boolean isValid = false;
        ConsoleLog.d("DisplayModelPostValidator", "validate");
        if (!isModelValid(model)) {
            ConsoleLog.d("DisplayModelPostValidator", "Validator returns: not valid (invalid model)");
        } else {
            if (config != null) {
                MediaFile mediaFile = config.pickMediaFile(model.getMediaFiles());
                if (mediaFile != null) {
                    isValid = true;
                    // Stored on the model, so getMediaFile() returns this choice afterwards.
                    model.setMediaFile(mediaFile);
                    ConsoleLog.d("DisplayModelPostValidator", "mediaPicker selected mediaFile with URL " + mediaFile.mediaFileURL);
                }
            }
            ConsoleLog.d("DisplayModelPostValidator", "Validator returns: " + (isValid ? "valid" : "not valid (no media file)"));
        }
        return isValid;
    }
}
