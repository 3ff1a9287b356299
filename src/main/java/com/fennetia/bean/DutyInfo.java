/*
 * Describes a person holding a duty: name, duty type, introduction, photo URL, id, resume and
 * curriculum vitae, all strings. Several accessors map to differently named fields: duty_type to
 * dutyName, introduction to job, photo_url to imageUrl, record_id to leader_id.
 */
package com.fennetia.bean;

public class DutyInfo {
    
    private String dutyName;
    public String getDuty_type() {
        return dutyName;
    }
    public void setDuty_type(String duty_type) {
        this.dutyName = duty_type;
    }
    public String getIntroduction() {
        return job;
    }
    public void setIntroduction(String introduction) {
        this.job = introduction;
    }
    public String getPhoto_url() {
        return imageUrl;
    }
    public void setPhoto_url(String photo_url) {
        this.imageUrl = photo_url;
    }

    /**
     * Only name, resume and curriculum_vitae have accessors whose names match their fields; code
     * that reads fields directly must use the field names.
     */
    private String name;
    
    private String leader_id;
    private String job; 
    private String imageUrl; 
    private String resume;
    private String curriculum_vitae;
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getRecord_id() {
        return leader_id;
    }
    public void setRecord_id(String record_id) {
        this.leader_id = record_id;
    }
    
    public String getResume() {
        return resume;
    }
    public void setResume(String resume) {
        this.resume = resume;
    }
    public String getCurriculum_vitae() {
        return curriculum_vitae;
    }
    public void setCurriculum_vitae(String curriculum_vitae) {
        this.curriculum_vitae = curriculum_vitae;
    }
    
   
}
