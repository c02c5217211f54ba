/*
 * Static helpers that build and show the app's dialogs in three ways. Custom BaseDialog subclasses
 * are built, given a DialogItem through setCallbacks, then shown. AlertDialogs dialogs start from
 * getBaseBuilder, which fills theme-dependent defaults; each caller then overrides some fields and
 * passes the params to AlertDialogs.show or AlertDialogs.create(...).show(). Fragment dialogs are
 * shown through the activity's support fragment manager, tagged with their class name. Icon and
 * width helpers read the application context from AppHolder and the current theme from
 * ThemeManager.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import callback.ActionListener;
import callback.DialogItem;
import callback.ItemListener;
import callback.SelectListener;

import theme.ThemeConfig;
import theme.ThemeManager;

import com.prisario.base.activity.BActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.subtitle.download.SubtitleRequest;

import compat.DrawableLoader;

import imagedialog.BaseLoadingDialog;
import imagedialog.ImageDetailDialog;
import imagedialog.ProgressDialog;

import gallery.album.AlbumListHelper;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionCode;
import permission.PermissionManager;

import picker.ItemSelectListener;

import subtitle.SubtitleCallback;

import app.util.AppHolder;
import util.ScreenUtils;
import util.ToastUtil;

import app.gallery.ops.ImageOperations;

import app.gallery2.BaseDialog;

import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.StringIds;

import alert.AlertDialogs;
import commondialog.DialogActions;

/**
 * Every member shown is static, so callers use the class directly; being abstract stops direct
 * instantiation.
 */
public abstract class Dialogs {

   /**
    * Public mutable statics shared process-wide, so a change by one caller is seen by every later
    * reader.
    */
   public static int itemWidth = 80;
   public static int itemHeight = 80;
   public static int textColor        = DrawableIds.dialogText;
   public static int subTextColor     = DrawableIds.dialogSubText;
   public static int iconLight        = DrawableIds.iconLight;
   public static int iconDark         = DrawableIds.iconDark;
   public static int buttonColor      = DrawableIds.dialogButton;
   public static int buttonTextColor  = DrawableIds.dialogButtonText;

   /**
    * In getBaseBuilder, noColor is the background for light themes and darkColor for other themes;
    * showOkDialog uses noColor whatever the theme.
    */
   public static int noColor   = -1;
   public static int darkColor = -15526890;
   public static float textSize = 24.0f;
   public static int alphaValue = 128;

   public static void showItemListDialog(BaseActivity activity, List selectedItems, BaseActivity.ResultCallback func, DialogItem[] items, ItemListener listener) {
      // The group list is whatever AlbumListHelper.tempGroups holds at call time; it does not come
      // from the arguments.
      BaseDialog dialog = new GroupSelectDialog(activity, AlbumListHelper.tempGroups, listener);
      dialog.setCallbacks(items);
      dialog.show();
   }

   public static void showSingleChoiceDialog(BaseActivity activity, DialogItem item, View.OnClickListener onClickListener) {
      BaseDialog dialog = new OkCancelDialog(activity, onClickListener);
      // Any exception from setCallbacks or show is swallowed without logging, so the caller gets
      // no sign that the dialog did not appear.
      try {
         dialog.setCallbacks(item);
         dialog.show();
      } catch (Exception ex) {
      }
   }

   public static void showOkDialog(BActivity activity, View.OnClickListener listener) {
      // Starts from the themed defaults, then replaces layout, title, icon and background; title
      // colour and background do not follow the theme here.
      AlertDialogs.DialogParams params = getBaseBuilder(activity);

      params.layoutId = LayoutIds.dialogOk;
      params.titleColor = -16777216;
      params.title = activity.getString(StringIds.okTitle);
      params.icon = DrawableLoader.getDrawable(activity, DrawableIds.dialogIcon);
      params.backgroundColor = noColor;
      params.backgroundColorEnabled = true;
      
      params.positiveListener = (di, i) -> {
         // The listener gets a null View, so it must not use its argument; the dialog is closed
         // through DialogActions after the listener returns.
         listener.onClick(null);
         DialogActions.dismiss();
      };
      AlertDialogs.show(activity, params);
   }

