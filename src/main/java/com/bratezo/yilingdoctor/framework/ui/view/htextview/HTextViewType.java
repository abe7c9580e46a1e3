package com.bratezo.yilingdoctor.framework.ui.view.htextview;

/**
 * 文字动画类型：TYPER 逐字打出，RECT_STROKE 文字外画矩形描边
 */
public enum HTextViewType {
    TYPER, RECT_STROKE
}
