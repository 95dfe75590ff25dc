/*
 * STAND-IN for the EGame statistics agent (see EgamePay); not shipped. It sends nothing and keeps
 * what it was told so that a test can read it.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EgameAgent {
    private static final List<String> events = new ArrayList<>();
    private static Context pausedContext;
    private static Context resumedContext;

    public static void onEvent(Context context, String event) {
        events.add(event);
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        events.add(event + params);
    }

    public static void onPause(Context context) {
        pausedContext = context;
    }

    public static void onResume(Context context) {
        resumedContext = context;
    }

    public static List<String> getEvents() {
        return events;
    }

    public static Context getPausedContext() {
        return pausedContext;
    }

    public static Context getResumedContext() {
        return resumedContext;
    }
}
