/*
 * Integer codes for download states, from PREPARE 0 to FAIL 6; valueOf turns a code into a short
 * English label.
 */
package com.bralerix.download;

public class DownloadStatus
{
    public static final int PREPARE = 0;

    public static final int WAIT = 1;

    public static final int PROCESS = 2;

    public static final int PAUSE = 3;

    public static final int CANCEL = 4;

    public static final int SUCC = 5;

    public static final int FAIL = 6;

    public static String valueOf(int status)
    {
        String msg = null;
        switch (status)
        {
        case PREPARE:
            msg = "Prepare";
            break;
        case WAIT:
            msg = "Wait";
            break;
        case PROCESS:
            msg = "Process";
            break;
        case PAUSE:
            msg = "Pause";
            break;
        case CANCEL:
            msg = "Cancel";
            break;
        case SUCC:
            msg = "Succ";
            break;
        case FAIL:
            msg = "Fail";
            break;
        // Any code outside 0 to 6, such as -1 or 7, gets the label "Unkonw", so valueOf never
        // returns null.
        default:
            msg = "Unkonw";
            break;
        }

        return msg;
    }
}
