/*
 * Saves a login through SpManager, builds a PatternLockActivity intent, and checks that merely
 * building the activity throws JsonSyntaxException. The @After clear keeps that saved login from
 * reaching other tests in the same run.
 */
package app.messenger.client.modules.mine.activity;

import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Intent;

import com.alneno.base.activity.PatternLockActivity;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.http.model.LoginModel;
import com.blankj.utilcode.util.SPUtil;
import com.google.gson.JsonSyntaxException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Mine tab's screens. The tab itself is reached only after the server setting and a login, which stop
 * earlier (StartFlowTest); the gesture lock screen can be opened on its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineFlowTest {

    /** SPUtil keeps its preferences in a static map, and all of SpManager's keys are one hidden key: leave none behind */
    @After
    public void forgetSavedPreferences() {
        SPUtil.getInstance().clear(true);
    }

    /**
     * The gesture lock screen takes the user id from the saved login. Stopped by a hidden preference key: the login
     * model and the IM token are saved under one key, so the saved login reads back as the token and the lock screen
     * cannot be created.
     */
    @Test
    public void gestureLockScreenStopsAtTheSavedLogin() {
        LoginModel login = new LoginModel();
        login.setUserUID("u-pattern");
        login.setImToken("token");
        // Saved before the intent is built, so a stored login is in place when the lock screen is
        // created.
        SpManager.getInstance().saveLoginModel(login);
        // createIntent only builds the intent; nothing is created until Robolectric builds the
        // activity from it.
        Intent set = PatternLockActivity.createIntent(RuntimeEnvironment.getApplication(), 100);

        // The failure comes from buildActivity alone, before any setup or lifecycle call, so it
        // arises while the activity object itself is being created.
        assertThrows(JsonSyntaxException.class, () -> Robolectric.buildActivity(PatternLockActivity.class, set));
    }
}
