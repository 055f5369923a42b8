/*
 * Gson model for a weekly timetable: d gives per-day and per-week class counts and WeeklyClass
 * entries keyed by DayId, each listing DailyClass sessions. Both types sort ascending by their
 * integer key.
 */
package com.moe.moeteacher.data.reply;

import com.google.gson.Gson;

import java.util.List;

public class WeeklyClassesReply {
    public WeeklyClassesD d;

    public static WeeklyClassesReply fromJson(String jsonReply) {
        Gson gson = new Gson();
        return gson.fromJson(jsonReply, WeeklyClassesReply.class);
    }

    public class WeeklyClassesD extends D {
        public int NoClassesPerDay;
        public int NoClassesPerWeekForTeacher;
        public List<WeeklyClassesReply.WeeklyClass> WeeklyClasses;
    }

    public class WeeklyClass implements Comparable<WeeklyClass> {
        public int DayId;
        public List<WeeklyClassesReply.DailyClass> DailyClasses;
        public String __type;

        @Override
        public int compareTo(WeeklyClass another) {
            // Subtracts the keys: DayId 2 against 5 gives -3, so day 2 sorts first.
            return  DayId - another.DayId;
        }
    }

    public class DailyClass implements Comparable<DailyClass> {
        public String ClassNo;
        public String ClassTime;
        public String RoomSymbol;
        public int SessionIndex;
        public String StageName;
        public String SubjectTitle;
        public String __type;

        @Override
        public int compareTo(DailyClass another) {
            // Same subtraction on SessionIndex: session 1 against 4 gives -3, so sessions sort in
            // ascending order.
            return  SessionIndex - another.SessionIndex;
        }
    }
}
