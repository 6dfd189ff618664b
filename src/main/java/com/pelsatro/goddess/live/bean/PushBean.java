/*
 * Serializable response carrying an int code, a list of MsgTypeBean notices, a list of VerlitsBean
 * versions, a nested PushBean and a dataCode string. The nested field has the type of the class
 * itself, so one response can hold another.
 */
package com.pelsatro.goddess.live.bean;

import java.util.List;

public class PushBean  extends Model {

	private int code;

	/** 公告信息 */
	private List<MsgTypeBean> msglits;

	private List<VerlitsBean> verlits;

	/** push消息 */
	private PushBean pushBean;

	private String dataCode;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<MsgTypeBean> getMsglits() {
		return msglits;
	}

	public void setMsglits(List<MsgTypeBean> msglits) {
		this.msglits = msglits;
	}

	public List<VerlitsBean> getVerlits() {
		return verlits;
	}

	public void setVerlits(List<VerlitsBean> verlits) {
		this.verlits = verlits;
	}

	public PushBean getPushBean() {
		return pushBean;
	}

	public void setPushBean(PushBean pushBean) {
		this.pushBean = pushBean;
	}

	public String getDataCode() {
		return dataCode;
	}

	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
	}

	/**
	 * Prints only the two lists and the nested pushBean, recursing into its toString, and leaves
	 * out code and dataCode.
	 */
	@Override
	public String toString() {
		return "PushBean{" +
				"msglits=" + msglits +
				", verlits=" + verlits +
				", pushBean=" + pushBean +
				'}';
	}
}