   public static void showOptionListDialog(BaseActivity activity, DialogItem item, SelectListener onSelectListener) {
      BaseDialog dialog = new MoreOptionsDialog(activity, onSelectListener);
      dialog.setCallbacks(item);
      dialog.show();
   }

   public static void showConfirmCancelDialog(BActivity activity, PermissionCode permissionCode, View.OnClickListener onClickListener, DialogItem item) {
      // Continue and Cancel buttons on the confirm layout; only Continue runs the caller's
      // listener. Cancel keeps the base handling.
      AlertDialogs.DialogParams params = getBaseBuilder(activity);

      params.layoutId = LayoutIds.dialogConfirm;
      params.title = activity.getString(StringIds.confirmTitle);
      params.message = activity.getString(StringIds.confirmMessage);
      params.positiveText = activity.getString(StringIds.buttonContinue);
      params.negativeText = activity.getString(StringIds.buttonCancel);

      params.positiveListener = (di, i) -> {
         onClickListener.onClick(null);
         DialogActions.dismiss();
      };
      AlertDialogs.show(activity, params);
   }

   public static void showCustomLayoutDialog(Activity activity, DialogInterface.OnClickListener listener) {
      AlertDialogs.DialogParams params = getBaseBuilder(activity);
      // Inflated with no parent, so layout params of the root view are not applied; the view is
      // given to the dialog as its whole content.
      View customLayout = activity.getLayoutInflater().inflate(LayoutIds.dialogPermission, null);
      params.contentView = customLayout;
      
      // Below API level 33 (Android 13) the detail text is replaced with the legacy string; on 33
      // and above the layout's own text stays.
      if (Build.VERSION.SDK_INT < 33) {
         TextView textView = customLayout.findViewById(ResourceIds2.detailText);
         textView.setText(StringIds.legacyDetail);
      }
      
      // Back press and outside touches cannot close it, and with the cancel button hidden, the
      // positive button is the only way out.
      params.cancelable = false;
      params.canceledOnTouchOutside = false;
      // The caller's listener is used as is, without the DialogActions.dismiss call the other
      // handlers add.
      params.positiveListener = listener;
      params.negativeText = null; // Hide cancel button
      
      AlertDialogs.create(activity, params).show();
   }

   public static void showSimpleDialog(Activity activity, DialogInterface.OnClickListener listener) {
      // Same locked-down single-button setup as showCustomLayoutDialog, but showing the message
      // text from createDoubleTitleBuilder instead of a custom view.
      AlertDialogs.DialogParams params = createDoubleTitleBuilder(activity);
      
      params.cancelable = false;
      params.canceledOnTouchOutside = false;
      params.positiveListener = listener;
      params.negativeText = null;
      
      AlertDialogs.create(activity, params).show();
   }

   public static void showPickerDialog(Context context, LanguageDialog.LanguageSelectListener listener) {
      LanguageDialog dialog = new LanguageDialog(context, listener);
      dialog.show();
   }

   public static void showImageInfoDialog(BActivity activity, ImageEntity file) {
      // The class name serves as the fragment tag.
      ImageInfoFragment fragment = ImageInfoFragment.newInstance(activity, file);
      fragment.show(activity.getSupportFragmentManager(), ImageInfoFragment.class.getName());
   }

   public static void showSubtitleDialog(Context context, SubtitleRequest request, ArrayList list, SubtitleCallback onListener) {
      // The context is cast to BActivity twice, so passing any other Context throws
      // ClassCastException.
      SubtitleDownloadDialog2 dialog = SubtitleDownloadDialog2.newInstance((BActivity) context, request, list, onListener);
      dialog.show(((BActivity) context).getSupportFragmentManager(), SubtitleDownloadDialog2.class.getName());
   }

