/*
 * Collects a feedback message and hands it to a mail app as a mailto intent, with the screen title
 * as subject. initView themes the toolbar and wires the send button. send rejects blank text and
 * builds the intent; it finishes the screen when AppUtil.canStartIntent returns true and shows the
 * no_mail_app toast otherwise.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.CustomToolbarLayout;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.util.AppUtil;
import theme.ThemeManager;
import util.ToastUtil;

/**
 * Feedback screen: the user writes a message, which goes out through the device's mail app to the
 * feedback address.
 */
public class ActivityFeedback extends BaseActivity {
    private static final String FEEDBACK_ADDRESS = "feedback@mail.example";

    private EditText input;

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityFeedback;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        CustomToolbarLayout toolbar = findViewById(ViewIds.feedback_toolbar);
        toolbar.setup(this, StringIds.feedback_title);
        // The title takes the theme's text colour, so the bar takes the theme's bar colour.
        toolbar.setBackgroundColor(ThemeManager.getInstance().getTheme().getStatusBarColor());
        // mutate gives this icon its own drawable state, so the tint does not spread to other
        // users of the same drawable.
        toolbar.getToolbar().getNavigationIcon().mutate().setTint(ThemeManager.getInstance().getTheme().getTextColor());
        input = findViewById(ViewIds.feedback_input);
        findViewById(ViewIds.feedback_send).setOnClickListener(v -> send());
    }

    private void send() {
        // The text is trimmed first, so a message of only spaces counts as empty and gets the
        // feedback_empty toast.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(this, StringIds.feedback_empty);
            return;
        }
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_ADDRESS));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.feedback_title));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (AppUtil.canStartIntent(this, intent)) {
            finish();
        } else {
            ToastUtil.show(this, StringIds.no_mail_app);
        }
    }
}
