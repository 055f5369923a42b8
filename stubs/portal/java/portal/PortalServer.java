// A stand-in for the school portal web service, which can't be had here. It answers the app's
// calls from the data file beside it (portal/data.json) and keeps what the app submits in memory.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Every call is a POST of a JSON param object to /Name; every reply is 200 with {"d": {...}},
 * where d carries ResponseId (0 success, else the app's ResponseId codes) and no ClientMsg, so
 * the app shows its own texts. The picture of the home page is served to a plain GET.
 */
public class PortalServer {
    private static final String IMAGE_PATH = "/images/home.png";
    private static final String JSON = "application/json; charset=utf-8";
    private static final DateTimeFormatter DATE_FMT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm:ss a", java.util.Locale.US);
    private static final int LOOKUP = 1;

    // ResponseId values, as the app's networking.ResponseId names them.
    private static final int BAD_PARAM = 4, UNSPECIFIED = 5, BAD_CREDENTIALS = 7, SESSION_EXPIRED = 8,
            NOT_MATCHED_ROLE = 9, GRADES_CLOSED = 12, VACATION_DAY = 16, ABOVE_FULL_MARK = 17,
            STUDENT_NOT_FOUND = 18, REPLY_FAILED = 19;

    /** What was submitted for one student, class and day. */
    private record Attendance(int typeId, Set<Integer> ticked) {
    }

    /** A refused call: the ResponseId its reply carries. */
    private static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int id;

        Refusal(int id) {
            super(null, null, false, false);
            this.id = id;
        }
    }

    private final HttpServer server;
    private final JsonObject data;
    private final byte[] image;
    private final Map<String, Long> sessions = new HashMap<>();          // UATHT -> UserId
    private final Map<String, Attendance> absences = new HashMap<>();    // class|day|student
    private final Map<String, String> marks = new HashMap<>();           // exam|student|item -> GradeValue
    private final Map<String, String> replies = new HashMap<>();         // NotificationId -> Reply

    private PortalServer() throws IOException {
        data = JsonParser.parseString(new String(resource("/portal/data.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        image = resource("/portal/home.png");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static PortalServer start() throws IOException {
        PortalServer portal = new PortalServer();
        portal.server.start();
        return portal;
    }

    /** The service address the app is pointed at, e.g. http://127.0.0.1:40123. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && IMAGE_PATH.equals(path)) {
                send(ex, "image/png", image);
                return;
            }
            JsonObject d;
            try {
                d = answer(path, param(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                d.addProperty("ResponseId", 0);
            } catch (Refusal r) {
                d = new JsonObject();
                d.addProperty("ResponseId", r.id);
            } catch (RuntimeException e) {
                e.printStackTrace();
                d = new JsonObject();
                d.addProperty("ResponseId", UNSPECIFIED);
            }
            JsonObject reply = new JsonObject();
            reply.add("d", d);
            send(ex, JSON, reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String path, JsonObject p) {
        return switch (path) {
            case "/ValidateUser" -> signIn(p);
            case "/GetUserRoles" -> roles(p);
            case "/GetHomePage" -> homePage(p);
            case "/GetWeeklySchClasses" -> weeklyClasses(p);
            case "/GetStundentAbsenceFilterOp", "/StudentGradesFilterOp" -> filter(p);
            case "/GetStudentsAbsenceDetails" -> absenceDetails(p);
            case "/SubmitStudentsAbsenceDetails" -> submitAbsence(p);
            case "/GetStudentsGradesDetails" -> marksDetails(p);
            case "/SubmitStudentsGradesDetails" -> submitMarks(p);
            case "/GetSocialMessages" -> socialMessages(p);
            case "/ReplyToSocialMessage" -> replyToMessage(p);
            default -> throw new Refusal(BAD_PARAM);
        };
    }

    // Sign-in stand-in: the RSA-encrypted credentials can't be decrypted here, so any present
    // pair signs in the data file's one teacher.
    private JsonObject signIn(JsonObject p) {
        if (str(p, "USme").isEmpty() || str(p, "PPPWZ").isEmpty()) {
            throw new Refusal(BAD_CREDENTIALS);
        }
        long userId = data.getAsJsonObject("teacher").get("UserId").getAsLong();
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        JsonObject d = new JsonObject();
        d.addProperty("UATHT", token);
        d.addProperty("UserId", userId);
        d.addProperty("ServiceAddress", address());
        return d;
    }

    private JsonObject roles(JsonObject p) {
        user(p);
        JsonArray roles = data.getAsJsonArray("roles").deepCopy();
        JsonObject d = new JsonObject();
        d.add("USRoles", roles);
        d.addProperty("NoUserRoles", roles.size());
        return d;
    }

    private JsonObject homePage(JsonObject p) {
        user(p);
        JsonObject home = data.getAsJsonObject("home");
        JsonObject text = home.getAsJsonObject(str(p, "LangId"));
        if (text == null) {
            throw new Refusal(BAD_PARAM);
        }
        JsonObject d = text.deepCopy();
        d.addProperty("ImageURL", address() + IMAGE_PATH);
        d.add("ImagePosToDescription", home.get("ImagePosToDescription"));
        return d;
    }

    private JsonObject weeklyClasses(JsonObject p) {
        JsonObject school = school(p);
        JsonArray week = school.getAsJsonArray("WeeklyClasses").deepCopy();
        int count = 0;
        for (JsonElement day : week) {
            count += day.getAsJsonObject().getAsJsonArray("DailyClasses").size();
        }
        JsonObject d = new JsonObject();
        d.add("WeeklyClasses", week);
        d.add("NoClassesPerDay", school.get("NoClassesPerDay"));
        d.addProperty("NoClassesPerWeekForTeacher", count);
        return d;
    }

    private JsonObject filter(JsonObject p) {
        JsonObject d = new JsonObject();
        d.add("EduSystems", school(p).getAsJsonArray("EduSystems").deepCopy());
        return d;
    }

    private JsonObject absenceDetails(JsonObject p) {
        JsonObject school = school(p);
        LocalDate day = day(p);
        int classCount = school.get("NoClassesPerDay").getAsInt();
        JsonArray rows = new JsonArray();
        for (JsonObject student : students(school.get("EduSystems"), p)) {
            Attendance stored = absences.get(str(p, "ClassId") + "|" + day + "|" + str(student, "StudentId"));
            JsonObject row = new JsonObject();
            row.add("StudentId", student.get("StudentId"));
            row.add("StudentName", student.get("StudentName"));
            row.addProperty("AttendanceTypeId", stored == null ? 1 : stored.typeId());
            row.addProperty("CanEdit", true);
            JsonArray classes = new JsonArray();
            for (int no = 1; no <= classCount; no++) {
                JsonObject absenceClass = new JsonObject();
                absenceClass.addProperty("ClassNo", no);
                absenceClass.addProperty("IsSelected", stored != null && stored.ticked().contains(no));
                classes.add(absenceClass);
            }
            row.add("AbsenceClasses", classes);
            rows.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("StdsAbsDetails", rows);
        d.addProperty("TotalStudentNo", rows.size());
        return d;
    }

    private JsonObject submitAbsence(JsonObject p) {
        JsonObject school = school(p);
        LocalDate day = day(p);
        if (day.getDayOfWeek() == DayOfWeek.FRIDAY || day.getDayOfWeek() == DayOfWeek.SATURDAY) {
            throw new Refusal(VACATION_DAY);
        }
        List<JsonObject> students = students(school.get("EduSystems"), p);
        Map<String, Attendance> batch = new HashMap<>();
        for (JsonElement e : array(p, "StdsAbsDetails")) {
            JsonObject row = obj(e);
            String studentId = str(row, "StudentId");
            if (students.stream().noneMatch(s -> is(s, "StudentId", studentId))) {
                throw new Refusal(STUDENT_NOT_FOUND);
            }
            Set<Integer> ticked = new TreeSet<>();
            for (JsonElement c : array(row, "AbsenceClasses")) {
                if (obj(c).has("IsSelected") && obj(c).get("IsSelected").getAsBoolean()) {
                    ticked.add((int) num(obj(c), "ClassNo"));
                }
            }
            batch.put(str(p, "ClassId") + "|" + day + "|" + studentId,
                    new Attendance((int) num(row, "AttendanceTypeId"), ticked));
        }
        absences.putAll(batch);
        return new JsonObject();
    }

    private JsonObject marksDetails(JsonObject p) {
        JsonObject school = school(p);
        String examId = str(p, "ExamId");
        JsonObject subject = subjectOf(school, examId);
        JsonObject exam = find(subject.get("Exams"), o -> is(o, "ExamId", examId));
        JsonObject info = data.getAsJsonObject("exams").getAsJsonObject(examId);
        int type = exam.get("ExamGradeType").getAsInt();
        boolean open = !info.has("Closed") || !info.get("Closed").getAsBoolean();
        JsonArray rows = new JsonArray();
        for (JsonObject student : students(subject.get("Classes"), p)) {
            JsonObject row = new JsonObject();
            row.add("StudentId", student.get("StudentId"));
            row.add("StudentName", student.get("StudentName"));
            row.add("StudentSerialNO", student.get("SchoolNo"));
            row.addProperty("CanEdit", open);
            JsonArray subs = new JsonArray();
            for (JsonElement e : info.getAsJsonArray("Items")) {
                JsonObject item = e.getAsJsonObject();
                String value = marks.get(examId + "|" + str(student, "StudentId") + "|" + str(item, "Id"));
                JsonObject lookUp = value == null || type != LOOKUP ? null
                        : find(info.get("ExamLookUp"), o -> is(o, "Id", value));
                JsonObject sub = new JsonObject();
                sub.add("SbjGrdTrmExamItemID", item.get("Id"));
                sub.add("SbjGrdTrmExamItemName", item.get("Name"));
                sub.add("MaxExamValue", item.get("Max"));
                sub.addProperty("GradeValue", value);
                sub.addProperty("GradeDescription", type == LOOKUP ? (lookUp == null ? null : str(lookUp, "Desc")) : value);
                sub.addProperty("Stamp", "");
                subs.add(sub);
            }
            row.add("StudentGradeSubDetails", subs);
            rows.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("ExamGradeType", exam.get("ExamGradeType"));
        d.add("ExamId", exam.get("ExamId"));
        d.add("ExamName", exam.get("ExamName"));
        d.add("TermId", subject.get("TermId"));
        d.add("ExamLookUp", type == LOOKUP ? info.getAsJsonArray("ExamLookUp").deepCopy() : new JsonArray());
        d.addProperty("CanEdit", open);
        d.addProperty("TotalStudentNO", String.valueOf(rows.size()));
        d.add("StdsGradeDetails", rows);
        return d;
    }

    private JsonObject submitMarks(JsonObject p) {
        JsonObject school = school(p);
        String examId = str(p, "ExamId");
        JsonObject subject = subjectOf(school, examId);
        JsonObject exam = find(subject.get("Exams"), o -> is(o, "ExamId", examId));
        JsonObject info = data.getAsJsonObject("exams").getAsJsonObject(examId);
        if (info.has("Closed") && info.get("Closed").getAsBoolean()) {
            throw new Refusal(GRADES_CLOSED);
        }
        boolean lookup = exam.get("ExamGradeType").getAsInt() == LOOKUP;
        List<JsonObject> students = students(subject.get("Classes"), p);
        Map<String, String> batch = new HashMap<>();
        for (JsonElement e : array(p, "StdsGradeDetails")) {
            JsonObject row = obj(e);
            String studentId = str(row, "StudentId");
            if (students.stream().noneMatch(s -> is(s, "StudentId", studentId))) {
                throw new Refusal(STUDENT_NOT_FOUND);
            }
            for (JsonElement se : array(row, "StudentGradeSubDetails")) {
                JsonObject sub = obj(se);
                String itemId = str(sub, "SbjGrdTrmExamItemID");
                JsonObject item = find(info.get("Items"), o -> is(o, "Id", itemId));
                String value = str(sub, "GradeValue").trim();
                if (item == null) {
                    throw new Refusal(BAD_PARAM);
                } else if (value.isEmpty()) {
                    value = null;
                } else if (!lookup && number(value) > number(str(item, "Max"))) {
                    throw new Refusal(ABOVE_FULL_MARK);
                }
                batch.put(examId + "|" + studentId + "|" + itemId, value);
            }
        }
        marks.putAll(batch);
        return new JsonObject();
    }

    private JsonObject socialMessages(JsonObject p) {
        JsonArray list = data.getAsJsonObject("messages").getAsJsonArray(str(role(p), "URoleId"));
        list = list == null ? new JsonArray() : list.deepCopy();
        for (JsonElement m : list) {
            String reply = replies.get(str(m.getAsJsonObject(), "NotificationId"));
            if (reply != null) {
                m.getAsJsonObject().addProperty("Reply", reply);
            }
        }
        JsonObject d = new JsonObject();
        d.add("Messages", list);
        return d;
    }

    private JsonObject replyToMessage(JsonObject p) {
        user(p);
        String id = str(p, "NotificationId");
        JsonObject message = find(data.get("messages"), o -> is(o, "NotificationId", id));
        if (message == null || !str(message, "Reply").isEmpty() || replies.containsKey(id)) {
            throw new Refusal(REPLY_FAILED);
        }
        replies.put(id, str(p, "Reply"));
        return new JsonObject();
    }

    // --- checks shared by the calls ---

    /** The signed-in user: the UATHT must be one this server issued for the param's UserId. */
    private long user(JsonObject p) {
        Long userId = sessions.get(str(p, "UATHT"));
        if (userId == null || !String.valueOf(userId).equals(str(p, "UserId"))) {
            throw new Refusal(SESSION_EXPIRED);
        }
        return userId;
    }

    /** The user's role named by the param's UserRoleId (the data's roles are all the teacher's). */
    private JsonObject role(JsonObject p) {
        user(p);
        String roleId = str(p, "UserRoleId");
        JsonObject role = find(data.get("roles"), o -> is(o, "URoleId", roleId));
        if (role == null) {
            throw new Refusal(NOT_MATCHED_ROLE);
        }
        return role;
    }

    private JsonObject school(JsonObject p) {
        return data.getAsJsonObject("schools").getAsJsonObject(str(role(p), "SchoolId"));
    }

    /** The subject in the school's tree that holds the exam. */
    private static JsonObject subjectOf(JsonObject school, String examId) {
        JsonObject subject = find(school.get("EduSystems"),
                o -> o.has("Exams") && find(o.get("Exams"), x -> is(x, "ExamId", examId)) != null);
        if (subject == null) {
            throw new Refusal(BAD_PARAM);
        }
        return subject;
    }

    /**
     * The students of the param's ClassId, which must be a class within scope; only the one whose
     * school number is StudentSchoolNo when that is given.
     */
    private List<JsonObject> students(JsonElement scope, JsonObject p) {
        String classId = str(p, "ClassId");
        if (find(scope, o -> is(o, "ClassId", classId)) == null) {
            throw new Refusal(BAD_PARAM);
        }
        String schoolNo = str(p, "StudentSchoolNo").trim();
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = data.getAsJsonObject("students").getAsJsonArray(classId);
        for (JsonElement e : all == null ? new JsonArray() : all) {
            if (schoolNo.isEmpty() || is(e.getAsJsonObject(), "SchoolNo", schoolNo)) {
                list.add(e.getAsJsonObject());
            }
        }
        if (!schoolNo.isEmpty() && list.isEmpty()) {
            throw new Refusal(STUDENT_NOT_FOUND);
        }
        return list;
    }

    /** The day part of StartDate, sent as "yyyy-MM-dd hh:mm:ss a" (Locale.US). */
    private static LocalDate day(JsonObject p) {
        try {
            return LocalDateTime.parse(str(p, "StartDate"), DATE_FMT).toLocalDate();
        } catch (DateTimeParseException e) {
            throw new Refusal(BAD_PARAM);
        }
    }

    // --- JSON helpers ---

    /** The first object in the tree (depth first, parents before children) that passes test. */
    private static JsonObject find(JsonElement e, Predicate<JsonObject> test) {
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject found = find(x, test);
                if (found != null) {
                    return found;
                }
            }
        } else if (e != null && e.isJsonObject()) {
            if (test.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonObject found = find(entry.getValue(), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean is(JsonObject o, String key, String value) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsString().equals(value);
    }

    /** A field as text: "" when absent or null; an object or list there is a bad param. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        } else if (!e.isJsonPrimitive()) {
            throw new Refusal(BAD_PARAM);
        }
        return e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        try {
            return Long.parseLong(str(o, key));
        } catch (NumberFormatException e) {
            throw new Refusal(BAD_PARAM);
        }
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Refusal(BAD_PARAM);
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            throw new Refusal(BAD_PARAM);
        }
        return e.getAsJsonArray();
    }

    private static JsonObject obj(JsonElement e) {
        if (!e.isJsonObject()) {
            throw new Refusal(BAD_PARAM);
        }
        return e.getAsJsonObject();
    }

    private static JsonObject param(String body) {
        try {
            return obj(JsonParser.parseString(body));
        } catch (JsonParseException e) {
            throw new Refusal(BAD_PARAM);
        }
    }

    private static void send(HttpExchange ex, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = PortalServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing resource " + name);
            }
            return in.readAllBytes();
        }
    }
}