   public static void showImageDetailDialog(BActivity activity, ImageEntity imageFile, ImageDetailDialog.DetailListener listener) {
      ImageDetailDialog dialog = new ImageDetailDialog(activity, imageFile, listener);
      dialog.show();
   }

   /**
    * The dialog is already showing when returned; the caller keeps the reference to close it
    * later.
    */
   public static BaseLoadingDialog showLoadingDialog(BActivity activity) {
      BaseLoadingDialog dialog = new ProgressDialog(activity);
      dialog.show();
      return dialog;
   }

   public static void showRetryDialog(BActivity activity, Runnable listener) {
      // A null listener is allowed; a click then runs nothing from this side.
      BottomButtonDialog dialog = new BottomButtonDialog(activity, view -> {
         if (listener != null) {
            listener.run();
         }
      });
      dialog.show();
   }

   public static int getZeroValue() {
      return 0;
   }

   /**
    * Returns the same constant whatever context is passed.
    */
   public static int getWrapContent(Context context) {
      return -2; // WRAP_CONTENT
   }

   /**
    * Uses the application context, so it can be called without an activity; the icon follows the
    * current theme's isLightTheme flag.
    */
   public static Drawable getThemeIcon() {
      if (ThemeManager.getInstance().getTheme().isLightTheme()) {
         return DrawableLoader.getDrawable(AppHolder.getInstance().getContext().getApplicationContext(), DrawableIds.themeIconLight);
      } else {
         return DrawableLoader.getDrawable(AppHolder.getInstance().getContext().getApplicationContext(), DrawableIds.themeIconDark);
      }
   }

   /**
    * Same lookup as getThemeIcon, but the caller chooses light or dark instead of the theme.
    */
   public static Drawable getIconDrawable(boolean light) {
      Context context = AppHolder.getInstance().getContext().getApplicationContext();
      if (light) {
         return DrawableLoader.getDrawable(context, DrawableIds.iconLight);
      } else {
         return DrawableLoader.getDrawable(context, DrawableIds.iconDark);
      }
   }

   /**
    * Eighty percent of the screen width, truncated toward zero: a 1080 px screen gives 864.0f and
    * returns 864; 1081 px gives 864.8f and also returns 864.
    */
   public static int getDialogWidth() {
      Context context = AppHolder.getInstance().getContext().getApplicationContext();
      return (int) (((float) ScreenUtils.getScreenWidth(context)) * 0.8f);
   }

   public static int getWrapContentHeight(Context context) {
      return -2; // WRAP_CONTENT
   }

   /**
    * Returns unshown params so the caller can add listeners before showing; the two TextViews get
    * the hint title and hint detail strings.
    */
   public static AlertDialogs.DialogParams createTwoLineHintDialog(Activity activity) {
      AlertDialogs.DialogParams params = getBaseBuilder(activity);
      View customView = activity.getLayoutInflater().inflate(LayoutIds.dialogTwoLine, null);
      TextView titleView = customView.findViewById(ResourceIds2.titleText);
      titleView.setText(StringIds.hintTitle);
      TextView subTitleView = customView.findViewById(ResourceIds2.detailText);
      subTitleView.setText(StringIds.hintDetail);
      params.contentView = customView;
      return params;
   }

   /**
    * Base defaults plus the hint message; nothing is shown.
    */
   public static AlertDialogs.DialogParams createTitleDialog(Activity activity) {
      AlertDialogs.DialogParams params = getBaseBuilder(activity);
      params.message = activity.getString(StringIds.hintMessage);
      return params;
   }

   /**
    * Same as createTwoLineHintDialog, but filled with the warning title and detail strings.
    */
   public static AlertDialogs.DialogParams createTwoLineWarningDialog(Activity activity) {
      AlertDialogs.DialogParams params = getBaseBuilder(activity);
      View customView = activity.getLayoutInflater().inflate(LayoutIds.dialogTwoLine, null);
      TextView titleView = customView.findViewById(ResourceIds2.titleText);
      titleView.setText(StringIds.warningTitle);
      TextView subTitleView = customView.findViewById(ResourceIds2.detailText);
      subTitleView.setText(StringIds.warningDetail);
      params.contentView = customView;
      return params;
   }

