/*
 * Checks that controls on the splash and login screens can be reached by touch at 360 x 740 dp.
 * reach scrolls a control into view, idles the looper, then asserts it shows, has a size, lies
 * inside the decor view, and that touched, a hit test walking children from last to first, lands
 * on it or inside it. touch runs reach first, then sends a DOWN and UP pair at the centre to the
 * decor view and idles so click handlers run; nextScreen then takes the launched activity. The
 * login screen comes from StartFlowTest.openLoginScreen, whose saved preferences the @After method
 * clears.
 */
package app.client.im.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.alneno.login.activity.CountryCodeActivity;
import com.alneno.login.activity.LoginActivity;
import com.alneno.login.activity.RegisterModeSelectActivity;
import com.blankj.utilcode.util.SPUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Walks the screens that show on a 360 x 740 dp phone by touch: the splash's popups (its first screen; the start
 * itself stops in App.onCreate, see ProgramStartTest) and the login screen, each from its own entry. Every control on
 * the way must show, be larger than 0 px, lie on the screen (after scrolling to it) and be the view that a touch at
 * its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h740dp") // App.onCreate stops at Logger's hidden separator
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    @After
    public void forgetSavedPreferences() {
        // openLoginScreen saves boot info through SpManager; without this clear it would still be
        // there in later tests.
        SPUtil.getInstance().clear(true);
    }

    @Test
    public void controlsOnTheWayInShowAndAreReachedByTouch() {
        // Robolectric restarts the clock for each test, but the animation clock keeps an earlier test's time until it
        // is read again; a scroll started before that would never end and take the touches
        AnimationUtils.currentAnimationTimeMillis();
        // the splash: the storage service's name is hidden, so the free space reads 0 and the low-storage tip shows
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets posted work, such as the popup's show, run before the first touch.
        ShadowLooper.idleMainLooper();
        // touch asserts bt_ok is reachable before tapping it; the popup views checked next exist
        // only if the tap opened that popup.
        touch(splash, R.id.bt_ok);
        reach(splash, R.id.pop_primary_content_tv);
        reach(splash, R.id.pop_primary_confirm_tv); // exits the app: not touched

        LoginActivity login = StartFlowTest.openLoginScreen();
        // Each control is only reached, not touched, so no text is typed and no screen opens here.
        for (int id : new int[]{R.id.bt_server_change, R.id.et_phone, R.id.et_password, R.id.show, R.id.tv_remember_password, R.id.bt_next}) {
            reach(login, id);
        }
        TabLayout tabs = login.findViewById(R.id.tl);
        // A tab's view has no id, so the View overload of touch is used and reach names it by
        // toString in its messages.
        touch(login, tabs.getTabAt(1).view);
        assertTrue(tabs.getTabAt(1).isSelected());
        touch(login, R.id.tv_phone_code);
        // nextScreen takes the oldest started intent not yet read, so each check sees what the
        // touch just before it launched; if nothing was launched it throws NullPointerException.
        assertEquals(CountryCodeActivity.class.getName(), nextScreen());
        touch(login, R.id.tv_register);
        assertEquals(RegisterModeSelectActivity.class.getName(), nextScreen());
    }

    private static String nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static View reach(Activity activity, int id) {
        View control = activity.getWindow().getDecorView().findViewById(id);
        // getResourceEntryName turns the id into its readable name for the failure message.
        assertTrue(activity.getResources().getResourceEntryName(id) + " is missing", control != null);
        return reach(activity, control);
    }

    /** the control shows, is not 0 px, lies on the screen once scrolled to, and a touch at its centre reaches it */
    private static View reach(Activity activity, View control) {
        View root = activity.getWindow().getDecorView();
        // Asks the scrolling parents to bring the whole control rectangle into view; true requests
        // an immediate scroll, and the idle below lets any posted scroll settle before positions
        // are read.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        ShadowLooper.idleMainLooper();
        // A view without an id, such as a tab view, is named by toString instead.
        String name = control.getId() == View.NO_ID ? control.toString() : activity.getResources().getResourceEntryName(control.getId());
        int[] at = new int[2];
        control.getLocationInWindow(at);
        assertTrue(name + " is not shown", control.isShown());
        assertTrue(name + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
        // Bounds are window coordinates checked against the decor view size; e.g. a 200 px wide
        // control at x 900 on a 1080 px root fails, since 1100 > 1080.
        assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + control.getWidth() <= root.getWidth() && at[1] + control.getHeight() <= root.getHeight());
        // Integer division rounds the centre down, e.g. width 101 at x 10 gives x 60.
        View hit = touched(root, at[0] + control.getWidth() / 2, at[1] + control.getHeight() / 2);
        // Passes when the hit view is the control or lies inside it, or, for a control that is not
        // clickable such as a plain label, when the hit is a clickable ancestor that wraps it.
        assertTrue(name + " is covered by " + hit, within(hit, control) || (!control.isClickable() && within(control, hit)));
        return control;
    }

    private static boolean within(View view, View group) {
        // Climbs parents while they are Views; a parent that is not a View, as above the decor
        // view, ends the climb with false.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    private static void touch(Activity activity, int id) {
        touch(activity, reach(activity, id));
    }

    /** a finger's tap at the control's centre, dispatched to the window */
    private static void touch(Activity activity, View control) {
        // reach runs here too, so a control touched through this overload, like a tab view, also
        // gets the checks and the scroll before its position is read.
        reach(activity, control);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // The centre is a float here, unlike the integer centre in reach, so the two can differ by
        // half a pixel.
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        // Both events share one downTime; the UP comes 50 ms later, well below the long-press
        // timeout, so the pair reads as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // View posts its click callback when the UP arrives rather than running it at once, so the
        // idle is what makes the click happen.
        ShadowLooper.idleMainLooper();
    }

    /** the top-most clickable view under a point, as touch dispatch finds it */
    private static View touched(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A point outside the view, or a view that is not VISIBLE, rules out the whole subtree;
        // the right and bottom edges are exclusive.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Last child first, because later children are drawn on top and get the touch before
            // earlier siblings.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = touched(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A view under the point that is not clickable returns null, so the search moves on to its
        // siblings and then its parent.
        return view.isClickable() ? view : null;
    }
}
