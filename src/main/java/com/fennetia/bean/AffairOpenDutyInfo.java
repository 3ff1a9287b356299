/*
 * Describes one official for the public affairs duty listing: duty type, name, photo URL and
 * resume text, each stored as a string and returned unchanged, and each null until set.
 */
package com.fennetia.bean;

public class AffairOpenDutyInfo {
	private String duty_type;
	private String name;
	private String photo_url;
	private String resume;
	public String getDuty_type() {
		return duty_type;
	}
	public String getName() {
		return name;
	}
	public String getPhoto_url() {
		return photo_url;
	}
	public String getResume() {
		return resume;
	}
	public void setDuty_type(String duty_type) {
		this.duty_type = duty_type;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}
	public void setResume(String resume) {
		this.resume = resume;
	}

}
