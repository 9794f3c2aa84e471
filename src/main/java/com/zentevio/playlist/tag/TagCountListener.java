package com.zentevio.playlist.tag;

/** Hears when the count of selected tags reaches its maximum, and when it drops below it again. */
public interface TagCountListener {

    TagCountListener NO_OP = new TagCountListener() {
        @Override
        public void onMaxCountReached() {
        }

        @Override
        public void onBelowMaxCount() {
        }
    };

    void onMaxCountReached();

    void onBelowMaxCount();
}
