package tv.melsadex.adserver.parser.xml;

/**
 * Result of XmlProcessor.process. PostValidation: the XML parsed but no usable media file was
 * chosen, which the caller reports with its own code.
 */
public enum ParseError {
    None, XmlOpenOrDead, XmlParse, SchemaValidation, ExceededWrapperLimit, Timeout, PostValidation
}
