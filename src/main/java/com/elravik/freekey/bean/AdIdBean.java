/*
 * Serializable holder for one ad unit's app, unit, OS and status details; its boxed fields stay
 * null until set.
 */
package com.elravik.freekey.bean;

import java.io.Serializable;

public class AdIdBean implements Serializable {

    public Long app_id;
    public String app_name;
    public String ad_unit_name;
    public String ad_unit_type;
    public Long ad_unit_id;
    public String os_type;
    public Long status;
    public Long has_experiment;
}
