/*
 * Robolectric tests for the account menu of NavigationActivity, for backup and restore of typed
 * words, for sign-out, push registration, push notifications and analytics logging. Each test runs
 * against a StandInServer on ports 80 and 443, whose mAccounts and mPushRegistrations record what
 * the app sent. menu returns the content of the account popup and opens it with the action bar's
 * custom view only when it is not already showing. signIn taps login and answers the account
 * chooser it starts with RESULT_OK and an account name. type sends text to LatinIME one character
 * code at a time. Polling uses waitUntil from ThemeScreenTest.
 */
package com.bralerix.ikeyboarduirestruct;

import static com.android.inputmethod.online.ThemeScreenTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.http.PersonalizeData;
import com.bralerix.utils.GcmMessageReceiver;
import com.bralerix.utils.MD5;
import com.ixlefen.hermes.keyboard.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountPushAnalyticsTest {
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInServer(80, 443);
    }

    @After
    public void tearDown() {
        // The field is null when a test has stopped the server on purpose to make the app's
        // requests fail.
        if (mServer != null) {
            mServer.stop();
        }
    }

    /** The account menu, opened with the user button unless it is open. */
    private static View menu(Activity activity) {
        // The latest popup is fetched again after the click, because the click is what creates or
        // shows it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            activity.getActionBar().getCustomView().performClick();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        // This fails the test if the user button did not bring the menu up.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static String signIn(NavigationActivity activity, String account) throws Exception {
        menu(activity).findViewById(R.id.login_login_or_email).performClick();
        // The login tap starts an account chooser. receiveResult sends that intent's result back
        // to the activity as if an account had been picked under KEY_ACCOUNT_NAME.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        // Returns the chooser's action, so a caller can check which kind of picker was started.
        return chooser.getAction();
    }

    private static void type(LatinIME ime, String text) {
        for (char c : text.toCharArray()) {
            // Each character is sent as its own code, with -1 for both coordinates.
            ime.onCodeInput(c, -1, -1);
        }
    }

    @Test
    public void signInWithTheChosenAccountShowsItsNameAndAFailureSaysSo() throws Exception {
        final NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        signIn(activity, "jane@example.com");
        final TextView name = menu(activity).findViewById(R.id.login_title_text);
        // The menu shows the account name with a line break before the @. The test polls because
        // sign-in goes through the server first.
        waitUntil(() -> name.getText().toString().equals("jane\n@example.com"));
        assertTrue(mServer.mAccounts.containsKey("jane@example.com"));
        // The backup entry is only shown while an account is signed in.
        assertEquals(View.VISIBLE, menu(activity).findViewById(R.id.login_backup).getVisibility());

        // With the server gone, the next sign-in request cannot succeed, and the app has to show
        // its failure toast.
        mServer.stop();
        mServer = null;
        NavigationActivity again = Robolectric.setupActivity(NavigationActivity.class);
        // The new activity still shows the signed-in account, so it signs out first to get the
        // login entry back.
        menu(again).findViewById(R.id.login_exit).performClick();
        signIn(again, "joe@example.com");
        waitUntil(() -> again.getString(R.string.user_toast_login_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backupKeepsTheWordsOnTheServerAndRestoreBringsThemBackWhileTheScreenWaits() throws Exception {
        final NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        signIn(activity, "jane@example.com");
        // The test waits until the server holds the account. It then idles the main looper, so the
        // menu shows the signed-in state before backup is tapped.
        waitUntil(() -> mServer.mAccounts.containsKey("jane@example.com"));
        shadowOf(Looper.getMainLooper()).idle();
        // The keyboard keeps the words typed that its dictionary lacks.
        LatinIME ime = Robolectric.setupService(LatinIME.class);
        // The input view is created and input is started first. Otherwise the typed characters
        // would not reach word handling.
        ime.setInputView(ime.onCreateInputView());
        ime.onStartInputView(new EditorInfo(), false);
        // The trailing space ends the second word, so both "hermes" and "keyboard" are kept.
        type(ime, "hermes keyboard ");
        // The menu dims the screen while it shows.
        final View overlay = activity.findViewById(R.id.main_top_view);
        menu(activity);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // A second tap on the user button closes the menu and hides the overlay again.
        activity.getActionBar().getCustomView().performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        menu(activity).findViewById(R.id.login_backup).performClick();
        final View spinner = activity.findViewById(R.id.main_prog);
        // While the backup runs, the spinner shows and the overlay stays visible.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The overlay consumes the touch, which keeps the screen underneath from reacting while
        // the backup is in progress.
        assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        waitUntil(() -> spinner.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.user_toast_successful_backup), ShadowToast.getTextOfLatestToast());
        // The server stores the words joined by newlines, one word per line.
        assertEquals("hermes\nkeyboard", mServer.mAccounts.get("jane@example.com"));

        // The local words are cleared, so only the restore can bring them back.
        PersonalizeData.setWords(activity, Arrays.asList());
        menu(activity).findViewById(R.id.login_restore).performClick();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitUntil(() -> spinner.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.user_toast_successful_restore), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("hermes", "keyboard"), PersonalizeData.getWords(activity));
        assertEquals(View.GONE, overlay.getVisibility());
        // Input is started again, so the keyboard picks up the restored words. The prefix "her"
        // must then suggest "hermes" first.
        ime.onStartInputView(new EditorInfo(), false);
        type(ime, "her");
        ViewGroup strip = ime.getWindow().getWindow().getDecorView().findViewById(R.id.suggestion_words);
        assertEquals("hermes", ((TextView) strip.getChildAt(0)).getText().toString());
    }

    @Test
    public void signOutSendsTheWordsAndShowsSignInAgain() throws Exception {
        final NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        signIn(activity, "jane@example.com");
        waitUntil(() -> mServer.mAccounts.containsKey("jane@example.com"));
        shadowOf(Looper.getMainLooper()).idle();
        // Local words are replaced by one new word. The server can then only end up with "latest"
        // through the sign-out upload.
        PersonalizeData.setWords(activity, Arrays.asList("latest"));

        menu(activity).findViewById(R.id.login_exit).performClick();
        waitUntil(() -> "latest".equals(mServer.mAccounts.get("jane@example.com")));
        View menu = menu(activity);
        // After sign-out the menu title goes back to the login label and the backup entry is
        // hidden.
        assertEquals(activity.getString(R.string.user_login), ((TextView) menu.findViewById(R.id.login_title_text)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.login_backup).getVisibility());
    }

    @Test
    public void theAppRegistersForPushOncePerVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The clientId that gets sent is the MD5 of this ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        // Google Play services is installed in the shadow package manager, so the app goes on to
        // register for push.
        shadowOf(app.getPackageManager()).installPackage(playServices);

        Robolectric.setupActivity(NavigationActivity.class);
        // Exactly one registration form is expected. Its fields carry the regId, the hashed client
        // id and version "2".
        waitUntil(() -> mServer.mPushRegistrations.size() == 1);
        Map<String, String> form = mServer.mPushRegistrations.get(0);
        assertTrue(form.get("regId").startsWith("YOUR_SENDER_ID:"));
        assertEquals(MD5.getMD5("a1b2c3d4"), form.get("clientId"));
        assertEquals("2", form.get("version"));
        // The registration_id stored in the preferences named after the package is what the second
        // launch finds.
        waitUntil(() -> !app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("registration_id", "").isEmpty());

        Robolectric.setupActivity(NavigationActivity.class);
        // A second launch waits a fixed 300 ms, and the server must still have only one
        // registration.
        Thread.sleep(300);
        assertEquals(1, mServer.mPushRegistrations.size());
    }

    @Test
    public void aPushMessageNotifiesAndOpensTheThemePageItNames() {
        Context app = RuntimeEnvironment.getApplication();
        // The receiver is called directly with a RECEIVE intent that holds the title, the message
        // and the page name.
        new GcmMessageReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "New themes").putExtra("message", "Ten new themes").putExtra("ThemePageName", "Rank"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New themes", shadowOf(notification).getContentTitle().toString());
        // The notification's PendingIntent keeps the intent it will send, and that intent is
        // marked IntentFromGcm.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("IntentFromGcm", false));

        // Launching with that intent opens the theme screen on tab 0, the ranking page named by
        // the push.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, open).setup().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void analyticsSessionsFollowTheScreenAndCarryItsEvents() {
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        // Setting up the activity starts an analytics session, which is logged under the
        // FlurryAgent tag.
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.startsWith("session start")));
        NavigationActivityTest.openPage(controller.get(), R.string.left_menu_about_name);
        // The pause ends the session. The last log must be "session end", and the page visit
        // before it must have logged a Drawer or AppPage event.
        controller.pause();
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FlurryAgent");
        assertEquals("session end", logs.get(logs.size() - 1).msg);
        assertTrue(logs.stream().anyMatch(log -> log.msg.startsWith("Drawer") || log.msg.startsWith("AppPage")));
    }
}
