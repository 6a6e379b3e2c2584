/*
 * A view that serves as its own inReadTop ad host: it builds a MelsadexAd bound to itself, with
 * the inReadTop container type and a fresh configuration.
 */
package tv.melsadex.sdk.publisher;

import android.content.Context;
import android.util.AttributeSet;

import tv.melsadex.sdk.adContent.views.BaseInReadTopAdView;

public class InReadTopAdView extends BaseInReadTopAdView {

    public InReadTopAdView(Context context) {
        super(context);
    }

    public InReadTopAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InReadTopAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected MelsadexAd createMelsadexAd(Context context, String pid, BaseInReadTopAdView adView) {
        MelsadexConfiguration configuration = new MelsadexConfiguration();
        // The attribute height is copied only when positive, so a value of 0 or less leaves
        // maxHeight at its default of null.
        if (this.attributeMaxHeight > 0) {
            configuration.maxHeight = this.attributeMaxHeight;
        }
        return new MelsadexAd.MelsadexAdBuilder(context, pid).viewGroup(adView).containerType(MelsadexContainerType.inReadTop).configuration(configuration).build();
    }
}
