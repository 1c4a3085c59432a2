/*
 * Shares media files or text from the keyboard into the app being edited. shareVideo and
 * shareImage turn a local file path into a content URI from the app's FileProvider (authority
 * package name plus ".fileprovider") and send an ACTION_SEND intent aimed only at the given
 * package, with read permission granted. A toast appears when the path is empty, the file is
 * missing or no activity accepts the intent. Only shareVideo also requires the package to match
 * the editor package reported by the running LatinIME; shareText instead commits prefixed text
 * through that instance.
 */
package com.bralerix.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.inputmethod.latin.LatinIME;

import java.io.File;

public class GifUtils {

    public static void shareVideo(Context context, String editorInfoPackageName, String videoUri) {
        // These three checks return silently, with no toast, so a request for a package that is
        // not the current editor is dropped.
        if (TextUtils.isEmpty(editorInfoPackageName))
            return;
        if (LatinIME.mLatinIME == null)
            return;
        if (!editorInfoPackageName.equals(LatinIME.mLatinIME
                .getEditorInfoPackageName()))
            return;

        if (TextUtils.isEmpty(videoUri)) {
            Toast.makeText(context, "Share video failed", Toast.LENGTH_SHORT)
            .show();
            return;
        }
        
        // The argument is used as a file system path, not parsed as a URI.
        File file = new File(videoUri);

        if (file.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // provider's configured paths; the catch below handles only
                // ActivityNotFoundException.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                // NEW_TASK is required because context may not be an Activity; the receiver is
                // granted to read the provider's content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("video/*");
                // Resolution is limited to the editor's app; if it has no matching ACTION_SEND
                // activity, startActivity throws ActivityNotFoundException and the toast below is
                // shown.
                intent.setPackage(editorInfoPackageName);
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "The app doesn't support gif.",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Share video failed", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Unlike shareVideo there is no check against LatinIME's current editor package; only the path
     * and file existence are checked.
     */
    public static void shareImage(Context context, String editorInfoPackageName, String imageUri) {    
        if (TextUtils.isEmpty(imageUri)) {
            Toast.makeText(context, "Share image failed", Toast.LENGTH_SHORT)
            .show();
            return;
        }
        
        File file = new File(imageUri);

        if (file.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                intent.setPackage(editorInfoPackageName);
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "The app doesn't support gif.",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Share image failed", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public static void shareText(Context context, String messaqe) {
        if (TextUtils.isEmpty(messaqe) || LatinIME.mLatinIME == null) {
            Toast.makeText(context, "Share text failed", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // For example messaqe "abc" commits "Share Gif: abc" into the current input field.
            LatinIME.mLatinIME.commitText("Share Gif: " + messaqe);
        }
    }
}
