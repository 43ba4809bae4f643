/*
 * Stand-in for the school's web API (WebServices), which can't be had here. It serves each path of
 * WebServices from the data in stubs/api/school.json and the files in stubs/api/files: sign-in
 * checks the credentials and issues a token; latestversion answers anyone; every other call
 * answers only for a signed-in Token and DeviceId, and only about that parent's children, whose
 * lists it then holds as viewed (in memory; the file stays). Run it alone with
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=schoolapi.SchoolApiStandIn
 * and point the app at the printed URL with -Dmybkschool.baseurl=...
 */
package schoolapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request goes through handle, which serves /files/ paths as raw bytes and otherwise merges
 * the query and form-body parameters, then calls answer under the instance lock so that requests
 * change sessions, devices and the held data one at a time. A Refused becomes 401, while any other
 * exception or a null answer becomes 404, each with an IsSuccess false body. Serving one of the
 * LISTS sets its IsView or IsViewed flags to true in the held data, so the next getStudent counts
 * fall. reset rereads school.json and clears sessions and devices, and shared runs it on every
 * call.
 */
public class SchoolApiStandIn {

    static final String PROPERTY = "mybkschool.baseurl";
    /** The lists of a student that the paths "name/detail/StudentId" answer with. */
    static final Map<String, String> LISTS = new HashMap<>();
    static {
        LISTS.put("homeWork", "HomeWork");
        LISTS.put("noticeBorad", "NoticeBoard");
        LISTS.put("test", "TestResults");
        LISTS.put("markSheet", "MarkSheets");
        LISTS.put("Complaints", "Complaints");
        LISTS.put("assignment", "Assignments");
        LISTS.put("calender", "Holidays");
        LISTS.put("attendance", "Attendance");
        LISTS.put("Galleries", "Galleries");
    }
    private static SchoolApiStandIn shared;

    final File folder;
    final HttpServer server;
    final String baseUrl;
    JSONObject data;
    /** Token to its session: GeneratedId and DeviceId. */
    final Map<String, String[]> sessions = new HashMap<>();
    /** "GeneratedId DeviceId" of each device registered for notifications. */
    public final Set<String> devices = new HashSet<>();

