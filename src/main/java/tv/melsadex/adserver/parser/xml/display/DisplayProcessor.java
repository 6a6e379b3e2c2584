/*
 * Plugs the display format into XmlProcessor: documents become DisplayModel instances, accepted
 * only when DisplayModelPostValidator finds media files and the config picks one, which is then
 * set on the model.
 */
package tv.melsadex.adserver.parser.xml.display;

import org.w3c.dom.Document;

import tv.melsadex.adserver.parser.xml.ParserConfig;
import tv.melsadex.adserver.parser.xml.XmlModel;
import tv.melsadex.adserver.parser.xml.XmlProcessor;

public class DisplayProcessor extends XmlProcessor {

    public DisplayProcessor(ParserConfig config) {
        super(config);
    }

    @Override
    protected XmlModel createModel(Document document) {
        return new DisplayModel(document);
    }

    @Override
    protected boolean validate(XmlModel xmlModel, ParserConfig config) {
        return DisplayModelPostValidator.validate(xmlModel, config);
    }
}
