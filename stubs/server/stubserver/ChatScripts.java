/*
 * Part of the backend stand-in (see StubServer): the chat server (https://chat-server.example/android/patient/query.php,
 * a form POST dispatched on aksi) and the doctors' photos (/android/doctors/photo/<file>). Patients, doctors and
 * messages are seeded from stubs/data/chat_*.tsv and then kept in memory. Every reply is a JSON array whose first
 * object has "l": "1" done, "0" refused (unknown patient or wrong password, unknown doctor, taken sign-up).
 *   login, update   username password -> l, friendList (a row per doctor, with the last message of that
 *                   conversation), messageList (every message of the patient, oldest first)
 *   send            username password idmessage tomsg text realdate -> stored as delivered (readstatus 2)
 *   readmessage     username password sender -> that doctor's messages to the patient read (1)
 *   signup          nama email telp -> a new patient (password = telp); a taken name or email is refused
 *   logout          username password
 *   balasdokter     dokter pasien text: the doctor's reply (tests only: there is no doctor's app); the doctor has
 *                   then read the patient's messages to him
 */
package stubserver;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ChatScripts {

    private static List<Map<String, String>> pasien, dokter, pesan;
    private static long nextId;

    private ChatScripts() {
    }

    static void register(Map<String, StubServer.Script> scripts) throws Exception {
        pasien = Data.load("chat_pasien.tsv");
        dokter = Data.load("chat_dokter.tsv");
        pesan = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : Data.load("chat_pesan.tsv")) {
            pesan.add(message(m.get("idmessage"), m.get("from"), m.get("tomsg"), m.get("text"), m.get("realdate"),
                    m.get("readstatus"), m.get("dateread")));
            nextId = Math.max(nextId, Long.parseLong(m.get("idmessage")) + 1);
        }
        scripts.put("query.php", ChatScripts::query);
        scripts.put("photo", p -> find(dokter, "photodokter", p.get("_file")) == null ? new byte[0]
                : Files.readAllBytes(Paths.get("stubs/data/dokter.png")));
    }

    private static synchronized Object query(Map<String, String> p) {
        String aksi = String.valueOf(p.get("aksi"));
        if (aksi.equals("signup")) {
            if (p.get("nama") == null || find(pasien, "username", p.get("nama")) != null
                    || find(pasien, "email", p.get("email")) != null) return l("0");
            pasien.add(Data.row("username", p.get("nama"), "password", p.get("telp"), "email", p.get("email"),
                    "telp", p.get("telp")));
            return l("1");
        }
        if (aksi.equals("balasdokter")) {
            Map<String, String> d = find(dokter, "username", p.get("dokter"));
            Map<String, String> u = find(pasien, "username", p.get("pasien"));
            if (d == null || u == null) return l("0");
            read(u.get("username"), d.get("username"));
            pesan.add(message(String.valueOf(nextId++), d.get("username"), u.get("username"), p.get("text"), now(), "2", ""));
            return l("1");
        }
        Map<String, String> u = find(pasien, "username", p.get("username"));
        if (u == null || !u.get("password").equals(p.get("password"))) {
            return aksi.equals("login") || aksi.equals("update") ? "[{\"l\":\"0\",\"friendList\":[],\"messageList\":[]}]" : l("0");
        }
        String me = u.get("username");
        switch (aksi) {
        case "login":
        case "update":
            List<Map<String, String>> friends = new ArrayList<Map<String, String>>();
            List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
            for (Map<String, String> m : pesan) {
                if (m.get("from").equals(me) || m.get("tomsg").equals(me)) messages.add(m);
            }
            for (Map<String, String> d : dokter) {
                Map<String, String> last = null;
                for (Map<String, String> m : messages) {
                    if (m.get("from").equals(d.get("username")) || m.get("tomsg").equals(d.get("username"))) last = m;
                }
                Map<String, String> row = new LinkedHashMap<String, String>(d);
                row.put("pesan", last == null ? "-" : last.get("text"));
                row.put("datemessages", last == null ? "" : last.get("sendt"));
                row.put("idmessage", last == null ? "" : last.get("idmessage"));
                row.put("dibaca", last == null ? "" : last.get("readstatus") + (last.get("from").equals(me) ? "d" : "p"));
                friends.add(row);
            }
            return "[{\"l\":\"1\",\"friendList\":" + Data.array(friends) + ",\"messageList\":" + Data.array(messages) + "}]";
        case "send":
            Map<String, String> d = find(dokter, "username", p.get("tomsg"));
            if (d == null || p.get("idmessage") == null || p.get("text") == null) return l("0");
            pesan.add(message(p.get("idmessage"), me, d.get("username"), p.get("text"), p.get("realdate"), "2", ""));
            return l("1");
        case "readmessage":
            Map<String, String> sender = find(dokter, "username", p.get("sender"));
            if (sender == null) return l("0");
            read(sender.get("username"), me);
            return l("1");
        case "logout":
            return l("1");
        default:
            return l("0");
        }
    }

    /** Marks the messages from one to the other read now. */
    private static void read(String from, String to) {
        for (Map<String, String> m : pesan) {
            if (m.get("from").equals(from) && m.get("tomsg").equals(to) && !m.get("readstatus").equals("1")) {
                m.put("readstatus", "1");
                m.put("dateread", now());
            }
        }
    }

    private static Map<String, String> message(String id, String from, String to, String text, String realdate,
            String readstatus, String dateread) {
        String sendt = realdate;
        try {
            sendt = new SimpleDateFormat("E, dd MMMM yyyy HH:mm", Locale.forLanguageTag("id-ID"))
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(realdate));
        } catch (Exception e) {
            // a date the app sent in another form is shown as it came
        }
        return Data.row("idmessage", id, "from", from, "tomsg", to, "text", text, "realdate", realdate, "sendt", sendt,
                "readstatus", readstatus, "dateread", dateread);
    }

    /** The row whose column equals value, ignoring case (names are matched as the app compares them). */
    private static Map<String, String> find(List<Map<String, String>> rows, String column, String value) {
        for (Map<String, String> row : rows) {
            if (value != null && !value.isEmpty() && row.get(column).equalsIgnoreCase(value)) return row;
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String l(String code) {
        return "[{\"l\":\"" + code + "\"}]";
    }
}
