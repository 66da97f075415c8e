/*
 * Part of the backend stand-in (see StubServer): the article scripts (artikel.php, semua_artikel.php, detail_artikel.php).
 */
package stubserver;

import java.util.Map;

final class ArticleScripts {

    private ArticleScripts() {
    }

    static void register(Map<String, StubServer.Script> scripts) {
    }
}
