package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

public class InternationalVideoEntity implements Serializable {
    private String video_url;
    private List<MiniprogramPojoBean> miniprogramPojo;

    public String getVideo_url() {
        return video_url;
    }

    public List<MiniprogramPojoBean> getMiniprogramPojo() {
        return miniprogramPojo;
    }

    public static class MiniprogramPojoBean implements Serializable {
        private String title;
        private String qrcodeUrl;
        private String picUrl1;
        private String picUrl2;

        public String getTitle() {
            return title;
        }

        public String getQrcodeUrl() {
            return qrcodeUrl;
        }

        public String getPicUrl1() {
            return picUrl1;
        }

        public String getPicUrl2() {
            return picUrl2;
        }
    }
}
