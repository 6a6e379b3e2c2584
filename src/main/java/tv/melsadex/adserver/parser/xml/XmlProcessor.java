/*
 * Turns an ad's XML string into a DOM, then into a model built by the subclass, and checks that
 * model with the subclass rule and the ParserConfig given at construction. process stores the
 * model in a field, so getModel reflects only the latest process call.
 */
package tv.melsadex.adserver.parser.xml;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import tv.melsadex.logger.ConsoleLog;

/**
 * Parses an ad's XML into a model and validates it; subclasses give the model and the check.
 */
public abstract class XmlProcessor {

    private static final String TAG = "XmlProcessor";
    private final ParserConfig config;
    private XmlModel model;

    protected XmlProcessor(ParserConfig config) {
        this.config = config;
    }

    protected abstract XmlModel createModel(Document document);

    protected abstract boolean validate(XmlModel xmlModel, ParserConfig config);

    public ParseError process(String xml) {
        // Cleared first so a failed run never leaves the previous ad's model behind; after
        // PostValidation the built model is still readable.
        model = null;
        // Null, empty or whitespace-only input is reported as XmlOpenOrDead before any parser is
        // made.
        if (xml == null || xml.trim().isEmpty()) {
            return ParseError.XmlOpenOrDead;
        }
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Coalescing folds CDATA sections into the neighbouring text, so a value wrapped in
            // CDATA reads as one text node.
            factory.setCoalescing(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(new InputSource(new StringReader(xml.trim())));
        } catch (Exception e) {
            ConsoleLog.e(TAG, "XML parse error: " + e.getMessage(), e);
            return ParseError.XmlParse;
        }
        model = createModel(document);
        return validate(model, config) ? ParseError.None : ParseError.PostValidation;
    }

    public XmlModel getModel() {
        return model;
    }
}
