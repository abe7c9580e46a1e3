package com.bratezo.patient.business.main.zhongyijishu;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out view ids 1, 2, 3, ... for views made in code, staying below the 0x00FFFFFF range that
 * aapt uses for resource ids.
 */
public class ViewIdGenerator {

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
