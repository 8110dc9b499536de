/*
 * Checks system commands sent through the game: opening a URL, the clipboard, the text input
 * dialog, message dialogs, mailing an image, and an unknown name. Dialog tests press buttons on
 * the latest AlertDialog, then idle so the event reaches the log before lastEvent reads it. Type 1
 * is expected for the first button and Type 2 for cancel, the second button or back.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.InputType;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SystemCommandsTest extends GameTestBase
{
    /**
     * Latest AlertDialog shown, or null when none was.
     */
    private static AlertDialog dialog()
    {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Appends one character at a time so the field's filter and length limit act on each one. For
     * example "abxcabc" with filter "abc" and limit 4 keeps a, b, drops x, keeps c, a, then stops
     * at four: "abca".
     */
    private static void type(String text)
    {
        EditText input = (EditText) shadowOf(dialog()).getView();
        for (char c : text.toCharArray())
        {
            input.append(String.valueOf(c));
        }
    }

    @Test
    public void openUrlStartsAViewActivity()
    {
        send("mcd_open_url", "{\"Url\":\"http://example.com/game\"}", 1);
        // The command is expected to start a VIEW intent whose data is the given URL.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("http://example.com/game"), started.getData());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard()
    {
        send("system_copy_2_clipboard", "{\"Content\":\"code 42\"}", 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void keyboardAnswersTheTypedTextOnOkAndType2OnCancelOrBack() throws Exception
    {
        send("system_show_ime_keyboard", "{\"Title\":\"Name\",\"Value\":\"\",\"Password\":0,\"Style\":0,\"MaxLength\":4,\"Filter\":\"abc\"}", 3);
        assertEquals("OK", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        type("abxcabc");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        JSONObject ok = lastEvent(3);
        assertEquals("system_show_ime_keyboard_response", ok.getString("Response"));
        assertEquals("abca", ok.getString("Input"));
        assertEquals(1, ok.getInt("Type"));

        // Password 1 sets the password variation; cancel answers Type 2 with an empty Input rather
        // than the typed text.
        send("system_show_ime_keyboard", "{\"Password\":1,\"Style\":2}", 4);
        EditText input = (EditText) shadowOf(dialog()).getView();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, input.getInputType() & InputType.TYPE_MASK_VARIATION);
        type("secret");
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, lastEvent(4).getInt("Type"));
        assertEquals("", lastEvent(4).getString("Input"));

        send("system_show_ime_keyboard", "{\"Password\":0,\"Style\":1}", 5);
        // Back answers Type 2, the same as cancel.
        dialog().onBackPressed();
        idle();
        assertEquals(2, lastEvent(5).getInt("Type"));
    }

    @Test
    public void keyboardWithoutPasswordOrStyleShowsNoDialog()
    {
        // With Password and Style both 0 no dialog appears, while Style 1 or 2, or Password 1,
        // shows one in the test above.
        send("system_show_ime_keyboard", "{\"Title\":\"Name\",\"Style\":0}", 6);
        assertNull(dialog());
    }

    @Test
    public void dialogStylesAnswerType1ForTheFirstButtonAndType2ForTheSecond() throws Exception
    {
        // Style 1 with an empty Button1 shows a single "OK" button; Style 2 uses Button1's text
        // and adds "Cancel".
        send("system_show_dialog", "{\"Style\":1,\"Title\":\"Hi\",\"Message\":\"Go?\",\"Button1\":\"\"}", 7);
        assertEquals("OK", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(dialog().getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, lastEvent(7).getInt("Type"));

        send("system_show_dialog", "{\"Style\":2,\"Message\":\"Quit?\",\"Button1\":\"Yes\"}", 8);
        assertEquals("Yes", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("system_show_dialog_response", lastEvent(8).getString("Response"));
        assertEquals(2, lastEvent(8).getInt("Type"));
    }

    @Test
    public void emailImageIsCopiedToPicturesAndSentThroughAChooser() throws Exception
    {
        // The public Pictures folder must exist to receive the copy; a 4x4 PNG in the cache is the
        // source image.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        File image = new File(activity.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        send("system_attach_image_to_email", "{\"Subject\":\"Score\",\"Body\":\"Look\",\"ImageFileName\":\"" + image.getPath() + "\"}", 9);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent sits inside the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Score", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream points at a file of the same name in Pictures, and a nonzero length shows the
        // bytes were copied.
        File copy = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot.png"), copy);
        assertTrue(copy.length() > 0);
    }

    @Test
    public void unknownCommandIsLoggedAndAnswersNothing()
    {
        // An unknown name is expected to log a message naming it under MCD and to answer no event.
        send("no_such_command", "{}", 10);
        assertEquals(0, eventCount(10));
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("MCD").get(0).msg.contains("no_such_command"));
    }
}
