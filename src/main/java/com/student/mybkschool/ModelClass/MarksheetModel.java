/*
 * Mutable holder for five text values of one marksheet entry, filled by the constructor and read
 * or replaced one at a time.
 */
package com.student.mybkschool.ModelClass;

public class MarksheetModel {

  private String MarksheetId;
  private String ImagePath;
  private String IsActive;
  private String IsViewed;
  private String Detail;

    /**
     * The order is id, image path, active flag, viewed flag, detail. The two flags sit side by
     * side as Strings, so swapping them compiles and goes unnoticed.
     */
    public MarksheetModel(String marksheetId, String imagePath, String isActive, String isViewed, String detail) {
        MarksheetId = marksheetId;
        ImagePath = imagePath;
        IsActive = isActive;
        IsViewed = isViewed;
        Detail = detail;
    }

    public String getMarksheetId() {
        return MarksheetId;
    }

    public void setMarksheetId(String marksheetId) {
        MarksheetId = marksheetId;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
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
}
