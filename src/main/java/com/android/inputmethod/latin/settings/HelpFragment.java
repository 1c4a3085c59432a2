/*
 * Shows a help page with three question-and-answer categories and a feedback row. onCreateView
 * registers this fragment as the click listener of all four rows and loads each category's
 * questions and answers from string arrays. A category tap puts that category's title and lists
 * into an intent for HelpQAActivity under the three key constants. The feedback tap opens an email
 * compose intent instead. One isClick flag lets only the first tap through until the fragment is
 * paused.
 */
package com.android.inputmethod.latin.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlefen.hermes.keyboard.R;
import com.bralerix.inputmethod.event.AnalyseEvent;

import java.util.ArrayList;
import java.util.Collections;

public class HelpFragment extends Fragment implements View.OnClickListener {
    private LinearLayout emojiBtn;
    private LinearLayout securityBtn;
    private LinearLayout otherBtn;
    private LinearLayout feedbackBtn;

    /**
     * Each category keeps two lists, where the question at index i pairs with the answer at index
     * i. HelpQAActivity reads both lists by the same row position.
     */
    private ArrayList<String> emojiQuestionsList = new ArrayList<>();
    private ArrayList<String> emojiAnswersList = new ArrayList<>();
    private ArrayList<String> securityQuestionsList = new ArrayList<>();
    private ArrayList<String> securityAnswersList = new ArrayList<>();
    private ArrayList<String> otherQuestionsList = new ArrayList<>();
    private ArrayList<String> otherAnswersList = new ArrayList<>();

    /**
     * These extra keys are shared with HelpQAActivity, which reads the intent extras by the same
     * names.
     */
    public static final String HELP_CATEGORY_NAME = "help_category_name";
    public static final String HELP_QUESTION_LIST = "question_list";
    public static final String HELP_ANSWER_LIST = "answer_list";

