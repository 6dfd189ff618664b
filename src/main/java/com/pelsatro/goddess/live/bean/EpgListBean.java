/*
 * Serializable record holding p2p, filmid, an int type and a list of EpgDataBean entries. EpgBean
 * nests it, and EpgExListBean holds the same values with a single entry in place of the list.
 */
package com.pelsatro.goddess.live.bean;

import java.util.List;

public class EpgListBean extends Model {

  private String p2p;
  private String filmid;
  private int type;
  private List<EpgDataBean> epg;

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

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public List<EpgDataBean> getEpg() {
    return epg;
  }

  public void setEpg(List<EpgDataBean> epg) {
    this.epg = epg;
  }

  /**
   * The epg list prints through List.toString, which calls toString on each EpgDataBean. The
   * fields appear in a different order from their declarations.
   */
  @Override
  public String toString() {
    return "EpgListBean{" +
              "p2p='" + p2p + '\'' +
              ", filmid='" + filmid + '\'' +
              ", epg=" + epg +
              ", type=" + type +
              '}';
  }
}
