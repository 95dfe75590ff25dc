/*
 * STAND-IN for the EGame billing SDK (a billing service that is not rebuilt here). It is compiled
 * for the build, the tests and the example, and is not shipped in the SDK's jar. It charges
 * nothing: every order is answered unpaid, unless a test's own call to answerPaidForTests(true)
 * says otherwise. It keeps what it was handed so that a test can read it.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgamePay {
    /** The error code of an order that was not paid. */
    public static final int NOT_PAID = -1;

    private static boolean answerPaid;
    private static Activity initActivity;
    private static final List<Map<String, String>> orders = new ArrayList<>();
    private static int moreGameCalls;

    public static void init(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("EgamePay.init needs an Activity");
        }
        initActivity = activity;
    }

    public static void pay(Activity activity, Map<String, String> order, EgamePayListener listener) {
        orders.add(new HashMap<>(order));
        if (answerPaid) {
            listener.paySuccess(order);
        } else {
            listener.payFailed(order, NOT_PAID);
        }
    }

    /** Asks whether to leave the game; the buttons reach the listener. */
    public static void exit(Activity activity, final EgameExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.exit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public static void moreGame(Activity activity) {
        moreGameCalls++;
    }

    /** Test hook: whether later orders are answered paid. */
    public static void answerPaidForTests(boolean paid) {
        answerPaid = paid;
    }

    public static Activity getInitActivity() {
        return initActivity;
    }

    public static int getMoreGameCalls() {
        return moreGameCalls;
    }

    /** The orders handed in so far, oldest first. */
    public static List<Map<String, String>> getOrders() {
        return orders;
    }
}
