/*
 * Serializable holder for invitedId, relation, icon, phone and is_main; every field is an int or a
 * String, so default Java serialization writes all of them, and setters store arguments unchanged.
 */
package com.ralteria.pes1.bean;

import java.io.Serializable;

public class Jiaren implements Serializable {
    private int invitedId;
    private String relation;
    private String icon;
    private String phone;
    /**
     * An int, not a boolean, so any number set is kept; nothing here limits it to particular
     * values.
     */
    private int is_main;

    public int getIs_main() {
        return is_main;
    }

    public void setIs_main(int is_main) {
        this.is_main = is_main;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getInvitedId() {
        return invitedId;
    }

    public void setInvitedId(int invitedId) {
        this.invitedId = invitedId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
