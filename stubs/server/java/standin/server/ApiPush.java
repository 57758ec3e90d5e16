/*
 * The stand-in backend's message counts for the main tab's poll: others' comments and praises on
 * the user's own uploads that came after the user last opened that message list.
 */
package standin.server;

import static standin.server.Api.state;
import static standin.server.Api.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class ApiPush {

    private ApiPush() {
    }

    /** How many of the seed list key (comments or praises) on uid's uploads are not read yet. */
    static int unread(JsonObject db, JsonObject user, String key) {
        String uid = str(user, "uid");
        Set<String> mine = new HashSet<String>();
        for (JsonElement e : db.getAsJsonArray("uploads")) {
            if (!uid.isEmpty() && uid.equals(str(e.getAsJsonObject(), "uid"))) {
                mine.add(str(e.getAsJsonObject(), "wid"));
            }
        }
        JsonObject state = state(user);
        long read = state.has(key + "Read") ? state.get(key + "Read").getAsLong() : 0;
        int count = 0;
        for (JsonElement e : db.has(key) ? db.getAsJsonArray(key) : new JsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (mine.contains(str(c, "wid")) && !uid.equals(str(c, "uid")) && c.get("created").getAsLong() > read) {
                count++;
            }
        }
        return count;
    }

    /** The user has opened the list key: what is in it now counts as read. */
    static void markRead(JsonObject user, String key) {
        state(user).addProperty(key + "Read", System.currentTimeMillis());
    }
}
