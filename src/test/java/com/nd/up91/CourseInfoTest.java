/*
 * Robolectric tests of the course-info flow. loadedHome builds HomeActivity and waits until its
 * modules have loaded, which each test needs before clicking the header info button. The tests
 * then check the screen that button opens, the offline path, and the registration-success dialog,
 * which is built on a bare FragmentActivity.
 */
package com.nd.up91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nd.up91.c1210.R;
import com.nd.up91.view.CourseInfoActivity;
import com.nd.up91.view.LoginActivity;
import com.nd.up91.view.RegisterSuccessDlgFragment;
import com.nd.up91.view.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CourseInfoTest extends AppTestBase {
    private HomeActivity loadedHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The spec entry becoming enabled is the signal that modules have loaded; a click before
        // then takes the not-loaded path, which only shows a toast.
        await(() -> home.findViewById(R.id.area_dashboard_spec).isEnabled());
        return home;
    }

    @Test
    public void headerButtonShowsCourseInfo() {
        loadedHome().findViewById(R.id.home_header_rightinfo).performClick();
        CourseInfoActivity info = next(CourseInfoActivity.class);
        TextView content = info.findViewById(R.id.tv_course_content);
        ImageView logo = info.findViewById(R.id.iv_course_img);
        // The logo arrives after the screen is built, so the test waits until a BitmapDrawable is
        // set before reading the texts.
        await(() -> logo.getDrawable() instanceof BitmapDrawable);
        assertEquals("C1210 会计基础", ((TextView) info.findViewById(R.id.tv_course_title)).getText().toString());
        assertEquals(4.5f, ((RatingBar) info.findViewById(R.id.rb_course_score)).getRating(), 0.01);
        assertTrue(content.getText().toString().startsWith("本课程面向会计从业资格考试"));
        // The summary first appears truncated with an ellipsis; btn_course_more then expands it to
        // the full text, which is checked by its ending.
        assertTrue(content.getText().toString().endsWith("…"));
        assertFalse(info.findViewById(R.id.btn_course_add).isShown());

        info.findViewById(R.id.btn_course_more).performClick();
        assertTrue(content.getText().toString().endsWith("助你高效备考。"));
        // No account is authorized in this test, so the comment button leads to LoginActivity.
        info.findViewById(R.id.btn_course_comment).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void headerButtonOfflineOnlyToasts() {
        HomeActivity home = loadedHome();
        // Clearing the active network makes the app see no connection, so the header click must
        // only toast no_net_avil and start no activity.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.home_header_rightinfo).performClick();
        assertEquals(home.getString(R.string.no_net_avil), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void registerDialogHighlightsEmailAndConfirms() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the lambda write a result, because captured locals must be
        // effectively final; it records whether the dialog was still showing when the confirm
        // callback ran.
        boolean[] showingAtConfirm = new boolean[1];
        RegisterSuccessDlgFragment.newInstance(() -> showingAtConfirm[0] = ShadowDialog.getLatestDialog().isShowing(),
                "a@b.cn").show(activity.getSupportFragmentManager(), null);
        // Idling the main looper runs the pending fragment transaction, so the dialog exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog dlg = ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) dlg.findViewById(R.id.register_dlg_content)).getText();
        // The first ForegroundColorSpan must cover exactly the email argument and be blue.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("a@b.cn", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        assertEquals(Color.BLUE, span.getForegroundColor());
        assertFalse(shadowOf(dlg).isCancelable());

        dlg.findViewById(R.id.register_dlg_confirm).performClick();
        // The callback saw the dialog still showing, and the dialog is closed after the click, so
        // the callback runs before dismissal.
        assertTrue(showingAtConfirm[0]);
        assertFalse(dlg.isShowing());
    }
}
