/*
 * VAST flavour of XmlProcessor: the model is a VastAdData built from the DOM, and validation asks
 * the ParserConfig for the media file that best fits the screen and stores it on the model.
 */
package tv.melsadex.adserver.parser.xml.vast;

import org.w3c.dom.Document;

import tv.melsadex.adserver.adData.MediaFile;
import tv.melsadex.adserver.parser.vast.tracking.VastAdData;
import tv.melsadex.adserver.parser.xml.ParserConfig;
import tv.melsadex.adserver.parser.xml.XmlModel;
import tv.melsadex.adserver.parser.xml.XmlProcessor;

/**
 * Parses VAST into a VastAdData and picks its media file.
 */
public class VastXmlParser extends XmlProcessor {

    public VastXmlParser(ParserConfig config) {
        super(config);
    }

    @Override
    protected XmlModel createModel(Document document) {
        return new VastAdData(document);
    }

    @Override
    protected boolean validate(XmlModel xmlModel, ParserConfig config) {
        // An ad with no media files, or a parser with no config, fails before any choice is tried.
        if (xmlModel.getMediaFiles() == null || xmlModel.getMediaFiles().isEmpty() || config == null) {
            return false;
        }
        MediaFile mediaFile = config.pickMediaFile(xmlModel.getMediaFiles());
        xmlModel.setMediaFile(mediaFile);
        // A null choice makes process return PostValidation.
        return mediaFile != null;
    }
}
