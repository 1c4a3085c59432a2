// Stand-in for the iSpeech SDK's SpeechRecognizer (not served by any registry). A speech recogniser is
// a service: this plain stand-in has no microphone; what is "spoken" is the utterance stored in the
// setting UTTERANCE_KEY of the preferences file PREFERENCES. A recording hears it (once), then
// recognition returns it; with nothing to hear the recording lasts until stopRecord.
package org.ispeech;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * One shared instance keeps one session. A stored utterance, removed when read, ends recording at
 * once; 300 ms after stopRecord, recognition reports it with confidence 1, or 0 when empty.
 * cancelRecord or cancelProcessing drops that pending result, and only cancelRecord fires
 * onRecordingCancelled. setFreeForm and setDialogEnabled ignore their arguments.
 */
public class SpeechRecognizer {
    public static final String PREFERENCES = "ispeech";
    public static final String UTTERANCE_KEY = "utterance";
    private static final long PROCESSING_MILLIS = 300;

    private static SpeechRecognizer sInstance;

    private final SharedPreferences mPrefs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SpeechRecognizerEvent mEvent;
    private String mHeard;
    private boolean mRecording;
    private boolean mProcessing;

    private SpeechRecognizer(Context context) {
        mPrefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized SpeechRecognizer getInstance(Context context) throws InvalidApiKeyException {
        if (context == null) {
            throw new InvalidApiKeyException("no context");
        }
        if (sInstance == null) {
            sInstance = new SpeechRecognizer(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public void setFreeForm(FreeformType type) {
    }

    public void setDialogEnabled(boolean enabled) {
    }

    public boolean isRunning() {
        return mRecording || mProcessing;
    }

    public void startRecord(Context context, SpeechRecognizerEvent event) {
        if (isRunning()) {
            throw new IllegalStateException("recognizer is busy");
        }
        mEvent = event;
        mRecording = true;
        mHeard = "";
        String utterance = mPrefs.getString(UTTERANCE_KEY, null);
        if (utterance != null) {
            mPrefs.edit().remove(UTTERANCE_KEY).commit();
            mHeard = utterance;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopRecord();
                }
            });
        }
    }

    public void stopRecord() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mProcessing = true;
        final SpeechRecognizerEvent event = mEvent;
        final String heard = mHeard;
        event.onRecordingComplete();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mProcessing || mEvent != event) {
                    return;
                }
                mProcessing = false;
                event.onRecognitionComplete(new SpeechResult(heard, heard.isEmpty() ? 0f : 1f));
            }
        }, PROCESSING_MILLIS);
    }

    public void cancelRecord() {
        boolean wasRunning = isRunning();
        mRecording = false;
        mProcessing = false;
        SpeechRecognizerEvent event = mEvent;
        mEvent = null;
        if (wasRunning && event != null) {
            event.onRecordingCancelled();
        }
    }

    public void cancelProcessing() {
        mProcessing = false;
    }
}
