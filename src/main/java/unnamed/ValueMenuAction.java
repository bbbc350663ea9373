/*
 * Command that stores its fixed value into AutoRunner.slot each time it runs.
 */
package unnamed;

public final class ValueMenuAction implements Command2 {
    private final int value;

    ValueMenuAction(int value) {
        this.value = value;
    }

    public final void execute() {
        AutoRunner.slot = this.value;
    }
}
