/*
 * Drop-down account menu with a login row plus backup, restore and logout rows, whose look
 * switches between a signed-in and a signed-out state. Tapping login starts the Google account
 * chooser on NavigationActivity with LOGIN_CHOOSE_REQUEST_CODE. Backup and restore call UserOnline
 * with the static myHandler, show the caller's progress bar and make the caller's overlay swallow
 * touches until the handler gets a result. The handler turns message codes 1 to 6 into toasts and
 * UI changes, and codes 3 to 6 also lift the overlay and clear isBackup. setMainTopView and
 * setMainProg must be called before backup or restore is tapped, because those paths and handler
 * codes 3 to 6 use both views without a null check.
 */
package com.android.inputmethod.latin.settings;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.hermes.keyboard.R;
import com.bralerix.http.PersonalizeData;
import com.bralerix.http.UserOnline;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.inputmethod.event.AnalyseEvent;
import com.bralerix.inputmethod.event.MyAnalyseEvent;
import com.bralerix.utils.DataTools;
import com.bralerix.utils.DeviceUtils;
import com.bralerix.utils.LogForTest;

public class UserPopupWindow extends PopupWindow implements
        View.OnClickListener {
    /**
     * The request code that the activity's onActivityResult sees for the account chooser result.
     */
    public static final int LOGIN_CHOOSE_REQUEST_CODE = 234;
    /**
     * True from a backup or restore tap until the handler reports either outcome; it is static, so
     * every instance shares it.
     */
    public static boolean isBackup = false;
    public static final String login_succeed = "succ";
    public static final String login_failed = "false";
    private View mView;
    private LinearLayout mainTopView;
    private ProgressBar mainProg;

    private LinearLayout mLinearLayoutLogin;
    private ImageView loginUserIv;
    private TextView textViewUserName;
    private LinearLayout mLinearLayoutBackup;
    private LinearLayout mLinearLayoutRestore;
    private LinearLayout mLinearLayoutLoginOut;
    /**
     * Static and reassigned by every constructor, so it refers to the handler of the window built
     * most recently; backup and restore pass its current value to UserOnline.
     */
    public static Handler myHandler;
    public Context context;

    public UserPopupWindow(final Activity context) {
        // A no-argument Handler binds to the looper of the constructing thread, so messages sent
        // to it are handled there, where the views can be touched.
        myHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Code 1, a successful login, switches the rows to the signed-in look, the
                    // same one the constructor's signed-in branch builds.
                    case 1:
                        LogForTest.logW("UserPopupWindow login succed");
                        Toast.makeText(
                                context,
                                context.getString(R.string.user_toast_successful_login),
                                Toast.LENGTH_SHORT).show();

                        mLinearLayoutBackup.setVisibility(View.VISIBLE);
                        mLinearLayoutRestore.setVisibility(View.VISIBLE);
                        mLinearLayoutLoginOut.setVisibility(View.VISIBLE);
                        String userName = UserOnline.getUserNameFromServer(context);
                        // Puts the part from the first @ on its own line; for example "abc@host"
                        // shows as "abc" above "@host". Only the first @ is split.
                        userName = userName.replaceFirst("@", "\n@");
                        textViewUserName.setText(userName);
                        loginUserIv.setImageResource(R.drawable.login_on);
                        mLinearLayoutLogin.setClickable(false);
                        mLinearLayoutLogin
                                .setBackgroundColor(context
                                        .getResources()
                                        .getColor(
                                                R.color.login_pop_view_bg_click_color));
                        textViewUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        textViewUserName
                                .setTextColor(context.getResources().getColor(
                                        R.color.login_pop_view_text_click_color));

                        break;
                    // Code 2 only shows a toast; the rows stay in the signed-out look.
                    case 2:
                        Toast.makeText(
                                context,
                                context.getString(R.string.user_toast_login_failed),
                                Toast.LENGTH_SHORT).show();
                        break;
                    // Codes 3 and 4 end a backup, and codes 5 and 6 end a restore. Each removes
                    // the touch-blocking listener, hides the overlay and the progress bar, and
                    // clears isBackup.
                    case 3:
                        Toast.makeText(
                                context,
                                context.getString(R.string.user_toast_successful_backup),
                                Toast.LENGTH_SHORT).show();
                        mainTopView.setOnTouchListener(null);
                        mainTopView.setVisibility(View.GONE);
                        mainProg.setVisibility(View.GONE);
                        isBackup = false;
                        break;
                    case 4:
                        Toast.makeText(
                                context,
                                context.getString(R.string.user_toast_failed_backup),
                                Toast.LENGTH_SHORT).show();
                        mainTopView.setOnTouchListener(null);
                        mainTopView.setVisibility(View.GONE);
                        mainProg.setVisibility(View.GONE);
                        isBackup = false;
                        break;
                    case 5:
                        Toast.makeText(
                                context,
                                context.getString(R.string.user_toast_successful_restore),
                                Toast.LENGTH_SHORT).show();
                        mainTopView.setOnTouchListener(null);
                        mainTopView.setVisibility(View.GONE);
                        mainProg.setVisibility(View.GONE);
                        isBackup = false;
                        break;
                    case 6:
                        Toast.makeText(
                                context,
                                context.getString(R.string.user_toast_failed_restore),
                                Toast.LENGTH_SHORT).show();
                        mainTopView.setOnTouchListener(null);
                        mainTopView.setVisibility(View.GONE);
                        mainProg.setVisibility(View.GONE);
                        isBackup = false;
                        break;
                }
                super.handleMessage(msg);
            }
        };
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.user_popupwindow_layout, null);
        // Kept for onClick, which casts it back to NavigationActivity for the login request.
        this.context = context;
        context.getWindowManager().getDefaultDisplay()
                .getWidth();

        this.setContentView(mView);
        // Fixed width of 160 dp converted to pixels; the height follows the content.
        this.setWidth(DataTools.dp2px(context, 160));
        this.setHeight(LayoutParams.WRAP_CONTENT); // 设置弹出窗体的高
        this.setFocusable(true); // 设置弹出窗体可点击
        this.setOutsideTouchable(true); // 设置窗体外可点击
        this.update();

        // Fully transparent background. PopupWindow needs a background drawable for outside taps
        // to dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        mLinearLayoutLogin = (LinearLayout) mView
                .findViewById(R.id.login_login_or_email);
        mLinearLayoutLogin.setOnClickListener(this);
        loginUserIv = (ImageView) mView.findViewById(R.id.login_user_iv);
        textViewUserName = (TextView) mView.findViewById(R.id.login_title_text);
        // Keeps the login row at least 60 dp tall whatever the text size.
        mLinearLayoutLogin.setMinimumHeight(DataTools.dp2px(context, 60));

        mLinearLayoutBackup = (LinearLayout) mView
                .findViewById(R.id.login_backup);
        mLinearLayoutBackup.setOnClickListener(this);

        mLinearLayoutRestore = (LinearLayout) mView
                .findViewById(R.id.login_restore);
        mLinearLayoutRestore.setOnClickListener(this);

        mLinearLayoutLoginOut = (LinearLayout) mView
                .findViewById(R.id.login_exit);
        mLinearLayoutLoginOut.setOnClickListener(this);

        // The initial look comes from the stored sign-up state. Signed in shows backup, restore
        // and logout, and makes the login row an unclickable label with 15 dp text. Signed out
        // hides those rows and makes the login row a clickable button with 20 dp text.
        if (UserOnline.isAlreadySignUp(context)) {
            mLinearLayoutBackup.setVisibility(View.VISIBLE);
            mLinearLayoutRestore.setVisibility(View.VISIBLE);
            mLinearLayoutLoginOut.setVisibility(View.VISIBLE);
            String userName = UserOnline.getUserNameFromServer(context);
            userName = userName.replaceFirst("@", "\n@");
            textViewUserName.setText(userName);

            // Reports the shown name, including the inserted line break, as the third-party
            // account.
            MyAnalyseEvent.setThirdAccount(context, "google_account", userName);

            loginUserIv.setImageResource(R.drawable.login_on);
            mLinearLayoutLogin.setClickable(false);
            mLinearLayoutLogin.setBackgroundColor(context.getResources()
                    .getColor(R.color.login_pop_view_bg_click_color));
            textViewUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textViewUserName.setTextColor(context.getResources().getColor(
                    R.color.login_pop_view_text_click_color));
        } else {
            mLinearLayoutBackup.setVisibility(View.GONE);
            mLinearLayoutRestore.setVisibility(View.GONE);
            mLinearLayoutLoginOut.setVisibility(View.GONE);
            textViewUserName.setText(context.getString(R.string.user_login));
            loginUserIv.setImageResource(R.drawable.login_off_src);
            mLinearLayoutLogin.setClickable(true);
            mLinearLayoutLogin.setBackgroundResource(R.drawable.login_item_shape);

            textViewUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            textViewUserName.setTextColor(context.getResources()
                    .getColorStateList(R.color.login_text_color));
        }
    }

    public void setMainTopView(LinearLayout linearLayout) {
        this.mainTopView = linearLayout;
    }

    public void setMainProg(ProgressBar prog) {
        this.mainProg = prog;
    }

    /**
     * Toggles the window: if hidden, it shows under parent and reveals the overlay; if showing, it
     * dismisses, and dismissing leaves the overlay's visibility unchanged.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent);
            if (mainTopView != null) {
                mainTopView.setVisibility(View.VISIBLE);
            }
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The context must be a NavigationActivity or this cast throws. The chooser always
            // prompts, offers only Google accounts and returns the pick to the activity with
            // request code 234.
            case R.id.login_login_or_email:
                ((NavigationActivity) context).startActivityForResult(
                        AccountManager.newChooseAccountIntent(null, null,
                                new String[]{"com.google"}, true, null, null,
                                null, null), LOGIN_CHOOSE_REQUEST_CODE);

                AnalyseEvent.LogEvent(context, "AppPage",
                        "User",
                        "UserLogin");
                AnalyseEvent.LogEvent(context,
                        "app_menu_account",
                        "login");

                MyAnalyseEvent.LogEvent(context, "app_titlebar_login", "login");
                break;
            case R.id.login_backup:
                // Only a signed-in user starts a backup; otherwise a toast is shown and nothing
                // else changes, though the analytics below are logged either way.
                if (UserOnline.isAlreadySignUp(context)) {
                    UserOnline.backUp(context, myHandler);
                    isBackup = true;
                    mainProg.setVisibility(View.VISIBLE);
                    // The overlay consumes every touch, so the screen beneath cannot be used until
                    // handler code 3 or 4 removes this listener.
                    mainTopView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent e) {
                            return true;
                        }
                    });
                    // The window closes as soon as the request is started; the outcome is shown
                    // through myHandler.
                    this.dismiss();
                } else {
                    Toast.makeText(context,
                            context.getString(R.string.user_not_logged_in),
                            Toast.LENGTH_SHORT).show();
                }
                AnalyseEvent.LogEvent(context, "AppPage",
                        "User",
                        "UserBackup");
                AnalyseEvent.LogEvent(context,
                        "app_titlebar_account_menu",
                        "backup");
                AnalyseEvent.LogEvent(
                        context,
                        "app_titlebar_account_menu",
                        "backup_user",
                        DeviceUtils.getUID(context));

                MyAnalyseEvent.LogEvent(context, "app_titlebar_login", "backup");
                break;
            case R.id.login_restore:
                // Mirrors backup, including setting isBackup, with handler codes 5 and 6 ending
                // the wait.
                if (UserOnline.isAlreadySignUp(context)) {
                    UserOnline.restore(context, myHandler);
                    isBackup = true;
                    mainProg.setVisibility(View.VISIBLE);
                    mainTopView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent e) {
                            return true;
                        }
                    });
                    this.dismiss();
                } else {
                    Toast.makeText(context,
                            context.getString(R.string.user_not_logged_in),
                            Toast.LENGTH_SHORT).show();
                }

                AnalyseEvent.LogEvent(context, "AppPage",
                        "User",
                        "UserRestore");
                AnalyseEvent.LogEvent(context,
                        "app_titlebar_account_menu",
                        "default");
                AnalyseEvent.LogEvent(
                        context,
                        "app_titlebar_account_menu",
                        "default_user",
                        DeviceUtils.getUID(context));
                MyAnalyseEvent.LogEvent(context, "app_titlebar_login", "default");
                break;
            case R.id.login_exit:
                // Runs before loginOut, while the account is still signed in.
                PersonalizeData.updatePersonalizeData(context);
                // Resets the rows to the same signed-out look that the constructor builds.
                mLinearLayoutBackup.setVisibility(View.GONE);
                mLinearLayoutRestore.setVisibility(View.GONE);
                mLinearLayoutLoginOut.setVisibility(View.GONE);
                textViewUserName.setText(context.getString(R.string.user_login));
                loginUserIv.setImageResource(R.drawable.login_off_src);
                mLinearLayoutLogin.setClickable(true);
                mLinearLayoutLogin
                        .setBackgroundResource(R.drawable.login_item_shape);

                textViewUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                textViewUserName.setTextColor(context.getResources()
                        .getColorStateList(R.color.login_text_color));

                UserOnline.loginOut(context);
                this.dismiss();

                // Logout analytics are always logged, since no sign-in check guards this branch.
                AnalyseEvent.LogEvent(context, "AppPage",
                        "User",
                        "UserLogout");
                AnalyseEvent.LogEvent(context,
                        "app_titlebar_account_menu",
                        "logout");
                AnalyseEvent.LogEvent(
                        context,
                        "app_titlebar_account_menu",
                        "logout_user",
                        DeviceUtils.getUID(context));
                MyAnalyseEvent.LogEvent(context, "app_titlebar_login", "logout");
                break;
        }
    }
}
