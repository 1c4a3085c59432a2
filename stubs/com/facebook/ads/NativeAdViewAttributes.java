// Stand-in for Facebook Audience Network's NativeAdViewAttributes (not served by any registry): the
// app only passes null.
package com.facebook.ads;

public class NativeAdViewAttributes {
}
