/*
 * Serializable record holding p2p, filmid, type and id, with a single EpgDataBean in epg.
 * EpgListBean carries the same first three values but holds a list of EpgDataBean and no id.
 */
package com.pelsatro.goddess.live.bean;

public class EpgExListBean  extends Model{

	private String p2p;
	private String filmid;
	private EpgDataBean epg;
	private int type;
	private String id;

	public String getP2p() {
		return p2p;
	}

	public void setP2p(String p2p) {
		this.p2p = p2p;
	}

	public String getFilmid() {
		return filmid;
	}

	public void setFilmid(String filmid) {
		this.filmid = filmid;
	}

	public EpgDataBean getEpg() {
		return epg;
	}

	public void setEpg(EpgDataBean epg) {
		this.epg = epg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Prints all five fields and quotes the string ones. The nested epg prints through its own
	 * toString.
	 */
	@Override
	public String toString() {
		return "EpgExListBean{" +
				"p2p='" + p2p + '\'' +
				", filmid='" + filmid + '\'' +
				", epg=" + epg +
				", type=" + type +
				", id='" + id + '\'' +
				'}';
	}
}
