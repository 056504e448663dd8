/*
 * Bean for one video entry with an id, label, source id, detail text, display order and a
 * key-point start time.
 */
package com.priritro.app.model;

public class VideoItem {

	private String id;
	private String label;
    private String sourceid;
    private String detail;
    /**
     * Primitive int, so the order reads 0 when it is never set.
     */
    private int displayorder;
    private String timeCode; // 重点起始时间 (HH:mm:ss)
    /**
     * Returned exactly as stored; nothing here parses it into seconds.
     */
    public String getTimeCode() {
		return timeCode;
	}
    
    public int getDisplayorder() {
		return displayorder;
	}
	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
    
    
    
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getSourceid() {
		return sourceid;
	}
	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
    
    
}
