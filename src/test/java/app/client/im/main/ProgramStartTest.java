/*
 * Boots the app in Robolectric in three phases: build the manifest's Application by reflection and
 * attach it to the host's base context, run its onCreate, then follow up to five launched
 * activities, each put through setup and a polling wait. Any Throwable ends the walk and is kept
 * in stop rather than failing the test, so the report and screenshot still happen.
 * waitForNextScreen pumps the main looper and reads the next started activity, ownFrames trims a
 * stack trace to the program's own frames, and collectTexts gathers visible text. Only the PNG
 * write and its size are asserted.
 */
package app.client.im.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alneno.base.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the program as Android would: the application that the manifest names, then its launcher activity,
 * following the screens that it opens by itself (a new install's consent popup is accepted). Prints what stopped
 * the start, the screen that shows with its visible texts, and saves a screenshot (target/screen.png).
 * The README's start command. Robolectric hosts a plain Application and this test creates the manifest's
 * application itself, so that a stop in its onCreate can be shown instead of failing the run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {

    @Test
    public void startsTheApplicationAndItsLauncherActivity() throws Exception {
        Application host = RuntimeEnvironment.getApplication();
        // The lazy [^>]*? with DOTALL finds android:name inside the application tag even across
        // line breaks; the path is relative, so the run must start in the directory that holds
        // src/main.
        Matcher manifest = Pattern.compile("<application[^>]*?android:name=\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8));
        assertTrue(manifest.find());
        String name = manifest.group(1);
        // Taken from the host before the real application takes over; a null here means the
        // manifest declares no launcher activity, which the next assertion rejects.
        Intent next = host.getPackageManager().getLaunchIntentForPackage(host.getPackageName());
        assertNotNull(next);
        // Needs an accessible no-argument constructor; attach is called by reflection because it
        // is not public API, and gives the new Application the base context that onCreate relies
        // on.
        Application app = (Application) Class.forName(name).getDeclaredConstructor().newInstance();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, host.getBaseContext()));
        System.out.println("[start] application: " + name);
        Activity showing = null;
        Throwable stop = null;
        try {
            app.onCreate();
            // Swapped in only when onCreate returns normally, so code that reads
            // RuntimeEnvironment.application afterwards sees the program's own application.
            RuntimeEnvironment.application = app;
        } catch (Throwable t) {
            stop = t;
            System.out.println("[start] " + name + ".onCreate stopped; Android ends the process here, no screen shows");
        }
        // At most five hops, e.g. splash then login counts as two; the loop also ends when a
        // screen opens nothing within its wait or when anything throws, and if onCreate stopped it
        // never runs, leaving showing null.
        for (int step = 0; step < 5 && next != null && stop == null; step++) {
            System.out.println("[start] opening " + next.getComponent().getClassName());
            // Built with the launch intent itself so its extras reach the activity; get() runs
            // before setup, so showing names the screen even when setup throws.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            showing = controller.get();
            try {
                controller.setup();
                // setup drives create, start, resume and visible; the screen's own follow-up
                // launch, if any, becomes the intent for the next hop.
                next = waitForNextScreen(showing);
            } catch (Throwable t) {
                stop = t;
            }
        }
        System.out.println("[start] showing: " + (showing == null ? "nothing" : showing.getClass().getName()));
        if (stop != null) {
            System.out.println("[start] stopped by: " + stop + " at " + ownFrames(stop));
        }
        // A BaseActivity whose mBinding stayed null has no content view, so this note explains an
        // empty screenshot.
        if (showing instanceof BaseActivity && ((BaseActivity<?>) showing).mBinding == null) {
            System.out.println("[start] no layout: BaseActivity.onCreate looks up the binding's inflate method by a hidden name");
        }
        // The bitmap is created and saved whatever happened, blank when nothing showed, so the
        // file assertions hold even after a stop.
        DisplayMetrics display = host.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        if (showing != null) {
            View root = showing.getWindow().getDecorView();
            // A window that never got a layout pass reports width 0; measuring and laying it out
            // at the display size gives draw something to paint.
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, display.widthPixels, display.heightPixels);
            }
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("[start] texts: " + texts);
            root.draw(new Canvas(bitmap));
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // FileOutputStream throws if target/ does not exist yet; PNG is lossless, so the
            // quality value 100 has no effect on the output.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    /** Runs the screen's work (main looper and background threads) until it opens another screen; null if none. */
    private static Intent waitForNextScreen(Activity showing) throws InterruptedException {
        // Up to 100 rounds of 100 ms looper time plus a 20 ms real sleep: about 10 s of simulated
        // time and 2 s of wall time before giving up with null.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns, so an implicit intent with no
            // component is dropped here; the caller needs a class name to build the next screen.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            View accept = showing.getWindow().getDecorView().findViewById(R.id.pop_primary_confirm_tv);
            // Limited to SplashActivity because the same confirm id belongs to the shared primary
            // popup; the click repeats each round for as long as the button stays shown.
            if (showing instanceof SplashActivity && accept != null && accept.isShown()) {
                System.out.println("[start] accepting the splash's consent popup");
                accept.performClick();
            }
            // The real-time pause gives background threads a chance to post their results before
            // the next idle.
            Thread.sleep(20);
        }
        return null;
    }

    /** the first frames of the program's own code, innermost first */
    private static List<String> ownFrames(Throwable t) {
        List<String> frames = new ArrayList<>();
        for (StackTraceElement e : t.getStackTrace()) {
            // Keeps at most four frames whose class lies outside the JDK, Android, AndroidX and
            // Robolectric packages, in trace order, so the innermost program frame comes first;
            // the loop still scans the whole trace.
            if (frames.size() < 4 && !e.getClassName().matches("(java|jdk|sun|android|androidx|org\\.robolectric)\\..*")) {
                frames.add(e.toString());
            }
        }
        return frames;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so the descent stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first with children in index order, so texts are listed parent before child and in
        // layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
