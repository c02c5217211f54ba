/*
 * Subclasses supply the string resources and the loading and saving of the stored index;
 * createContentView resolves the names and builds a single-choice ListView. A tap always saves the
 * position first, then tells the listener, then dismisses.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.gallery2.BaseDialog;

/**
 * A list of named choices with the stored one checked. Tapping a name stores its index, tells the
 * listener the name and closes the dialog.
 */
public abstract class NameChoiceDialog extends BaseDialog {
    private final int[] nameResIds;
    private final OnNameSelectedListener listener;

    public interface OnNameSelectedListener {
        void onNameSelected(String name);
    }

    protected NameChoiceDialog(Context context, int[] nameResIds, OnNameSelectedListener listener) {
        super(context);
        this.nameResIds = nameResIds;
        this.listener = listener;
    }

    protected abstract int getSelectedIndex();

    protected abstract void saveSelectedIndex(int index);

    @Override
    protected View createContentView() {
        // Names are resolved once here, so list position i matches nameResIds[i] and the index
        // that gets saved.
        String[] names = new String[nameResIds.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = context.getString(nameResIds[i]);
        }
        ListView listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        int selected = getSelectedIndex();
        // An index of -1, or one left over from a longer list, checks nothing instead of throwing.
        if (selected >= 0 && selected < names.length) {
            listView.setItemChecked(selected, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            saveSelectedIndex(position);
            // A null listener is allowed: the choice is still saved and the dialog still closes.
            if (listener != null) {
                listener.onNameSelected(names[position]);
            }
            dismiss();
        });
        return listView;
    }
}
