package com.zentevio.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.zentevio.content.Tag;
import com.zentevio.reporting.event.screen.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags chosen for a playlist, with a field that finds more by name: each chosen tag shows as a
 * selected tag (a tap removes it), a name picked from the field's suggestions or typed in full and
 * entered adds its tag, and backspace in the empty field removes the last one. Adding and removing
 * go to the select listener, which decides (the screen calls addTag / removeTag back).
 */
public class TagSearchLayout extends LinearLayout {

    private final SelectableTagLayout selectedTagsLayout;
    private final TagAutocompleteTextView searchField;
    private final List<Tag> selectedTags = new ArrayList<>();
    private final List<Tag> searchTags = new ArrayList<>();
    private SelectTagListener selectListener = SelectTagListener.NO_OP;

    public TagSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selectedTagsLayout = new SelectableTagLayout(context, null);
        addView(selectedTagsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchField = new TagAutocompleteTextView(context, null);
        searchField.setThreshold(1);
        addView(searchField, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchField.setOnItemClickListener((parent, view, position, id) -> pick(String.valueOf(parent.getItemAtPosition(position))));
        searchField.setOnKeyPressedListener(new TagAutocompleteTextView.TagInputListener() {
            @Override
            public void onBackspaceOnEmpty() {
                if (!selectedTags.isEmpty()) {
                    selectListener.deselectTag(selectedTags.get(selectedTags.size() - 1));
                }
            }

            @Override
            public void onEnter(String currentText) {
                pick(currentText);
            }
        });
    }

    public void setScreen(Screen screen) {
        selectedTagsLayout.setScreen(screen);
    }

    public void setSelectTagListener(SelectTagListener listener) {
        selectListener = listener;
        selectedTagsLayout.setSelectTagListener(listener);
    }

    public void setSelectionAndTags(List<Tag> selected, List<Tag> tags) {
        selectedTags.clear();
        selectedTags.addAll(selected);
        searchTags.clear();
        searchTags.addAll(tags);
    }

    /** Shows the chosen tags again and offers the other tags' names in the field. */
    public void refresh() {
        selectedTagsLayout.setTags(new ArrayList<>(selectedTags));
        selectedTagsLayout.setSelectedTags(selectedTags);
        selectedTagsLayout.rebuildViews();
        List<String> names = new ArrayList<>();
        for (Tag tag : searchTags) {
            if (!selectedTags.contains(tag)) {
                names.add(tag.getName());
            }
        }
        searchField.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, names));
    }

    public void addTag(Tag tag) {
        if (!selectedTags.contains(tag)) {
            selectedTags.add(tag);
            refresh();
        }
    }

    public void removeTag(Tag tag) {
        if (selectedTags.remove(tag)) {
            refresh();
        }
    }

    public List<Tag> getSelectedTags() {
        return new ArrayList<>(selectedTags);
    }

    /** The count is full: no more tags can be added from the field. */
    public void disable() {
        searchField.setEnabled(false);
    }

    public void enable() {
        searchField.setEnabled(true);
    }

    public void applyLightTheme() {
        selectedTagsLayout.applyLightStyle();
    }

    /** The tag of the name (ignoring case), unless it is chosen already. */
    private void pick(String name) {
        for (Tag tag : searchTags) {
            if (tag.getName() != null && tag.getName().trim().equalsIgnoreCase(name.trim()) && !selectedTags.contains(tag)) {
                searchField.setText("");
                selectListener.selectTag(tag);
                return;
            }
        }
    }
}
