package tv.melsadex.adserver.adData.setting.components;

/**
 * Remaining time setting.
 */
public class TimerMelsadex extends Component {
}
