/*
 * Stand-in for calendar_lib's MonthViewClickListeners: the library is served by no registry here.
 * Only the member HolidayFragment implements.
 */
package com.github.ik024.calendar_lib.listeners;

import java.util.Date;

public interface MonthViewClickListeners {
    /** Called with the local midnight of the day tapped. */
    void dateClicked(Date date);
}
