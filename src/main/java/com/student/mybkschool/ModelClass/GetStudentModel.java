/*
 * Mutable holder for fifteen text values of one student entry: identifiers, a name, image values,
 * two flags and seven counts. The constructor sets every field at once in declared order. After
 * that, each getter returns the stored reference and each setter replaces it, with no validation
 * or conversion anywhere. Counts and flags stay as text, so any arithmetic or true/false test is
 * done by the caller.
 */
package com.student.mybkschool.ModelClass;

public class GetStudentModel {

    private String ParentLoginId;
    private String GeneratedId;
    private String StudentMasterId ;
    /**
     * IsActive and IsAdShow are text, not boolean. Calling equals on a string literal with such a
     * value returns false for null instead of throwing.
     */
    private String IsActive ;
    private String FullName ;
    private String StudentImagePath ;
    private String SchoolLogo ;
    private String IsAdShow ;
    /**
     * This field and the six count fields after it are strings. Adding them without parsing
     * concatenates, so "3" + "4" gives "34", while Integer.parseInt on each gives 7. parseInt
     * throws NumberFormatException on null or non-numeric text.
     */
    private String HomeWorkCount;
    private String NoticeBoardCount;
    private String TestDetailCount;
    private String MarkSheetCount;
    private String AttendanceCount;
    private String ReplayCount;
    private String GalleryCount;

    /**
     * Fifteen positional String parameters share one type. A swapped pair such as homeWorkCount
     * and noticeBoardCount still compiles and lands in the wrong field, so callers must follow the
     * exact order shown.
     */
    public GetStudentModel(String parentLoginId, String generatedId, String studentMasterId, String isActive, String fullName, String studentImagePath, String schoolLogo, String isAdShow, String homeWorkCount, String noticeBoardCount, String testDetailCount, String markSheetCount, String attendanceCount, String replayCount, String galleryCount) {
        ParentLoginId = parentLoginId;
        GeneratedId = generatedId;
        StudentMasterId = studentMasterId;
        IsActive = isActive;
        FullName = fullName;
        StudentImagePath = studentImagePath;
        SchoolLogo = schoolLogo;
        IsAdShow = isAdShow;
        HomeWorkCount = homeWorkCount;
        NoticeBoardCount = noticeBoardCount;
        TestDetailCount = testDetailCount;
        MarkSheetCount = markSheetCount;
        AttendanceCount = attendanceCount;
        ReplayCount = replayCount;
        GalleryCount = galleryCount;
    }

    public String getParentLoginId() {
        return ParentLoginId;
    }

    public void setParentLoginId(String parentLoginId) {
        ParentLoginId = parentLoginId;
    }

    public String getGeneratedId() {
        return GeneratedId;
    }

    public void setGeneratedId(String generatedId) {
        GeneratedId = generatedId;
    }

    public String getStudentMasterId() {
        return StudentMasterId;
    }

    public void setStudentMasterId(String studentMasterId) {
        StudentMasterId = studentMasterId;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getStudentImagePath() {
        return StudentImagePath;
    }

    public void setStudentImagePath(String studentImagePath) {
        StudentImagePath = studentImagePath;
    }

    public String getSchoolLogo() {
        return SchoolLogo;
    }

    public void setSchoolLogo(String schoolLogo) {
        SchoolLogo = schoolLogo;
    }

    public String getIsAdShow() {
        return IsAdShow;
    }

    public void setIsAdShow(String isAdShow) {
        IsAdShow = isAdShow;
    }

    public String getHomeWorkCount() {
        return HomeWorkCount;
    }

    public void setHomeWorkCount(String homeWorkCount) {
        HomeWorkCount = homeWorkCount;
    }

    public String getNoticeBoardCount() {
        return NoticeBoardCount;
    }

    public void setNoticeBoardCount(String noticeBoardCount) {
        NoticeBoardCount = noticeBoardCount;
    }

    public String getTestDetailCount() {
        return TestDetailCount;
    }

    public void setTestDetailCount(String testDetailCount) {
        TestDetailCount = testDetailCount;
    }

    public String getMarkSheetCount() {
        return MarkSheetCount;
    }

    public void setMarkSheetCount(String markSheetCount) {
        MarkSheetCount = markSheetCount;
    }

    public String getAttendanceCount() {
        return AttendanceCount;
    }

    public void setAttendanceCount(String attendanceCount) {
        AttendanceCount = attendanceCount;
    }

    public String getReplayCount() {
        return ReplayCount;
    }

    public void setReplayCount(String replayCount) {
        ReplayCount = replayCount;
    }

    public String getGalleryCount() {
        return GalleryCount;
    }

    public void setGalleryCount(String galleryCount) {
        GalleryCount = galleryCount;
    }
}
