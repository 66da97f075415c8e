/*
 * Part of the backend stand-in (see StubServer): the drug index scripts.
 */
package stubserver;

import java.util.Map;

final class DrugScripts {

    private DrugScripts() {
    }

    static void register(Map<String, StubServer.Script> scripts) {
    }
}
