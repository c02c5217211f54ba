/*
 * Lays out up to four story cards under HeaderAdapter's header, sizing each card from the screen
 * size at bind time. showMore switches between a size derived from screen height and one derived
 * from screen width. With exactly three groups the third card spans two columns. Tapping a card
 * posts a StoryEvent for its group on the EventBus.
 */
package app.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import event.EventBus;
import event.StoryEvent;

import loader.ImageLoader;

import ui.ViewUtils;

import com.lb.library.DensityUtil;
import util.ScreenUtils;

public class GroupCardAdapter extends HeaderAdapter {
    private BaseActivity activity;
    private List<GroupEntity> groups = new ArrayList<>();
    private boolean showMore = false;

    public GroupCardAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected int getDataCount() {
        // Groups beyond the fourth are kept in the list but not shown.
        return Math.min(groups.size(), 4);
    }

    @Override
    public void onBindDataItem(HeaderViewHolder viewHolder, int position, List<Object> payloads) {
        if (viewHolder instanceof CardViewHolder) {
            CardViewHolder holder = (CardViewHolder) viewHolder;
            holder.bind(groups.get(position));

            int outerPadding = DensityUtil.dp2px(activity, 54);
            int width;
            double height;
            // With showMore the width follows screen height. On a 2400 px tall portrait screen
            // where dp2px multiplies by 3, height = (2400 − 96) × 0.8 = 1843.2 and width = (1843.2
            // − 162) / 2 / 1.2 ≈ 700.
            if (showMore) {
                if (ScreenUtils.isLandscape(activity)) {
                    height = (ScreenUtils.getScreenHeight(activity) - DensityUtil.dp2px(activity, 80)) * 0.8;
                } else {
                    height = (ScreenUtils.getScreenHeight(activity) - DensityUtil.dp2px(activity, 32)) * 0.8;
                }
                width = (int) ((height - outerPadding) / 2.0 / 1.2);
            } else {
                if (ScreenUtils.isLandscape(activity)) {
                    width = ScreenUtils.getScreenWidth(activity) / 2 - DensityUtil.dp2px(activity, 100);
                } else {
                    // Multiplication runs before division in int arithmetic. On a 1080 px wide
                    // screen with dp2px(48) = 144 this is 540 − 144 × 1080 / 1080 = 396, and wider
                    // screens subtract proportionally less.
                    width = ScreenUtils.getScreenWidth(activity) / 2 - DensityUtil.dp2px(activity, 48) * 1080 / ScreenUtils.getScreenWidth(activity);
                }
            }
            // Changes the existing params object in place. The cast requires topView's params to
            // be RecyclerView.LayoutParams, otherwise it throws ClassCastException.
            ViewGroup.LayoutParams params = (RecyclerView.LayoutParams) holder.topView.getLayoutParams();

            // With three groups the third card gets twice the width plus two 6 dp gaps and a
            // square height: width 396 and gap 18 give 828 × 414. The early return keeps the 1.2
            // ratio below from overwriting this.
            if (groups.size() == 3 && position == 2) {
                params.width = (width + DensityUtil.dp2px(activity, 6)) * 2;
                params.height = width + DensityUtil.dp2px(activity, 6);
                return;
            }

            params.width = width;
            // Other cards are 1.2 times as tall as wide, truncated, so 396 gives 475.
            params.height = (int) (width * 1.2);
        }
    }

    @Override
    public HeaderViewHolder createDataHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(LayoutIds.item_group_card, parent, false);
        return new CardViewHolder(view);
    }

    public void setGroups(List<GroupEntity> groups) {
        // Copies the groups into the adapter's own list, so later changes to the caller's list do
        // not show.
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void setShowMore(boolean showMore) {
        // Does not notify; the new sizing takes effect at the next bind.
        this.showMore = showMore;
    }

    private class CardViewHolder extends HeaderViewHolder implements View.OnClickListener {
        ImageView coverView;
        TextView titleView;
        TextView timeView;
        GroupEntity group;
        View topView;
        View bottomView;
        int radius;

        CardViewHolder(View view) {
            super(view);
            topView = view.findViewById(ViewIds.group_card_top);
            bottomView = view.findViewById(ViewIds.group_card_bottom);
            coverView = view.findViewById(ViewIds.group_card_cover);
            titleView = view.findViewById(ViewIds.group_card_title);
            timeView = view.findViewById(ViewIds.group_card_time);
            this.itemView.setOnClickListener(this);
            radius = DensityUtil.dp2px(activity, 16);
            ViewUtils.setRoundCorner(bottomView, radius);
            ViewUtils.setRoundCorner(coverView, radius);
        }

        public void bind(GroupEntity group) {
            this.group = group;
            ImageLoader.loadRoundCover(activity, this.group, radius, coverView);
            titleView.setTextSize(14);
            timeView.setTextSize(12);
            titleView.setText(this.group.getBucketName());
            timeView.setText(this.group.getStoryTime());
        }

        @Override
        public void onClick(View v) {
            EventBus.getInstance().post(new StoryEvent(group));
        }
    }
}
