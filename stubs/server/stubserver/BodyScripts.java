/*
 * Part of the backend stand-in (see StubServer): the symptom checker scripts and the version check.
 */
package stubserver;

import java.util.Map;

final class BodyScripts {

    private BodyScripts() {
    }

    static void register(Map<String, StubServer.Script> scripts) {
    }
}
