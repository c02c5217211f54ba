/*
 * Lets the user set, reset or answer a security question, in one of three modes chosen by the
 * "reset" and "check" extras. In set and reset modes the user picks a preset question from a
 * drop-down popup or types one, and save() stores the question and answer in GallerySettings and
 * posts SecuritySetFinishEvent. Check mode shows the stored question read-only. When the typed
 * answer equals the stored one exactly, it opens SetPasswordActivity in reset mode. Before the
 * popup appears, showOptions records the current question text so the adapter can highlight the
 * matching row, and a row click records the position that save() later tests.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import androidx.core.content.ContextCompat;

import event.CancelLockEvent;
import event.EventBus;
import event.LockPrivateEvent;
import event.SecuritySetFinishEvent;

import com.lb.library.DensityUtil;
import util.DrawableUtil;
import util.InputUtil;
import util.KeyboardUtil;
import util.ScreenUtils;
import util.ToastUtil;
import util.ViewUtil;

import theme.ThemeManager;

import ui.ViewUtils;

import app.resources.ArrayIds;
import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.gallery.ops.AppState;
import ops.ColorUtils;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.StringHelper;

public class SetSecurityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the question text, which is read back and stored as the question value; confirmInput
     * below holds the answer.
     */
    private EditText passwordInput;
    private EditText confirmInput;
    private boolean isReset;
    private boolean isCheck;
    private float textSize;
    private OptionAdapter optionAdapter;
    private PopupWindow optionsPopup;
    private View anchorView;
    /**
     * Question text captured each time the popup opens; OptionAdapter compares rows against it to
     * mark the selected one.
     */
    private String currentPassword;
    /**
     * Position last picked in the popup, or -1 while no row has been picked; save() compares it
     * with the adapter count to decide whether typed question text is required.
     */
    private int selectedIndex = -1;

    public static void startReset(Context context) {
        Intent intent = new Intent(context, SetSecurityActivity.class);
        intent.putExtra("reset", true);
        context.startActivity(intent);
    }

    public static void startCheck(Context context) {
        Intent intent = new Intent(context, SetSecurityActivity.class);
        intent.putExtra("check", true);
        context.startActivity(intent);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        isReset = getIntent().getBooleanExtra("reset", false);
        isCheck = getIntent().getBooleanExtra("check", false);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activitySetSecurity;
    }

    private void initViews() {
        CustomToolbarLayout toolbar = (CustomToolbarLayout) findViewById(ViewIds.toolbar);
        toolbar.setup(this, StringIds.setSecurityQuestion);
        TextView passwordHintView = findViewById(ViewIds.questionTip);
        anchorView = findViewById(ViewIds.questionLayout);
        passwordInput = findViewById(ViewIds.questionEdit);
        ImageView arrowButton = findViewById(ViewIds.questionArrow);
        arrowButton.setOnClickListener(this);
        View cancelButton = findViewById(ViewIds.skip);
        // The skip button is made visible only on the first visit, and the flag is cleared at once
        // so later visits do not show it here.
        if (GallerySettings.getInstance().isFirstSetSecurity()) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(this);
            GallerySettings.getInstance().setFirstSetSecurity(false);
        }
        confirmInput = findViewById(ViewIds.answerEdit);
        TextView saveButton = findViewById(ViewIds.save);
        saveButton.setBackground(DrawableUtil.createRoundRect(0, 0x33CCCCCC, DensityUtil.dp2px(this, 100f)));
        saveButton.setOnClickListener(this);
        TextView hintView = findViewById(ViewIds.answerTip);
        // Check mode fixes the question field to the stored question and hides the chooser and its
        // hint, so only the answer can be typed.
        if (isCheck) {
            toolbar.setTitle(getString(StringIds.verifySecurityQuestion));
            hintView.setText(StringIds.enterAnswerHint);
            passwordInput.setText(GallerySettings.getInstance().getQuestionValue());
            passwordInput.setEnabled(false);
            passwordInput.setFocusable(false);
            arrowButton.setVisibility(View.GONE);
            passwordHintView.setVisibility(View.GONE);
        } else if (isReset) {
            toolbar.setTitle(getString(StringIds.resetSecurityQuestion));
            hintView.setText(StringIds.setAnswerHint);
        } else {
            // First-time setup prefills the default question and moves focus to the answer field.
            passwordInput.setText(StringIds.defaultQuestion);
            passwordInput.clearFocus();
            confirmInput.requestFocus();
            toolbar.setTitle(getString(StringIds.setSecurityQuestion));
            hintView.setText(StringIds.setAnswerHint);
        }
        textSize = getResources().getDimension(DimenIds.popupRadius);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and skip both close the screen without saving anything.
        if (id == ViewIds.toolbarBack || id == ViewIds.skip) {
            AndroidUtil.end(this);
        } else if (id == ViewIds.questionArrow) {
            showOptions();
        } else if (id == ViewIds.save) {
            save();
        }
    }

    /**
     * Dims the whole activity window while the popup is open; the popup's dismiss listener sets it
     * back to 1.
     */
    private void setWindowAlpha(float alpha) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    private void showOptions() {
        KeyboardUtil.hideKeyboard(passwordInput, this);
        // This is captured on every open because the popup and adapter are built only once and
        // reused, and isSelected reads this value as rows are drawn.
        currentPassword = passwordInput.getText().toString();
        if (optionsPopup == null) {
            View popupView = getLayoutInflater().inflate(LayoutIds.popupQuestionList, null);
            ListView listView = popupView.findViewById(ViewIds.questionList);
            listView.setDividerHeight(0);
            listView.setAdapter(optionAdapter = new OptionAdapter(buildOptions()));
            int inset = DensityUtil.dp2px(this, 24f);
            // The popup spans the screen minus 24 dp on each side; for example a 1080 px wide
            // screen at density 3 gives 1080 - 72 * 2 = 936 px.
            int width = ScreenUtils.getScreenWidth(this) - inset * 2;
            optionsPopup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            optionsPopup.setBackgroundDrawable(ThemeManager.getInstance().getTheme().getPopupBackground());
            optionsPopup.setTouchable(true);
            optionsPopup.setOutsideTouchable(true);
            optionsPopup.setOnDismissListener(() -> setWindowAlpha(1f));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                optionsPopup.dismiss();
                selectedIndex = position;
                // The last row stands for a custom question. Picking it empties the question field
                // and focuses it; any other row copies its text into the field and moves focus to
                // the answer.
                if (position != optionAdapter.getCount() - 1) {
                    passwordInput.setText(optionAdapter.getItem(position));
                    passwordInput.clearFocus();
                    confirmInput.requestFocus();
                } else {
                    confirmInput.clearFocus();
                    passwordInput.requestFocus();
                    passwordInput.setText("");
                }
            });
            ViewUtils.setCornerRadius(listView, getResources().getDimension(DimenIds.popupRadius));
        }
        setWindowAlpha(0.8f);
        optionsPopup.showAsDropDown(anchorView);
    }

    /**
     * Returns the preset questions and adds the stored question only when it is non-empty and not
     * already a preset. For example, presets [A, B, C, D] with stored question X give [A, B, C, X,
     * D], so the custom row stays last.
     */
    private List buildOptions() {
        String[] optionArray = getResources().getStringArray(ArrayIds.securityQuestions);
        List options = new ArrayList(Arrays.asList(optionArray));
        String value = GallerySettings.getInstance().getQuestionValue();
        if (TextUtils.isEmpty(value)) {
            return options;
        }
        for (String item : optionArray) {
            if (item.equals(value)) {
                return options;
            }
        }
        // A custom question not in the preset list goes just before the last entry
        options.add(optionArray.length - 1, value);
        return options;
    }

    private void save() {
        String password = passwordInput.getText().toString();
        String confirm = confirmInput.getText().toString();
        // Check mode compares the raw answer with the stored one using equals, so case and spacing
        // must match exactly. An answer that is empty after StringHelper.removeWhitespace is
        // rejected before that comparison.
        if (isCheck) {
            String currentAnswer = GallerySettings.getInstance().getQuestionAnswer();
            if (TextUtils.isEmpty(StringHelper.removeWhitespace(confirm))) {
                ToastUtil.show(this, StringIds.answerEmpty);
                return;
            }
            if (!confirm.equals(currentAnswer)) {
                ToastUtil.show(this, StringIds.answerWrong);
                return;
            } else {
                // On a match the password reset flow starts, and this screen still finishes below.
                SetPasswordActivity.startReset(this);
            }
        } else {
            // Typed question text is required only when no row was picked or the custom last row
            // was picked. When selectedIndex is -1 the adapter is never read, which matters
            // because the adapter exists only after the popup has opened once.
            if ((selectedIndex == -1 || selectedIndex == optionAdapter.getCount() - 1) && TextUtils.isEmpty(StringHelper.removeWhitespace(password))) {
                ToastUtil.show(this, StringIds.questionEmpty);
                return;
            }
            if (TextUtils.isEmpty(StringHelper.removeWhitespace(confirm))) {
                ToastUtil.show(this, StringIds.answerEmpty);
                return;
            }
            // Question and answer are stored exactly as typed; check mode later compares answers
            // against this stored answer.
            GallerySettings.getInstance().setQuestionValue(password);
            GallerySettings.getInstance().setQuestionAnswer(confirm);
            AppState.needsUnlock = false;
            EventBus.getInstance().post(new SecuritySetFinishEvent());
            // Only the first-time setup returns RESULT_OK; reset just shows its own toast.
            if (isReset) {
                ToastUtil.show(this, StringIds.securityQuestionReset);
            } else {
                setResult(RESULT_OK);
                ToastUtil.show(this, StringIds.securityQuestionSet);
            }
        }
        // Every path that passes validation reaches here; the early returns keep the screen open
        // for another try.
        KeyboardUtil.hideKeyboard(passwordInput, this);
        KeyboardUtil.hideKeyboard(confirmInput, this);
        finish();
    }

    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        showLockIfNeeded();
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Subscribe
    public void onCancelLock(CancelLockEvent event) {
        finish();
    }

    /**
     * Backs the popup list with a fixed list of options. Each row's selected state is worked out
     * from currentPassword on every bind, not from selectedIndex.
     */
    private class OptionAdapter extends BaseAdapter {

        List options;

        public OptionAdapter(List options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public String getItem(int position) {
            return (String) options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(LayoutIds.itemQuestion, parent, false);
                holder = new OptionViewHolder();
                holder.titleView = convertView.findViewById(ViewIds.questionText);
                convertView.setTag(holder);
            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }
            String text = (String) options.get(position);
            holder.titleView.setText(text);
            // In a dark theme a selected row gets white text and other rows black; in a light
            // theme every row's text is white.
            if (ThemeManager.getInstance().getTheme().isDark()) {
                holder.titleView.setTextColor(getTextColor(isSelected(position)));
            } else {
                holder.titleView.setTextColor(0xffffffff);
            }
            ViewUtil.setBackground(convertView, getOptionBackground(isSelected(position)));
            return convertView;
        }

        private Drawable getOptionBackground(boolean selected) {
            if (selected) {
                // A selected row is filled with the theme accent colour at full alpha; other rows
                // use the item background drawable.
                return DrawableUtil.createRectWithColor(0f, ColorUtils.withAlpha(ThemeManager.getInstance().getTheme().getAccentColor(), 1f));
            }
            return ContextCompat.getDrawable(SetSecurityActivity.this, DrawableIds.questionItemBackground);
        }

        /**
         * A row is selected when its text equals the captured question, and the last (custom) row
         * is also selected when that text is empty or matches no option. With [A, B, C, D] and
         * captured text E only D is marked, and with B only B is marked.
         */
        private boolean isSelected(int position) {
            String item =(String) options.get(position);
            if (item != null && item.equals(currentPassword)) {
                return true;
            }
            if (position == options.size() - 1) {
                return TextUtils.isEmpty(currentPassword) || !options.contains(currentPassword);
            }
            return false;
        }

        public int getTextColor(boolean selected) {
            if (selected) {
                return Color.WHITE;
            }
            return Color.BLACK;
        }

        class OptionViewHolder {
            TextView titleView;
        }
    }
}
