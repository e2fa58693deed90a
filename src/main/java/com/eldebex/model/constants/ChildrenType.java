package com.eldebex.model.constants;

/**
 * What a home row or a file holds. The GROUP_TYPE values go in CleanItem.groupType, the others in
 * childrenType.
 */
public enum ChildrenType {
    CHILDREN_TYPE_GARBAGE,
    CHILDREN_TYPE_FRIENDS,
    CHILDREN_TYPE_IMAGE,
    CHILDREN_TYPE_VIDEO,
    CHILDREN_TYPE_VOICE,
    CHILDREN_TYPE_REC_FILE,
    GROUP_TYPE_CACHE,
    GROUP_TYPE_IM_FILE
}
