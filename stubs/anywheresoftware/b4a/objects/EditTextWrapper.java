// Replacement of the framework's EditTextWrapper.
package anywheresoftware.b4a.objects;

public class EditTextWrapper extends ViewWrapper<android.widget.EditText> {
	public String getText() {
		return getObject().getText().toString();
	}

	public void setText(CharSequence text) {
		getObject().setText(text);
	}
}
