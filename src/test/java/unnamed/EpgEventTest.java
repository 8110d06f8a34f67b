/*
 * Checks that fromJson turns leadMin 7 into 5 and keeps 15 through a toJson and fromJson round
 * trip. It also checks that startMs is read and that null input gives an event with an empty id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class EpgEventTest {
    @Test
    public void reminderLeadKeepsAllowedValuesAndRoundTrips() throws Exception {
        EpgEvent odd = EpgEvent.fromJson(new JSONObject("{\"id\":\"e1\",\"leadMin\":7,\"startMs\":1000}"));
        assertEquals(5, odd.leadMinutes);
        assertEquals(1000L, odd.startMs);
        EpgEvent kept = EpgEvent.fromJson(new JSONObject("{\"id\":\"e2\",\"leadMin\":15}"));
        assertEquals(15, kept.leadMinutes);
        assertEquals(15, EpgEvent.fromJson(kept.toJson()).leadMinutes);
        assertEquals("", EpgEvent.fromJson(null).id);
    }
}
