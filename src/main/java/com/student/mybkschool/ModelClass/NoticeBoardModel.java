/*
 * Mutable holder for seven text values of one notice entry. The constructor sets every field, and
 * each getter and setter pair then reads or replaces a single one, with no validation.
 */
package com.student.mybkschool.ModelClass;

public class NoticeBoardModel {

    private String NoticeBoardStudentId;
    private String NoticeBoardId;
    private String IsViewed;
    private String NoticeTitle;
    private String ImagePath;
    /**
     * The date is plain text. Sorting notices by it with String comparison follows characters, so
     * it matches calendar order only when the text has a fixed-width, most-significant-first
     * layout.
     */
    private String Date;
    private String Detail;

    /**
     * Seven String parameters in field order: two ids, the viewed flag, title, image path, date,
     * then detail. A null is stored as given.
     */
    public NoticeBoardModel(String noticeBoardStudentId, String noticeBoardId, String isViewed, String noticeTitle, String imagePath, String date, String detail) {
        NoticeBoardStudentId = noticeBoardStudentId;
        NoticeBoardId = noticeBoardId;
        IsViewed = isViewed;
        NoticeTitle = noticeTitle;
        ImagePath = imagePath;
        Date = date;
        Detail = detail;
    }

    public String getNoticeBoardStudentId() {
        return NoticeBoardStudentId;
    }

    public void setNoticeBoardStudentId(String noticeBoardStudentId) {
        NoticeBoardStudentId = noticeBoardStudentId;
    }

    public String getNoticeBoardId() {
        return NoticeBoardId;
    }

    public void setNoticeBoardId(String noticeBoardId) {
        NoticeBoardId = noticeBoardId;
    }

    public String getIsViewed() {
        return IsViewed;
    }

    public void setIsViewed(String isViewed) {
        IsViewed = isViewed;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        NoticeTitle = noticeTitle;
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

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

}
