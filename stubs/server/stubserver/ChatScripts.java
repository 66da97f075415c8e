/*
 * Part of the backend stand-in (see StubServer): the chat server (query.php) and the doctors' photos.
 */
package stubserver;

import java.util.Map;

final class ChatScripts {

    private ChatScripts() {
    }

    static void register(Map<String, StubServer.Script> scripts) {
    }
}
