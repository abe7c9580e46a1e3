/*
 * Creates and immediately shows a fixed-size, non-cancelable progress dialog for the browser, with
 * no enter or exit animation.
 */
package com.bratezo.yilingdoctor.framework.ui.browser;

import android.app.Activity;
import android.view.animation.Animation;

import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;

final class BrowserProgressDialog extends ProgressDialog {

    private BrowserProgressDialog(Activity activity) {
        super(activity);
    }

    /**
     * The returned dialog is already showing, and the private constructor makes this method the
     * only way for other classes to build one.
     */
    public static BrowserProgressDialog createInstance(Activity activity, String message) {
        BrowserProgressDialog instance = new BrowserProgressDialog(activity);
        instance.setMessage(message);
        instance.setCancelable(false);
        instance.setDim(0.12F);
        instance.setWindowWidth(200);
        instance.setWindowHeight(200);
        instance.show();
        return instance;
    }
    
    @Override
    protected Animation getInAnimation() {
    	return null;
    }
    
    @Override
    protected Animation getOutAnimation() {
    	return null;
    }
}
