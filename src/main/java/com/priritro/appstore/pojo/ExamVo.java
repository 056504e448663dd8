package com.priritro.appstore.pojo;

import java.io.Serializable;

public class ExamVo implements Serializable {
    private String id;
    private String name;
    private StatResultNum statResultNums;
    private TestCenter testCenters;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public StatResultNum getStatResultNums() {
        return statResultNums;
    }

    public void setStatResultNums(StatResultNum statResultNums) {
        this.statResultNums = statResultNums;
    }

    public TestCenter getTestCenters() {
        return testCenters;
    }

    public void setTestCenters(TestCenter testCenters) {
        this.testCenters = testCenters;
    }
}
