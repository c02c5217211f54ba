/*
 * Builds a view intent from the gift's link, or a store intent from its package name when the link
 * is empty, and starts it in a new task. A RuntimeException from startActivity, such as no app
 * handling the intent, is caught and reported only through onFailure.
 */
package app.gift;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prisario.appwall.GiftEntity;

import app.util.AppUtil;

/**
 * Opens a gift (a promoted app that is not installed): its link, or its store page when it has no
 * link.
 */
public final class GiftOpener {

    private GiftOpener() {
    }

    /** onFailure, when given, runs when nothing on the device can open the gift. */
    public static void openGift(Context context, GiftEntity gift, Runnable onFailure) {
        Intent intent = TextUtils.isEmpty(gift.getLink())
                ? AppUtil.buildMarketIntent(gift.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(gift.getLink()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (onFailure != null) {
                onFailure.run();
            }
        }
    }
}
