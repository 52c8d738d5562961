/*
 * Operations a text entry field offers: clearing, focus, length and editability limits, and a
 * listener for when it closes. It also takes suggestions, a validator for entered text and a
 * display style.
 */
package blob.textinput;

import blob.controls.TextInputDialog;
import blob.ui.ClosedListener;
import blob.validation.Validator;

import java.util.List;

public interface TextInput
{
   void clear();
   void requestFocus();
   void setMaxLength(int length);
   void setEditable(boolean editable);
   void setClosedListener(ClosedListener listener);
   void setSuggestions(List<Validator> suggestions);
   void setValidator(TextValidator validator);
   void setTextStyle(TextInputDialog style);
}
