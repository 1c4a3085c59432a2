/*
 * Holds static InMobi account and placement identifiers as mutable public fields.
 */
package com.bralerix.ad;

public class ADConstant {
    public static String InMobi_AccountID = "YOUR_INMOBI_ACCOUNT_ID";
    public static long InMobi_PlacementID = 0L;
}
