/*
 * A keyboard panel that records speech, hands it to a speech recognizer and commits each
 * recognized phrase into the current input, then starts listening again. startSpeech builds the
 * recognizer and its callback once, and startRecognizer then begins a round. The callbacks move
 * the view through its states and start the next round, so listening repeats until endSpeech
 * cancels it and drops both objects. The main-thread handler retries every second while the
 * recognizer is still busy or after a start fails. The delete and close buttons are sent to the
 * keyboard listener as simulated key presses.
 */
package com.bralerix.inputmethod.keyboard.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.Constants;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.http.NetworkTools;
import com.bralerix.inputmethod.event.AnalyseEvent;
import com.bralerix.inputmethod.event.MyAnalyseEvent;
import com.bralerix.inputmethod.keyboard.KeyboardActionListener;
import com.bralerix.theme.APKTheme;
import com.bralerix.utils.BitmapUtils;
import com.bralerix.view.LoadingIndicatorView;
import com.xmht.lockscreen.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import org.ispeech.FreeformType;
import org.ispeech.SpeechRecognizer;
import org.ispeech.SpeechRecognizerEvent;
import org.ispeech.SpeechResult;

public class SpeechView extends RelativeLayout implements View.OnClickListener{

    /**
     * Each state only chooses the message text and which indicator is shown. CANCELLED looks the
     * same as PREPARING, and RESULT and ERROR both show blank text with the recording indicator.
     */
    private enum State {
        INITIALING,
        PREPARING,
        RECORDING,
        RECOGNIZING,
        RESULT,
        CANCELLED,
        ERROR,
        NO_NETWORK,
        IDLE,
    }

    private TextView msgTV;
    private LoadingIndicatorView recodingIndicator;
    private LoadingIndicatorView recognizingIndicator;
    private ImageView deleteBtn;
    private ImageView closeBtn;
    private StateListDrawable deleteBg;
    private StateListDrawable closeBg;

    private View rootBox;
    private View statusBox;

    /**
     * Starts as the empty listener so the buttons can forward keys before a real listener arrives,
     * and the setter ignores null, so this is never null.
     */
    private KeyboardActionListener keyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;
    /**
     * Created on first use by setupRecognizer and reused across rounds, then set back to null by
     * endSpeech. A null value makes startRecognizer do nothing.
     */
    private SpeechRecognizer recognizer;
    private SpeechRecognizerEvent recognizerEvent;

    /**
     * A value of 0 means no tint, and findViews then leaves the layout's own colors and icons
     * untouched.
     */
    private int themeColor;

