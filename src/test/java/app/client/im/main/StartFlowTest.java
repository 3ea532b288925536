/*
 * Drives two early screens on their own and pins the exception each one ends in. openLoginScreen
 * stores boot info allowing login method 7 before building LoginActivity, and ScreenWalkTest uses
 * it too; the @After clear removes that stored state. calledFrom scans a whole stack trace for a
 * method name, so the assertions hold wherever in the trace that method appears.
 */
package app.client.im.main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.login.activity.LoginActivity;
import com.alneno.login.activity.UrlSettingActivity;
import com.blankj.utilcode.util.SPUtil;
import com.dradario.network.entity.RaceHttpResultEntity;
import com.drasano.LoganHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The server setting and the login screen (the program's start itself: ProgramStartTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // App.onCreate stops at Logger's hidden separator: ProgramStartTest shows the start
public class StartFlowTest {

    /** SPUtil keeps its preferences in a static map, and all of SpManager's keys are one hidden key: leave none behind */
    @After
    public void forgetSavedPreferences() {
        SPUtil.getInstance().clear(true);
    }

    /**
     * The login screen takes its empty-account branch, but the message is a ToastUtil toast whose text colour is a
     * hidden string (Color.parseColor("") throws): the refusal stops there, and no request or screen follows.
     */
    @Test
    public void loginRefusesEmptyAccountAndStopsAtTheHiddenToastColour() {
        LoginActivity login = openLoginScreen();
        login.mBinding.tl.getTabAt(0).select(); // the account tab (login method 7: account, phone, e-mail)
        ((TextView) login.findViewById(com.alneno.login.R.id.et_phone)).setText("");
        // The empty account field sends the click into the refusal branch; assertThrows fails the
        // test if the click returns normally or throws another type.
        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class,
                () -> login.findViewById(com.alneno.login.R.id.bt_next).performClick());

        // Requiring both names ties the exception to the login attempt's toast and not to some
        // other string index failure.
        assertTrue(calledFrom(stop, "attemptLogin") && calledFrom(stop, "makeUpperCenterToast"));
        // No launch was recorded, so the click neither moved on nor opened another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Server setting: BaseActivity looks up the binding's inflate method by a hidden name, and UrlSettingActivity
     * (unlike LoginActivity) has no fallback, so the screen stops in initView before an address can be entered.
     * Logging in against a server and every job behind it (main screen, Mine tab) need this step first.
     */
    @Test
    public void serverSettingStopsAtTheHiddenInflateName() {
        ActivityController<UrlSettingActivity> setting = Robolectric.buildActivity(UrlSettingActivity.class);
        // setup runs the whole create-to-resume sequence, and the exception comes out of it.
        NullPointerException stop = assertThrows(NullPointerException.class, setting::setup);
        assertTrue(calledFrom(stop, "initView"));
        // get() still returns the partly created activity, with its binding left null.
        assertNull(setting.get().mBinding);
    }

    /** the login screen, opened after a boot config that allows every login type (login method 7) */
    static LoginActivity openLoginScreen() {
        // Logging is set up here by hand because the host application in these tests is a plain
        // Application that does not do it.
        LoganHelper.initConfig(RuntimeEnvironment.getApplication()); // as BaseApplication.initLogan does
        RaceHttpResultEntity config = new RaceHttpResultEntity();
        config.setLoginMethod(7);
        BootInfo bootInfo = new BootInfo();
        bootInfo.setConfigInfo(config);
        // Stored before the activity is built, so it is there when setup runs.
        SpManager.getInstance().saveBootInfo(bootInfo);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static boolean calledFrom(Throwable t, String method) {
        for (StackTraceElement element : t.getStackTrace()) {
            // Matches the method name only, not the class, so any method of that name anywhere in
            // the trace counts.
            if (element.getMethodName().equals(method)) {
                return true;
            }
        }
        return false;
    }
}
