/*
 * Groups string constants the course code shares: keys for course video lists, grade and video
 * IDs, a player address and a playback position, plus an application ID and two HTTP endpoints.
 * Callers refer to the constant rather than the literal, so changing a value here changes it
 * everywhere at once.
 */
package com.priritro.app.course;

public class CourseConstants {
    // 课程视频源ID列表的key
    public static final String COURSE_VIDEO_SOURCE_ID_LIST_KEY = "course_video_sourceid_list";
    // 课程视频是否免费列表的key
    public static final String COURSE_VIDEO_IS_FREE_LIST_KEY = "course_video_isfree_list";
    // 课程视频列表ID列表的key
    public static final String COURSE_VIDEO_LIST_ID_LIST_KEY = "course_video_listid_list";
    // 课程播放年级ID的key
    public static final String PLAY_GRADE_ID_KEY = "course_play_grade_id";
    // 播放地址的key
    public static final String PLAYER_URL_KEY = "playerURL";
    // 视频播放位置的key
    public static final String POSITION_KEY = "position";
    // 课程播放视频ID的key
    public static final String PLAY_VIDEO_ID_KEY = "course_play_video_id";
    // 播放视频列表的key
    public static final String PLAY_VIDEO_LIST_KEY = "play_video_list_course";
    public static final String COURSE_RESULT_RES_LIST_KEY = "tb_course_result_res_list";
    // 应用APPID
    public static final String APP_ID = "YOUR_APP_ID";
    // 课程请求地址
    public static final String COURSE_URL="http://course.example/ott/topics/course";
    // 用户与视频关系接口
    public static final String USER_VIDEO_URL="http://course.example/ott/user/video";
}
