/*
 * Device options packed in a 4-byte bitmap. The byte-array constructor unpacks it into flags and
 * small integers, setters change them, and toOptionsBitMap packs them back. Bits 0 to 3 of byte 0
 * hold four flags, and byte 1 carries nothing. Byte 2 holds language in its low nibble, volume in
 * bits 4 and 5, and two flags in bits 6 and 7, while bit 0 of byte 3 holds rfic.
 */
package ble;

import java.io.Serializable;

public class BleOptions implements Serializable {
    private boolean passageway;
    private boolean antiThief;
    private boolean humanDetect;
    private boolean keyDetect;
    private boolean rfic;
    private boolean fingerprintSmartUpdate;
    private boolean unlockWarningTone;
    private int volumeSetting;
    private int language;

    /**
     * Leaves every flag false and both numbers 0, which packs to four zero bytes.
     */
    public BleOptions() {
    }
    /**
     * Needs at least four bytes or indexing throws, and byte 1 is never read. Each shift is
     * masked, so the sign extension of a negative byte does not leak in: a byte 2 of 0xB2 gives
     * language 2, volume 3, unlockWarningTone false and fingerprintSmartUpdate true.
     */
    public BleOptions(byte[] blueMac) {
        this.passageway = (blueMac[0] & 0x01) == 0x01;
        this.antiThief = ((blueMac[0] >> 1) & 1) == 1;
        this.humanDetect = ((blueMac[0] >> 2) & 1) == 1;
        this.keyDetect = ((blueMac[0] >> 3) & 1) == 1;
        this.language = blueMac[2] & 0x0F;
        this.volumeSetting = ((blueMac[2] >> 4) & 3);
        this.unlockWarningTone = ((blueMac[2] >> 6) & 1) == 1;
        this.fingerprintSmartUpdate = ((blueMac[2] >> 7) & 1) == 1;
        this.rfic = (blueMac[3] & 0x01) == 0x01;
    }
    public int getLanguage() {
        return language;
    }

    public int getVolumeSetting() {
        return volumeSetting;
    }

    public boolean isAntiThief() {
        return antiThief;
    }

    public boolean isFingerprintSmartUpdate() {
        return fingerprintSmartUpdate;
    }

    public boolean isHumanDetect() {
        return humanDetect;
    }

    public boolean isKeyDetect() {
        return keyDetect;
    }

    public boolean isPassageway() {
        return passageway;
    }

    public boolean isRfic() {
        return rfic;
    }

    public boolean isUnlockWarningTone() {
        return unlockWarningTone;
    }

    public void setAntiThief(boolean antiThief) {
        this.antiThief = antiThief;
    }

    public void setFingerprintSmartUpdate(boolean fingerprintSmartUpdate) {
        this.fingerprintSmartUpdate = fingerprintSmartUpdate;
    }

    public void setHumanDetect(boolean humanDetect) {
        this.humanDetect = humanDetect;
    }

    public void setKeyDetect(boolean keyDetect) {
        this.keyDetect = keyDetect;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setPassageway(boolean passageway) {
        this.passageway = passageway;
    }

    public void setRfic(boolean rfic) {
        this.rfic = rfic;
    }

    public void setUnlockWarningTone(boolean unlockWarningTone) {
        this.unlockWarningTone = unlockWarningTone;
    }

    public void setVolumeSetting(int volumeSetting) {
        this.volumeSetting = volumeSetting;
    }

    /**
     * Fields are ORed without masking, so language must stay within 0 to 15 and volumeSetting
     * within 0 to 3, or they overwrite neighbouring bits. Example: passageway and keyDetect set
     * give byte 0 of 9, and language 2, volume 3 and the tone flag give byte 2 of 114.
     */
    public byte[] toOptionsBitMap() {
        byte[] toOptionsBitMap = new byte[4];
        {
            toOptionsBitMap[0] = (byte) ((passageway ? 1 : 0) | ((antiThief ? 1 : 0) << 1) | ((humanDetect ? 1 : 0) << 2) | ((keyDetect ? 1 : 0) << 3));
            toOptionsBitMap[1] = 0;
            toOptionsBitMap[2] = (byte) (language | (volumeSetting << 4) | ((unlockWarningTone ? 1 : 0) << 6) | ((fingerprintSmartUpdate ? 1 : 0) << 7));
            toOptionsBitMap[3] = (byte) (rfic ? 1 : 0);
        }
        return toOptionsBitMap;
    }

    @Override
    public String toString() {
        return "YnBleOptions{" +
                "passageway=" + passageway +
                ", antiThief=" + antiThief +
                ", humanDetect=" + humanDetect +
                ", keyDetect=" + keyDetect +
                ", rfic=" + rfic +
                ", fingerprintSmartUpdate=" + fingerprintSmartUpdate +
                ", unlockWarningTone=" + unlockWarningTone +
                ", volumeSetting=" + volumeSetting +
                ", language=" + language +
                '}';
    }
}
