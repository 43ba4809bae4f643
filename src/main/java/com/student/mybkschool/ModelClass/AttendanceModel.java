/*
 * Mutable holder for six text values of one attendance entry. The constructor sets them together,
 * and getters and setters read or replace them one at a time; no method here checks or converts a
 * value.
 */
package com.student.mybkschool.ModelClass;

public class AttendanceModel {

        private String AttendanceId;
        private String StudentMasterId;
        /**
         * The date is kept as plain text, so ordering or comparing entries by date needs parsing
         * first, because String comparison follows characters, not calendar order.
         */
        private String Date;
        private String IsAbsent;
        private String IsActive;
        private String IsViewed;


    /**
     * Parameters map to fields in declared order, and a null argument is stored and later returned
     * as null.
     */
    public AttendanceModel(String attendanceId, String studentMasterId, String date, String isAbsent, String isActive, String isViewed) {
        AttendanceId = attendanceId;
        StudentMasterId = studentMasterId;
        Date = date;
        IsAbsent = isAbsent;
        IsActive = isActive;
        IsViewed = isViewed;
    }

    public String getAttendanceId() {
        return AttendanceId;
    }

    public void setAttendanceId(String attendanceId) {
        AttendanceId = attendanceId;
    }

    public String getStudentMasterId() {
        return StudentMasterId;
    }

    public void setStudentMasterId(String studentMasterId) {
        StudentMasterId = studentMasterId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getIsAbsent() {
        return IsAbsent;
    }

    public void setIsAbsent(String isAbsent) {
        IsAbsent = isAbsent;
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
