package com.zalvedor.command;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDPlatformHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class  EmailImageCommand implements Command
{
    /**
     * Opens a chooser for sending the image by email. The image is first copied into the public
     * Pictures directory so other apps can read it.
     */
    private void sendEmail(String subject, String body, String imageFileName)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("application/image");

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        // A copy that failed gives null, and the mail goes without an attachment.
        File imageFile = copyImageToPictures(imageFileName);
        if (imageFile != null)
        {
            Uri uri = Uri.fromFile(imageFile);
            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        }
        MCDPlatformHelper.context().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Re-encodes the image as JPEG at quality 100 under its original file name. A file with the
     * same name is overwritten. Returns null when the copy fails.
     */
    public File copyImageToPictures(String fileName)
    {
        File file = new File(fileName);

        Bitmap bitmap = BitmapFactory.decodeFile(fileName);

        File imageFile = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                file.getName());
        try
        {
            imageFile.createNewFile();
            FileOutputStream ostream = new FileOutputStream(imageFile);
            try
            {
                // decodeFile returns null for unreadable input. The NullPointerException that
                // follows is caught below, once the stream is closed.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            }
            finally
            {
                ostream.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return imageFile;
    }

    @Override
    public String getName()
    {
        return "system_attach_image_to_email";
    }

    @Override
    public void execute(JSONObject command, int requestId)
    {
        try
        {
            // Each missing field defaults to an empty string.
            String subject = command.has("Subject") ? command.getString("Subject") : "";
            String body = command.has("Body") ? command.getString("Body") : "";
            String imageFileName = command.has("ImageFileName") ? command.getString("ImageFileName") : "";

            sendEmail(subject, body, imageFileName);
        }
        catch (Exception e)
        {
            ErrorLog.log(e.getMessage());
        }
    }

    @Override
    public boolean isAsync()
    {
        // The chooser starts asynchronously, and this command sends no response of its own.
        return true;
    }
}
