/*
 * Plays ExampleGameActivity through one session under Robolectric, printing the player's steps and
 * what the SDK, server and billing side record. play starts ServerStub at CKSDK's OL host, then
 * calls login, enterGame, playLevel, buy, moreGame and quit in that order. It uses runUntil
 * wherever the next step needs an asynchronous result. Progress is read from the request bodies
 * the server keeps per path, EgamePay's orders and more-game calls, and the latest alert dialog.
 * The finally block stops the server even when a step throws.
 */
package com.ck.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.ck.sdk.CKSDK;
import com.ck.sdk.database.CkEventDaoDbImpl;
import com.ck.stub.ServerStub;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Robolectric hosts the example: it creates CKApplication from the manifest, starts the server
 * stand-in at the params' host, and plays the game as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    private static void player(String line) {
        System.out.println("player: " + line);
    }

    /** Lets the main looper run until done holds, or 10 s. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is checked only after the condition, so the looper is always idled at least
        // once. On timeout it returns without throwing, and the caller goes on with whatever state
        // was reached.
        long deadline = System.currentTimeMillis() + 10000;
        do {
            // Idling runs the main-looper tasks queued so far; the 20 ms sleep gives other threads
            // time to post results before the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
    }

    @Test
    public void play() throws Exception {
        ServerStub server = ServerStub.start(CKSDK.getInstance().getOLHost());
        try {
            player("starts the game");
            ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
            ExampleGameActivity game = controller.get();
            // Startup counts as done once the SDK has fetched the pay ways, which later steps rely
            // on.
            runUntil(() -> !server.received("/ck/app/paymentway/payway").isEmpty());

            player("logs in as p1");
            game.login("p1");
            runUntil(() -> !server.received("/ck/online/app/login").isEmpty());

            player("enters the game as role r1");
            game.enterGame("r1");
            runUntil(() -> !server.received("/netpay/role").isEmpty());
            for (String body : server.received("/netpay/role")) {
                JSONObject role = new JSONObject(body).getJSONObject("role");
                // optString falls back to "(none)" when the role has no d field, while getInt
                // throws if m is missing.
                System.out.println("server: role data for " + role.optString("d", "(none)") + ", data type " + role.getInt("m"));
            }

            player("plays level 1");
            game.playLevel("1");
            System.out.println("sdk: events stored " + CkEventDaoDbImpl.getInstance(game).findEventsByCount(100).length());

            player("buys product 1001 (in the goods file)");
            game.buy("1001", 200);
            // The order just placed is read as the last entry of EgamePay's order list.
            System.out.println("billing: order " + EgamePay.getOrders().get(EgamePay.getOrders().size() - 1) + " answered unpaid");
            player("buys product 9999 (not in the goods file)");
            game.buy("9999", 100);

            player("opens more games");
            CKSDK.getInstance().moreGame();
            runUntil(() -> EgamePay.getMoreGameCalls() > 0);
            System.out.println("billing: more games opened");

            controller.pause().resume();
            player("quits");
            game.quit();
            runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("exit dialog: " + shadowOf(dialog).getMessage() + " ["
                    + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
            player("answers the exit dialog with cancel");
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // A condition that is already true idles the looper exactly once, enough to run the
            // click's queued work before isFinishing is read.
            runUntil(() -> true);
            System.out.println("game goes on: " + !game.isFinishing());
        } finally {
            server.stop();
        }
    }
}
