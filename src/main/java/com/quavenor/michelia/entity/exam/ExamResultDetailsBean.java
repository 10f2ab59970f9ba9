/*
 * Read-only exam result with the pass flag, score and date held as strings and accuracy as a
 * double; no member here assigns them.
 */
package com.quavenor.michelia.entity.exam;

public class ExamResultDetailsBean {
    private String isPassed;//"1" 通过
    private String score;
    private String testDate;
    private double accuracy;

    public String getIsPassed() {
        return isPassed;
    }

    public String getScore() {
        return score;
    }

    public String getTestDate() {
        return testDate;
    }

    public double getAccuracy() {
        return accuracy;
    }
}