   /**
    * The warning title string is used as the message body, not as the dialog title.
    */
   public static AlertDialogs.DialogParams createTitleWarningDialog(Activity activity) {
      AlertDialogs.DialogParams params = getBaseBuilder(activity);
      params.message = activity.getString(StringIds.warningTitle);
      return params;
   }

   /**
    * Shared defaults for every AlertDialogs-based dialog here; callers override fields after this
    * returns, so later assignments win.
    */
   public static AlertDialogs.DialogParams getBaseBuilder(Activity activity) {
      ThemeConfig config = ThemeManager.getInstance().getTheme();
      AlertDialogs.DialogParams params = AlertDialogs.DialogParams.create(activity, true);

      params.layoutId = LayoutIds.dialogDefault;
      params.title = activity.getString(StringIds.defaultTitle);
      // The icon follows isDark while the background below follows isLightTheme, two separate
      // theme queries.
      int iconResId = config.isDark() ? DrawableIds.dialogIconAlternate : DrawableIds.dialogIcon;
      params.icon = DrawableLoader.getDrawable(activity, iconResId);
      params.titleColor = config.getTextColor();
      params.titleCentered = false;
      // getDimension returns the resource already converted to pixels.
      params.textSize = activity.getResources().getDimension(DimenIds.dialogTextSize);
      // Style 0 is Typeface.NORMAL applied to the sans-serif-medium family.
      params.typeface = Typeface.create("sans-serif-medium", 0);
      // Non-cancelable and undimmed by default; showConfirmDeleteDialog is the one shown caller
      // that switches cancelling back on.
      params.cancelable = false;
      params.canceledOnTouchOutside = false;
      params.dimEnabled = false;
      // Fixed button text colours that do not change with the theme, unlike the title and message
      // colours.
      params.positiveTextColor = -1;
      params.negativeTextColor = -8552824;
      params.neutralTextColor = -1;
      params.messageColor = config.getSecondaryTextColor();
      params.positiveText = activity.getString(StringIds.buttonOk);
      params.negativeText = activity.getString(StringIds.buttonCancel);
      params.negativeBackground = DrawableLoader.getDrawable(activity, DrawableIds.dialogButtonSecondary);
      params.buttonLayout = 1;
      params.positiveBackground = DrawableLoader.getDrawable(activity, DrawableIds.dialogButtonPrimary);
      params.neutralBackground = DrawableLoader.getDrawable(activity, DrawableIds.dialogButtonPrimary);
      params.backgroundColor = config.isLightTheme() ? noColor : darkColor;
      params.backgroundColorEnabled = true;
      return params;
   }

   public static AlertDialogs.DialogParams createCustomLayoutBuilder(Activity activity) {
      // Same layout setup as showCustomLayoutDialog, but on the two-line layout, and the params
      // are returned instead of shown.
      AlertDialogs.DialogParams params = getBaseBuilder(activity);
      View customLayout = activity.getLayoutInflater().inflate(LayoutIds.dialogTwoLine, null);
      params.contentView = customLayout;
      
      if (Build.VERSION.SDK_INT < 33) {
         TextView textView = customLayout.findViewById(ResourceIds2.detailText);
         textView.setText(StringIds.legacyDetail);
      }
      
      return params;
   }

   public static AlertDialogs.DialogParams createDoubleTitleBuilder(Activity activity) {
      AlertDialogs.DialogParams params = getBaseBuilder(activity);
      // The second assignment replaces the first, so params.message ends as the simpleMessage
      // string; the title stays the default title from getBaseBuilder.
      params.message = activity.getString(StringIds.defaultTitle);
      params.message = activity.getString(StringIds.simpleMessage);
      return params;
   }

