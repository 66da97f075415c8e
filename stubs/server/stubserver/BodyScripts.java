/*
 * Part of the backend stand-in (see StubServer): the symptom checker scripts (detail_body.php, daftar_penyakit.php,
 * detail_penyakit.php, daftar_gejala_penyakit.php, penyakit_category.php, detail_penyakit_category.php, pencarian.php)
 * and the version check (checkandroidversion.txt), computed from stubs/data/body_gejala.tsv (symptoms per body area),
 * body_penyakit.tsv (diseases, their symptoms, triage, prevalence, sections), body_kategori.tsv and body_versi.tsv.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class BodyScripts {

    /** The columns of body_penyakit.tsv before its sections. */
    private static final List<String> DISEASE_COLUMNS =
            Arrays.asList("id", "caption", "post_name", "triage", "prevalensi", "kategori", "gejala", "content");

    private BodyScripts() {
    }

    static void register(Map<String, StubServer.Script> scripts) {
        scripts.put("detail_body.php", BodyScripts::detailBody);
        scripts.put("daftar_penyakit.php", BodyScripts::daftarPenyakit);
        scripts.put("detail_penyakit.php", BodyScripts::detailPenyakit);
        scripts.put("daftar_gejala_penyakit.php", BodyScripts::daftarGejalaPenyakit);
        scripts.put("penyakit_category.php", BodyScripts::kategori);
        scripts.put("detail_penyakit_category.php", BodyScripts::detailKategori);
        scripts.put("pencarian.php", BodyScripts::pencarian);
        scripts.put("checkandroidversion.txt", p -> {
            Map<String, String> v = Data.load("body_versi.tsv").get(0);
            return "{\"version_code\":" + Integer.parseInt(v.get("version_code")) + ",\"content\":"
                    + Data.quote(v.get("content")) + "}";
        });
    }

    private static boolean has(String text, String q) {
        return text.toLowerCase().contains(q.trim().toLowerCase());
    }

    /** The numbers in the app's symptom list: "3_2-7_1" (id_bodypos pairs) or "4_7_9" (ids), per the given separator. */
    private static Set<String> ids(String list, String pairSep) {
        Set<String> ids = new HashSet<String>();
        if (list == null) return ids;
        for (String part : list.split(pairSep)) {
            String id = pairSep.equals("-") ? part.split("_")[0] : part;
            if (id.matches("\\d+")) ids.add(id);
        }
        return ids;
    }

    private static int cocok(Map<String, String> disease, Set<String> user) {
        int n = 0;
        for (String g : disease.get("gejala").split(",")) if (user.contains(g)) n++;
        return n;
    }

    /** detail_body.php?cari=kosong|Q&caption=AREA: the area's symptoms, filtered by Q; none: one row "nothing". */
    static Object detailBody(Map<String, String> p) throws Exception {
        String cari = p.getOrDefault("cari", "kosong");
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> g : Data.load("body_gejala.tsv")) {
            if (g.get("area").equals(p.get("caption")) && (cari.equals("kosong") || has(g.get("caption"), cari))) {
                out.add(Data.row("id", g.get("id"), "caption", g.get("caption"), "bodypos", g.get("bodypos")));
            }
        }
        if (out.isEmpty()) out.add(Data.row("id", "0", "caption", "nothing", "bodypos", "0"));
        return Data.reply("semuabodydetail", out);
    }

    /** daftar_penyakit.php?pos=N&idgejala=ID_POS-...: diseases with any of the symptoms, most matches first, paged. */
    static Object daftarPenyakit(Map<String, String> p) throws Exception {
        Set<String> user = ids(p.get("idgejala"), "-");
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> d : Data.load("body_penyakit.tsv")) {
            int c = cocok(d, user);
            if (c > 0) {
                out.add(Data.row("id", d.get("id"), "caption", d.get("caption"), "triage", d.get("triage"),
                        "total", String.valueOf(d.get("gejala").split(",").length), "cocok", String.valueOf(c),
                        "prevalensi", d.get("prevalensi")));
            }
        }
        out.sort((a, b) -> a.get("cocok").equals(b.get("cocok"))
                ? Double.compare(Double.parseDouble(b.get("prevalensi")), Double.parseDouble(a.get("prevalensi")))
                : Integer.parseInt(b.get("cocok")) - Integer.parseInt(a.get("cocok")));
        return Data.reply("semuapenyakit", Data.page(out, p.get("pos")));
    }

    /** detail_penyakit.php?id_gejala=ID_ID...&id_penyakit=D: one row per section, the disease's facts in every row. */
    static Object detailPenyakit(Map<String, String> p) throws Exception {
        Map<String, String> d = Data.find(Data.load("body_penyakit.tsv"), p.get("id_penyakit"));
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        if (d != null) {
            int n = 0;
            for (Map.Entry<String, String> section : d.entrySet()) {
                if (DISEASE_COLUMNS.contains(section.getKey())) continue;
                out.add(Data.row("id", String.valueOf(++n), "titledetail", section.getKey(), "detail", section.getValue(),
                        "content", d.get("content"), "post_name", d.get("post_name"), "status", d.get("triage"),
                        "total", String.valueOf(d.get("gejala").split(",").length),
                        "cocok", String.valueOf(cocok(d, ids(p.get("id_gejala"), "_")))));
            }
        }
        return Data.reply("penyakitdetail", out);
    }

    /** daftar_gejala_penyakit.php?id_gejala=..&id_penyakit=D: the disease's symptoms, status "1" for the user's. */
    static Object daftarGejalaPenyakit(Map<String, String> p) throws Exception {
        Map<String, String> d = Data.find(Data.load("body_penyakit.tsv"), p.get("id_penyakit"));
        Set<String> user = ids(p.get("id_gejala"), "_");
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        List<String> mine = d == null ? new ArrayList<String>() : Arrays.asList(d.get("gejala").split(","));
        for (Map<String, String> g : Data.load("body_gejala.tsv")) {
            if (mine.contains(g.get("id"))) {
                out.add(Data.row("gejala", g.get("caption"), "status", user.contains(g.get("id")) ? "1" : "0"));
            }
        }
        return Data.reply("gejalapenyakitdetail", out);
    }

    /** penyakit_category.php: the categories with their number of diseases. */
    static Object kategori(Map<String, String> p) throws Exception {
        List<Map<String, String>> diseases = Data.load("body_penyakit.tsv");
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> k : Data.load("body_kategori.tsv")) {
            int n = 0;
            for (Map<String, String> d : diseases) if (d.get("kategori").equals(k.get("id"))) n++;
            out.add(Data.row("id", k.get("id"), "title", k.get("title"), "total", String.valueOf(n)));
        }
        return Data.reply("penyakitcategory", out);
    }

    /** detail_penyakit_category.php?id_cat=C: the category's diseases with their triage. */
    static Object detailKategori(Map<String, String> p) throws Exception {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> d : Data.load("body_penyakit.tsv")) {
            if (d.get("kategori").equals(p.get("id_cat"))) {
                out.add(Data.row("id", d.get("id"), "title", d.get("caption"), "status", d.get("triage")));
            }
        }
        return Data.reply("detailpenyakitcategory", out);
    }

    /** pencarian.php?cari=Q[&type=penyakit]: symptoms, then diseases ("[penyakit]Name"); diseases only with type=penyakit. */
    static Object pencarian(Map<String, String> p) throws Exception {
        String q = p.getOrDefault("cari", "");
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        if (!q.trim().isEmpty()) {
            if (!"penyakit".equals(p.get("type"))) {
                for (Map<String, String> g : Data.load("body_gejala.tsv")) {
                    if (has(g.get("caption"), q)) {
                        out.add(Data.row("id", g.get("id"), "caption", g.get("caption"), "bodypos", g.get("bodypos"),
                                "triage", "0", "content", ""));
                    }
                }
            }
            for (Map<String, String> d : Data.load("body_penyakit.tsv")) {
                if (has(d.get("caption"), q)) {
                    out.add(Data.row("id", d.get("id"), "caption", "[penyakit]" + d.get("caption"), "bodypos", "0",
                            "triage", d.get("triage"), "content", d.get("content")));
                }
            }
        }
        if (out.isEmpty()) out.add(Data.row("id", "0", "caption", "Tidak Ditemukan", "bodypos", "0", "triage", "0", "content", ""));
        return Data.reply("semuabodydetail", out);
    }
}
