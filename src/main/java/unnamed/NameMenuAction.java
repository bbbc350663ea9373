/*
 * Toggles a name in AutoRunner.keywords: if an equal entry is present, its first occurrence is
 * removed; otherwise the name is added.
 */
package unnamed;

public final class NameMenuAction implements Command2 {
    private final String name;

    NameMenuAction(String name) {
        this.name = name;
    }

    public final void execute() {
        if (AutoRunner.keywords.contains(this.name)) {
            AutoRunner.keywords.removeElement(this.name);
        } else {
            AutoRunner.keywords.addElement(this.name);
        }
    }
}