    /**
     * Delayed retries land here on the main thread. They are used when the recognizer is still
     * busy from the previous round, or failed to start recording.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            startRecognizer();
        }
    };

    private State state = State.IDLE;

    public SpeechView(Context context) {
        this(context, null);
    }

    public SpeechView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.emojiPalettesViewStyle);
    }

    public SpeechView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The key background from the keyboard style is reused as the pressed look of the two
        // buttons, so pressing them looks like pressing a key.
        final TypedArray keyboardViewAttr = context.obtainStyledAttributes(
                attrs, R.styleable.KeyboardView, defStyle, R.style.KeyboardView);
        final int keyBackgroundId = keyboardViewAttr.getResourceId(R.styleable.KeyboardView_keyBackground, 0);
        keyboardViewAttr.recycle();

        deleteBg = new StateListDrawable();
        closeBg = new StateListDrawable();
        // The pressed entry is added before the empty state set because a StateListDrawable uses
        // the first entry that matches, and an empty set matches every state.
        deleteBg.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(keyBackgroundId));
        deleteBg.addState(new int[]{}, getResources().getDrawable(R.drawable.transparent));
        closeBg.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(keyBackgroundId));
        closeBg.addState(new int[]{}, getResources().getDrawable(R.drawable.transparent));

        // Colors are tried in order: the custom text color, read as a decimal int string, when it
        // is set and flagged as changed; then the theme's emoji text color; then the default color
        // of the style's emoji tab label.
        if (Settings.CUSTOM_THEME_TEXT_COLOR != null && Settings.THEME_COLOR_CHANGED) {
            themeColor = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
        } else if (Settings.ApkTheme != null) {
            themeColor = Settings.ApkTheme.getColor(APKTheme.EmojiTextColor, 0);
        } else {
            final TypedArray emojiPalettesViewAttr = context.obtainStyledAttributes(
                    attrs, R.styleable.EmojiPalettesView, defStyle, R.style.EmojiPalettesView);
            final ColorStateList colorStateList = emojiPalettesViewAttr.getColorStateList(R.styleable.EmojiPalettesView_emojiTabLabelColor);
            themeColor = colorStateList.getDefaultColor();
            emojiPalettesViewAttr.recycle();
        }
        // Runs after themeColor is set because findViews reads it for tinting.
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.speech_view, this);
        findViews();
        setListeners();
        // The state field already holds IDLE, so this call leaves it unchanged and updateUI does
        // not run. The first look is what the layout inflates.
        setState(State.IDLE);
    }

    private void findViews() {
        rootBox = findViewById(R.id.box_root);
        statusBox = findViewById(R.id.box_status);
        recodingIndicator = (LoadingIndicatorView)findViewById(R.id.indicator_recoding);
        recognizingIndicator = (LoadingIndicatorView)findViewById(R.id.indicator_recognizing);
        msgTV = (TextView)findViewById(R.id.tv_msg);
        deleteBtn = (ImageView)findViewById(R.id.iv_delete);
        closeBtn = (ImageView)findViewById(R.id.iv_close);
        if (themeColor != 0) {
            msgTV.setTextColor(themeColor);
            recodingIndicator.setIndicatorColor(themeColor);
            recognizingIndicator.setIndicatorColor(themeColor);

            deleteBtn.setImageBitmap(BitmapUtils.setBitmapColor(getResources(), R.drawable.speech_delete, themeColor));
            closeBtn.setImageBitmap(BitmapUtils.setBitmapColor(getResources(), R.drawable.speech_close, themeColor));
        }
        if (Settings.ApkTheme != null) {
            Settings.ApkTheme.setKeyboardBackground(rootBox, APKTheme.Background);
        }
        deleteBtn.setBackgroundDrawable(deleteBg);
        closeBtn.setBackgroundDrawable(closeBg);
    }

    private void setListeners() {
        statusBox.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    public void setKeyboardActionListener(KeyboardActionListener keyboardActionListener) {
        if (keyboardActionListener != null) {
            this.keyboardActionListener = keyboardActionListener;
        }
    }

    /**
     * INITIALING is shown first. If setupRecognizer returns early because the network is down,
     * startRecognizer sees the same check and stays in NO_NETWORK. If getInstance throws,
     * recognizer stays null, startRecognizer does nothing, and the view keeps showing INITIALING.
     */
    public void startSpeech(){
        setState(State.INITIALING);
        setupRecognizer();
        startRecognizer();
    }

