/*
 * Declares one callback that takes a type, an io flag and a list of sub-context ids.
 */
package jp.pp.android.obfuscated.contextengine;

import java.util.List;

public interface IoUpdater {

	void updateIo(int type, boolean io, List<String> subCtId);

}
