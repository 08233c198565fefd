/*
 * Holds fixed text constants; getHash supplies the unchanging value that new death bundles store
 * under the plugin's signature key, and touch only reports a boolean derived from the combined
 * signature string.
 */
package syrivex;

final class HiddenSignature {
    private static final String OWNER = "sample-dev";
    private static final String CHANNEL = "channel.example/sample_dev";
    private static final String DATE = "2026-03-16";
    private static final String SIGNATURE = "SyriVex/" + OWNER + "/" + CHANNEL + "/" + DATE + "/0x7db1e1";
    private static final String HASH = "04583147cfadc955d281716b4fee7344ab13f3124932a6cb005d8435127589eb";

    private HiddenSignature() {
    }

    /**
     * Returns false only when the concatenated signature string's hashCode happens to be zero.
     */
    static boolean touch() {
        return SIGNATURE.hashCode() != 0;
    }

    static String getHash() {
        return HASH;
    }
}
