/*
 * Mutable holder for nine text values of one test result, including marks, the maximum, an absence
 * flag and a date. The constructor sets all nine, and getters and setters read or replace them one
 * at a time.
 */
package com.student.mybkschool.ModelClass;

public class TestResultModel {

  private String TestDetailId;
  /**
   * Marks and MaxMarks are strings, so a score ratio needs parsing: "18" and "20" give 18 * 100 /
   * 20 = 90 with integer arithmetic. String compareTo is no substitute, as "9".compareTo("10") is
   * positive.
   */
  private String Marks;
  private String IsAbsent;
  private String IsViewed;
  private String Subject;
  private String TestType;
  private String TestMemo;
  private String MaxMarks;
  private String TestDate;

    /**
     * The positional String parameters come in this order: id, marks, absence flag, viewed flag,
     * subject, type, memo, max marks, date. Marks and max marks are not adjacent, so check each
     * position when passing them.
     */
    public TestResultModel(String testDetailId, String marks, String isAbsent, String isViewed, String subject, String testType, String testMemo, String maxMarks, String testDate) {
        TestDetailId = testDetailId;
        Marks = marks;
        IsAbsent = isAbsent;
        IsViewed = isViewed;
        Subject = subject;
        TestType = testType;
        TestMemo = testMemo;
        MaxMarks = maxMarks;
        TestDate = testDate;
    }

    public String getTestDetailId() {
        return TestDetailId;
    }

    public void setTestDetailId(String testDetailId) {
        TestDetailId = testDetailId;
    }

    public String getMarks() {
        return Marks;
    }

    public void setMarks(String marks) {
        Marks = marks;
    }

    public String getIsAbsent() {
        return IsAbsent;
    }

    public void setIsAbsent(String isAbsent) {
        IsAbsent = isAbsent;
    }

    public String getIsViewed() {
        return IsViewed;
    }

    public void setIsViewed(String isViewed) {
        IsViewed = isViewed;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getTestType() {
        return TestType;
    }

    public void setTestType(String testType) {
        TestType = testType;
    }

    public String getTestMemo() {
        return TestMemo;
    }

    public void setTestMemo(String testMemo) {
        TestMemo = testMemo;
    }

    public String getMaxMarks() {
        return MaxMarks;
    }

    public void setMaxMarks(String maxMarks) {
        MaxMarks = maxMarks;
    }

    public String getTestDate() {
        return TestDate;
    }

    public void setTestDate(String testDate) {
        TestDate = testDate;
    }
}
