/*
 * Mutable holder for six text values of one homework entry. The constructor sets them all, and the
 * getters and setters then read or replace one field each, with no checks.
 */
package com.student.mybkschool.ModelClass;

public class HomeworkModel {

    private String HomeworkStudentId;
    private String HomeworkId;
    /**
     * IsViewed is text rather than boolean, so marking an entry as viewed means calling
     * setIsViewed with a string the caller chooses.
     */
    private String IsViewed;
    private String Detail;
    private String ImagePath;
    private String Date;

    /**
     * The argument order is the two ids, then the viewed flag, detail, image path and date. All
     * are String, so a misplaced argument still compiles.
     */
    public HomeworkModel(String homeworkStudentId, String homeworkId, String isViewed, String detail, String imagePath, String date) {
        HomeworkStudentId = homeworkStudentId;
        HomeworkId = homeworkId;
        IsViewed = isViewed;
        Detail = detail;
        ImagePath = imagePath;
        Date = date;
    }

    public String getHomeworkStudentId() {
        return HomeworkStudentId;
    }

    public void setHomeworkStudentId(String homeworkStudentId) {
        HomeworkStudentId = homeworkStudentId;
    }

    public String getHomeworkId() {
        return HomeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        HomeworkId = homeworkId;
    }

    public String getIsViewed() {
        return IsViewed;
    }

    public void setIsViewed(String isViewed) {
        IsViewed = isViewed;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

}
