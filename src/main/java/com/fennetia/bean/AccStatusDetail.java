/*
 * Describes one handling step of a case: its name, result, department, start time and arrival
 * time, plus two flags a view uses to track whether the step is shown and what it was before.
 */
package com.fennetia.bean;

public class AccStatusDetail {
	private String stepid; // 环节id
	private String handle_process; // 环节名称
	private String handle_result; // 受理结果
	private String handle_department; // 受理部门
	private String slTime; // 受理时间
	private String handleTime; // 办理时间
	// for view
	public boolean isShowing;
	public boolean preShowing = false; // 上一次的状态
	// for view end

	public String getStepid() {
		return stepid;
	}
	public void setStepid(String stepid) {
		this.stepid = stepid;
	}

	/**
	 * Accessor names differ from the fields: getName reads handle_process and getStartTime reads
	 * slTime.
	 */
	public String getName() {
		return handle_process;
	}

	public String getHandleResult() {
		return handle_result;
	}

	public String getDepartment() {
		return handle_department;
	}

	public String getStartTime() {
		return slTime;
	}

	/**
	 * 环节到达时间
	 * 
	 * @return
	 */
	public String getHandleTime() {
		return handleTime;
	}

	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}

	public void setName(String name) {
		this.handle_process = name;
	}

	public void setHandleResult(String handleResult) {
		this.handle_result = handleResult;
	}

	public void setDepartment(String department) {
		this.handle_department = department;
	}

	public void setStartTime(String startTime) {
		this.slTime = startTime;
	}

	/**
	 * Includes the two view flags, so two logs of the same step can differ after the display
	 * changes.
	 */
	@Override
	public String toString() {
		return "AccStatusDetail [stepid=" + stepid + ", handle_process=" + handle_process + ", handle_result=" + handle_result + ", handle_department=" + handle_department + ", slTime=" + slTime + ", handleTime=" + handleTime + ", isShowing=" + isShowing + ", preShowing=" + preShowing + "]";
	}
}
