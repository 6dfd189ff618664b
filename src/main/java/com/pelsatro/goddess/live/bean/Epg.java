/*
 * Serializable response holding a string code and a list of programme-guide entries. Under Gson,
 * the JSON key "data" fills epgLists, while code keeps its field name.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Epg extends Model {

  private String code;
  @SerializedName("data")
  private List<EpgList> epgLists;

  public String getCode() {
    return code;
  }

  public List<EpgList> getEpgLists() {
    return epgLists;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setEpgLists(List<EpgList> epgLists) {
    this.epgLists = epgLists;
  }
}
