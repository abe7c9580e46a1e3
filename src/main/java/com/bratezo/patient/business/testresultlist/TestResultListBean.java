package com.bratezo.patient.business.testresultlist;

/**
 * A self-test result; detail is a path under the host that already holds a "?".
 */
public class TestResultListBean {

    private String id;
    private String title;
    private String createTime;
    private String detail;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetail() {
        return detail;
    }
}
