/*
 * Reads a private preference flag saying whether a conversion was sent, false when unset.
 */
package jp.pp.android.obfuscated.settings;

import android.content.Context;

public final class ConversionStatus {

	public static boolean isConversionSent(Context context) {
		return context.getSharedPreferences("pp_ad_manager.cfg", Context.MODE_PRIVATE)
				.getBoolean("pp_is_sent_conversion_correct", false);
	}

}
