/*
 * Stands in for the Unity engine: it launches MainActivity, then replays a script of calls and
 * prints what each one left behind. Each script line names a public MainActivity method and its
 * arguments. call finds the method by name and argument count, converts the text arguments, and
 * invokes it. report drains the main looper, then prints only what is new since the last report:
 * log lines under the listed tags, the latest toast, started activities and notifications. At the
 * end it saves a screenshot and tears the activity down. For example, "showToastShort|hi" prints
 * "showToastShort|hi = (void)" followed by "toast (short): hi".
 */
package com.pridevex.fruitball;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: plays the Unity engine's part, and no more, on a 1080x1920 screen. Each line of the
 * file named by -Dcalls is a public MainActivity method and its '|'-separated arguments; "@alarm"
 * fires the next scheduled alarm, and '#' starts a comment. After each line it prints the return
 * value and what the host shows. Run: mvn -q test -Dtest=UnityHost -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHost {
    /**
     * Only log lines under these tags are printed; other libraries' logs are skipped.
     */
    private static final List<String> TAGS =
            Arrays.asList("Unity", "UnityAds", "AdMob", "FacebookAds", "Facebook", "Flurry", "Billing");
    /**
     * Index of the first ShadowLog entry not yet printed, so each report prints only new lines.
     */
    private int logsShown;
    /**
     * Toast count already reported; when several toasts appear between reports, only the latest is
     * printed.
     */
    private int toastsShown;
    /**
     * Notifications already printed, so one that is still posted is not printed again.
     */
    private final List<Notification> notificationsShown = new ArrayList<>();
    private MainActivity activity;

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        report("(launch)");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("@alarm")) {
                ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
                ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
                if (next != null) alarms.fireAlarm(next);
                report(line + (next == null ? " (none scheduled)" : ""));
            } else {
                // The -1 limit keeps trailing empty fields, so "m|" passes one empty string
                // instead of none.
                report(line + " = " + call(line.split("\\|", -1)));
            }
        }
        View screen = activity.getWindow().getDecorView();
        // Drawing the decor view needs the native graphics mode set on the class to produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        controller.pause().stop().destroy();
        report("(screenshot saved to target/screen.png; paused, stopped, destroyed)");
    }

    /**
     * The first public method whose name and argument count match is taken, so same-arity
     * overloads are picked in getMethods order. int, long and boolean parameters are parsed from
     * the text, and all other parameters get the string. A bad number throws
     * NumberFormatException, and any boolean text other than "true" in any case becomes false.
     */
    private Object call(String[] parts) throws Exception {
        for (Method method : MainActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(parts[0]) || types.length != parts.length - 1) continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String arg = parts[i + 1];
                args[i] = types[i] == int.class ? Integer.valueOf(arg)
                        : types[i] == long.class ? Long.valueOf(arg)
                        : types[i] == boolean.class ? Boolean.valueOf(arg) : arg;
            }
            Object result = method.invoke(activity, args);
            // "(void)" tells a void method apart from one that returned null.
            return method.getReturnType() == void.class ? "(void)" : result;
        }
        // Ends the run on the first unknown name or wrong argument count.
        throw new IllegalArgumentException("no public method " + parts[0] + " with " + (parts.length - 1) + " arguments");
    }

    private void report(String line) {
        // Idling first runs posted work, so the report shows the call's full effect.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(line);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (TAGS.contains(item.tag)) System.out.println("  log " + item.tag + ": " + item.msg);
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            boolean isLong = ShadowToast.getLatestToast().getDuration() == Toast.LENGTH_LONG;
            System.out.println("  toast (" + (isLong ? "long" : "short") + "): " + ShadowToast.getTextOfLatestToast());
        }
        // Drains every started intent, so each one is printed once.
        for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("  started: " + describe(intent));
        }
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notificationsShown.contains(notification)) continue;
            notificationsShown.add(notification);
            System.out.println("  notification: " + notification.extras.get(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.get(Notification.EXTRA_TEXT));
        }
    }

    /**
     * Prints action, type, data and every extra, recursing into an Intent extra so a chooser shows
     * the share intent inside it.
     */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.getAction() + " " + intent.getType() + " " + intent.getData());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                text.append("\n    ").append(key).append(" = ")
                        .append(value instanceof Intent ? describe((Intent) value) : value);
            }
        }
        return text.toString();
    }
}
