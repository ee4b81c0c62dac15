package com.ralmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralmemex.Activity.BookServicesPage;
import com.ralmemex.Activity.CheckWarrantyPage;
import com.ralmemex.Activity.ContactViewActivity;
import com.ralmemex.Activity.FaqActivity;
import com.ralmemex.Activity.SignUpPage;
import com.ralmemex.Activity.TackDevicePage;
import com.ralmemex.Activity.YaantraCarePage;
import com.ralmemex.Activity.YaantraClaimProsecce;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jobs 1 and 5 to 8 and 14: the start and every screen that the app's menus and buttons open. */
public class AppTest extends AppTestBase {

    @Test
    public void launchOpensRegistrationThenDashboardOnceRegistered() throws Exception {
        SignUpPage signUp = start(launch(), SignUpPage.class);
        assertTrue(signUp.findViewById(R.id.submit_btn).isShown());

        RuntimeEnvironment.getApplication().getSharedPreferences("warrantyTable", Context.MODE_PRIVATE)
                .edit().putString("namevaleKey", "John Doe").commit();
        MainActivity main = start(launch(), MainActivity.class);
        assertEquals("Yaantra", main.getSupportActionBar().getTitle());
    }

    @Test
    public void alreadyRegisteredOpensDashboard() {
        SignUpPage signUp = start(SignUpPage.class);
        signUp.findViewById(R.id.aleady_register_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(signUp));
    }

    @Test
    public void dashboardButtonsOpenTheirScreens() {
        MainActivity main = start(MainActivity.class);
        int[] buttons = {R.id.check_warranty, R.id.servic_book_btn, R.id.track_btn, R.id.helpBtn};
        Class<?>[] screens = {CheckWarrantyPage.class, BookServicesPage.class, TackDevicePage.class, FaqActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(main));
        }
        main.findViewById(R.id.close_btn).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void drawerOpensFromToolbarAndItsItemsOpenTheirScreens() {
        MainActivity main = start(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        playFrames(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView nav = main.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_registration, R.id.nav_yaantra_care, R.id.nav_claim_process, R.id.nav_contact_us};
        Class<?>[] screens = {SignUpPage.class, YaantraCarePage.class, YaantraClaimProsecce.class, ContactViewActivity.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), nextStarted(main));
        }
        nav.getMenu().performIdentifierAction(R.id.nav_about_us, 0);
        AlertDialog about = latestAlert();
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        MainActivity main = start(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        playFrames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    /** The drawer slides only while it is drawn, which Robolectric doesn't do: play its frames. */
    private static void playFrames(DrawerLayout drawer) {
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void optionsMenuOpensContactAndFaq() {
        for (Class<?> screen : new Class<?>[]{MainActivity.class, SignUpPage.class}) {
            Activity activity = start(screen.asSubclass(Activity.class));
            shadowOf(activity).clickMenuItem(R.id.contact);
            assertEquals(ContactViewActivity.class.getName(), nextStarted(activity));
            shadowOf(activity).clickMenuItem(R.id.faq);
            assertEquals(FaqActivity.class.getName(), nextStarted(activity));
        }
    }

    @Test
    public void informationScreensShowTheirTextAndUpClosesThem() {
        Class<?>[] screens = {FaqActivity.class, YaantraCarePage.class, YaantraClaimProsecce.class, ContactViewActivity.class};
        int[] texts = {R.string.faq_text, R.string.care_text, R.string.claim_text, R.string.contact_text};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = start(screens[i].asSubclass(Activity.class));
            TextView text = screen.findViewById(R.id.info_text);
            assertEquals(screen.getString(texts[i]), text.getText().toString());
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        }
    }
}
