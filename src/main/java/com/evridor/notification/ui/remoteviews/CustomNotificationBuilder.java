/*
 * Wraps a platform Notification.Builder. The normal-layout setters write straight into it, while
 * the expanded-layout setters only store their values in fields until build. For the BIG_PICTURE
 * type only, build turns those fields into a BigPictureStyle on the wrapped builder; for NORMAL
 * they are ignored. Every setter returns this, so calls chain and the last call for a property
 * wins.
 */
package com.evridor.notification.ui.remoteviews;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;

/**
 * Builds a status-bar notification: a collapsed (normal) layout, and with Type.BIG_PICTURE an
 * expanded one that shows a picture. Setters return the builder so calls can be chained.
 */
public class CustomNotificationBuilder {

    public enum Type {
        NORMAL, BIG_PICTURE
    }

    private final Context context;
    private final Notification.Builder builder;
    /**
     * Defaults to NORMAL, so the expanded fields are dropped unless setType(Type.BIG_PICTURE) is
     * called before build.
     */
    private Type type = Type.NORMAL;
    private CharSequence expandedContentTitle;
    private CharSequence expandedContentText;
    /**
     * Zero means no expanded large icon, and build skips bigLargeIcon while it stays zero.
     */
    private int expandedLargeIcon;
    private Bitmap bigPicture;

    public CustomNotificationBuilder(Context context) {
        this.context = context;
        this.builder = new Notification.Builder(context);
    }

    public CustomNotificationBuilder setType(Type type) {
        this.type = type;
        return this;
    }

    public CustomNotificationBuilder setNormalContentTitle(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public CustomNotificationBuilder setNormalContentText(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public CustomNotificationBuilder setNormalLargeIcon(int resId) {
        // Icon.createWithResource resolves resId against the context given to the constructor.
        builder.setLargeIcon(Icon.createWithResource(context, resId));
        return this;
    }

    public CustomNotificationBuilder setExpandedContentTitle(CharSequence title) {
        expandedContentTitle = title;
        return this;
    }

    public CustomNotificationBuilder setExpandedContentText(CharSequence text) {
        expandedContentText = text;
        return this;
    }

    public CustomNotificationBuilder setExpandedLargeIcon(int resId) {
        expandedLargeIcon = resId;
        return this;
    }

    public CustomNotificationBuilder setBigPicture(Bitmap picture) {
        bigPicture = picture;
        return this;
    }

    /**
     * Shown as the notification's number.
     */
    public CustomNotificationBuilder setUnreadCount(int count) {
        builder.setNumber(count);
        return this;
    }

    /**
     * Creates (or updates) the channel named name and posts on it.
     */
    public CustomNotificationBuilder setNotificationChannel(NotificationManager manager, String name,
            String description) {
        // The channel's id and its visible name are both name, so the same name always maps to the
        // same channel. Creating a channel whose id already exists does not add a second one.
        NotificationChannel channel = new NotificationChannel(name, name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        manager.createNotificationChannel(channel);
        // Links the notification to the channel just created, using the same id.
        builder.setChannelId(name);
        return this;
    }

    public CustomNotificationBuilder setSmallIcon(int resId) {
        builder.setSmallIcon(resId);
        return this;
    }

    public CustomNotificationBuilder setWhen(long when) {
        builder.setWhen(when);
        return this;
    }

    public CustomNotificationBuilder setSound(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    public CustomNotificationBuilder setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public CustomNotificationBuilder setOngoing(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    public CustomNotificationBuilder setTickerText(CharSequence tickerText) {
        builder.setTicker(tickerText);
        return this;
    }

    public CustomNotificationBuilder setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification build() {
        if (type == Type.BIG_PICTURE) {
            // The stored expanded title becomes the big content title and the expanded text
            // becomes the summary text; any of them never set is passed as null.
            Notification.BigPictureStyle style = new Notification.BigPictureStyle().bigPicture(bigPicture)
                    .setBigContentTitle(expandedContentTitle).setSummaryText(expandedContentText);
            if (expandedLargeIcon != 0) {
                style.bigLargeIcon(Icon.createWithResource(context, expandedLargeIcon));
            }
            // The style is set on the wrapped builder itself, so it stays there for any later
            // build on this object, even if the type is set back to NORMAL.
            builder.setStyle(style);
        }
        return builder.build();
    }
}
