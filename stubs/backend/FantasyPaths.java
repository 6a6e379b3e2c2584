// Stand-in for the fantasy second-chance part of the app's backend (com.sollelin.second_chance): fantasy Powerball
// and Mega Millions tickets paid with coins, their drawings, the check of a ticket against a drawing, the profile,
// the help texts with the testimonials' pictures (media/testimonials/<name>) and the coin history, which lists the
// changes of the user's coins in all areas (BackendServer.changeCoins). Games, prizes, texts and pictures come from
// fantasy.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.Response;
import backend.BackendServer.User;

public class FantasyPaths implements BackendServer.Area {

    /** Ticket ids of this area start with this prefix, so a shared path can tell a fantasy ticket apart. */
    static final String TICKET_PREFIX = "F";

    /** The paths of this area that answer the signed-in user (the others check the user themselves or need none). */
    private static final Set<String> SIGNED_IN_PATHS = new HashSet<String>(Arrays.asList("/second_chance/time_cal",
            "/lottery/enumerated_data", "/lottery/quick_pick", "/lottery/submit_no", "/lottery/user_profile",
            "/second_chance/transaction_history"));

    /** One line of a ticket: five numbers and the bonus ball. */
    static final class Play {
        final int id;
        int[] numbers;

        Play(int id, int[] numbers) {
            this.id = id;
            this.numbers = numbers;
        }
    }

    static final class Ticket {
        final String id;
        final String email;
        final int gameType;
        final LocalDate drawDate;
        String division;
        final Map<Integer, Play> plays = new LinkedHashMap<Integer, Play>();
        int wonCoins = -1;
        int wonDollars = -1;
        String claimEmail;

        Ticket(String id, String email, int gameType, LocalDate drawDate) {
            this.id = id;
            this.email = email;
            this.gameType = gameType;
            this.drawDate = drawDate;
        }
    }

    private final BackendServer server;
    private final JsonObject data;
    private final double dollarRate;
    private final ZoneId zone;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Ticket> tickets = new LinkedHashMap<String, Ticket>();
    /** Results of the drawings held so far, by game type and date. */
    private final Map<String, int[]> results = new HashMap<String, int[]>();
    private int nextTicket = 1;
    private int nextPlay = 700001;
    private long timeLeftAnswered;

