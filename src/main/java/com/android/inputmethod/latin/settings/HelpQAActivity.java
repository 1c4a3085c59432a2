/*
 * Shows one help category as a list of question-and-answer rows, taken from the intent extras that
 * HelpFragment writes. When the intent or either list is missing, no adapter is set and the blank
 * view is shown instead. The inner adapter reads the activity's two lists by row position. In the
 * emoji category on a Samsung device, the first row also shows a button that offers a store page
 * for a font package. It first tries the Play Store app, then any handler of market links, and
 * finally shows a toast.
 */
package com.android.inputmethod.latin.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.hermes.keyboard.R;

import java.util.ArrayList;

public class HelpQAActivity extends Activity {

    private HelpQAAdapter adapter;
    private ListView listView;
    private TextView blankView;

    /**
     * Both lists are replaced by the intent values, which may be null. The adapter is created only
     * when both are non-null, so getCount never reads a null list.
     */
    private ArrayList<String> questionList = new ArrayList<>();
    private ArrayList<String> answerList = new ArrayList<>();

    /**
     * Compared with Build.MANUFACTURER using equals, so only an exact, case-sensitive match
     * counts.
     */
    private static final String SAMSUNG_PHONE_TAG = "samsung";
    private static final String FONT_DOWNLOAD_PACKAGE_NAME = "com.monotype.android.font.flipfont.develop.emojifont";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_qa_activity);
        listView = (ListView) findViewById(R.id.help_qa_activity_list_view);
        blankView = (TextView) findViewById(R.id.help_qa_activity_blank_view);
        if (getIntent() != null) {
            Intent intent = getIntent();
            questionList = intent.getStringArrayListExtra(HelpFragment.HELP_QUESTION_LIST);
            answerList = intent.getStringArrayListExtra(HelpFragment.HELP_ANSWER_LIST);
            String title = intent.getStringExtra(HelpFragment.HELP_CATEGORY_NAME);
            if (title != null) {
                getActionBar().setTitle(title);
            }

            // The adapter needs both lists. If either extra is absent, the blank view is shown
            // instead.
            if (questionList != null && answerList != null) {
                adapter = new HelpQAAdapter(this);
                listView.setAdapter(adapter);
            } else {
                blankView.setVisibility(View.VISIBLE);
            }
        } else {
            blankView.setVisibility(View.VISIBLE);
        }

        // let the ActionBar home button close this screen
        getActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Returning true marks the home press as handled after closing this screen.
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private class HelpQAAdapter extends BaseAdapter {

        private Context context;
        /**
         * These fields are overwritten on every getView call and only ever hold the last bound
         * row's views.
         */
        private TextView questionTv;
        private TextView answerTv;
        private Button downloadBtn;

        public HelpQAAdapter(Context context){
            this.context = context;
        }

        @Override
        public int getCount() {
            // The row count comes from questionList alone, so answerList must hold at least as
            // many entries or getView fails on answerList.get.
            return questionList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the question text.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled row may still show the button from an earlier position, which is why both
            // branches below set its visibility explicitly.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.help_qa_list_item, null);
            }
            downloadBtn = (Button) view.findViewById(R.id.help_list_download_font_btn);

            // The title check matches the string HelpFragment puts under HELP_CATEGORY_NAME for
            // emoji. For example, on a device whose manufacturer is exactly "samsung", in the
            // emoji category, row 0 shows the button and row 1 hides it.
            if (getActionBar().getTitle().equals(getResources().getString(R.string.help_setting_fragment_emoji))
                    && position == 0 && Build.MANUFACTURER.equals(SAMSUNG_PHONE_TAG)) {
                downloadBtn.setVisibility(View.VISIBLE);
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(R.string.goto_googleplay);
                        // A null listener on the negative button just dismisses the dialog.
                        builder.setNegativeButton(android.R.string.no, null);
                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The first attempt restricts the intent to the Play Store
                                // package. If that throws, for example because that app is
                                // missing, the second attempt leaves the package open to any
                                // market handler. Only if both attempts fail is the toast shown.
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=" + FONT_DOWNLOAD_PACKAGE_NAME));
                                    intent.setPackage("com.android.vending");
                                    // NEW_TASK lets the store open in its own task.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("market://details?id=" + FONT_DOWNLOAD_PACKAGE_NAME));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (Exception e2) {
                                        Toast.makeText(context, getResources().getString(R.string.no_market), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        builder.show();
                    }
                });

            } else {
                downloadBtn.setVisibility(View.GONE);
            }

            questionTv = (TextView) view.findViewById(R.id.help_qa_list_item_question_tv);
            answerTv = (TextView) view.findViewById(R.id.help_qa_list_item_answer_tv);

            questionTv.setText(questionList.get(position));
            answerTv.setText(answerList.get(position));

            return view;
        }
    }
}
