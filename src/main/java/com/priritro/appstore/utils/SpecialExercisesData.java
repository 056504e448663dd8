package com.priritro.appstore.utils;

import com.priritro.appstore.pojo.SpecialExercisesEntity;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable holder of two integer-keyed maps, one of names and one of SpecialExercisesEntity
 * objects; serialization works only if the maps and entities themselves are serializable.
 */
public class SpecialExercisesData implements Serializable {
    private Map<Integer,String> nameMap;
    private Map<Integer,SpecialExercisesEntity> map;

    public Map<Integer, String> getNameMap() {
        return nameMap;
    }

    public void setNameMap(Map<Integer, String> nameMap) {
        this.nameMap = nameMap;
    }

    public Map<Integer, SpecialExercisesEntity> getMap() {
        return map;
    }

    public void setMap(Map<Integer, SpecialExercisesEntity> map) {
        this.map = map;
    }
}
