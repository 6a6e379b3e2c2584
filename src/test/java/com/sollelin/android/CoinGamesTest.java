package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.YooGamesActivity;
import com.sollelin.android.activities.YooScratchOffGameWebViewActivity;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.data.HolderGames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CoinGamesTest extends AppTestSupport {

    private static final String EMAIL = "gus@example.org";

    /** Signs a user holding the given coins in and opens the coin games from the side menu. */
    private YooGamesActivity openGames(double coins) throws Exception {
        AccountActivity account = openApp();
        signUp(account, EMAIL, "secret");
        server.user(EMAIL).coins = coins;
        MainActivity main = signIn(account, EMAIL, "secret");
        click(main, R.id.button_menu);
        click(main, R.id.btn_yoo_games);
        YooGamesActivity games = next(main, YooGamesActivity.class);
        ListView list = (ListView) games.findViewById(R.id.list_games);
        waitUntil("the games", () -> list.getChildCount() == 2);
        return games;
    }

    /** The list's button of the game with this name. */
    private static View gameButton(YooGamesActivity games, String name) {
        ListView list = (ListView) games.findViewById(R.id.list_games);
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.img_view_yoo_games);
            if (((HolderGames) button.getTag()).getName().equals(name)) {
                return button;
            }
        }
        throw new AssertionError("no game " + name);
    }

    @Test
    public void aGameOpensAfterTheServerTookItsCoinsAndItsPagesLinkEndsIt() throws Exception {
        YooGamesActivity games = openGames(80);

        gameButton(games, "slot").performClick();

        waitUntil("the game", () -> shadowOf(games).peekNextStartedActivity() != null);
        YooScratchOffGameWebViewActivity game = next(games, YooScratchOffGameWebViewActivity.class);
        WebView page = (WebView) game.findViewById(R.id.webView1);
        assertEquals(serverAddress + "/coingames?game=slot", shadowOf(page).getLastLoadedUrl());
        waitUntil("the coins taken", () -> server.user(EMAIL).coins == 30);

        // the player follows the page's link (the page is fetched as the WebView would): the game ends, then home
        URL address = new URL(shadowOf(page).getLastLoadedUrl());
        String html = new String(address.openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new URL(address, link.group(1)).toString());
        pressOk(waitForAlert("Thanks for playing"));
        next(game, MainActivity.class);
        assertTrue(game.isFinishing());
    }

    @Test
    public void aUserWithoutEnoughCoinsIsToldSoAndTheGameDoesNotOpen() throws Exception {
        YooGamesActivity games = openGames(20);

        gameButton(games, "slot").performClick();

        assertEquals("You need 30 more coins", shadowOf(waitForAlert("insufficient coins")).getTitle().toString());
        assertNull(shadowOf(games).peekNextStartedActivity());
        assertEquals(20, server.user(EMAIL).coins, 0);
    }
}
