/*
 * Pairs one CourseResultRes with a list of further CourseResultRes values. Unlike several
 * neighbouring holders, it is not Serializable.
 */
package com.priritro.appstore.pojo;

import java.util.List;

public class ZhztListQMRes {
    private CourseResultRes zhztList;
    /**
     * The setter stores the caller's list reference itself, so changes made to that list
     * afterwards show through getList.
     */
    private List<CourseResultRes> list;

    public CourseResultRes getZhztList() {
        return zhztList;
    }

    public void setZhztList(CourseResultRes zhztList) {
        this.zhztList = zhztList;
    }

    public List<CourseResultRes> getList() {
        return list;
    }

    public void setList(List<CourseResultRes> list) {
        this.list = list;
    }
}
