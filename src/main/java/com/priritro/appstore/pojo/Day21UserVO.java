/*
 * Holds one user's figures: province, area and ip, a level, sign_number and ranking, a completion
 * string, an overall score plus yw_score, sx_score and yy_score, an on_count and a zhztinfoid.
 * Every number is a boxed Integer, so each one reads back as null until it is set, and callers
 * that unbox it must handle that case. There is no logic beyond getters and setters.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;

public class Day21UserVO implements Serializable {
    /**
     * Fixed at 1, so Java serialization accepts earlier serialized forms as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String province;
    private String area;
    private String ip;
    private String level;
    private Integer sign_number;//打卡天数
    private Integer ranking;
    private String zhztinfoid;

    public Integer getSign_number() {
        return sign_number;
    }

    public void setSign_number(Integer sign_number) {
        this.sign_number = sign_number;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Integer getRanking() {
        return ranking;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    public String getCompletion() {
        return completion;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getYw_score() {
        return yw_score;
    }

    public void setYw_score(Integer yw_score) {
        this.yw_score = yw_score;
    }

    public Integer getSx_score() {
        return sx_score;
    }

    public void setSx_score(Integer sx_score) {
        this.sx_score = sx_score;
    }

    public Integer getYy_score() {
        return yy_score;
    }

    public void setYy_score(Integer yy_score) {
        this.yy_score = yy_score;
    }

    public Integer getOn_count() {
        return on_count;
    }

    public void setOn_count(Integer on_count) {
        this.on_count = on_count;
    }

    /**
     * These six fields are declared after their accessors, which Java permits. Like the others,
     * they start as null.
     */
    private String completion;
    /**
     * The class does not derive score from yw_score, sx_score and yy_score, and it does not keep
     * them in step.
     */
    private Integer score;
    private Integer yw_score;
    private Integer sx_score;
    private Integer yy_score;
    private Integer on_count;

    public String getZhztinfoid() {
        return zhztinfoid;
    }

    public void setZhztinfoid(String zhztinfoid) {
        this.zhztinfoid = zhztinfoid;
    }
}
