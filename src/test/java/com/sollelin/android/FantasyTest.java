package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollelin.android.activities.MainActivity;
import com.sollelin.second_chance.SecondChanceHomeFangtacy;
import com.sollelin.second_chance.SecondChanceIntro;
import com.sollelin.second_chance.SecondChancePickChance;
import com.sollelin.second_chance.SecondChanceSpalashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import backend.FantasyPaths;

@RunWith(RobolectricTestRunner.class)
public class FantasyTest extends AppTestSupport {

    private static final String EMAIL = "fan@example.org";

    /** From the home screen's menu through the first-time intro and the splash to the fantasy home. */
    private SecondChanceHomeFangtacy openFantasyHome(MainActivity main) throws Exception {
        click(main, R.id.button_menu);
        click(main, R.id.btn_cash_games);
        SecondChanceIntro intro = next(main, SecondChanceIntro.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewWithTag("2").findViewById(R.id.img_btn_tap_to_play).performClick();
        SecondChanceSpalashScreen splash = next(intro, SecondChanceSpalashScreen.class);
        waitUntil("the splash to fade", () -> shadowOf(splash).peekNextStartedActivity() != null);
        SecondChanceHomeFangtacy home = next(splash, SecondChanceHomeFangtacy.class);
        TextView days = (TextView) home.findViewById(R.id.tv_remains_day);
        waitUntil("the days left", () -> days.getText().toString().endsWith(" Day"));
        return home;
    }

    @Test
    public void theMenuOpensTheFantasyHomeWithDaysLeftPayoutsAndTheGames() throws Exception {
        MainActivity main = signedInHome(EMAIL);

        SecondChanceHomeFangtacy home = openFantasyHome(main);

        // the coins are to be used by the end of the month
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("America/New_York"));
        long days = Duration.between(now, LocalDate.from(now).withDayOfMonth(1).plusMonths(1)
                .atStartOfDay(now.getZone())).getSeconds() / 86400;
        assertEquals(days + " Day", ((TextView) home.findViewById(R.id.tv_remains_day)).getText().toString());

        click(home, R.id.img_payput_chart_powerball);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView chart = (ListView) popup.getContentView().findViewById(R.id.list_fantacy_ru);
        waitUntil("the payout chart", () -> chart.getAdapter() != null);
        assertEquals(9, chart.getAdapter().getCount());
        View first = chart.getAdapter().getView(0, null, chart);
        assertEquals("5 + ", ((TextView) first.findViewById(R.id.tv_first_part)).getText().toString());
        assertEquals("20000", ((TextView) first.findViewById(R.id.tv_second_part)).getText().toString());

        click(home, R.id.img_view_fantasy_powerball);
        SecondChancePickChance pick = next(home, SecondChancePickChance.class);
        assertEquals(1, pick.getIntent().getIntExtra("game_type", -1));
    }
}
