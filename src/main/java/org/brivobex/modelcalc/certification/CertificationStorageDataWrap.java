/*
 * Storage entry identified by a key, whose default tags are a one-element array holding that key.
 */
package org.brivobex.modelcalc.certification;

import org.brivobex.modelcalc.StorageDataWrap;

interface CertificationStorageDataWrap extends StorageDataWrap {
	@Override
	default String[] getTags() {
		return new String[]{getKey()};
	}

	String getKey();
}
