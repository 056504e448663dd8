/*
 * Plain bean for one video's source ID, length, size and two URL fields, all kept as strings
 * exactly as set, with a toString that dumps them on one line.
 */
package com.priritro.app.model;

public class VideoInfo {

	private String source_video_id;

	/**
	 * Length and size are strings; nothing here parses them or checks their format or units.
	 */
	private String video_length;

	private String video_size;

	private String qcloud_video_url_01;

	private String qcloud_video_url_05;

	public String getSource_video_id() {
		return source_video_id;
	}

	public void setSource_video_id(String source_video_id) {
		this.source_video_id = source_video_id;
	}

	public String getVideo_length() {
		return video_length;
	}

	public void setVideo_length(String video_length) {
		this.video_length = video_length;
	}

	public String getVideo_size() {
		return video_size;
	}

	public void setVideo_size(String video_size) {
		this.video_size = video_size;
	}

	public String getQcloud_video_url_01() {
		return qcloud_video_url_01;
	}

	public void setQcloud_video_url_01(String qcloud_video_url_01) {
		this.qcloud_video_url_01 = qcloud_video_url_01;
	}

	public String getQcloud_video_url_05() {
		return qcloud_video_url_05;
	}

	public void setQcloud_video_url_05(String qcloud_video_url_05) {
		this.qcloud_video_url_05 = qcloud_video_url_05;
	}

	/**
	 * Null fields print as the text null after the Video prefix.
	 */
	@Override
	public String toString() {
		return "Video [source_video_id=" + source_video_id + 
				", video_length=" + video_length + 
				", video_size=" + video_size + 
				", qcloud_video_url_01=" + qcloud_video_url_01 + 
				", qcloud_video_url_05=" + qcloud_video_url_05 + "]";
	}
}
