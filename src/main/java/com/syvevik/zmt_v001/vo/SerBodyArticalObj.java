package com.syvevik.zmt_v001.vo;

import org.json.JSONArray;

/**
 * The measured values of one body record; symptom is the list of ticked symptoms as it came.
 */
public class SerBodyArticalObj {

	private String weight;
	private String fetal_movement_num;
	private JSONArray symptom;
	private String remark;

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getFetal_movement_num() {
		return fetal_movement_num;
	}

	public void setFetal_movement_num(String fetal_movement_num) {
		this.fetal_movement_num = fetal_movement_num;
	}

	public JSONArray getSymptom() {
		return symptom;
	}

	public void setSymptom(JSONArray symptom) {
		this.symptom = symptom;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
