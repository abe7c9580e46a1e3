/*
 * Mutable key/display/selection holder whose setters and toggle return the same instance, so calls
 * chain, e.g. new SelectableSettingItem().setKey(k).setDisplay(d).toggle() leaves the item
 * selected.
 */
package com.bratezo.yilingdoctor.framework.ui;

public final class SelectableSettingItem {

    private String key, display;
    private boolean isSelected;

    public String getKey() {
        return key;
    }

    public SelectableSettingItem setKey(String key) {
        this.key = key;
        return this;
    }

    public String getDisplay() {
        return display;
    }

    public SelectableSettingItem setDisplay(String display) {
        this.display = display;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public SelectableSettingItem setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        return this;
    }

    public SelectableSettingItem toggle() {
        this.isSelected = !isSelected;
        return this;
    }

}
