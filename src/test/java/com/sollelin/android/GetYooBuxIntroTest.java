package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sollelin.android.activities.MainActivity;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetYooBuxIntroTest extends AppTestSupport {

    @Test
    public void theFirstGimmeCoinsShowsTheIntroWhoseLastPageOpensWatchAndEarnAndLaterOnesGoStraightThere() throws Exception {
        MainActivity main = signedInHome("gina@example.org");
        click(main, R.id.button_menu);
        click(main, R.id.btn_gimme_coins);

        GetYooBuxIntroScreen intro = next(main, GetYooBuxIntroScreen.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewPager);
        assertEquals(View.INVISIBLE, pager.findViewWithTag("0").findViewById(R.id.img_btn_tap_to_play).getVisibility());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewWithTag("1").findViewById(R.id.img_btn_tap_to_play).performClick();
        assertTrue(intro.isFinishing());
        next(intro, WatchAndEarnActivity.class);

        click(main, R.id.button_menu);
        click(main, R.id.btn_gimme_coins);
        next(main, WatchAndEarnActivity.class);
    }
}
