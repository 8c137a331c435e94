// Stand-in for Material's R8-renamed package-private clear-text end-icon delegate (x7.l): the icon view `d` that its
// animator fades, and u(), run when the icon is clicked, which clears the field. Material is served, but has no
// public API for this class; x7 is no Material package.
package x7;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

public class l {
  public final View d;
  private final EditText editText;

  public l(View icon, EditText editText) {
    this.d = icon;
    this.editText = editText;
  }

  public void u() {
    Editable text = editText.getText();
    if (text != null) {
      text.clear();
    }
  }
}
