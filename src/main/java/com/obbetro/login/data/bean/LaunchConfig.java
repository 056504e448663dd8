/*
 * Parses a JSON object into a tree of launch data. The LaunchConfig constructor builds one
 * LaunchData holding an id and a list of AppOpenItem, and each AppOpenItem builds its own list of
 * ExposureMonitor from a nested array. Parsing happens only in the constructors; the setters just
 * replace fields afterwards. The three nested types are inner classes, so each needs an enclosing
 * LaunchConfig instance, which the constructors supply implicitly. An absent or empty array leaves
 * the matching list null rather than empty, so readers must null-check getAppOpenList and
 * getShowMonitorList.
 */
package com.obbetro.login.data.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LaunchConfig {

    public class LaunchData {

        private Integer id;
        private List<AppOpenItem> appOpenList;

        public LaunchData() {

        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public List<AppOpenItem> getAppOpenList() {
            return appOpenList;
        }

        public void setAppOpenList(List<AppOpenItem> appOpenList) {
            this.appOpenList = appOpenList;
        }
    }

    public class AppOpenItem {
        private Integer id;
        private String name;
        private String image;
        private List<ExposureMonitor> showMonitorList;

        /**
         * A null argument leaves every field null. Otherwise id is boxed from optInt, so a missing
         * id becomes 0, not null, and a missing name or image becomes "".
         */
        public AppOpenItem(JSONObject jsonContent) {
            if (jsonContent != null) {
                setId(jsonContent.optInt("id"));
                setImage(jsonContent.optString("image"));
                setName(jsonContent.optString("name"));
                JSONArray array = jsonContent.optJSONArray("showMonitorList");
                // Entries that are not JSON objects are skipped, so an array like [ {..}, 5, {..}
                // ] yields two monitors.
                if (array != null && array.length() > 0) {
                    List<ExposureMonitor> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object != null) {
                            list.add(new ExposureMonitor(object));
                        }
                    }
                    setShowMonitorList(list);
                }
            }
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ExposureMonitor> getShowMonitorList() {
            return showMonitorList;
        }

        public void setShowMonitorList(List<ExposureMonitor> showMonitorList) {
            this.showMonitorList = showMonitorList;
        }
    }

    public class ExposureMonitor {
        private long exposureTime;  //曝光时间
        private String url;        //上报地址

        /**
         * With a missing key, exposureTime reads as 0 and url reads as "".
         */
        public ExposureMonitor(JSONObject jsonContent) {
            if (jsonContent != null) {
                setExposureTime(jsonContent.optLong("exposureTime"));
                setUrl(jsonContent.optString("url"));
            }
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getExposureTime() {
            return exposureTime;
        }

        public void setExposureTime(long exposureTime) {
            this.exposureTime = exposureTime;
        }
    }

    private LaunchData launchData;

    /**
     * jsonContent must be non-null. The has check plus the null test on optJSONArray mean that a
     * missing key, a non-array value and an empty array all leave appOpenList null.
     */
    public LaunchConfig(JSONObject jsonContent) {
        LaunchData data = new LaunchData();
        data.setId(jsonContent.optInt("id"));
        if (jsonContent.has("appOpenList")) {
            JSONArray array = jsonContent.optJSONArray("appOpenList");
            if (array != null && array.length() > 0) {
                List<AppOpenItem> appOpenList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        appOpenList.add(new AppOpenItem(object));
                    }
                }
                data.setAppOpenList(appOpenList);
            }
        }
        setLaunchData(data);
    }

    public LaunchData getLaunchData() {
        return launchData;
    }

    public void setLaunchData(LaunchData launchData) {
        this.launchData = launchData;
    }
}
