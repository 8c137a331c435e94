// Stand-in for Pangle's event-log event (eventlog.AdLogEvent): a named event with its JSON parameters. Pangle is not
// served.
package eventlog;

import eventmodel.AdEvent;
import org.json.JSONObject;

public class AdLogEvent implements AdEvent {
  public final String name;
  public final JSONObject params;

  public AdLogEvent(String name, JSONObject params) {
    this.name = name;
    this.params = params;
  }

  @Override
  public String serialize() {
    JSONObject json = new JSONObject();
    try {
      json.put("name", name);
      json.put("params", params);
    } catch (org.json.JSONException e) {
      throw new IllegalStateException(e);
    }
    return json.toString();
  }
}
