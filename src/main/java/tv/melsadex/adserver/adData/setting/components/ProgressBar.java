package tv.melsadex.adserver.adData.setting.components;

/**
 * Playback progress bar setting.
 */
public class ProgressBar extends Component {
}
