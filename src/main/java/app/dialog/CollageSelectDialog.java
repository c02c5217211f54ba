/*
 * Offers collage, stitch and video maker rows. A tap on any row launches the matching screen
 * through the hosting activity and then closes the dialog. The video maker row is shown only while
 * the subscription flag is set, and the dialog keeps no state of its own.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.base.BaseActivity;

import gallery.album.SubscriptionState;

import java.util.ArrayList;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import app.gallery.ops.ImageOperations;

import app.gallery2.BaseDialog;

public class CollageSelectDialog extends BaseDialog implements View.OnClickListener {
    public CollageSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        final View contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_collage_select, null);
        contentView.findViewById(ResourceIds2.collage_option).setOnClickListener(this);
        contentView.findViewById(ResourceIds2.stitch_option).setOnClickListener(this);
        contentView.findViewById(ResourceIds2.video_maker_option).setOnClickListener(this);
        // The video maker row is still wired but hidden with GONE while SubscriptionState.subscribed
        // is false, so it cannot be tapped.
        if(!SubscriptionState.subscribed) {
            contentView.findViewById(ResourceIds2.video_maker_option).setVisibility(View.GONE);
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // The context is cast to Activity here and to BaseActivity for the video maker, so the
        // dialog must be built with such an activity or the tap throws ClassCastException. Collage
        // and stitch each start with an empty selection list.
        if(v.getId() == ResourceIds2.collage_option) {
            CollageSelectActivity.openCollage((Activity) context, new ArrayList<>());
        } else if(v.getId() == ResourceIds2.stitch_option) {
            CollageSelectActivity.openStitch((Activity) context, new ArrayList<>());
        } else if(v.getId() == ResourceIds2.video_maker_option) {
            ImageOperations.openPhotoVideoMakerApp((BaseActivity) context);
        }
        // Dismiss runs after every click handled here, including an id that matches no branch.
        dismiss();
    }
}
