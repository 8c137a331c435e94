// Stand-in for Pangle's ad event model (eventmodel.AdEvent): an event that serializes to the text sent to the
// event provider. Pangle is not served.
package eventmodel;

public interface AdEvent {
  String serialize();
}