    public FantasyPaths(BackendServer server) {
        this.server = server;
        try {
            data = server.data("fantasy.json").getAsJsonObject();
            dollarRate = server.data("seed.json").getAsJsonObject().get("dollar_exchange_rate").getAsDouble();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        zone = ZoneId.of(data.get("time_zone").getAsString());
    }

    @Override
    public synchronized Response route(String path, JsonObject body, String headerEmail) {
        if (path.startsWith("/media/testimonials/")) {
            String name = path.substring("/media/testimonials/".length());
            JsonObject pictures = data.getAsJsonObject("testimonial_pictures");
            if (!pictures.has(name)) {
                return BackendServer.error(404, "No picture " + name);
            }
            try {
                return server.file(pictures.get(name).getAsString(), "image/png");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        switch (path) {
            case "/lottery/fantasy_winner":
                return fantasyWinner(body, headerEmail);
            case "/lottery/game_info": {
                JsonObject out = new JsonObject();
                out.addProperty("gameinfo", data.get("game_info").getAsString());
                return BackendServer.ok(out);
            }
            case "/second_chance/fantasy_faq":
                return BackendServer.ok(data.get("fantasy_faq"));
            case "/lottery/rules_and_info":
                return BackendServer.ok(data.get("rules_and_info"));
            case "/lottery/user_testimonials":
                return BackendServer.ok(data.get("user_testimonials"));
            case "/lottery/yoo_ticket":
                return yooTicket(body, headerEmail);
            case "/lottery/edit":
                return edit(body, headerEmail);
            case "/lottery/ticket_check":
                return ticketCheck(body, headerEmail);
            default:
                break;
        }
        if (!SIGNED_IN_PATHS.contains(path)) {
            return null;
        }
        User user = server.signedInUser(body, headerEmail);
        if (user == null) {
            return BackendServer.error(401, "Please sign in again.");
        }
        switch (path) {
            case "/second_chance/time_cal":
                return timeLeft();
            case "/lottery/enumerated_data":
                return enumeratedData(user);
            case "/lottery/quick_pick":
                return quickPick(body);
            case "/lottery/submit_no":
                return submit(user, body);
            case "/lottery/user_profile":
                return profile(user);
            default:
                return transactions(user, body);
        }
    }

    /**
     * Holds the game's next drawing with these results (five numbers, then the bonus ball): tickets made for it
     * can be checked from now on, and new tickets go to the drawing after it.
     */
    public synchronized void holdDrawing(int gameType, int... numbers) {
        results.put(drawKey(gameType, nextDrawDate(gameType)), numbers.clone());
    }

    /** The user's fantasy tickets, oldest first, as lottery/yoo_ticket lists them. */
    public synchronized JsonArray ticketEntries(String email, String division) {
        JsonArray out = new JsonArray();
        for (Ticket ticket : tickets.values()) {
            if (ticket.email.equals(email)) {
                out.add(entry(ticket, division));
            }
        }
        return out;
    }

    // ---- the fantasy home

    /** Seconds until the coins of this period are to be used: the end of the current month. */
    private Response timeLeft() {
        ZonedDateTime now = ZonedDateTime.now(zone);
        ZonedDateTime end = now.toLocalDate().withDayOfMonth(1).plusMonths(1).atStartOfDay(zone);
        timeLeftAnswered = java.time.Duration.between(now, end).getSeconds();
        JsonObject out = new JsonObject();
        out.addProperty("time_left", timeLeftAnswered);
        return BackendServer.ok(out);
    }

    /** The seconds left that second_chance/time_cal answered last. */
    public synchronized long timeLeftAnswered() {
        return timeLeftAnswered;
    }

    private Response enumeratedData(User user) {
        JsonObject money = new JsonObject();
        for (JsonElement element : data.getAsJsonArray("games")) {
            JsonObject game = element.getAsJsonObject();
            JsonArray rows = new JsonArray();
            for (JsonElement prize : game.getAsJsonArray("prizes")) {
                rows.add(prizeText(prize.getAsJsonObject()));
            }
            money.add(game.get("name").getAsString(), rows);
        }
        JsonObject out = new JsonObject();
        out.add("numbers_money", money);
        out.addProperty("total_coins", String.valueOf(user.coins));
        out.addProperty("dollar_amount", String.valueOf(user.coins * dollarRate));
        out.addProperty("dollar_exchange_rate", String.valueOf(dollarRate));
        return BackendServer.ok(out);
    }

    /** "4 + ball $ 100": matched numbers, "ball" for the bonus ball, then "$" and dollars or "@" and coins. */
    private static String prizeText(JsonObject prize) {
        StringBuilder text = new StringBuilder();
        int white = prize.get("white").getAsInt();
        if (white > 0) {
            text.append(white).append(' ');
        }
        if (prize.get("bonus").getAsBoolean()) {
            text.append(white > 0 ? "+ ball " : "ball ");
        }
        if (prize.has("dollars")) {
            text.append("$ ").append(prize.get("dollars").getAsInt());
        } else {
            text.append("@ ").append(prize.get("coins").getAsInt());
        }
        return text.toString();
    }

    // ---- making a ticket

    private JsonObject game(int gameType) {
        for (JsonElement element : data.getAsJsonArray("games")) {
            if (element.getAsJsonObject().get("game_type").getAsInt() == gameType) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int intOf(JsonObject body, String key, int fallback) {
        String text = BackendServer.text(body, key);
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private Response quickPick(JsonObject body) {
        JsonObject game = game(intOf(body, "game_type", -1));
        int lines = intOf(body, "lines", 0);
        if (game == null) {
            return BackendServer.fieldError("game_type", "Unknown game.");
        }
        if (lines < 1 || lines > 10) {
            return BackendServer.fieldError("lines", "A ticket holds 1 to 10 lines.");
        }
        JsonArray numbers = new JsonArray();
        for (int i = 0; i < lines; i++) {
            JsonArray line = new JsonArray();
            for (int number : randomLine(game)) {
                line.add(number);
            }
            numbers.add(line);
        }
        JsonObject out = new JsonObject();
        out.add("numbers", numbers);
        return BackendServer.ok(out);
    }

    private int[] randomLine(JsonObject game) {
        int whiteMax = game.get("white_max").getAsInt();
        Set<Integer> white = new HashSet<Integer>();
        while (white.size() < 5) {
            white.add(1 + random.nextInt(whiteMax));
        }
        int[] line = new int[6];
        int i = 0;
        for (int number : white) {
            line[i++] = number;
        }
        Arrays.sort(line, 0, 5);
        line[5] = 1 + random.nextInt(game.get("bonus_max").getAsInt());
        return line;
    }

    /** The line's numbers if they are valid for the game: five different numbers and the bonus ball, else null. */
    private static int[] validLine(JsonObject game, JsonElement element) {
        if (element == null || !element.isJsonArray() || element.getAsJsonArray().size() != 6) {
            return null;
        }
        int[] line = new int[6];
        Set<Integer> white = new HashSet<Integer>();
        for (int i = 0; i < 6; i++) {
            JsonElement number = element.getAsJsonArray().get(i);
            if (number.isJsonNull()) {
                return null;
            }
            try {
                line[i] = number.getAsInt();
            } catch (RuntimeException e) {
                return null;
            }
            int max = game.get(i < 5 ? "white_max" : "bonus_max").getAsInt();
            if (line[i] < 1 || line[i] > max || (i < 5 && !white.add(line[i]))) {
                return null;
            }
        }
        return line;
    }

    private static JsonArray array(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private Response submit(User user, JsonObject body) {
        String ticketId = BackendServer.text(body, "ticket_id");
        Ticket ticket = ticketId == null ? null : tickets.get(ticketId);
        if (ticket != null && !ticket.email.equals(user.email)) {
            return BackendServer.error(404, "No such ticket.");
        }
        JsonObject game = game(ticket != null ? ticket.gameType : intOf(body, "game_type", -1));
        if (game == null) {
            return BackendServer.fieldError("game_type", "Unknown game.");
        }
        JsonArray numbers = array(body, "numbers");
        int price = game.get("coins_per_line").getAsInt();
        if (ticket == null) {
            if (numbers.size() < 1 || numbers.size() > 10) {
                return BackendServer.fieldError("lines", "A ticket holds 1 to 10 lines.");
            }
            List<int[]> lines = new ArrayList<int[]>();
            for (JsonElement line : numbers) {
                int[] valid = validLine(game, line);
                if (valid == null) {
                    return BackendServer.fieldError("numbers", "Pick 5 different numbers from 1 to "
                            + game.get("white_max").getAsInt() + " and a ball from 1 to " + game.get("bonus_max").getAsInt() + ".");
                }
                lines.add(valid);
            }
            int cost = price * lines.size();
            if (user.coins < cost) {
                return BackendServer.error(400, "You need " + (cost - user.coins) + " more yoobux to submit this ticket.");
            }
            int gameType = game.get("game_type").getAsInt();
            ticket = new Ticket(TICKET_PREFIX + nextTicket++, user.email, gameType, nextDrawDate(gameType));
            ticket.division = BackendServer.text(body, "division");
            for (int[] line : lines) {
                Play play = new Play(nextPlay++, line);
                ticket.plays.put(play.id, play);
            }
            tickets.put(ticket.id, ticket);
            server.changeCoins(user, -cost, game.get("name").getAsString() + " ticket, " + lines.size() + " lines");
        } else {
            if (results.containsKey(drawKey(ticket.gameType, ticket.drawDate))) {
                return BackendServer.error(400, "The drawing of this ticket has taken place.");
            }
            JsonArray edits = array(body, "edit_play_list");
            Map<Integer, int[]> edited = new HashMap<Integer, int[]>();
            for (int k = 0; k < edits.size(); k++) {
                int[] valid = validLine(game, k < numbers.size() ? numbers.get(k) : null);
                if (valid == null || !ticket.plays.containsKey(edits.get(k).getAsInt())) {
                    return BackendServer.fieldError("numbers", "Every edited line needs valid numbers.");
                }
                edited.put(edits.get(k).getAsInt(), valid);
            }
            Set<Integer> removed = new HashSet<Integer>();
            for (JsonElement id : array(body, "remove_play_list")) {
                if (ticket.plays.containsKey(id.getAsInt())) {
                    removed.add(id.getAsInt());
                }
            }
            if (removed.size() >= ticket.plays.size()) {
                return BackendServer.fieldError("remove_play_list", "A ticket keeps at least one line.");
            }
            for (Map.Entry<Integer, int[]> edit : edited.entrySet()) {
                ticket.plays.get(edit.getKey()).numbers = edit.getValue();
            }
            for (Integer id : removed) {
                ticket.plays.remove(id);
            }
            if (!removed.isEmpty()) {
                int refund = price * removed.size();
                server.changeCoins(user, refund,
                        game.get("name").getAsString() + " ticket, " + removed.size() + " lines taken back");
            }
        }
        JsonArray ids = new JsonArray();
        for (Integer id : ticket.plays.keySet()) {
            ids.add(id);
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("play_id_list", ids);
        out.addProperty("coins", price * ticket.plays.size());
        out.addProperty("ticket_id", ticket.id);
        out.addProperty("drawingDate", ticket.drawDate.toString());
        return BackendServer.ok(out);
    }

    /** The game's first drawing day from today on whose drawing has not been held. */
    private LocalDate nextDrawDate(int gameType) {
        Set<DayOfWeek> days = new HashSet<DayOfWeek>();
        for (JsonElement day : game(gameType).getAsJsonArray("drawing_days")) {
            days.add(DayOfWeek.valueOf(day.getAsString()));
        }
        LocalDate date = LocalDate.now(zone);
        while (!days.contains(date.getDayOfWeek()) || results.containsKey(drawKey(gameType, date))) {
            date = date.plusDays(1);
        }
        return date;
    }

    private static String drawKey(int gameType, LocalDate date) {
        return TICKET_PREFIX + gameType + "-" + date;
    }

    // ---- checking a ticket

    private Ticket ownTicket(String id, String headerEmail, JsonObject body) {
        Ticket ticket = id == null ? null : tickets.get(id);
        User user = server.signedInUser(body, headerEmail);
        return ticket != null && user != null && ticket.email.equals(user.email) ? ticket : null;
    }

    /**
     * The user's fantasy tickets (a request without ticketId: the ticket list), or the fantasy ticket named by
     * ticketId, each with its drawing and lines; requests for other tickets are not this area's.
     */
    private Response yooTicket(JsonObject body, String headerEmail) {
        String id = BackendServer.text(body, "ticketId");
        if (id == null) {
            User user = server.signedInUser(body, headerEmail);
            if (user == null) {
                return BackendServer.error(401, "Please sign in again.");
            }
            JsonArray list = ticketEntries(user.email, BackendServer.text(body, "division"));
            // the same path lists the user's paper tickets (TicketPaths)
            Response paper = server.area(TicketPaths.class).route("/lottery/yoo_ticket", body, headerEmail);
            if (paper.status == 200) {
                list.addAll(paper.body.getAsJsonArray());
            }
            return BackendServer.ok(list);
        }
        if (!id.startsWith(TICKET_PREFIX)) {
            return null;
        }
        Ticket ticket = ownTicket(id, headerEmail, body);
        if (ticket == null) {
            return BackendServer.error(404, "No such ticket.");
        }
        String division = BackendServer.text(body, "division");
        JsonArray out = new JsonArray();
        out.add(entry(ticket, division != null ? division : ticket.division));
        return BackendServer.ok(out);
    }

    private JsonObject entry(Ticket ticket, String division) {
        JsonObject game = game(ticket.gameType);
        int[] result = results.get(drawKey(ticket.gameType, ticket.drawDate));
        JsonObject draw = new JsonObject();
        draw.addProperty("id", drawKey(ticket.gameType, ticket.drawDate));
        draw.addProperty("date", ticket.drawDate.toString());
        draw.addProperty("drawTime", 1);
        draw.addProperty("future", result == null);
        draw.addProperty("uncheckedPlayCount", ticket.wonCoins < 0 ? ticket.plays.size() : 0);
        if (result != null) {
            JsonArray numbers = new JsonArray();
            for (int number : result) {
                numbers.add(String.valueOf(number));
            }
            draw.add("result", numbers);
        }
        JsonObject gameObject = new JsonObject();
        gameObject.addProperty("state", division);
        gameObject.addProperty("name", game.get("display_name").getAsString());
        gameObject.addProperty("gameType", String.valueOf(ticket.gameType));
        gameObject.addProperty("drawTime", 1);
        JsonArray plays = new JsonArray();
        for (Play play : ticket.plays.values()) {
            JsonObject line = new JsonObject();
            line.addProperty("lineType", 0);
            line.addProperty("totalWager", game.get("coins_per_line").getAsInt());
            JsonArray numbers = new JsonArray();
            for (int number : play.numbers) {
                numbers.add(number);
            }
            line.add("numbers", numbers);
            JsonObject entry = new JsonObject();
            entry.addProperty("submission", ticket.id);
            entry.addProperty("play_id", play.id);
            entry.addProperty("winnings", result == null ? 0 : prize(game, play.numbers, result, "dollars"));
            entry.add("play", line);
            plays.add(entry);
        }
        JsonObject out = new JsonObject();
        out.addProperty("fantasy", true);
        out.addProperty("ticket_id", ticket.id);
        out.addProperty("current_date", LocalDate.now(zone).toString());
        out.add("draw", draw);
        out.add("game", gameObject);
        // 0 pending (drawing not held), 1 checkable, 2 checked
        out.addProperty("gameState", result == null ? 0 : ticket.wonCoins < 0 ? 1 : 2);
        out.addProperty("winnings", Math.max(ticket.wonDollars, 0));
        out.add("plays", plays);
        return out;
    }

    /** The line's prize of this kind ("dollars" or "coins") for the drawing's result, 0 when it wins none. */
    private static int prize(JsonObject game, int[] line, int[] result, String kind) {
        int white = 0;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                if (line[i] == result[j]) {
                    white++;
                }
            }
        }
        boolean bonus = line[5] == result[5];
        for (JsonElement element : game.getAsJsonArray("prizes")) {
            JsonObject prize = element.getAsJsonObject();
            if (prize.get("white").getAsInt() == white && prize.get("bonus").getAsBoolean() == bonus) {
                return prize.has(kind) ? prize.get(kind).getAsInt() : 0;
            }
        }
        return 0;
    }

    /** New numbers for lines of a fantasy ticket whose drawing has not been held. */
    private Response edit(JsonObject body, String headerEmail) {
        JsonArray lines = array(body, "lines");
        List<Play> plays = new ArrayList<Play>();
        Ticket ticket = null;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            int id = intOf(line, "playid", 0);
            Ticket owner = null;
            for (Ticket candidate : tickets.values()) {
                if (candidate.plays.containsKey(id)) {
                    owner = candidate;
                }
            }
            if (owner == null || (ticket != null && owner != ticket)) {
                return null;
            }
            ticket = owner;
            plays.add(owner.plays.get(id));
        }
        if (ticket == null) {
            return null;
        }
        if (ownTicket(ticket.id, headerEmail, body) == null) {
            return BackendServer.error(404, "No such ticket.");
        }
        if (results.containsKey(drawKey(ticket.gameType, ticket.drawDate))) {
            return BackendServer.error(400, "The drawing of this ticket has taken place.");
        }
        List<int[]> numbers = new ArrayList<int[]>();
        for (JsonElement element : lines) {
            int[] valid = validLine(game(ticket.gameType), element.getAsJsonObject().get("numbers"));
            if (valid == null) {
                return BackendServer.fieldError("numbers", "Every line needs valid numbers.");
            }
            numbers.add(valid);
        }
        for (int i = 0; i < plays.size(); i++) {
            plays.get(i).numbers = numbers.get(i);
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return BackendServer.ok(out);
    }

    /** Checks a fantasy ticket against its drawing; coins won are paid once, dollars are kept for the claim. */
    private Response ticketCheck(JsonObject body, String headerEmail) {
        String id = BackendServer.text(body, "ticket_id");
        if (id == null || !id.startsWith(TICKET_PREFIX)) {
            return null;
        }
        Ticket ticket = ownTicket(id, headerEmail, body);
        if (ticket == null) {
            return BackendServer.error(404, "No such ticket.");
        }
        int[] result = results.get(drawKey(ticket.gameType, ticket.drawDate));
        if (result == null) {
            return BackendServer.error(400, "The drawing of this ticket has not taken place yet.");
        }
        if (ticket.wonCoins < 0) {
            JsonObject game = game(ticket.gameType);
            int coins = 0;
            int dollars = 0;
            for (Play play : ticket.plays.values()) {
                coins += prize(game, play.numbers, result, "coins");
                dollars += prize(game, play.numbers, result, "dollars");
            }
            ticket.wonCoins = coins;
            ticket.wonDollars = dollars;
            if (coins > 0) {
                server.changeCoins(server.user(ticket.email), coins, game.get("name").getAsString() + " ticket win");
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("coins", ticket.wonCoins);
        out.addProperty("winnings", ticket.wonDollars);
        return BackendServer.ok(out);
    }

    /** The email to which a cash prize of $5000 or more is to be paid. */
    private Response fantasyWinner(JsonObject body, String headerEmail) {
        Ticket ticket = ownTicket(BackendServer.text(body, "ticket_id"), headerEmail, new JsonObject());
        if (ticket == null) {
            return BackendServer.error(404, "No such ticket.");
        }
        String email = BackendServer.text(body, "user_email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return BackendServer.fieldError("user_email", "Enter a valid email address.");
        }
        if (ticket.wonDollars < 5000) {
            return BackendServer.error(400, "This ticket has no cash prize to claim.");
        }
        ticket.claimEmail = email;
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return BackendServer.ok(out);
    }

    /**
     * Cash-out of this amount, the cash prize under $5000 of the user's ticket, once: the email it is paid to is kept.
     * False when the ticket has no such prize to pay.
     */
    public synchronized boolean cashOutPrize(String email, String ticketId, BigDecimal amount, String payTo) {
        Ticket ticket = ticketId == null ? null : tickets.get(ticketId);
        if (ticket == null || !ticket.email.equals(email) || ticket.wonDollars <= 0 || ticket.wonDollars >= 5000
                || ticket.claimEmail != null || BigDecimal.valueOf(ticket.wonDollars).compareTo(amount) != 0) {
            return false;
        }
        ticket.claimEmail = payTo;
        return true;
    }

    /** The dollars of the cash prizes claimed so far (each with the email it is paid to). */
    public synchronized long paidPrizes() {
        long dollars = 0;
        for (Ticket ticket : tickets.values()) {
            dollars += ticket.claimEmail != null ? ticket.wonDollars : 0;
        }
        return dollars;
    }

    /** The email a cash prize of the ticket is to be paid to, or null. */
    public synchronized String claimEmail(String ticketId) {
        Ticket ticket = tickets.get(ticketId);
        return ticket == null ? null : ticket.claimEmail;
    }

    // ---- profile, history

    private Response profile(User user) {
        int[] count = new int[2];
        for (Ticket ticket : tickets.values()) {
            if (ticket.email.equals(user.email) && ticket.gameType >= 0 && ticket.gameType < 2) {
                count[ticket.gameType]++;
            }
        }
        JsonArray notPlayed = new JsonArray();
        for (int gameType = 0; gameType < 2; gameType++) {
            if (count[gameType] == 0) {
                notPlayed.add(gameType);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("coins", user.coins);
        out.addProperty("megamillion_count", count[0]);
        out.addProperty("powerball_count", count[1]);
        out.addProperty("name", user.email.substring(0, user.email.indexOf('@')));
        out.add("games_not_played", notPlayed);
        return BackendServer.ok(out);
    }

    /** The user's coin history (all areas), newest first, a page at a time (pages from 1). */
    private Response transactions(User user, JsonObject body) {
        List<JsonObject> entries = server.coinHistory(user);
        int size = data.get("history_page_size").getAsInt();
        int page = Math.max(1, intOf(body, "page_no", 1));
        int from = Math.min(entries.size(), (page - 1) * size);
        int to = Math.min(entries.size(), from + size);
        JsonArray result = new JsonArray();
        for (JsonObject entry : entries.subList(from, to)) {
            result.add(entry);
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        out.addProperty("load_more", to < entries.size());
        return BackendServer.ok(out);
    }
}
