/*
 * Robolectric tests that start the main activity from the package's launch intent and then drive
 * it only through its views: number fields and buttons, the toolbar, the navigation drawer and the
 * back key. The before method builds a fresh activity and drawer for every test. Calculator tests
 * set both fields and click a button through one helper. Drawer tests open the drawer, run a menu
 * item and read the next started intent. Making fake apps resolve partway through a test shows
 * which intent the activity tries first and which it falls back to.
 */
package in.solrolor.pythagoreantheorem;

import static android.content.Intent.*;
import static android.support.v4.view.GravityCompat.START;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void startFromLauncher() {
        // Starting from the package manager's launch intent, not a bare intent, lets the first
        // test check the launcher category and the resolved component.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("in.solrolor.pythagoreantheorem");
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
    }

    @Test
    public void launcherStartsMainActivityWithToolbarAsActionBar() {
        assertEquals(MainActivity.class.getName(), activity.getIntent().getComponent().getClassName());
        assertTrue(activity.getIntent().hasCategory(CATEGORY_LAUNCHER));
        assertEquals("Pythagorean Theorem", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void calculateShowsHypotenuse() {
        click("3", "4", R.id.btn_calculate);
        assertEquals("5.0", text(R.id.tv_answer_value));
        assertEquals("Value : 5.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badInputKeepsLastGoodSides() {
        // A trailing space in either field is rejected with its own toast, and the answer keeps
        // its initial 0.0 because no calculation has yet succeeded.
        click("6 ", "8", R.id.btn_calculate);
        assertTrue(ShadowToast.showedToast("Space in Enter a Value"));
        click("6", "8 ", R.id.btn_calculate);
        assertTrue(ShadowToast.showedToast("Space in Enter b Value"));
        assertEquals("0.0", text(R.id.tv_answer_value));
        click("6", "8", R.id.btn_calculate);
        // An empty field is rejected, so the answer keeps 10.0 from the previous 6 and 8 rather
        // than resetting.
        click("3", "", R.id.btn_calculate);
        assertEquals("10.0", text(R.id.tv_answer_value));
        assertEquals("Invalid Value", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearEmptiesFieldsAndAnswer() {
        click("3", "4", R.id.btn_calculate);
        // The fields are refilled with 3 and 4 just before clearing, so the empty result proves
        // clear wipes them.
        click("3", "4", R.id.btn_clear);
        assertEquals("", text(R.id.et_a_value) + text(R.id.et_b_value));
        assertEquals("0.0", text(R.id.tv_answer_value));
        assertEquals("Values Cleared!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarButtonOpensDrawerAndBackClosesItBeforeFinishing() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        ArrayList<View> buttons = new ArrayList<>();
        // The drawer toggle has no id, so it is found by its content description.
        toolbar.findViewsWithText(buttons, "Open navigation drawer",
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        buttons.get(0).performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(START));
        assertEquals("Close navigation drawer", toolbar.getNavigationContentDescription());
        // The first back press only closes the open drawer; the second one finishes the activity.
        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherAppsOpensMarketSearchElseDeveloperPage() {
        // With activity checking on, an intent that nothing resolves cannot start, so the
        // activity's fallback path runs.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(resolvable(ACTION_VIEW, "http://play.google.com/store/apps/developer?id=Example Developer")
                .filterEquals(pick(R.id.nav_other_apps_from_developer)));
        // Once the market search resolves as well, it is chosen over the developer web page that
        // still resolves.
        assertTrue(resolvable(ACTION_VIEW, "market://search?q=pub:Example Developer")
                .filterEquals(pick(R.id.nav_other_apps_from_developer)));
    }

    @Test
    public void shareStartsChooserOverPlainTextSend() {
        Intent chooser = pick(R.id.nav_share_app);
        assertEquals("choose one", chooser.getCharSequenceExtra(EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Pythagorean Theorem", send.getStringExtra(EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(EXTRA_TEXT).contains("Pythagorean Theorem"));
    }

    @Test
    public void rateOpensMarketElseWebElseToasts() {
        shadowOf(activity.getApplication()).checkActivities(true);
        // Neither the market nor the web page resolves yet, so nothing starts and a toast is shown
        // instead.
        assertNull(pick(R.id.nav_rate_app));
        assertEquals("Could not open Android market, please install the market app.",
                ShadowToast.getTextOfLatestToast());
        assertTrue(resolvable(ACTION_VIEW, "https://play.google.com/store/apps/details?id=in.example.pythagoreantheorem")
                .filterEquals(pick(R.id.nav_rate_app)));
        // The market link wins once it resolves, even though the web link registered above is
        // still resolvable.
        assertTrue(resolvable(ACTION_VIEW, "market://details?id=in.example.pythagoreantheorem")
                .filterEquals(pick(R.id.nav_rate_app)));
    }

    @Test
    public void emailStartsOnlyWhenAMailAppResolves() {
        // Checking is off here, yet nothing starts until a mail app resolves, so the activity must
        // check this itself.
        assertNull(pick(R.id.nav_email_developer));
        Intent mail = resolvable(ACTION_SENDTO, "mailto:feedback@apps.example");
        Intent started = pick(R.id.nav_email_developer);
        assertTrue(mail.filterEquals(started));
        assertEquals("Feedback For Pythagorean Theorem", started.getStringExtra(EXTRA_SUBJECT));
    }

    /**
     * Sets both fields before clicking, so every click overwrites whatever the previous call left
     * in them.
     */
    private void click(String a, String b, int button) {
        ((TextView) activity.findViewById(R.id.et_a_value)).setText(a);
        ((TextView) activity.findViewById(R.id.et_b_value)).setText(b);
        activity.findViewById(button).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a drawer item with the drawer open; checks it is handled and closes the drawer. */
    private Intent pick(int item) {
        drawer.openDrawer(START);
        settle();
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.nav_view);
        // performIdentifierAction returns true only when the item is handled, and the drawer must
        // then have closed by itself.
        assertTrue(navigation.getMenu().performIdentifierAction(item, 0));
        settle();
        assertFalse(drawer.isDrawerOpen(START));
        // The started intent is taken out of the shadow's queue, so a second pick returns only
        // what that pick started, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The drawer slides only as the window is drawn. */
    private void settle() {
        // Twenty steps of 50 ms give one second of looper time, with a draw after each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(new Canvas());
        }
    }

    /** An intent that from now on resolves to another app. */
    private Intent resolvable(String action, String uri) {
        Intent intent = new Intent(action, Uri.parse(uri));
        // The resolve info stays registered for the rest of the test, so later picks still see it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent,
                ShadowResolveInfo.newResolveInfo("Other", "other.app"));
        return intent;
    }
}
