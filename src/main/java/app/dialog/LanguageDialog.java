/*
 * Dialog for choosing several languages. It shows the current selection in a horizontal strip and
 * every language in a vertical list, both loaded from LanguageRepository. One adapter class serves
 * both lists and reads the dialog's two shared lists directly. Tapping a row in the full list
 * toggles that language in the selection, and the remove button in the strip drops it; each change
 * refreshes both lists. Confirm saves a non-empty selection and reports it to the listener, while
 * cancel only closes.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery2.BaseDialog;
import subtitle.LanguageRepository;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.util.AppHolder;
import app.util.CollectionUtils;
import com.lb.library.DensityUtil;
import util.ScreenUtils;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.country.Language;

import java.util.List;

public class LanguageDialog extends BaseDialog implements View.OnClickListener {
    private final LanguageSelectListener listener;
    private LanguageListAdapter languageAdapter;
    private LanguageListAdapter selectedAdapter;
    private List languages;
    /**
     * Changed in place by both holder types. Because both adapters read it, every add or remove is
     * followed by notifying both adapters.
     */
    private List selectedLanguages;
    private LinearLayoutManager selectedLayoutManager;

    public interface LanguageSelectListener {
        void onLanguagesSelected(List languages);
    }

    protected LanguageDialog(Context context, LanguageSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        // Both lists are loaded before the adapters are attached, so the first layout pass counts
        // and binds from them.
        selectedLanguages = LanguageRepository.getSelectedLanguages();
        languages = LanguageRepository.getAllLanguages();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.languageDialog, null);

        RecyclerView selectedRecyclerView = (RecyclerView) view.findViewById(ResourceIds2.selectedLanguageList);
        selectedRecyclerView.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dp2px(context, 6.0f)));
        // Orientation 0 is horizontal. The manager is kept so a newly added language can be
        // scrolled into view.
        selectedRecyclerView.setLayoutManager(selectedLayoutManager = new LinearLayoutManager(context, 0, false));
        // rowType 0 is the selected strip and 1 is the full list; the value also serves as the
        // view type.
        selectedRecyclerView.setAdapter(selectedAdapter = new LanguageListAdapter(inflater, 0));

        RecyclerView languageRecyclerView = (RecyclerView) view.findViewById(ResourceIds2.languageList);
        languageRecyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        languageRecyclerView.setAdapter(languageAdapter = new LanguageListAdapter(inflater, 1));

        view.findViewById(ResourceIds2.languageCancel).setOnClickListener(this);
        view.findViewById(ResourceIds2.languageConfirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds2.languageConfirm) {
            dismiss();
            // With an empty selection the dialog still closes, but nothing is saved and the
            // listener is not called, so the previously saved selection stays.
            if (selectedLanguages != null && !selectedLanguages.isEmpty()) {
                LanguageRepository.saveSelectedLanguages(selectedLanguages);
                LanguageSelectListener listener = this.listener;
                if (listener != null) {
                    listener.onLanguagesSelected(selectedLanguages);
                }
            }
        } else if (id == ResourceIds2.languageCancel) {
            dismiss();
        }
    }

    @Override
    protected int getMaxHeight() {
        // The cap is 80% of the screen width, not the height. For example, a 1080 px wide screen
        // gives 864 px.
        return (int) (ScreenUtils.getScreenWidth(AppHolder.getInstance().getApplication().getApplicationContext()) * 0.8f);
    }

    /**
     * rowType picks both the source list and the row layout, so each adapter instance produces
     * only one kind of holder.
     */
    private class LanguageListAdapter extends RecyclerView.Adapter {
        private final int rowType;
        private final LayoutInflater inflater;

        public LanguageListAdapter(LayoutInflater inflater, int rowType) {
            this.inflater = inflater;
            this.rowType = rowType;
        }

        @Override
        public int getItemCount() {
            List list = rowType == 0 ? selectedLanguages : languages;
            return CollectionUtils.size(list);
        }

        @Override
        public int getItemViewType(int position) {
            return rowType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = inflater.inflate(LayoutIds.selectedLanguageItem, parent, false);
                return new LanguageHolder(view);
            } else {
                View view = inflater.inflate(LayoutIds.languageItem, parent, false);
                return new SelectableLanguageHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view-type check mirrors onCreateViewHolder: type 1 binds from languages and
            // anything else binds from selectedLanguages.
            if (holder.getItemViewType() == 1) {
                ((SelectableLanguageHolder) holder).bind((Language) languages.get(position));
            } else {
                ((LanguageHolder) holder).bind((Language) selectedLanguages.get(position));
            }
        }
    }

    /**
     * Row in the full list. Its check mark is recomputed from membership in selectedLanguages on
     * every bind, so it always reflects the shared list after a refresh.
     */
    private class SelectableLanguageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView;
        private final ImageView checkView;
        private Language language;

        public SelectableLanguageHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(ResourceIds2.languageName);
            checkView = (ImageView) view.findViewById(ResourceIds2.languageCheck);
            view.setOnClickListener(this);
        }

        public void bind(Language language) {
            this.language = language;
            nameView.setText(language.getName());
            // contains relies on Language equality, so a language counts as selected only if an
            // equal object is in the selection list.
            checkView.setSelected(selectedLanguages.contains(language));
        }

        @Override
        public void onClick(View v) {
            // The check's selected state, set at bind, decides between add and remove. After an
            // add the strip scrolls to its last position; for example, with 3 selected, a fourth
            // makes the count 4 and scrolls to position 3.
            if (!checkView.isSelected()) {
                selectedLanguages.add(language);
                selectedAdapter.notifyDataSetChanged();
                languageAdapter.notifyDataSetChanged();
                selectedLayoutManager.scrollToPosition(selectedAdapter.getItemCount() - 1);
            } else {
                selectedLanguages.remove(language);
                selectedAdapter.notifyDataSetChanged();
                languageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Chip in the selected strip. Only its remove icon is clickable, and removing also refreshes
     * the full list so that row's check mark clears.
     */
    private class LanguageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView;
        private Language language;

        public LanguageHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(ResourceIds2.languageName);
            ((ImageView) view.findViewById(ResourceIds2.languageRemove)).setOnClickListener(this);
        }

        public void bind(Language language) {
            this.language = language;
            nameView.setText(language.getName());
        }

        @Override
        public void onClick(View v) {
            selectedLanguages.remove(language);
            selectedAdapter.notifyDataSetChanged();
            languageAdapter.notifyDataSetChanged();
        }
    }
}
