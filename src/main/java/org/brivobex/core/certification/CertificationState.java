/*
 * Certification states with byte values 1 for active and 2 for invalid; Certification reports
 * active by default.
 */
package org.brivobex.core.certification;

public enum CertificationState {

    STATE_ACTIVE((byte) 1),
    STATE_INVALID((byte) 2);

    private final byte value;

    CertificationState(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return this.value;
    }

}