    private void setupRecognizer(){
        if (!NetworkTools.isNetworkConnected(getContext())) {
            setState(State.NO_NETWORK);
            return;
        }
        if (recognizer == null) {
            try {
                recognizer = SpeechRecognizer.getInstance(getContext().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                AnalyseEvent.LogEvent(getContext(), "speech_error", e.getMessage());
                return;
            }
            // Configured only when the instance is created: free-form dictation with the library's
            // own dialog turned off, because this view draws its own status.
            recognizer.setFreeForm(FreeformType.FREEFORM_DICTATION);
            recognizer.setDialogEnabled(false);
        }
        if (recognizerEvent == null) {
            // Each completion, cancel or error starts the next round, so recording runs as a loop
            // rather than once per tap.
            recognizerEvent = new SpeechRecognizerEvent() {
                @Override
                public void onRecordingComplete() {
                    setState(State.RECOGNIZING);
                }
                @Override
                public void onRecognitionComplete(SpeechResult result) {
                    if (result != null && !TextUtils.isEmpty(result.getText())) {
                        // A trailing space is added so that phrases stay apart: "hello" and then
                        // "world" commit "hello world ".
                        LatinIME.mLatinIME.commitText(result.getText() + " ");
                        Map<String, String> params = new HashMap<>();
                        params.put("record_text", result.getText());
                        params.put("record_confidence", String.valueOf(result.getConfidence()));
                        MyAnalyseEvent.onEvent(getContext(), "speech", "speech", "item", params);
                    }
                    setState(State.RESULT);
                    // RESULT is set first, and startRecognizer then replaces it with PREPARING or
                    // RECORDING. This path restarts even when the view is hidden.
                    startRecognizer();
                }
                @Override
                public void onRecordingCancelled() {
                    setState(State.CANCELLED);
                    LOG.e("shown = " + isShown());
                    // After a cancel or an error, a new round starts only while the view is shown,
                    // so a hidden panel stops looping.
                    if (isShown()) {
                        startRecognizer();
                    }
                }
                @Override
                public void onError(Exception error) {
                    setState(State.ERROR);
                    if (isShown()) {
                        startRecognizer();
                    }
                    AnalyseEvent.LogEvent(getContext(), "speech_error", error.getMessage());
                    LOG.e(error);
                }
            };
        }
    }

    /**
     * Example: the recognizer is still busy, so the state becomes PREPARING and message 0 is
     * posted for one second later. handleMessage calls this method again, and this repeats each
     * second until isRunning is false and recording starts.
     */
    private void startRecognizer(){
        if (!NetworkTools.isNetworkConnected(getContext())) {
            setState(State.NO_NETWORK);
            return;
        }
        if (recognizer != null) {
            if (recognizer.isRunning()) {
                setState(State.PREPARING);
                handler.sendEmptyMessageDelayed(0, 1000);
                LOG.e("Waiting...");
            } else {
                // RECORDING is set before startRecord so that an exception can replace it with
                // ERROR.
                setState(State.RECORDING);
                try {
                    recognizer.startRecord(null, recognizerEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.e(e);
                    setState(State.ERROR);
                    // Tried again a second later, as while the recognizer is busy.
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }

    /**
     * Clears the callback and the recognizer so that the next startSpeech fetches a new instance
     * and configures it again. A retry already posted to the handler still runs, and with
     * recognizer null it only checks the network.
     */
    public void endSpeech(){
        LOG.e("cancelling");
        recognizerEvent = null;
        if (recognizer != null) {
            recognizer.cancelRecord();
            recognizer.cancelProcessing();
            recognizer = null;
        }
    }

    private void setState(State state) {
        // Setting the same state again does nothing, so updateUI and the log line run only on real
        // changes.
        if (this.state != state) {
            this.state = state;
            LOG.e("state = " + state);
            updateUI();
        }
    }

    private void updateUI(){
        // Both indicators are hidden first, and each case then shows exactly one, so every state
        // shows one indicator.
        recodingIndicator.setVisibility(GONE);
        recognizingIndicator.setVisibility(GONE);
        switch (state) {
            case IDLE:
                msgTV.setText("");
                recodingIndicator.setVisibility(VISIBLE);
                break;
            case INITIALING:
                msgTV.setText(R.string.speech_initialing);
                recodingIndicator.setVisibility(VISIBLE);
                break;
            case CANCELLED:
            case PREPARING:
                msgTV.setText(R.string.speech_preparing);
                recodingIndicator.setVisibility(VISIBLE);
                break;
            case RECORDING:
                msgTV.setText(R.string.speech_recoding);
                recodingIndicator.setVisibility(VISIBLE);
                break;
            case RECOGNIZING:
                msgTV.setText(R.string.speech_recognizing);
                recognizingIndicator.setVisibility(VISIBLE);
                break;
            case RESULT:
            case ERROR:
                msgTV.setText("");
                recodingIndicator.setVisibility(VISIBLE);
                break;
            case NO_NETWORK:
                msgTV.setText(R.string.speech_no_network);
                recodingIndicator.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                onKeyClick(Constants.CODE_DELETE);
                AnalyseEvent.LogEvent(getContext(), "speech", "delete");
                break;
            // What a tap on the status area does depends on the current state (see onStatusClick).
            case R.id.box_status:
                onStatusClick();
                AnalyseEvent.LogEvent(getContext(), "speech", "manual_stop");
                break;
            case R.id.iv_close:
                LOG.e("close speech view");
                // Leaves the speech view.
                onKeyClick(Constants.CODE_SWITCH_ALPHA_SYMBOL);
                AnalyseEvent.LogEvent(getContext(), "speech", "close");
                break;
        }
    }

    /**
     * While RECORDING, a tap stops the recording early. While RECOGNIZING, it cancels. With no
     * network, it restarts the whole setup. Taps in any other state are ignored.
     */
    private void onStatusClick() {
        switch (state) {
            case RECORDING:
                recognizer.stopRecord();
                LOG.e("hand stopRecord");
                break;
            case RECOGNIZING:
                recognizer.cancelRecord();
                LOG.e("hand cancelRecord");
                break;
            case NO_NETWORK:
                startSpeech();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the same press, input and release sequence as a real key, with no touch coordinates,
     * so the listener handles it like a normal key.
     */
    private void onKeyClick(int key) {
        keyboardActionListener.onPressKey(key, 0, true);
        keyboardActionListener.onCodeInput(key, Constants.NOT_A_COORDINATE, Constants.NOT_A_COORDINATE);
        keyboardActionListener.onReleaseKey(key, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes that super computes are replaced, so the panel always takes up the keyboard's
        // width and the keyboard height plus the suggestion strip. For example, a width of 1080
        // and heights of 600 + 120 with no padding give 1080×720.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Resources resources = getContext().getResources();
        final int width = ResourceUtils.getDefaultKeyboardWidth(resources, getContext()) + getPaddingLeft()
                + getPaddingRight();
        final int height = ResourceUtils.getCurrentSettingKeyboardHeight(resources, getContext())
                + resources.getDimensionPixelSize(R.dimen.suggestions_strip_height)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }
}
