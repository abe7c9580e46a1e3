package com.bratezo.yilingdoctor.framework.ui.adapter.expandable;

/**
 * A child item of a {@link Group_}. Implement your data as
 * subclasses of this interface
 *
 */
public interface Child_ {

}
