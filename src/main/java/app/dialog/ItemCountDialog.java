/*
 * Asks the user to confirm deleting or removing a number of items, choosing between delete and
 * remove wording and between single-item and multi-item messages. OK closes the dialog and then
 * calls the optional listener, and cancel only closes it.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import permission.PermissionUtil;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import app.gallery.ops.AppState;

import app.gallery2.BaseDialog;

public class ItemCountDialog extends BaseDialog {
    private final boolean deletable;
    private final View.OnClickListener confirmListener;
    private final int itemCount;

    public ItemCountDialog(Context context, List dataList, View.OnClickListener confirmListener) {
        super(context);
        this.confirmListener = confirmListener;
        // Only the count is kept. The list itself is used once more, to decide deletability.
        this.itemCount = dataList.size();

        this.deletable = checkDeletable(dataList);
    }

    /**
     * True when any of three conditions holds: Android R or later without all-files access,
     * AppState.trashMode equal to 0, or a first item that is already trashed or private. Only the
     * first item is inspected, so a mixed list follows its first entry.
     */
    public boolean checkDeletable(List dataList) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !PermissionUtil.hasAllFilesAccess())
                || AppState.trashMode == 0 || (dataList != null && !dataList.isEmpty()
                && (((ImageEntity) dataList.get(0)).isTrashed() || ((ImageEntity) dataList.get(0)).isPrivate()));
    }

    @Override
    protected View createContentView() {
        final View contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_item_count, null);
        final TextView text = contentView.findViewById(ResourceIds2.dialog_message);
        // Counts of 0 and 1 both use the single-item message. For example, 3 deletable items pick
        // delete_items_message formatted with 3.
        boolean isMore = itemCount > 1;
        if (deletable) {
            text.setText(context.getString(isMore ? ResourceIds3.delete_items_message : ResourceIds3.delete_item_message, itemCount));
        } else {
            text.setText(context.getString(isMore ? ResourceIds3.remove_items_message : ResourceIds3.remove_item_message, itemCount));
        }
        contentView.findViewById(ResourceIds2.ok_text).setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        contentView.findViewById(ResourceIds2.cancel_text).setOnClickListener(v -> dismiss());
        return contentView;
    }
}
