/*
 * Shows the upgrade screen with two offers, a monthly subscription and a lifetime purchase, and
 * starts the purchase the user chooses. A single ProductListener, built in the constructor, is
 * where product state becomes UI: prices, purchase flags, the plan header, the VIP icon and the
 * struck-through reference prices. initView first passes it the products BillingManager already
 * holds, then asks for fresh product data and registers the listener for later updates; onDestroy
 * unregisters it. Click handling switches the highlighted option, buys the selected product, goes
 * back, or opens the privacy or terms page.
 */
package com.prisario.gallery.activity;

import android.content.res.ColorStateList;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.gallery.ops.PurchaseConfig;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.lb.library.AndroidUtil;

import billing.BillingManager;
import billing.ProductListener;


import gallery.album.SubscriptionState;

import toolkit.ScreenUtil;
import util.SystemBarUtil;

public class RemoveAdsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True until the first non-empty lifetime price arrives, which preselects the lifetime option
     * once; initView sets it back to true.
     */
    private boolean initialSelection = true;

    /**
     * Once true it stays true, because the listener updates it only while it is false; initView
     * resets it.
     */
    private boolean lifetimePurchased;
    private boolean monthlySubscribed;
    /**
     * Created in the constructor so it exists before initView passes it the cached products.
     */
    private final ProductListener billingListener;
    private TextView monthlyPrice;
    private TextView lifetimePrice;
    private View monthlyOption;
    private View lifetimeOption;
    private ImageView planImage;
    private TextView planTitle;
    private TextView actionText;
    private TextView lifetimeTitle;
    private TextView monthlyTitle;
    private TextView lifetimeDesc;
    private TextView monthlyDesc;
    private TextView lifetimeOriginalPrice;
    private TextView monthlyOriginalPrice;
    private TextView lifetimePriceCopy;
    private ImageView vipIcon;
    private ImageView badgeImage;
    private TextView lifetimeTag;

    /**
     * initView shows child 1 of the two price flippers; the listener switches each one to child 0
     * when a non-empty price arrives for it.
     */
    private ViewFlipper planFlipper;
    private ViewFlipper monthlyFlipper;
    private ViewFlipper lifetimeFlipper;

    /**
     * Posting waits until the view has been laid out, so getWidth() gives the real width for the
     * horizontal gradient that runs from x = 0 across the text.
     */
    private void applyGradient(TextView view) {
        view.post(() -> {
            Paint paint = view.getPaint();
            float[] positions = {0.0F, 1.0F};
            int startColor = 0xFF3E91FF;
            int endColor = 0xFF3959F9;
            int[] colors = {startColor, endColor};
            Shader shader = new LinearGradient(
                    0.0F,
                    0.0F,
                    view.getWidth(),
                    0.0F,
                    colors,
                    positions,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            view.invalidate();
        });
    }

    /**
     * A true value swaps the icon, hides res_Dd, shows res_Nm and puts the gradient on res_Pm. A
     * false value only swaps the icon back; it does not undo the visibility changes.
     */
    private void updateVipIcon(boolean vipUnlocked) {
        if (vipUnlocked) {
            vipIcon.setImageResource(ResourceIds.drawablelowerW4);
            findViewById(ResourceIds2.res_Dd).setVisibility(View.GONE);
            findViewById(ResourceIds2.res_Nm).setVisibility(View.VISIBLE);
            applyGradient((TextView) findViewById(ResourceIds2.res_Pm));
        } else {
            vipIcon.setImageResource(ResourceIds.drawablelowerV4);
        }
    }

    public RemoveAdsActivity() {
        // Each call handles one product, tells the two product ids apart by getProductId, and
        // rebuilds the shared header state from both purchase flags.
        this.billingListener = (type, product) -> {
            if ("gallerymanager_subs_month".equals(product.getProductId())) {
                monthlySubscribed = product.isPurchased();
            } else if ("gallerymanager_lifetime_vip".equals(product.getProductId()) && !lifetimePurchased) {
                lifetimePurchased = product.isPurchased();
            }
            // Owning either product counts as unlocked.
            updateVipIcon(monthlySubscribed || lifetimePurchased);
            // Only the monthly subscription switches the plan header to child 1; owning only the
            // lifetime product keeps child 0.
            if (monthlySubscribed) {
                planFlipper.setDisplayedChild(1);
                planImage.setImageResource(ResourceIds.drawablelowerM9);
                planTitle.setText(ResourceIds3.resourceIdLowerFe);
                applyGradient(planTitle);
            } else {
                planFlipper.setDisplayedChild(0);
                planImage.setImageResource(ResourceIds.drawablelowerL9);
                planTitle.setText(ResourceIds3.resourceIdCe);
            }
            actionText.setText(PurchaseConfig.useAlternateText ? ResourceIds3.resourceIdDe : ResourceIds3.resourceIdEe);
            // Price views change only for the product in this call; other product ids update
            // nothing below.
            if ("gallerymanager_subs_month".equals(product.getProductId())) {
                // An empty price leaves the loading child shown but still sets the (empty) text.
                if (!TextUtils.isEmpty(product.getPrice())) {
                    monthlyFlipper.setDisplayedChild(0);
                }
                monthlyPrice.setText(product.getPrice());
            } else {
                if ("gallerymanager_lifetime_vip".equals(product.getProductId())) {
                    if (!TextUtils.isEmpty(product.getPrice())) {
                        lifetimeFlipper.setDisplayedChild(0);
                        // Only the first lifetime price moves the selection, so later updates do
                        // not override what the user has picked.
                        if (initialSelection) {
                            initialSelection = false;
                            updateTextColors(true);
                            lifetimeOption.setSelected(true);
                            monthlyOption.setSelected(false);
                            lifetimeTag.setVisibility(View.INVISIBLE);
                        }
                        badgeImage.setVisibility(View.VISIBLE);
                    }

                    lifetimePrice.setText(product.getPrice());
                    lifetimePriceCopy.setText(product.getPrice());

                    // Reference price shown crossed out: twice the lifetime price
                    float originalPrice = (float) product.getPriceMicros() / 1000 / 1000 * 2;
                    // The reference price is computed from micros: for 4,990,000 micros it is 4.99
                    // × 2 = 9.98, shown as the currency symbol plus "9.98" (no prefix if the
                    // symbol is null). String.format uses the default locale, so the decimal
                    // separator can differ.
                    try {
                        lifetimeOriginalPrice.setVisibility(View.VISIBLE);
                        monthlyOriginalPrice.setVisibility(View.VISIBLE);
                        String currency = product.getCurrencySymbol();
                        String original = (currency == null ? "" : currency) + String.format("%.2f", originalPrice);
                        lifetimeOriginalPrice.setText(original);
                        monthlyOriginalPrice.setText(original);
                    } catch (Exception e) {
                        // On any exception both struck-through labels are hidden.
                        lifetimeOriginalPrice.setVisibility(View.GONE);
                        monthlyOriginalPrice.setVisibility(View.GONE);
                    }
                }
            }

        };
    }

    public static void start(BaseActivity baseActivity) {
        AndroidUtil.start(baseActivity, RemoveAdsActivity.class);
    }

    @Override
    protected void initView(View currentView, Bundle savedInstanceState) {
        // Reset here so that the cached-product calls below start from a not-purchased state.
        this.initialSelection = true;
        lifetimePurchased = false;
        monthlySubscribed = false;
        this.vipIcon = currentView.findViewById(ResourceIds2.res_Z);
        this.lifetimeTag = currentView.findViewById(ResourceIds2.res_Wa);
        this.badgeImage = currentView.findViewById(ResourceIds2.res_Cd);
        this.lifetimeTag.setVisibility(View.GONE);
        this.badgeImage.setVisibility(View.GONE);
        this.monthlyPrice = currentView.findViewById(ResourceIds2.res_Va);
        this.lifetimePrice = currentView.findViewById(ResourceIds2.res_mc);
        this.lifetimeOriginalPrice = currentView.findViewById(ResourceIds2.res_Y3);
        // The struck-through style marks this label as the reference price; the monthly label gets
        // the same style below.
        this.lifetimeOriginalPrice.setPaintFlags(lifetimeOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        this.lifetimePriceCopy = currentView.findViewById(ResourceIds2.res_nc);
        this.monthlyOriginalPrice = currentView.findViewById(ResourceIds2.res_Z3);

        ProgressBar monthlyProgress = currentView.findViewById(ResourceIds2.res_wd);
        ProgressBar lifetimeProgress = currentView.findViewById(ResourceIds2.res_xd);
        monthlyProgress.setIndeterminateTintList(ColorStateList.valueOf(getColor(ColorIds.c)));
        lifetimeProgress.setIndeterminateTintList(ColorStateList.valueOf(getColor(ColorIds.c)));
        this.monthlyOriginalPrice.setPaintFlags(monthlyOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        planTitle = currentView.findViewById(ResourceIds2.res_Om);
        planImage = currentView.findViewById(ResourceIds2.res_Qm);
        lifetimeTitle = currentView.findViewById(ResourceIds2.res_Mm);
        monthlyTitle = currentView.findViewById(ResourceIds2.res_Fd);
        lifetimeDesc = currentView.findViewById(ResourceIds2.res_Lm);
        monthlyDesc = currentView.findViewById(ResourceIds2.res_Ed);
        actionText = currentView.findViewById(ResourceIds2.res_xi);
        View unlockButton = findViewById(ResourceIds2.res_pl);
        unlockButton.setSelected(true);
        monthlyOption = findViewById(ResourceIds2.res_wi);
        monthlyOption.setOnClickListener(this);
        lifetimeOption = findViewById(ResourceIds2.res_lc);
        lifetimeOption.setOnClickListener(this);
        findViewById(ResourceIds2.res_D1).setOnClickListener(this);
        findViewById(ResourceIds2.res_Gd).setOnClickListener(this);
        findViewById(ResourceIds2.res_Bd).setOnClickListener(this);
        TextView termsText = currentView.findViewById(ResourceIds2.res_vj);
        termsText.getPaint().setFlags(termsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsText.setOnClickListener(this);
        TextView privacyText = currentView.findViewById(ResourceIds2.res_sd);
        privacyText.getPaint().setFlags(termsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyText.setOnClickListener(this);
        planFlipper = currentView.findViewById(ResourceIds2.res_Ba);
        monthlyFlipper = currentView.findViewById(ResourceIds2.res_yi);
        lifetimeFlipper = currentView.findViewById(ResourceIds2.res_kc);
        // Both price areas start on child 1 until the listener sees a price for them.
        monthlyFlipper.setDisplayedChild(1);
        lifetimeFlipper.setDisplayedChild(1);
        // The cached lifetime product is passed first, so its initial selection is in place before
        // the monthly update. After that, fresh product data is requested and the listener is
        // registered for later changes.
        this.billingListener.onProductUpdated(3, BillingManager.getInstance().getProduct("gallerymanager_lifetime_vip"));
        this.billingListener.onProductUpdated(3, BillingManager.getInstance().getProduct("gallerymanager_subs_month"));
        BillingManager.getInstance().queryProducts();
        BillingManager.getInstance().getListenerRegistry().register(this.billingListener);
        // The ads-disabled state also counts as unlocked here; the listener's later calls use only
        // the two purchase flags.
        updateVipIcon(monthlySubscribed || lifetimePurchased || !SubscriptionState.adsEnabled);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.H;
    }

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        // The system bars are set up before the base class's initData runs.
        SystemBarUtil.setup(this, true, 0, true, true, 0);
        SystemBarUtil.setLightStatusBar(this, true);
        ScreenUtil.apply(this);
        return super.initData(savedInstanceState);
    }

    @Override
    protected boolean useThemeBackground() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Selecting monthly highlights its texts and shows lifetimeTag; selecting lifetime (below)
        // hides the tag again, the same as the first preselection in the listener.
        if (v.getId() == ResourceIds2.res_wi) {
            updateTextColors(false);
            monthlyOption.setSelected(true);
            lifetimeOption.setSelected(false);
            lifetimeTag.setVisibility(View.VISIBLE);
        } else if (v.getId() == ResourceIds2.res_lc) {
            updateTextColors(true);
            lifetimeOption.setSelected(true);
            monthlyOption.setSelected(false);
            lifetimeTag.setVisibility(View.INVISIBLE);
        } else if (v.getId() == ResourceIds2.res_D1) {
            onBackPressed();
        } else if (v.getId() == ResourceIds2.res_sd) {
            // Opens the privacy policy page with a fixed toolbar and title style and night mode
            // turned off.
            PrivacyPolicyActivity.start(this, new policy.PolicyConfig()
                    .setTitle(getString(ResourceIds3.resourceIdBa))
                    .setChineseUrl("https://docs.example/gallery/AppPrivacy_cn.html")
                    .setUrl("https://docs.example/gallery/AppPrivacy.html")
                    .setToolbarBackground(new ColorDrawable(-1))
                    .setTitleColor(-16777216)
                    .setStatusBarColor(-1)
                    .setNightMode(false));
        } else if (v.getId() == ResourceIds2.res_vj) {
            // Opens the terms page; this config also names bundled asset files besides the URLs.
            PrivacyPolicyActivity.start(this, new policy.PolicyConfig()
                    .setAssetFile("Terms.html")
                    .setChineseAssetFile("Terms_cn.html")
                    .setUrl("https://docs.example/gallery/Terms.html")
                    .setChineseUrl("https://docs.example/gallery/Terms_cn.html")
                    .setTitle(getString(ResourceIds3.resourceIdHd))
                    .setToolbarBackground(new ColorDrawable(-1))
                    .setTitleColor(-16777216)
                    .setStatusBarColor(-1)
                    .setNightMode(false));
        } else if (v.getId() == ResourceIds2.res_Bd) {
            // The buy button purchases the selected option. Monthly is not bought once the
            // lifetime product is owned, and with neither option selected nothing happens.
            if (monthlyOption.isSelected()) {
                if (!lifetimePurchased) {
                    BillingManager.getInstance().purchase(this, "gallerymanager_subs_month");
                    return;
                }
                return;
            } else if (lifetimeOption.isSelected()) {
                BillingManager.getInstance().purchase(this, "gallerymanager_lifetime_vip");
                return;
            } else {
                return;
            }
        } else if (v.getId() == ResourceIds2.res_Gd && !lifetimePurchased) {
            // This second button always offers the lifetime product, unless it is already owned.
            BillingManager.getInstance().purchase(this, "gallerymanager_lifetime_vip");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops billing updates from reaching a listener that changes this
        // activity's views.
        BillingManager.getInstance().getListenerRegistry().unregister(this.billingListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * With true, the lifetime texts use ColorIds.c and the monthly texts the fixed 0xFF000000
     * colour; with false it is the other way round. monthlyOriginalPrice is not recoloured.
     */
    public void updateTextColors(boolean lifetimeSelected) {
        int selectedColor = getColor(ColorIds.c);
        lifetimeTitle.setTextColor(lifetimeSelected ? selectedColor : 0xFF000000);
        monthlyTitle.setTextColor(lifetimeSelected ? 0xFF000000 : selectedColor);
        lifetimeDesc.setTextColor(lifetimeSelected ? selectedColor : 0xFF000000);
        monthlyDesc.setTextColor(lifetimeSelected ? 0xFF000000 : selectedColor);
        lifetimeOriginalPrice.setTextColor(lifetimeSelected ? selectedColor : 0xFF000000);
        lifetimePrice.setTextColor(lifetimeSelected ? selectedColor : 0xFF000000);
        monthlyPrice.setTextColor(lifetimeSelected ? 0xFF000000 : selectedColor);
    }
}
