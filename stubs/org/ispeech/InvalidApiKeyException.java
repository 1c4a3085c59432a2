// Stand-in for the iSpeech SDK's InvalidApiKeyException (not served by any registry).
package org.ispeech;

public class InvalidApiKeyException extends Exception {
    public InvalidApiKeyException(String message) {
        super(message);
    }
}
