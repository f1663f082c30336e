/*
 * Robolectric tests of HomeActivity's dashboard. The home helper can first log in through UPServer
 * and set the current course's validity, then builds the activity and keeps its controller so
 * tests can pause and resume it. Most tests wait for modules to load, click entries, and check the
 * dialogs, toasts or started activities that follow. Some tests edit the server's JSON data
 * mid-test to change what the next request returns. The dialog helpers scan Robolectric's shown
 * dialogs newest first and skip any that are no longer showing.
 */
package com.nd.up91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.c1210.R;
import com.nd.up91.task.LoadModuleTypeTask;
import com.nd.up91.view.FavorActivity;
import com.nd.up91.view.LoginActivity;
import com.nd.up91.view.MessageActivity;
import com.nd.up91.view.MoreActivity;
import com.nd.up91.view.RecommendActivity;
import com.nd.up91.view.catalog.CatalogActivity;
import com.nd.up91.view.competition.CompetitionActivity;
import com.nd.up91.view.competition.RacePrepareActivity;
import com.nd.up91.view.home.HomeActivity;
import com.nd.up91.view.home.ScreenRatio;
import com.nd.up91.view.paper.PaperInfosActivity;
import com.up91.android.connect.UPServer;
import com.up91.android.domain.User;
import com.up91.android.domain.module.Modules;
import com.up91.android.domain.util.CacheFacade;
import com.up91.common.android.view.adapter.Page;

import org.json.JSONObject;

