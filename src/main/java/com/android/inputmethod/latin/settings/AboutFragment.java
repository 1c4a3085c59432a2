/*
 * Shows the about page: the app name comes from the host activity's title, the version from the
 * package manager, and four buttons are wired to this fragment's onClick. Each button starts an
 * outside activity through an intent, logging analytics events through AnalyseEvent. The four
 * actions are a share chooser, a social profile page with a web fallback, the store listing and an
 * email composer. The isClick flag is shared between onClick and onPause: a click sets it, and a
 * failed launch or a pause clears it, so one action runs per visit to the page.
 */
package com.android.inputmethod.latin.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.hermes.keyboard.R;
import com.bralerix.inputmethod.event.AnalyseEvent;

public class AboutFragment extends Fragment implements View.OnClickListener{
    /**
     * Prefix of the share text; onClick appends this app's package name after the trailing id= so
     * the shared link points at its own listing.
     */
    private final String SHARE_URL="Join with in enjoying this amazing Emoji Keyboard！\n"+
            "https://play.google.com/store/apps/details?id=";
    // Set on the first click and cleared in onPause, so only one action starts per visit
    private boolean isClick=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container itself.
        View layout = inflater.inflate(R.layout.about_setting_fragment, container ,false);
        TextView appVersion = (TextView)layout.findViewById(R.id.about_app_version);
        TextView appName = (TextView)layout.findViewById(R.id.about_app_name);
        Button shareBtn = (Button)layout.findViewById(R.id.about_share_btn);
        Button followUsBtn = (Button)layout.findViewById(R.id.about_follow_us_btn);
        Button updateBtn = (Button)layout.findViewById(R.id.about_update_btn);
        Button businessBtn = (Button)layout.findViewById(R.id.about_business_btn);

        // Both texts are set only after getPackageInfo succeeds; if it throws for this app's own
        // package, the layout's default texts stay.
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            String name=getActivity().getTitle().toString();
            String version = packageInfo.versionName;
            appName.setText(name);
            // Example: a versionName of 1.2 is shown as V1.2.
            appVersion.setText("V"+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // All four buttons share this fragment as listener, and onClick tells them apart by view
        // id.
        shareBtn.setOnClickListener(this);
        followUsBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        businessBtn.setOnClickListener(this);

        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Launching any of the button activities pauses this fragment, so clearing the flag here
        // re-enables the buttons when the user comes back.
        isClick=false;
    }

    @Override
    public void onClick(View view) {
        // Only the first click per visit acts, so a double tap cannot launch two activities.
        // A click that opens nothing clears isClick again, so the buttons keep working.
        if(!isClick){
            isClick=true;
            switch (view.getId()){
                case R.id.about_share_btn:
                    try {
                        String shareContent=SHARE_URL+getActivity().getPackageName();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");

                        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The chooser lets the user pick the receiving app and uses the activity
                        // title as its heading; the events are logged only if startActivity
                        // returns without throwing.
                        startActivity(Intent.createChooser(intent, getActivity().getTitle()));
                        AnalyseEvent.LogEvent(view.getContext(),"AppPage","About","About Share");
                        AnalyseEvent.LogEvent(view.getContext(), "app_about", "share");
                    } catch (Exception e) {
                        e.printStackTrace();
                        isClick=false;
                    }
                    break;
                case R.id.about_follow_us_btn:

                    try {
                        // ACTION_VIEW on the app-specific URI throws when no installed app handles
                        // it, which sends control to the web fallback below.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000000"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        AnalyseEvent.LogEvent(view.getContext(),"AppPage","About","About FaceBook");
                    } catch (Exception e) {
                        // Facebook app not available, fall back to the web page
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://www.facebook.com/pages/ExamplePage/100000000000000"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e2) {
                            // The user is told, and the flag cleared, only when both the app link
                            // and the web page fail to open.
                            Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
                            isClick=false;
                        }
                    }
                    // Logged on every path through this case, whether a page opened or not.
                    AnalyseEvent.LogEvent(view.getContext(), "app_about", "follow");
                    break;
                case R.id.about_update_btn:
                    try {
                        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // Pinning the intent to the store package makes startActivity throw when
                        // that app is absent, which leads to the unpinned retry below.
                        goToMarket.setPackage("com.android.vending");
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(goToMarket);
                        AnalyseEvent.LogEvent(view.getContext(), "AppPage", "About", "About Update");
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_market), Toast.LENGTH_SHORT).show();
                        try {
                            // Retries without a package so any app that handles the market scheme
                            // can open the listing; if none does, only isClick is reset.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e1) {
                            isClick=false;
                        }
                        AnalyseEvent.LogEvent(view.getContext(),"app_about","update");
                    }
                    break;
                case R.id.about_business_btn:
                    try {
                        Intent i = new Intent(Intent.ACTION_SENDTO);
                        // SENDTO takes its recipient from the data URI, read here from a string
                        // resource, so only apps handling that URI are offered.
                        i.setData(Uri.parse(getResources().getString(R.string.setting_feedback_email_address)));
                        i.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                getResources().getString(R.string.about_email_title));
                        i.putExtra(android.content.Intent.EXTRA_TEXT,"");
                        // This event is logged before startActivity, so it is recorded even when
                        // no email app exists.
                        AnalyseEvent.LogEvent(view.getContext(),"AppPage","About","About Business");
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "There is no E-mail Client.", Toast.LENGTH_SHORT).show();
                        isClick=false;
                    }
                    // Also logged whether or not the email app opened.
                    AnalyseEvent.LogEvent(view.getContext(), "app_about", "business");
                    break;

            }
        }
    }


}
