package com.bratezo.patient;

import android.app.Application;

import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up, before any screen, what the code reads from the start: the device environment, the
 * API config (host URL, X-User-Agent, setting store; see {@link API} for how the host URL is set)
 * and the image loader.
 */
public class PatientApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Environment.init(this);
        API.init(this);
        ImageLoadUtil.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