   public static void openPrivacyPolicy(BaseActivity activity) {
      try {
         // Explicit intent to MainActivity carrying the open_privacy action.
         Intent intent = new Intent(activity, MainActivity.class);
         intent.setAction("open_privacy");
         activity.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void showListDialogWithCallback(BaseActivity activity, DialogItem item, ActionListener callback) {
      // Same construct, setCallbacks, show sequence as the other BaseDialog helpers, here with a
      // ColorThemeDialog.
      BaseDialog dialog = new ColorThemeDialog(activity, callback);
      dialog.setCallbacks(item);
      dialog.show();
   }

   public static void showInputDialog(BaseActivity activity, String title, String message, boolean cancelable, boolean singleButton, View.OnClickListener onClickListener) {
      BaseDialog dialog = new MessageDialog(activity, title, message, singleButton, onClickListener);
      // One flag controls both back-press and outside-touch cancelling.
      dialog.setCancelableFlag(cancelable);
      dialog.setCanceledOnTouchOutsideFlag(cancelable);
      // Show failures are printed and otherwise ignored.
      try {
         dialog.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void showSelectableListDialog(BaseActivity activity, List selectedIndices, ImageOperations.FinishListener callback, DialogItem item, View.OnClickListener onClickListener) {
      // The dialog gets the selected indices and the click listener; callback is not passed to it.
      BaseDialog dialog = new ItemCountDialog(activity, selectedIndices, onClickListener);
      // As in showSingleChoiceDialog, exceptions are swallowed silently.
      try {
         dialog.setCallbacks(item);
         dialog.show();
      } catch (Exception ex) {
      }
   }

   public static void showSelectableListWithDefault(BaseActivity activity, List selectedIndices, ImageOperations.FinishListener callback, DialogItem item, View.OnClickListener onClickListener) {
      // Passes every argument through unchanged.
      showSelectableListDialog(activity, selectedIndices, callback, item, onClickListener);
   }

   public static void showSelectDialog(BActivity activity, DialogItem item, ItemSelectListener listener) {
      BaseDialog dialog = new ChoiceDialog(activity, listener);
      dialog.setCallbacks(item);
      dialog.show();
   }

   public static void showFragmentDialog(BActivity activity, View.OnClickListener onClickListener) {
      // Tagged with ClickFragmentDialog's class name in the activity's support fragment manager.
      ClickFragmentDialog fragment = ClickFragmentDialog.newInstance(activity, onClickListener);
      fragment.show(activity.getSupportFragmentManager(), ClickFragmentDialog.class.getName());
   }

   public static void showSimpleListDialog(BaseActivity activity, DialogItem contents) {
      // The dialog is built from the activity alone; its content comes only from setCallbacks.
      BaseDialog dialog = new SettingsShortcutDialog(activity);
      dialog.setCallbacks(contents);
      dialog.show();
   }

   public static void showConfirmDeleteDialog(BaseActivity activity) {
      AlertDialogs.DialogParams params = getBaseBuilder(activity);

      params.layoutId = LayoutIds.dialogConfirm;
      params.message = activity.getString(StringIds.permissionMessage);
      params.positiveText = activity.getString(StringIds.buttonContinue);

      // When requestPermissions returns true the dialog is dismissed; otherwise a denial toast
      // appears and the dialog stays open, so the user can press Continue again.
      params.positiveListener = (dialog, which) -> {
         if (PermissionManager.getInstance().requestPermissions(activity, PermissionCode.of(32))) {
            DialogActions.dismiss();
         } else {
            ToastUtil.show(activity, StringIds.permissionDenied);
         }
      };

      params.negativeText = activity.getString(StringIds.buttonCancel);

      // Unlike the base defaults, this dialog can be cancelled by back press and by touching
      // outside.
      params.canceledOnTouchOutside = true;
      params.cancelable = true;
      params.dimEnabled = false;

      AlertDialogs.show(activity, params);
   }
}
