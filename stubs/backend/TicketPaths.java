// Stand-in for the ticket paths of the app's own backend server, which cannot be had here: tickets that are
// submitted (scanned or typed in), listed, edited, checked against the draw's result and deleted, and the games of a
// state with the jackpot of their next draw. The draws are stored by state, game and date; a draw's result is set by
// whoever holds the lottery's numbers (the caller). The games (those of every state and each state's own), their
// drawing days, jackpots and prizes, and the coins and coupon a submission and a winning check give come from the
// data file tickets.json beside the seed; the coupon and second-chance partner are those of coupons.json. The
// picture a ticket is sent with is kept with it and served as media/ticket_<id>.jpg.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TicketPaths implements BackendServer.Area {

    /** One drawing of a game in a state. */
    public static class Draw {
        public final int id;
        public final String state;
        public final int gameType;
        public final String date;
        public Integer drawTime;
        public List<String> result = new ArrayList<String>();

        Draw(int id, String state, int gameType, String date) {
            this.id = id;
            this.state = state;
            this.gameType = gameType;
            this.date = date;
        }
    }

    /** One stored ticket: its lines (plays) for one draw. */
    public static class Ticket {
        public final int id;
        public final String email;
        public final Draw draw;
        public final List<JsonObject> lines = new ArrayList<JsonObject>();
        public boolean checked;
        /** The picture the ticket was sent with (a scanned ticket's), or null. */
        public byte[] picture;

        Ticket(int id, String email, Draw draw) {
            this.id = id;
            this.email = email;
            this.draw = draw;
        }
    }

    private final BackendServer mServer;
    private final JsonObject mData;
    private final JsonObject mCoupons;
    private final Map<String, Draw> mDraws = new ConcurrentHashMap<String, Draw>();
    private final Map<Integer, Ticket> mTickets = new ConcurrentHashMap<Integer, Ticket>();
    private final AtomicInteger mNextId = new AtomicInteger(1);
    private final Map<String, Integer> mImages = new ConcurrentHashMap<String, Integer>();

    public TicketPaths(BackendServer server) throws IOException {
        mServer = server;
        mData = server.data("tickets.json").getAsJsonObject();
        mCoupons = server.data("coupons.json").getAsJsonObject();
    }

    @Override
    public BackendServer.Response route(String path, JsonObject body, String headerEmail) {
        if (path.matches("/media/ticket_\\d+\\.jpg")) {
            Ticket ticket = mTickets.get(Integer.parseInt(path.replaceAll("\\D", "")));
            return ticket == null || ticket.picture == null ? BackendServer.error(404, "No picture " + path)
                    : new BackendServer.Response(ticket.picture, "image/jpeg");
        }
        if (!path.startsWith("/lottery/")) {
            return null;
        }
        BackendServer.User user = mServer.signedInUser(body, headerEmail);
        if (path.equals("/lottery/play")) {
            return user == null ? signIn() : play(user, body);
        } else if (path.equals("/lottery/play_games")) {
            return user == null ? signIn() : imageReceived(user);
        } else if (path.equals("/lottery/yoo_ticket")) {
            return user == null ? signIn() : tickets(user, body);
        } else if (path.equals("/lottery/game")) {
            return user == null ? signIn() : games(user, BackendServer.text(body, "division"));
        } else if (path.equals("/lottery/ticket_check")) {
            return user == null ? signIn() : check(user, body);
        } else if (path.equals("/lottery/edit")) {
            return user == null ? signIn() : edit(user, body);
        } else if (path.matches("/lottery/ticket/\\d+/delete")) {
            return user == null ? signIn() : delete(user, Integer.parseInt(path.split("/")[3]));
        }
        return null;
    }

    /** The draw of a game in a state on a date ("yyyy-MM-dd"), made when first named. */
    public Draw draw(String state, int gameType, String date) {
        return mDraws.computeIfAbsent(state + "|" + gameType + "|" + date,
                k -> new Draw(mNextId.getAndIncrement(), state, gameType, date));
    }

    /** Sets the winning numbers of a draw. */
    public void drawResult(String state, int gameType, String date, String... numbers) {
        draw(state, gameType, date).result = new ArrayList<String>(Arrays.asList(numbers));
    }

    /** Stores a ticket of the user with lines of the given numbers (as a submission from the app does). */
    public Ticket addTicket(String email, String state, int gameType, String date, String[]... lines) {
        Ticket ticket = new Ticket(mNextId.getAndIncrement(), email, draw(state, gameType, date));
        typeIn(ticket, lines);
        mTickets.put(ticket.id, ticket);
        return ticket;
    }

    /** Adds lines of the given numbers to a ticket, as the service does once it has typed them in from its picture. */
    public void typeIn(Ticket ticket, String[]... lines) {
        for (String[] numbers : lines) {
            JsonObject line = new JsonObject();
            line.addProperty("lineType", 0);
            line.addProperty("amount", "2.0");
            JsonArray array = new JsonArray();
            for (String number : numbers) {
                array.add(Integer.parseInt(number));
            }
            line.add("numbers", array);
            line.addProperty("play_id", mNextId.getAndIncrement());
            ticket.lines.add(line);
        }
    }

    /** The tickets the user holds, oldest first. */
    public List<Ticket> ticketsOf(String email) {
        List<Ticket> out = new ArrayList<Ticket>();
        for (int id = 1; id < mNextId.get(); id++) {
            Ticket ticket = mTickets.get(id);
            if (ticket != null && ticket.email.equals(email)) {
                out.add(ticket);
            }
        }
        return out;
    }

    /** lottery/play: a JSON array of tickets, each with its drawing date, state, game and lines; each earns coins. */
    private BackendServer.Response play(BackendServer.User user, JsonObject body) {
        JsonArray items = body.has("items") ? body.getAsJsonArray("items") : new JsonArray();
        if (items.size() == 0) {
            return BackendServer.error(400, "No ticket was sent.");
        }
        JsonArray ids = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String state = BackendServer.text(item, "state");
            String date = BackendServer.text(item, "drawingDate");
            if (state == null || date == null || !item.has("gameType")) {
                return BackendServer.error(400, "The ticket needs a state, a game and a drawing date.");
            }
            Draw draw = draw(state, item.get("gameType").getAsInt(), date);
            if (item.has("drawTime") && !item.get("drawTime").isJsonNull()) {
                draw.drawTime = item.get("drawTime").getAsInt();
            }
            Ticket ticket = new Ticket(mNextId.getAndIncrement(), user.email, draw);
            ticket.picture = picture(BackendServer.text(item, "image"));
            if (item.has("lines")) {
                for (JsonElement line : item.getAsJsonArray("lines")) {
                    JsonObject play = line.getAsJsonObject().deepCopy();
                    play.addProperty("play_id", mNextId.getAndIncrement());
                    ticket.lines.add(play);
                }
            }
            mTickets.put(ticket.id, ticket);
            ids.add(ticket.id);
        }
        int coins = ids.size() * mData.get("submit_coins").getAsInt();
        mServer.changeCoins(user, coins, "Tickets submitted");
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("coins", coins);
        out.addProperty("total_coins", user.coins);
        out.add("ticket_ids", ids);
        return BackendServer.ok(out);
    }

    /**
     * A ticket's picture as the app sends it: a scan sends the bytes of the OCR's comparison image as a list of numbers
     * ("null" without one), API.addTicket a picture in Base64. None: null.
     */
    private static byte[] picture(String image) {
        if (image == null || image.equals("null") || image.equals("[]")) {
            return null;
        }
        if (!image.startsWith("[")) {
            return Base64.getDecoder().decode(image);
        }
        String[] numbers = image.substring(1, image.length() - 1).split(",");
        byte[] bytes = new byte[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            bytes[i] = (byte) Integer.parseInt(numbers[i].trim());
        }
        return bytes;
    }

    /** lottery/play_games: a scanned ticket's comparison image (made by the OCR) is received. */
    private BackendServer.Response imageReceived(BackendServer.User user) {
        int count = mImages.merge(user.email, 1, Integer::sum);
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("images", count);
        return BackendServer.ok(out);
    }

    /** How many comparison images of scanned tickets the user's app has sent. */
    public int imagesOf(String email) {
        return mImages.getOrDefault(email, 0);
    }

    /** lottery/yoo_ticket: the user's tickets of a state, of one game, or the one named by drawId and ticketId. */
    private BackendServer.Response tickets(BackendServer.User user, JsonObject body) {
        String division = BackendServer.text(body, "division");
        String gameType = BackendServer.text(body, "gameType");
        String drawId = BackendServer.text(body, "drawId");
        String ticketId = BackendServer.text(body, "ticketId");
        JsonArray out = new JsonArray();
        for (Ticket ticket : ticketsOf(user.email)) {
            if ((division == null || division.equals(ticket.draw.state))
                    && (gameType == null || gameType.equals(String.valueOf(ticket.draw.gameType)))
                    && (drawId == null || drawId.equals(String.valueOf(ticket.draw.id)))
                    && (ticketId == null || ticketId.equals(String.valueOf(ticket.id)))) {
                out.add(ticketJson(ticket));
            }
        }
        return BackendServer.ok(out);
    }

    private JsonObject ticketJson(Ticket ticket) {
        Draw draw = ticket.draw;
        boolean future = !LocalDate.parse(draw.date).isBefore(LocalDate.now()) && draw.result.isEmpty();
        JsonObject drawJson = new JsonObject();
        drawJson.addProperty("id", String.valueOf(draw.id));
        drawJson.addProperty("date", draw.date);
        drawJson.addProperty("jackpot", jackpot(draw.state, draw.gameType));
        if (draw.drawTime != null) {
            drawJson.addProperty("drawTime", draw.drawTime);
        }
        JsonArray result = new JsonArray();
        for (String number : draw.result) {
            result.add(number);
        }
        drawJson.add("result", result);
        drawJson.addProperty("uncheckedPlayCount", ticket.checked ? 0 : ticket.lines.size());
        drawJson.addProperty("future", future);
        JsonObject game = new JsonObject();
        game.addProperty("state", draw.state);
        game.addProperty("name", gameName(draw.state, draw.gameType));
        game.addProperty("gameType", String.valueOf(draw.gameType));
        if (draw.drawTime != null) {
            game.addProperty("drawTime", draw.drawTime);
        }
        JsonArray plays = new JsonArray();
        for (JsonObject line : ticket.lines) {
            JsonObject play = new JsonObject();
            play.addProperty("lineType", line.has("lineType") ? line.get("lineType").getAsInt() : 0);
            play.addProperty("totalWager", line.has("amount") ? line.get("amount").getAsDouble() : 0);
            play.add("numbers", line.has("numbers") ? line.get("numbers") : new JsonArray());
            play.addProperty("multiplier", line.has("multiplier") && line.get("multiplier").getAsBoolean());
            JsonObject playJson = new JsonObject();
            playJson.addProperty("submission", String.valueOf(ticket.id));
            playJson.addProperty("play_id", line.get("play_id").getAsString());
            if (ticket.picture != null) {
                playJson.addProperty("image", "ticket_" + ticket.id + ".jpg");
            }
            playJson.addProperty("winnings", lineWinnings(draw, line).setScale(2).toPlainString());
            playJson.add("play", play);
            plays.add(playJson);
        }
        JsonObject out = new JsonObject();
        out.add("draw", drawJson);
        out.add("game", game);
        out.addProperty("fantasy", false);
        out.addProperty("ticket_id", String.valueOf(ticket.id));
        out.addProperty("current_date", LocalDate.now().toString());
        out.addProperty("winnings", winnings(ticket).setScale(2).toPlainString());
        out.addProperty("gameState", gameState(ticket));
        out.add("plays", plays);
        return out;
    }

    /**
     * lottery/game: the games of the state, those of every state and then its own, each with its next draw (the first
     * drawing after now on the game's drawing days, in its time zone), the draw's jackpot and the user's unchecked lines
     * on it.
     */
    private BackendServer.Response games(BackendServer.User user, String state) {
        List<String> types = new ArrayList<String>(mData.getAsJsonObject("games").keySet());
        JsonObject own = mData.getAsJsonObject("state_games").getAsJsonObject(String.valueOf(state));
        if (own != null) {
            types.addAll(own.keySet());
        }
        JsonArray out = new JsonArray();
        for (String type : types) {
            JsonObject data = game(state, Integer.parseInt(type));
            Draw draw = draw(state, Integer.parseInt(type), nextDrawing(data).toString());
            int unchecked = 0;
            for (Ticket ticket : ticketsOf(user.email)) {
                unchecked += ticket.draw == draw && !ticket.checked ? ticket.lines.size() : 0;
            }
            JsonArray result = new JsonArray();
            for (String number : draw.result) {
                result.add(number);
            }
            JsonObject drawJson = new JsonObject();
            drawJson.addProperty("id", String.valueOf(draw.id));
            drawJson.addProperty("date", draw.date);
            drawJson.addProperty("jackpot", data.get("jackpot").getAsString());
            drawJson.add("result", result);
            drawJson.addProperty("uncheckedPlayCount", unchecked);
            drawJson.addProperty("future", draw.result.isEmpty());
            JsonObject component = new JsonObject();
            if (draw.drawTime != null) {
                component.addProperty("drawTime", draw.drawTime);
            }
            component.add("draws", new JsonArray());
            component.getAsJsonArray("draws").add(drawJson);
            JsonObject game = new JsonObject();
            game.addProperty("active", true);
            game.addProperty("gameType", Integer.parseInt(type));
            game.addProperty("gameState", draw.result.isEmpty() ? 0 : 1);
            game.add("components", new JsonArray());
            game.getAsJsonArray("components").add(component);
            out.add(game);
        }
        return BackendServer.ok(out);
    }

    /** The day of the game's first drawing after now, on its drawing days at its drawing time in its time zone. */
    private static LocalDate nextDrawing(JsonObject game) {
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(game.get("timezone").getAsString()));
        ZonedDateTime drawing = now.with(LocalTime.parse(game.get("drawing_time").getAsString()));
        if (!drawing.isAfter(now)) {
            drawing = drawing.plusDays(1);
        }
        while (!game.getAsJsonArray("drawing_days").contains(new JsonPrimitive(drawing.getDayOfWeek().name()))) {
            drawing = drawing.plusDays(1);
        }
        return drawing.toLocalDate();
    }

    /**
     * The ticket's state as the app names them: 4 (its numbers are still to be typed in from its picture), 2 (checked:
     * old), 0 (pending: no result yet), 1 (checkable).
     */
    private static int gameState(Ticket ticket) {
        if (ticket.lines.isEmpty()) {
            return 4;
        }
        return ticket.checked ? 2 : ticket.draw.result.isEmpty() ? 0 : 1;
    }

    /** lottery/ticket_check: the ticket's lines against the draw's result; a winning ticket's first check gives coins. */
    private BackendServer.Response check(BackendServer.User user, JsonObject body) {
        Ticket ticket = ownTicket(user, BackendServer.text(body, "ticket_id"));
        if (ticket == null || !String.valueOf(ticket.draw.id).equals(BackendServer.text(body, "draw_id"))) {
            return BackendServer.error(404, "This ticket was not found.");
        }
        if (ticket.draw.result.isEmpty()) {
            return BackendServer.error(400, "The draw of this ticket has not taken place yet.");
        }
        int coins = 0;
        if (!ticket.checked) {
            ticket.checked = true;
            coins = winnings(ticket).signum() > 0 ? mData.get("win_coins").getAsInt() : 0;
            mServer.changeCoins(user, coins, "Winning ticket checked");
        }
        JsonObject out = new JsonObject();
        out.addProperty("coins", coins);
        out.addProperty("winnings", winnings(ticket).setScale(2).toPlainString());
        out.addProperty("total_coins", user.coins);
        if (winnings(ticket).signum() > 0) {
            // a winner is also given the coupon and the second-chance partner of tickets.json (from coupons.json)
            out.add("coupon", mServer.area(CouponPaths.class).offer(user, mData.get("win_coupon").getAsString()));
            JsonObject partner = find("second_chance_vendors", mData.get("win_second_chance_vendor").getAsString());
            JsonObject vendor = new JsonObject();
            vendor.addProperty("id", partner.get("id").getAsString());
            vendor.addProperty("name", partner.get("name").getAsString());
            // the app shows this image as it comes (the coupon's image it puts behind its server address)
            vendor.addProperty("image", mServer.address() + "/" + partner.get("image").getAsString());
            out.add("second_chance_vendor", vendor);
        }
        return BackendServer.ok(out);
    }

    /** The entry of a list of coupons.json with the id. */
    private JsonObject find(String list, String id) {
        for (JsonElement element : mCoupons.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** lottery/edit: new numbers for lines of the user's tickets, named by their play ids. */
    private BackendServer.Response edit(BackendServer.User user, JsonObject body) {
        if (!body.has("lines")) {
            return BackendServer.error(400, "No line was sent.");
        }
        int changed = 0;
        for (JsonElement element : body.getAsJsonArray("lines")) {
            JsonObject edit = element.getAsJsonObject();
            String playId = BackendServer.text(edit, "playid");
            for (Ticket ticket : ticketsOf(user.email)) {
                for (JsonObject line : ticket.lines) {
                    if (line.get("play_id").getAsString().equals(playId) && !ticket.checked) {
                        line.add("numbers", edit.get("numbers"));
                        changed++;
                    }
                }
            }
        }
        if (changed == 0) {
            return BackendServer.error(400, "No line of an unchecked ticket was found.");
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return BackendServer.ok(out);
    }

    /** lottery/ticket/{id}/delete (the app reads the key "sucess"). */
    private BackendServer.Response delete(BackendServer.User user, int id) {
        Ticket ticket = ownTicket(user, String.valueOf(id));
        JsonObject out = new JsonObject();
        out.addProperty("sucess", ticket != null && mTickets.remove(id) != null);
        return BackendServer.ok(out);
    }

    private Ticket ownTicket(BackendServer.User user, String id) {
        Ticket ticket = id == null || !id.matches("\\d+") ? null : mTickets.get(Integer.parseInt(id));
        return ticket != null && ticket.email.equals(user.email) ? ticket : null;
    }

    /** What the ticket's lines won; nothing while its draw has no result. */
    private BigDecimal winnings(Ticket ticket) {
        BigDecimal winnings = BigDecimal.ZERO;
        for (JsonObject line : ticket.lines) {
            winnings = winnings.add(lineWinnings(ticket.draw, line));
        }
        return winnings;
    }

    /**
     * The prize of a line: its numbers against the result, the last of each being the bonus ball where the game has
     * one; the prize table of the game (tickets.json) is keyed by matched numbers, "+1" when the bonus matched.
     */
    private BigDecimal lineWinnings(Draw draw, JsonObject line) {
        JsonObject game = game(draw.state, draw.gameType);
        if (game == null || !line.has("numbers") || draw.result.isEmpty()) {
            return BigDecimal.ZERO;
        }
        boolean bonus = game.get("bonus_ball").getAsBoolean();
        List<String> numbers = new ArrayList<String>();
        for (JsonElement number : line.getAsJsonArray("numbers")) {
            numbers.add(number.isJsonNull() ? "" : String.valueOf(Integer.parseInt(number.getAsString())));
        }
        List<String> result = new ArrayList<String>();
        for (String number : draw.result) {
            result.add(String.valueOf(Integer.parseInt(number)));
        }
        int main = bonus ? result.size() - 1 : result.size();
        if (numbers.size() != result.size()) {
            return BigDecimal.ZERO;
        }
        int matched = 0;
        for (String number : numbers.subList(0, main)) {
            if (result.subList(0, main).contains(number)) {
                matched++;
            }
        }
        String key = matched + (bonus && numbers.get(main).equals(result.get(main)) ? "+1" : "");
        JsonElement prize = game.getAsJsonObject("prizes").get(key);
        return prize == null ? BigDecimal.ZERO : prize.getAsBigDecimal();
    }

    private String jackpot(String state, int gameType) {
        JsonObject game = game(state, gameType);
        return game == null ? "0" : game.get("jackpot").getAsString();
    }

    private String gameName(String state, int gameType) {
        JsonObject game = game(state, gameType);
        return game == null ? "" : game.get("name").getAsString();
    }

    /** A game of the state (tickets.json): its own game of the type, else the game of every state; null if none. */
    private JsonObject game(String state, int gameType) {
        JsonObject own = mData.getAsJsonObject("state_games").getAsJsonObject(state);
        JsonObject game = own == null ? null : own.getAsJsonObject(String.valueOf(gameType));
        return game != null ? game : mData.getAsJsonObject("games").getAsJsonObject(String.valueOf(gameType));
    }

    private static BackendServer.Response signIn() {
        return BackendServer.error(401, "Please sign in again.");
    }
}
