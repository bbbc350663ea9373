/*
 * Holds the program's display strings as public static fields for the screens to read. Because the
 * fields are not final, they can be replaced at run time. baseUrl, imagePath and suffix are
 * methods, not fields, so they cannot be reassigned.
 */
package unnamed;

/**
 * The program's hidden label text. Its data is absent from the source: every label is blank.
 */
public final class Labels {

    /**
     * Each of these fields holds one label or prompt, read by name.
     */
    public static String acceptLabel = "";
    public static String amountLabel = "";
    public static String back = "";
    public static String backLabel = "";
    public static String closeText = "";
    public static String declineLabel = "";
    public static String deleteText = "";
    public static String doneText = "";
    public static String exitPrompt = "";
    public static String iconLabel = "";
    public static String infoText = "";
    public static String itemLabel = "";
    public static String kindLabelA = "";
    public static String kindLabelB = "";
    public static String loading = "";
    public static String loginAssets = "";
    public static String menuLabel = "";
    public static String nameLabel = "";
    public static String option = "";
    public static String optionLabel = "";
    public static String passwordLabel = "";
    public static String play = "";
    public static String profileLabel = "";
    public static String reconnectText = "";
    public static String registerLabel = "";
    public static String remainingLabel = "";
    public static String repeatLabel = "";
    public static String resetLabel = "";
    public static String resetPrompt = "";
    public static String selectLabel = "";
    public static String slotSuffix = "";
    public static String termsLabel = "";
    public static String termsTitle = "";
    public static String toggleLabel = "";
    public static String toggledLabel = "";
    public static String triggerLabel = "";
    public static String urlPrompt = "";
    public static String volumePrompt = "";
    public static String userLabel = "";
    public static String usernameLabel = "";
    public static String valueLabel = "";
    public static String waitText = "";
    public static String namePrefix = "";
    public static String extraLabel = "";
    public static String warningText = "";
    public static String warningTitle = "";

    /**
     * The array lengths are fixed here: five level names, two option labels, three options, four
     * prefixes, four register errors and two stat labels. An index past these ends throws.
     */
    public static String[] levelNames = {"", "", "", "", ""};
    public static String[] optionLabels = {"", ""};
    public static String[] options = {"", "", ""};
    public static String[] prefixes = {"", "", "", ""};
    public static String[] registerErrors = {"", "", "", ""};
    public static String[] statLabels = {"", ""};

    /**
     * ImageGrid.preload puts this result in front of each image name to build the resource path it
     * loads.
     */
    public static String baseUrl() {
        return "";
    }

    public static String imagePath() {
        return "";
    }

    public static String suffix() {
        return "";
    }
}
