// Stand-in for AndroidImagePicker's com.pizidea.imagepicker.bean.ImageItem (not served by any
// registry): one picked image, its file path, name and time.
package com.pizidea.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String path;
    public String name;
    public long time;

    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }
}
