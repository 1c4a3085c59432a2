// Stand-in for the iSpeech SDK's SpeechRecognizerEvent (not served by any registry): only what the
// app overrides.
package org.ispeech;

public abstract class SpeechRecognizerEvent {
    public abstract void onRecognitionComplete(SpeechResult result);

    public void onRecordingComplete() {
    }

    public void onRecordingCancelled() {
    }

    public void onError(Exception error) {
    }
}
