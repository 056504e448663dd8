package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of courses; resultRes is filled by the callers from the "result" array.
 */
public class Course extends PageRes {
    private List<CourseResultRes> resultRes;
    private CourseParams courseParams;

    public List<CourseResultRes> getResultRes() {
        return resultRes;
    }

    public void setResultRes(List<CourseResultRes> resultRes) {
        this.resultRes = resultRes;
    }

    public CourseParams getCourseParams() {
        return courseParams;
    }

    public void setCourseParams(CourseParams courseParams) {
        this.courseParams = courseParams;
    }
}
