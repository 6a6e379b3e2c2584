// Part of the stand-in for the app's own backend server: cash-out (to an email, PayPal, a gift card or the payment
// provider's email/phone payout: to the phone when no email is given) and its help questions. A cash-out moves the
// amount out of the user's balance (coins at the seed's dollar rate) and is refused when it is more than the balance;
// a cash-out of a fantasy ticket's cash prize (under $5000) is paid once, for the prize's amount.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class CashOutPaths implements BackendServer.Area {

    private final BackendServer server;
    /** Dollars per coin, from the seed. */
    private BigDecimal rate;

    public CashOutPaths(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Response route(String path, JsonObject body, String headerEmail) {
        switch (path) {
            case "/second_chance/yoo_cashout_apidx":
                String email = BackendServer.text(body, "redeem_email_apidx");
                return cashOut(body, headerEmail, email != null && !email.trim().isEmpty()
                        ? email : BackendServer.text(body, "phone_apidx"));
            case "/second_chance/yoo_giftcard_apidx":
                return cashOut(body, headerEmail, BackendServer.text(body, "redeem_email_apidx"));
            case "/second_chance/dwolla_faq":
                try {
                    return BackendServer.ok(server.data("cashout.json").getAsJsonObject().get("dwolla_faq"));
                } catch (IOException e) {
                    return BackendServer.error(500, "No help questions.");
                }
            default:
                return null;
        }
    }

    private BackendServer.Response cashOut(JsonObject body, String headerEmail, String payTo) {
        BackendServer.User user = server.signedInUser(body, headerEmail);
        if (user == null) {
            return BackendServer.error(401, "Please sign in again.");
        }
        if (payTo == null || payTo.trim().isEmpty()) {
            return BackendServer.error(400, "Tell us where to send the money.");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(BackendServer.text(body, "amount_apidx"));
        } catch (RuntimeException e) {
            return BackendServer.error(400, "The amount is not valid.");
        }
        try {
            rate = server.data("seed.json").getAsJsonObject().get("dollar_exchange_rate").getAsBigDecimal();
        } catch (IOException e) {
            return BackendServer.error(500, "No exchange rate.");
        }
        if (!"coins".equals(BackendServer.text(body, "source_apidx"))) {
            // a ticket's winnings: the cash prize of a fantasy ticket (FantasyPaths), paid once
            if (!"ticket".equals(BackendServer.text(body, "source_apidx")) || !server.area(FantasyPaths.class)
                    .cashOutPrize(user.email, BackendServer.text(body, "ticket_id_apidx"), amount, payTo)) {
                return BackendServer.error(400, "There are no winnings to cash out for this ticket.");
            }
            return paid(user);
        }
        BigDecimal balance = balance(user);
        if (amount.signum() <= 0) {
            return BackendServer.error(400, "There is nothing to cash out.");
        }
        if (amount.compareTo(balance) > 0) {
            return BackendServer.error(400, "The amount of $" + amount.toPlainString()
                    + " is more than your balance of $" + balance.toPlainString() + ".");
        }
        server.changeCoins(user, -amount.divide(rate, 2, RoundingMode.HALF_UP).doubleValue(),
                "Cash-out of $" + amount.toPlainString() + " to " + payTo);
        return paid(user);
    }

    private BackendServer.Response paid(BackendServer.User user) {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("total_coins", user.coins);
        out.addProperty("dollar_amount", balance(user).toPlainString());
        return BackendServer.ok(out);
    }

    private BigDecimal balance(BackendServer.User user) {
        return BigDecimal.valueOf(user.coins).multiply(rate).setScale(2, RoundingMode.FLOOR);
    }
}
