/*
 * Starts the system chooser for a send intent in two ways: an instance builds one reusable
 * ACTION_SEND intent in setup and fills it on each send, while the static sendMail builds a fresh
 * ACTION_SEND_MULTIPLE intent that can also carry cc addresses and file attachments.
 */
package com.jalnetec.app.nexgen.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands a plain-text mail to the device's mail app. Recipients are one comma-separated string.
 */
public class EmailSender {
    private final Context context;
    private Intent intent;

    public EmailSender(Context context) {
        this.context = context;
    }

    /**
     * Must run before send, which writes into the intent made here; calling it again starts over
     * with an intent that has no extras.
     */
    public void setup() {
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void send(String recipients, String subject, String body) {
        // Splits on bare commas, so "a,b" gives {"a", "b"} while "a, b" gives {"a", " b"} with the
        // space kept.
        intent.putExtra(Intent.EXTRA_EMAIL, recipients.split(","));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The chooser is a new intent, so it needs its own NEW_TASK flag to start from a context
        // that is not an activity.
        context.startActivity(Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Mail with the given files attached; cc may be null. Missing files are left out.
     */
    public static void sendMail(Context context, String[] to, String[] cc, String subject, String body,
            String[] attachments) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        if (cc != null) {
            intent.putExtra(Intent.EXTRA_CC, cc);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (attachments != null) {
            for (String path : attachments) {
                File file = new File(path);
                if (file.exists()) {
                    uris.add(Uri.fromFile(file));
                }
            }
        }
        // Put even when the list is empty, so a mail whose attachments are all absent still goes
        // out.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(intent, subject));
    }
}
