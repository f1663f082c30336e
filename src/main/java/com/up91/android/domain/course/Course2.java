/*
 * A serializable bean for one course's details. It has plain fields, each with a getter and
 * setter, and no logic or checks, so any value is kept as given, including null strings and
 * negative prices.
 */
package com.up91.android.domain.course;

import java.io.Serializable;

/** 课程详情 */
public class Course2 implements Serializable {
    /**
     * No serialVersionUID is declared, so the serialized form depends on the field list. Adding,
     * removing or retyping a field makes older serialized copies fail to read back.
     */
    private int id;
    private String title;
    private String organTitle;
    private String logoUrl;
    private double disPrice;
    private double sourcePrice;
    private String summary;
    private float avgEvaluateScore;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrganTitle() {
        return organTitle;
    }

    public void setOrganTitle(String organTitle) {
        this.organTitle = organTitle;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public double getDisPrice() {
        return disPrice;
    }

    public void setDisPrice(double disPrice) {
        this.disPrice = disPrice;
    }

    public double getSourcePrice() {
        return sourcePrice;
    }

    public void setSourcePrice(double sourcePrice) {
        this.sourcePrice = sourcePrice;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public float getAvgEvaluateScore() {
        return avgEvaluateScore;
    }

    public void setAvgEvaluateScore(float avgEvaluateScore) {
        this.avgEvaluateScore = avgEvaluateScore;
    }
}
