// Stand-in for Facebook Audience Network's Ad (not served by any registry): only what the app calls.
package com.facebook.ads;

public interface Ad {
}
