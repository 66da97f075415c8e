/*
 * Part of the backend stand-in (see StubServer): the article scripts (artikel.php, semua_artikel.php, detail_artikel.php)
 * and the article images, computed from stubs/data/artikel.tsv (newest first; the first row is the headline). Every
 * image name in the data answers with the placeholder stubs/data/artikel.png. The app shows `gambar` (artikel.php) and
 * `content` (semua_artikel.php, detail_artikel.php) as HTML in a WebView, so they carry the image as an <img> tag.
 */
package stubserver;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ArticleScripts {

    private static final String FILE = "artikel.tsv";
    private static final String IMAGES = "http://clinic.example/android/images/";

    private ArticleScripts() {
    }

    static void register(Map<String, StubServer.Script> scripts) throws Exception {
        scripts.put("artikel.php", p -> latest());
        scripts.put("semua_artikel.php", p -> all(p.get("pos")));
        scripts.put("detail_artikel.php", p -> detail(p.get("id")));
        for (Map<String, String> a : Data.load(FILE)) {
            scripts.put(a.get("gambar"), p -> Files.readAllBytes(Paths.get("stubs/data/artikel.png")));
        }
    }

    private static String img(Map<String, String> a) {
        return "<img src=\"" + IMAGES + a.get("gambar") + "\"/>";
    }

    /** The five latest articles for the "More" menu. */
    private static String latest() throws Exception {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> a : Data.page(Data.load(FILE), "5")) {
            rows.add(Data.row("id", a.get("id"), "title", a.get("title"), "content", a.get("isi"), "gambar", img(a)));
        }
        return Data.reply("artikel", rows);
    }

    /** The page of all articles that ends at pos; its first row also carries the headline (id2, title2, tgl2, content2). */
    private static String all(String pos) throws Exception {
        List<Map<String, String>> all = Data.load(FILE);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> a : Data.page(all, pos)) {
            Map<String, String> r = Data.row("id", a.get("id"), "title", a.get("title"), "tgl", a.get("tgl"),
                    "content", img(a), "kategori", a.get("kategori"));
            if (rows.isEmpty()) {
                Map<String, String> h = all.get(0);
                r.putAll(Data.row("id2", h.get("id"), "title2", h.get("title"), "tgl2", h.get("tgl"), "content2", img(h)));
            }
            rows.add(r);
        }
        return Data.reply("semuaartikel", rows);
    }

    /** One article; its link is the web address the app's share button builds from category and post_name. */
    private static String detail(String id) throws Exception {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> a : Data.load(FILE)) {
            if (!a.get("id").equals(id)) continue;
            rows.add(Data.row("content", img(a) + "<p>" + a.get("isi") + "</p>", "tgl", a.get("tgl"),
                    "link", "http://www.healthsite.example/" + a.get("kategori") + "/" + a.get("post_name"),
                    "post_name", a.get("post_name"), "category", a.get("kategori")));
        }
        return Data.reply("artikel", rows);
    }
}
