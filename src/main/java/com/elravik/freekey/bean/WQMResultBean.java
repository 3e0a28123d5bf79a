/*
 * Mutable holder for a result screen: a title, a description, a numeric type and a list of
 * clickable entries, all public and also reachable through getters and setters.
 */
package com.elravik.freekey.bean;

import java.util.List;

public class WQMResultBean {

  public String describe;
  /**
   * Not initialised, so it is null until setList runs.
   */
  public List<WQMResultClickBean> list;
  public String title;
  public int type;

  public String getDescribe() {
    return this.describe;
  }

  public List<WQMResultClickBean> getList() {
    return this.list;
  }

  public String getTitle() {
    return this.title;
  }

  public int getType() {
    return this.type;
  }

  public void setDescribe(String describe) {
    this.describe = describe;
  }

  public void setList(List<WQMResultClickBean> list) {
    this.list = list;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }
}
