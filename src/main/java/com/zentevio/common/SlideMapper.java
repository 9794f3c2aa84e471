package com.zentevio.common;

/** Turns one item into what a slideshow shows for it (a content item into its slide). */
public interface SlideMapper<F, T> {

    T map(F item);
}
