package com.zentevio.view.cardStack;

/** The side a card is dragged to (CardStackLayout.Listener): left declines, right adds. */
public enum SwipeDirection {
    LEFT,
    RIGHT
}
