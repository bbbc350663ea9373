// Stand-in: no copy holds load(); it starts the checksum that ResourceStore.buildSession() then extends.
package unnamed;

public final class Config {
    private static Config instance;
    /**
     * Static, so one value is shared by every Config reference and reset by load().
     */
    public static String checksum = "";
    public int selection;

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public static void load() {
        checksum = "";
    }
}
