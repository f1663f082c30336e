/*
 * Robolectric tests of the launch path. launch builds SplashActivity, optionally with a
 * callFrom91U extra; each test first prepares stored credentials, preferences or network state,
 * then checks which screen follows and which user and course result. assertHomeAsGuest is the
 * shared outcome of every failure path: home opens with a guest user and the login_as_guest toast.
 * The last test drives LoginActivity directly and checks what it stores for the next launch.
 */
package com.nd.up91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.up91.c1210.R;
import com.nd.up91.view.LoginActivity;
import com.nd.up91.view.SplashActivity;
import com.nd.up91.view.home.HomeActivity;
import com.up91.android.domain.Course;
import com.up91.android.domain.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private void launch(String callFrom91U) {
        Intent intent = new Intent(app, SplashActivity.class);
        if (callFrom91U != null) {
            intent.putExtra("callFrom91U", callFrom91U);
        }
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    private void assertHomeAsGuest() {
        next(HomeActivity.class);
        assertTrue(User.isGuest());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.login_as_guest)));
    }

    @Test
    public void guestLaunchSavesFirstCourse() {
        launch(null);
        assertHomeAsGuest();
        // A guest launch still saves the first course, id 1; the no-network test shows the id
        // stays 0 until launch goes on.
        assertEquals(1, Course.getCurrID());
    }

    @Test
    public void storedAccountAutoLogsInAndVerifiesCourse() {
        // A saved account makes launch log in with it and then check course validity, which the
        // server reports as valid for this account.
        User.UserInfo.save(app, "alice", "123456");
        launch(null);
        next(HomeActivity.class);
        assertEquals(1001, User.getUser().getUserId());
        assertEquals("alice", User.getUser().getUserName());
        assertTrue(User.getUser().isCurCourseValid());
    }

    @Test
    public void wrongStoredPasswordEndsAsGuest() {
        // A wrong stored password does not stop the launch; it falls back to guest.
        User.UserInfo.save(app, "alice", "wrong");
        launch(null);
        assertHomeAsGuest();
    }

    @Test
    public void callerSidLogsIn() {
        // The extra is parsed as JSON, and its sid logs in the same user, 1001, that the password
        // login gives.
        launch("{\"sid\": \"sid-alice\"}");
        next(HomeActivity.class);
        assertEquals(1001, User.getUser().getUserId());
    }

    @Test
    public void badCallerJsonIsIgnored() {
        // Malformed JSON in the extra is ignored rather than failing the launch.
        launch("{sid");
        assertHomeAsGuest();
    }

    @Test
    public void storedThirdPartyLoginLogsIn() {
        // These keys describe a saved third-party login; source, user key and token must all match
        // one user's Third entry on the server. commit writes them synchronously before launch
        // reads them.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putBoolean("autoLogin", true)
                .putBoolean("thirdLogin", true).putInt("source", 1).putString("userKey", "qq-alice")
                .putString("accessToken", "qq-token").commit();
        launch(null);
        next(HomeActivity.class);
        assertEquals(1001, User.getUser().getUserId());
    }

    @Test
    public void noNetworkShowsDialogAndRetryGoesOn() {
        // With no network the splash shows no_net_avil in a dialog and stops before saving a
        // course; btn_dlg_1 carries on, and the launch ends as guest.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(null);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_net_avil), ((TextView) dlg.findViewById(R.id.tv_dlg_content)).getText().toString());
        assertEquals(0, Course.getCurrID());
        dlg.findViewById(R.id.btn_dlg_1).performClick();
        assertHomeAsGuest();
    }

    @Test
    public void newVersionStoresItsNumber() {
        launch(null);
        next(HomeActivity.class);
        // After launch the app_info preference Version holds the app's version code, 1.
        assertEquals(1, app.getSharedPreferences("app_info", Context.MODE_PRIVATE).getInt("Version", 0));
    }

    @Test
    public void loginScreenStoresAccountForAutoLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("alice");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password must bring the server's failed-login message as a toast.
        await(() -> ShadowToast.showedToast("用户名或密码错误"));

        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        next(HomeActivity.class);
        // A successful login finishes the login screen and stores the password with auto-login on,
        // which is what a stored-account launch reads later.
        assertTrue(login.isFinishing());
        User.UserInfo info = User.read(app);
        assertNotNull(info);
        assertEquals("123456", info.password);
        assertTrue(User.UserInfo.isAutoLogin(app));
    }
}
