package tv.melsadex.adserver.adData.setting.components;

/**
 * Brand logo setting. Its image url comes from the content values.
 */
public class BrandLogo extends Component {
}
