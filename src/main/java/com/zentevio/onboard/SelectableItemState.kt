/*
 * Enumerates three states a selectable item can be in: available, selected or unavailable.
 */
package com.zentevio.onboard

enum class SelectableItemState {
	AVAILABLE,
	SELECTED,
	UNAVAILABLE
}
