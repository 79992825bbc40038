/*
 * Part of the stand-in for the app's server, written for this project and run on this machine
 * (see StubServer.java): the state (accounts, printers, hourly records) and every request the
 * app sends, answered from that state. Paths, parameters and JSON keys follow helper/UrlProvider,
 * the *Manager classes and the Gson models in models/network.
 *
 * Seed file (stubs/server/seed.json): "accounts", "printers" (a printer's "account" is the id of
 * the account it is connected to, or null for a fleet printer connected to nobody) and
 * "statistics", the compact description from which the hourly ink, substrate and productivity
 * records of the last "days" days are generated at start, deterministically (the same printer,
 * date and hour always give the same values).
 */

import com.sun.net.httpserver.Headers;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Function;

final class Api
{
    /** One decoded request; form holds the POST/PUT body (form or JSON), query the query string. */
    static final class Request
    {
        String method;
        String path;
        Map<String, String> query;
        Map<String, String> form;
        Headers headers;

        /** A body value, else a query value; null when absent. */
        String param(String name)
        {
            String value = form.get(name);
            return value != null ? value : query.get(name);
        }

        String header(String name)
        {
            return headers.getFirst(name);
        }
    }

    static final class Response
    {
        int status;
        String body;
        String contentType;
    }

    private static final class Account
    {
        String id;
        String email;
        String password;
        String companyName;
        boolean activated;
        String authorizationToken;
        String serviceId;
        long updateTime;
        long removedAt;
        String language = "en";
        String metric = "1";
        String notification = "0";
        String userPreferenceFlag = "0";
        String reportSubject = "Printer report";
        String reportMonthly = "0";
        String reportDay = "1";
        String activationCode;
        String appVersion;
        final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
        final List<Map<String, Object>> connections = new ArrayList<>();
        final List<Map<String, Object>> reports = new ArrayList<>();
    }

    /** One hour of a printer's records: ink per ink code (microlitres), substrate per roll (square inches), prints. */
    private static final class Hour
    {
        long start;
        double[] ink;
        double[] substrate;
        int prints;
    }

    private static final class Printer
    {
        Map<String, Object> seed;
        String id;
        String notificationId;
        String name;
        String account;
        long changedAt;
        final List<String> inkCodes = new ArrayList<>();
        final List<String> substrateIds = new ArrayList<>();
        final List<Hour> hours = new ArrayList<>();
    }

    private static final String[][] INK_NAMES = {
            {"C", "Cyan"}, {"M", "Magenta"}, {"Y", "Yellow"}, {"K", "Black"},
            {"LC", "Light Cyan"}, {"LM", "Light Magenta"}, {"OP", "Optimizer"}};

    private final Object mLock = new Object();
    private final Map<String, Account> mAccounts = new LinkedHashMap<>();
    private final Map<String, Printer> mPrinters = new LinkedHashMap<>();
    /** Substrate name to statistics id ("S1", "S2" ...), in the order first seen in the seed. */
    private final Map<String, String> mSubstrateIds = new LinkedHashMap<>();
    private final Path mOutbox;
    private final String mBaseUrl;
    private final long mStartTime = System.currentTimeMillis();
    private final SecureRandom mRandom = new SecureRandom();
    /** Number of the next signed-up account, after the highest numeric account id in the seed. */
    private int mNextAccount = 1;