import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {
    private ActivityController<HomeActivity> controller;

    /**
     * A null username skips login, so the activity starts as a guest; courseValid is applied to
     * the user that authorize produced, so it is only set when logging in.
     */
    private HomeActivity home(String username, String password, boolean courseValid) {
        if (username != null) {
            UPServer.getServer().authorize(username, password);
            User.getUser().setCurCourseValid(courseValid);
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    private static void awaitModules(Activity home) {
        await(() -> home.findViewById(R.id.area_dashboard_spec).isEnabled());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The newest showing dialog that holds the view id. */
    private static View dialogView(int id) {
        // Waits until some showing dialog holds the id, then looks it up again to return it.
        await(() -> findDialogView(id) != null);
        return findDialogView(id);
    }

    private static View findDialogView(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scanning from the end picks the newest dialog; the list can hold dialogs that were
        // already closed, so isShowing filters those out.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).findViewById(id);
            }
        }
        return null;
    }

    private static String dialogText() {
        return ((TextView) dialogView(R.id.tv_dlg_content)).getText().toString();
    }

    @Test
    public void showsCourseAndModulesAndRefreshesTheirCache() throws Exception {
        HomeActivity home = home(null, null, false);
        awaitModules(home);
        assertEquals("C1210 会计基础", text(home, R.id.header_center));
        assertEquals("模拟考试", text(home, R.id.area_dashboard_exam));
        assertTrue(home.findViewById(R.id.tv_dashboard_competition).isEnabled());
        assertEquals("今日竞赛", text(home, R.id.tv_dashboard_competition));

        // The test edits course 1's Chapter title in the server data and reloads the modules; the
        // await then checks that the new title reached the modules cache entry for key 1.
        server.data.getJSONArray("courses").getJSONObject(0).getJSONObject("Modules")
                .put("Chapter", new JSONObject().put("Title", "新章节"));
        LoadModuleTypeTask.doLoad();
        await(() -> "新章节".equals(new CacheFacade<Integer, Modules>().createCache("modules", 4).get(1)
                .getChapter().getTitle()));
    }

    @Test
    public void entriesToastUntilModulesLoad() {
        // The activity is only created and the click comes before any module load, so the favorite
        // entry falls back to the homePage_msg toast.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        home.findViewById(R.id.area_dashboard_favor).performClick();
        assertEquals(home.getString(R.string.homePage_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestGetsLoginPrompt() {
        HomeActivity home = home(null, null, false);
        awaitModules(home);
        // For a guest, favorites, messages and competition must each show the prompt_login dialog;
        // btn_dlg_2 closes it before the next entry is tried.
        for (int id : new int[] {R.id.area_dashboard_favor, R.id.btn_home_message, R.id.tv_dashboard_competition}) {
            home.findViewById(id).performClick();
            assertEquals(home.getString(R.string.prompt_login), dialogText());
            dialogView(R.id.btn_dlg_2).performClick();
        }
        // On the spec entry, btn_dlg_1 accepts the prompt and leads to LoginActivity.
        home.findViewById(R.id.area_dashboard_spec).performClick();
        dialogView(R.id.btn_dlg_1).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void courseOutOfTermIsWarned() {
        // The user is logged in but the course is marked not valid, so exam and competition only
        // toast: two toasts in total and no started activity.
        HomeActivity home = home("bob", "654321", false);
        awaitModules(home);
        home.findViewById(R.id.area_dashboard_exam).performClick();
        assertEquals(home.getString(R.string.home_warining), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.tv_dashboard_competition).performClick();
        assertTrue(ShadowToast.shownToastCount() == 2);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void entriesOpenTheirScreens() {
        HomeActivity home = home("alice", "123456", true);
        awaitModules(home);
        // Each row holds an entry view id, the activity class it must start, and the analytics
        // event id it must record, or null when no event is checked.
        Object[][] entries = {
            {R.id.area_dashboard_favor, FavorActivity.class, "MAIN_SELECT_FAVOR"},
            {R.id.area_dashboard_spec, CatalogActivity.class, "MAIN_SELECT_SPEC"},
            {R.id.area_dashboard_exam, PaperInfosActivity.class, "MAIN_SELECT_PAPER"},
            {R.id.btn_home_more, MoreActivity.class, "MAIN_SELECT_MORE"},
            {R.id.area_dashboard_course_recommend, RecommendActivity.class, null},
        };
        for (Object[] e : entries) {
            home.findViewById((Integer) e[0]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), intent.getComponent().getClassName());
            assertTrue(e[2] == null || hasEvent((String) e[2]));
        }
        // Recommend is clicked again because the loop already consumed the first started intent;
        // its key_url must end with the recommend path and query.
        home.findViewById(R.id.area_dashboard_course_recommend).performClick();
        String url = shadowOf(home).getNextStartedActivity().getStringExtra("key_url");
        assertTrue(url, url.endsWith("/recommend?appid=APP_ID_PLACEHOLDER&source=400130021000"));

        // The counter becomes visible once unread messages are known; the message button then
        // passes the fetched page, holding the server's 3 messages, to MessageActivity.
        await(() -> home.findViewById(R.id.tv_home_msg_counter).isShown());
        home.findViewById(R.id.btn_home_message).performClick();
        Page<?> page = (Page<?>) next(MessageActivity.class).getIntent().getSerializableExtra("msg_page");
        assertEquals(3, page.getTotalCount());
    }

    @Test
    public void raceEntryFollowsRaceState() throws Exception {
        HomeActivity home = home("alice", "123456", true);
        awaitModules(home);
        home.findViewById(R.id.tv_dashboard_competition).performClick();
        next(RacePrepareActivity.class);
        // Emptying the first user's OnRace list makes the race-state request answer false, so the
        // same entry now opens CompetitionActivity instead of RacePrepareActivity.
        server.data.getJSONArray("users").getJSONObject(0).put("OnRace", new org.json.JSONArray());
        home.findViewById(R.id.tv_dashboard_competition).performClick();
        next(CompetitionActivity.class);
    }

    @Test
    public void messageCounterShowsUnread() throws Exception {
        HomeActivity home = home("alice", "123456", true);
        TextView counter = home.findViewById(R.id.tv_home_msg_counter);
        // The first user starts with 2 unread messages in the server data.
        await(() -> counter.isShown() && "2".equals(counter.getText().toString()));

        // Nine added messages and the first message marked unread raise the count, and pausing and
        // resuming makes the counter refresh to its capped 10+ form.
        org.json.JSONArray msgs = server.data.getJSONArray("users").getJSONObject(0).getJSONArray("Msgs");
        for (int i = 0; i < 9; i++) {
            msgs.put(new JSONObject().put("Title", "m" + i));
        }
        msgs.getJSONObject(0).put("HasRead", false);
        controller.pause().resume();
        await(() -> "10+".equals(counter.getText().toString()));

        // Once every message is read, the next resume hides the counter.
        for (int i = 0; i < msgs.length(); i++) {
            msgs.getJSONObject(i).put("HasRead", true);
        }
        controller.pause().resume();
        await(() -> !counter.isShown());

        // For a guest the counter is checked with no wait, so resume must hide it without a server
        // reply.
        User.generateGuestUser();
        controller.pause().resume();
        assertEquals(View.GONE, counter.getVisibility());
    }

    @Test
    public void backAsksBeforeQuitting() {
        HomeActivity home = home(null, null, false);
        // A second activity is built so the test can check that confirming quit finishes it as
        // well as home.
        Activity other = Robolectric.buildActivity(MoreActivity.class).setup().get();
        home.onBackPressed();
        assertEquals(home.getString(R.string.home_quit), dialogText());
        // btn_dlg_2 closes the quit dialog and leaves home running.
        dialogView(R.id.btn_dlg_2).performClick();
        assertEquals(null, findDialogView(R.id.btn_dlg_2));
        assertFalse(home.isFinishing());

        home.onBackPressed();
        dialogView(R.id.btn_dlg_1).performClick();
        assertTrue(home.isFinishing() && other.isFinishing());
    }

    @Test
    public void newerServerVersionOffersUpdate() throws Exception {
        // Raising the server's version code to 2, above the app's 1, makes the app offer an
        // update; update() finds that dialog by its message.
        server.data.getJSONObject("version").put("VersionCode", 2).put("VersionName", "2.0");
        home(null, null, false);
        await(() -> update() != null);
        AlertDialog dlg = update();
        dlg.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the positive button's handler run; its view intent is started
        // through the application, so it is read from the application's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://localhost:18091/app/c1210.apk", view.getDataString());
    }

    private static AlertDialog update() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "发现新版本 2.0".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void gridIsScaledToTheScreen() {
        // getType classifies height over width: 480/320 = 1.5 is Normal and 1.0 is UnMatched,
        // while the configured 360x640dp screen gives about 1.78, which is VerticalStrech.
        assertEquals(ScreenRatio.Normal, ScreenRatio.getType(480 / 320.0));
        assertEquals(ScreenRatio.UnMatched, ScreenRatio.getType(1.0));
        ViewGroup grid = home(null, null, false).findViewById(R.id.home_content);
        double width = grid.getRootView().getResources().getDisplayMetrics().widthPixels;
        double height = grid.getRootView().getResources().getDisplayMetrics().heightPixels;
        assertEquals(ScreenRatio.VerticalStrech, ScreenRatio.getType(height / width));
        for (int i = 0; i < 6; i++) {
            // Each of the six cells takes the ratio's item size, scaled by the screen pixels over
            // a base of 320 by 569 and truncated to int.
            assertEquals((int) (ScreenRatio.VerticalStrech.getItemWidth() * width / 320), grid.getChildAt(i).getLayoutParams().width);
            assertEquals((int) (ScreenRatio.VerticalStrech.getItemHeight() * height / 569), grid.getChildAt(i).getLayoutParams().height);
        }
    }
}
