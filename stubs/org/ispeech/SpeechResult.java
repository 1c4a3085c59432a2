// Stand-in for the iSpeech SDK's SpeechResult (not served by any registry): only what the app calls.
package org.ispeech;

public class SpeechResult {
    private final String mText;
    private final float mConfidence;

    public SpeechResult(String text, float confidence) {
        mText = text;
        mConfidence = confidence;
    }

    public String getText() {
        return mText;
    }

    public float getConfidence() {
        return mConfidence;
    }
}
