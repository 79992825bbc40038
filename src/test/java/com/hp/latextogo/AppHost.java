/*
 * Drives the app under Robolectric from its launch intent and records every distinct screen it
 * reaches. run steps the main looper in 100 ms slices. After each step it compares describe's
 * string (the activity class plus the dialogs over it) with the last one, and calls record on a
 * change, which prints the visible texts and writes a numbered PNG. Activities the app starts in
 * its own package replace the current one; intents for other packages are only printed. Any new
 * screen or start resets both quiet counters, so the loop ends only after both limits pass with
 * nothing new.
 */
package com.hp.latextogo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone would from its launcher icon, for tools/start-app.sh; not a test. It
 * starts the launcher activity, lets the main looper run (the clock moves on for the app's
 * timers, and the replacement server's answers come in), and starts each activity the app starts
 * with the intent it started it with. Each screen it shows (an activity with the dialogs open
 * over it) is printed with its visible texts and drawn to target/screens/NN-Name.png. It clicks
 * nothing: it stops once the app has shown nothing new for a while, e.g. when a screen waits for
 * the user. The app's data is that of a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    /**
     * App time of one step of the main looper.
     */
    private static final long STEP_MILLIS = 100;

    /**
     * The host stops after this much app time, and at least QUIET_REAL_MILLIS of real time for
     * the server, without a new screen.
     */
    private static final long QUIET_APP_MILLIS = 15000;
    /**
     * Measured with System.currentTimeMillis, apart from the looper's clock, because idleFor moves
     * app time on without waiting for threads outside the main looper.
     */
    private static final long QUIET_REAL_MILLIS = 3000;

    /**
     * Relative path, resolved against the working directory of the run.
     */
    private final File mScreensDir = new File("target/screens");

    /**
     * Incremented before each picture, so file numbers start at 01; also the total printed at the
     * end.
     */
    private int mScreenCount;

    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Old pictures go first so the directory holds only this run's numbered screens.
        clearScreensDir();

        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // getLaunchIntentForPackage gives null when no activity of the package answers the
        // launcher category.
        if (launch == null) {
            throw new IllegalStateException("The manifest declares no launcher activity");
        }
        System.out.println("Launcher intent: " + launch);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the first describe and record.
        ActivityController<? extends Activity> current = Robolectric.buildActivity(activityClass(launch), launch).setup();

        // Starts as null so the first description never equals it and the first screen is always
        // recorded.
        String shown = null;
        long quietApp = 0;
        long quietSince = System.currentTimeMillis();
        // The loop runs while either limit is unmet. 150 quiet steps of 100 ms reach 15000 ms of
        // app time, and their 20 ms sleeps alone already take 3000 ms of real time.
        while (quietApp < QUIET_APP_MILLIS || System.currentTimeMillis() - quietSince < QUIET_REAL_MILLIS) {
            // Runs every task due within the next 100 ms and advances the clock, so delayed posts
            // such as timers fire in order.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
            // A real pause so work on other threads, e.g. server answers, can post back to the
            // main looper before the next step.
            Thread.sleep(20);
            quietApp += STEP_MILLIS;

            // The screen is checked before any start is handled, so a screen shown just before
            // navigating away is still recorded.
            String screen = describe(current.get());
            if (!screen.equals(shown)) {
                record(current.get(), screen);
                shown = screen;
                quietApp = 0;
                quietSince = System.currentTimeMillis();
            }

            // getNextStartedActivity removes the intent from the shadow's queue, so each start is
            // handled once.
            Intent started = shadowOf(current.get()).getNextStartedActivity();
            if (started == null) {
                continue;
            }
            // A start counts as progress even when no new screen has appeared yet.
            quietApp = 0;
            quietSince = System.currentTimeMillis();
            // Only an explicit intent naming this package can be built here; implicit intents and
            // other apps' activities are just reported.
            if (started.getComponent() == null
                    || !application.getPackageName().equals(started.getComponent().getPackageName())) {
                System.out.println("The app asks another app to handle: " + started);
                continue;
            }
            System.out.println("The app starts: " + started);
            ActivityController<? extends Activity> next = Robolectric.buildActivity(activityClass(started), started);
            // Same order as the framework: the old activity pauses, the new one is set up, then
            // the old one stops.
            current.pause();
            next.setup();
            current.stop();
            // Only an activity that called finish is destroyed; others stay stopped and are never
            // looked at again, because the loop follows only the newest activity.
            if (current.get().isFinishing()) {
                current.destroy();
            }
            current = next;
        }
        System.out.println("Nothing new for " + QUIET_APP_MILLIS / 1000 + " s: the app waits for the user. "
                + mScreenCount + " screen(s) in " + mScreensDir);
    }

    private void clearScreensDir() {
        mScreensDir.mkdirs();
        // Only .png files are deleted; listFiles returns null when the directory cannot be read,
        // hence the check.
        File[] old = mScreensDir.listFiles((dir, name) -> name.endsWith(".png"));
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component: the package manager's launch intent has one, and run passes
        // only intents whose component it has checked.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * The activity's class and the dialogs shown over it, e.g. "SplashActivity + AppUpdateDialogFragment".
     */
    private static String describe(Activity activity) {
        // The full class name is kept here; record strips the package parts for the file name.
        StringBuilder screen = new StringBuilder(activity.getClass().getName());
        for (Dialog dialog : dialogsOver(activity)) {
            screen.append(" + ").append(dialogName(activity, dialog));
        }
        return screen.toString();
    }

    private static List<Dialog> dialogsOver(Activity activity) {
        List<Dialog> dialogs = new ArrayList<>();
        // The shadow's list can hold dialogs dismissed since, hence isShowing; the owner check
        // leaves out dialogs of activities left on the back stack.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && activityOf(dialog.getContext()) == activity) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    private static Activity activityOf(Context context) {
        // A dialog's context is often a wrapper around the activity, so base contexts are
        // unwrapped until an Activity turns up; any other context ends in null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The class of the dialog fragment that holds the dialog, else the dialog's class.
     */
    private static String dialogName(Activity activity, Dialog dialog) {
        // Only the support fragment manager is searched; otherwise the dialog's own class names
        // it.
        if (activity instanceof FragmentActivity) {
            DialogFragment holder = holderOf(((FragmentActivity) activity).getSupportFragmentManager(), dialog);
            if (holder != null) {
                return holder.getClass().getSimpleName();
            }
        }
        return dialog.getClass().getSimpleName();
    }

    /**
     * Depth-first over each fragment and its child manager, because a dialog fragment can sit
     * under another fragment.
     */
    private static DialogFragment holderOf(FragmentManager fragmentManager, Dialog dialog) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() == dialog) {
                return (DialogFragment) fragment;
            }
            DialogFragment child = holderOf(fragment.getChildFragmentManager(), dialog);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Prints the screen's visible texts and writes its picture.
     */
    private void record(Activity activity, String screen) throws Exception {
        mScreenCount++;
        List<Dialog> dialogs = dialogsOver(activity);
        // Example: "com.hp.latextogo.splash.SplashActivity + AppUpdateDialogFragment" loses every
        // run of characters up to a dot within each name, then " + " becomes "-", giving
        // "01-SplashActivity-AppUpdateDialogFragment.png".
        File png = new File(mScreensDir, String.format(Locale.ROOT, "%02d-%s.png", mScreenCount,
                screen.replaceAll("[^ +]*\\.", "").replace(" + ", "-")));
        System.out.println();
        System.out.println("Screen " + mScreenCount + ": " + screen);
        printTexts(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : dialogs) {
            System.out.println("  over it, " + dialogName(activity, dialog) + ":");
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }
        System.out.println("  -> " + png.getPath());

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the activity decor's size; the dialogs are then painted onto that same
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // Emulates the dim behind a dialog, e.g. dimAmount 0.6 gives alpha round(153.0) = 153
            // black over everything drawn so far.
            if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(attributes.dimAmount * 255), 0, 0, 0));
            }
            View window = dialog.getWindow().getDecorView();
            // Dialogs are centred; with the 360dp width at xhdpi the bitmap is 720 px wide, so a
            // 600 px dialog starts at (720 - 600) / 2 = 60.
            int left = (bitmap.getWidth() - window.getWidth()) / 2;
            int top = (bitmap.getHeight() - window.getHeight()) / 2;
            // save and restore keep one dialog's translation from adding to the next one's.
            canvas.save();
            canvas.translate(left, top);
            window.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View window, String indent) {
        for (String text : visibleTexts(window)) {
            // Each line of a multi-line text gets the indent, not just the first one.
            System.out.println(indent + text.replace("\n", "\n" + indent));
        }
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView, including buttons, gives its own text and is not searched further; isShown
        // also requires every ancestor to be visible, and empty texts are skipped.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (view.isShown() && text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
