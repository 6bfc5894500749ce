/*
 * Replays a file of game calls against MainActivity under Robolectric and prints what follows each
 * one. After every line it idles the main looper and runs services. It then prints only changes: a
 * new permission request, a newly shown dialog with its visible buttons, and the notification list
 * when it differs from the last one printed. find and convert turn a line into a reflective call,
 * and runServices keeps one live controller per service class in services.
 */
package com.norbenex.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: does Unity's part. Launches MainActivity, then calls its methods as the game's scripts do,
 * one line of the calls file (-Dcalls=FILE, default example.calls) each: a method name and its arguments,
 * tab-separated; "wait N" waits N seconds. It runs the services that the activity starts and stops, prints
 * what each call returns, asks for and shows, and the notifications posted whenever they change.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {
    /**
     * Live services keyed by class name, so a repeated start reaches the same instance and a stop
     * destroys it.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Handles the starts and stops that launch already queued, before the first line runs.
        runServices();
        ShadowActivity.PermissionsRequest request = null;
        AlertDialog dialog = null;
        String notifications = "";
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Lines run in file order, and a missing file fails the run before any call.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example.calls")))) {
            if (line.isEmpty()) {
                continue;
            }
            String[] words = line.split("\t");
            System.out.println("> " + String.join(" ", words));
            if (words[0].equals("wait")) {
                // For example, "wait" then a tab and 2 sleeps 2000 ms.
                Thread.sleep(Long.parseLong(words[1]) * 1000);
            } else {
                // The method is chosen by name and argument count only, so among overloads with
                // the same count, whichever getDeclaredMethods lists first wins.
                Method method = find(activity.getClass(), words[0], words.length - 1);
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) {
                    args[i] = convert(words[i + 1], method.getParameterTypes()[i]);
                }
                // An exception thrown by the call comes back wrapped in InvocationTargetException
                // and ends the run.
                Object result = method.invoke(activity, args);
                if (method.getReturnType() != void.class) {
                    System.out.println("returns " + result);
                }
            }
            // Runs what the call posted to the main thread, such as showing a dialog, before
            // results are inspected.
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            // Compared by identity: the shadow keeps the last request object, so a changed
            // reference means a new request.
            if (shadowOf(activity).getLastRequestedPermission() != request) {
                request = shadowOf(activity).getLastRequestedPermission();
                System.out.println("asks for " + Arrays.toString(request.requestedPermissions));
            }
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // Printed only when a different dialog is on screen, so a dialog that stays open
            // across several lines prints once.
            if (latest != dialog && latest != null && latest.isShowing()) {
                dialog = latest;
                System.out.print("dialog: " + shadowOf(dialog).getMessage());
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    Button button = dialog.getButton(which);
                    // Only visible buttons print, since a dialog hides the buttons it was given no
                    // text for.
                    if (button.isShown()) {
                        System.out.print(" [" + button.getText() + "]");
                    }
                }
                System.out.println();
            }
            // The list is rebuilt as a string each time and printed only when it changes; each
            // entry starts with a newline, which substring(1) drops.
            StringBuilder posted = new StringBuilder();
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                posted.append("\nnotification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                        .append(": ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            if (!posted.toString().equals(notifications)) {
                notifications = posted.toString();
                System.out.println(notifications.isEmpty() ? "no notifications" : notifications.substring(1));
            }
        }
    }

    // Unity finds a method by its name and signature whatever its access, as JNI does.
    private static Method find(Class<?> type, String name, int arity) {
        // Walks up the superclasses, so methods inherited from Activity are found too.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == arity) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + " with " + arity + " arguments");
    }

    // The methods take Strings, but for WizzoTrack's float.
    private static Object convert(String value, Class<?> type) {
        // Only float parameters are parsed, so "0.5" becomes 0.5f; every other parameter gets the
        // raw String.
        return type == float.class ? Float.parseFloat(value) : value;
    }

    // Android runs a started service and destroys a stopped one; Robolectric only records them.
    @SuppressWarnings("unchecked")
    private void runServices() throws ClassNotFoundException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Stops are handled before starts, so a stop and restart queued in one step end with a
        // fresh instance; a stop for a service that is not running is ignored.
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> running = services.remove(intent.getComponent().getClassName());
            if (running != null) {
                running.destroy();
            }
        }
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> running = services.get(name);
            if (running == null) {
                // The first start builds the service from the intent's class and creates it once.
                running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, running);
            }
            // Every start, first or repeated, calls onStartCommand with flags 0 and start id 1.
            running.get().onStartCommand(intent, 0, 1);
        }
    }
}
