/*
 * StubServer stands in for the app's own server: the JSON API behind RestUtil.BASE_URL
 * (https://service.example/index.php/api/) and the full URLs in DataProcessor
 * (https://app.crmsync.example/index.php/api/). The real one cannot be reached here, so this is a
 * small local replacement for runs and tests of com.ralderio.evh in this project only.
 *
 * The contract comes from the app's callers (RestUtil, DataProcessor and the screens). All data
 * (organisations, users, lead stages, lists/events, leads/visitors, comments, to-dos, ...) lives in
 * memory and every answer is computed from it. Plain JDK, no dependencies.
 *
 * Usage: new StubServer(0).start() returns the bound port on 127.0.0.1. Paths are served under
 * /index.php/api/ whatever the Host header. main(args) starts it on args[0] (default 8089).
 *
 * Auth: calls other than the pre-login account ones need the "Auth" token handed out by
 * account/login or account/loginOTP (a new login replaces the user's previous token, which then
 * gets 401 = "logged in elsewhere" in the app). Only a bad or missing token gives 401; business
 * errors are HTTP 200 with {"status":"error","message":..,"rtype":..}.
 */
package stubserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class StubServer {

    public static final String API = "/index.php/api/";
    /** Trial plan given to every new organisation (values chosen for this stub). */
    public static final String TRIAL_ACCOUNT_TYPE = "P4";
    public static final int TRIAL_CREDITS = 250;
    public static final int TRIAL_DAYS = 15;
    /** The organisation's plan: profile answers them from the organisation alone, users never hold them. */
    private static final java.util.Set<String> PLAN_KEYS = java.util.Set.of("accountType", "trialAccount",
            "orgCredits", "remCredits", "maxUserCount", "accountRegDate", "trialStartDate", "trialEndDate",
            "premiumDate", "paymentDate", "noOfDays");
    public static final int TRIAL_MAX_USERS = 5;
    /** Failed password logins before the account is locked (login answers LOGW01). */
    public static final int MAX_FAILED_LOGINS = 5;

    /** Page sizes of the paged sync calls (tests may lower them to exercise paging). */
    public volatile int leadPageSize = 100;
    public volatile int todoPageSize = 50;
    /** Test switch: when true every call except account/* answers HTTP 503 (the app's "maintenance"). */
    public volatile boolean maintenance = false;

    private final int requestedPort;
    private MiniHttp http;
    private S3Store s3;
    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();

    // ---- in-memory data ----
    final Table orgs = new Table();
    final Table users = new Table();
    final Table stages = new Table();
    final Table events = new Table();
    final Table eventFields = new Table();
    final Table visitors = new Table();
    final Table comments = new Table();
    final Table todos = new Table();
    final Table todoHistory = new Table();
    final Table templates = new Table();
    final Table services = new Table();
    final Table categories = new Table();
    final Table tags = new Table();
    final Table invoices = new Table();   // invoices and quotes; field "kind" = invoice|quote
    final Table qiConfigs = new Table();
    final Table notifications = new Table();
    final Table whatsNew = new Table();
    final Table providers = new Table();
    final Table integrations = new Table();
    final Table ubts = new Table();
    final Table logs = new Table();       // otpTracking, exportLeads, support, contactSales, ...
    /** email (lower case) -> last code "sent" by mail (forgot password, login OTP, unlock). */
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();

    public StubServer(int port) {
        this.requestedPort = port;
    }

    /** Starts listening on 127.0.0.1 and returns the bound port. */
    public int start() {
        try {
            http = new MiniHttp(requestedPort, this::handle);
            s3 = new S3Store(this::madeObject);
            return http.port();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + requestedPort, e);
        }
    }

    public void stop() {
        if (http != null) http.stop();
        if (s3 != null) s3.stop();
    }

    public int port() {
        return http == null ? -1 : http.port();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = new StubServer(port);
        int p = s.start();
        System.out.println("StubServer listening on http://127.0.0.1:" + p + API);
        Thread.currentThread().join(); // server threads are daemons; keep the JVM alive until killed
    }

    /**
     * Test-only: the last code this server "mailed" to that address (forgot-password code,
     * login OTP or unlock code). The real server sends mail; here the code is only kept.
     * The same value is served at GET /index.php/api/_test/lastCode?email=..
     */
    public String lastCodeFor(String email) {
        synchronized (lock) {
            return sentCodes.get(lower(email));
        }
    }

    /**
     * Test seed: an organisation on the trial plan with one account owner (email/password),
     * the default lead stages and one list (event). Returns the user row (keys id,
     * organizationId, ...); the list's id is under "seedEventId".
     */
    public Map<String, Object> seed(String email, String password, String orgName, String listName) {
        synchronized (lock) {
            Map<String, Object> user = register(obj("firstName", "Test", "lastName", "User",
                    "organizationName", orgName, "country", "India", "mobileCode", "+91",
                    "mobile", "9000000001", "email", email, "password", password));
            long orgId = num(user.get("organizationId"));
            Map<String, Object> ev = insertEvent(obj("name", listName, "eventGlobalId", "SYS",
                    "eventManagerId", user.get("id"), "eventManagerName", fullName(user),
                    "eventManagerEmail", email, "status", 0L), orgId);
            Map<String, Object> out = new LinkedHashMap<>(user);
            out.put("seedEventId", ev.get("id"));
            return out;
        }
    }

    /** Test seed: one more list (event) of the seeded user's organisation, managed by that user. Returns its id. */
    public long seedList(Map<String, Object> user, String name) {
        synchronized (lock) {
            return num(insertEvent(obj("name", name, "eventGlobalId", "SYS", "eventManagerId", user.get("id"),
                    "eventManagerName", fullName(user), "eventManagerEmail", user.get("email"), "status", 0L),
                    num(user.get("organizationId"))).get("id"));
        }
    }

    /** Test seed: a custom field on a list (served by event/eventFieldsMobile). */
    public long seedEventField(long eventId, String name, String fieldType, String dropdownValues, int fieldReq) {
        synchronized (lock) {
            return num(eventFields.insert(obj("eventId", eventId, "name", name, "fieldType", fieldType,
                    "dropdownvalues", dropdownValues, "fieldReq", (long) fieldReq)).get("id"));
        }
    }

    /** Test seed: an open to-do on a lead, created by and assigned to a user; due is UTC "yyyy-MM-dd HH:mm:ss". Returns its id. */
    public long seedTodo(long visitorId, long userId, String task, String dueUtc) {
        synchronized (lock) {
            Map<String, Object> v = visitors.get(visitorId);
            String now = now();
            return num(todos.insert(obj("organizationId", v.get("organizationId"), "visitorId", visitorId,
                    "firstName", v.get("firstName"), "lastName", v.get("lastName"), "toDoTask", task,
                    "dueDateTime", dueUtc, "assignedTo", userId, "createdBy", userId, "modifiedBy", userId,
                    "toDoStatus", 0L, "status", 0L, "createdAt", now, "modifiedAt", now)).get("id"));
        }
    }

    /** Test read: copies of an organisation's to-dos as the server holds them (deleted ones included). */
    public List<Map<String, Object>> todosOf(long orgId) {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : todos.all()) {
                if (num(t.get("organizationId")) == orgId) out.add(new LinkedHashMap<>(t));
            }
            return out;
        }
    }

    /** Test read: copies of a lead's timeline rows (comments and activities), deleted ones included. */
    public List<Map<String, Object>> timelineOf(long visitorId) {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> cm : comments.all()) {
                if (num(cm.get("visitorId")) == visitorId) out.add(new LinkedHashMap<>(cm));
            }
            return out;
        }
    }

    /** Test read: copies of an organisation's qualifiers of a kind ("service", "category" or "tag"), deleted ones included. */
    public List<Map<String, Object>> qualifiersOf(String kind, long orgId) {
        synchronized (lock) {
            Table t = kind.equals("service") ? services : kind.equals("category") ? categories : tags;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : t.all()) {
                if (num(r.get("organizationId")) == orgId) out.add(new LinkedHashMap<>(r));
            }
            return out;
        }
    }

    /** Test read: copies of an organisation's users, deleted ones included. */
    public List<Map<String, Object>> teamOf(long orgId) {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : users.all()) {
                if (num(u.get("organizationId")) == orgId) out.add(new LinkedHashMap<>(u));
            }
            return out;
        }
    }

    /** Test seed: a team member of an organisation with a role (2 administrator, 3 manager, 4 sales executive). Returns its id. */
    public long seedUser(long orgId, String firstName, String lastName, String email, long roleId) {
        synchronized (lock) {
            String now = now();
            Map<String, Object> u = users.insert(obj("firstName", firstName, "lastName", lastName, "email", email,
                    "phoneCode", "+91", "phone", "9000000002", "roleId", roleId, "role", roleName(roleId), "status", 0L,
                    "organizationId", orgId, "organizationName", str(orgs.get(orgId).get("organizationName")),
                    "country", "India", "accessLevel", 1L, "createdAt", now, "modifiedAt", now));
            u.put("_password", "secret123");
            u.put("_failed", 0L);
            return num(u.get("id"));
        }
    }

    /** Test seed: a WhatsApp/SMS template of an organisation. */
    public long seedTemplate(long orgId, long userId, String name, String content) {
        synchronized (lock) {
            String now = now();
            Map<String, Object> t = templates.insert(obj("organizationId", orgId, "userId", userId,
                    "name", name, "smsContent", content, "status", 0L, "shareStatus", 0L, "usedCount", 0L,
                    "modifiedBy", userId, "createdAt", now, "modifiedAt", now));
            t.put("serverId", t.get("id"));
            return num(t.get("id"));
        }
    }

    /** Test read: copies of an organisation's leads as the server holds them (deleted ones included). */
    public List<Map<String, Object>> leadsOf(long orgId) {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : visitorsOfOrg(orgId, true)) out.add(new LinkedHashMap<>(v));
            return out;
        }
    }

    /**
     * Test seed: a lead entered on the server side (web app, web form) in a list, assigned to the
     * list's manager, at the organisation's default stage. Returns its server id.
     */
    public long seedLead(long eventId, String firstName, String email) {
        return seedLead(eventId, firstName, email, null);
    }

    /** Test seed: sets one field of a stored to-do, as the web app's edit does. */
    public void updateTodo(long id, String key, Object value) {
        synchronized (lock) {
            todos.get(id).put(key, value);
        }
    }

    /** Test seed: sets one field of a stored lead, as a change made on the server side. */
    public void updateLead(long serverId, String key, Object value) {
        synchronized (lock) {
            Map<String, Object> v = visitors.get(serverId);
            v.put(key, value);
            v.put("modifiedAt", now());
        }
    }

    /** As seedLead(eventId, firstName, email), at the organisation's stage of that name (null: the default stage). */
    public long seedLead(long eventId, String firstName, String email, String stage) {
        synchronized (lock) {
            Map<String, Object> e = events.get(eventId);
            long orgId = num(e.get("organizationId"));
            Object stageId = 0L;
            for (Map<String, Object> st : stages.all()) {
                if (num(st.get("organizationId")) != orgId) continue;
                if (stage == null ? "D".equals(str(st.get("category"))) : stage.equals(str(st.get("stage")))) stageId = st.get("id");
            }
            String now = now();
            Map<String, Object> v = visitors.insert(obj("organizationId", orgId, "serverEventId", eventId,
                    "firstName", firstName, "lastName", "", "email", email, "mobile", "", "status", 0L,
                    "stageId", stageId, "gAssignTo", e.get("eventManagerId"), "capturedUserId", e.get("eventManagerId"),
                    "capturedUserName", e.get("eventManagerName"),
                    "lead_source", "W_FO", "visitorGlobalId", "W" + System.nanoTime(), "createdAt", now, "modifiedAt", now));
            v.put("serverVisitorId", v.get("id"));
            return num(v.get("id"));
        }
    }

    /** Test seed: an organisation's plan (accountType, e.g. "FR" for a free or lapsed plan). */
    public void seedPlan(long orgId, String accountType) {
        synchronized (lock) {
            orgs.get(orgId).put("accountType", accountType);
        }
    }

    /** Test seed: the follow-up of a seeded lead (UTC "yyyy-MM-dd HH:mm:ss", or ""), with its don't-follow flag. */
    public void seedFollowup(long leadId, String nextFollowUtc, int dontFollow) {
        synchronized (lock) {
            Map<String, Object> v = visitors.get(leadId);
            v.put("nextFollow", nextFollowUtc);
            v.put("dontFollow", (long) dontFollow);
            v.put("followupCall", 0L);
            v.put("modifiedAt", now());
        }
    }

    /**
     * Test seed: a quote ("quote") or invoice ("invoice") of a lead, made by the lead's list manager on
     * the server side, with one item. Returns its id.
     */
    public long seedInvoice(long leadId, String kind, String product, double price, double qty) {
        synchronized (lock) {
            Map<String, Object> v = visitors.get(leadId);
            long orgId = num(v.get("organizationId"));
            long number = 0;
            for (Map<String, Object> o : invoices.all()) {
                if (kind.equals(o.get("kind")) && num(o.get("organizationId")) == orgId) number = Math.max(number, num(o.get("number")));
            }
            String now = now();
            String currency = "USD";
            for (Map<String, Object> s : qiConfigs.all()) {
                if (num(s.get("organizationId")) == orgId) currency = str(s.get(kind.equals("invoice") ? "iCurrency" : "qCurrency"));
            }
            Map<String, Object> item = obj("id", 0L, "organizationId", orgId, "productDesc", product, "description", "",
                    "currency", currency, "price", price, "quantity", qty, "totalCost", price * qty);
            Map<String, Object> r = invoices.insert(obj("kind", kind, "invoiceType", kind.equals("invoice") ? 1L : 0L,
                    "number", number + 1, "prefix", "", "date", now, "createdAt", now, "modifiedAt", now,
                    "organizationId", orgId, "userId", v.get("gAssignTo"), "createdBy", str(v.get("capturedUserName")),
                    "visitorId", leadId, "currency", currency, "quoteTitle", kind.equals("invoice") ? "Invoice" : "Quote",
                    "invoiceStatus", 0L, "status", 0L, "leadName", str(v.get("firstName")), "subTotal", price * qty,
                    "grandTotal", price * qty, "items", new ArrayList<Object>(List.of(item))));
            r.put("link", pdfLink(kind, r.get("id")));
            return num(r.get("id"));
        }
    }

    /** Test read: copies of an organisation's quotes and invoices ("kind" quote|invoice; deleted ones included). */
    public List<Map<String, Object>> invoicesOf(long orgId) {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : invoices.all()) {
                if (num(r.get("organizationId")) == orgId) out.add(new LinkedHashMap<>(r));
            }
            return out;
        }
    }

    /** Test read: copies of the logged requests of one kind (exportLeads, support, ...). */
    public List<Map<String, Object>> logsOf(String kind) {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : logs.all()) if (kind.equals(r.get("kind"))) out.add(new LinkedHashMap<>(r));
            return out;
        }
    }

    /** Test read: a copy of an organisation's quote and invoice settings (null if none). */
    public Map<String, Object> qiConfigOf(long orgId) {
        synchronized (lock) {
            for (Map<String, Object> s : qiConfigs.all()) {
                if (num(s.get("organizationId")) == orgId) return new LinkedHashMap<>(s);
            }
            return null;
        }
    }

    // =============================================================================================
    // HTTP entry
    // =============================================================================================

    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        HttpError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One parsed call. */
    private static final class Call {
        String method;
        String route;            // lower-case "resource/action"
        String tail = "";        // rest of the path after resource/action (e.g. an id)
        Map<String, String> q = new HashMap<>();
        Map<String, Object> body = new LinkedHashMap<>();
        Map<String, String> headers;
        Map<String, Object> user;
        Map<String, Object> org;

        String q(String k) {
            String v = q.get(k);
            return v == null ? "" : v;
        }

        String b(String k) {
            return str(body.get(k));
        }
    }

    private MiniHttp.Response handle(MiniHttp.Request r) {
        String target = r.target;
        int hash = target.indexOf('#');
        if (hash >= 0) target = target.substring(0, hash);
        String path = target;
        String query = "";
        int qm = target.indexOf('?');
        if (qm >= 0) {
            path = target.substring(0, qm);
            query = target.substring(qm + 1);
        }
        if (path.startsWith("http://") || path.startsWith("https://")) { // absolute-form target
            int slash = path.indexOf('/', path.indexOf("//") + 2);
            path = slash < 0 ? "/" : path.substring(slash);
        }
        path = decode(path, false);
        Call c = new Call();
        c.method = r.method;
        c.headers = r.headers;
        c.q = parseQuery(query);
        if (path.endsWith("support_issue_mobile.php")) {
            c.route = "support/support_issue_mobile";
        } else {
            int at = path.indexOf(API);
            if (at < 0) return reply(404, obj("status", "error", "message", "not found: " + path));
            String rest = path.substring(at + API.length());
            while (rest.startsWith("/")) rest = rest.substring(1);
            String[] seg = rest.split("/", 3);
            c.route = (seg[0] + "/" + (seg.length > 1 ? seg[1] : "")).toLowerCase(Locale.ROOT);
            c.tail = seg.length > 2 ? seg[2] : "";
        }
        if ("POST".equals(c.method) || "PUT".equals(c.method) || "PATCH".equals(c.method)) {
            Object parsed;
            try {
                parsed = Json.parse(r.body);
            } catch (IllegalArgumentException e) {
                return reply(400, obj("status", "error", "message", "bad JSON: " + e.getMessage()));
            }
            if (parsed instanceof Map) c.body = castMap(parsed);
            else if (parsed != null) c.body.put("_", parsed);
        }
        // Every call runs under this one lock, so requests are answered one at a time, and test
        // seeds and reads wait for them.
        synchronized (lock) {
            try {
                if (maintenance && !c.route.startsWith("account/") && !c.route.startsWith("_test/")) {
                    throw new HttpError(503, "maintenance");
                }
                if (!isPublic(c.route)) authenticate(c);
                Object out = dispatch(c);
                if (out == null) return reply(404, obj("status", "error", "message", "unknown endpoint "
                        + c.method + " " + c.route));
                return reply(200, out);
            } catch (HttpError e) {
                return reply(e.code, obj("status", "error", "message", e.getMessage()));
            }
        }
    }

    private static MiniHttp.Response reply(int code, Object body) {
        return new MiniHttp.Response(code, Json.write(body));
    }

    private static boolean isPublic(String route) {
        if (route.startsWith("support/") || route.startsWith("_test/")) return true;
        if (!route.startsWith("account/")) return false;
        return !route.equals("account/updateorginfo") && !route.equals("account/resendverificationemail");
    }

    private void authenticate(Call c) {
        String token = c.headers.get("Auth");
        Long uid = token == null || token.isEmpty() ? null : tokens.get(token);
        Map<String, Object> u = uid == null ? null : users.get(uid);
        if (u == null || num(u.get("status")) == 1 || !token.equals(u.get("_token"))) {
            throw new HttpError(401, "invalid or expired token");
        }
        c.user = u;
        c.org = orgs.get(num(u.get("organizationId")));
    }

    // =============================================================================================
    // Routing
    // =============================================================================================

    private Object dispatch(Call c) {
        String k = c.method + " " + c.route;
        switch (k) {
            // ---- account ----
            case "POST account/checkemail": return checkEmail(c);
            case "POST account/otptracking": return otpTracking(c);
            case "PUT account/otptrackingupdate": return otpTrackingUpdate(c);
            case "POST account/validate":
            case "POST account/register": return validate(c);
            case "POST account/login": return login(c);
            case "POST account/setotp": return setOtp(c);
            case "POST account/loginotp": return loginOtp(c);
            case "POST account/forgotpassword": return forgotPassword(c);
            case "POST account/verifycode": return verifyCode(c);
            case "POST account/resendcode": return resendCode(c);
            case "PUT account/updateuserpassword": return updateUserPassword(c);
            case "POST account/sendemailverify": return sendEmailVerify(c);
            case "GET account/unlock":
            case "POST account/unlock": return unlock(c);
            case "PUT account/updateorginfo": return updateOrgInfo(c);
            case "POST account/resendverificationemail": return resendVerificationEmail(c);
            case "POST account/contactsales": return contactSales(c);
            case "POST support/support_issue_mobile": return supportIssue(c);
            case "GET _test/lastcode": return obj("email", c.q("email"), "code", sentCodes.get(lower(c.q("email"))));
            // ---- account + users sync ----
            case "GET visitor/syncaccountfirst": return syncAccount(c);
            case "GET user/userbyorganization": return usersOf(c, null);
            case "GET user/updatedusers": return usersOf(c, c.q("lastUpdate"));
            case "GET user/user": return userByKey(c);
            // ---- events ----
            case "GET visitor/synceventsfirst": return obj("status", "success", "events", eventsOf(c, ""));
            case "POST event/eventv2": return postEvent(c);
            case "PUT event/eventv2": return putEvent(c);
            case "DELETE event/event": return deleteEvent(c);
            case "GET event/generatekey": return generateKey(c);
            case "GET event/eventfieldsmobile": return eventFieldsOf(c);
            // ---- visitors ----
            case "GET visitor/syncleadsfirst": return syncLeads(c, true);
            case "GET visitor/syncvisitors": return syncLeads(c, false);
            case "POST visitor/visitorv3": return postVisitor(c);
            case "PUT visitor/visitorv3": return putVisitor(c);
            case "GET visitor/checkleadduplication": return checkDuplicates(c);
            case "GET visitor/visitorvaluesmobile": return visitorValues(c);
            case "GET todo/visitor": return fetchVisitor(c);
            case "GET visitor/visitorfileattachementcount": return attachmentCount(c);
            case "POST visitor/exportleads": return logged(c, "exportLeads");
            // ---- comments ----
            case "POST visitor/visitorcomments": return postComment(c);
            case "GET visitor/leadacitivites": return activities(c);
            case "PUT visitor/deletecommentmobile": return deleteComment(c);
            case "POST visitor/mobileactivity": return mobileActivity(c);
            // ---- qualifiers ----
            case "GET service/service": return listQualifier(c, services);
            case "POST service/service": return postQualifier(c, services, "name");
            case "PUT service/service": return putQualifier(c, services, "name");
            case "DELETE service/service": return deleteQualifier(c, services);
            case "POST service/bulkservice": return bulkQualifier(c, services, "services", "serverServiceId");
            case "GET category/category": return listQualifier(c, categories);
            case "POST category/category": return postQualifier(c, categories, "name");
            case "PUT category/category": return putQualifier(c, categories, "name");
            case "DELETE category/category": return deleteQualifier(c, categories);
            case "POST category/bulkcategory": return bulkQualifier(c, categories, "categories", "serverCategoryId");
            case "GET field/tags": return listQualifier(c, tags);
            case "POST field/tags": return postQualifier(c, tags, "tag");
            case "PUT field/tags": return putQualifier(c, tags, "tag");
            case "DELETE field/tags": return deleteQualifier(c, tags);
            // ---- users / team ----
            case "POST user/user": return addUser(c);
            case "PUT user/user": return editUser(c);
            case "DELETE user/user": return deleteUser(c);
            case "GET user/getuserbyid": return userCard(c);
            case "GET visitor/user_locationdetails": return userLocations(c);
            // ---- to-dos ----
            case "GET todo/initialsync": return todoPage(c, true);
            case "GET todo/todo": return todoPage(c, false);
            case "POST todo/todo": return postTodo(c);
            case "PUT todo/todo": return putTodo(c);
            case "GET todo/todoactivities": return todoActivities(c);
            // ---- templates ----
            case "GET user/syncwhatsapptemplatefirst": return templatesOf(c, "");
            case "GET user/syncwhatsapptemplate": return templatesOf(c, c.q("lastSyncTemplatetime"));
            // ---- invoices / quotes / settings ----
            case "GET invoice/getinvoices": return invoiceList(c, "invoice", "organizationId");
            case "GET invoice/invoices": return invoiceList(c, "invoice", c.q("key"));
            case "GET quote/getquotes": return invoiceList(c, "quote", "organizationId");
            case "GET quote/quotes": return invoiceList(c, "quote", c.q("key"));
            case "GET invoice/invoiceproducts": return invoiceItems(c, c.q("invoiceId"));
            case "GET quote/quoteproducts": return invoiceItems(c, c.q("quoteId"));
            case "GET quote/productcatalogue": return productCatalogue(c);
            case "POST invoice/deviceinvoice": return saveInvoice(c, "invoice", true);
            case "PUT invoice/deviceinvoice": return saveInvoice(c, "invoice", false);
            case "POST quote/devicequote": return saveInvoice(c, "quote", true);
            case "PUT quote/devicequote": return saveInvoice(c, "quote", false);
            case "PUT invoice/deletedeviceinvoice": return deleteInvoice(c, "invoice");
            case "PUT quote/deletedevicequote": return deleteInvoice(c, "quote");
            case "GET invoice/invoicepreviewmobile": return invoicePreview(c, "invoice");
            case "GET quote/quotepreviewmobile": return invoicePreview(c, "quote");
            case "GET organization/qiconfig": return qiConfigGet(c);
            case "POST organization/qiconfig":
            case "PUT organization/qiconfig": return qiConfigSave(c);
            // ---- reports ----
            case "POST teamreport/teamreport": return teamReport(c);
            case "POST teamreport/metricreport": return metricReport(c);
            case "POST teamreport/metricdetailsreport": return metricDetails(c);
            case "POST teamreport/visitreport": return visitReport(c);
            // ---- notifications / what's new ----
            case "POST visitor/visitornotification": return notificationPage(c);
            case "POST visitor/notificationstatus": return notificationStatus(c);
            case "GET organization/alldevwhatsnewnotification":
            case "GET organization/alldevwhatsnew": return whatsNewList(c);
            // ---- misc ----
            case "PUT organization/currencyupdate": return currencyUpdate(c);
            case "POST organization/sendcustomemailmob": return logged(c, "customEmail");
            case "POST clicktocallmobile/clicktocall":
            case "POST clickexoteltocall/exotelcall": return clickToCall(c);
            case "POST ubt/ubt": return postUbt(c);
            case "GET organization/getintegproviders": return integProviders(c);
            case "GET organization/getintegfields": return integFields(c);
            case "POST organization/addnewinteg": return addInteg(c);
            case "PUT organization/updateintegdet": return updateInteg(c, false);
            case "PUT organization/delintegdet": return updateInteg(c, true);
            // ---- settings, help, plans ----
            case "GET organization/paymenthistory": return paymentHistory(c);
            // ---- communication ----
            case "POST user/whatsapptemplate":
            case "PUT user/whatsapptemplate": return saveTemplate(c);
            // ---- hello pages ----
            case "GET hellopage/pages": return helloPages(c);
            case "GET hellopage/page": return helloPage(c, false);
            case "GET hellopage/insight": return helloPage(c, true);
            case "POST hellopage/share": return shareHelloPage(c);
            // Any method and route pair not listed here, HEAD requests included, makes handle
            // answer 404 unknown endpoint.
            default: return null;
        }
    }

    // =============================================================================================
    // Account
    // =============================================================================================

    private Map<String, Object> userByEmail(String email) {
        String e = lower(email).trim();
        if (e.isEmpty()) return null;
        for (Map<String, Object> u : users.all()) {
            if (num(u.get("status")) != 1 && lower(str(u.get("email"))).equals(e)) return u;
        }
        return null;
    }

    private Object checkEmail(Call c) {
        String email = c.b("email").trim();
        if (email.isEmpty()) return err("Email is required", "CHKE01");
        if (userByEmail(email) != null) return err("This email is already registered", "CHKE02");
        return ok("message", "Email is available");
    }

    /**
     * The request is only stored, and no code is sent to the phone. otpTrackingUpdate later copies
     * the otp and firebaseid the app sends onto the newest matching row.
     */
    private Object otpTracking(Call c) {
        Map<String, Object> row = new LinkedHashMap<>(c.body);
        row.put("kind", "otpTracking");
        row.put("createdAt", now());
        return ok("id", logs.insert(row).get("id"));
    }

    private Object otpTrackingUpdate(Call c) {
        Map<String, Object> found = null;
        for (Map<String, Object> l : logs.all()) {
            if ("otpTracking".equals(l.get("kind")) && c.b("mobilecode").equals(str(l.get("mobilecode")))
                    && c.b("mobileno").equals(str(l.get("mobileno")))) found = l;
        }
        if (found == null) return err("No OTP request for this number", "OTPE01");
        found.put("otp", c.b("otp"));
        found.put("firebaseid", c.b("firebaseid"));
        found.put("modifiedAt", now());
        return ok("id", found.get("id"));
    }

    private Object validate(Call c) {
        String email = c.b("email").trim();
        if (email.isEmpty() || c.b("password").isEmpty()) return err("Email and password are required", "REGE01");
        if (userByEmail(email) != null) return err("This email is already registered", "REGE02");
        Map<String, Object> u = register(c.body);
        return ok("message", "Registered successfully", "orgId", u.get("organizationId"), "userId", u.get("id"));
    }

    /** Creates an organisation on the trial plan, its owner, and the default lead stages. */
    private Map<String, Object> register(Map<String, Object> b) {
        String now = now();
        String email = str(b.get("email")).trim();
        Map<String, Object> org = orgs.insert(obj(
                "organizationName", str(b.get("organizationName")),
                "organisationEmail", email,
                "country", str(b.get("country")),
                "orgCountryCode", str(b.get("mobileCode")),
                "accountType", TRIAL_ACCOUNT_TYPE,
                "trialAccount", 1L,
                "orgCredits", (long) TRIAL_CREDITS,
                "remCredits", (long) TRIAL_CREDITS,
                "maxUserCount", (long) TRIAL_MAX_USERS,
                "accountRegDate", now,
                "trialStartDate", now,
                "trialEndDate", plusDays(now, TRIAL_DAYS),
                "premiumDate", plusDays(now, TRIAL_DAYS),
                "paymentDate", "",
                "noOfDays", (long) TRIAL_DAYS,
                "accountVerify", 0L,
                "industryFlag", 0L,
                "orgStatus", 0L,
                "orgleadLock", 0L,
                "orgDobFlag", 0L,
                "orgSpecialDateFlag", 0L,
                "accessRightsFlag", 0L,
                "ivrIntegration", "",
                "orgCurrency", "",
                "brandImage", "",
                "address", str(b.get("address2")),
                "platForm", str(b.get("platForm")),
                "createdAt", now, "modifiedAt", now));
        long orgId = num(org.get("id"));
        org.put("referralCode", "R" + orgId + code(4));
        Map<String, Object> u = users.insert(obj(
                "firstName", str(b.get("firstName")), "lastName", str(b.get("lastName")),
                "email", email, "phone", str(b.get("mobile")), "phoneCode", str(b.get("mobileCode")),
                "designation", str(b.get("designation")), "address1", str(b.get("address1")),
                "address2", str(b.get("address2")), "city", str(b.get("city")), "state", str(b.get("state")),
                "zip", str(b.get("zip")), "country", str(b.get("country")),
                "roleId", 1L, "role", roleName(1), "status", 0L, "organizationId", orgId,
                "organizationName", str(b.get("organizationName")), "accessLevel", 1L, "targetDeal", 0L,
                "website", "", "telephoneDir", "", "telephoneOffice", "", "facebookURL", "", "twitterURL", "",
                "linkedinURL", "", "instagramURL", "", "otherURL", "", "photoUrl", "",
                "createdAt", now, "modifiedAt", now));
        u.put("_password", str(b.get("password")));
        u.put("_failed", 0L);
        // Category "D" marks the default stage a new lead starts in (the app looks it up by that letter).
        String[][] def = {{"New", "D"}, {"Contacted", "O"}, {"Qualified", "O"}, {"Proposal", "O"},
                {"Won", "W"}, {"Lost", "L"}};
        for (int i = 0; i < def.length; i++) {
            stages.insert(obj("orderId", (long) i + 1, "stage", def[i][0], "category", def[i][1], "status", 0L,
                    "organizationId", orgId, "createdAt", now, "modifiedAt", now));
        }
        return u;
    }

    private static String roleName(long roleId) {
        switch ((int) roleId) {
            case 1: return "Account Owner";
            case 2: return "Administrator";
            case 3: return "Manager";
            case 4: return "Sales Executive";
            default: return "";
        }
    }

    private Object login(Call c) {
        String email = c.b("username").trim();
        String password = c.b("password");
        if (email.isEmpty() || password.isEmpty()) return err("Email and password are required", "LOGE01");
        Map<String, Object> u = userByEmail(email);
        if (u == null) return err("This email is not registered", "LOGE02");
        Object block = loginBlock(u);
        if (block != null) return block;
        if (!password.equals(u.get("_password"))) {
            long failed = num(u.get("_failed")) + 1;
            u.put("_failed", failed);
            if (failed >= MAX_FAILED_LOGINS) {
                u.put("_locked", Boolean.TRUE);
                return err("Account locked after too many failed attempts", "LOGW01");
            }
            return err("Password does not match", "LOGE03");
        }
        return loggedIn(u, c.body);
    }

    private Object loginBlock(Map<String, Object> u) {
        Map<String, Object> org = orgs.get(num(u.get("organizationId")));
        if (num(u.get("status")) == 2 || (org != null && num(org.get("orgStatus")) > 0)) {
            return err("This account is disabled", "LOGW02");
        }
        if (Boolean.TRUE.equals(u.get("_locked"))) return err("This account is locked", "LOGW01");
        return null;
    }

    private Object loggedIn(Map<String, Object> u, Map<String, Object> body) {
        Object old = u.get("_token");
        if (old != null) tokens.remove(str(old));
        String token = hex(24);
        tokens.put(token, num(u.get("id")));
        u.put("_token", token);
        u.put("_failed", 0L);
        for (String k : new String[]{"mobmodel", "osversion", "imei", "fcmtoken", "platForm"}) {
            if (body.containsKey(k)) u.put("_" + k, str(body.get(k)));
        }
        u.put("lastLogin", now());
        Map<String, Object> out = profile(u);
        out.put("token", token);
        return out;
    }

    /** Account + user profile, as login and syncAccountFirst return it. */
    private Map<String, Object> profile(Map<String, Object> u) {
        Map<String, Object> org = orgs.get(num(u.get("organizationId")));
        Map<String, Object> out = userJson(u);
        out.put("userId", u.get("id"));
        out.put("userStatus", "active");
        out.put("userFirstName", str(u.get("firstName")));
        out.put("userLastName", str(u.get("lastName")));
        out.put("userFullName", fullName(u));
        out.put("userEmail", str(u.get("email")));
        out.put("userPhone", str(u.get("phone")));
        out.put("userPhoneCode", str(u.get("phoneCode")));
        out.put("userCountry", str(u.get("country")));
        out.put("userCity", str(u.get("city")));
        out.put("userState", str(u.get("state")));
        out.put("userZip", str(u.get("zip")));
        out.put("userAddress1", str(u.get("address1")));
        out.put("userAddress2", str(u.get("address2")));
        out.put("userDesignation", str(u.get("designation")));
        out.put("userRole", str(u.get("role")));
        out.put("userRoleId", u.get("roleId"));
        out.put("userWebsite", str(u.get("website")));
        out.put("userTelephoneDir", str(u.get("telephoneDir")));
        out.put("userTelephoneOff", str(u.get("telephoneOffice")));
        out.put("userFaceBook", str(u.get("facebookURL")));
        out.put("userTwitter", str(u.get("twitterURL")));
        out.put("userlinkdIn", str(u.get("linkedinURL")));
        out.put("userInstagram", str(u.get("instagramURL")));
        out.put("userOtherlink", str(u.get("otherURL")));
        out.put("userProfileUrl", str(u.get("photoUrl")));
        if (org != null) {
            for (Map.Entry<String, Object> e : org.entrySet()) {
                String k = e.getKey();
                if (k.startsWith("_") || (out.containsKey(k) && !PLAN_KEYS.contains(k)) || k.equals("platForm")) continue;
                out.put(k, e.getValue());
            }
            // a trial past its end date is answered as the free plan
            if (num(org.get("trialAccount")) == 1 && str(org.get("trialEndDate")).compareTo(now()) < 0) {
                out.put("accountType", "FR");
            }
            out.put("organizationId", org.get("id"));
            out.put("userOrgName", str(org.get("organizationName")));
            out.put("userCurrencyType", str(org.get("orgCurrency")));
            out.put("orgId", org.get("id"));
        }
        return out;
    }

    private Map<String, Object> userJson(Map<String, Object> u) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : u.entrySet()) {
            if (!e.getKey().startsWith("_")) out.put(e.getKey(), e.getValue());
        }
        out.put("fullName", fullName(u));
        return out;
    }

    private static String fullName(Map<String, Object> u) {
        return (str(u.get("firstName")) + " " + str(u.get("lastName"))).trim();
    }

    private Object setOtp(Call c) {
        Map<String, Object> u = userByEmail(c.b("email"));
        if (u == null) return err("This email is not registered", "OTPE02");
        String code = code(4); // the app's login-code field takes four characters
        u.put("_loginOtp", code);
        sentCodes.put(lower(c.b("email")), code);
        return ok("message", "OTP sent to your email", "email", str(u.get("email")), "mobile", str(u.get("phone")));
    }

    private Object loginOtp(Call c) {
        String email = c.b("username").trim();
        String otp = c.b("otp").trim();
        if (email.isEmpty() || otp.isEmpty()) return err("Email and OTP are required", "LOGE01");
        Map<String, Object> u = userByEmail(email);
        if (u == null) return err("This email is not registered", "LOGE02");
        Object block = loginBlock(u);
        if (block != null) return block;
        if (u.get("_loginOtp") == null || !otp.equals(u.get("_loginOtp"))) {
            return err("The OTP is not valid", "LOGE13");
        }
        u.remove("_loginOtp");
        return loggedIn(u, c.body);
    }

    private Object forgotPassword(Call c) {
        Map<String, Object> u = userByEmail(c.b("email"));
        if (u == null) return err("This email is not registered", "FPE01");
        return resetCode(u, "Verification code sent to your email");
    }

    private Object resetCode(Map<String, Object> u, String message) {
        String code = code(6);
        u.put("_resetCode", code);
        u.put("_resetVerified", Boolean.FALSE);
        sentCodes.put(lower(str(u.get("email"))), code);
        // The app compares the typed code with "vertificationCode" (sic) before calling verifyCode.
        return ok("message", message, "email", str(u.get("email")), "mobile", str(u.get("phone")),
                "vertificationCode", code);
    }

    private Object verifyCode(Call c) {
        Map<String, Object> u = userByEmail(c.b("email"));
        if (u == null) return err("This email is not registered", "VCE01");
        if (u.get("_resetCode") == null || !c.b("code").trim().equals(u.get("_resetCode"))) {
            return err("The verification code is not valid", "VCE02");
        }
        u.put("_resetVerified", Boolean.TRUE);
        return ok("message", "Code verified");
    }

    private Object resendCode(Call c) {
        Map<String, Object> u = userByEmail(c.b("email"));
        if (u == null) return err("This email is not registered", "VCE01");
        return resetCode(u, "Verification code sent again");
    }

    private Object updateUserPassword(Call c) {
        Map<String, Object> u = userByEmail(c.b("email"));
        if (u == null) return err("This email is not registered", "UPWE01");
        // a reset needs its verified code; a signed-in user (Settings; the app sends no token here) needs none
        boolean signedIn = u.get("_token") != null;
        if (!signedIn && !Boolean.TRUE.equals(u.get("_resetVerified"))) return err("Verify the code first", "UPWE02");
        if (c.b("password").isEmpty()) return err("Password is required", "UPWE03");
        u.put("_password", c.b("password"));
        u.remove("_resetCode");
        u.remove("_resetVerified");
        u.remove("_locked");
        u.put("_failed", 0L);
        u.put("modifiedAt", now());
        return ok("message", "Password updated");
    }

    private Object sendEmailVerify(Call c) {
        Map<String, Object> u = userByEmail(c.b("email"));
        if (u == null) return err("This email is not registered", "SEVE01");
        String code = code(6);
        u.put("_unlockCode", code);
        sentCodes.put(lower(c.b("email")), code);
        return ok("message", "A verification email has been sent to " + u.get("email"));
    }

    /**
     * Stands in for the link of the verification/unlock mail (not called by the app):
     * account/unlock?email=..&code=.. (or JSON body) unlocks the user and marks the email verified.
     */
    private Object unlock(Call c) {
        String email = c.q("email").isEmpty() ? c.b("email") : c.q("email");
        String code = c.q("code").isEmpty() ? c.b("code") : c.q("code");
        Map<String, Object> u = userByEmail(email);
        if (u == null) return err("This email is not registered", "UNLE01");
        if (u.get("_unlockCode") == null || !u.get("_unlockCode").equals(code.trim())) {
            return err("The code is not valid", "UNLE02");
        }
        u.remove("_unlockCode");
        u.remove("_locked");
        u.put("_failed", 0L);
        Map<String, Object> org = orgs.get(num(u.get("organizationId")));
        if (org != null && lower(str(org.get("organisationEmail"))).equals(lower(email))) org.put("accountVerify", 1L);
        return ok("message", "Account unlocked");
    }

    private Object updateOrgInfo(Call c) {
        long orgId = num(c.body.get("organizationId"));
        if (c.org == null || orgId != num(c.org.get("id"))) return err("Organisation not found", "ORGE01");
        if (c.b("industryType").isEmpty() && c.b("manageLeads").isEmpty() && c.b("challange").isEmpty()) {
            return err("Nothing to update", "ORGE02");
        }
        for (String k : new String[]{"industryType", "manageLeads", "noOfEmployees", "challange"}) {
            if (c.body.containsKey(k)) c.org.put(k, c.b(k));
        }
        c.org.put("industryFlag", 1L);
        c.org.put("modifiedAt", now());
        return ok("message", "Organisation updated");
    }

    private Object resendVerificationEmail(Call c) {
        String email = c.b("orgEmail").trim();
        if (email.isEmpty()) return err("Email is required", "RVE01");
        Map<String, Object> other = userByEmail(email);
        if (other != null && other != c.user) return err("This email is already registered", "RVE02");
        String old = str(c.org.get("organisationEmail"));
        if (!old.equalsIgnoreCase(email)) {
            c.org.put("organisationEmail", email);
            c.org.put("accountVerify", 0L);
            c.user.put("email", email);
            c.user.put("modifiedAt", now());
        }
        String code = code(6);
        c.user.put("_unlockCode", code);
        sentCodes.put(lower(email), code);
        return ok("message", "Verification email sent to " + email);
    }

    private Object contactSales(Call c) {
        if (userByEmail(c.b("email")) != null) return err("This email is already registered", "CSE01");
        Map<String, Object> row = new LinkedHashMap<>(c.body);
        row.put("kind", "contactSales");
        row.put("createdAt", now());
        logs.insert(row);
        return obj("status", "Success", "message", "Our sales team will contact you");
    }

    /**
     * The issue is only kept as a log row of kind support. Its ticketId is that row's id, which
     * counts across all log kinds.
     */
    private Object supportIssue(Call c) {
        if (c.b("email").isEmpty() || c.b("message").isEmpty()) return err("Email and message are required", "SUPE01");
        Map<String, Object> row = new LinkedHashMap<>(c.body);
        row.put("kind", "support");
        row.put("createdAt", now());
        return ok("message", "Your request has been received", "ticketId", logs.insert(row).get("id"));
    }

    /**
     * Export and custom-email requests are only stored as log rows that logsOf returns. No file or
     * mail is produced, though the reply is a success.
     */
    private Object logged(Call c, String kind) {
        Map<String, Object> row = new LinkedHashMap<>(c.body);
        row.put("kind", kind);
        row.put("byUserId", c.user == null ? 0L : c.user.get("id"));
        row.put("createdAt", now());
        return ok("id", logs.insert(row).get("id"));
    }

    // =============================================================================================
    // Account / users sync
    // =============================================================================================

    private long orgId(Call c) {
        return num(c.org.get("id"));
    }

    private Object syncAccount(Call c) {
        Map<String, Object> out = profile(c.user);
        List<Object> st = new ArrayList<>();
        for (Map<String, Object> s : stages.all()) {
            if (num(s.get("organizationId")) == orgId(c)) st.add(new LinkedHashMap<>(s));
        }
        out.put("lstages", st);
        return out;
    }

    private Object usersOf(Call c, String since) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : users.all()) {
            if (num(u.get("organizationId")) != orgId(c)) continue;
            if (since != null && !since.trim().isEmpty() && str(u.get("modifiedAt")).compareTo(since.trim()) < 0) continue;
            if (since == null && num(u.get("status")) == 1) continue;
            out.add(userJson(u));
        }
        return out;
    }

    /** Generic "user/user?key=..&value=.." lookup within the caller's organisation. */
    private Object userByKey(Call c) {
        String key = c.q("key").isEmpty() ? "id" : c.q("key");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : users.all()) {
            if (num(u.get("organizationId")) == orgId(c) && num(u.get("status")) != 1
                    && same(u.get(key), c.q("value"))) out.add(userJson(u));
        }
        if (out.isEmpty()) return list(obj("status", "error", "message", "User not found"));
        return out;
    }

    // =============================================================================================
    // Events (lists)
    // =============================================================================================

    private List<Object> eventsOf(Call c, String since) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : events.all()) {
            if (num(e.get("organizationId")) != orgId(c)) continue;
            if (!since.isEmpty() && str(e.get("modifiedAt")).compareTo(since) < 0) continue;
            out.add(new LinkedHashMap<>(e));
        }
        return out;
    }

    private Map<String, Object> insertEvent(Map<String, Object> b, long orgId) {
        String now = now();
        Map<String, Object> e = new LinkedHashMap<>(b);
        e.remove("id");
        e.remove("serverEventId");
        e.put("organizationId", orgId);
        if (str(e.get("eventGlobalId")).isEmpty()) e.put("eventGlobalId", "SYS");
        if (!e.containsKey("status")) e.put("status", 0L);
        if (str(e.get("createdAt")).isEmpty()) e.put("createdAt", now);
        e.put("modifiedAt", now);
        e = events.insert(e);
        e.put("serverEventId", e.get("id"));
        return e;
    }

    private Map<String, Object> eventOf(Call c, Object id) {
        Map<String, Object> e = events.get(num(id));
        return e != null && num(e.get("organizationId")) == orgId(c) ? e : null;
    }

    private Object postEvent(Call c) {
        if (c.b("name").trim().isEmpty()) return err("List name is required", "EVE01");
        String gid = c.b("eventGlobalId");
        if (!gid.isEmpty() && !"SYS".equals(gid)) {
            for (Map<String, Object> e : events.all()) {
                if (num(e.get("organizationId")) == orgId(c) && gid.equals(e.get("eventGlobalId"))) {
                    return ok("serverEventId", e.get("id"), "message", "List already synced");
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>(c.body);
        b.remove("userId");
        if (str(b.get("eventManagerId")).isEmpty()) b.put("eventManagerId", c.user.get("id"));
        Map<String, Object> e = insertEvent(b, orgId(c));
        return ok("serverEventId", e.get("id"), "message", "List created");
    }

    private Object putEvent(Call c) {
        Map<String, Object> e = eventOf(c, c.body.get("id"));
        if (e == null) return err("List not found", "EVE02");
        for (Map.Entry<String, Object> kv : c.body.entrySet()) {
            if (!kv.getKey().equals("id") && !kv.getKey().equals("organizationId")) e.put(kv.getKey(), kv.getValue());
        }
        if (c.body.containsKey("sendGreet")) e.put("eventGreetingMail", c.b("sendGreet"));
        e.put("modifiedAt", now());
        return ok("serverEventId", e.get("id"), "message", "List updated");
    }

    private Object deleteEvent(Call c) {
        Map<String, Object> e = eventOf(c, c.tail.isEmpty() ? c.q("id") : c.tail);
        if (e == null) return err("List not found", "EVE02");
        String now = now();
        e.put("status", 1L);
        e.put("modifiedAt", now);
        for (Map<String, Object> v : visitors.all()) {
            if (num(v.get("serverEventId")) == num(e.get("id")) && num(v.get("status")) != 1) {
                v.put("status", 1L);
                v.put("modifiedAt", now);
            }
        }
        return ok("message", "List deleted");
    }

    private Object generateKey(Call c) {
        Map<String, Object> e = eventOf(c, c.q("eventId"));
        if (e == null) return err("List not found", "EVE02");
        if (str(e.get("eventKey")).isEmpty()) {
            // The key is 16 random hex characters and stays the same once made.
            e.put("eventKey", hex(8));
            e.put("modifiedAt", now());
        }
        return ok("key", e.get("eventKey"));
    }

    private Object eventFieldsOf(Call c) {
        List<Object> out = new ArrayList<>();
        if (eventOf(c, c.q("eventId")) == null) return out;
        for (Map<String, Object> f : eventFields.all()) {
            if (num(f.get("eventId")) == num(c.q("eventId"))) out.add(new LinkedHashMap<>(f));
        }
        return out;
    }

    // =============================================================================================
    // Visitors (leads)
    // =============================================================================================

    private static final Comparator<Map<String, Object>> BY_MODIFIED = (a, b) -> {
        int k = str(a.get("modifiedAt")).compareTo(str(b.get("modifiedAt")));
        return k != 0 ? k : Long.compare(num(a.get("id")), num(b.get("id")));
    };

    /** Rows after the (time, id) cursor, ordered by modifiedAt then id. */
    private static List<Map<String, Object>> after(List<Map<String, Object>> rows, String time, long id) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            int k = str(r.get("modifiedAt")).compareTo(time);
            if (k > 0 || (k == 0 && num(r.get("id")) > id)) out.add(r);
        }
        out.sort(BY_MODIFIED);
        return out;
    }

    private List<Map<String, Object>> visitorsOfOrg(long orgId, boolean withDeleted) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : visitors.all()) {
            if (num(v.get("organizationId")) == orgId && (withDeleted || num(v.get("status")) != 1)) out.add(v);
        }
        return out;
    }

    private Object syncLeads(Call c, boolean first) {
        long org = orgId(c);
        String time = c.q("lastSyncTime").trim();
        long lastId = num(c.q("lastSyncId"));
        List<Map<String, Object>> rest = after(visitorsOfOrg(org, !first), time, lastId);
        int n = Math.min(Math.max(1, leadPageSize), rest.size());
        List<Object> page = new ArrayList<>();
        for (int i = 0; i < n; i++) page.add(visitorJson(rest.get(i)));
        String nextTime = n > 0 ? str(rest.get(n - 1).get("modifiedAt")) : time;
        long nextId = n > 0 ? num(rest.get(n - 1).get("id")) : lastId;
        Map<String, Object> out = obj("status", "success",
                "visitorCount", (long) visitorsOfOrg(org, false).size(),
                "syncvisitors", obj("count", (long) n, "lastSyncId", nextId, "lastSyncTime", nextTime,
                        "visitors", page));
        if (!first) out.put("events", eventsOf(c, time));
        return out;
    }

    private Map<String, Object> visitorJson(Map<String, Object> v) {
        Map<String, Object> out = new LinkedHashMap<>(v);
        out.put("serverVisitorId", v.get("id"));
        Map<String, Object> e = events.get(num(v.get("serverEventId")));
        if (e != null) out.put("eventName", str(e.get("name")));
        return out;
    }

    private Map<String, Object> visitorOf(Call c, Object id) {
        Map<String, Object> v = visitors.get(num(id));
        return v != null && num(v.get("organizationId")) == orgId(c) ? v : null;
    }

    private Object postVisitor(Call c) {
        Map<String, Object> e = eventOf(c, c.body.get("serverEventId"));
        if (e == null || num(e.get("status")) == 1) return err("List not found", "VISE01");
        String gid = c.b("visitorGlobalId");
        if (!gid.isEmpty()) {
            for (Map<String, Object> v : visitorsOfOrg(orgId(c), true)) {
                if (gid.equals(v.get("visitorGlobalId"))) {
                    return ok("serverVisitorId", v.get("id"), "message", "Lead already synced",
                            "remCredits", c.org.get("remCredits"));
                }
            }
        }
        String now = now();
        Map<String, Object> v = new LinkedHashMap<>(c.body);
        v.remove("id");
        v.remove("serverVisitorId");
        v.remove("userEmail");
        v.put("organizationId", orgId(c));
        v.put("serverEventId", e.get("id"));
        if (!v.containsKey("status")) v.put("status", 0L);
        // The app sends 0 when it names no capturing user: the poster captured it.
        if (num(v.get("capturedUserId")) == 0) v.put("capturedUserId", c.user.get("id"));
        Map<String, Object> capturer = users.get(num(v.get("capturedUserId")));
        if (str(v.get("capturedUserName")).isEmpty() && capturer != null) v.put("capturedUserName", fullName(capturer));
        if (str(v.get("gAssignTo")).isEmpty() || num(v.get("gAssignTo")) == 0) v.put("gAssignTo", c.user.get("id"));
        if (str(v.get("createdAt")).isEmpty()) v.put("createdAt", now);
        v.put("modifiedAt", now);
        v = visitors.insert(v);
        v.put("serverVisitorId", v.get("id"));
        if (!"P6".equals(c.org.get("accountType"))) {
            c.org.put("remCredits", Math.max(0L, num(c.org.get("remCredits")) - 1));
        }
        activity(c, v, "LCR", "Lead created", null);
        notifyAssignee(c, v, "LASS");
        return ok("serverVisitorId", v.get("id"), "message", "Lead created", "remCredits", c.org.get("remCredits"));
    }

    private Object putVisitor(Call c) {
        Object id = c.body.containsKey("serverVisitorId") ? c.body.get("serverVisitorId") : c.body.get("id");
        Map<String, Object> v = visitorOf(c, id);
        if (v == null) return err("Lead not found", "VISE02");
        long oldAssignee = num(v.get("gAssignTo"));
        long oldStage = num(v.get("stageId"));
        for (Map.Entry<String, Object> kv : c.body.entrySet()) {
            String k = kv.getKey();
            if (k.equals("id") || k.equals("serverVisitorId") || k.equals("organizationId") || k.equals("userEmail")
                    || k.equals("userId") || k.equals("createdAt")) continue;
            v.put(k, kv.getValue());
        }
        if (eventOf(c, v.get("serverEventId")) == null) return err("List not found", "VISE01");
        v.put("modifiedAt", now());
        if (num(v.get("status")) == 1) activity(c, v, "LDEL", "Lead deleted", null);
        else if (num(v.get("stageId")) != oldStage) activity(c, v, "LST", "Stage changed", str(v.get("stageId")));
        else activity(c, v, "LMOD", "Lead updated", null);
        if (num(v.get("gAssignTo")) != oldAssignee) notifyAssignee(c, v, "LASS");
        return ok("serverVisitorId", v.get("id"), "message", "Lead updated");
    }

    private Object checkDuplicates(Call c) {
        String email = lower(c.q("email")).trim();
        String mobile = digits(c.q("mobile"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : visitorsOfOrg(orgId(c), false)) {
            boolean hit = !email.isEmpty() && (email.equals(lower(str(v.get("email"))).trim())
                    || email.equals(lower(str(v.get("alternateEmail"))).trim()));
            if (!hit && !mobile.isEmpty()) {
                for (String k : new String[]{"mobile", "phone", "alternatePhone"}) {
                    String m = digits(str(v.get(k)));
                    if (!m.isEmpty() && (m.equals(mobile) || m.endsWith(mobile) || mobile.endsWith(m))) hit = true;
                }
            }
            if (!hit) continue;
            Map<String, Object> e = events.get(num(v.get("serverEventId")));
            out.add(obj("id", v.get("id"), "firstName", str(v.get("firstName")), "lastName", str(v.get("lastName")),
                    "gAssignTo", num(v.get("gAssignTo")), "eventName", e == null ? "" : str(e.get("name")),
                    "email", str(v.get("email")), "mobile", str(v.get("mobile"))));
        }
        return out;
    }

    private Object visitorValues(Call c) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> v = visitorOf(c, c.q("visitorId"));
        if (v == null) return out;
        Object cf = v.get("customFields");
        if (cf instanceof String) {
            try {
                cf = Json.parse((String) cf);
            } catch (IllegalArgumentException e) {
                cf = null;
            }
        }
        if (cf instanceof List) {
            for (Object o : (List<?>) cf) {
                if (!(o instanceof Map)) continue;
                Map<?, ?> f = (Map<?, ?>) o;
                Object fid = f.containsKey("fieldId") ? f.get("fieldId") : f.get("id");
                if (f.containsKey("values")) out.add(obj("fieldId", num(fid), "values", str(f.get("values"))));
            }
        }
        return out;
    }

    private Object fetchVisitor(Call c) {
        Map<String, Object> v = visitorOf(c, c.q("visitorId"));
        if (v == null || num(v.get("status")) == 1) return err("Lead not found", "VISE02");
        return ok("visitor", visitorJson(v));
    }

    private Object attachmentCount(Call c) {
        long n = 0;
        for (Map<String, Object> cm : commentsOf(num(c.q("visitorId")))) {
            Object files = cm.get("commentFiles");
            if (files instanceof List) n += ((List<?>) files).size();
        }
        return list(obj("visitorFileAttachementCount", n));
    }

    // =============================================================================================
    // Comments / timeline
    // =============================================================================================

    private List<Map<String, Object>> commentsOf(long visitorId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> cm : comments.all()) {
            if (num(cm.get("visitorId")) == visitorId && num(cm.get("status")) != 1) out.add(cm);
        }
        return out;
    }

    /** Adds a timeline entry (comment row) for a lead. */
    private Map<String, Object> activity(Call c, Map<String, Object> v, String type, String comment, String p1) {
        String now = now();
        Map<String, Object> row = comments.insert(obj("transType", type, "visitorId", v.get("id"),
                "userId", c.user.get("id"), "userName", fullName(c.user), "organizationId", orgId(c),
                "date", now, "commentLat", 0.0, "commentLong", 0.0, "comment", comment, "transMessage", comment,
                "parameter1", p1 == null ? "" : p1, "parameter2", "", "parameter3", "", "parameter4", "",
                "parameter5", "", "status", 0L, "createdAt", now));
        row.put("commentId", row.get("id"));
        return row;
    }

    private Object postComment(Call c) {
        Map<String, Object> v = visitorOf(c, c.body.get("visitorId"));
        if (v == null) return err("Lead not found", "COME01");
        boolean file = !c.b("fileLink").isEmpty();
        if (!file && c.b("comment").isEmpty() && c.body.get("commentLat") == null) {
            return err("Comment is empty", "COME02");
        }
        double lat = dbl(c.body.get("commentLat"));
        double lng = dbl(c.body.get("commentLong"));
        // a visit logged from the lead (check-in / check-out) starts with the app's label for it
        boolean visit = c.b("comment").isEmpty() ? lat != 0 || lng != 0 : c.b("comment").matches("(?s)Checked (in|out)\\b.*");
        String type = file ? "LFILE" : visit ? "LCHK" : "LCOM";
        Map<String, Object> row = activity(c, v, type, c.b("comment"), null);
        if (!c.b("commentUserId").isEmpty()) row.put("userId", num(c.body.get("commentUserId")));
        if (!c.b("commentUsername").isEmpty()) row.put("userName", c.b("commentUsername"));
        row.put("commentLat", lat);
        row.put("commentLong", lng);
        if (file) {
            String now = str(row.get("date"));
            row.put("commentFiles", list(obj("id", row.get("id"), "fileName", c.b("fileName"),
                    "fileLink", c.b("fileLink"), "fileSize", c.b("fileSize"), "thumbnail", c.b("thumbnail"),
                    "source", c.b("source"), "uploadTime", now, "createdAt", now)));
        }
        return ok("rtype", "COMS01", "commentId", row.get("id"), "message", "Comment saved");
    }

    private Object activities(Call c) {
        List<Map<String, Object>> rows = new ArrayList<>(commentsOf(num(c.q("visitorId"))));
        if (visitorOf(c, c.q("visitorId")) == null) return new ArrayList<>();
        rows.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("date")))
                .thenComparing(m -> num(m.get("id"))).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) out.add(new LinkedHashMap<>(r));
        return out;
    }

    private Object deleteComment(Call c) {
        Map<String, Object> cm = comments.get(num(c.body.get("commentId")));
        if (cm == null || num(cm.get("organizationId")) != orgId(c) || num(cm.get("status")) == 1) {
            return err("Comment not found", "COME03");
        }
        cm.put("status", 1L);
        return ok("message", "Comment deleted");
    }

    private Object mobileActivity(Call c) {
        Map<String, Object> v = visitorOf(c, c.body.get("visitorId"));
        if (v == null) return err("Lead not found", "COME01");
        String t = lower(c.b("lastFollowupType"));
        String type = t.contains("whatsapp") ? "LWAP" : t.contains("sms") ? "LSMS"
                : t.contains("mail") ? "LEML" : t.contains("call") ? "LCALL" : "LPC";
        Map<String, Object> row = activity(c, v, type, c.b("comment"), c.b("lastFollowupType"));
        return ok("commentId", row.get("id"));
    }

    // =============================================================================================
    // Qualifiers (services, categories, tags)
    // =============================================================================================

    private Object listQualifier(Call c, Table t) {
        String key = c.q("key").isEmpty() ? "organizationId" : c.q("key");
        String value = c.q("value").isEmpty() ? String.valueOf(orgId(c)) : c.q("value");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : t.all()) {
            if (num(r.get("organizationId")) == orgId(c) && num(r.get("status")) != 1 && same(r.get(key), value)) {
                out.add(new LinkedHashMap<>(r));
            }
        }
        return out;
    }

    private Map<String, Object> findQualifier(Table t, long org, String field, String name) {
        for (Map<String, Object> r : t.all()) {
            if (num(r.get("organizationId")) == org && num(r.get("status")) != 1
                    && str(r.get(field)).trim().equalsIgnoreCase(name.trim())) return r;
        }
        return null;
    }

    private Map<String, Object> newQualifier(Table t, long org, long userId, String field, String name, String desc) {
        String now = now();
        Map<String, Object> r = obj(field, name.trim(), "organizationId", org, "status", 0L,
                "createdAt", now, "modifiedAt", now);
        if (t == tags) {
            r.put("userId", userId);
        } else {
            r.put("description", desc);
            r.put("demoStatus", 1L);
            if (t == services) r.put("parentId", 0L);
        }
        return t.insert(r);
    }

    private Object postQualifier(Call c, Table t, String field) {
        String name = c.b(field);
        if (name.trim().isEmpty()) return err("Name is required", "QE01");
        if (findQualifier(t, orgId(c), field, name) != null) return err("Already exists", "QE02");
        return ok("id", newQualifier(t, orgId(c), num(c.user.get("id")), field, name, c.b("description")).get("id"));
    }

    private Object putQualifier(Call c, Table t, String field) {
        Map<String, Object> r = t.get(num(c.body.get("id")));
        if (r == null || num(r.get("organizationId")) != orgId(c) || num(r.get("status")) == 1) return err("Not found", "QE03");
        String name = c.b(field);
        if (!name.trim().isEmpty()) {
            Map<String, Object> other = findQualifier(t, orgId(c), field, name);
            if (other != null && other != r) return err("Already exists", "QE02");
            r.put(field, name.trim());
        }
        if (c.body.containsKey("description") && t != tags) r.put("description", c.b("description"));
        r.put("modifiedAt", now());
        return ok("id", r.get("id"), "message", "Updated");
    }

    private Object deleteQualifier(Call c, Table t) {
        Map<String, Object> r = t.get(num(c.tail));
        if (r == null || num(r.get("organizationId")) != orgId(c) || num(r.get("status")) == 1) return err("Not found", "QE03");
        r.put("status", 1L);
        r.put("modifiedAt", now());
        return ok("message", "Deleted");
    }

    private Object bulkQualifier(Call c, Table t, String listKey, String idKey) {
        List<Object> out = new ArrayList<>();
        for (String name : c.b(listKey).split(",")) {
            if (name.trim().isEmpty()) continue;
            Map<String, Object> r = findQualifier(t, orgId(c), "name", name);
            if (r == null) r = newQualifier(t, orgId(c), num(c.user.get("id")), "name", name, "");
            out.add(obj(idKey, r.get("id"), "name", r.get("name")));
        }
        return ok(listKey, out);
    }

    // =============================================================================================
    // Users / team
    // =============================================================================================

    private long activeUsers(long org) {
        long n = 0;
        for (Map<String, Object> u : users.all()) {
            if (num(u.get("organizationId")) == org && num(u.get("status")) != 1) n++;
        }
        return n;
    }

    private Object addUser(Call c) {
        String email = c.b("email").trim();
        if (email.isEmpty()) return err("Email is required", "UE01");
        if (num(c.user.get("roleId")) > 3) return err("You are not allowed to add users", "UE02");
        Map<String, Object> other = userByEmail(email);
        if (other != null && num(other.get("organizationId")) != orgId(c)) {
            return err("This email is already a user of another organisation", "UE03");
        }
        if (other != null) return err("This email already exists", "UE05");
        if (activeUsers(orgId(c)) >= num(c.org.get("maxUserCount"))) return err("Maximum user count reached", "UE04");
        String now = now();
        long roleId = num(c.body.get("roleId"));
        if (roleId < 2 || roleId > 4) roleId = 4;
        Map<String, Object> u = new LinkedHashMap<>();
        for (Map.Entry<String, Object> kv : c.body.entrySet()) {
            if (!kv.getKey().equals("password") && !kv.getKey().equals("id") && !kv.getKey().equals("fullname")
                    && !PLAN_KEYS.contains(kv.getKey())) {
                u.put(kv.getKey(), kv.getValue());
            }
        }
        u.put("email", email);
        u.put("roleId", roleId);
        u.put("role", roleName(roleId));
        u.put("status", 0L);
        u.put("organizationId", orgId(c));
        u.put("organizationName", str(c.org.get("organizationName")));
        u.put("invitedBy", c.user.get("id"));
        u.put("createdAt", now);
        u.put("modifiedAt", now);
        u = users.insert(u);
        String pw = c.b("password");
        if (pw.isEmpty()) {
            pw = code(8);
            sentCodes.put(lower(email), pw); // the invite mail carries a first password
        }
        u.put("_password", pw);
        u.put("_failed", 0L);
        return ok("id", u.get("id"), "message", "User added");
    }

    private Object editUser(Call c) {
        Map<String, Object> u = users.get(num(c.body.get("id")));
        if (u == null || num(u.get("organizationId")) != orgId(c) || num(u.get("status")) == 1) {
            return err("User not found", "UPE01");
        }
        boolean self = u == c.user;
        if (c.body.containsKey("roleId") && num(c.body.get("roleId")) != num(u.get("roleId"))) {
            if (self) return err("You cannot change your own role", "UPE02");
            if (num(c.user.get("roleId")) > 2) return err("You are not allowed to change roles", "UPE03");
        }
        if (!self && num(c.user.get("roleId")) > 3) return err("You are not allowed to edit users", "UPE03");
        for (Map.Entry<String, Object> kv : c.body.entrySet()) {
            String k = kv.getKey();
            if (k.equals("id") || k.equals("organizationId") || k.equals("email") || k.equals("password")
                    || k.equals("status") || k.startsWith("_") || PLAN_KEYS.contains(k)) continue;
            u.put(k, kv.getValue());
        }
        u.put("roleId", num(u.get("roleId")));
        u.put("role", roleName(num(u.get("roleId"))));
        u.put("modifiedAt", now());
        return ok("rtype", "UPS01", "message", "User updated", "id", u.get("id"));
    }

    private Object deleteUser(Call c) {
        Map<String, Object> u = users.get(num(c.tail));
        if (u == null || num(u.get("organizationId")) != orgId(c) || num(u.get("status")) == 1) {
            return err("User not found", "UDE01");
        }
        if (u == c.user || num(u.get("roleId")) == 1) return err("This user cannot be deleted", "UDE02");
        if (num(c.user.get("roleId")) > 2) return err("You are not allowed to delete users", "UDE03");
        u.put("status", 1L);
        u.put("modifiedAt", now());
        Object t = u.remove("_token");
        if (t != null) tokens.remove(str(t));
        return ok("message", "User deleted");
    }

    private Object userCard(Call c) {
        Map<String, Object> u = users.get(num(c.q("inviteId")));
        if (u == null || num(u.get("status")) == 1) return err("User not found", "UCE01");
        Map<String, Object> org = orgs.get(num(u.get("organizationId")));
        return obj("status", "success", "firstName", str(u.get("firstName")), "lastName", str(u.get("lastName")),
                "designation", str(u.get("designation")),
                "displayName", org == null ? "" : str(org.get("organizationName")),
                "email", str(u.get("email")), "mobile", str(u.get("phoneCode")) + str(u.get("phone")),
                "website", str(u.get("website")), "address1", str(u.get("address1")),
                "address2", str(u.get("address2")), "city", str(u.get("city")), "state", str(u.get("state")),
                "country", str(u.get("country")), "zip", str(u.get("zip")), "phone", str(u.get("telephoneOffice")),
                "altPhone", str(u.get("telephoneDir")), "fax", "");
    }

    /** Last known location of each user of the org: their latest comment/check-in with coordinates. */
    private Object userLocations(Call c) {
        Map<Long, Map<String, Object>> last = new LinkedHashMap<>();
        for (Map<String, Object> cm : comments.all()) {
            if (num(cm.get("organizationId")) != orgId(c)) continue;
            if (dbl(cm.get("commentLat")) == 0 && dbl(cm.get("commentLong")) == 0) continue;
            last.put(num(cm.get("userId")), cm);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : users.all()) {
            if (num(u.get("organizationId")) != orgId(c) || num(u.get("status")) == 1) continue;
            Map<String, Object> cm = last.get(num(u.get("id")));
            if (cm == null) continue;
            out.add(obj("userid", u.get("id"), "username", fullName(u), "latitude", cm.get("commentLat"),
                    "longitude", cm.get("commentLong"), "createdAt", cm.get("date")));
        }
        return out;
    }

    // =============================================================================================
    // To-dos
    // =============================================================================================

    private Object todoPage(Call c, boolean first) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> t : todos.all()) {
            if (num(t.get("organizationId")) != orgId(c)) continue;
            if (first && num(t.get("status")) == 1) continue;
            mine.add(t);
        }
        String time = c.q("lastSyncTime").trim();
        List<Map<String, Object>> rest = after(mine, time, num(c.q("lastSyncId")));
        int n = Math.min(Math.max(1, todoPageSize), rest.size());
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < n; i++) items.add(todoJson(rest.get(i)));
        Map<String, Object> out = ok("totalCount", (long) mine.size(), "count", (long) n, "items", items,
                "hasMore", rest.size() > n,
                "lastSyncTime", n > 0 ? str(rest.get(n - 1).get("modifiedAt")) : time,
                "lastSyncId", n > 0 ? num(rest.get(n - 1).get("id")) : num(c.q("lastSyncId")));
        return out;
    }

    private static Map<String, Object> todoJson(Map<String, Object> t) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : t.entrySet()) {
            if (e.getValue() != null && !e.getKey().equals("organizationId")) out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    private void todoLog(Call c, Map<String, Object> t, String type, String text) {
        String now = now();
        Map<String, Object> h = todoHistory.insert(obj("todoId", t.get("id"), "transType", type,
                "visitorId", num(t.get("visitorId")), "userId", c.user.get("id"), "userName", fullName(c.user),
                "date", now, "comment", text, "transMessage", text, "commentLat", 0.0, "commentLong", 0.0));
        h.put("commentId", h.get("id"));
    }

    private Object postTodo(Call c) {
        if (c.b("title").trim().isEmpty() && c.b("toDoTask").trim().isEmpty()) return err("Title is required", "TDE01");
        String now = now();
        Map<String, Object> t = new LinkedHashMap<>(c.body);
        t.remove("id");
        t.put("organizationId", orgId(c));
        if (!t.containsKey("status")) t.put("status", 0L);
        if (!t.containsKey("toDoStatus")) t.put("toDoStatus", 0L);
        if (str(t.get("createdBy")).isEmpty()) t.put("createdBy", c.user.get("id"));
        if (str(t.get("createdAt")).isEmpty()) t.put("createdAt", now);
        t.put("modifiedAt", now);
        t = todos.insert(t);
        todoLog(c, t, "TDCRE", "To-do created");
        return ok("id", t.get("id"), "message", "To-do created");
    }

    private Object putTodo(Call c) {
        Map<String, Object> t = todos.get(num(c.body.get("id")));
        if (t == null || num(t.get("organizationId")) != orgId(c)) return err("To-do not found", "TDE02");
        long oldDone = num(t.get("toDoStatus"));
        for (Map.Entry<String, Object> kv : c.body.entrySet()) {
            String k = kv.getKey();
            if (!k.equals("id") && !k.equals("organizationId") && !k.equals("createdAt")) t.put(k, kv.getValue());
        }
        t.put("modifiedAt", now());
        if (num(t.get("status")) == 1) todoLog(c, t, "TDDEL", "To-do deleted");
        else if (num(t.get("toDoStatus")) != oldDone) todoLog(c, t, "TDDONE", num(t.get("toDoStatus")) == 1 ? "To-do done" : "To-do reopened");
        else todoLog(c, t, "TDMOD", "To-do updated");
        return ok("id", t.get("id"), "message", "To-do updated");
    }

    private Object todoActivities(Call c) {
        Map<String, Object> t = todos.get(num(c.q("todoId")));
        if (t == null || num(t.get("organizationId")) != orgId(c)) return err("To-do not found", "TDE02");
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> h : todoHistory.all()) {
            if (num(h.get("todoId")) == num(t.get("id"))) items.add(0, new LinkedHashMap<>(h));
        }
        return ok("items", items);
    }

    // =============================================================================================
    // Templates
    // =============================================================================================

    private Object templatesOf(Call c, String since) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> t : templates.all()) {
            if (num(t.get("organizationId")) != orgId(c)) continue;
            if (num(t.get("shareStatus")) != 0 && num(t.get("userId")) != num(c.user.get("id"))) continue; // 0 = shared
            if (!since.trim().isEmpty() && str(t.get("modifiedAt")).compareTo(since.trim()) < 0) continue;
            data.add(new LinkedHashMap<>(t));
        }
        return ok("lastSyncTemplatetime", now(), "data", data);
    }

    // =============================================================================================
    // Invoices / quotes / settings
    // =============================================================================================

    private Object invoiceList(Call c, String kind, String key) {
        String k = key == null || key.isEmpty() ? "organizationId" : key;
        String value = c.q("value").isEmpty() ? String.valueOf(orgId(c)) : c.q("value");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : invoices.all()) {
            if (!kind.equals(r.get("kind")) || num(r.get("organizationId")) != orgId(c) || num(r.get("status")) == 1) continue;
            if (!same(r.get(k), value)) continue;
            out.add(invoiceJson(r, false));
        }
        Collections.reverse(out);
        return out;
    }

    private static Map<String, Object> invoiceJson(Map<String, Object> r, boolean items) {
        Map<String, Object> out = new LinkedHashMap<>(r);
        out.remove("kind");
        if (!items) out.remove("items");
        return out;
    }

    private Object invoiceItems(Call c, String id) {
        Map<String, Object> r = invoices.get(num(id));
        List<Object> out = new ArrayList<>();
        if (r == null || num(r.get("organizationId")) != orgId(c)) return out;
        Object items = r.get("items");
        if (items instanceof List) for (Object o : (List<?>) items) out.add(o);
        return out;
    }

    /** Products used on the org's invoices/quotes, one per name+currency (the catalogue grows from use). */
    private Object productCatalogue(Call c) {
        Map<String, Object> seen = new LinkedHashMap<>();
        for (Map<String, Object> r : invoices.all()) {
            if (num(r.get("organizationId")) != orgId(c) || !(r.get("items") instanceof List)) continue;
            for (Object o : (List<?>) r.get("items")) {
                if (!(o instanceof Map)) continue;
                Map<String, Object> p = new LinkedHashMap<>(castMap(o));
                String key = lower(str(p.get("productDesc"))) + "|" + str(p.get("currency"));
                p.remove("quantity");
                p.remove("totalCost");
                seen.put(key, p);
            }
        }
        return new ArrayList<Object>(seen.values());
    }

    private Object saveInvoice(Call c, String kind, boolean create) {
        String cap = kind.equals("invoice") ? "invoice" : "quote";
        Map<String, Object> r;
        String now = now();
        if (create || num(c.body.get("id")) == 0) {
            r = new LinkedHashMap<>(c.body);
            r.remove("id");
            r.put("kind", kind);
            r.put("organizationId", orgId(c));
            if (!r.containsKey("status")) r.put("status", 0L);
            if (str(r.get("createdAt")).isEmpty()) r.put("createdAt", now);
            r.put("modifiedAt", now);
            long number = 0;
            for (Map<String, Object> o : invoices.all()) {
                if (kind.equals(o.get("kind")) && num(o.get("organizationId")) == orgId(c)) number = Math.max(number, num(o.get("number")));
            }
            if (number == 0) number = startNumber(c, kind) - 1;
            r.put("number", number + 1);
            r = invoices.insert(r);
            r.put("link", pdfLink(kind, r.get("id")));
            r.put(cap + "Link", r.get("link"));
            if (num(r.get("visitorId")) > 0 && visitorOf(c, r.get("visitorId")) != null) {
                activity(c, visitorOf(c, r.get("visitorId")), kind.equals("invoice") ? "LINV" : "LQT",
                        (kind.equals("invoice") ? "Invoice " : "Quote ") + r.get("number") + " created", null);
            }
            return ok(cap + "Id", r.get("id"), cap + "No", r.get("number"), cap + "Link", r.get("link"),
                    "message", "Saved");
        }
        r = invoices.get(num(c.body.get("id")));
        if (r == null || !kind.equals(r.get("kind")) || num(r.get("organizationId")) != orgId(c)) return err("Not found", "INVE01");
        for (Map.Entry<String, Object> kv : c.body.entrySet()) {
            String k = kv.getKey();
            if (!k.equals("id") && !k.equals("organizationId") && !k.equals("number") && !k.equals("kind")) r.put(k, kv.getValue());
        }
        r.put("modifiedAt", now);
        return ok(cap + "Id", r.get("id"), "message", "Updated");
    }

    private long startNumber(Call c, String kind) {
        for (Map<String, Object> s : qiConfigs.all()) {
            if (num(s.get("organizationId")) == orgId(c)) {
                long n = num(s.get(kind.equals("invoice") ? "iStarting" : "qStarting"));
                if (n > 0) return n;
            }
        }
        return 1;
    }

    private Object deleteInvoice(Call c, String kind) {
        Map<String, Object> r = invoices.get(num(c.body.get("id")));
        if (r == null || !kind.equals(r.get("kind")) || num(r.get("organizationId")) != orgId(c) || num(r.get("status")) == 1) {
            return err("Not found", "INVE01");
        }
        r.put("status", 1L);
        r.put("modifiedAt", now());
        return ok("message", "Deleted");
    }

    private Object invoicePreview(Call c, String kind) {
        Map<String, Object> r = invoices.get(num(c.q("id")));
        if (r == null || !kind.equals(r.get("kind")) || num(r.get("organizationId")) != orgId(c)) return err("Not found", "INVE01");
        return ok("data", obj(kind + "Link", r.get("link"), "id", r.get("id"), "number", r.get("number")));
    }

    private Object qiConfigGet(Call c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : qiConfigs.all()) {
            if (num(s.get("organizationId")) == orgId(c)) out.add(new LinkedHashMap<>(s));
        }
        return out;
    }

    private Object qiConfigSave(Call c) {
        Map<String, Object> s = null;
        for (Map<String, Object> x : qiConfigs.all()) {
            if (num(x.get("organizationId")) == orgId(c)) s = x;
        }
        String now = now();
        if (s == null) {
            s = qiConfigs.insert(obj("organizationId", orgId(c), "createdAt", now));
        }
        for (Map.Entry<String, Object> kv : c.body.entrySet()) {
            String k = kv.getKey();
            if (k.equals("id") || k.equals("organizationId") || k.equals("createdAt")) continue;
            // The picture data itself is dropped. A made-up address on the reserved example
            // domain, with a random suffix, is stored in its place, and nothing here serves it.
            if (k.equals("companyLogopic") || k.equals("signatureImgpic")) {
                if (!str(kv.getValue()).isEmpty()) {
                    s.put(k.equals("companyLogopic") ? "companyLogo" : "signatureImg",
                            "https://files.example/org" + orgId(c) + "/" + k + "-" + hex(4) + ".png");
                }
                continue;
            }
            s.put(k, kv.getValue());
        }
        s.put("modifiedAt", now);
        return ok("id", s.get("id"), "message", "Settings saved");
    }

    // =============================================================================================
    // Reports (computed from the stored leads, comments and invoices)
    // =============================================================================================

    private static boolean inRange(String date, String from, String to) {
        if (date.isEmpty()) return false;
        if (!from.isEmpty() && date.compareTo(from) < 0) return false;
        return to.isEmpty() || date.compareTo(to.length() == 10 ? to + " 23:59:59" : to) <= 0;
    }

    /** Lead ids matching a metric for one user in a period, with the latest date per lead. */
    private Map<Long, String> metricHits(long org, long userId, String metric, String from, String to) {
        Map<Long, String> hits = new LinkedHashMap<>();
        String m = lower(metric);
        if (m.equals("leadsadded") || m.equals("leadswon") || m.equals("dealswon")) {
            for (Map<String, Object> v : visitorsOfOrg(org, false)) {
                if (num(v.get("capturedUserId")) != userId && num(v.get("gAssignTo")) != userId) continue;
                String d = str(m.equals("leadsadded") ? v.get("createdAt") : v.get("modifiedAt"));
                if (!inRange(d, from, to)) continue;
                if (!m.equals("leadsadded")) {
                    Map<String, Object> st = stages.get(num(v.get("stageId")));
                    if (st == null || !"W".equals(st.get("category"))) continue;
                }
                hits.put(num(v.get("id")), d);
            }
            return hits;
        }
        List<String> types;
        switch (m) {
            case "comments": types = List.of("LCOM"); break;
            case "whatsapp": types = List.of("LWAP"); break;
            case "sms": types = List.of("LSMS"); break;
            case "email": types = List.of("LEML", "LMAIL"); break;
            case "quotes": types = List.of("LQT"); break;
            case "invoices": types = List.of("LINV"); break;
            case "locationsvisited": types = List.of("LCHK"); break;
            // Total, in and out calls all match every LCALL entry, here and in metricTypeMatches,
            // because no call direction is looked at.
            case "totalcalls":
            case "incalls":
            case "outcalls": types = List.of("LCALL"); break;
            default: types = List.of();
        }
        for (Map<String, Object> cm : comments.all()) {
            if (num(cm.get("organizationId")) != org || num(cm.get("status")) == 1) continue;
            if (num(cm.get("userId")) != userId || !types.contains(str(cm.get("transType")))) continue;
            if (!inRange(str(cm.get("date")), from, to)) continue;
            hits.put(num(cm.get("visitorId")), str(cm.get("date")));
        }
        return hits;
    }

    private long metricCount(long org, long userId, String metric, String from, String to) {
        String m = lower(metric);
        if (m.equals("dealsize")) {
            long sum = 0;
            for (long id : metricHits(org, userId, "dealsWon", from, to).keySet()) {
                sum += num(visitors.get(id).get("dealSize"));
            }
            return sum;
        }
        if (m.startsWith("leads") || m.equals("dealswon")) return metricHits(org, userId, metric, from, to).size();
        return countEntries(org, userId, metric, from, to, null);
    }

    private long countEntries(long org, long userId, String metric, String from, String to, Long visitorId) {
        long n = 0;
        for (Map<String, Object> cm : comments.all()) {
            if (num(cm.get("organizationId")) != org || num(cm.get("userId")) != userId || num(cm.get("status")) == 1) continue;
            if (visitorId != null && num(cm.get("visitorId")) != visitorId) continue;
            if (!inRange(str(cm.get("date")), from, to)) continue;
            if (metricTypeMatches(metric, str(cm.get("transType")))) n++;
        }
        return n;
    }

    private static boolean metricTypeMatches(String metric, String type) {
        switch (lower(metric)) {
            case "comments": return type.equals("LCOM");
            case "whatsapp": return type.equals("LWAP");
            case "sms": return type.equals("LSMS");
            case "email": return type.equals("LEML") || type.equals("LMAIL");
            case "quotes": return type.equals("LQT");
            case "invoices": return type.equals("LINV");
            case "locationsvisited": return type.equals("LCHK");
            case "totalcalls":
            case "incalls":
            case "outcalls": return type.equals("LCALL");
            default: return false;
        }
    }

    private Object teamReport(Call c) {
        long org = orgId(c);
        List<Long> ids = new ArrayList<>();
        Object us = c.body.get("users");
        if (us instanceof List) for (Object o : (List<?>) us) ids.add(num(o));
        if (ids.isEmpty()) ids.add(num(c.user.get("id")));
        String cf = c.b("currentStartDate"), ct = c.b("currentEndDate"), lf = c.b("lastStartDate"), lt = c.b("lastEndDate");
        List<Object> rows = new ArrayList<>();
        for (long id : ids) {
            Map<String, Object> u = users.get(id);
            if (u == null || num(u.get("organizationId")) != org) continue;
            Map<String, Object> r = obj("userId", id, "userName", fullName(u));
            String[][] names = {{"Total", "leadsAdded"}, {"DealWon", "dealsWon"}, {"DealSize", "dealSize"},
                    {"WhatsappCount", "whatsapp"}, {"SmsCount", "sms"}, {"EmailCount", "email"},
                    {"QuoteCount", "quotes"}, {"InvoiceCount", "invoices"}, {"LocationCount", "locationsVisited"},
                    {"CallsHandled", "totalCalls"}};
            long act = 0;
            for (String[] n : names) {
                long cur = metricCount(org, id, n[1], cf, ct);
                r.put("current" + n[0], cur);
                r.put("last" + n[0], lf.isEmpty() ? 0L : metricCount(org, id, n[1], lf, lt));
                if (!n[1].equals("leadsAdded") && !n[1].equals("dealSize") && !n[1].equals("dealsWon")) act += cur;
            }
            act += metricCount(org, id, "comments", cf, ct);
            r.put("currentActivity", act);
            r.put("currentRewardpointCount", act + num(r.get("currentTotal")));
            // Call counts and durations are fixed at 0. Of these keys only currentAppUsage is
            // computed, from the ubt rows.
            for (String k : new String[]{"inCallsCount", "outCallsCount", "totalDuration", "inDuration", "outDuration",
                    "currentAppUsage", "lastInCallsCount", "lastOutCallsCount", "lastTotalDuration", "lastInDuration",
                    "lastOutDuration"}) {
                r.put(k, k.equals("currentAppUsage") ? appUsage(org, id, cf, ct) : 0L);
            }
            rows.add(r);
        }
        return ok("usersReport", rows);
    }

    /** App usage seconds reported through ubt/ubt (trns_master_Id 241). */
    private long appUsage(long org, long userId, String from, String to) {
        long s = 0;
        for (Map<String, Object> u : ubts.all()) {
            if (num(u.get("organizationId")) == org && num(u.get("userId")) == userId
                    && num(u.get("trns_master_Id")) == 241 && inRange(str(u.get("date")), from, to)) s += num(u.get("count"));
        }
        return s;
    }

    private Object metricReport(Call c) {
        long uid = c.b("userId").isEmpty() ? num(c.user.get("id")) : num(c.body.get("userId"));
        String metric = c.b("metric");
        Map<Long, String> hits = metricHits(orgId(c), uid, metric, c.b("currentStartDate"), c.b("currentEndDate"));
        Map<String, Object> details = new LinkedHashMap<>();
        for (Map.Entry<Long, String> e : hits.entrySet()) {
            long n = lower(metric).startsWith("leads") || lower(metric).equals("dealswon") ? 1
                    : countEntries(orgId(c), uid, metric, c.b("currentStartDate"), c.b("currentEndDate"), e.getKey());
            details.put(String.valueOf(e.getKey()), obj("lastDate", e.getValue(), "metric", n));
        }
        return ok("totalMetricValue", metricCount(orgId(c), uid, metric, c.b("currentStartDate"), c.b("currentEndDate")),
                "totalLeads", (long) hits.size(), "visitorIds", new ArrayList<Object>(hits.keySet()),
                "metricDetails", details);
    }

    private Object metricDetails(Call c) {
        long uid = c.b("userId").isEmpty() ? num(c.user.get("id")) : num(c.body.get("userId"));
        long vid = num(c.body.get("visitorId"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> cm : commentsOf(vid)) {
            if (num(cm.get("organizationId")) != orgId(c) || num(cm.get("userId")) != uid) continue;
            if (!metricTypeMatches(c.b("metric"), str(cm.get("transType")))) continue;
            if (!inRange(str(cm.get("date")), c.b("currentStartDate"), c.b("currentEndDate"))) continue;
            out.add(new LinkedHashMap<>(cm));
        }
        return ok("details", out);
    }

    private Object visitReport(Call c) {
        long uid = c.b("userId").isEmpty() ? num(c.user.get("id")) : num(c.body.get("userId"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> cm : comments.all()) {
            if (num(cm.get("organizationId")) != orgId(c) || num(cm.get("userId")) != uid || num(cm.get("status")) == 1) continue;
            if (dbl(cm.get("commentLat")) == 0 && dbl(cm.get("commentLong")) == 0) continue;
            if (!inRange(str(cm.get("date")), c.b("currentStartDate"), c.b("currentEndDate"))) continue;
            Map<String, Object> v = visitors.get(num(cm.get("visitorId")));
            out.add(obj("firstname", v == null ? "" : str(v.get("firstName")), "lastName", v == null ? "" : str(v.get("lastName")),
                    "visitorOrganizationName", v == null ? "" : str(v.get("visitorOrganizationName")),
                    "commentTime", cm.get("date"), "formattedAddress", addressOf(v), "commentLat", cm.get("commentLat"),
                    "commentLong", cm.get("commentLong")));
        }
        return ok("totalCount", (long) out.size(), "details", out);
    }

    /** The place of a visit: the set parts of the lead's address, joined by ", " ("" for no lead). */
    private static String addressOf(Map<String, Object> v) {
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{"address1", "address2", "city", "state", "zip", "country"}) {
            String part = v == null ? "" : str(v.get(k)).trim();
            if (!part.isEmpty()) b.append(b.length() > 0 ? ", " : "").append(part);
        }
        return b.toString();
    }

    // =============================================================================================
    // Notifications / what's new
    // =============================================================================================

    private void notifyAssignee(Call c, Map<String, Object> v, String type) {
        long to = num(v.get("gAssignTo"));
        if (to == 0 || to == num(c.user.get("id"))) return;
        String lead = (str(v.get("firstName")) + " " + str(v.get("lastName"))).trim();
        // Nothing is pushed to the assignee's device, and the stored _fcmtoken is not read. The
        // notification is only a row that notificationPage answers later.
        Map<String, Object> n = notifications.insert(obj("organizationId", orgId(c), "userId", to,
                "notificationType", "lead", "transType", type, "userName", fullName(c.user), "date", now(),
                "leadName", lead, "leadOrgName", str(v.get("visitorOrganizationName")),
                "message", fullName(c.user) + " assigned you the lead " + lead, "notificationStatus", obj("read", new ArrayList<Object>()),
                "serverVisitorId", v.get("id"), "parameter1", "", "parameter2", ""));
        n.put("notificationId", n.get("id"));
    }

    private Object notificationPage(Call c) {
        List<Long> ids = new ArrayList<>();
        Object us = c.body.get("userIds");
        if (us instanceof List) for (Object o : (List<?>) us) ids.add(num(o));
        if (ids.isEmpty()) ids.add(num(c.user.get("id")));
        List<Map<String, Object>> mine = new ArrayList<>();
        long unread = 0;
        for (Map<String, Object> n : notifications.all()) {
            if (num(n.get("organizationId")) != orgId(c) || !ids.contains(num(n.get("userId")))) continue;
            if (Boolean.TRUE.equals(n.get("_deleted"))) continue;
            mine.add(0, n);
            if (!readersOf(n).contains(num(c.user.get("id")))) unread++;
        }
        int page = 20;
        int off = (int) Math.max(0, num(c.body.get("pagination")));
        List<Object> items = new ArrayList<>();
        for (int i = off; i < Math.min(mine.size(), off + page); i++) items.add(new LinkedHashMap<>(mine.get(i)));
        Map<String, Object> out = ok("notifications", items, "totalCount", (long) mine.size(), "unreadCount", unread);
        if (off > 0) out.put("prevPage", (long) Math.max(0, off - page));
        if (off + page < mine.size()) out.put("nextPage", (long) (off + page));
        return out;
    }

    private Object notificationStatus(Call c) {
        Map<String, Object> n = notifications.get(num(c.body.get("notificationId")));
        if (n == null || num(n.get("organizationId")) != orgId(c)) return err("Notification not found", "NTE01");
        long status = num(c.body.get("status"));
        if (status == 9) n.put("_deleted", true);
        else if (status == 1 && !readersOf(n).contains(num(c.user.get("id")))) {
            List<Object> read = new ArrayList<>(readersOf(n));
            read.add(num(c.user.get("id")));
            n.put("notificationStatus", obj("read", read));
        }
        return ok("message", "Updated");
    }

    /** The ids of the users who have read a notification (its notificationStatus {"read": [...]}). */
    private static List<Long> readersOf(Map<String, Object> n) {
        List<Long> ids = new ArrayList<>();
        Object st = n.get("notificationStatus");
        Object read = st instanceof Map ? ((Map<?, ?>) st).get("read") : null;
        if (read instanceof List) for (Object o : (List<?>) read) ids.add(num(o));
        return ids;
    }

    /** Test seed: a lead notification for a user (type e.g. "LASS"), unread, made on the server side. Returns its id. */
    public long seedNotification(long userId, long leadId, String transType, String message) {
        synchronized (lock) {
            Map<String, Object> v = visitors.get(leadId);
            Map<String, Object> n = notifications.insert(obj("organizationId", v.get("organizationId"), "userId", userId,
                    "notificationType", "lead", "transType", transType, "userName", "Web app", "date", now(),
                    "leadName", str(v.get("firstName")), "leadOrgName", str(v.get("visitorOrganizationName")),
                    "message", message, "notificationStatus", obj("read", new ArrayList<Object>()),
                    "serverVisitorId", leadId, "parameter1", "", "parameter2", ""));
            n.put("notificationId", n.get("id"));
            return num(n.get("id"));
        }
    }

    /** Test read: the ids of the users who have read a notification (empty once none has). */
    public List<Long> notificationReaders(long id) {
        synchronized (lock) {
            return readersOf(notifications.get(id));
        }
    }

    private Object whatsNewList(Call c) {
        List<Object> out = new ArrayList<>();
        // Items exist only through seedWhatsNew and seedWhatsNewTry, so without them this list is
        // empty.
        for (Map<String, Object> w : whatsNew.all()) {
            String country = str(w.get("country"));
            if (!country.isEmpty() && !country.equalsIgnoreCase(c.q("country"))) continue;
            out.add(0, new LinkedHashMap<>(w));
        }
        return out;
    }

    /** Test seed: a "what's new" item (served by organization/allDevWhatsNew*). */
    public long seedWhatsNew(String title, String description, String picture) {
        synchronized (lock) {
            return num(whatsNew.insert(obj("title", title, "description", description, "picture", picture,
                    "imageURL", picture, "tryText", "", "refText", "", "commTxt", "", "refURL", "", "tryLocation", "",
                    "others", "", "country", "", "modifiedAt", now())).get("id"));
        }
    }

    // =============================================================================================
    // Misc
    // =============================================================================================

    private Object currencyUpdate(Call c) {
        if (c.b("orgCurrency").isEmpty()) return err("Currency is required", "CURE01");
        c.org.put("orgCurrency", c.b("orgCurrency"));
        c.org.put("modifiedAt", now());
        return ok("message", "Currency updated");
    }

    private Object clickToCall(Call c) {
        Map<String, Object> v = visitorOf(c, c.body.get("visitorId"));
        if (v == null) return err("Lead not found", "IVRE01");
        String ivr = str(c.org.get("ivrIntegration"));
        if (ivr.isEmpty()) return err("No telephony integration is set up", "IVRE02");
        // No telephony service is called. The only effect is this LCALL timeline entry, which the
        // report metrics then count as a call.
        activity(c, v, "LCALL", "Call via " + ivr, ivr);
        return ok("message", "Call initiated, your phone will ring shortly");
    }

    private Object postUbt(Call c) {
        Map<String, Object> row = new LinkedHashMap<>(c.body);
        row.put("organizationId", orgId(c));
        row.put("userId", c.user.get("id"));
        return ok("id", ubts.insert(row).get("id"));
    }

    /** Test read: copies of the usage records (ubt/ubt) an organisation's users sent. */
    public List<Map<String, Object>> ubtsOf(long orgId) {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : ubts.all()) if (num(u.get("organizationId")) == orgId) out.add(new LinkedHashMap<>(u));
            return out;
        }
    }

    /** Test seed: the organisation's brand logo address, sent at login as brandImage. */
    public void seedBrandImage(long orgId, String url) {
        synchronized (lock) {
            orgs.get(orgId).put("brandImage", url);
        }
    }

    /** Test seed: an integration provider with its form fields (served by getIntegProviders/getIntegFields). */
    @SafeVarargs
    public final long seedProvider(String name, String category, Map<String, Object>... fields) {
        synchronized (lock) {
            Map<String, Object> p = providers.insert(obj("providerName", name, "category", category,
                    "providerDescription", "", "providerImageUrl", null, "providerUrl", "", "learnmoreUrl", "", "notes", ""));
            p.put("providerId", p.get("id"));
            List<Object> fl = new ArrayList<>();
            for (Map<String, Object> f : fields) fl.add(f);
            p.put("_fields", fl);
            return num(p.get("id"));
        }
    }

    private Object integProviders(Call c) {
        List<Object> out = new ArrayList<>();
        // Providers exist only when a test adds them with seedProvider, so without one this list
        // is empty.
        for (Map<String, Object> p : providers.all()) {
            if (!c.q("category").isEmpty() && !c.q("category").equalsIgnoreCase("All") && !str(p.get("category")).isEmpty()
                    && !str(p.get("category")).equalsIgnoreCase(c.q("category"))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : p.entrySet()) if (!e.getKey().startsWith("_")) row.put(e.getKey(), e.getValue());
            long n = 0;
            for (Map<String, Object> i : integrations.all()) {
                if (num(i.get("organizationId")) == orgId(c) && num(i.get("providerId")) == num(p.get("id"))
                        && num(i.get("status")) != 9) n++;
            }
            row.put("integratedCount", n);
            out.add(row);
        }
        return ok("providers", out);
    }

    private Object integFields(Call c) {
        Map<String, Object> p = providers.get(num(c.q("providerId")));
        if (p == null) return err("Provider not found", "INTE01");
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> i : integrations.all()) {
            if (num(i.get("organizationId")) == orgId(c) && num(i.get("providerId")) == num(p.get("id"))
                    && num(i.get("status")) != 9) mine.add(new LinkedHashMap<>(i));
        }
        return ok("fieldDetails", p.get("_fields"), "integrations", mine, "notes", p.get("notes"));
    }

    private Object addInteg(Call c) {
        if (providers.get(num(c.body.get("providerId"))) == null) return err("Provider not found", "INTE01");
        Map<String, Object> row = new LinkedHashMap<>(c.body);
        row.remove("id");
        row.put("organizationId", orgId(c));
        if (!row.containsKey("status")) row.put("status", 0L);
        row.put("createdAt", now());
        return ok("id", integrations.insert(row).get("id"), "message", "Integration added");
    }

    private Object updateInteg(Call c, boolean delete) {
        Map<String, Object> i = integrations.get(num(c.body.get("id")));
        if (i == null || num(i.get("organizationId")) != orgId(c) || num(i.get("status")) == 9) {
            return err("Integration not found", "INTE02");
        }
        if (delete) {
            i.put("status", 9L);
            return ok("message", "Integration removed");
        }
        for (Map.Entry<String, Object> kv : c.body.entrySet()) {
            if (!kv.getKey().equals("id") && !kv.getKey().equals("organizationId")) i.put(kv.getKey(), kv.getValue());
        }
        return ok("message", "Integration updated");
    }

    // =============================================================================================
    // Settings, help, plans (billing is not rebuilt: the payments are the one the organisation records)
    // =============================================================================================

    private Object paymentHistory(Call c) {
        List<Object> out = new ArrayList<>();
        // At most one payment is answered, rebuilt from the organisation's own fields.
        // transactionId, amount and transactionType stay empty unless a test sets them with
        // seedOrg.
        if (!str(c.org.get("paymentDate")).isEmpty()) {
            out.add(obj("planName", c.org.get("accountType"), "noOfUser", c.org.get("maxUserCount"),
                    "transactionId", str(c.org.get("transactionId")), "paymentDate", c.org.get("paymentDate"),
                    "currency", str(c.org.get("orgCurrency")), "amount", str(c.org.get("amount")),
                    "transactionType", str(c.org.get("transactionType")), "paymentStatus", "Paid"));
        }
        return ok("paymentHistory", out);
    }

    /** Test seed: a value of an organisation's record (e.g. accountRegDate, paymentDate). */
    public void seedOrg(long orgId, String key, Object value) {
        synchronized (lock) {
            orgs.get(orgId).put(key, value);
        }
    }

    /** Test seed: a "what's new" item whose "try" button opens the screen of the given class. */
    public long seedWhatsNewTry(String title, String picture, String tryText, String tryLocation) {
        synchronized (lock) {
            long id = seedWhatsNew(title, title, picture);
            whatsNew.get(id).put("tryText", tryText);
            whatsNew.get(id).put("tryLocation", tryLocation);
            return id;
        }
    }

    // =============================================================================================
    // Communication: stored files (the S3 stand-in), quote and invoice PDFs, ...
    // =============================================================================================

    /** The address of the S3 stand-in (S3Store), which the app reads from the evh.s3Server setting. */
    public String s3Url() {
        return s3.url();
    }

    /** Test read: a copy of the stored object at an S3 stand-in URL (null if none). */
    public byte[] s3Object(String url) {
        return s3.get(url.substring(s3.url().length() + 1));
    }

    /** Where a quote's or invoice's PDF is served: the S3 stand-in makes it when it is fetched. */
    private String pdfLink(String kind, Object id) {
        // Before start() there is no store, so an invoice seeded then keeps an empty link, since
        // the link is set only when the row is made.
        return s3 == null ? "" : s3.url() + "/invoices/" + kind + "/" + id + ".pdf";
    }

    /** The S3 stand-in's made objects: "invoices/<kind>/<id>.pdf", the PDF of what the server holds now. */
    private byte[] madeObject(String path) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("invoices/(invoice|quote)/(\\d+)\\.pdf").matcher(path);
        if (!m.matches()) return null;
        List<String> lines = new ArrayList<>();
        synchronized (lock) {
            Map<String, Object> r = invoices.get(Long.parseLong(m.group(2)));
            if (r == null || !m.group(1).equals(r.get("kind")) || num(r.get("status")) == 1) return null;
            Map<String, Object> org = orgs.get(num(r.get("organizationId")));
            Map<String, Object> cfg = null;
            for (Map<String, Object> x : qiConfigs.all()) if (num(x.get("organizationId")) == num(r.get("organizationId"))) cfg = x;
            String currency = str(r.get("currency"));
            lines.add(cfg != null && !str(cfg.get("companyName")).isEmpty() ? str(cfg.get("companyName")) : str(org.get("organizationName")));
            lines.add(str(r.get("quoteTitle")) + " #" + str(r.get("prefix")) + r.get("number") + "    " + str(r.get("date")));
            lines.add("To: " + str(r.get("leadName")).trim() + (str(r.get("leadOrgName")).isEmpty() ? "" : ", " + str(r.get("leadOrgName"))));
            lines.add("");
            Object items = r.get("items");
            if (items instanceof List) {
                for (Object o : (List<?>) items) {
                    Map<String, Object> it = castMap(o);
                    lines.add(str(it.get("productDesc")) + "   " + money(dbl(it.get("quantity"))) + " x " + money(dbl(it.get("price")))
                            + " = " + money(dbl(it.get("totalCost"))));
                }
            }
            lines.add("");
            lines.add("Sub total: " + currency + " " + money(dbl(r.get("subTotal"))));
            if (dbl(r.get("discount")) != 0) lines.add(str(r.get("discountLabel")) + ": -" + money(dbl(r.get("discount"))));
            if (dbl(r.get("tax")) != 0) lines.add(str(r.get("taxLabel")) + " " + money(dbl(r.get("taxPercent"))) + "%: " + money(dbl(r.get("tax"))));
            if (dbl(r.get("additionalCost")) != 0) lines.add(str(r.get("additionalCostLabel")) + ": " + money(dbl(r.get("additionalCost"))));
            lines.add("Total: " + currency + " " + money(dbl(r.get("grandTotal"))));
            if ("invoice".equals(r.get("kind"))) {
                long st = num(r.get("invoiceStatus"));
                lines.add(st == 2 ? "Paid" : st == 1 ? "Advance paid" : "Not paid");
            }
        }
        // The PDF is one A4 page of Helvetica lines with nothing wrapped and no further pages.
        // From the 45th line on, the text falls below the page: 780 - 18 × 44 = -12.
        try (org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument()) {
            org.apache.pdfbox.pdmodel.PDPage page = new org.apache.pdfbox.pdmodel.PDPage(org.apache.pdfbox.pdmodel.common.PDRectangle.A4);
            doc.addPage(page);
            try (org.apache.pdfbox.pdmodel.PDPageContentStream text = new org.apache.pdfbox.pdmodel.PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(org.apache.pdfbox.pdmodel.font.PDType1Font.HELVETICA, 12);
                text.setLeading(18);
                text.newLineAtOffset(50, 780);
                for (String line : lines) {
                    text.showText(line.replaceAll("[^\\x20-\\x7e\\xa0-\\xff]", "?")); // the font's Latin-1 range
                    text.newLine();
                }
                text.endText();
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a message template, or updates one of the caller's organisation (body "id"); answers it as the sync does. */
    private Object saveTemplate(Call c) {
        if (c.b("name").trim().isEmpty()) return err("Template name is required", "TMPE01");
        Map<String, Object> t;
        String now = now();
        if (num(c.body.get("id")) > 0) {
            t = templates.get(num(c.body.get("id")));
            if (t == null || num(t.get("organizationId")) != orgId(c)) return err("Template not found", "TMPE02");
        } else {
            t = templates.insert(obj("organizationId", orgId(c), "userId", c.user.get("id"), "status", 0L, "usedCount", 0L,
                    "createdAt", now));
            t.put("serverId", t.get("id"));
        }
        t.put("name", c.b("name").trim());
        t.put("smsContent", c.b("smsContent"));
        t.put("shareStatus", num(c.body.get("shareStatus")));
        t.put("modifiedBy", c.user.get("id"));
        t.put("modifiedAt", now);
        return ok("data", new LinkedHashMap<>(t), "message", "Template saved");
    }

    /** Test seed: an organisation's click-to-call provider ("knowlarity" or "exotel"), as set up on the server side. */
    public void seedIvr(long orgId, String provider) {
        synchronized (lock) {
            orgs.get(orgId).put("ivrIntegration", provider);
        }
    }

    /** Test seed: a file of a template stored in the S3 stand-in, as the web app uploads it; returns its URL. */
    public String seedTemplateFile(long templateId, String key, byte[] content) {
        String url = s3.url() + "/" + key;
        s3.put(key, content);
        synchronized (lock) {
            Map<String, Object> t = templates.get(templateId);
            List<Object> files = new ArrayList<>(t.get("imageUri") instanceof List ? (List<?>) t.get("imageUri") : List.of());
            files.add(url);
            t.put("imageUri", files);
        }
        return url;
    }

    /** Test read: copies of an organisation's message templates. */
    public List<Map<String, Object>> templateRows(long orgId) {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : templates.all()) if (num(t.get("organizationId")) == orgId) out.add(new LinkedHashMap<>(t));
            return out;
        }
    }

    private static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    // =============================================================================================
    // Communication: Hello Pages (made in the web app; the app lists, shares and reads their insights)
    // =============================================================================================

    final Table helloPages = new Table();  // "assets": list of {type image|file|link|map|video, title, url, desc}; "views": visitorId -> opens

    /** A page as the app reads it: its link, the leads it was shared with and how many of them opened it. */
    private Map<String, Object> pageOut(Map<String, Object> p) {
        Map<String, Object> out = new LinkedHashMap<>(p);
        Map<String, Object> views = castMap(p.get("views"));
        List<?> shared = (List<?>) p.get("shared");
        long[] viewed = new long[3];
        for (Object n : views.values()) viewed[(int) Math.min(num(n), 3) - 1]++;
        out.remove("views");
        out.put("pageId", p.get("id"));
        // Nothing serves this link, because handle answers 404 for any path without
        // /index.php/api/. Opens are counted only through seedHelloPageView.
        out.put("pageUrl", "http://localhost:" + port() + "/p/" + p.get("id"));
        out.put("sharedCount", (long) shared.size());
        out.put("openedCount", (long) views.size());
        out.put("unopenedCount", shared.stream().filter(v -> !views.containsKey(String.valueOf(v))).count());
        for (int i = 0; i < 3; i++) out.put("viewed" + (i + 1), viewed[i]);
        return out;
    }

    private Map<String, Object> pageOf(Call c, Object id) {
        Map<String, Object> p = helloPages.get(num(id));
        return p != null && num(p.get("organizationId")) == orgId(c) ? p : null;
    }

    /**
     * No route creates or edits a page, so pages exist only through seedHelloPage.
     */
    private Object helloPages(Call c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : helloPages.all()) if (num(p.get("organizationId")) == orgId(c)) out.add(pageOut(p));
        return ok("data", out);
    }

    /** One page with its assets, or (insight) its counts. */
    private Object helloPage(Call c, boolean insight) {
        Map<String, Object> p = pageOf(c, c.q("pageId"));
        if (p == null) return err("Page not found", "HPGE01");
        Map<String, Object> out = pageOut(p);
        if (insight) out.remove("assets");
        return ok("data", out);
    }

    /** Records a share of a page with leads (server ids): the page counts them and each lead's timeline logs it. */
    private Object shareHelloPage(Call c) {
        Map<String, Object> p = pageOf(c, c.body.get("pageId"));
        if (p == null) return err("Page not found", "HPGE01");
        Object ids = c.body.get("visitorIds");
        @SuppressWarnings("unchecked")
        List<Object> shared = (List<Object>) p.get("shared");
        for (Object id : ids instanceof List ? (List<?>) ids : List.of()) {
            Map<String, Object> v = visitorOf(c, id);
            if (v == null) return err("Lead not found", "COME01");
            if (!shared.contains(v.get("id"))) shared.add(v.get("id"));
            activity(c, v, "HPSH", str(p.get("title")), str(p.get("title")));
        }
        return ok("pageUrl", pageOut(p).get("pageUrl"));
    }

    /** Test seed: a page of an organisation as the web app makes it; assets are {type, title, url, desc} maps. Returns its id. */
    public long seedHelloPage(long orgId, String title, String subTitle, String shareContent, List<Map<String, Object>> assets) {
        synchronized (lock) {
            return num(helloPages.insert(obj("organizationId", orgId, "title", title, "subTitle", subTitle, "description", "",
                    "coverImage", "", "shareContent", shareContent, "assets", new ArrayList<>(assets),
                    "shared", new ArrayList<>(), "views", new LinkedHashMap<>(), "createdAt", now())).get("id"));
        }
    }

    /** Test seed: a lead (server id) opens a page's link once. */
    public void seedHelloPageView(long pageId, long visitorId) {
        synchronized (lock) {
            Map<String, Object> views = castMap(helloPages.get(pageId).get("views"));
            views.merge(String.valueOf(visitorId), 1L, (a, b) -> num(a) + 1);
        }
    }

    // =============================================================================================
    // Store + helpers
    // =============================================================================================

    /** An in-memory table: rows keyed by a generated long "id", in insertion order. */
    static final class Table {
        /**
         * Ids count from 1 in each table separately. Rows are never removed: deletes set status 1
         * (9 for integrations) or a _deleted flag, and all data is lost when the process ends.
         */
        private long next = 1;
        private final LinkedHashMap<Long, Map<String, Object>> rows = new LinkedHashMap<>();

        Map<String, Object> insert(Map<String, Object> row) {
            long id = next++;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", id);
            for (Map.Entry<String, Object> e : row.entrySet()) if (!e.getKey().equals("id")) r.put(e.getKey(), e.getValue());
            rows.put(id, r);
            return r;
        }

        Map<String, Object> get(long id) {
            return rows.get(id);
        }

        List<Map<String, Object>> all() {
            return new ArrayList<>(rows.values());
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        Collections.addAll(l, items);
        return l;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("status", "success");
        m.putAll(obj(kv));
        if (!m.containsKey("message")) m.put("message", "success");
        return m;
    }

    static Map<String, Object> err(String message, String rtype) {
        return obj("status", "error", "message", message, "rtype", rtype);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o.toString();
    }

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        String s = str(o).trim();
        if (s.isEmpty()) return 0;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    static double dbl(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean same(Object stored, String value) {
        if (stored instanceof Number) return num(stored) == num(value) && !value.trim().isEmpty();
        return str(stored).equalsIgnoreCase(value.trim());
    }

    static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    static String digits(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) if (Character.isDigit(ch)) b.append(ch);
        return b.toString();
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static String plusDays(String utc, int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.format(new Date(f.parse(utc).getTime() + days * 86_400_000L));
        } catch (java.text.ParseException e) {
            return utc;
        }
    }

    private String code(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    /** Lenient query parsing: '+' and literal spaces are spaces, bad %-escapes are kept as text. */
    static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new HashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String part : q.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = decode(eq < 0 ? part : part.substring(0, eq), true);
            String v = eq < 0 ? "" : decode(part.substring(eq + 1), true);
            m.put(k, v);
        }
        return m;
    }

    static String decode(String s, boolean plusIsSpace) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] raw = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        for (int i = 0; i < raw.length; i++) {
            byte ch = raw[i];
            if (ch == '+' && plusIsSpace) {
                out.write(' ');
            } else if (ch == '%' && i + 2 < raw.length
                    && Character.digit(raw[i + 1], 16) >= 0 && Character.digit(raw[i + 2], 16) >= 0) {
                out.write(Character.digit(raw[i + 1], 16) * 16 + Character.digit(raw[i + 2], 16));
                i += 2;
            } else {
                out.write(ch);
            }
        }
        return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }
}
