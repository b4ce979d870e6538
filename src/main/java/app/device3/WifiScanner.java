/*
 * Groups Wi-Fi scan results by SSID and reports one result per network. addResults files each
 * result under its SSID. Each SsidEntry drops repeated BSSIDs and sorts the rest into 2.4 GHz, 5
 * GHz and other bands by frequency. collectResults asks every entry for its strongest result,
 * optionally limited to one band. clearAll empties the entries while keeping their SSID keys.
 */
package app.device3;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiScanner {

    /**
     * Keyed by SSID; this is the only state, shared by all three public methods.
     */
    private final Map<String, SsidEntry> entries = new HashMap<>();

    public void clearAll() {
        if (entries.isEmpty()) {
            return;
        }

        // Entries are emptied, not removed, so a later collectResults returns nothing for them
        // until new results arrive.
        for (String ssid : entries.keySet()) {
            var item = entries.get(ssid);
            if (item == null) {
                continue;
            }
            item.clear();
        }
    }

    public List<ScanResult> collectResults(boolean forceUse24G, boolean forceUse5G) {
        if (entries.isEmpty()) {
            return new ArrayList<>();
        }

        var results = new ArrayList<ScanResult>();
        var ssidRemove = new ArrayList<String>();
        // Null entries are noted and removed after the loop, since removing during iteration over
        // keySet would throw ConcurrentModificationException.
        for (String ssid : entries.keySet()) {
            var item = entries.get(ssid);
            if (item == null) {
                ssidRemove.add(ssid);
                continue;
            }
            var result = item.pickStrongest(forceUse24G, forceUse5G);
            // An entry with no result in the chosen band is skipped, so the list can be shorter
            // than the number of SSIDs.
            if (result == null) {
                continue;
            }
            results.add(result);
        }

        if (!ssidRemove.isEmpty()) {
            for (String ssid : ssidRemove) {
                entries.remove(ssid);
            }
        }

        return results;
    }

    public void addResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            // Results with no SSID or no BSSID are dropped here, before any entry is made.
            if (result == null || TextUtils.isEmpty(result.SSID) || TextUtils.isEmpty(result.BSSID)) {
                continue;
            }

            if (entries.containsKey(result.SSID)) {
                var item = entries.get(result.SSID);
                // A key mapped to null is treated like a missing key and gets a fresh entry.
                if (item == null) {
                    item = new SsidEntry(result.SSID);
                    item.addResult(result);
                    entries.put(result.SSID, item);
                    continue;
                }
                item.addResult(result);
                continue;
            }

            var item = new SsidEntry(result.SSID);
            item.addResult(result);
            entries.put(result.SSID, item);
        }
    }

    public static class SsidEntry {

        private final String ssid;

        /**
         * BSSIDs already filed; the first result seen for an access point is kept, and later ones
         * for it are ignored, even if stronger, until clear.
         */
        private final List<String> bssids;

        private final List<ScanResult> band24;

        private final List<ScanResult> band5;

        private final List<ScanResult> bandOther;

        public SsidEntry(String ssid) {
            this.ssid = ssid;
            this.bssids = new ArrayList<>();
            this.band24 = new ArrayList<>();
            this.band5 = new ArrayList<>();
            this.bandOther = new ArrayList<>();
        }

        public void clear() {
            this.bssids.clear();
            this.band24.clear();
            this.band5.clear();
            this.bandOther.clear();
        }

        /**
         * Finds the highest level in each band, starting from a floor of -999 and using a strict
         * comparison, so the first of equal levels wins. With forceUse24G the 2.4 GHz best is
         * returned even if null, and it is checked before forceUse5G, so both flags true mean 2.4
         * GHz. Otherwise the three band winners compete: 2.4 GHz at -60 and 5 GHz at -50 give the
         * 5 GHz result, and a tie goes to the earlier band in the order 2.4, 5, other.
         */
        public ScanResult pickStrongest(boolean forceUse24G, boolean forceUse5G) {
            ScanResult strong24 = null;
            int level24 = -999;
            if (!this.band24.isEmpty()) {
                for (ScanResult item24 : this.band24) {
                    if (item24.level > level24) {
                        strong24 = item24;
                        level24 = item24.level;
                    }
                }
            }

            ScanResult strong5 = null;
            int level5 = -999;
            if (!this.band5.isEmpty()) {
                for (ScanResult item5 : this.band5) {
                    if (item5.level > level5) {
                        strong5 = item5;
                        level5 = item5.level;
                    }
                }
            }

            ScanResult strongOther = null;
            int levelOther = -999;
            if (!this.bandOther.isEmpty()) {
                for (ScanResult itemOther : this.bandOther) {
                    if (itemOther.level > levelOther) {
                        strongOther = itemOther;
                        levelOther = itemOther.level;
                    }
                }
            }

            if (forceUse24G) {
                return strong24;
            }
            if (forceUse5G) {
                return strong5;
            }

            ScanResult strongest = null;
            int strongestLevel = -999;
            var items = Arrays.asList(strong24, strong5, strongOther);
            for (ScanResult item : items) {
                // a band without any access point has no entry
                if (item != null && item.level > strongestLevel) {
                    strongest = item;
                    strongestLevel = item.level;
                }
            }
            return strongest;
        }

        public void addResult(ScanResult result) {
            if (!this.ssid.equals(result.SSID) || TextUtils.isEmpty(result.BSSID)) {
                return;
            }
            // Duplicate BSSIDs return early, before any band list is touched.
            if (this.bssids.contains(result.BSSID)) {
                return;
            }
            this.bssids.add(result.BSSID);
            // 24xx MHz is the 2.4 GHz band, 5xxx MHz the 5 GHz band
            if (result.frequency / 100 == 24) {
                this.band24.add(result);
                return;
            }
            if (result.frequency / 1000 == 5) {
                this.band5.add(result);
                return;
            }
            this.bandOther.add(result);
        }
    }
}
