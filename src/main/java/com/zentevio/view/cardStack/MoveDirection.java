/*
 * The two directions a card can be dragged or dismissed in.
 */
package com.zentevio.view.cardStack;

public enum MoveDirection {
    LEFT,
    RIGHT
}
