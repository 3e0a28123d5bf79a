/*
 * Mutable holder for received, sent and total byte counts plus a uid string, with getters and
 * setters only.
 */
package com.elravik.freekey.bean;

public class WQMTrafficBean {

  private long RxBytes;
  /**
   * Set separately from RxBytes and TxBytes; nothing here keeps it equal to their sum.
   */
  private long TotalData;
  private long TxBytes;
  String uid;

  public long getRxBytes() {
    return this.RxBytes;
  }

  public long getTotalData() {
    return this.TotalData;
  }

  public long getTxBytes() {
    return this.TxBytes;
  }

  public String getUid() {
    return this.uid;
  }

  public void setRxBytes(long rxBytes) {
    this.RxBytes = rxBytes;
  }

  public void setTotalData(long totalData) {
    this.TotalData = totalData;
  }

  public void setTxBytes(long txBytes) {
    this.TxBytes = txBytes;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }
}
