/*
 * Per-item callback for moveToPrivacy tasks, following the same steps as the inline callback in
 * restoreImages. onPrepare points the entity at the path that PathBuilder.buildPathWithName builds
 * from its current path and file name. onResult, on success only, saves the entity to the media
 * database, drops the EntityStore row under the source path, and caches the serialized entity
 * under its display name.
 */
package app.gallery.ops;

import android.content.Context;

import com.prisario.gallery.entity.ImageEntity;

import app.database.ImageSerializer;
import app.database.MediaDbManager;

import store.EntityStore;

import app.task.CacheManager;

import app.operation.OperationItem;

import app.operation.callback.OperationCallback;

import app.files.PathBuilder;

class RenameCallback implements OperationCallback {
    RenameCallback() {
    }

    @Override
    public void onPrepare(Context context, OperationItem operationItem) {
        ImageEntity entity = (ImageEntity) operationItem.getData();
        String name = PathBuilder.buildPathWithName(entity.getPath(), entity.getFileName());
        entity.setPath(name);
    }

    @Override
    public void onResult(Context context, OperationItem operationItem, boolean suc) {
        if (suc) {
            ImageEntity entity = (ImageEntity) operationItem.getData();
            String oldPath = operationItem.getSourcePath();
            String displayName = entity.getDisplayName();
            entity.setDisplayName(displayName);
            MediaDbManager.getInstance().saveImage(entity);
            EntityStore.getInstance().deleteByPath(oldPath);
            CacheManager.getInstance().putEntry(displayName, ImageSerializer.serialize(entity));
        }
    }

}
