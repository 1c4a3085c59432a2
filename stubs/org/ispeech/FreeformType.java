// Stand-in for the iSpeech SDK's FreeformType (not served by any registry): only what the app calls.
package org.ispeech;

public enum FreeformType {
    FREEFORM_DICTATION
}
