package com.norbenia.projectframe.adapter.recyclerview;

/**
 * Lets one BaseUniversalAdapter show rows of several layouts: getItemViewType picks a type for
 * each item, getLayoutId gives the layout of a type.
 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);

    int getViewTypeCount();
}
