package com.eldebex.model.constants;

/**
 * Kind of an EventMessage; every subscriber filters on it.
 */
public enum EventType {
    UPDATE_SIZE_SUM,
    DOWNLOAD,
    HOME_ITEM_CHECKBOX_CLICK_DOWN,
    RE_CALCULATE_SIZE_HOME_BUTTON,
    SECOND_HEADER_CHECKBOX,
    HEADER_CHECKBOX_CHECK_STATUS,
    GRID_ITEM_CHECKBOX,
    LIST_ITEM_CHECKBOX,
    OPEN_NEW_ACTIVITY
}
