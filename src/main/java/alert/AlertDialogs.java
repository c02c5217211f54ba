/*
 * create inflates a layout, either the caller's or the default alert layout, fills whichever known
 * views it contains from a DialogParams, and styles the window. It also registers an on-show hook
 * that records the dialog in a weak static reference. show is create followed by show.
 * getShowingDialog reads that reference back only while the dialog is still on screen. Every view
 * lookup is optional, so a custom layout may leave out any part.
 */
package alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import java.lang.ref.WeakReference;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Builds and shows the app's alert dialogs from a DialogParams: icon, title, message or a custom
 * content view, and up to three buttons. The last dialog shown is remembered for DialogActions.
 */
public final class AlertDialogs {

    /**
     * Weak, so a remembered dialog does not keep its activity alive once both are gone. It starts
     * out empty.
     */
    private static WeakReference<Dialog> showing = new WeakReference<>(null);

    private AlertDialogs() {
    }

    /** Everything an alert dialog shows; callers fill the fields they need. */
    public static class DialogParams {
        /**
         * Zero selects the default alert layout.
         */
        public int layoutId;
        public Drawable icon;
        public CharSequence title;
        /**
         * Colours are ARGB ints. The defaults are opaque black for the title and buttons, and
         * opaque grey for the message.
         */
        public int titleColor = 0xFF000000;
        public boolean titleCentered;
        /**
         * Title size in pixels; zero or less keeps the layout's own size.
         */
        public float textSize;
        public Typeface typeface;
        public CharSequence message;
        public int messageColor = 0xFF666666;
        public View contentView;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public CharSequence neutralText;
        public int positiveTextColor = 0xFF000000;
        public int negativeTextColor = 0xFF000000;
        public int neutralTextColor = 0xFF000000;
        public Drawable positiveBackground;
        public Drawable negativeBackground;
        public Drawable neutralBackground;
        /** 1 puts the buttons side by side; any other value stacks them. */
        public int buttonLayout;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public boolean dimEnabled = true;
        /**
         * Used only when backgroundColorEnabled is set; otherwise the window background is white.
         */
        public int backgroundColor;
        public boolean backgroundColorEnabled;

        /**
         * The context is not used. cancelable sets both the back-key behaviour and the
         * outside-touch behaviour, and callers can change either afterwards.
         */
        public static DialogParams create(Context context, boolean cancelable) {
            DialogParams params = new DialogParams();
            params.cancelable = cancelable;
            params.canceledOnTouchOutside = cancelable;
            return params;
        }
    }

    public static Dialog show(Activity activity, DialogParams params) {
        Dialog dialog = create(activity, params);
        dialog.show();
        return dialog;
    }

    /** Builds the dialog; it is remembered as the current one once shown. */
    public static Dialog create(Activity activity, DialogParams params) {
        AppCompatDialog dialog = new AppCompatDialog(activity);
        // The layout draws its own title, so the window's title bar is removed.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the layout root's own layout params are dropped and the
        // window attributes set below decide the width.
        View root = LayoutInflater.from(activity).inflate(params.layoutId != 0 ? params.layoutId : LayoutIds.alert_dialog, null);

        ImageView iconView = root.findViewById(ViewIds.alert_icon);
        if (iconView != null) {
            iconView.setImageDrawable(params.icon);
            // A null icon hides the view so that it takes no space.
            iconView.setVisibility(params.icon == null ? View.GONE : View.VISIBLE);
        }
        TextView titleView = root.findViewById(ViewIds.alert_title);
        if (titleView != null) {
            showText(titleView, params.title, params.titleColor);
            if (params.textSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.textSize);
            }
            if (params.typeface != null) {
                titleView.setTypeface(params.typeface);
            }
            if (params.titleCentered) {
                titleView.setGravity(android.view.Gravity.CENTER);
            }
        }
        TextView messageView = root.findViewById(ViewIds.alert_message);
        if (messageView != null) {
            showText(messageView, params.message, params.messageColor);
        }
        FrameLayout contentFrame = root.findViewById(ViewIds.alert_content);
        if (contentFrame != null && params.contentView != null) {
            // A view can have only one parent. Detaching it first lets the same content view be
            // reused in a new dialog instead of throwing.
            if (params.contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.contentView.getParent()).removeView(params.contentView);
            }
            contentFrame.addView(params.contentView);
        }
        LinearLayout buttons = root.findViewById(ViewIds.alert_buttons);
        if (buttons != null) {
            // When buttons sit side by side, each child gets zero width and weight 1, so the
            // buttons share the row equally. Stacked buttons keep their layout params.
            buttons.setOrientation(params.buttonLayout == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            if (params.buttonLayout == 1) {
                for (int i = 0; i < buttons.getChildCount(); i++) {
                    buttons.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                }
            }
        }
        // All three buttons are bound the same way, each with its own text, colour, background,
        // listener and DialogInterface button constant.
        bindButton(dialog, root.findViewById(ViewIds.alert_positive), params.positiveText, params.positiveTextColor,
                params.positiveBackground, params.positiveListener, DialogInterface.BUTTON_POSITIVE);
        bindButton(dialog, root.findViewById(ViewIds.alert_negative), params.negativeText, params.negativeTextColor,
                params.negativeBackground, params.negativeListener, DialogInterface.BUTTON_NEGATIVE);
        bindButton(dialog, root.findViewById(ViewIds.alert_neutral), params.neutralText, params.neutralTextColor,
                params.neutralBackground, params.neutralListener, DialogInterface.BUTTON_NEUTRAL);

        dialog.setContentView(root);
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(params.backgroundColorEnabled ? params.backgroundColor : 0xFFFFFFFF);
            // The background is a rounded rectangle with a 12 dp radius; at a density of 3 that is
            // 36 pixels.
            background.setCornerRadius(12 * activity.getResources().getDisplayMetrics().density);
            window.setBackgroundDrawable(background);
            if (!params.dimEnabled) {
                // This only clears the dim; it is never added here, so with dimEnabled true the
                // window keeps its default.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width is 85% of the screen, so a screen 1080 pixels wide gives 918.
            attributes.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setAttributes(attributes);
        }
        // Recorded on show rather than inside show, so dialogs built with create and shown later
        // are remembered too.
        dialog.setOnShowListener(d -> showing = new WeakReference<>(dialog));
        return dialog;
    }

    /** The dialog shown last, while it is still showing; otherwise null. */
    public static Dialog getShowingDialog() {
        Dialog dialog = showing.get();
        // A dismissed dialog reads as null even while the reference still holds it.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void showText(TextView view, CharSequence text, int color) {
        view.setText(text);
        view.setTextColor(color);
        // Empty or null text hides the view, so a missing title or message leaves no gap.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * A button with no text is hidden. Without a listener the button closes the dialog; a
     * listener decides itself whether to close it.
     */
    private static void bindButton(Dialog dialog, TextView button, CharSequence text, int textColor, Drawable background,
                                   DialogInterface.OnClickListener listener, int which) {
        if (button == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setTextColor(textColor);
        // A null background keeps the layout's own background.
        if (background != null) {
            button.setBackground(background);
        }
        button.setOnClickListener(v -> {
            if (listener != null) {
                // The button constant is passed so that one listener can serve several buttons.
                listener.onClick(dialog, which);
            } else {
                dialog.dismiss();
            }
        });
    }
}
