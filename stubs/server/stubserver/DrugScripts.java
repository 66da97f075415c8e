/*
 * Part of the backend stand-in (see StubServer): the drug index scripts (brand.php, obat.php, drug_kategori.php,
 * drug_sub_kategori.php, generic.php, detail_generic.php), computed from stubs/data/drug_*.tsv.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DrugScripts {

    /** The app's own word for a search that finds nothing. */
    static final String NOT_FOUND = "Tidak Ditemukan";

    private DrugScripts() {
    }

    static void register(Map<String, StubServer.Script> scripts) {
        // brand.php?pos=N&cari=Q -> {"brand":[{id,title,cinfo,classs,mid}]}, by title
        scripts.put("brand.php", p -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> b : Data.load("drug_brand.tsv")) {
                rows.add(Data.row("id", b.get("id"), "title", b.get("title"), "cinfo", b.get("cinfo"), "classs", b.get("classs"),
                        "mid", b.get("mid")));
            }
            return Data.reply("brand", search(rows, p.get("cari"), p.get("pos")));
        });
        // obat.php?pos=N&cari=Q -> {"obat":[{id,title}]}: the generics, by name
        scripts.put("obat.php", p -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> g : Data.load("drug_generic.tsv")) rows.add(Data.row("id", g.get("id"), "title", g.get("gname")));
            return Data.reply("obat", search(rows, p.get("cari"), p.get("pos")));
        });
        // drug_kategori.php?pos=N -> {"kategori":[{id,title,spesialis}]}
        scripts.put("drug_kategori.php", p -> Data.reply("kategori", Data.page(Data.load("drug_kategori.tsv"), p.get("pos"))));
        // drug_sub_kategori.php?id=C -> {"sub_kategori":[{scid,mid,title,total}]}, total = generics of the sub-category
        scripts.put("drug_sub_kategori.php", p -> {
            List<Map<String, String>> generics = Data.load("drug_generic.tsv");
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> s : Data.load("drug_sub_kategori.tsv")) {
                if (!s.get("kategori").equals(p.get("id"))) continue;
                int total = 0;
                for (Map<String, String> g : generics) if (g.get("sub").equals(s.get("mid"))) total++;
                rows.add(Data.row("scid", s.get("scid"), "mid", s.get("mid"), "title", s.get("title"), "total", String.valueOf(total)));
            }
            return Data.reply("sub_kategori", rows);
        });
        // generic.php?id=M -> {"generic":[{id,title}]} of the sub-category whose mid is M
        scripts.put("generic.php", p -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> g : Data.load("drug_generic.tsv")) {
                if (g.get("sub").equals(p.get("id"))) rows.add(Data.row("id", g.get("id"), "title", g.get("gname")));
            }
            return Data.reply("generic", rows);
        });
        // detail_generic.php?id=G&bid=B&i=obat (the brand's cinfo and class) or ?i=c&id=G (the generic's own)
        // -> {"generic":[{gname,ginfo,classs,cinfo}]}; an unknown id gives an empty list
        scripts.put("detail_generic.php", p -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            Map<String, String> g = Data.find(Data.load("drug_generic.tsv"), p.get("id"));
            Map<String, String> own = "obat".equals(p.get("i")) ? Data.find(Data.load("drug_brand.tsv"), p.get("bid")) : g;
            if (g != null && own != null) {
                String ginfo = "<div class=\"hz\">Indikasi</div><div class=\"cz\">" + g.get("indikasi") + "</div>"
                        + "<div class=\"hz\">Dosis</div><div class=\"cz\">" + g.get("dosis") + "</div>"
                        + "<div class=\"hz2\">Golongan</div><div class=\"cz2\">" + own.get("classs") + "</div>";
                rows.add(Data.row("gname", g.get("gname"), "ginfo", ginfo, "classs", own.get("classs"), "cinfo", own.get("cinfo")));
            }
            return Data.reply("generic", rows);
        });
    }

    /** Rows whose title holds cari (any case; cari=0 keeps all), by title, the page ending at pos. */
    private static List<Map<String, String>> search(List<Map<String, String>> rows, String cari, String pos) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        String q = cari == null ? "0" : cari.toLowerCase(Locale.ROOT);
        for (Map<String, String> r : rows) {
            if (q.equals("0") || r.get("title").toLowerCase(Locale.ROOT).contains(q)) found.add(r);
        }
        if (found.isEmpty()) {
            Map<String, String> none = new LinkedHashMap<String, String>();
            for (String key : rows.get(0).keySet()) none.put(key, key.equals("title") ? NOT_FOUND : key.endsWith("id") ? "0" : "");
            found.add(none);
            return found;
        }
        found.sort(Comparator.comparing((Map<String, String> r) -> r.get("title").toLowerCase(Locale.ROOT)));
        return Data.page(found, pos);
    }
}
