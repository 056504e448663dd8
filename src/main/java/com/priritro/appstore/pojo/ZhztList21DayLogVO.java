/*
 * Groups one CourseResultRes with a list of Day21UserLog entries so both can be passed around as a
 * single serializable value. The class only stores the references it is given.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes both referenced objects too, so it throws NotSerializableException at
 * runtime if CourseResultRes, the chosen list class or any Day21UserLog element is not
 * serializable.
 */
public class ZhztList21DayLogVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private CourseResultRes groupLists;
    private List<Day21UserLog> userLogLists;

    public CourseResultRes getGroupLists() {
        return groupLists;
    }

    public void setGroupLists(CourseResultRes groupLists) {
        this.groupLists = groupLists;
    }

    public List<Day21UserLog> getUserLogLists() {
        return userLogLists;
    }

    public void setUserLogLists(List<Day21UserLog> userLogLists) {
        this.userLogLists = userLogLists;
    }
}
