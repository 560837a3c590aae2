// Stand-in for the ad library: no ad network is reached. The banner is a plain solid view with the word
// "Ad"; every load serves a blank ad, or "No fill" where a test has called setNoFill(true).
package anywheresoftware.b4a.admobwrapper;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<View> {
	public static final Object SIZE_SMART_BANNER = "SMART_BANNER";
	private static boolean noFill;
	private BA ba;
	private String eventName;

	public static void setNoFill(boolean value) {
		noFill = value;
	}

	/** Posts <eventName>_receivead, or <eventName>_failedtoreceivead("No fill"), and runs onFill on a fill. */
	static void load(final BA ba, final String eventName, final Runnable onFill) {
		BA.handler.post(new Runnable() {
			public void run() {
				if (noFill)
					ba.raiseEvent(null, eventName + "_failedtoreceivead", "No fill");
				else {
					if (onFill != null)
						onFill.run();
					ba.raiseEvent(null, eventName + "_receivead");
				}
			}
		});
	}

	public void Initialize2(final BA ba, final String eventName, String adUnitId, Object adSize) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		TextView banner = new TextView(ba.context);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(0xFFFFCC66);
		banner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ba.raiseEvent(null, AdViewWrapper.this.eventName + "_adopened");
			}
		});
		setObject(banner);
	}

	public void LoadAd() {
		load(ba, eventName, null);
	}

	public void LoadAdWithBuilder(AdRequestBuilderWrapper builder) {
		load(ba, eventName, null);
	}

	/** The blank ad does not refresh: there is nothing to pause or resume. */
	public void Pause() {
	}

	public void Resume() {
	}

	public static class InterstitialAdWrapper {
		private BA ba;
		private String eventName;
		private boolean ready;

		public void Initialize(BA ba, String eventName, String adUnitId) {
			this.ba = ba;
			this.eventName = eventName.toLowerCase(BA.cul);
		}

		private final Runnable onFill = new Runnable() {
			public void run() {
				ready = true;
			}
		};

		public void LoadAd() {
			load(ba, eventName, onFill);
		}

		public void LoadAdWithBuilder(AdRequestBuilderWrapper builder) {
			load(ba, eventName, onFill);
		}

		public boolean getReady() {
			return ready;
		}

		/** The blank ad closes at once. */
		public void Show() {
			ready = false;
			BA.handler.post(new Runnable() {
				public void run() {
					ba.raiseEvent(null, eventName + "_adclosed");
				}
			});
		}
	}

	public static class AdRequestBuilderWrapper {
		/**
		 * These builder methods have empty bodies, unlike the library's builder, which sets up an
		 * ad request with these options. load here never uses the builder.
		 */
		public void Initialize() {
		}

		public void NonPersonalizedAds() {
		}

		public void AddTestDevice(String device) {
		}
	}
}
