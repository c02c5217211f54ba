/*
 * Text tab title that swaps between two colours as PagerTitleView callbacks arrive. The view's
 * selected state decides the colour: setNormalColor repaints only while not selected, and a new
 * selected colour shows at the next onSelected.
 */
package title;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import tab.PagerTitleView;

/**
 * A plain text tab title: the selected colour while its page is current, the normal colour
 * otherwise. Text sizes given to it are in pixels.
 */
public class SimplePagerTitleView extends AppCompatTextView implements PagerTitleView {

    /**
     * Both are 0 until set, which as ARGB is fully transparent text.
     */
    private int selectedColor;
    private int normalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
    }

    /** Centred, one line, ellipsized, with 10dp of padding at each side. */
    public void applyDefaults() {
        setGravity(Gravity.CENTER);
        // 10 dp converted and truncated: at density 2.75 this gives 27 px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        if (!isSelected()) {
            setTextColor(normalColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setSelected(true);
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        setTextColor(normalColor);
    }
}
