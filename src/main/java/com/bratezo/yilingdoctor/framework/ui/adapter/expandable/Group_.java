package com.bratezo.yilingdoctor.framework.ui.adapter.expandable;

import java.util.List;

/**
 * A group holding a list of children.
 * Implement your data as subclasses of this interface
 *
 * @param <T> the child type
 */
public interface Group_<T extends Child_> {
    /**
     * Returns this group's children, typed by T.
     */
    public List<T> getChildren();
}
