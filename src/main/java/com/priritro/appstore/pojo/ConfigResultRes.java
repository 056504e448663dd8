package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

public class ConfigResultRes extends PageRes {
    private List<Config> configs;

    public List<Config> getConfigs() {
        return configs;
    }

    public void setConfigs(List<Config> configs) {
        this.configs = configs;
    }
}
