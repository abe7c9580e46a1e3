/*
 * Builds one view of the header area inside its RelativeLayout parent, typed by V.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.view.View;
import android.widget.RelativeLayout;

public interface IHeadViewStrategy<V extends View> {
    /**
     * 创建头部区域的某个View
     * 
     * @param parent 父控件（相对布局）
     */
    public V getView(RelativeLayout parent);
}
