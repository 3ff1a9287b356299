/*
 * One entry in the public affairs list, carrying title, top flag, name, duty, image, resume and
 * date strings plus an int type that picks how the entry is drawn.
 */
package com.fennetia.bean;

public class AffairOpenInfoItem {
	private String id;
	private String title;
	private String istop;
	private String name;
	private String duty;
	private String image;
	private String resume;
	private String datetime;
	/**
	 * AffairsOpennessAdapter uses type minus 1 as the view type: 1 gives the duty view, 2 the
	 * standard view and 3 a blank row. It is 0 until setType runs.
	 */
	private int type;
	
	
	/**
	 * getRecord_id and getId both return id, and setId is the only way to set it.
	 */
	public String getRecord_id() {
		return id;
	}
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getIstop() {
		return istop;
	}
	public String getName() {
		return name;
	}
	public String getDuty() {
		return duty;
	}
	public String getImage() {
		return image;
	}
	public String getResume() {
		return resume;
	}
	public String getDatetime() {
		return datetime;
	}
	public int getType() {
		return type;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setIstop(String istop) {
		this.istop = istop;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDuty(String duty) {
		this.duty = duty;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setResume(String resume) {
		this.resume = resume;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
