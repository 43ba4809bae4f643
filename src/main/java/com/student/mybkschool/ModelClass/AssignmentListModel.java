/*
 * Mutable holder for five text values of one assignment entry. The constructor fills them all at
 * once, and each getter and setter pair reads or replaces one of them.
 */
package com.student.mybkschool.ModelClass;

public class AssignmentListModel {

    private String AssignmentId;
    private String Detail;
    private String PdfPath;
    /**
     * IsActive and IsViewed are text, not boolean, so callers compare the string themselves;
     * nothing here converts it.
     */
    private String IsActive;
    private String IsViewed;

    /**
     * Arguments are assigned by position in field order. All five are String, so swapping two
     * still compiles, and a null argument is stored without a check.
     */
    public AssignmentListModel(String assignmentId, String detail, String pdfPath, String isActive, String isViewed) {
        AssignmentId = assignmentId;
        Detail = detail;
        PdfPath = pdfPath;
        IsActive = isActive;
        IsViewed = isViewed;
    }

    public String getAssignmentId() {
        return AssignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        AssignmentId = assignmentId;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getPdfPath() {
        return PdfPath;
    }

    public void setPdfPath(String pdfPath) {
        PdfPath = pdfPath;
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
}
