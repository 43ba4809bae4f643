package com.student.mybkschool.Utils;

public class WebServices {


    /**
     * Every endpoint is built from this once when the class loads, so reassigning it later changes
     * none of them. Paths are appended directly, so it must end with "/". The system property
     * mybkschool.baseurl, where set, takes the place of the given URL.
     */
    public static String Baseurl=System.getProperty("mybkschool.baseurl", "https://app.school-portal.example/api/");
    public static String Login=Baseurl+"AuthenticateMobile";
    public static String GetStudent=Baseurl+"getStudent/";
    public static String StudenProile=Baseurl+"student/detail/";
    public static String Homework=Baseurl+"homeWork/detail/";
    public static String NoticeBoard=Baseurl+"noticeBorad/detail/";
    public static String TestResult=Baseurl+"test/detail/";
    public static String Marksheet=Baseurl+"markSheet/detail/";
    public static String SuggestionType=Baseurl+"complaintType/detail/";
    public static String sendSuggestion=Baseurl+"Complaint/detail/";
    public static String SuggestionList=Baseurl+"Complaints/detail/";
    public static String Assignmentlist=Baseurl+"assignment/detail/";
    public static String HolidayCalender=Baseurl+"calender/detail/";
    public static String AttendanceCalendar=Baseurl+"attendance/detail/";
    public static String AboutUs=Baseurl+"school/detail/";
    public static String Gallery=Baseurl+"Galleries/detail/";
    public static String GalleryImage=Baseurl+"GalleryImages/detail/";
    public static String Version=Baseurl+"latestversion/";
    public static String NotificationSave=Baseurl+"PushNotification/save";
    public static String NotificationDelete=Baseurl+"PushNotification/delete";





}
