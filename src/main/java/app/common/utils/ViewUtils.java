/*
 * Stateless static helpers for layout sizes, sharing, mail, the clipboard, directory cleanup and
 * the soft keyboard. Each one works on the Context or View passed in and keeps nothing between
 * calls.
 */
package app.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * Small helpers for views, intents and files.
 */
public class ViewUtils {

    public static int dpToPx(Context context, float dp) {
        // The result is truncated by the cast, e.g. 5 dp at density 2.75 gives 13.75 and then 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * How many columns of columnWidthDp fit across the screen, at least one.
     */
    public static int calcColumnCount(Context context, int columnWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width in dp divided by column width, e.g. 1080 px at density 2.75 is about 392.7 dp, and
        // at 120 dp per column gives 3; columnWidthDp must be above zero.
        return Math.max(1, (int) (metrics.widthPixels / metrics.density / columnWidthDp));
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null title leaves the system chooser with its default heading.
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * A mailto: intent with the address, subject and body filled in; cc may be null.
     */
    public static Intent createMailIntent(String to, String subject, String body, String cc) {
        // ACTION_SENDTO with a "mailto:" address limits the choice to apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // EXTRA_EMAIL and EXTRA_CC take String arrays, so the single address is wrapped in one.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (cc != null) {
            intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        return intent;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label and holds the text as plain text.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Deletes everything inside the directory and keeps the directory itself.
     */
    public static void clearDirectory(File directory) {
        // listFiles returns null when the path is not a directory or cannot be read, and then
        // nothing is deleted.
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A subdirectory is emptied first, since File.delete fails on a directory that
                // still has entries.
                clearDirectory(file);
            }
            // The result of delete is not checked, so a file that cannot be removed stays and the
            // loop goes on.
            file.delete();
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the request to the view's window; flags 0 hides the keyboard
        // however it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
