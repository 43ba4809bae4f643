/*
 * Mutable holder for four text values of one holiday entry, read and replaced through getters and
 * setters.
 */
package com.student.mybkschool.ModelClass;

import java.util.Calendar;

public class HolidayModel {

    /**
     * An instance made with the Calendar constructor keeps all four fields null, so every getter
     * returns null until the matching setter runs.
     */
    private String CalendarId;
    private String Holiday;
    private String HolidayDate;
    private String IsActive;

    /**
     * Parameters are assigned in declared field order. This is the only constructor that fills any
     * field.
     */
    public HolidayModel(String calendarId, String holiday, String holidayDate, String isActive) {
        CalendarId = calendarId;
        Holiday = holiday;
        HolidayDate = holidayDate;
        IsActive = isActive;
    }

    // Leaves all fields unset; the arguments are ignored.
    public HolidayModel(Calendar calendar, int value) {
    }

    public String getCalendarId() {
        return CalendarId;
    }

    public void setCalendarId(String calendarId) {
        CalendarId = calendarId;
    }

    public String getHoliday() {
        return Holiday;
    }

    public void setHoliday(String holiday) {
        Holiday = holiday;
    }

    public String getHolidayDate() {
        return HolidayDate;
    }

    public void setHolidayDate(String holidayDate) {
        HolidayDate = holidayDate;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

}
