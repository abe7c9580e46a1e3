package com.bratezo.patient.business.main.healthycircle;

/**
 * A health-circle post of /post/list. pictureUrl holds comma-separated picture addresses; detail is a path under the host that already holds a "?".
 */
public class HealthyCircleBean {

    private String id;
    private String photo;
    private String name;
    private String createTime;
    private String title;
    private String pictureUrl;
    private String detail;

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getDetail() {
        return detail;
    }
}
