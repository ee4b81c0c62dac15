package com.ralmemex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmemex.Activity.BookServicesPage;
import com.ralmemex.Activity.CheckWarrantyPage;
import com.ralmemex.Activity.MobileRepairingStatus;
import com.ralmemex.Activity.OTPPage;
import com.ralmemex.Activity.SignUpPage;
import com.ralmemex.Activity.TackDevicePage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs 2 to 4 and 9 to 13: everything that talks to the helpdesk, against its stand-in. */
public class JobsTest extends AppTestBase {
    private static final String IMEI = "356938035643809";
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream console;
    private SharedPreferences prefs;

    @Before
    public void readPrintedLines() {
        console = System.out;
        System.setOut(new PrintStream(printed, true));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("warrantyTable", Context.MODE_PRIVATE);
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    /** The phone's IMEI, and the READ_PHONE_STATE that the activity asks for granted as its dialog would. */
    private static void grantPhoneState(Activity activity, String imei) {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static EditText type(Activity activity, int field, String text) {
        EditText input = activity.findViewById(field);
        input.setText(text);
        return input;
    }

    private static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    private Intent waitForStarted(Activity activity) throws InterruptedException {
        // the permission request is started too, without a component
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && shadowOf(activity).peekNextStartedActivity().getComponent() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Fills the registration form, submits it and opens the OTP screen with the code that the SMS carried. */
    private OTPPage register(SignUpPage signUp, String name, String phone) throws InterruptedException {
        type(signUp, R.id.customer_name_input, name);
        type(signUp, R.id.customer_phone_input, phone);
        signUp.findViewById(R.id.submit_btn).performClick();
        OTPPage otp = start(waitForStarted(signUp), OTPPage.class);
        Matcher sms = Pattern.compile("SMS to " + phone + ": (\\d+)").matcher(printed.toString());
        String code = null;
        while (sms.find()) code = sms.group(1);
        type(otp, R.id.otp_input, code);
        return otp;
    }

    @Test
    public void registrationWithTheSmsCodeOpensDashboardAndTheWarrantyShowsIt() throws Exception {
        SignUpPage signUp = start(launch(), SignUpPage.class);
        grantPhoneState(signUp, IMEI);
        OTPPage otp = register(signUp, "John Doe", "9876543210");
        EditText code = otp.findViewById(R.id.otp_input);
        String right = code.getText().toString();
        type(otp, R.id.otp_input, right.equals("000000") ? "111111" : "000000");
        assertEquals("Incorrect OTP", code.getError().toString());
        code.setError(null);
        otp.findViewById(R.id.otp_submit_btn).performClick();
        assertEquals("Incorrect OTP", code.getError().toString());

        type(otp, R.id.otp_input, right);
        assertNotNull(code.getCompoundDrawables()[2]);
        otp.findViewById(R.id.otp_submit_btn).performClick();
        MainActivity main = start(waitForStarted(otp), MainActivity.class);
        assertEquals("John Doe", prefs.getString("namevaleKey", ""));
        assertEquals("9876543210", prefs.getString("mobileKey", ""));
        assertFalse("the device id is kept out of the log", printed.toString().contains(IMEI));

        main.findViewById(R.id.check_warranty).performClick();
        CheckWarrantyPage warranty = start(shadowOf(main).getNextStartedActivity(), CheckWarrantyPage.class);
        waitFor(() -> !text(warranty, R.id.customer_name_text).isEmpty());
        assertEquals("John Doe", text(warranty, R.id.customer_name_text));
        assertEquals("9876543210", text(warranty, R.id.customer_mobile_text));
        assertEquals(Build.BRAND, text(warranty, R.id.customer_brand_text));
        assertEquals(Build.MODEL, text(warranty, R.id.customer_model_text));
        assertTrue(text(warranty, R.id.warranty_date_text).matches("\\d{4}-\\d\\d-\\d\\d\\s+to\\s+\\d{4}-\\d\\d-\\d\\d"));

        OTPPage again = register(start(SignUpPage.class), "John Doe", "9876543210");
        EditText againCode = again.findViewById(R.id.otp_input);
        again.findViewById(R.id.otp_submit_btn).performClick();
        waitFor(() -> againCode.getError() != null);
        assertEquals("This IMEI is already registered", againCode.getError().toString());
    }

    @Test
    public void resendSendsTheSameCodeAgain() throws Exception {
        SignUpPage signUp = start(SignUpPage.class);
        OTPPage otp = register(signUp, "John Doe", "9876543210");
        String code = text(otp, R.id.otp_input);
        otp.findViewById(R.id.re_send_btn).performClick();
        String line = "SMS to 9876543210: " + code;
        waitFor(() -> printed.toString().indexOf(line) != printed.toString().lastIndexOf(line));
    }

    @Test
    public void registrationFormShowsFieldErrors() {
        SignUpPage signUp = start(SignUpPage.class);
        String[][] cases = {
                {"", "", "9876543210", "name", "enter name"},
                {"Jo", "", "9876543210", "name", "Minimum length 3 digit"},
                {"John", "john@", "9876543210", "email", "enter email id \nacx@example.com"},
                {"John", "", "", "phone", "enter phone number"},
                {"John", "", "98765", "phone", "enter 10 digit phone number"}};
        for (String[] c : cases) {
            EditText name = type(signUp, R.id.customer_name_input, c[0]);
            EditText email = type(signUp, R.id.customer_email_input, c[1]);
            EditText phone = type(signUp, R.id.customer_phone_input, c[2]);
            signUp.findViewById(R.id.submit_btn).performClick();
            EditText field = c[3].equals("name") ? name : c[3].equals("email") ? email : phone;
            assertEquals(c[4], field.getError().toString());
            field.setError(null);
        }
        assertFalse(printed.toString().contains("SMS to"));
    }

    @Test
    public void offlineRegistrationIsKeptThenSentWhenOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // a wifi-only device, its wifi off
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SignUpPage offline = start(SignUpPage.class);
        grantPhoneState(offline, IMEI);
        type(offline, R.id.customer_name_input, "Jane Roe");
        type(offline, R.id.customer_phone_input, "9876500000");
        offline.findViewById(R.id.submit_btn).performClick();
        assertEquals("Jane%20Roe", prefs.getString("namekey", ""));
        assertEquals(IMEI, prefs.getString("imeikey", ""));
        assertTrue(((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString().startsWith("\"Thank you"));
        assertFalse(printed.toString().contains("SMS to"));

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        start(SignUpPage.class);
        waitFor(() -> prefs.getString("namekey", "").isEmpty());
        assertEquals("", prefs.getString("imeikey", "x"));

        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.check_warranty).performClick();
        CheckWarrantyPage warranty = start(shadowOf(main).getNextStartedActivity(), CheckWarrantyPage.class);
        waitFor(() -> !text(warranty, R.id.customer_name_text).isEmpty());
        assertEquals("Jane Roe", text(warranty, R.id.customer_name_text));
    }

    @Test
    public void warrantyCheckOfAnUnregisteredPhoneShowsTheServersMessage() throws Exception {
        MainActivity main = start(MainActivity.class);
        grantPhoneState(main, "356938035643817");
        assertEquals("356938035643817", MainActivity.imei_number);
        assertFalse(printed.toString().contains("356938035643817"));
        main.findViewById(R.id.check_warranty).performClick();
        CheckWarrantyPage warranty = start(shadowOf(main).getNextStartedActivity(), CheckWarrantyPage.class);
        waitFor(() -> warranty.findViewById(R.id.message_text).getVisibility() == View.VISIBLE);
        assertEquals("No warranty is registered for this IMEI", text(warranty, R.id.message_text));
        assertEquals(View.GONE, warranty.findViewById(R.id.scrollerView).getVisibility());
    }

    @Test
    public void bookedServiceIsTrackedByItsMobileNumber() throws Exception {
        prefs.edit().putString("namevaleKey", "John Doe").putString("mobileKey", "9876543210").commit();
        BookServicesPage book = start(BookServicesPage.class);
        assertEquals("John Doe", text(book, R.id.customer_name_input));
        assertEquals("9876543210", text(book, R.id.customer_phone_input));
        type(book, R.id.customer_city_input, "Pune");
        book.findViewById(R.id.submit_btn).performClick();
        assertEquals("Enter remark", ((EditText) book.findViewById(R.id.customer_discription)).getError().toString());

        type(book, R.id.customer_discription, "Cracked screen");
        book.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        Dialog booked = ShadowDialog.getLatestDialog();
        assertEquals(book.getString(R.string.services_book_message),
                ((TextView) booked.findViewById(R.id.message_text)).getText().toString());
        assertEquals("", text(book, R.id.customer_name_input));
        booked.findViewById(R.id.ok_btn).performClick();
        assertTrue(book.isFinishing());

        TackDevicePage track = start(TackDevicePage.class);
        EditText phone = type(track, R.id.customer_phone_input, "98765");
        track.findViewById(R.id.track_btn).performClick();
        assertEquals("enter 10 digit mobile number", phone.getError().toString());
        phone.setError(null);

        type(track, R.id.customer_phone_input, "9876543210");
        track.findViewById(R.id.track_btn).performClick();
        MobileRepairingStatus status = start(waitForStarted(track), MobileRepairingStatus.class);
        assertTrue(text(status, R.id.request_id_test).startsWith("R"));
        assertEquals("John Doe", text(status, R.id.customer_name_text));
        assertEquals("Issue : \nCracked screen", text(status, R.id.issue_text));

        type(track, R.id.customer_phone_input, "9123456789");
        track.findViewById(R.id.track_btn).performClick();
        waitFor(() -> phone.getError() != null);
        assertEquals("No service request found for this mobile number", phone.getError().toString());
    }

    @Test
    public void versionCheckOffersTheUpdateOnlyWhenTheStoreVersionDiffers() throws Exception {
        start(MainActivity.class);
        start(SignUpPage.class);
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(latestAlert());

        useStub("2.0.0");
        for (Class<?> screen : new Class<?>[]{MainActivity.class, SignUpPage.class}) {
            Activity activity = start(screen.asSubclass(Activity.class));
            waitFor(() -> latestAlert() != null);
            AlertDialog update = latestAlert();
            assertTrue(((TextView) update.findViewById(android.R.id.message)).getText().toString().contains("new version"));
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> Intent.ACTION_VIEW.equals(shadowOf(activity).peekNextStartedActivity().getAction()));
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.ralmemex", store.getData().getQueryParameter("id"));
        }
    }
}