    @SuppressWarnings("unchecked")
    Api(String seedPath, String outbox, String baseUrl) throws IOException
    {
        mOutbox = Paths.get(outbox);
        mBaseUrl = baseUrl;
        Map<String, Object> seed = (Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        for (Object item : (List<Object>) seed.get("accounts"))
        {
            Map<String, Object> a = (Map<String, Object>) item;
            Account account = new Account();
            account.id = str(a, "id");
            account.email = str(a, "email");
            account.password = str(a, "password");
            account.companyName = str(a, "company_name");
            account.activated = Boolean.TRUE.equals(a.get("activated"));
            account.authorizationToken = str(a, "authorization_token");
            account.serviceId = str(a, "service_id");
            account.updateTime = parseTime(str(a, "update_time"));
            account.language = strOr(a, "language", account.language);
            account.metric = strOr(a, "metric", account.metric);
            account.notification = strOr(a, "notification", account.notification);
            account.reportSubject = strOr(a, "report_subject", account.reportSubject);
            account.reportMonthly = strOr(a, "report_monthly", account.reportMonthly);
            account.reportDay = strOr(a, "report_day", account.reportDay);
            account.activationCode = str(a, "activation_code");
            mAccounts.put(account.id, account);
            String digits = account.id.replaceAll("\\D", "");
            if (!digits.isEmpty())
            {
                mNextAccount = Math.max(mNextAccount, Integer.parseInt(digits) + 1);
            }
        }
        Map<String, Object> statistics = (Map<String, Object>) seed.get("statistics");
        for (Object item : (List<Object>) seed.get("printers"))
        {
            Map<String, Object> p = (Map<String, Object>) item;
            Printer printer = new Printer();
            printer.seed = p;
            printer.id = str(p, "id");
            printer.notificationId = str(p, "notification_id");
            printer.name = str(p, "name");
            printer.account = str(p, "account");
            Account owner = printer.account == null ? null : mAccounts.get(printer.account);
            printer.changedAt = owner == null ? 0 : owner.updateTime;
            printer.inkCodes.addAll(((Map<String, Object>) p.get("inks")).keySet());
            for (Object roll : (List<Object>) p.get("substrates"))
            {
                String name = String.valueOf(((List<Object>) roll).get(0));
                if (!mSubstrateIds.containsKey(name))
                {
                    mSubstrateIds.put(name, "S" + (mSubstrateIds.size() + 1));
                }
                printer.substrateIds.add(mSubstrateIds.get(name));
            }
            generateHours(printer, statistics);
            mPrinters.put(printer.id, printer);
        }
    }

    // ---------------------------------------------------------------- routing

    Response handle(Request r)
    {
        synchronized (mLock)
        {
            List<String> s = new ArrayList<>();
            for (String part : r.path.split("/"))
            {
                if (!part.isEmpty())
                {
                    s.add(part);
                }
            }
            String m = r.method;
            if (s.size() == 1 && s.get(0).equals("faq"))
            {
                return html("FAQ", "Frequently asked questions about the printer app (stand-in page).");
            }
            if (s.size() == 1 && s.get(0).equals("terms_and_conditions"))
            {
                return html("Terms and conditions", "Terms of use of the printer app (stand-in page).");
            }
            if (s.size() == 2 && s.get(0).equals("_stub") && s.get(1).equals("state"))
            {
                return ok(dumpState());
            }
            if (s.size() == 2 && s.get(0).equals("users") && s.get(1).equals("forgot_password") && m.equals("POST"))
            {
                return forgotPassword(r);
            }
            if (s.size() == 2 && s.get(0).equals("users") && s.get(1).equals("activate"))
            {
                return activate(r);
            }
            if (s.size() == 4 && s.get(0).equals("api") && s.get(1).equals("v2") && s.get(2).equals("consumptions")
                    && s.get(3).equals("printer_statistics") && m.equals("GET"))
            {
                return statistics(r);
            }
            if (s.size() < 3 || !s.get(0).equals("api") || !s.get(1).equals("v1"))
            {
                return notFound();
            }
            String group = s.get(2);
            if (group.equals("printers") && s.size() == 5)
            {
                Account account = tokenAccount(r);
                if (account == null)
                {
                    return unauthorized();
                }
                Printer p = mPrinters.get(s.get(3));
                if (p == null || !account.id.equals(p.account))
                {
                    return json(405, map("result", "FAILURE", "error", "printer not associated with this account"));
                }
                String action = s.get(4);
                if (action.equals("printer_details") && m.equals("GET"))
                {
                    return ok(details(p));
                }
                if (action.equals("rename") && m.equals("PUT"))
                {
                    return rename(r, account, p);
                }
                return notFound();
            }
            if (!group.equals("accounts"))
            {
                return notFound();
            }
            if (s.size() == 3)
            {
                // A PUT here (a device token sent before login, with no account id) is not found either.
                return m.equals("POST") ? signUp(r) : notFound();
            }
            String second = s.get(3);
            if (s.size() == 4)
            {
                switch (second)
                {
                    case "sign_in":
                        return m.equals("POST") ? signIn(r) : notFound();
                    case "resend_activation_email":
                        return resendActivation(r);
                    case "last_printer_update":
                        return lastPrinterUpdate(r);
                    case "psp_subscribe_printer":
                        return m.equals("POST") ? subscribe(r) : notFound();
                    case "update_connection_statistics":
                        return m.equals("POST") ? connectionStatistics(r) : notFound();
                    default:
                        return m.equals("PUT") ? deviceToken(r, second) : notFound();
                }
            }
            if (s.size() != 5)
            {
                return notFound();
            }
            Account account = authorized(r, second);
            if (account == null)
            {
                return unauthorized();
            }
            switch (s.get(4))
            {
                case "get_all_printer_models":
                    return printerModels(account);
                case "printers":
                    return ok(printerList(account));
                case "user_preferences":
                    return userPreferences(account);
                case "update_user_preferences":
                    return updateUserPreferences(r, account);
                case "update_app_version":
                    return updateAppVersion(r, account);
                case "clear_badge_count":
                    return clearBadgeCount(r, account);
                case "uss_service_disconnect":
                    return m.equals("POST") ? disconnect(r, account) : notFound();
                case "printers_report":
                    return printersReport(r, account);
                case "preferences":
                    return ok(map("result", "SUCCESS", "subject", account.reportSubject, "monthly", account.reportMonthly));
                default:
                    return notFound();
            }
        }
    }

    // ---------------------------------------------------------------- accounts

    private Response signIn(Request r)
    {
        Account account = byEmail(r.param("email"));
        if (account == null)
        {
            return json(401, map("result", "FAILURE", "error_code", "01"));
        }
        if (!account.activated)
        {
            return json(401, map("result", "FAILURE", "error_code", "02"));
        }
        String password = r.param("password");
        if (password == null || !password.trim().equals(account.password))
        {
            return json(401, map("result", "FAILURE", "error_code", "03"));
        }
        return ok(map("result", "SUCCESS", "token", account.id, "authorization_token", account.authorizationToken,
                "service_id", account.serviceId, "company_name", account.companyName,
                "update_time", formatTime(account.updateTime)));
    }

    private Response signUp(Request r)
    {
        String email = trim(r.param("email"));
        String password = r.param("password");
        String confirmation = r.param("confirmation_password");
        if (email.isEmpty() || !email.contains("@") || password == null || password.isEmpty())
        {
            return json(400, map("result", "FAILURE", "error", "email and password are required"));
        }
        if (confirmation != null && !confirmation.equals(password))
        {
            return json(400, map("result", "FAILURE", "error", "password and confirmation_password differ"));
        }
        if (byEmail(email) != null)
        {
            return json(404, map("result", "FAILURE", "error_code", "02"));
        }
        Account account = new Account();
        account.id = "A" + mNextAccount;
        account.serviceId = "SVC-" + mNextAccount;
        mNextAccount++;
        account.email = email;
        account.password = password;
        account.companyName = trim(r.param("company_name"));
        account.authorizationToken = randomHex(16);
        account.updateTime = System.currentTimeMillis();
        String language = trim(r.param("language"));
        if (!language.isEmpty())
        {
            account.language = language;
        }
        account.activationCode = randomHex(6);
        mAccounts.put(account.id, account);
        sendActivationMail(account);
        return ok(map("result", "SUCCESS"));
    }

    private Response resendActivation(Request r)
    {
        Account account = byEmail(r.param("email"));
        if (account == null)
        {
            return json(404, map("result", "FAILURE", "error_code", "01"));
        }
        if (account.activated)
        {
            return ok(map("result", "SUCCESS", "message", "account already activated"));
        }
        if (account.activationCode == null)
        {
            account.activationCode = randomHex(6);
        }
        sendActivationMail(account);
        return ok(map("result", "SUCCESS"));
    }

    private Response activate(Request r)
    {
        Account account = byEmail(r.param("email"));
        if (account == null)
        {
            return json(404, map("result", "FAILURE", "error", "unknown e-mail"));
        }
        if (account.activated)
        {
            return ok(map("result", "SUCCESS", "message", "account already activated"));
        }
        if (account.activationCode == null || !account.activationCode.equals(trim(r.param("code"))))
        {
            return json(404, map("result", "FAILURE", "error", "invalid activation code"));
        }
        account.activated = true;
        account.activationCode = null;
        return ok(map("result", "SUCCESS"));
    }

    private Response forgotPassword(Request r)
    {
        Account account = byEmail(r.param("email"));
        if (account == null)
        {
            return json(404, map("result", "FAILURE"));
        }
        if (!account.activated)
        {
            return json(404, map("result", "FAILURE", "error_code", "02"));
        }
        mail(map("type", "password_reset", "to", account.email, "account", account.id, "code", randomHex(6)));
        return ok(map("result", "SUCCESS"));
    }

    private Response deviceToken(Request r, String accountId)
    {
        Account account = authorized(r, accountId);
        if (account == null)
        {
            return unauthorized();
        }
        device(account, r.param("device_id")).put("device_token", r.param("device_token"));
        return ok(map("result", "SUCCESS"));
    }

    private Response userPreferences(Account account)
    {
        Response response = ok(map("result", "SUCCESS", "language", account.language, "metric", account.metric,
                "notification", account.notification, "user_preference_flag", account.userPreferenceFlag));
        // A language change is reported once; after that the app would re-apply it on every poll.
        account.userPreferenceFlag = "0";
        return response;
    }

    private Response updateUserPreferences(Request r, Account account)
    {
        if (r.param("notification") != null)
        {
            account.notification = trim(r.param("notification"));
        }
        if (r.param("metric") != null)
        {
            account.metric = trim(r.param("metric"));
        }
        if (r.param("language") != null)
        {
            account.language = trim(r.param("language"));
            account.userPreferenceFlag = "1";
        }
        return ok(map("result", "SUCCESS"));
    }

    private Response updateAppVersion(Request r, Account account)
    {
        account.appVersion = r.param("app_version");
        device(account, r.param("device_id")).put("app_version", r.param("app_version"));
        return ok(map("result", "SUCCESS"));
    }

    private Response clearBadgeCount(Request r, Account account)
    {
        device(account, r.param("device_id")).put("badge_cleared", formatTime(System.currentTimeMillis()));
        return ok(map("result", "SUCCESS"));
    }

    private Response connectionStatistics(Request r)
    {
        Account account = authorized(r, r.param("token"));
        if (account == null)
        {
            return unauthorized();
        }
        account.connections.add(map("time", formatTime(System.currentTimeMillis()),
                "latitude", r.param("latitude"), "longitude", r.param("longitude")));
        return ok(map("result", "SUCCESS"));
    }

    private Response printersReport(Request r, Account account)
    {
        String subject = r.param("subject");
        if (r.param("repeat_monthly") != null)
        {
            account.reportMonthly = trim(r.param("repeat_monthly"));
            if (r.param("report_day") != null)
            {
                account.reportDay = trim(r.param("report_day"));
            }
            if (subject != null)
            {
                account.reportSubject = subject;
            }
            return ok(map("result", "SUCCESS", "monthly", account.reportMonthly, "subject", account.reportSubject));
        }
        if (r.param("from_date") == null || r.param("to_date") == null)
        {
            return json(400, map("result", "FAILURE", "error", "repeat_monthly or from_date and to_date required"));
        }
        Map<String, Object> report = map("type", "report", "to", account.email, "account", account.id,
                "subject", subject == null ? account.reportSubject : subject,
                "from_date", r.param("from_date"), "to_date", r.param("to_date"));
        account.reports.add(report);
        mail(report);
        return ok(map("result", "SUCCESS"));
    }

    // ---------------------------------------------------------------- printers

    private Response printerModels(Account account)
    {
        Set<String> models = new LinkedHashSet<>();
        for (Printer p : printersOf(account))
        {
            models.add(str(p.seed, "model"));
        }
        return ok(map("models", new ArrayList<>(models)));
    }

    private List<Object> printerList(Account account)
    {
        List<Object> list = new ArrayList<>();
        for (Printer p : printersOf(account))
        {
            list.add(map("id", p.id, "name", p.name, "status", str(p.seed, "status"),
                    "connection_status", Boolean.TRUE.equals(p.seed.get("connection_status")),
                    "serial_number", str(p.seed, "serial_number"), "product_number", str(p.seed, "product_number"),
                    "notification_id", p.notificationId));
        }
        return list;
    }

    private Response rename(Request r, Account account, Printer p)
    {
        String name = r.param("model_name");
        if (name == null || name.trim().isEmpty())
        {
            return json(400, map("result", "FAILURE", "error", "model_name required"));
        }
        p.name = name.trim();
        changed(account, p);
        return ok(map("result", "SUCCESS"));
    }

    private Response disconnect(Request r, Account account)
    {
        Printer p = bySerial(r.param("serial_number"), r.param("product_number"));
        if (p == null || !account.id.equals(p.account))
        {
            return json(404, map("result", "FAILURE", "error", "no such printer connected to this account"));
        }
        p.account = null;
        account.removedAt = changed(account, p);
        return ok(map("result", "SUCCESS"));
    }

    private Response subscribe(Request r)
    {
        String accountId = r.param("accountID");
        Account account = accountId == null ? null : mAccounts.get(accountId.trim());
        if (account == null || !account.activated)
        {
            return json(406, map("result", "FAILURE", "error", "invalid account"));
        }
        Printer p = bySerial(r.param("sn"), r.param("pn"));
        if (p == null)
        {
            return json(417, map("result", "FAILURE", "error", "invalid serial or product number"));
        }
        if (account.id.equals(p.account))
        {
            return json(409, map("result", "FAILURE", "error", "printer already connected to this account"));
        }
        if (p.account != null)
        {
            return json(405, map("result", "FAILURE", "error", "printer connected to another account"));
        }
        p.account = account.id;
        changed(account, p);
        return ok(map("result", "SUCCESS"));
    }

    private Response lastPrinterUpdate(Request r)
    {
        Account account = authorized(r, r.param("token"));
        if (account == null)
        {
            return unauthorized();
        }
        long old = parseTime(r.param("old_update_time"));
        List<String> ids = new ArrayList<>();
        Set<String> current = new LinkedHashSet<>();
        for (Printer p : printersOf(account))
        {
            current.add(p.notificationId);
            if (p.changedAt > old)
            {
                ids.add(p.notificationId);
            }
        }
        // A printer left: one was disconnected since, or the app knows one the account no longer has.
        if (account.removedAt > old || !current.containsAll(idList(r.param("printer_ids"))))
        {
            ids.add("0");
        }
        return ok(map("result", "SUCCESS", "update_time", formatTime(account.updateTime), "notifications_ids", ids));
    }

    /** The printer_details (DashboardStatus) object of a printer, built from its seed entry. */
    private Map<String, Object> details(Printer p)
    {
        Map<String, Object> s = p.seed;
        long now = System.currentTimeMillis();
        boolean series3xxx = "Lxxxx".equalsIgnoreCase(str(s, "model_type"));
        int capacity = series3xxx ? 775 : 3000;
        long lastSeen = now - 60000L * num(s, "last_seen_minutes", 2);
        Map<String, Object> printer = map("id", p.id, "name", p.name, "model", str(s, "model"),
                "model_type", str(s, "model_type"), "serial_number", str(s, "serial_number"),
                "product_number", str(s, "product_number"), "firmware_version", str(s, "firmware_version"),
                "status", str(s, "status"), "last_update", format("MMM dd yyyy | HH:mm", lastSeen),
                "supports_intermediate_tanks", strOr(s, "supports_intermediate_tanks", "0"),
                "time_zone_diff", strOr(s, "time_zone_diff", "+00:00"));

        List<Object> inks = new ArrayList<>();
        Map<String, Object> levels = castMap(s.get("inks"));
        Map<String, Object> states = s.get("ink_states") == null ? map() : castMap(s.get("ink_states"));
        Map<String, Object> tanks = s.get("intermediate_tanks") == null ? null : castMap(s.get("intermediate_tanks"));
        for (String code : p.inkCodes)
        {
            String colour = inkName(code);
            String state = states.get(code) == null ? "ok" : String.valueOf(states.get(code));
            long level = Math.round(((Number) levels.get(code)).doubleValue() * capacity / 100.0);
            Map<String, Object> ink = map("product_name", capacity + "-ml " + colour + " Ink Cartridge",
                    "product_number", "INK" + capacity + "-" + code, "serial_number", str(s, "serial_number") + "-" + code,
                    "Level", String.valueOf(level), "marker_color", colour.toLowerCase(Locale.ROOT),
                    "max_capacity", String.valueOf(capacity), "unit", "cc", "status_id", stateCode(state),
                    "consumable_state", state, "measured_quantity_state", state, "expiration_date", format("yyyy-MM-dd", now + 400L * 86400000L),
                    "consumable_label_code", code);
            if (tanks != null && tanks.get(code) != null)
            {
                long tankLevel = Math.round(((Number) tanks.get(code)).doubleValue() * 5.0);
                ink.put("intermediate_tank_info", map("consumable_label_code", code,
                        "product_name", colour + " Intermediate Tank", "max_capacity", "500", "unit", "cc",
                        "Level", String.valueOf(tankLevel), "measured_quantity_state", "ok", "consumable_state", "ok"));
            }
            inks.add(ink);
        }

        List<Object> substrates = new ArrayList<>();
        for (Object item : (List<?>) s.get("substrates"))
        {
            List<?> roll = (List<?>) item;
            substrates.add(map("measured_quantity", "estimated", "media_name", String.valueOf(roll.get(0)),
                    "media_width", String.valueOf(roll.get(1)), "unit", "meters", "tray_state", "loaded",
                    "remainin_media", map("value", String.valueOf(roll.get(2)), "unit", "m")));
        }

        List<?> mono = (List<?>) s.get("monocassette");
        Map<String, Object> monocassette = map("level", String.valueOf(mono.get(0)), "consumable_state",
                String.valueOf(mono.get(1)));

        Map<String, Object> jobs = castMap(s.get("jobs"));
        List<Object> printing = new ArrayList<>();
        int n = 0;
        for (Object item : list(jobs.get("printing")))
        {
            List<?> job = (List<?>) item;
            String percent = String.valueOf(job.get(1));
            long remaining = Math.max(60, (100 - Long.parseLong(percent)) * 15);
            printing.add(map("job_state", "Printing", "file_name", String.valueOf(job.get(0)),
                    "creation_time", jobTime(now - 1800000L), "uuid", p.id + "-job-" + (++n),
                    "print_queue", map("id", "queue-" + p.id), "progress", percent, "thumbnail", "",
                    "finished_copies", "1", "total_copies", "2", "percentage", percent, "print_mode", "10 pass 120%",
                    "time_till_completion", String.format(Locale.US, "00:%02d:%02d", remaining / 60, remaining % 60),
                    "time_till_completion_in_seconds", String.valueOf(remaining),
                    "processing_time", jobTime(now - 1200000L)));
        }
        List<Object> future = new ArrayList<>();
        for (Object item : list(jobs.get("queued")))
        {
            future.add(map("job_state", "Pending", "file_name", String.valueOf(item),
                    "print_queue", map("id", "queue-" + p.id), "thumbnail", "", "print_mode", "8 pass 110%"));
        }
        List<Object> history = new ArrayList<>();
        int sequence = 0;
        for (Object item : list(jobs.get("done")))
        {
            List<?> job = (List<?>) item;
            sequence++;
            long end = now - sequence * 2700000L;
            history.add(map("end_state", String.valueOf(job.get(1)), "creation_date_time", jobTime(end - 1800000L),
                    "completion_time", jobTime(end), "file_name", String.valueOf(job.get(0)), "printing_time", "00:25:00",
                    "print_mode", "10 pass 120%", "copies", "1", "pages", "1", "sequence", String.valueOf(sequence),
                    "uuid", p.id + "-done-" + sequence,
                    "substrate", map("substrate_name", substrates.isEmpty() ? "Unknown"
                                    : castMap(substrates.get(0)).get("media_name"),
                            "dimenions", map("length", "1.5", "width", "1.37", "units", "m"),
                            "consumption", map("value", "2.06", "units", "m²")),
                    "ink", map("consumption", map("value", "14.2", "units", "ml"),
                            "inks_info", map("C", "2.4", "M", "2.1", "Y", "1.9", "K", "2.6", "LC", "1.8", "LM", "1.6", "OP", "1.8"))));
        }

        Map<String, Object> alerts = new LinkedHashMap<>();
        int alertNumber = 0;
        for (Object item : list(s.get("alerts")))
        {
            List<?> alert = (List<?>) item;
            String category = String.valueOf(alert.get(0));
            alertNumber++;
            @SuppressWarnings("unchecked")
            List<Object> bucket = (List<Object>) alerts.computeIfAbsent(category, k -> new ArrayList<>());
            bucket.add(map("severity", String.valueOf(alert.get(1)), "description", String.valueOf(alert.get(2)),
                    "time_stamp", jobTime(now - 60000L * ((Number) alert.get(3)).longValue()), "category", category,
                    "alert_id", p.id + "-alert-" + alertNumber, "sequence_number", String.valueOf(alertNumber)));
        }

        return map("printer", printer,
                "job", map("printing_jobs", printing, "future", future, "history", history),
                "ink", inks, "substrates", substrates, "monocassette", monocassette,
                "notifications", map("list", alerts, "front_panel_message", strOr(s, "front_panel_message", "Ready")));
    }

    // ---------------------------------------------------------------- statistics

    @SuppressWarnings("unchecked")
    private void generateHours(Printer p, Map<String, Object> stats)
    {
        double scale = p.seed.get("stats_scale") == null ? 1.0 : ((Number) p.seed.get("stats_scale")).doubleValue();
        if (scale <= 0)
        {
            return;
        }
        int days = (int) num(stats, "days", 35);
        int firstHour = (int) num(stats, "first_hour", 7);
        int lastHour = (int) num(stats, "last_hour", 19);
        double inkPerHour = ((Number) stats.get("ink_ul_per_hour")).doubleValue();
        double substratePerHour = ((Number) stats.get("substrate_in2_per_hour")).doubleValue();
        double printsPerHour = ((Number) stats.get("prints_per_hour")).doubleValue();
        double weekend = ((Number) stats.get("weekend_factor")).doubleValue();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(mStartTime);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -(days - 1));
        for (int d = 0; d < days; d++)
        {
            String date = format("yyyy-MM-dd", day.getTimeInMillis());
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            double factor = scale * ((weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) ? weekend : 1.0);
            for (int h = firstHour; h <= lastHour; h++)
            {
                Calendar at = (Calendar) day.clone();
                at.set(Calendar.HOUR_OF_DAY, h);
                Hour hour = new Hour();
                hour.start = at.getTimeInMillis();
                String key = p.id + "|" + date + "|" + h;
                hour.ink = new double[p.inkCodes.size()];
                for (int i = 0; i < hour.ink.length; i++)
                {
                    hour.ink[i] = round2(inkPerHour * factor * noise(key + "|ink|" + p.inkCodes.get(i)));
                }
                hour.substrate = new double[p.substrateIds.size()];
                for (int i = 0; i < hour.substrate.length; i++)
                {
                    // The first roll takes most of the media.
                    double share = hour.substrate.length == 1 ? 1.0 : (i == 0 ? 0.7 : 0.3 / (hour.substrate.length - 1));
                    hour.substrate[i] = round2(substratePerHour * share * factor * noise(key + "|substrate|" + i));
                }
                hour.prints = (int) Math.round(printsPerHour * factor * noise(key + "|prints"));
                p.hours.add(hour);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private Response statistics(Request r)
    {
        Account account = tokenAccount(r);
        if (account == null)
        {
            return unauthorized();
        }
        Date from = parseStatisticsDate(r.param("from_date"));
        Date to = parseStatisticsDate(r.param("to_date"));
        if (from == null || to == null)
        {
            return json(400, map("result", "FAILURE", "error", "from_date and to_date must be dd-MMM-yy HH:mm:ss"));
        }
        Set<String> dates = appDates(from, to);
        List<Printer> printers = new ArrayList<>();
        List<String> ids = idList(r.param("printer_ids"));
        if (ids.isEmpty())
        {
            printers.addAll(printersOf(account));
        }
        else
        {
            for (String id : ids)
            {
                Printer p = mPrinters.get(id);
                if (p != null && account.id.equals(p.account) && !printers.contains(p))
                {
                    printers.add(p);
                }
            }
        }
        Set<String> inkInfo = new LinkedHashSet<>();
        Set<String> substrateInfo = new LinkedHashSet<>();
        Map<String, Object> inkConsumptions = new LinkedHashMap<>();
        Map<String, Object> substrateConsumptions = new LinkedHashMap<>();
        Map<String, Object> productivity = new LinkedHashMap<>();
        int entryId = 0;
        for (Printer p : printers)
        {
            inkInfo.addAll(p.inkCodes);
            substrateInfo.addAll(p.substrateIds);
            // Hour records in the range, grouped by date.
            Map<String, List<Hour>> byDate = new LinkedHashMap<>();
            for (Hour hour : p.hours)
            {
                if (hour.start < from.getTime() || hour.start > to.getTime())
                {
                    continue;
                }
                String date = format("yyyy-MM-dd", hour.start);
                // The app adds each date into buckets it made itself and fails on any other date.
                if (!dates.contains(date))
                {
                    continue;
                }
                byDate.computeIfAbsent(date, k -> new ArrayList<>()).add(hour);
            }
            List<Object> inkList = new ArrayList<>();
            List<Object> substrateList = new ArrayList<>();
            List<Object> productivityList = new ArrayList<>();
            for (Map.Entry<String, List<Hour>> entry : byDate.entrySet())
            {
                List<Hour> hours = entry.getValue();
                for (int i = 0; i < p.inkCodes.size(); i++)
                {
                    int ink = i;
                    inkList.add(map("id", String.valueOf(++entryId), "printer_id", p.id, "ink_id", p.inkCodes.get(i),
                            "consumed_date", entry.getKey(), "unit", "ul", "consumption", perHour(hours, h -> h.ink[ink])));
                }
                for (int i = 0; i < p.substrateIds.size(); i++)
                {
                    int roll = i;
                    substrateList.add(map("id", String.valueOf(++entryId), "printer_id", p.id,
                            "substrate_id", p.substrateIds.get(i), "consumed_date", entry.getKey(), "unit", "in2",
                            "consumption", perHour(hours, h -> h.substrate[roll])));
                }
                productivityList.add(map("id", String.valueOf(++entryId), "printer_id", p.id,
                        "productivity_date", entry.getKey(), "productivity_per_hour", perHour(hours, h -> (long) h.prints)));
            }
            inkConsumptions.put(p.id, inkList);
            substrateConsumptions.put(p.id, substrateList);
            productivity.put(p.id, productivityList);
        }
        List<Object> inkNames = new ArrayList<>();
        for (String code : inkInfo)
        {
            // The statistics screen maps the name (C, M, Y, K, LC, LM, OP) to a colour.
            inkNames.add(map("id", code, "name", code));
        }
        List<Object> substrateNames = new ArrayList<>();
        for (Map.Entry<String, String> entry : mSubstrateIds.entrySet())
        {
            if (substrateInfo.contains(entry.getValue()))
            {
                substrateNames.add(map("id", entry.getValue(), "name", entry.getKey()));
            }
        }
        return ok(map("substrate_consumption", map("substrate_info", substrateNames, "substrate_consumptions", substrateConsumptions),
                "ink_consumption", map("ink_info", inkNames, "ink_consumptions", inkConsumptions),
                "productivity", productivity));
    }

    /**
     * The dates the app makes buckets for (DateUtils.getDatesHashMap): from the start, in steps of
     * 24 hours, while not past the end.
     */
    private static Set<String> appDates(Date from, Date to)
    {
        Set<String> dates = new LinkedHashSet<>();
        for (long t = from.getTime(); t <= to.getTime(); t += 24L * 60 * 60 * 1000)
        {
            dates.add(format("yyyy-MM-dd", t));
        }
        return dates;
    }

    private static Date parseStatisticsDate(String value)
    {
        if (value == null)
        {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);
        try
        {
            return format.parse(value.replace('+', ' ').trim());
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    /** A value of each hour, under its hour of the day ("7" ... "19"). */
    private static Map<String, Object> perHour(List<Hour> hours, Function<Hour, Object> value)
    {
        Map<String, Object> perHour = new LinkedHashMap<>();
        Calendar c = Calendar.getInstance();
        for (Hour hour : hours)
        {
            c.setTimeInMillis(hour.start);
            perHour.put(String.valueOf(c.get(Calendar.HOUR_OF_DAY)), value.apply(hour));
        }
        return perHour;
    }

    /** A value in [0.4, 1.6) fixed by the key. */
    private static double noise(String key)
    {
        long z = key.hashCode() * 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        z = z ^ (z >>> 31);
        return 0.4 + 1.2 * ((z >>> 11) / (double) (1L << 53));
    }

    private static double round2(double value)
    {
        return Math.round(value * 100) / 100.0;
    }

    // ---------------------------------------------------------------- helpers

    private List<Printer> printersOf(Account account)
    {
        List<Printer> list = new ArrayList<>();
        for (Printer p : mPrinters.values())
        {
            if (account.id.equals(p.account))
            {
                list.add(p);
            }
        }
        return list;
    }

    /** The ids of a comma-separated list the app sends (the text "null" when it has none). */
    private static List<String> idList(String list)
    {
        List<String> ids = new ArrayList<>();
        if (list != null && !list.trim().equals("null"))
        {
            for (String id : list.split(","))
            {
                if (!id.trim().isEmpty())
                {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    /** The printer with that serial and product number, or null. */
    private Printer bySerial(String serialNumber, String productNumber)
    {
        String sn = trim(serialNumber);
        String pn = trim(productNumber);
        for (Printer p : mPrinters.values())
        {
            if (sn.equalsIgnoreCase(str(p.seed, "serial_number")) && pn.equalsIgnoreCase(str(p.seed, "product_number")))
            {
                return p;
            }
        }
        return null;
    }

    /** Records a change of a printer of the account now; returns the time. */
    private static long changed(Account account, Printer p)
    {
        long now = Math.max(System.currentTimeMillis(), account.updateTime + 1);
        p.changedAt = now;
        account.updateTime = now;
        return now;
    }

    private Account byEmail(String email)
    {
        String wanted = trim(email);
        if (wanted.isEmpty())
        {
            return null;
        }
        for (Account account : mAccounts.values())
        {
            if (account.email.equalsIgnoreCase(wanted))
            {
                return account;
            }
        }
        return null;
    }

    /** The account whose authorization token the request carries ("Token token=..."), or null. */
    private Account tokenAccount(Request r)
    {
        String header = r.header("Authorization");
        if (header == null)
        {
            return null;
        }
        String token = header.trim();
        int at = token.toLowerCase(Locale.ROOT).indexOf("token=");
        if (at >= 0)
        {
            token = token.substring(at + 6).trim();
        }
        for (Account account : mAccounts.values())
        {
            if (account.activated && token.equals(account.authorizationToken))
            {
                return account;
            }
        }
        return null;
    }

    /** The account with that id, when the request's Authorization header belongs to it; else null. */
    private Account authorized(Request r, String accountId)
    {
        Account account = tokenAccount(r);
        return account != null && accountId != null && account.id.equals(accountId.trim()) ? account : null;
    }

    private static Map<String, Object> device(Account account, String deviceId)
    {
        String id = deviceId == null ? "" : deviceId;
        return account.devices.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }

    private void sendActivationMail(Account account)
    {
        String link = mBaseUrl + "/users/activate?email="
                + java.net.URLEncoder.encode(account.email, StandardCharsets.UTF_8) + "&code=" + account.activationCode;
        mail(map("type", "activation", "to", account.email, "account", account.id, "code", account.activationCode,
                "link", link));
    }

    /** "Sends" a mail: one JSON line appended to the outbox file. */
    private void mail(Map<String, Object> message)
    {
        Map<String, Object> line = map("time", formatTime(System.currentTimeMillis()));
        line.putAll(message);
        try
        {
            if (mOutbox.getParent() != null)
            {
                Files.createDirectories(mOutbox.getParent());
            }
            try (Writer out = new FileWriter(mOutbox.toFile(), StandardCharsets.UTF_8, true))
            {
                out.write(Json.write(line) + "\n");
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot write the outbox " + mOutbox, e);
        }
    }

    private Map<String, Object> dumpState()
    {
        List<Object> accounts = new ArrayList<>();
        for (Account a : mAccounts.values())
        {
            accounts.add(map("id", a.id, "email", a.email, "company_name", a.companyName, "activated", a.activated,
                    "authorization_token", a.authorizationToken, "service_id", a.serviceId,
                    "update_time", formatTime(a.updateTime), "language", a.language, "metric", a.metric,
                    "notification", a.notification, "user_preference_flag", a.userPreferenceFlag,
                    "report_subject", a.reportSubject, "report_monthly", a.reportMonthly, "report_day", a.reportDay,
                    "app_version", a.appVersion, "devices", a.devices, "connection_statistics", a.connections,
                    "reports", a.reports));
        }
        List<Object> printers = new ArrayList<>();
        for (Printer p : mPrinters.values())
        {
            printers.add(map("id", p.id, "notification_id", p.notificationId, "name", p.name, "account", p.account,
                    "serial_number", str(p.seed, "serial_number"), "product_number", str(p.seed, "product_number"),
                    "changed", p.changedAt == 0 ? null : formatTime(p.changedAt)));
        }
        return map("accounts", accounts, "printers", printers);
    }

    private static String stateCode(String state)
    {
        switch (state.toLowerCase(Locale.ROOT))
        {
            case "missing": return "1";
            case "empty": return "2";
            case "low": return "8";
            default: return "0";
        }
    }

    private static String inkName(String code)
    {
        for (String[] pair : INK_NAMES)
        {
            if (pair[0].equalsIgnoreCase(code))
            {
                return pair[1];
            }
        }
        return code;
    }

    /** update_time: ISO-8601 in UTC, which the app echoes back in a query. */
    private static String formatTime(long time)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    /** Reads an update_time as formatTime writes it; 0 when it cannot be read (none stored yet). */
    private static long parseTime(String value)
    {
        if (value == null)
        {
            return 0;
        }
        try
        {
            return java.time.OffsetDateTime.parse(value.trim()).toInstant().toEpochMilli();
        }
        catch (RuntimeException e)
        {
            return 0;
        }
    }

    private static String jobTime(long time)
    {
        return format("yyyy-MM-dd'T'HH:mm:ss.SSS", time);
    }

    private static String format(String pattern, long time)
    {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(time));
    }

    private String randomHex(int bytes)
    {
        byte[] data = new byte[bytes];
        mRandom.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data)
        {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String str(Map<String, Object> map, String key)
    {
        return strOr(map, key, null);
    }

    private static String strOr(Map<String, Object> map, String key, String fallback)
    {
        Object value = map.get(key);
        return value == null ? fallback : String.valueOf(value);
    }

    private static long num(Map<String, Object> map, String key, long fallback)
    {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    private static String trim(String value)
    {
        return value == null ? "" : value.trim();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value)
    {
        return (Map<String, Object>) value;
    }

    private static List<?> list(Object value)
    {
        return value == null ? new ArrayList<>() : (List<?>) value;
    }

    static Map<String, Object> map(Object... keysAndValues)
    {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
        {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    static Response json(int status, Object body)
    {
        Response response = new Response();
        response.status = status;
        response.body = Json.write(body);
        response.contentType = "application/json; charset=utf-8";
        return response;
    }

    private static Response ok(Object body)
    {
        return json(200, body);
    }

    private static Response notFound()
    {
        return json(404, map("result", "FAILURE", "error", "no such route"));
    }

    private static Response unauthorized()
    {
        return json(401, map("result", "FAILURE", "error", "missing or foreign authorization token"));
    }

    private static Response html(String title, String text)
    {
        Response response = new Response();
        response.status = 200;
        response.body = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>\n";
        response.contentType = "text/html; charset=utf-8";
        return response;
    }
}
