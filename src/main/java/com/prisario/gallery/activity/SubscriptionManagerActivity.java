/*
 * Shows a subscription help screen with a toolbar, two alternative subscribe panels and three
 * question tabs, each with an answer that opens and closes. initView wires the views and opens
 * only the first answer. Each tab click flips that tab's selected state, and the answer's
 * visibility follows it. Both panels open RemoveAdsActivity. onResume picks which panel shows from
 * the shared SubscriptionState.subscribed flag, so the panels follow that flag every time the
 * screen comes back.
 */
package com.prisario.gallery.activity;


import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.CustomToolbarLayout;

import gallery.album.SubscriptionState;

import com.lb.library.DensityUtil;
import util.DrawableUtil;
import util.ViewUtil;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import subscription.SubscriptionStrings;

import theme.ThemeManager;

public class SubscriptionManagerActivity extends BaseActivity implements View.OnClickListener {

    private View subscribeView;
    private View subscribedView;
    private TextView firstTab;
    private TextView secondTab;
    private TextView thirdTab;
    private TextView firstContent;
    private TextView secondContent;
    private TextView thirdContent;

    // The content below a tab is only shown while the tab is selected
    private void updateContentVisibility(TextView textView, TextView content) {
        // The tab's selected state is the only input here. setGone hides the answer whenever the
        // tab is not selected, so callers must set the selection before calling this.
        ViewUtil.setGone(content, !textView.isSelected());
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ((CustomToolbarLayout) view.findViewById(ResourceIds2.toolbarLayout)).setup(this, SubscriptionStrings.toolbarTitle);
        subscribedView = view.findViewById(ResourceIds2.subscribedLayout);
        // The subscribed panel gets a rounded selector built from the current theme color, a fixed
        // second color and a 4 dp corner radius converted to pixels for this screen's density.
        Drawable drawable = DrawableUtil.createRoundedSelector(ThemeManager.getInstance().getTheme().getThemeColor(), 654311423, DensityUtil.dp2px(this, 4.0F));
        ViewUtil.setBackground(subscribedView, drawable);
        subscribedView.setOnClickListener(this);
        subscribeView = view.findViewById(ResourceIds2.subscribeLayout);
        subscribeView.setOnClickListener(this);

        firstTab = view.findViewById(ResourceIds2.firstTab);
        secondTab = view.findViewById(ResourceIds2.secondTab);
        thirdTab = view.findViewById(ResourceIds2.thirdTab);
        firstContent = view.findViewById(ResourceIds2.firstContent);
        secondContent = view.findViewById(ResourceIds2.secondContent);
        thirdContent = view.findViewById(ResourceIds2.thirdContent);

        // The second answer is stored as HTML. The LinkMovementMethod on the next line is what
        // makes its links respond to taps instead of only being styled.
        secondContent.setText(Html.fromHtml(getResources().getString(SubscriptionStrings.secondAnswer)));
        secondContent.setMovementMethod(LinkMovementMethod.getInstance());

        thirdContent.setText(getString(SubscriptionStrings.thirdAnswer, "feedback@mail.example"));
        // Only the first tab starts selected. The three calls below then sync each answer with its
        // tab, which leaves the second and third answers hidden.
        firstTab.setSelected(true);
        updateContentVisibility(firstTab, firstContent);
        updateContentVisibility(secondTab, secondContent);
        updateContentVisibility(thirdTab, thirdContent);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activitySubscriptionManager;
    }

    @Override
    public void onClick(View v) {
        // The tabs toggle independently, so any number of answers can be open at once. Each branch
        // flips the selection before updating visibility.
        if (v == firstTab) {
            firstTab.setSelected(!firstTab.isSelected());
            updateContentVisibility(firstTab, firstContent);
        } else if (v == secondTab) {
            secondTab.setSelected(!secondTab.isSelected());
            updateContentVisibility(secondTab, secondContent);
        } else if (v == thirdTab) {
            thirdTab.setSelected(!thirdTab.isSelected());
            updateContentVisibility(thirdTab, thirdContent);
        } else if (v == subscribedView || v == subscribeView) {
            RemoveAdsActivity.start(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only at creation, and exactly one of the two panels ends
        // up visible.
        if (SubscriptionState.subscribed) {
            subscribeView.setVisibility(View.GONE);
            subscribedView.setVisibility(View.VISIBLE);
        } else {
            subscribeView.setVisibility(View.VISIBLE);
            subscribedView.setVisibility(View.GONE);
        }
    }
}