    /**
     * Blocks repeated taps until onPause. A tap that opens nothing, such as the toast path below,
     * clears it again.
     */
    private boolean isClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_setting_fragment, container, false);
        emojiBtn = (LinearLayout) view.findViewById(R.id.help_emoji_btn);
        securityBtn = (LinearLayout) view.findViewById(R.id.help_security_btn);
        otherBtn = (LinearLayout) view.findViewById(R.id.help_other_btn);
        feedbackBtn = (LinearLayout) view.findViewById(R.id.help_feedback_btn);
        emojiBtn.setOnClickListener(this);
        securityBtn.setOnClickListener(this);
        otherBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
        initQA();
        return view;
    }

    /**
     * Every list is cleared before it is filled, so a repeated call on view recreation replaces
     * the content instead of appending. For example, an emoji array of 5 items still gives a list
     * of size 5 after a second call, not 10.
     */
    private void initQA() {
        emojiQuestionsList.clear();
        emojiAnswersList.clear();
        securityQuestionsList.clear();
        securityAnswersList.clear();
        otherQuestionsList.clear();
        otherAnswersList.clear();
        String[] emojiQuestions = getResources().getStringArray(R.array.questions_emoji_list);
        String[] emojiAnswers = getResources().getStringArray(R.array.answers_emoji_list);
        // Collections.addAll appends in array order. The pairing of question i with answer i
        // therefore holds only if the two resource arrays have matching order and length.
        Collections.addAll(emojiQuestionsList, emojiQuestions);
        Collections.addAll(emojiAnswersList, emojiAnswers);
        String[] securityQuestions = getResources().getStringArray(R.array.questions_security_list);
        String[] securityAnswers = getResources().getStringArray(R.array.answers_security_list);
        Collections.addAll(securityQuestionsList, securityQuestions);
        Collections.addAll(securityAnswersList, securityAnswers);
        String[] otherQuestions = getResources().getStringArray(R.array.questions_other_list);
        String[] otherAnswers = getResources().getStringArray(R.array.answers_other_list);
        Collections.addAll(otherQuestionsList, otherQuestions);
        Collections.addAll(otherAnswersList, otherAnswers);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Opening HelpQAActivity or a mail client pauses this fragment, so coming back re-enables
        // the rows.
        isClick = false;
    }

    @Override
    public void onClick(View view) {
        // For example, two quick taps on the emoji row: the first sets isClick and starts the
        // activity, and the second is ignored until onPause resets the flag.
        if (!isClick) {
            isClick = true;
            // A click from a view whose id matches no case still leaves isClick set until the next
            // onPause.
            switch (view.getId()) {
                case R.id.help_emoji_btn:
                    if (emojiQuestionsList != null && emojiAnswersList != null) {
                        Intent emojiIntent = new Intent();
                        emojiIntent.setClass(getActivity(), HelpQAActivity.class);
                        // This title becomes the action bar title in HelpQAActivity, which
                        // compares it with the same string to decide whether to show the font
                        // download button.
                        emojiIntent.putExtra(HELP_CATEGORY_NAME, getResources().getString(R.string.help_setting_fragment_emoji));
                        emojiIntent.putStringArrayListExtra(HELP_QUESTION_LIST, emojiQuestionsList);
                        emojiIntent.putStringArrayListExtra(HELP_ANSWER_LIST, emojiAnswersList);
                        // Both analytics events are logged only after startActivity returns
                        // without throwing.
                        startActivity(emojiIntent);
                        AnalyseEvent.LogEvent(view.getContext(), "AppPage", "Help & Feedback", "Emoji_Help");
                        AnalyseEvent.LogEvent(view.getContext(), "app_helpfeedback", "emoji");
                    }
                    break;
                case R.id.help_security_btn:
                    if (securityQuestionsList != null && securityAnswersList != null) {
                        Intent securityIntent = new Intent();
                        securityIntent.setClass(getActivity(), HelpQAActivity.class);
                        securityIntent.putExtra(HELP_CATEGORY_NAME, getResources().getString(R.string.help_setting_fragment_security));
                        securityIntent.putStringArrayListExtra(HELP_QUESTION_LIST, securityQuestionsList);
                        securityIntent.putStringArrayListExtra(HELP_ANSWER_LIST, securityAnswersList);
                        startActivity(securityIntent);
                        AnalyseEvent.LogEvent(view.getContext(), "AppPage", "Help & Feedback", "Emoji_Security");
                        AnalyseEvent.LogEvent(view.getContext(), "app_helpfeedback", "security");
                    }
                    break;
                case R.id.help_other_btn:
                    if (otherQuestionsList != null && otherAnswersList != null) {
                        Intent otherIntent = new Intent();
                        otherIntent.setClass(getActivity(), HelpQAActivity.class);
                        otherIntent.putExtra(HELP_CATEGORY_NAME, getResources().getString(R.string.help_setting_fragment_other));
                        otherIntent.putStringArrayListExtra(HELP_QUESTION_LIST, otherQuestionsList);
                        otherIntent.putStringArrayListExtra(HELP_ANSWER_LIST, otherAnswersList);
                        startActivity(otherIntent);
                        AnalyseEvent.LogEvent(view.getContext(), "AppPage", "Help & Feedback", "Emoji_Other");
                        AnalyseEvent.LogEvent(view.getContext(), "app_helpfeedback", "other");
                    }
                    break;
                case R.id.help_feedback_btn:
                    // The try block covers the analytics call and startActivity. If no app can
                    // handle the SENDTO intent, startActivity throws and the catch shows a toast.
                    try {
                        // This event is logged before the intent is started, so it is recorded
                        // even when no mail app exists.
                        AnalyseEvent.LogEvent(getActivity(), "AppPage", "Feedback", getResources().getString(R.string.send_feedback));
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        // The target URI comes from a string resource, and the subject line from
                        // another.
                        intent.setData(Uri.parse(getResources().getString(R.string.setting_feedback_email_address)));
                        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.setting_feedback_email_title));
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(intent);
                        AnalyseEvent.LogEvent(view.getContext(), "AppPage", "Help & Feedback", "Emoji_Feedback");
                        AnalyseEvent.LogEvent(view.getContext(), "app_helpfeedback", "feedback");
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "There is no E-mail Client.", Toast.LENGTH_SHORT).show();
                        // Nothing opened: the buttons stay usable.
                        isClick = false;
                    }
                    break;
            }
        }
    }
}
