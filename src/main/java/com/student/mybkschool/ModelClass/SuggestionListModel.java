/*
 * Mutable holder for seven text values of one complaint entry and its reply, set together in the
 * constructor and read or replaced singly through getters and setters.
 */
package com.student.mybkschool.ModelClass;

public class SuggestionListModel {

    private String ComplaintId;
    private String ComplaintTypeId;
    private String Complaint;
    /**
     * Reply and ReplyDate are separate fields with no link between them, so setting one leaves the
     * other as it was.
     */
    private String Reply;
    private String ComplaintDate;
    private String ReplyDate;
    /**
     * IsView is spelled differently from the IsViewed fields in the other classes here, so its
     * accessors are getIsView and setIsView.
     */
    private String IsView;

    /**
     * Seven String parameters are assigned by position in declared order. Two dates and two texts
     * of the same type sit next to each other, so swapped arguments still compile.
     */
    public SuggestionListModel(String complaintId, String complaintTypeId, String complaint, String reply, String complaintDate, String replyDate, String isView) {
        ComplaintId = complaintId;
        ComplaintTypeId = complaintTypeId;
        Complaint = complaint;
        Reply = reply;
        ComplaintDate = complaintDate;
        ReplyDate = replyDate;
        IsView = isView;
    }

    public String getComplaintId() {
        return ComplaintId;
    }

    public void setComplaintId(String complaintId) {
        ComplaintId = complaintId;
    }

    public String getComplaintTypeId() {
        return ComplaintTypeId;
    }

    public void setComplaintTypeId(String complaintTypeId) {
        ComplaintTypeId = complaintTypeId;
    }

    public String getComplaint() {
        return Complaint;
    }

    public void setComplaint(String complaint) {
        Complaint = complaint;
    }

    public String getReply() {
        return Reply;
    }

    public void setReply(String reply) {
        Reply = reply;
    }

    public String getComplaintDate() {
        return ComplaintDate;
    }

    public void setComplaintDate(String complaintDate) {
        ComplaintDate = complaintDate;
    }

    public String getReplyDate() {
        return ReplyDate;
    }

    public void setReplyDate(String replyDate) {
        ReplyDate = replyDate;
    }

    public String getIsView() {
        return IsView;
    }

    public void setIsView(String isView) {
        IsView = isView;
    }
}
