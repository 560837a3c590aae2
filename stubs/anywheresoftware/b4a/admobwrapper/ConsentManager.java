// Stand-in for the consent library: no consent service is reached. The form fails, unless a test has
// called setFormAnswer with the state a user would pick.
package anywheresoftware.b4a.admobwrapper;

import anywheresoftware.b4a.BA;

public class ConsentManager {
	public static final String STATE_UNKNOWN = "UNKNOWN", STATE_NON_PERSONALIZED = "NON_PERSONALIZED",
			STATE_PERSONALIZED = "PERSONALIZED";
	private static String formAnswer;
	private String eventName;
	private String state = STATE_UNKNOWN;

	public static void setFormAnswer(String state) {
		formAnswer = state;
	}

	public void Initialize(BA ba, String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public String getConsentState() {
		return state;
	}

	/** Nothing tells the location. */
	public boolean getIsRequestLocationInEeaOrUnknown() {
		return true;
	}

	/** Posts <eventName>_formresult(success, userPrefersAdFree). */
	public void ShowConsentForm(final BA ba, String privacyUrl, boolean personalized, boolean nonPersonalized, boolean adFree) {
		// The privacy URL and the three option flags are ignored and no form is shown, unlike the
		// library, which shows a form offering those options.
		final String answer = formAnswer;
		if (answer == null)
			ba.setLastException(new Exception("No consent service"));
		BA.handler.post(new Runnable() {
			public void run() {
				if (answer != null)
					state = answer;
				ba.raiseEvent(ConsentManager.this, eventName + "_formresult", answer != null, false);
			}
		});
	}
}
