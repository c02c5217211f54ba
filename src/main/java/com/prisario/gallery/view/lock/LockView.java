/*
 * Lock screen that either checks an entered code against the stored one or sets a new one by
 * asking for it twice. It uses a number keypad when lockType is 1 and a pattern grid for any other
 * value. The mode is setupStage, recomputed on every inflate: 1 (check) when a password exists and
 * neither enableSettingsMode nor switchMode was called, otherwise 0 (set). Both input views report
 * here through PasswordInputListener, results go to the LockCallback, and the failure count is
 * read from and written to LockStateStore. Errors shake the message, which pauses input until the
 * shake ends.
 */
package com.prisario.gallery.view.lock;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.gallery.activity.SetSecurityActivity;

import locale.LocaleHelper;

import hint.LockHintOverrides;

import app.gallery.ops.LockManager;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import security.FingerprintHelper;
import security.LockCallback;
import security.PasswordInputListener;

import state.LockStateStore;

import theme.ThemeManager;

import util.ScreenUtils;

public class LockView extends LinearLayout implements View.OnClickListener, PasswordInputListener, Animation.AnimationListener {

    private String storedPassword;
    /**
     * 1 means number keypad; any other value shows the pattern grid.
     */
    private int lockType;
    private int failCount;
    private boolean modeSwitched;
    private boolean fromSettings;
    private boolean hasPasswordSet;
    private boolean fingerprintEnabled;
    private boolean resetMode;
    /**
     * 1 checks against the stored password; 0 records a new one in two entries.
     */
    private int setupStage;

    /**
     * These four hold string resource ids; each uses the LockHintOverrides value when it is
     * nonzero, else the built-in string.
     */
    private final int defaultHint;
    private final int confirmHint;
    private final int retryHint;
    private final int wrongHint;

    /**
     * First of the two entries while setting a password; empty means the next entry is the first.
     */
    private String firstPassword;

    private View toggleView;
    private View securityView;
    private PatternLockView patternLockView;
    private TextView messageView;
    private NumberLockView numberLockView;
    private NumberPwdView numberPwdView;
    private View extraPanel;

    private ImageView modeIcon;
    private ImageView backIcon;
    private TextView switchTextView;
    private TextView helpTextView;
    private TextView hintView;
    private TranslateAnimation shakeAnimation;

    private FingerprintHelper fingerprintHelper;
    private LockCallback callback;

