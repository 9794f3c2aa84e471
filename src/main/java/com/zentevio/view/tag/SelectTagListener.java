package com.zentevio.view.tag;

import com.zentevio.content.Tag;

/**
 * Hears the taps on a SelectableTagLayout: a tag selected or deselected, or a tap on a dimmed tag
 * that can't be selected now.
 */
public interface SelectTagListener {

    SelectTagListener NO_OP = new SelectTagListener() {
        @Override
        public void selectTag(Tag tag) {
        }

        @Override
        public void deselectTag(Tag tag) {
        }

        @Override
        public void onDisabledTagClicked(Tag tag) {
        }
    };

    void selectTag(Tag tag);

    void deselectTag(Tag tag);

    void onDisabledTagClicked(Tag tag);
}
