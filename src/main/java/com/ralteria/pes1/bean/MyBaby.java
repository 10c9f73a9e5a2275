/*
 * Holds one record as a flat Serializable bean. Its fields are the s_-prefixed values (s_sid,
 * s_name, s_sex, s_birthday, s_icon, s_sn_number, s_renlian, s_luru_date and the s_is_luru flag),
 * the nursery and team names and ids, grade_name, relation and jinyan. All fields are String, int
 * or boolean, so a whole object can be written with Java serialization as it is. Each field is
 * reached only through its getter and setter, and nothing here validates values or keeps them
 * consistent with each other.
 */
package com.ralteria.pes1.bean;

import java.io.Serializable;

public class MyBaby implements Serializable {
	private String team_name;
    private String relation;
    /**
     * Primitive boolean, so an unset flag reads false; its getter uses the bean isX naming for
     * booleans.
     */
    private boolean s_is_luru;
    private String nursery_name;
    /**
     * nursery_id and teamID are ints that read 0 when unset, while the matching name fields are
     * null.
     */
    private int nursery_id;
    private int teamID;
    private String s_renlian;
    /**
     * An int, not a string; no method here maps its values to labels.
     */
    private int s_sex;
    private String s_name;
    private String grade_name;
    private String jinyan;
    private String s_birthday;
    private String s_icon;
    private int s_sid;
    private String s_luru_date;
    private String s_sn_number;

    public int getS_sid() {
        return s_sid;
    }

    public void setS_sid(int s_sid) {
        this.s_sid = s_sid;
    }

    public String getS_sn_number() {
        return s_sn_number;
    }

    public void setS_sn_number(String s_sn_number) {
        this.s_sn_number = s_sn_number;
    }

    public String getS_birthday() {
        return s_birthday;
    }

    public void setS_birthday(String s_birthday) {
        this.s_birthday = s_birthday;
    }

    public String getS_luru_date() {
        return s_luru_date;
    }

    public void setS_luru_date(String s_luru_date) {
        this.s_luru_date = s_luru_date;
    }

    public String getJinyan() {
        return jinyan;
    }

    public void setJinyan(String jinyan) {
        this.jinyan = jinyan;
    }

    public String getS_icon() {
        return s_icon;
    }

    public void setS_icon(String s_icon) {
        this.s_icon = s_icon;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getRelation() {
		return relation;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}
	public boolean isS_is_luru() {
		return s_is_luru;
	}
	public void setS_is_luru(boolean s_is_luru) {
		this.s_is_luru = s_is_luru;
	}
	public String getNursery_name() {
		return nursery_name;
	}
	public void setNursery_name(String nursery_name) {
		this.nursery_name = nursery_name;
	}
	public int getNursery_id() {
		return nursery_id;
	}
	public void setNursery_id(int nursery_id) {
		this.nursery_id = nursery_id;
	}
	public int getTeamID() {
		return teamID;
	}
	public void setTeamID(int teamID) {
		this.teamID = teamID;
	}
	public String getS_renlian() {
		return s_renlian;
	}
	public void setS_renlian(String s_renlian) {
		this.s_renlian = s_renlian;
	}
	public int getS_sex() {
		return s_sex;
	}
	public void setS_sex(int s_sex) {
		this.s_sex = s_sex;
	}
	public String getS_name() {
		return s_name;
	}
	public void setS_name(String s_name) {
		this.s_name = s_name;
	}
	public String getGrade_name() {
		return grade_name;
	}
	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}


}
