/*
 * Carries one record's id, companyId, imgUrl, layer, flag and systime, and implements Serializable
 * so instances can pass through Java serialization.
 */
package com.norralio.info;

import java.io.Serializable;

public class TCompanyFile implements Serializable {

    private String id;
    private String companyId;
	private String imgUrl;
	private int layer;
	private int flag;
	private String systime;
	
	/**
	 * Leaves the strings null and the ints 0, to be filled through the setters.
	 */
	public TCompanyFile(){}
	
	/**
	 * Arguments follow declaration order; layer and flag are both int, so passing them swapped
	 * still compiles.
	 */
	public TCompanyFile(String id, String companyId, String imgUrl, int layer, int flag, String systime){
		this.id = id;
		this.companyId = companyId;
		this.imgUrl = imgUrl;
		this.layer = layer;
		this.flag = flag;
		this.systime = systime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getSystime() {
		return systime;
	}

	public void setSystime(String systime) {
		this.systime = systime;
	}
}
