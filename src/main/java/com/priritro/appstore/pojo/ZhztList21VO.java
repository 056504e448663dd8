/*
 * Bundles course results in four shapes: a single groupLists entry, a single signZhztList entry, a
 * flat list and a map from string keys to lists. Each is set and read independently; nothing keeps
 * them consistent with one another.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ZhztList21VO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * groupLists and signZhztList are each a single CourseResultRes despite their names, not
     * collections.
     */
    private CourseResultRes groupLists;
    private CourseResultRes signZhztList;
    private List<CourseResultRes> allLists;
    /**
     * The map's key meaning and its ordering depend entirely on the Map implementation the caller
     * passes in; the setter keeps that object as given.
     */
    private Map<String, List<CourseResultRes>> mapLists;

    public CourseResultRes getGroupLists() {
        return groupLists;
    }

    public void setGroupLists(CourseResultRes groupLists) {
        this.groupLists = groupLists;
    }

    public CourseResultRes getSignZhztList() {
        return signZhztList;
    }

    public void setSignZhztList(CourseResultRes signZhztList) {
        this.signZhztList = signZhztList;
    }

    public List<CourseResultRes> getAllLists() {
        return allLists;
    }

    public void setAllLists(List<CourseResultRes> allLists) {
        this.allLists = allLists;
    }

    public Map<String, List<CourseResultRes>> getMapLists() {
        return mapLists;
    }

    public void setMapLists(Map<String, List<CourseResultRes>> mapLists) {
        this.mapLists = mapLists;
    }
}