    public SchoolApiStandIn(File folder, int port) throws IOException, JSONException {
        this.folder = folder;
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** One stand-in for the whole JVM, with the app pointed at it; the data as in the file. */
    public static synchronized SchoolApiStandIn shared() throws IOException, JSONException {
        if (shared == null) {
            shared = new SchoolApiStandIn(new File("stubs/api"), 0);
            System.setProperty(PROPERTY, shared.baseUrl);
        }
        shared.reset();
        return shared;
    }

    /** Reads the data file again and forgets every session and device. */
    public synchronized void reset() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(folder, "school.json").toPath()), StandardCharsets.UTF_8));
        sessions.clear();
        devices.clear();
    }

    public JSONObject school() {
        return data.optJSONObject("School");
    }

    public JSONObject student(String studentId) {
        return data.optJSONObject("Students").optJSONObject(studentId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                File file = new File(folder, path.substring(1));
                byte[] bytes = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".pdf") ? "application/pdf" : "image/png");
                send(exchange, HttpURLConnection.HTTP_OK, bytes);
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String[] parts = path.substring("/api/".length()).split("/", -1);
            Object answer;
            synchronized (this) {
                answer = answer(parts, params);
            }
            if (answer == null) {
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, errorBody("Not found"));
            } else {
                send(exchange, HttpURLConnection.HTTP_OK, answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Refused refused) {
            send(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, errorBody(refused.getMessage()));
        } catch (Exception e) {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, errorBody(String.valueOf(e.getMessage())));
        }
    }

    private Object answer(String[] parts, Map<String, String> params) throws Refused, JSONException {
        String name = parts[0];
        String last = parts[parts.length - 1];
        if (name.equals("AuthenticateMobile")) {
            return login(params);
        }
        if (name.equals("latestversion")) {
            // The one school's version, whatever StudentId follows (none on the first start).
            return new JSONObject().put("IsSuccess", "true").put("AndroidVersion", school().getString("AndroidVersion"));
        }
        String[] session = sessions.get(params.get("Token"));
        if (session == null || !session[1].equals(params.get("DeviceId"))) {
            throw new Refused("Not signed in");
        }
        String generatedId = session[0];
        switch (name) {
            case "PushNotification":
                if (!generatedId.equals(params.get("GeneratedId"))) {
                    throw new Refused("Not signed in");
                }
                if (last.equals("save")) {
                    devices.add(generatedId + " " + session[1]);
                } else {
                    devices.remove(generatedId + " " + session[1]);
                }
                return new JSONObject().put("IsSuccess", "true");
            case "getStudent":
                if (!generatedId.equals(last)) {
                    throw new Refused("Not your account");
                }
                return students(generatedId);
            case "Complaint":
                return complain(generatedId, params);
        }
        String studentId = name.equals("GalleryImages") ? parts[2] : last;
        if (!children(generatedId).contains(studentId)) {
            throw new Refused("Not your child");
        }
        JSONObject student = student(studentId);
        switch (name) {
            case "student":
                return withFiles(new JSONObject(student.getJSONObject("Profile").toString()));
            case "school":
                return new JSONObject().put("AboutUs", school().getString("AboutUs"));
            case "complaintType":
                JSONArray types = new JSONArray(school().getJSONArray("ComplaintTypes").toString());
                for (int i = 0; i < types.length(); i++) {
                    types.getJSONObject(i).put("SchoolMasterId", school().getString("SchoolMasterId"))
                            .put("TotalRecords", String.valueOf(types.length())).put("RowIndex", String.valueOf(i + 1));
                }
                return types;
            case "GalleryImages":
                JSONArray galleries = student.getJSONArray("Galleries");
                for (int i = 0; i < galleries.length(); i++) {
                    if (galleries.getJSONObject(i).getString("GalleryId").equals(last)) {
                        JSONArray images = new JSONArray();
                        JSONArray names = galleries.getJSONObject(i).getJSONArray("Images");
                        for (int j = 0; j < names.length(); j++) {
                            images.put(new JSONObject().put("ImagePath", fileUrl(names.getString(j))));
                        }
                        return images;
                    }
                }
                return new JSONArray();
        }
        String list = LISTS.get(name);
        if (list == null) {
            return null;
        }
        JSONArray rows = withFiles(new JSONArray(student.getJSONArray(list).toString()));
        for (int i = 0; i < rows.length(); i++) {
            rows.getJSONObject(i).remove("Images");
            // What is served has been viewed: the badges of getStudent count it no more.
            JSONObject held = student.getJSONArray(list).getJSONObject(i);
            String viewed = held.has("IsView") ? "IsView" : "IsViewed";
            if (held.has(viewed)) {
                held.put(viewed, "true");
            }
        }
        return rows;
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        JSONArray parents = data.getJSONArray("Parents");
        for (int i = 0; i < parents.length(); i++) {
            JSONObject parent = parents.getJSONObject(i);
            if (parent.getString("UserName").equals(params.get("UserName"))
                    && parent.getString("Password").equals(params.get("Password"))
                    && params.get("DeviceId") != null && !params.get("DeviceId").isEmpty()) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, new String[]{parent.getString("GeneratedId"), params.get("DeviceId")});
                return new JSONObject().put("IsSuccess", "true").put("GeneratedId", parent.getString("GeneratedId"))
                        .put("Token", token).put("SchoolName", school().getString("SchoolName"));
            }
        }
        return error("Invalid user name or password");
    }

    private JSONArray students(String generatedId) throws JSONException {
        JSONObject parent = parent(generatedId);
        JSONArray answer = new JSONArray();
        for (String studentId : children(generatedId)) {
            JSONObject student = student(studentId);
            JSONObject profile = student.getJSONObject("Profile");
            answer.put(new JSONObject()
                    .put("ParentLoginId", parent.getString("ParentLoginId"))
                    .put("GeneratedId", generatedId)
                    .put("StudentMasterId", studentId)
                    .put("IsActive", "true")
                    .put("FullName", profile.getString("FullName"))
                    .put("StudentImagePath", fileUrl(profile.getString("ImagePath")))
                    .put("SchoolLogo", fileUrl(school().getString("SchoolLogo")))
                    .put("IsAdShow", school().getString("IsAdShow"))
                    .put("HomeWorkCount", unviewed(student, "HomeWork", "IsViewed"))
                    .put("NoticeBoardCount", unviewed(student, "NoticeBoard", "IsViewed"))
                    .put("TestDetailCount", unviewed(student, "TestResults", "IsViewed"))
                    .put("MarkSheetCount", unviewed(student, "MarkSheets", "IsViewed"))
                    .put("AttendanceCount", unviewed(student, "Attendance", "IsViewed"))
                    .put("ReplayCount", unviewed(student, "Complaints", "IsView"))
                    .put("GalleryCount", unviewed(student, "Galleries", "IsViewed")));
        }
        return answer;
    }

    /** Entries not yet viewed; a complaint counts only once it has a reply. */
    private String unviewed(JSONObject student, String list, String key) throws JSONException {
        JSONArray rows = student.getJSONArray(list);
        int count = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString(key).equals("false") && !(list.equals("Complaints") && row.isNull("Reply"))) {
                count++;
            }
        }
        return String.valueOf(count);
    }

    /** Stores a complaint of a known type with some text; the body is the plain word true or false. */
    private String complain(String generatedId, Map<String, String> params) throws Refused, JSONException {
        String studentId = params.get("StudentMasterId");
        if (!children(generatedId).contains(studentId)) {
            throw new Refused("Not your child");
        }
        String text = params.get("Complaint");
        boolean known = false;
        JSONArray types = school().getJSONArray("ComplaintTypes");
        for (int i = 0; i < types.length(); i++) {
            known |= types.getJSONObject(i).getString("ComplaintTypeId").equals(params.get("ComplaintTypeId"));
        }
        if (!known || text == null || text.trim().isEmpty()) {
            return "false";
        }
        JSONArray complaints = student(studentId).getJSONArray("Complaints");
        int id = 1;
        JSONArray students = data.getJSONObject("Students").names();
        for (int i = 0; i < students.length(); i++) {
            id += student(students.getString(i)).getJSONArray("Complaints").length();
        }
        complaints.put(new JSONObject()
                .put("ComplaintId", String.valueOf(id))
                .put("ComplaintTypeId", params.get("ComplaintTypeId"))
                .put("Complaint", text)
                .put("Reply", JSONObject.NULL)
                .put("ComplaintDate", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").format(LocalDateTime.now(ZoneOffset.UTC)))
                .put("ReplyDate", JSONObject.NULL)
                .put("IsView", "false"));
        return "true";
    }

    private JSONObject parent(String generatedId) throws JSONException {
        JSONArray parents = data.getJSONArray("Parents");
        for (int i = 0; i < parents.length(); i++) {
            if (parents.getJSONObject(i).getString("GeneratedId").equals(generatedId)) {
                return parents.getJSONObject(i);
            }
        }
        throw new JSONException("No parent " + generatedId);
    }

    private java.util.List<String> children(String generatedId) throws JSONException {
        JSONArray ids = parent(generatedId).getJSONArray("Children");
        java.util.List<String> children = new java.util.ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            children.add(ids.getString(i));
        }
        return children;
    }

    /** A file name of the data becomes the URL this stand-in serves it at; an empty one stays. */
    String fileUrl(String name) {
        return name.isEmpty() ? name : baseUrl.replace("/api/", "/files/") + name;
    }

    private JSONArray withFiles(JSONArray rows) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            withFiles(rows.getJSONObject(i));
        }
        return rows;
    }

    private JSONObject withFiles(JSONObject row) throws JSONException {
        for (String key : new String[]{"ImagePath", "GalleryImagePath", "PdfPath"}) {
            if (row.has(key)) {
                row.put(key, fileUrl(row.getString(key)));
            }
        }
        return row;
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("IsSuccess", "false").put("error_msg", message);
    }

    private static byte[] errorBody(String message) {
        return ("{\"IsSuccess\":\"false\",\"error_msg\":" + JSONObject.quote(message) + "}").getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    public static void main(String[] args) throws Exception {
        SchoolApiStandIn standIn = new SchoolApiStandIn(new File("stubs/api"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School API stand-in at " + standIn.baseUrl);
    }
}