    public LockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        lockType = GallerySettings.getInstance().getLockStyle();
        failCount = LockStateStore.getInstance().getFailCount();
        defaultHint = LockHintOverrides.numberSetHint == 0 ? StringIds.number_password_set : LockHintOverrides.numberSetHint;
        confirmHint = LockHintOverrides.numberEnterHint == 0 ? StringIds.number_password_enter : LockHintOverrides.numberEnterHint;
        retryHint = LockHintOverrides.numberConfirmHint == 0 ? StringIds.number_password_confirm : LockHintOverrides.numberConfirmHint;
        wrongHint = LockHintOverrides.numberMismatchHint == 0 ? StringIds.number_password_mismatch : LockHintOverrides.numberMismatchHint;
        inflateLayout();
        initShakeAnimation();
    }

    /**
     * Reloads the stored password for the current lockType and shows only that type's input. The
     * toggle is offered when no password exists or the view came from settings. securityView needs
     * a security question set and neither settings nor switched mode.
     */
    private void updateUi() {
        hintView.setVisibility(GONE);
        if (lockType == 1) {
            storedPassword = GallerySettings.getInstance().getSafeNumberPassword();
            messageView.setText(resetMode || setupStage == 1 ? confirmHint : defaultHint);
            patternLockView.setVisibility(INVISIBLE);
            extraPanel.setVisibility(VISIBLE);
            numberPwdView.setVisibility(VISIBLE);
            modeIcon.setImageResource(DrawableIds.ic_lock_number);
            switchTextView.setText(StringIds.number_mode_switch);
            helpTextView.setText(StringIds.number_mode_security);
        } else {
            storedPassword = GallerySettings.getInstance().getHidePassword();
            messageView.setText(resetMode || setupStage == 1 ? StringIds.pattern_password_enter : StringIds.pattern_password_set);
            patternLockView.setVisibility(VISIBLE);
            extraPanel.setVisibility(INVISIBLE);
            numberPwdView.setVisibility(GONE);
            modeIcon.setImageResource(DrawableIds.ic_lock_pattern);
            switchTextView.setText(StringIds.pattern_mode_switch);
            helpTextView.setText(StringIds.pattern_mode_security);
        }
        toggleView.setVisibility(!hasPasswordSet || fromSettings ? VISIBLE : GONE);
        securityView.setVisibility(fingerprintEnabled && !fromSettings && !modeSwitched ? VISIBLE : GONE);
    }

    private void initShakeAnimation() {
        // Moves the message 3px left and right; CycleInterpolator(3) makes three oscillations
        // within the 600ms.
        shakeAnimation = new TranslateAnimation(-3, 3, 0, 0);
        shakeAnimation.setDuration(600);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        shakeAnimation.setInterpolator(new CycleInterpolator(3));
        // This view is the listener, so each shake disables input at start and restores it at end.
        shakeAnimation.setAnimationListener(this);
    }

    private void inflateLayout() {
        removeAllViews();
        inflateViews(ScreenUtils.isTablet(getContext()));
    }

    /**
     * Every findViewById reference and flag below is replaced on each inflate. fromSettings,
     * modeSwitched and resetMode must therefore be set before calling this for them to take
     * effect.
     */
    private void inflateViews(boolean isTablet) {
        if (isTablet) {
            inflate(getContext(), LayoutIds.layout_lock_view_land, this);
        } else {
            inflate(getContext(), LayoutIds.layout_lock_view, this);
        }

        hasPasswordSet = ImageOperations.isPasswordSet();
        fingerprintEnabled = ImageOperations.isSecurityQuestionSet();
        setupStage = hasPasswordSet && !fromSettings && !modeSwitched ? 1 : 0;

        backIcon = findViewById(ViewIds.lock_fingerprint);
        backIcon.setOnClickListener(this);
        // The fingerprint icon appears only when checking an existing password on a device where
        // fingerprint is available.
        if (setupStage == 1 && FingerprintHelper.isFingerprintAvailable(getContext())) {
            backIcon.setVisibility(VISIBLE);
        } else {
            backIcon.setVisibility(GONE);
        }

        hintView = findViewById(ViewIds.lock_hint);
        messageView = findViewById(ViewIds.lock_message);
        patternLockView = findViewById(ViewIds.pattern_lock_view);
        patternLockView.setOnPatternListener(this);

        extraPanel = findViewById(ViewIds.number_panel);
        numberPwdView = findViewById(ViewIds.number_pwd_view);
        numberLockView = findViewById(ViewIds.number_lock_view);
        numberLockView.setListener(this);
        numberPwdView.bindLockView(numberLockView);

        toggleView = findViewById(ViewIds.lock_switch);
        toggleView.setOnClickListener(this);
        modeIcon = findViewById(ViewIds.lock_switch_icon);
        switchTextView = findViewById(ViewIds.lock_switch_text);
        helpTextView = findViewById(ViewIds.lock_security_text);
        securityView = findViewById(ViewIds.lock_security);
        securityView.setOnClickListener(this);

        updateUi();
    }

    @Override
    public void onPasswordEntered(String password) {
        // Check mode: a match clears the input and reports unlock. A miss increments the stored
        // count; for example, a stored 2 becomes 3, leaving 2 tries, so the plural string is
        // shown. At 5 the message is blanked and LockManager.lockOut is called. The stored count
        // is reset on success and updated on each miss.
        if (setupStage == 1) {
            if (password.equals(storedPassword)) {
                if (lockType == 1) {
                    numberPwdView.resetDots();
                } else {
                    patternLockView.clearPattern();
                }
                if (callback != null) {
                    callback.onUnlocked();
                }
                LockStateStore.getInstance().setFailCount(0);
            } else {
                failCount = LockStateStore.getInstance().getFailCount() + 1;
                if (failCount < 5) {
                    int remaining = 5 - failCount;
                    showMessage(getResources().getString(remaining > 1 ? StringIds.attempts_left_plural : StringIds.attempts_left_single, "" + remaining));
                } else {
                    showMessage("");
                    LockManager.getInstance().lockOut();
                }
                LockStateStore.getInstance().setFailCount(failCount);
            }
            return;
        }

        // Set mode, first entry: keep it and ask for the same code again.
        if (TextUtils.isEmpty(firstPassword)) {
            firstPassword = password;
            if (lockType == 1) {
                numberPwdView.resetDots();
                messageView.setText(retryHint);
            } else {
                patternLockView.clearPattern();
                messageView.setText(StringIds.pattern_password_confirm);
            }
            return;
        }

        // A match saves the code under the current type and also saves lockType as the lock style.
        // Either outcome clears firstPassword, so after a mismatch the next entry starts a new
        // first entry.
        if (firstPassword.equals(password)) {
            if (lockType == 1) {
                numberPwdView.resetDots();
                GallerySettings.getInstance().setSafeNumberPassword(password);
            } else {
                patternLockView.clearPattern();
                GallerySettings.getInstance().setHidePassword(password);
            }
            GallerySettings.getInstance().setLockStyle(lockType);
            LockStateStore.getInstance().setFailCount(0);
            if (callback != null) {
                callback.onPasswordSet();
            }
        } else {
            showMessage(getResources().getString(lockType == 1 ? wrongHint : StringIds.pattern_password_mismatch));
        }
        firstPassword = "";
    }

    @Override
    public void onDigitChanged(int length) {
        if (numberPwdView != null) {
            numberPwdView.updateDots(length);
        }
    }

    @Override
    public void onInputTooShort(int length) {
        // Only lengths below 4 show the message.
        if (length < 4) {
            showMessage(getResources().getString(StringIds.password_too_short));
        }
    }

    @Override
    public void refreshHint() {
        // Once five failures are counted the message is left as lockOut set it.
        if (failCount >= 5) {
            return;
        }
        // Restores the normal colour after showMessage painted it red.
        messageView.setTextColor(ThemeManager.getInstance().getTheme().getPrimaryColor());

        int hintLabel;
        // resetMode makes the prompts use the entry text even while setting a password.
        if (resetMode || setupStage == 1) {
            hintLabel = confirmHint;
        } else {
            hintLabel = defaultHint;
        }

        int patternLabel;
        if (resetMode || setupStage == 1) {
            patternLabel = StringIds.pattern_password_enter;
        } else {
            patternLabel = StringIds.pattern_password_set;
        }

        if (setupStage == 1) {
            if (lockType == 1) {
                messageView.setText(hintLabel);
            } else {
                messageView.setText(patternLabel);
            }
        } else if (TextUtils.isEmpty(firstPassword)) {
            if (lockType == 1) {
                messageView.setText(hintLabel);
            } else {
                messageView.setText(patternLabel);
            }
        } else {
            if (lockType == 1) {
                messageView.setText(retryHint);
            } else {
                messageView.setText(StringIds.pattern_password_confirm);
            }
        }
    }

    /**
     * Unlike inflateLayout, the layout choice comes from the caller rather than
     * ScreenUtils.isTablet.
     */
    public void rebuildLayout(boolean isTablet) {
        removeAllViews();
        inflateViews(isTablet);
    }

    /**
     * Flips the type without reinflating, so setupStage and the other flags keep their values. Any
     * half-finished first entry is dropped.
     */
    public void toggleMode() {
        if (lockType == 0) {
            lockType = 1;
        } else {
            lockType = 0;
        }
        resetState();
        updateUi();
        firstPassword = "";
    }

    public void tintIconError() {
        if (backIcon != null) {
            // The additive term 1 barely changes the icon, so the result is close to the icon
            // colour multiplied by this red.
            backIcon.setColorFilter(new LightingColorFilter(0xFFED3B3B, 1));
        }
    }

    public void tintIconNormal() {
        if (backIcon != null) {
            backIcon.setColorFilter(new LightingColorFilter(ThemeManager.getInstance().getTheme().getPrimaryColor(), 1));
        }
    }

    /**
     * Reinflates so the new prompt texts and visibility apply.
     */
    public void showForgotMode() {
        resetMode = true;
        inflateLayout();
    }

    public void showMessage(String text) {
        messageView.setTextColor(0xFFED3B3B);
        messageView.setText(text);
        if (lockType == 0) {
            patternLockView.showErrorState();
        }
        // The shake's listener disables input for its duration, and onAnimationEnd then clears the
        // entry.
        messageView.startAnimation(shakeAnimation);
    }

    public void resetState() {
        // Re-enables whichever input is active, and the back icon, before the failure count and
        // inputs are cleared.
        setEnabled(true);
        startFingerprint();
        failCount = 0;
        LockStateStore.getInstance().setFailCount(failCount);
        messageView.setTextColor(ThemeManager.getInstance().getTheme().getPrimaryColor());
        // resetDots also re-enables the keypad input.
        numberPwdView.resetDots();
        numberLockView.clearInput();
        patternLockView.clearPattern();
        patternLockView.setPatternEnabled(true);

        if (lockType == 1) {
            messageView.setText(resetMode || setupStage == 1 ? confirmHint : defaultHint);
        } else {
            messageView.setText(resetMode || setupStage == 1 ? StringIds.pattern_password_enter : StringIds.pattern_password_set);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Input is restored to the view's enabled state, so a countdown that disabled the view
        // during a shake keeps input off.
        if (lockType == 1) {
            if (numberLockView != null) {
                numberLockView.setInputEnabled(isEnabled());
            }
            // Clears the dots after an error, even though the keypad buffer itself is emptied on
            // the next key press.
            numberPwdView.updateDots(0);
        } else {
            // The pattern view follows the view's enabled state as well.
            patternLockView.setPatternEnabled(isEnabled());
            patternLockView.clearPattern();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (lockType == 1) {
            numberLockView.setInputEnabled(false);
        } else {
            patternLockView.setPatternEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // lock_fingerprint is the id of the icon held in backIcon.
        if (id == ViewIds.lock_fingerprint) {
            startFingerprint();
        } else if (id == ViewIds.lock_switch) {
            toggleMode();
        } else if (id == ViewIds.lock_security) {
            SetSecurityActivity.startCheck(getContext());
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (getContext() instanceof Activity) {
            LocaleHelper.applyConfiguration((Activity) getContext(), configuration);
        }
        // The landscape flag is passed as the tablet flag, so landscape uses the land layouts.
        rebuildLayout(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Reinflating with fromSettings set forces setupStage 0, so the user sets a password instead
     * of checking one.
     */
    public void enableSettingsMode() {
        fromSettings = true;
        resetMode = false;
        inflateLayout();
    }

    public void setCallback(LockCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike toggleMode, this flips the type and reinflates with modeSwitched set, which forces
     * set mode and hides securityView.
     */
    public void switchMode() {
        modeSwitched = true;
        if (lockType == 1) {
            lockType = 0;
        } else {
            lockType = 1;
        }
        inflateLayout();
    }

    /**
     * Only acts in check mode with fingerprint available; the helper is created once and reused
     * for later starts.
     */
    public void startFingerprint() {
        if (setupStage != 0 && FingerprintHelper.isFingerprintAvailable(getContext())) {
            if (fingerprintHelper == null) {
                fingerprintHelper = new FingerprintHelper(getContext());
            }
            fingerprintHelper.start();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the visible input's state changes; the other keeps whatever it had. The views must
        // already be inflated.
        if (lockType == 1) {
            numberLockView.setInputEnabled(enabled);
        } else {
            patternLockView.setPatternEnabled(enabled);
        }
        backIcon.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void stopFingerprint() {
        if (fingerprintHelper != null) {
            fingerprintHelper.stop();
        }
    }

    /**
     * Disables input and stops fingerprint; the plural string is used above 1 second, so 1 shows
     * the singular form.
     */
    public void showCountdown(long seconds) {
        setEnabled(false);
        stopFingerprint();
        messageView.setTextColor(0xFFED3B3B);
        messageView.setText(getResources().getString(seconds > 1 ? StringIds.locked_countdown_plural : StringIds.locked_countdown_single, "" + seconds));
    }
}
